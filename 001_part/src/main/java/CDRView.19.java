import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener,
        KeyListener {
    private TFormat activeFormat=null;
    private final String[] FIND_OPERATORS={"=","<>",">","<",">=","<=","eq","cn","ne","nc","sw","ew","nsw",
            "new"};
    private final String[] FIND_BOOL_OPERATORS={"And","Or","None"};
    private ArrayList<TFormat> altFormats=null;
    private int findPos=-1;
    private int formatIndex=-1;
    private Hashtable<String,ImageIcon> hteIcons=new Hashtable<String,ImageIcon>();

//----------------------------------- TFormat -------------------------------

    class TFormat {
        String Name=null;
        String FileName=null;
        int Type=0;
        int rowLevel=-1;
        int recordLevel=-1;
        int recordParent=-1;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords=null;

        TFormat(String FormatName,String FormatFile,int FormatType) {
            Name=FormatName;
            FileName=FormatFile;
            Type=FormatType;

            Records=new ArrayList<TRecord>();
        }
    }

//----------------------------------- TRecord -------------------------------

    class TRecord {
        String Name=null;
        Object Type=null;
        String recordType="";
        Method Decode=null;
        Method Encode=null;
        int[] Tags=null;
        int tagType=0;
        String allName=null;

        int recordIndex=-1;

        TRecord(String RecordName,Object RecordType,String RecordType2) {
            Name=RecordName;
            Type=RecordType;
            Tags=null;
            recordType=RecordType2;
        }
    }

// ------------------- Class ReplaceDialog -------------------------

    class ReplaceDialog extends JDialog implements ActionListener, ItemListener, KeyListener, ListSelectionListener {

        private JComboBox cbxFormat=null;
        private JRadioButton rbnYes=null;
        private JRadioButton rbnNo=null;
        private JRadioButton rbnFrom=null;
        private JTextField tfdFrom=null;
        private JTextField tfdTo=null;
        private JList lstRecord=null;
        private JTable tabFind=null;
        private JTable tabReplace=null;
        private JComboBox cbxSearch=null;
        private JComboBox cbxReplace=null;
        private JButton butDelete=null;
        private JButton butClear=null;
        private JButton butReplaceDelete=null;
        private JButton butReplaceClear=null;
        private JRadioButton rbnShow=null;
        private JCheckBox cbxSelectAll=null;
        private JButton butReplace=null;

        private Vector vecRecords=null;
        private Vector vecSearch=new Vector();

        public boolean retFind=false;

        private String[] strOperator=FIND_OPERATORS;
        private String[] strBoolOperator=FIND_BOOL_OPERATORS;

        private TFindTableModel tmlFind=null;
        private TReplaceTableModel tmlReplace=null;

        boolean boolFile=false;

        private TFormat actFormat=null;
        private TRecord[] valRecords=null;

    //------------------------------- TSearchTableModel ----------------

        private class TSearchTableModel extends AbstractTableModel {

            private String[] colNames={"Name","Format","Record(s)"};
            private Vector rows=new Vector();

            public void addRow(Object[] aRec) {
                rows.addElement(aRec);
                fireTableRowsInserted(rows.size()-1,rows.size()-1);
            }

            public void removeRow(int intRow) {
                rows.removeElementAt(intRow);
                fireTableRowsDeleted(intRow,intRow);
            }

            public int getColumnCount() {
                return colNames.length;
            }

            public int getRowCount() {
                return rows.size();
            }

            public String getColumnName(int col) {
                return colNames[col];
            }

            public Object getValueAt(int row,int col) {
                if (col>2 || row>=rows.size())
                    return null;

                return ((Object[]) rows.get(row))[col];
            }

            public void setValueAt(Object Value,int row,int col) {
                if (col>2 || row>=rows.size())
                    return;

                ((Object[]) rows.get(row))[col]=Value;

                fireTableCellUpdated(row,col);
            }

            public Class getColumnClass(int c) {
                return getValueAt(0,c).getClass();
            }

            public boolean isCellEditable(int row,int col) {
                if (col==0)
                    return true;
                else
                    return false;
            }
        }

        public ReplaceDialog(JFrame theFrame,String theTitle,boolean isFile) {
            super(theFrame,theTitle,isFile);

            boolFile=isFile;

            CreateComponents();
        }

        private void CreateComponents() {
            setSize(800,520);
            GridBagConstraints gbc=null;
            getContentPane().setLayout(new GridBagLayout());
            gbc=new GridBagConstraints();

                 JPanel panMain1=new JPanel();
                 panMain1.setLayout(new GridBagLayout());

                     JLabel labFormat=new JLabel(" Format:");
                     addGBComponent(gbc,panMain1,labFormat,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

                     if (altFormats.size()>0) {
                         String[] strFormats=new String[altFormats.size()];
                         for (int i=0;i<strFormats.length;i++) {
                             strFormats[i]=((TFormat) altFormats.get(i)).Name;
                         }
                         cbxFormat=new JComboBox(strFormats);
                     }else
                         cbxFormat=new JComboBox();

                     cbxFormat.addItemListener(this);
                     addGBComponent(gbc,panMain1,cbxFormat,1,0,1,1,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

                     JPanel panGZip=new JPanel();
                     panGZip.setBorder(BorderFactory.createTitledBorder(" GZip "));
                     panGZip.setLayout(new GridBagLayout());

                         JRadioButton rbnAuto=new JRadioButton("Auto");
                         addGBComponent(gbc,panGZip,rbnAuto,0,0,1,1,0.1,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                         rbnYes=new JRadioButton("Yes");
                         addGBComponent(gbc,panGZip,rbnYes,1,0,1,1,0.1,0,GridBagConstraints.NONE,GridBagConstraints.CENTER);

                         rbnNo=new JRadioButton("No");
                         rbnAuto.setSelected(true);
                         addGBComponent(gbc,panGZip,rbnNo,2,0,1,1,0.1,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

                         ButtonGroup bgrpGZip=new ButtonGroup();
                         bgrpGZip.add(rbnAuto);
                         bgrpGZip.add(rbnYes);
                         bgrpGZip.add(rbnNo);

                     addGBComponent(gbc,panMain1,panGZip,0,1,2,1,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

                 JPanel panRecords=new JPanel();
                 panRecords.setBorder(BorderFactory.createTitledBorder(" Records "));
                 panRecords.setLayout(new GridBagLayout());

                     JRadioButton rbnAll=new JRadioButton("All");
                     rbnAll.setSelected(true);
                     addGBComponent(gbc,panRecords,rbnAll,0,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
                     rbnAll.setActionCommand("ALL");
                     rbnAll.addActionListener(this);

                     rbnFrom=new JRadioButton("From");
                     addGBComponent(gbc,panRecords,rbnFrom,0,2,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
                     rbnFrom.setActionCommand("FROM");
                     rbnFrom.addActionListener(this);

                     ButtonGroup bgrpRecords=new ButtonGroup();
                     bgrpRecords.add(rbnAll);
                     bgrpRecords.add(rbnFrom);

                     tfdFrom=new JTextField();
                     addGBComponent(gbc,panRecords,tfdFrom,1,2,1,1,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
                     tfdFrom.setEnabled(false);
                     tfdFrom.addKeyListener(this);

                     JLabel labTo=new JLabel(" To ");
                     addGBComponent(gbc,panRecords,labTo,2,2,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.CENTER);

                     tfdTo=new JTextField();
                     addGBComponent(gbc,panRecords,tfdTo,3,2,1,1,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
                     tfdTo.addKeyListener(this);
                     tfdTo.setEnabled(false);

                     vecRecords=new Vector();
                     lstRecord=new JList(vecRecords);
                     lstRecord.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

                     JScrollPane jspList=new JScrollPane(lstRecord);

                     if (altFormats.size()>0) {
                         ChangeFormat(((TFormat) altFormats.get(0)).Name);
                     }

                     if (formatIndex!=-1) {
                         if (cbxFormat.getSelectedIndex()!=formatIndex) {
                             cbxFormat.setSelectedIndex(formatIndex);
                             deleteAllFindRows();
                             deleteAllReplaceRows();
                         }
                     }

                     addGBComponent(gbc,panRecords,jspList,0,0,4,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER);

                 addGBComponent(gbc,panMain1,panRecords,0,2,2,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER);

                 JPanel panFind=new JPanel();
                 panFind.setBorder(BorderFactory.createTitledBorder(" Find "));
                 panFind.setLayout(new GridBagLayout());

                     tmlFind=new TFindTableModel();
                     tabFind=new JTable(tmlFind);
                     tabFind.setShowHorizontalLines(false);
                     tabFind.setRowSelectionAllowed(true);
                     tabFind.setShowGrid(true);
                     tabFind.getTableHeader().setReorderingAllowed(false);
                     tabFind.setRowHeight(20);
                     tabFind.getSelectionModel().addListSelectionListener(this);

                         cbxSearch=new JComboBox(vecSearch);

                         TableColumn tbcSelected=tabFind.getColumnModel().getColumn(0);
                         tbcSelected.setCellEditor(new DefaultCellEditor(new JCheckBox()));
                         tbcSelected.setPreferredWidth(10);

                         TableColumn tbcFormat=tabFind.getColumnModel().getColumn(1);
                         tbcFormat.setCellEditor(new DefaultCellEditor(cbxSearch));
                         if (boolFile)
                             tbcFormat.setPreferredWidth(120);
                         else
                             tbcFormat.setPreferredWidth(220);

                         if (!boolFile)
                             tabFind.getColumnModel().getColumn(3).setPreferredWidth(190);

                         TableColumn tbcMark=tabFind.getColumnModel().getColumn(4);
                         tbcMark.setCellEditor(new DefaultCellEditor(new JCheckBox()));
                         tbcMark.setPreferredWidth(10);

                         TableColumn tbcOperator=tabFind.getColumnModel().getColumn(2);
                         JComboBox tbcbFindOperator=new JComboBox(strOperator);
                         tbcOperator.setCellEditor(new DefaultCellEditor(tbcbFindOperator));
                         tbcOperator.setPreferredWidth(45);

                         TableColumn tbcBoolOperator=tabFind.getColumnModel().getColumn(5);
                         JComboBox tbcbFindBoolOperator=new JComboBox(strBoolOperator);
                         tbcBoolOperator.setCellEditor(new DefaultCellEditor(tbcbFindBoolOperator));
                         tbcBoolOperator.setPreferredWidth(60);

                     JScrollPane jspTable=new JScrollPane(tabFind);
                     addGBComponent(gbc,panFind,jspTable,0,1,2,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER);

                     JButton jbtAdd=new JButton("Add",hteIcons.get("list-add.png"));
                     jbtAdd.setMnemonic('a');
                     jbtAdd.setActionCommand("ADD");
                     jbtAdd.addActionListener(this);

                     JPanel panButton=new JPanel();
                     panButton.setLayout(new GridBagLayout());
                     addGBComponent(gbc,panButton,jbtAdd,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                     butDelete=new JButton("Delete",hteIcons.get("list-remove.png"));
                     butDelete.setMnemonic('d');
                     butDelete.setActionCommand("DELETE");
                     butDelete.addActionListener(this);
                     butDelete.setEnabled(false);
                     addGBComponent(gbc,panButton,butDelete,1,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                     butClear=new JButton("Clear",hteIcons.get("edit-clear.png"));
                     butClear.setMnemonic('c');
                     butClear.setActionCommand("CLEAR");
                     butClear.addActionListener(this);
                     butClear.setEnabled(false);
                     addGBComponent(gbc,panButton,butClear,2,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                 addGBComponent(gbc,panFind,panButton,0,2,2,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                     rbnShow=new JRadioButton("Show only valid");
                     rbnShow.setSelected(true);

                     JRadioButton rbnMark=new JRadioButton("Mark valid");
                     if (boolFile)
                         rbnMark.setEnabled(false);

                     cbxSelectAll=new JCheckBox("Mark All");
                     if (!boolFile)
                         addGBComponent(gbc,panFind,cbxSelectAll,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                 JSplitPane jspSplit1=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,panMain1,panFind);
                 jspSplit1.setContinuousLayout(true);
                 if (boolFile) {
                     jspSplit1.setOneTouchExpandable(true);
                     jspSplit1.setDividerLocation(200);
                 }else {
                     jspSplit1.setDividerLocation(0);
                     jspSplit1.setEnabled(false);
                 }

                 JPanel panReplace=new JPanel();
                 panReplace.setBorder(BorderFactory.createTitledBorder(" Replace "));
                 panReplace.setLayout(new GridBagLayout());

                     tmlReplace=new TReplaceTableModel();
                     tabReplace=new JTable(tmlReplace);
                     tabReplace.setShowHorizontalLines(false);
                     tabReplace.setRowSelectionAllowed(true);
                     tabReplace.setShowGrid(true);
                     tabReplace.getTableHeader().setReorderingAllowed(false);
                     tabReplace.setRowHeight(20);
                     tabReplace.getSelectionModel().addListSelectionListener(this);

                         cbxReplace=new JComboBox(valRecords);
                         cbxReplace.setRenderer(new ComboBoxRenderer());

                         TableColumn tbcAction=tabReplace.getColumnModel().getColumn(0);
                             tbcAction.setCellEditor(new DefaultCellEditor(cbxReplace));
                             tbcAction.setCellRenderer(new CbxRenderer());
                             tbcAction.setPreferredWidth(480);

                     JScrollPane jspTableReplace=new JScrollPane(tabReplace);
                     addGBComponent(gbc,panReplace,jspTableReplace,0,1,2,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER);

                     JButton jbtReplaceAdd=new JButton("Add",hteIcons.get("list-add.png"));
                     jbtReplaceAdd.setMnemonic('a');
                     jbtReplaceAdd.setActionCommand("REPLACEADD");
                     jbtReplaceAdd.addActionListener(this);

                     JPanel panReplaceButton=new JPanel();
                     panReplaceButton.setLayout(new GridBagLayout());
                     addGBComponent(gbc,panReplaceButton,jbtReplaceAdd,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                     butReplaceDelete=new JButton("Delete",hteIcons.get("list-remove.png"));
                     butReplaceDelete.setMnemonic('d');
                     butReplaceDelete.setActionCommand("REPLACEDELETE");
                     butReplaceDelete.addActionListener(this);
                     butReplaceDelete.setEnabled(false);
                     addGBComponent(gbc,panReplaceButton,butReplaceDelete,1,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                     butReplaceClear=new JButton("Clear",hteIcons.get("edit-clear.png"));
                     butReplaceClear.setMnemonic('c');
                     butReplaceClear.setActionCommand("REPLACECLEAR");
                     butReplaceClear.addActionListener(this);
                     butReplaceClear.setEnabled(false);
                     addGBComponent(gbc,panReplaceButton,butReplaceClear,2,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                 addGBComponent(gbc,panReplace,panReplaceButton,0,2,2,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);

                 JSplitPane jspSplit2=new JSplitPane(JSplitPane.VERTICAL_SPLIT,jspSplit1,panReplace);
                 jspSplit2.setContinuousLayout(true);
                 jspSplit2.setOneTouchExpandable(true);
                 jspSplit2.setDividerLocation(280);

             addGBComponent(gbc,getContentPane(),jspSplit2,0,0,2,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER);

             JPanel panButtons=new JPanel();
             panButtons.setLayout(new GridBagLayout());
             gbc.insets=new Insets(0,5,0,0);

                 if (!boolFile) {
                     JButton butReplaceAll=new JButton("Replace All",hteIcons.get("edit-replace.png"));
                     butReplaceAll.setMnemonic('a');
                     butReplaceAll.setActionCommand("REPLACEALL");
                     butReplaceAll.addActionListener(this);
                     addGBComponent(gbc,panButtons,butReplaceAll,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);
                 }

                 butReplace=null;
                 if (boolFile)
                     butReplace=new JButton("Replace",hteIcons.get("edit-replace.png"));
                 else
                     butReplace=new JButton("Replace Next",hteIcons.get("edit-replace.png"));

                 butReplace.setMnemonic('r');
                 butReplace.setActionCommand("REPLACE");
                 butReplace.addActionListener(this);
                 addGBComponent(gbc,panButtons,butReplace,1,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

                 JButton butCancel=new JButton("Cancel",hteIcons.get("dialog-cancel.png"));
                 butCancel.setMnemonic('c');
                 butCancel.setActionCommand("CANCEL");
                 butCancel.addActionListener(this);
                 addGBComponent(gbc,panButtons,butCancel,2,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

             addGBComponent(gbc,getContentPane(),panButtons,0,1,2,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

             if (!boolFile) {
                 int intFormats=cbxFormat.getItemCount();
                 for (int i=0;i<intFormats;i++) {
                     if (((String) cbxFormat.getItemAt(i)).equals(activeFormat.Name))
                         cbxFormat.setSelectedIndex(i);
                 }
                 ChangeFormat(activeFormat.Name);
             }

             addWindowListener(new WindowAdapter() {
                 public void windowClosing(WindowEvent e) {
                     findPos=-1;
                 }
             });
        }

    }

}
