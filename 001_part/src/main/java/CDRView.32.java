import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {

    private final String[] FIND_BOOL_OPERATORS = { "And", "Or", "None" };
    private final String[] SUM_OPERATORS = { "Count", "Sum", "Min", "Max" };

    private ArrayList<TFormat> altFormats = null;

    private Hashtable<String, ImageIcon> hteIcons = new Hashtable();


    class TFormat {
        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;
        int recordLevel = -1;
        int recordParent = -1; // parent record index
        ArrayList<CDRView.TRecord> Records;
        ArrayList<CDRView.TSum> SumRecords = null;
        TFormat(String Name, String FileName, int Type){
            this.Name = Name;
            this.FileName = FileName;
            this.Type = Type;
            Records = new ArrayList<TRecord>();
        }
    }

    class TRecord {
        String Name = null; // primary name for record (displayed)
        Object Type = null;
        String recordType = "";
        Method Decode = null;
        Method Encode = null;
        int[] Tags = null;
        int tagType = 0;
        String allName = null;
        int recordIndex = -1; // record index in formats
        TRecord(String Name, Object Type, String recordType){
            this.Name = Name;
            this.Type = Type;
            Tags = null;
            this.recordType = recordType;
        }

    }

    class TSum {
        String Name = null;
        int sumRecordIndex = -1; // record to be summed
        int sumOperator = -1; // { "Count", "Sum", "Min", "Max" };
        long sumValue = 0;
        int lstpos = 0;
        Hashtable<Object, Long> lstSumValue = null;
        ArrayList<Object> lstIndex = new ArrayList();
        ArrayList<TSumRecord> sumRecords = null;
        public TSum(String Name, int sumRecordIndex, int sumOperator){ this.Name = Name; this.sumRecordIndex = sumRecordIndex; this.sumOperator = sumOperator; }
    }

    class TSumRecord {
        int recordIndex = -1;
        ArrayList<TSumCon> conRecords = null;
        public TSumRecord(int recordIndex){ this.recordIndex = recordIndex; }
    }

    class TSumCon {
        int recordIndex = -1;
        int valOperator = -1;
        int boolOperator = -1;
        String Value = null;
        boolean boolCon = false;
        public TSumCon(int recordIndex, int valOperator, String Value, int boolOperator){
            this.recordIndex = recordIndex; this.valOperator = valOperator;
            this.Value = Value; this.boolOperator = boolOperator;
        }
    }

    class SumDialog extends JFrame implements ActionListener, ItemListener, KeyListener, ListSelectionListener {

        private JList lstSum = null;
        private JList lstSumRec = null;
        private JTable tabCon = null;
        private JTextField tfdSumOp = null;
        private JComboBox cbxSumCon = null;
        private JButton butDelete = null;
        private JButton butClear = null;
        private JButton butConDelete = null;
        private JButton butConClear = null;
        private JButton butSumDelete = null;
        private JButton butSumEdit = null;

        private Vector<CDRView.TSum> vecSum = null;
        private String[] strOperator = null;
        private TSumConTableModel tmlCon =  null;
        private TFormat actFormat = null;
        private TRecord[] valSumCon = null;
        private boolean bedit = false;

        private void saveSumDef(){
            if(!bedit)return;
            int len = this.vecSum.size();
            if(actFormat.SumRecords == null)actFormat.SumRecords = new ArrayList<TSum>();
            actFormat.SumRecords.clear();
            for(int i = 0; i < len; i++) actFormat.SumRecords.add(vecSum.get(i));
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            String format = (String)e.getItem();
            ChangeFormat(format);
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // no events if selection is just adjusting
            if (e.getValueIsAdjusting()) return;
            if(e.getSource() == lstSum && lstSum.getSelectedIndex() == -1){
                butSumDelete.setEnabled(false);
                butSumEdit.setEnabled(false);
            }else if(e.getSource() == lstSum){
                butSumDelete.setEnabled(true);
                butSumEdit.setEnabled(true);
                TSum lsum = (TSum)lstSum.getSelectedValue();
                loadSumRecord(lsum);
                tfdSumOp.setText(SUM_OPERATORS[lsum.sumOperator]);
                loadSumCon(lsum);
            }
            if(e.getSource() == lstSumRec && lstSumRec.getSelectedIndex() == -1){
                butDelete.setEnabled(false);
            }else if(e.getSource() == lstSumRec){
                butDelete.setEnabled(true);
                TSum lsum = (TSum)lstSum.getSelectedValue();
                loadSumCon(lsum);
            }
            if(e.getSource() == tabCon.getSelectionModel() && tabCon.getSelectionModel().isSelectionEmpty()){
                butConDelete.setEnabled(false);
            }else if(e.getSource() == tabCon.getSelectionModel()){
                butConDelete.setEnabled(true);
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            char cChar = e.getKeyChar();
            if(cChar >= '/' && cChar <= '9') return;
            if (cChar == KeyEvent.VK_BACK_SPACE) return;
            e.setKeyChar((char) 0);
        }
        @Override
        public void keyPressed(KeyEvent e) {
        }
        @Override
        public void keyReleased(KeyEvent e) {
        }

        private void deleteAllRecRows() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(lstSumRec != null){
                ((DefaultListModel)lstSumRec.getModel()).clear();
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            if(butDelete != null) butDelete.setEnabled(false);
            if(butClear != null) butClear.setEnabled(false);
        }

        private void deleteAllConRows() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(tabCon != null){
                while(tabCon.getRowCount() > 0) tmlCon.removeRow(0);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            if(butConDelete != null) butConDelete.setEnabled(false);
            if(butConClear != null) butConClear.setEnabled(false);
        }

        private void loadSumRecord(TSum sum){
            ((DefaultListModel)lstSumRec.getModel()).clear();
            butClear.setEnabled(false);
            if(sum == null || sum.sumRecords == null)return;
            int rlen = sum.sumRecords.size();
            for(int i = 0; i < rlen; i++){
                ((DefaultListModel)lstSumRec.getModel()).addElement(actFormat.Records.get(sum.sumRecords.get(i).recordIndex));
            }
            if(rlen > 0) butClear.setEnabled(true);
        }

        private void loadSumCon(TSum sum){
            while(tmlCon.getRowCount() > 0) tmlCon.removeRow(0);
            butConClear.setEnabled(false);
            if(sum == null || sum.sumRecords == null)return;
            int ridx = lstSumRec.getSelectedIndex();
            if(ridx == -1)return;
            if(sum.sumRecords == null)return;
            TSumRecord trec = sum.sumRecords.get(ridx);
            if(trec.conRecords == null)return;
            int clen = trec.conRecords.size();
            TRecord rec = null;
            Object  cellArr = null;
            for(int i = 0; i < clen; i++){
                TSumCon con = trec.conRecords.get(i);
                tmlCon.addRow(new Object[]{actFormat.Records.get(con.recordIndex), strOperator[con.valOperator], con.Value, FIND_BOOL_OPERATORS[con.boolOperator]});
                cellArr = null;
            }
            if(clen > 0)butConClear.setEnabled(true);
        }

        private void ChangeFormat(String format){
            int i, k, l, is;
            int lstidx = 0;
            int sline = 0;
            int fidx = 0;
            TFormat lformat = null;
            TRecord lrecord = null;
            Object lval = null;
            Object[] otr = null;
            TRecord[] valrecords = null;
            int[] tags = null;
            ArrayList<Object> lst = new ArrayList();
            int lstpos = 0;

            if(bedit){
                if(JOptionPane.showConfirmDialog(this,"Do you want to save sum definition ?", "Save Sum Definition", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                    saveSumDef();
                }
                bedit = false;
            }
            deleteAllRecRows();
            deleteAllConRows();
            vecSum.removeAllElements();
            // first make copy of all records
            for(fidx = 0; fidx < altFormats.size(); fidx++){
                lformat = altFormats.get(fidx);
                if(!format.equals(lformat.Name)){
                    lformat = null;
                    continue;
                }
                if(lformat.SumRecords == null) break; // nothing to be done
                int rlen = lformat.SumRecords.size();
                for(i = 0; i < rlen; i++){
                    TSum sif = lformat.SumRecords.get(i);
                    TSum tsum = new TSum(sif.Name, sif.sumRecordIndex, sif.sumOperator);
                    if(sif.sumRecords != null){
                        int slen = sif.sumRecords.size();
                        tsum.sumRecords = new ArrayList();
                        for(k = 0; k < slen; k++){
                            TSumRecord tfrec = sif.sumRecords.get(k);
                            TSumRecord tsrec = new TSumRecord(tfrec.recordIndex);
                            if(tfrec.conRecords != null){
                                tsrec.conRecords = new ArrayList();
                                int clen = tfrec.conRecords.size();
                                for(l = 0; l < clen; l++){
                                    TSumCon tcon = tfrec.conRecords.get(l);
                                    TSumCon scon = new TSumCon(tcon.recordIndex, tcon.valOperator, tcon.Value, tcon.boolOperator);
                                    tsrec.conRecords.add(scon);
                                    tcon = null;
                                }
                            }
                            tsum.sumRecords.add(tsrec);
                            tsrec = null;
                        }
                    }
                    vecSum.add(tsum);
                    tsum = null;
                }
                break;
            }
            actFormat = lformat;

            if(lstSum != null){
                lstSum.updateUI();
                if(lstSum.getModel().getSize() > 0){
                    lstSum.setSelectedIndex(0);
                    loadSumRecord(vecSum.get(0));
                }
            }

            lstpos = 0;
            int brgidx = -1;
            int irg = 0;
            if(lformat.recordParent >= 0 && lformat.recordLevel >= 0) irg = lformat.Records.get(lformat.recordParent).Tags[lformat.recordLevel-1];
            int clen = lformat.Records.size();
            for(i = 0; i < clen; i++){
                lrecord = lformat.Records.get(i);
                lst.add(lformat.Records.get(i));
            }
            lval = null;
            valrecords = null;
            valrecords = new TRecord[lst.size()];
            valrecords = lst.toArray(valrecords);
            lst.clear();
            lst = null;
            valSumCon = valrecords;
            if(tabCon != null) {
                cbxSumCon = null;
                cbxSumCon = new JComboBox(valSumCon);
                cbxSumCon.setRenderer(new CDRView.SumDialog.ComboBoxRenderer());
                tabCon.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cbxSumCon));
            }
        }

        private class TSumConTableModel extends AbstractTableModel {

            private String[] colNames = { "Record", "Op", "Value", "Op"};
            private Vector rows = new Vector();

            public void addRow(Object[] obj) {
                rows.addElement(obj);
                fireTableRowsInserted(rows.size() - 1, rows
                        .size() - 1);
            }

            /** Delete a row in the table. */
            public void removeRow(int row) {
                rows.removeElementAt(row);
                fireTableRowsDeleted(row, row);
            }

            @Override
            public int getColumnCount() {
                return colNames.length;
            }

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public String getColumnName(int column) {
                return colNames[column];
            }

            @Override
            public Object getValueAt(int row, int column) {
                if ((column >= colNames.length) || (row >= rows.size()))
                    return null;
                Object[] tmp = (Object[]) rows.get(row);
                return tmp[column];
            }

            /** Set the value of a cell. */
            @Override
            public void setValueAt(Object cellObj, int row, int column) {
                if ((column >= colNames.length) || (row >= rows.size()))
                    return;

                Object[] tmp = (Object[]) rows.get(row);
                tmp[column] = cellObj;
                fireTableCellUpdated(row, column);
            }

            /** Get the class of a cell (column). */
            @Override
            public Class getColumnClass(int c) {
                return getValueAt(0, c).getClass();
            }

            /** Is a table cell editable? */
            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }

        }

        class ComboBoxRenderer extends JLabel implements ListCellRenderer {
            public ComboBoxRenderer() {
                setOpaque(true);
                setHorizontalAlignment(LEFT);
                setVerticalAlignment(CENTER);
            }

            /*
             * Shows the record name prefixed with the names of its
             * enclosing records below the format's record level.
             */
            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                                        boolean isSelected,
                                        boolean cellHasFocus) {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                TRecord orec = (TRecord)value;
                int i, k, l;
                TRecord lrecord = null;
                StringBuilder sbf = new StringBuilder();
                int clen = actFormat.Records.size();
                Object tcon = null;
                boolean bfnd = true;
                for(i = 0; i < clen; i++){
                    lrecord = actFormat.Records.get(i);
                    if(lrecord.Tags.length >= orec.Tags.length || lrecord.Tags.length <= actFormat.recordLevel) continue;
                    bfnd = true;
                    for(k = 0; k < lrecord.Tags.length; k++){
                        if(lrecord.Tags[k] != orec.Tags[k]){
                            bfnd = false;
                            break;
                        }
                    }
                    if(!bfnd) continue;
                    if(sbf.length() > 0) sbf.append(".");
                    sbf.append(lrecord.Name);
                    lrecord = null;
                }
                if(sbf.length() > 0) sbf.append(".");
                sbf.append(orec.Name);

                setText(sbf.toString());
                setFont(list.getFont());
                sbf.setLength(0);
                sbf = null;
                return this;
            }
        }

        class TSumRenderer extends JLabel implements ListCellRenderer {
            public TSumRenderer() {
                setOpaque(true);
                setHorizontalAlignment(LEFT);
                setVerticalAlignment(CENTER);
            }

            /*
             * Shows the summed record's name prefixed with the names of its
             * enclosing records below the format's record level.
             */
            public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                TSum tsum = (TSum)value;
                TRecord orec = actFormat.Records.get(tsum.sumRecordIndex);
                int i, k, l;
                TRecord lrecord = null;
                StringBuilder sbf = new StringBuilder();
                int clen = actFormat.Records.size();
                Object tcon = null;
                boolean bfnd = true;
                for(i = 0; i < clen; i++){
                    lrecord = actFormat.Records.get(i);
                    if(lrecord.Tags.length >= orec.Tags.length || lrecord.Tags.length <= actFormat.recordLevel) continue;
                    bfnd = true;
                    for(k = 0; k < lrecord.Tags.length; k++){
                        if(lrecord.Tags[k] != orec.Tags[k]){
                            bfnd = false;
                            break;
                        }
                    }
                    if(!bfnd) continue;
                    if(sbf.length() > 0) sbf.append(".");
                    sbf.append(lrecord.Name);
                    lrecord = null;
                }
                if(sbf.length() > 0) sbf.append(".");
                sbf.append(orec.Name);

                setText(sbf.toString());
                setFont(list.getFont());
                sbf.setLength(0);
                sbf = null;
                return this;
            }
        }

        class CbxRenderer extends DefaultTableCellRenderer {

            public CbxRenderer() {
                super();
            }

            @Override
            public void setValue(Object cellObj) {
                if (cellObj.getClass().getName().endsWith("String")) {
                    setText((String) cellObj);
                } else {
                    StringBuilder sbf = new StringBuilder();
                    TRecord orec = (TRecord)cellObj;
                    int i, k, l;
                    TRecord lrecord = null;
                    int clen = actFormat.Records.size();
                    Object tcon = null;
                    boolean bfnd = true;
                    for(i = 0; i < clen; i++){
                        lrecord = actFormat.Records.get(i);
                        if(lrecord.Tags.length >= orec.Tags.length || lrecord.Tags.length <= actFormat.recordLevel) continue;
                        bfnd = true;
                        for(k = 0; k < lrecord.Tags.length; k++){
                            if(lrecord.Tags[k] != orec.Tags[k]){
                                bfnd = false;
                                break;
                            }
                        }
                        if(!bfnd) continue;
                        if(sbf.length() > 0) sbf.append(".");
                        sbf.append(lrecord.Name);
                        lrecord = null;
                    }
                    if(sbf.length() > 0) sbf.append(".");
                    sbf.append(orec.Name);
                    setText(sbf.toString());
                    sbf.setLength(0);
                    sbf = null;
                    cellObj = null;
                }
            }
        }

        public class SumAddDialog extends JDialog implements ActionListener, KeyListener {
            private JComboBox cbxRecord = null;
            private JComboBox cbxOper = null;
            private boolean stype = false; // true sum false record
            private int origIndex = 0;
            private int sumOper = 0;
            private TRecord[] valsum = null;
            private TSum retSum = null;
            private TRecord retRec = null;
            public SumAddDialog(JFrame owner, String title, int origIndex, int sumOper, TRecord[] valsum, boolean stype){
                super(owner, title, true);
                this.stype = stype;
                this.origIndex = origIndex;
                this.sumOper = sumOper;
                this.valsum = valsum;
                CreateComponents();
            }

            private void CreateComponents() {
                this.setSize(800,100);
                getContentPane().setLayout(new GridBagLayout());

                JPanel pane1 = new JPanel();
                pane1.setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();

                JLabel label = new JLabel (" Field:");
                addGBComponent(gbc, pane1, label, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
                cbxRecord = new JComboBox(this.valsum);
                cbxRecord.setRenderer(new CDRView.SumDialog.ComboBoxRenderer());
                cbxRecord.setSelectedIndex(0);
                for(int i = 0; i < valsum.length; i++){
                    if(origIndex == valsum[i].recordIndex){
                        cbxRecord.setSelectedIndex(i);
                        break;
                    }
                }
                addGBComponent(gbc, pane1, cbxRecord, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

                JLabel label1 = new JLabel(" Operator:");
                addGBComponent(gbc, pane1, label1, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
                cbxOper = new JComboBox(SUM_OPERATORS);
                cbxOper.setSelectedIndex(this.sumOper);
                addGBComponent(gbc, pane1, cbxOper, 1, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
                if(!stype) label1.setVisible(false);
                if(!stype) cbxOper.setVisible(false);

                addGBComponent(gbc, this.getContentPane(), pane1, 0, 0, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

                JPanel pane2 = new JPanel();
                pane2.setLayout(new GridBagLayout());
                gbc.insets = new Insets(0,5,0,0);
                JButton ok = new JButton("OK", hteIcons.get("dialog-ok.png"));
                ok.setMnemonic('O');
                ok.setActionCommand("OK");
                ok.addActionListener(this);
                addGBComponent(gbc, pane2, ok, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

                JButton cancel = new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
                cancel.setMnemonic('C');
                cancel.setActionCommand("CANCEL");
                cancel.addActionListener(this);
                addGBComponent(gbc, pane2, cancel, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

                addGBComponent(gbc, this.getContentPane(), pane2, 0, 1, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

                this.getRootPane().setDefaultButton(ok);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                if(e.getActionCommand() == "OK"){
                    if(stype){
                        retSum = new TSum(valsum[cbxRecord.getSelectedIndex()].Name, valsum[cbxRecord.getSelectedIndex()].recordIndex, cbxOper.getSelectedIndex());
                    }else{
                        retRec = valsum[cbxRecord.getSelectedIndex()];
                    }
                }
                this.hide();
            }

            @Override
            public void keyTyped(KeyEvent e) {
                char cChar = e.getKeyChar();
                if(cChar >= '/' && cChar <= '9') return;
                if (cChar == KeyEvent.VK_BACK_SPACE) return;
                e.setKeyChar((char) 0);
            }
            @Override
            public void keyPressed(KeyEvent e) {
            }
            @Override
            public void keyReleased(KeyEvent e) {
            }
            public TSum getTSum(){ return retSum;}
            public TRecord getTRecord(){ return retRec;}
        }
    }

    private void SumCDR(){
        SumDialog dialog = new SumDialog(this, "Sumarization Definition(s)", true);
        dialog.setLocationRelativeTo(this);
        CDRView.showAsModal(dialog, this);
        dialog.dispose();
        dialog = null;
    }

}
