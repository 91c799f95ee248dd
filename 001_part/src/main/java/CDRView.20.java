import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener
{
    private TFormat activeFormat = null;
    private ArrayList<TFormat> altFormats = null;
    private ArrayList<TSearch> altSearch = new ArrayList<TSearch>();
    private int findPos = -1;
    private int formatIndex = -1;
    private TReplace[] replaceRecords = null;

    class TFormat
    {
        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;
        int recordLevel = -1;
        int recordParent = -1;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords = null;
        
        TFormat(String Name, String FileName, int Type)
        {
            this.Name = Name;
            this.FileName = FileName;
            this.Type = Type;
            Records = new ArrayList<TRecord>();
        }
    }

    class TRecord
    {
        String Name = null;
        Object Type = null;
        String recordType = "";
        Method Decode = null;
        Method Encode = null;
        int[] Tags = null;
        int tagType = 0;
        String allName = null;
        int recordIndex = -1;
        
        TRecord(String Name, Object Type, String recordType)
        {
            this.Name = Name;
            this.Type = Type;
            this.Tags = null;
            this.recordType = recordType;
        }
    }

    class TParameter
    {
        int Zip;
        int From;
        int To;
        boolean Deleting;
        TRecord[] Records;

        public TParameter(int Zip, int From, int To, boolean Deleting)
        {
            this.Zip = Zip;
            this.From = From;
            this.To = To;
            this.Deleting = Deleting;
        }
    }

    class TSearch
    {
        String Name;
        String Format;
        TSearchRecord[] Records;

        TSearch(String Name, String Format)
        {
            this.Name = Name;
            this.Format = Format;
            this.Records = null;
        }
    }

    class TFind
    {
        boolean Left = false;
        boolean Right = false;
        TSearch Search = null;
        String Value = null;
        int Operator = 0;
        int BoolOperator = 0;

        TFind(boolean Left, boolean Right, TSearch Search, String Value, int Operator, int BoolOperator)
        {
            this.Left = Left;
            this.Right = Right;
            this.Search = Search;
            this.Value = Value;
            this.Operator = Operator;
            this.BoolOperator = BoolOperator;
        }
    }

    class TReplace
    {
        TRecord Record = null;
        String Value = null;

        public TReplace(TRecord r, String v)
        {
            Record = r;
            Value = v;
        }
    }

    class ReplaceDialog extends JDialog implements ActionListener, ItemListener, KeyListener, ListSelectionListener
    {
        private JComboBox cbxFormat = null;
        private JRadioButton rbnYes = null;
        private JRadioButton rbnNo = null;
        private JRadioButton rbnFrom = null;
        private JTextField tfdFrom = null;
        private JTextField tfdTo = null;
        private JList lstRecord = null;
        private JTable tabFind = null;
        private JTable tabReplace = null;
        private JComboBox cbxSearch = null;
        private JComboBox cbxReplace = null;
        private JButton butDelete = null;
        private JButton butClear = null;
        private JButton butReplaceDelete = null;
        private JButton butReplaceClear = null;
        private JCheckBox cbxSelectAll = null;
        private Vector vecRecords = null;
        private Vector vecSearch = new Vector();
        public boolean retFind = false;
        private String[] strOperator = FIND_OPERATORS;
        private String[] strBoolOperator = FIND_BOOL_OPERATORS;
        private TFindTableModel tmlFind = null;
        private TReplaceTableModel tmlReplace = null;
        boolean boolFile = false;
        private TFormat actFormat = null;
        private TRecord[] valRecords = null;

        public void actionPerformed(ActionEvent ae)
        {
            int tmpCnt;
            int rowCnt;
            int i;

            int[] selRows = null;
            String s1 = null;
            if (ae.getActionCommand() == "REPLACE" || ae.getActionCommand() == "REPLACEALL")
            {
                if (tabFind.getCellEditor() != null)
                {
                    tabFind.getCellEditor().stopCellEditing();
                }
                if (tabReplace.getCellEditor() != null)
                {
                    tabReplace.getCellEditor().stopCellEditing();
                }
                if (tabFind.isEditing())
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Value is editing!\nPlease click in cell and press enter.", "Warning", 2);

                    return;
                }
                // every row but the last needs a boolean operator to chain it to the next row
                int n = 0;
                rowCnt = tmlFind.getRowCount();
                for (i = 0; i < rowCnt; i++)
                {
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(5));
                    for (int chkBool = 0; chkBool < strBoolOperator.length; chkBool++)
                    {
                        if (s1.equals(strBoolOperator[chkBool]))
                        {
                            n = chkBool;
                            break;
                        }
                    }
                    if (i < rowCnt - 1 && n == 2)
                    {
                        JOptionPane.showMessageDialog(CDRView.this, "No boolean operator in row!", "Warning", 2);

                        return;
                    }
                }
                boolean boolOk = true;
                if (tabFind.getRowCount() == 0 || (boolFile == false && tabReplace.getRowCount() == 0))
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Please define search or replace criteria.", "Information", 1);

                    return;
                }
                rowCnt = tabFind.getRowCount();
                for (i = 0; i < rowCnt; i++)
                {
                    if (tabFind.getValueAt(i, 1) == null || ((String) tabFind.getValueAt(i, 1)).length() == 0 || tabFind.getValueAt(i, 2) == null || ((String) tabFind.getValueAt(i, 2)).length() == 0)
                    {
                        boolOk = false;
                        break;
                    }
                }
                if (boolOk)
                {
                    // a replace row still holding a String has no record chosen
                    rowCnt = tabReplace.getRowCount();
                    for (i = 0; i < rowCnt; i++)
                    {
                        if (tabReplace.getValueAt(i, 0) == null || tabReplace.getValueAt(i, 0).getClass().getName().endsWith("String"))
                        {
                            boolOk = false;
                            break;
                        }
                    }
                }
                if (boolOk == false)
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Please fill search and replace criteria properly.", "Information", 1);

                    return;
                }
                retFind = true;
                if (altFormats.size() > 0)
                {
                    for (i = 0; i < altFormats.size(); i++)
                    {
                        if (((TFormat) altFormats.get(i)).Name.equals((String) cbxFormat.getSelectedItem()))
                        {
                            activeFormat = (TFormat) altFormats.get(i);
                            break;
                        }
                    }
                }
                formatIndex = cbxFormat.getSelectedIndex();
                replaceRecords = null;
                tmpCnt = tabReplace.getRowCount();
                if (tmpCnt > 0)
                {
                    replaceRecords = new TReplace[tmpCnt];
                    for (i = 0; i < tmpCnt; i++)
                    {
                        replaceRecords[i] = new TReplace((TRecord) tabReplace.getValueAt(i, 0), (String) tabReplace.getValueAt(i, 1));
                    }
                }
                if (boolFile == false)
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    boolean act = true;
                    if (ae.getActionCommand() == "REPLACE")
                    {
                        act = false;
                    }
                    ReplaceInCDR(CreateParameter(), CreateFindRecords(), cbxSelectAll.isSelected(), replaceRecords, act);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            if (ae.getActionCommand() == "REPLACE" && boolFile == true || ae.getActionCommand() == "CANCEL")
            {
                this.hide();
                findPos = -1;
            }
            if (ae.getActionCommand() == "ADD")
            {
                tmlFind.addRow(new Object[]
                        {
                                new Boolean(false), "", "", "", new Boolean(false), "None"
                        });
                butClear.setEnabled(true);
            }
            else if (ae.getActionCommand() == "CLEAR")
            {
                deleteAllFindRows();
            }
            else if (ae.getActionCommand() == "REPLACECLEAR")
            {
                deleteAllReplaceRows();
            }
            else if (ae.getActionCommand() == "DELETE")
            {
                selRows = tabFind.getSelectedRows();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                while (selRows.length > 0)
                {
                    tmlFind.removeRow(selRows[0]);
                    selRows = tabFind.getSelectedRows();
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                butDelete.setEnabled(false);
                if (tabFind.getRowCount() == 0)
                {
                    butClear.setEnabled(false);
                }
            }
            else if (ae.getActionCommand() == "REPLACEDELETE")
            {
                selRows = tabReplace.getSelectedRows();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                while (selRows.length > 0)
                {
                    tmlReplace.removeRow(selRows[0]);
                    selRows = tabReplace.getSelectedRows();
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                butReplaceDelete.setEnabled(false);
                if (tabReplace.getRowCount() == 0)
                {
                    butReplaceClear.setEnabled(false);
                }
            }
            else if (ae.getActionCommand() == "ALL")
            {
                tfdFrom.setText("");
                tfdTo.setText("");
                tfdFrom.setEnabled(false);
                tfdTo.setEnabled(false);
            }
            else if (ae.getActionCommand() == "FROM")
            {
                tfdFrom.setEnabled(true);
                tfdTo.setEnabled(true);
                tfdFrom.setText("1");
                tfdTo.setText("1");
            }
            else if (ae.getActionCommand() == "REPLACEADD")
            {
                tmlReplace.addRow(new Object[]
                        {
                                "", ""
                        });
                butReplaceClear.setEnabled(true);
            }
        }

        public void itemStateChanged(ItemEvent ie)
        {
            ChangeFormat((String) ie.getItem());
        }

        public void valueChanged(ListSelectionEvent e)
        {
            if (e.getValueIsAdjusting())
            {
                return;
            }
            if (((ListSelectionModel) e.getSource()).isSelectionEmpty())
            {
                if (e.getSource() == tabFind.getSelectionModel())
                {
                    butDelete.setEnabled(false);
                }
                else
                {
                    butReplaceDelete.setEnabled(false);
                }
            }
            else if (e.getSource() == tabFind.getSelectionModel())
            {
                butDelete.setEnabled(true);
            }
            else
            {
                butReplaceDelete.setEnabled(true);
            }
        }

        // accept only digits and backspace
        public void keyTyped(KeyEvent e)
        {
            char keyCode = e.getKeyChar();
            if ((keyCode < 48 || keyCode > 57) && keyCode != 8)
                e.setKeyChar('\0');
        }

        public void keyPressed(KeyEvent e)
        {
        }

        public void keyReleased(KeyEvent e)
        {
        }

        // refills the record list, the search names and the replace editor for the chosen format
        private void ChangeFormat(String Name)
        {
            int i, j;
            int cnt;
            int level;
            TFormat tmpFormat = null;
            TRecord tmpRecord = null;
            String s1 = null;
            Object obj = null;
            int parentRec = -1;
            deleteAllFindRows();
            deleteAllReplaceRows();
            vecRecords.removeAllElements();
            for (i = 0; i < altFormats.size(); i++)
            {
                tmpFormat = (TFormat) altFormats.get(i);
                if (Name.equals(tmpFormat.Name))
                {
                    level = tmpFormat.recordLevel - 1;
                    cnt = tmpFormat.Records.size();
                    for (j = 0; j < cnt; j++)
                    {
                        tmpRecord = (TRecord) tmpFormat.Records.get(j);
                        if (tmpRecord.Tags.length == 1 && tmpFormat.recordLevel == -1)
                        {
                            vecRecords.add(tmpRecord.Name);
                        }
                        else if (tmpFormat.recordLevel != -1 && tmpRecord.Tags.length == level + 2)
                        {
                            if (tmpFormat.recordParent == -1 || tmpFormat.Records.get(tmpFormat.recordParent).Tags[level] == tmpRecord.Tags[level])
                            {
                                vecRecords.add(tmpRecord.Name);
                            }
                        }
                        tmpRecord = null;
                    }
                    break;
                }
                else
                {
                    tmpFormat = null;
                }
            }
            lstRecord.updateUI();
            lstRecord.setSelectionInterval(0, vecRecords.size() - 1);
            cnt = altSearch.size();
            s1 = tmpFormat.Name;
            vecSearch.removeAllElements();
            for (i = 0; i < cnt; i++)
            {
                TSearch tmpSearch = (TSearch) altSearch.get(i);
                if (s1.equals(tmpSearch.Format))
                {
                    vecSearch.add(tmpSearch.Name);
                }
            }
            obj = null;
            if (cbxSearch != null)
            {
                if (vecSearch.size() == 0)
                {
                    vecSearch.add("");
                }
                cbxSearch.updateUI();
                cbxSearch.setSelectedIndex(0);
            }
            ArrayList vPick = new ArrayList();
            parentRec = -1;
            if (tmpFormat.recordParent >= 0 && tmpFormat.recordLevel >= 0)
            {
                parentRec = tmpFormat.Records.get(tmpFormat.recordParent).Tags[tmpFormat.recordLevel - 1];
            }
            cnt = tmpFormat.Records.size();
            for (i = 0; i < cnt; i++)
            {
                tmpRecord = (TRecord) tmpFormat.Records.get(i);
                if (tmpRecord.Type != null)
                {
                    if (tmpRecord.Tags.length > tmpFormat.recordLevel + 1)
                    {
                        if (parentRec == -1 || parentRec == tmpRecord.Tags[tmpFormat.recordLevel - 1])
                        {
                            vPick.add(tmpFormat.Records.get(i));
                        }
                    }
                }
            }
            actFormat = tmpFormat;
            tmpFormat = null;
            valRecords = null;
            valRecords = new TRecord[vPick.size()];
            valRecords = (TRecord[]) vPick.toArray(valRecords);
            vPick.clear();
            vPick = null;
            if (tabReplace != null)
            {
                cbxReplace = null;
                cbxReplace = new JComboBox(valRecords);
                cbxReplace.setRenderer(new ComboBoxRenderer());
                cbxReplace.setSelectedIndex(0);
                tabReplace.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cbxReplace));
                tmpRecord = null;
            }
        }

        public TParameter CreateParameter()
        {
            int Zip = 0;
            String s1 = null;
            String s2 = null;
            int From = 0;
            int To = 0;
            if (rbnYes.isSelected())
            {
                Zip = 1;
            }
            else if (rbnNo.isSelected())
            {
                Zip = 2;
            }
            else
            {
                Zip = 0;
            }
            if (rbnFrom.isSelected())
            {
                s1 = tfdFrom.getText();
                if (s1.length() > 9)
                {
                    s1 = s1.substring(0, 9);
                }
                From = Integer.parseInt(s1);
                s2 = tfdTo.getText();
                if (s2.length() > 9)
                {
                    s2 = s2.substring(0, 9);
                }
                To = Integer.parseInt(s2);
                if (From == 0)
                {
                    From = 1;
                }
                if (To < From)
                {
                    To = From;
                }
            }
            else
            {
                From = 0;
                To = 0;
            }
            TParameter Parameter = new TParameter(Zip, From, To, false);
            int[] indx = lstRecord.getSelectedIndices();
            Parameter.Records = new TRecord[indx.length];
            for (int i = 0; i < Parameter.Records.length; i++)
            {
                for (int j = 0; j < activeFormat.Records.size(); j++)
                {
                    TRecord tmpRecord = (TRecord) activeFormat.Records.get(j);
                    if (activeFormat.recordLevel == -1 && tmpRecord.Tags.length == 1 && tmpRecord.Name.equals(vecRecords.get(indx[i])))
                    {
                        Parameter.Records[i] = tmpRecord;
                        break;
                    }
                    
                    if (activeFormat.recordLevel >= 0 && tmpRecord.Tags.length == activeFormat.recordLevel + 1 && tmpRecord.Name.equals(vecRecords.get(indx[i])))
                    {
                        if (activeFormat.recordParent == -1 || activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.recordLevel - 1] == tmpRecord.Tags[activeFormat.recordLevel - 1])
                        {
                            Parameter.Records[i] = tmpRecord;
                            break;
                        }
                    }
                }
            }
            return Parameter;
        }

        public TFind[] CreateFindRecords()
        {
            TFind tmpFind[] = null;
            boolean bLeft = false;
            boolean bRight = false;
            TSearch tmpSearch = null;
            String sValue = null;
            int op = 0;
            int boolop = 0;
            int cnt = tmlFind.getRowCount();
            if (cnt > 0)
            {
                bRight = false;
                tmpFind = new TFind[cnt];
                int tmpPos = 0;
                for (int i = 0; i < cnt; i++)
                {
                    bLeft = ((Boolean) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(0))).booleanValue();
                    bRight = ((Boolean) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(4))).booleanValue();
                    String s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(5));
                    for (int j = 0; j < strBoolOperator.length; j++)
                    {
                        if (s1.equals(strBoolOperator[j]))
                        {
                            boolop = j;
                            break;
                        }
                    }
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(2));
                    
                    for (int j = 0; j < strOperator.length; j++)
                    {
                        if (s1.equals(strOperator[j]))
                        {
                            op = j;
                            break;
                        }
                    }
                    sValue = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(3));
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(1));
                    
                    for (int j = 0; j < altSearch.size(); j++)
                    {
                        tmpSearch = (TSearch) altSearch.get(j);
                        if (cbxFormat.getSelectedItem().equals(tmpSearch.Format))
                        {
                            if (s1.equals(tmpSearch.Name))
                            {
                                break;
                            }
                        }
                    }
                    tmpFind[tmpPos++] = new TFind(bLeft, bRight, tmpSearch, sValue, op, boolop);
                }
            }
            return tmpFind;
        }

        public void addTFinds(TFind[] tmpFind)
        {
            int cnt = tmpFind.length;
            int i;
            TFindTableModel tmpModel = (TFindTableModel) tabFind.getModel();
            for (i = 0; i < cnt; i++)
            {
                tmpModel.addRow(new Object[]
                        {
                                new Boolean(tmpFind[i].Left), tmpFind[i].Search.Name, strOperator[tmpFind[i].Operator],
                                tmpFind[i].Value, new Boolean(tmpFind[i].Right), strBoolOperator[tmpFind[i].BoolOperator]
                        });
            }
            if (tabFind.getRowCount() > 0)
            {
                butClear.setEnabled(true);
            }
            tmpModel = null;
        }

        public void addTReplace(TReplace[] tmpRep)
        {
            if (tmpRep == null)
            {
                return;
            }
            for (int i = 0; i < tmpRep.length; i++)
            {
                tmlReplace.addRow(new Object[]
                        {
                                tmpRep[i].Record, tmpRep[i].Value
                        });
            }
            if (tabReplace.getRowCount() > 0)
            {
                butReplaceClear.setEnabled(true);
            }
        }

        private void setFindFormat(String Name)
        {
            cbxFormat.setSelectedItem(Name);
            deleteAllFindRows();
            deleteAllReplaceRows();
        }

        private void deleteAllFindRows()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (tabFind != null)
            {
                while (tabFind.getRowCount() > 0)
                {
                    tmlFind.removeRow(0);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (butDelete != null)
            {
                butDelete.setEnabled(false);
            }
            if (butClear != null)
            {
                butClear.setEnabled(false);
            }
        }

        private void deleteAllReplaceRows()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (tabReplace != null)
            {
                while (tabReplace.getRowCount() > 0)
                {
                    tmlReplace.removeRow(0);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (butReplaceDelete != null)
            {
                butReplaceDelete.setEnabled(false);
            }
            if (butReplaceClear != null)
            {
                butReplaceClear.setEnabled(false);
            }
        }

        private class TFindTableModel extends AbstractTableModel
        {
            private Vector rows;
            private String[] colNames =
                    {
                            "(", "Record", "Op", "Value", ")", "Op"
                    };

            public TFindTableModel()
            {
                rows = new Vector();
            }

            public void addRow(Object[] row)
            {
                rows.addElement(row);
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            }

            public void removeRow(int row)
            {
                rows.removeElementAt(row);
                fireTableRowsDeleted(row, row);
            }

            public int getColumnCount()
            {
                return colNames.length;
            }

            public int getRowCount()
            {
                return rows.size();
            }

            public String getColumnName(int col)
            {
                return colNames[col];
            }

            public Object getValueAt(int row, int col)
            {
                if (col <= 5 && row < rows.size())
                {
                    return ((Object[]) rows.get(row))[col];
                }

                return null;
            }

            public void setValueAt(Object value, int row, int col)
            {
                if (col <= 5 && row < rows.size())
                {
                    ((Object[]) rows.get(row))[col] = value;
                    fireTableCellUpdated(row, col);
                }
            }

            public Class getColumnClass(int c)
            {
                return getValueAt(0, c).getClass();
            }

            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        }
    }

}
