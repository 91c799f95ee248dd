import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

class CDRView extends JFrame implements
        ListSelectionListener,
        ChangeListener,
        MouseListener,
        TreeSelectionListener,
        KeyListener
{



	private TFormat activeFormat = null;
	private ArrayList<TFormat> altFormats = null;
	private ArrayList<TSearch> altSearch = new ArrayList<TSearch>();



    class TFormat {
        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;
        int recordLevel = -1;
        int recordParent = -1;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords = null;


        TFormat(String strName, String strFile, int nType) {
            Name = strName;
            FileName = strFile;
            Type = nType;
            Records = new ArrayList<TRecord>();
        }
    }

    class TRecord {
        String Name = null;
        Object Type = null;
        String recordType = "";
        Method Decode = null;
        Method Encode = null;
        int[] Tags = null;
        int tagType = 0;
        String allName = null;
        int recordIndex = -1;

        TRecord(String strName, Object Array, String strType) {
            Name = strName;
            Type = Array;
            Tags = null;
            recordType = strType;
        }
    }

    class TParameter {
        int Zip;
        int From, To;
        boolean Deleting;
        TRecord[] Records;

        public TParameter(int nZip, int nFrom, int nTo, boolean bDel) {
            Zip = nZip;
            From = nFrom;
            To = nTo;
            Deleting = bDel;
        }
    }

    class TSearch {
        String Name;
        String Format;
        TSearchRecord[] Records;

        TSearch(String strName, String strFormat) {
            Name = strName;
            Format = strFormat;
            Records = null;
        }
    }



    class TFind {

        boolean Left = false;
        boolean Right = false;
        TSearch Search = null;
        String Value = null;
        int Operator = 0;
        int BoolOperator = 0;

        TFind(boolean l, boolean r, TSearch search, String value, int op, int bool) {
            Left = l;
            Right = r;
            Search = search;
            Value = value;
            Operator = op;
            BoolOperator = bool;
        }

    }

    class FindDialog extends JDialog implements
            ActionListener,
            ItemListener,
            KeyListener,
            ListSelectionListener {

        private JComboBox cbxFormat;
        private JRadioButton rbnYes;
        private JRadioButton rbnNo;
        private JRadioButton rbnFrom;
        private JTextField tfdFrom;
        private JTextField tfdTo;
        private JList lstRecord;
        private JTable tabFind;
        private JComboBox cbxSearch = null;
        private JButton butDelete;
        private JButton butClear;
        private Vector vecRecords;
        private Vector vecSearch = new Vector();
        private String[] strOperator = FIND_OPERATORS;
        private String[] strBoolOperator = FIND_BOOL_OPERATORS;

        private TFindTableModel tmlFind;

        private void ChangeFormat(String strName) {
            TFormat format = null;
            Object[] arrTags = null;
            Object[] definition = null;
            int a, i, l;
            TRecord record = null;
            int sl;
      String formatName;

            deleteAllFindRows();
            vecRecords.removeAllElements();
            for (a = 0; a < altFormats.size(); a++) { //alle Formate
                format = (TFormat) altFormats.get(a);
                if (strName.equals(format.Name)) {
                    l = format.recordLevel - 1; //aktuelle Tieferlegung
                    for (i = 0; i < format.Records.size(); i++) { //alle Records des Formats
                        record = (TRecord) format.Records.get(i);
                        if (record.Tags.length == 1 && format.recordLevel == -1) { //einfache Struktur
                            vecRecords.add(record.Name);
                        } else if ((format.recordLevel != -1) && (record.Tags.length == (l + 2))) { //Liste etc.
                            if ((format.recordParent == -1) || (format.Records.get(format.recordParent).Tags[l] == record.Tags[l])) {
                                vecRecords.add(record.Name);
                            }
                        }
                        arrTags = null;
                    }
                    break;
                }
                format = null;
            }
            lstRecord.updateUI();

            lstRecord.setSelectionInterval(0, vecRecords.size() - 1); //alle selektieren

            //find search for format
            sl = altSearch.size();
            TSearch search;

            //altSearch: Search der definiert sind
            formatName = format.Name;
            vecSearch.removeAllElements();
            for (i = 0; i < sl; i++) {
                search = (TSearch) altSearch.get(i);
                if (formatName.equals(search.Format)) {
                    vecSearch.add(search.Name);
                }
            }
            search = null;

            if ((cbxSearch != null)) {
                if (vecSearch.size() == 0) {
                    vecSearch.add("");
                }
                cbxSearch.updateUI();
                cbxSearch.setSelectedIndex(0);
            }
        }

        public TParameter CreateParameter() {
            TParameter param = null;
            int zip = 0;
            int from = 0, to = 0;
            String p;

            int[] selection = null;
            int i, a;
            TRecord record = null;


            if (rbnYes.isSelected()) {
                zip = 1;
            } else if (rbnNo.isSelected()) {
                zip = 2;
            }

            if (rbnFrom.isSelected()) {
                p = tfdFrom.getText();
                if (p.length() > 9) {
                    p = p.substring(0, 9);
                }
                from = Integer.parseInt(p);
                p = tfdTo.getText();
                if (p.length() > 9) {
                    p = p.substring(0, 9);
                }
                to = Integer.parseInt(p);
                if (from == 0) {
                    from = 1; //Programm startet bei 0
                }
                if (to < from) {
                    to = from;
                }
            }
            //Zip, from...   
            param = new TParameter(zip, from, to, false);
            selection = lstRecord.getSelectedIndices();
            param.Records = new TRecord[selection.length];

            for (i = 0; i < param.Records.length; i++) {
              for (a=0; a<activeFormat.Records.size(); a++) {
                  record = (TRecord) activeFormat.Records.get(a);
                  if ((activeFormat.recordLevel == -1) && (record.Tags.length == 1)) {
                    if (record.Name.equals(vecRecords.get(selection[i])))
                        {param.Records[i] = record; break;}
                }
                else if ((activeFormat.recordLevel>=0) && (record.Tags.length == activeFormat.recordLevel+1))
                  if ((record.Name.equals(vecRecords.get(selection[i])))
                          && ((activeFormat.recordParent == -1) ||
                          (activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.recordLevel - 1] == 
                          record.Tags[activeFormat.recordLevel - 1])))
                      {param.Records[i] = record; break;}
                  }
            }
            record = null;


            return param;
        }

        public TFind[] CreateFindRecords() {
            TFind[] find = null;
            TSearch search = null;
            boolean left;
            boolean right;
            int operator = 0;
            int boolOperator = 0;
            int l, a, i, s;
            int iOperator, iBool;
            String str;
            String value;

            l = tmlFind.getRowCount();
            if (l > 0) {
                i = 0;

                find = new TFind[l];
                for (a = 0; a < l; a++) {
                    left = ((Boolean) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(0))).booleanValue();
                    right = ((Boolean) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(4))).booleanValue();
                    str = (String) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(5));
                    for (iBool = 0; iBool < strBoolOperator.length; iBool++) {
                        if (str.equals(strBoolOperator[iBool])) {
                            boolOperator = iBool;
                            break;
                        }
                    }
                    str = (String) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(2));
                    for (iOperator = 0; iOperator < strOperator.length; iOperator++) {
                        if (str.equals(strOperator[iOperator])) {
                            operator = iOperator;
                            break; //arithm. Operator
                        }
                    }
                    value = (String) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(3));
                    str = (String) tabFind.getValueAt(a, tabFind.convertColumnIndexToView(1));
                    for (s = 0; s < altSearch.size(); s++) {
                        search = (TSearch) altSearch.get(s);
                        if ((cbxFormat.getSelectedItem().equals(search.Format)) && str.equals(search.Name)) {
                            break;
                        }
                    }

                    find[i] = new TFind(left, right, search, value, operator, boolOperator);
                    i++;
                }
            }
            return find;
        }

        public void addTFinds(TFind[] find) {

            int i, a;
            Object[] objects = null;
            TFindTableModel model = (TFindTableModel) tabFind.getModel();

            i = find.length;
            for (a = 0; a < i; a++) {
                model.addRow(new Object[]{find[a].Left, find[a].Search.Name, strOperator[find[a].Operator],
                            find[a].Value, find[a].Right, strBoolOperator[find[a].BoolOperator]});
            }

            if (tabFind.getRowCount() > 0) {
                butClear.setEnabled(true);
            }
            objects = null;
        }

        private void setFindFormat(String strFormatName) {

            cbxFormat.setSelectedItem(strFormatName);
            deleteAllFindRows();
        }

        private void deleteAllFindRows() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (tabFind != null) {
                while (tabFind.getRowCount() > 0) {
                    tmlFind.removeRow(0);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (butDelete != null) {
                butDelete.setEnabled(false);
            }
            if (butClear != null) {
                butClear.setEnabled(false);
            }
        }

        private class TFindTableModel extends AbstractTableModel {

            private String[] colNames = {"(", "Record", "Op", "Value", ")", "Op"};

            private Vector rows = new Vector();

            public void addRow(Object[] row) {

                rows.addElement(row);
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            }

            public void removeRow(int row) {

                rows.removeElementAt(row);
                fireTableRowsDeleted(row, row);
            }

            public int getColumnCount() {
                return colNames.length;
            }

            public int getRowCount() {
                return rows.size();
            }

            @Override
            public String getColumnName(int col) {
                return colNames[col];
            }

            public Object getValueAt(int row, int col) {
                if ((col <= 5) && (row < rows.size())) {
                    return ((Object[]) (Object[]) (rows.get(row)))[col];
                }
                return null;
            }

            @Override
            public void setValueAt(Object object, int row, int col) {
                if ((col <= 5) && (row < rows.size())) {
                    ((Object[]) (Object[]) (rows.get(row)))[col] = object;
                    fireTableCellUpdated(row, col);
                }
            }

            @Override
            public Class getColumnClass(int col) {
                return getValueAt(0, col).getClass();
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }

        }
    }



}
