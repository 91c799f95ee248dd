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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener,
                                        TreeSelectionListener, KeyListener {
  //format, active in cbxFormat in CDRView
  private TFormat activeFormat = null;

  private final String[] FIND_OPERATORS = {"=", "<>", ">", "<", ">=",
                                           "<=", "eq", "cn", "ne", "nc",
                                           "sw", "ew", "nsw", "new"};
  private final String[] FIND_BOOL_OPERATORS = {"And", "Or", "None"};
  private ArrayList<TFormat> altFormats = null;
  private ArrayList altRecords = new ArrayList();
  private int findPos = -1;
  private int formatIndex = -1;

  private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String, ImageIcon>();

  public class AddDialog extends JDialog implements ActionListener,ItemListener {
     private JComboBox cbx;
     private ArrayList altRecords;
     private JTextField tfd;
     public boolean retAdd = false;
     public String recName, recValue;
     public TRecord recAdd = null;

     public AddDialog(JFrame frame, String title, ArrayList altRecords) {
        super(frame, title, true);
        this.altRecords = altRecords;
        CreateComponents();
     }

     private void CreateComponents() {
        this.setSize(300,100);
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();

        tfd = new JTextField();
        tfd.setEnabled(false);
        if(altRecords.size() > 0) {
           String[] strNames = new String[altRecords.size()];
           for (int i = 0; i < strNames.length; i++)
              strNames[i] = ((TRecord)altRecords.get(i)).Name;
           cbx = new JComboBox(strNames);
           recAdd = (TRecord)altRecords.get(0);
           if(((TRecord)altRecords.get(0)).Type != null)
              tfd.setEnabled(true);
        }
        else cbx = new JComboBox();
        cbx.addItemListener(this);
        addGBComponent(con, getContentPane(), cbx, 0, 0, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JLabel lbl = new JLabel("Value: ");
        addGBComponent(con, getContentPane(), lbl, 0, 1, 1, 1, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        addGBComponent(con, getContentPane(), tfd, 1, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JButton butAdd = new JButton("Add", hteIcons.get("list-add.png"));
        butAdd.setMnemonic('a');
        JPanel pn1 = new JPanel();
        pn1.setLayout(new GridBagLayout());
        con.insets = new Insets(0,5,0,0);
        addGBComponent(con, pn1, butAdd, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        butAdd.setActionCommand("ADD");
        butAdd.addActionListener(this);
        getRootPane().setDefaultButton(butAdd);

        JButton butCancel = new JButton("Cancel",  hteIcons.get("dialog-cancel.png"));
        butCancel.setMnemonic('c');
        butCancel.setActionCommand("CANCEL");
        butCancel.addActionListener(this);
        addGBComponent(con, pn1, butCancel, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        addGBComponent(con, getContentPane(), pn1, 0, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
     }



     public void actionPerformed(ActionEvent oEvt) {
        if(oEvt.getActionCommand() == "ADD") {
           retAdd = true;
           recName = (String)cbx.getSelectedItem();
           if(tfd.isEnabled()) {
              String s = tfd.getText();
              if(s.indexOf("[") != -1) {
                 s = s.replace('[', ' ');
              }
              if(s.indexOf("]") != -1) {
                 s = s.replace(']', ' ');
              }
              recValue = s;
           }
           else recValue = null;
        }
       hide();
     }

    public void itemStateChanged(ItemEvent evt) {
       String item = (String)evt.getItem();
       int i = altRecords.size();
       for (int ii = 0; ii < i; ii++) {
          TRecord tr = (TRecord)altRecords.get(ii);
          if(item.equals(tr.Name)) {
             if(tr.Type == null) tfd.setEnabled(false);
             else tfd.setEnabled(true);
             recAdd = tr;
             break;
          }
       }
    }
  }

  class FindDialog extends JDialog implements ActionListener,ItemListener, KeyListener, ListSelectionListener {
     private JComboBox cbxFormat;
     private JRadioButton rbnYes, rbnNo, rbnFrom;
     private JTextField tfdFrom, tfdTo;
     private JList lstRecord;
     private JTable tabFind;
     private JComboBox cbxSearch = null;
     private JButton butDelete, butClear;
     private JRadioButton rbnShow;

     private JCheckBox cbxSelectAll = null;
     private Vector vecRecords, vecSearch = new Vector();
     public boolean retFind = false;
     private String[] strOperator = FIND_OPERATORS;
     private String[] strBoolOperator = FIND_BOOL_OPERATORS;
     private TFindTableModel tmlFind;
     boolean inf = false;

     public FindDialog(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.inf = modal;
        CreateComponents();
     }

     private void CreateComponents() {
        this.setSize(800, 300);
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        JLabel lbl = new JLabel("Format:");
        addGBComponent(con, pn, lbl, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        if(altFormats.size() > 0) {
           String[] strNames = new String[altFormats.size()];
           for (int i = 0; i < strNames.length; i++)
              strNames[i] = ((TFormat)altFormats.get(i)).Name;
           cbxFormat = new JComboBox(strNames);
        }
        else cbxFormat = new JComboBox();
        cbxFormat.addItemListener(this);
        addGBComponent(con, pn, cbxFormat, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JPanel pn1 = new JPanel();
        pn1.setBorder(BorderFactory.createTitledBorder(" GZip "));
        pn1.setLayout(new GridBagLayout());
        JRadioButton rbnAuto = new JRadioButton("Auto");
        addGBComponent(con, pn1, rbnAuto, 0, 0, 1, 1, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

        rbnYes = new JRadioButton("Yes");
        addGBComponent(con, pn1, rbnYes, 1, 0, 1, 1, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

        rbnNo = new JRadioButton("No");
        rbnAuto.setSelected(true);
        addGBComponent(con, pn1, rbnNo, 2, 0, 1, 1, 0.1, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        ButtonGroup bg = new ButtonGroup();
        bg.add(rbnAuto);
        bg.add(rbnYes);
        bg.add(rbnNo);
        addGBComponent(con, pn, pn1, 0, 1, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JPanel pn2 = new JPanel();
        pn2.setBorder(BorderFactory.createTitledBorder(" Records "));
        pn2.setLayout(new GridBagLayout());
        JRadioButton rbnAll = new JRadioButton("All");
        rbnAll.setSelected(true);
        addGBComponent(con, pn2, rbnAll, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        rbnAll.setActionCommand("ALL");
        rbnAll.addActionListener(this);

        rbnFrom = new JRadioButton("From");
        addGBComponent(con, pn2, rbnFrom, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        rbnFrom.setActionCommand("FROM");
        rbnFrom.addActionListener(this);
        ButtonGroup bgAll = new ButtonGroup();
        bgAll.add(rbnAll);
        bgAll.add(rbnFrom);

        tfdFrom = new JTextField();
        addGBComponent(con, pn2, tfdFrom, 1, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        tfdFrom.setEnabled(false);
        tfdFrom.addKeyListener(this);

        JLabel lbl1 = new JLabel(" To ");
        addGBComponent(con, pn2, lbl1, 2, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

        tfdTo = new JTextField();
        addGBComponent(con, pn2, tfdTo, 3, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
        tfdTo.addKeyListener(this);
        tfdTo.setEnabled(false);

        vecRecords = new Vector();
        lstRecord = new JList(vecRecords);
        lstRecord.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane sp1 = new JScrollPane(lstRecord);
        if(altFormats.size() > 0) ChangeFormat(altFormats.get(0).Name);
        if(formatIndex != -1 && cbxFormat.getSelectedIndex() != formatIndex) {
           cbxFormat.setSelectedIndex(formatIndex);
           deleteAllFindRows();
        }

        addGBComponent(con, pn2, sp1, 0, 0, 4, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        addGBComponent(con, pn, pn2, 0, 2, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        JPanel pn3 = new JPanel();
        pn3.setBorder(BorderFactory.createTitledBorder(" Find "));
        pn3.setLayout(new GridBagLayout());
        tmlFind = new TFindTableModel();
        tabFind = new JTable(tmlFind);
        tabFind.setShowHorizontalLines(false);
        tabFind.setRowSelectionAllowed(true);
        tabFind.setShowGrid(true);
        tabFind.getTableHeader().setReorderingAllowed(false);
        tabFind.setRowHeight(20);
        tabFind.getSelectionModel().addListSelectionListener(this);

        cbxSearch = new JComboBox(vecSearch);

        //Set up Check to the table.
        TableColumn col = tabFind.getColumnModel().getColumn(0);
        col.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        col.setPreferredWidth(25);
        col.setMaxWidth(30);

        //Set up Combobox to the table.
        TableColumn col1 = tabFind.getColumnModel().getColumn(1);
        col1.setCellEditor(new DefaultCellEditor(cbxSearch));
        if(inf) col1.setPreferredWidth(120);
        else col1.setPreferredWidth(220);
        if(!inf) {
           TableColumn col3 = tabFind.getColumnModel().getColumn(3);
           col3.setPreferredWidth(200);
        }

        TableColumn col4 = tabFind.getColumnModel().getColumn(4);
        col4.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        col4.setPreferredWidth(25);
        col4.setMaxWidth(30);

        TableColumn col2 = tabFind.getColumnModel().getColumn(2);
        JComboBox cbx = new JComboBox(strOperator);
        col2.setCellEditor(new DefaultCellEditor(cbx));
        col2.setPreferredWidth(55);
        col2.setMaxWidth(60);

        TableColumn col5 = tabFind.getColumnModel().getColumn(5);
        JComboBox cbb = new JComboBox(strBoolOperator);
        col5.setCellEditor(new DefaultCellEditor(cbb));
        col5.setPreferredWidth(55);
        col5.setMaxWidth(60);

        JScrollPane sp = new JScrollPane(tabFind);
        addGBComponent(con, pn3, sp, 0, 1, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        JButton butAdd = new JButton("Add", hteIcons.get("list-add.png"));
        butAdd.setMnemonic('a');
        butAdd.setActionCommand("ADD");
        butAdd.addActionListener(this);
        JPanel pn4 = new JPanel();
        pn4.setLayout(new GridBagLayout());
        addGBComponent(con, pn4, butAdd, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

        butDelete = new JButton("Delete", hteIcons.get("list-remove.png"));
        butDelete.setMnemonic('d');
        butDelete.setActionCommand("DELETE");
        butDelete.addActionListener(this);
        butDelete.setEnabled(false);
        addGBComponent(con, pn4, butDelete, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

        butClear = new JButton("Clear", hteIcons.get("edit-clear.png"));
        butClear.setMnemonic('c');
        butClear.setActionCommand("CLEAR");
        butClear.addActionListener(this);
        butClear.setEnabled(false);
        addGBComponent(con, pn4, butClear, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        addGBComponent(con, pn3, pn4, 0, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

        rbnShow = new JRadioButton("Show only valid");
        rbnShow.setSelected(true);

        JRadioButton rbnMark = new JRadioButton("Mark valid");
        if(inf) rbnMark.setEnabled(false);

        cbxSelectAll = new JCheckBox("Mark All");
        if(!inf) addGBComponent(con, pn3, cbxSelectAll, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        JSplitPane sp2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pn, pn3);
        sp2.setContinuousLayout(true);
        if(inf) {
           sp2.setOneTouchExpandable(true);
           sp2.setDividerLocation(200);
        }
        else {
           sp2.setDividerLocation(0);
           sp2.setEnabled(false);
        }
        addGBComponent(con, this.getContentPane(), sp2, 0, 0, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        JButton butFind = null;
        if(inf)
           butFind = new JButton("Find", hteIcons.get("edit-find.png"));
        else
           butFind = new JButton("Find Next", hteIcons.get("edit-find.png"));
        butFind.setMnemonic('f');
        butFind.setActionCommand("FIND");
        butFind.addActionListener(this);

        JPanel pn6 = new JPanel();
        pn6.setLayout(new GridBagLayout());
        con.insets = new Insets(0,5,0,0);
        addGBComponent(con, pn6, butFind, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        JButton butCancel = new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
        butCancel.setMnemonic('c');
        butCancel.setActionCommand("CANCEL");
        butCancel.addActionListener(this);
        addGBComponent(con, pn6, butCancel, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        addGBComponent(con, getContentPane(), pn6, 0, 1, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        if(!inf) {
           int ii = cbxFormat.getItemCount();
           for (int i = 0; i < ii; i++) {
              String item = (String)cbxFormat.getItemAt(i);
              if(item.equals(activeFormat.Name))
                 cbxFormat.setSelectedIndex(i);
           }
           ChangeFormat(activeFormat.Name);
        }

       addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
             findPos = -1;
          }
       });
    }

    public void actionPerformed(ActionEvent evt) {
       if (evt.getActionCommand() == "FIND") {
          if (tabFind.getCellEditor() != null)
              tabFind.getCellEditor().stopCellEditing();

          if (tabFind.isEditing()) {
              JOptionPane.showMessageDialog(CDRView.this,
                      "Value is editing!\nPlease click in cell and press enter.",
                      "Warning", JOptionPane.WARNING_MESSAGE);
              return;
          }

          //validation
          int endRow = tmlFind.getRowCount();
          int index = 0;
          for (int i = 0; i < endRow; i++) {
             String item = (String)tabFind.getValueAt(i, tabFind.convertColumnIndexToView(5));
             for (int k = 0; k < strBoolOperator.length; k++) {
                if (item.equals(strBoolOperator[k])) {
                  index = k;
                  break;
                }
             }
             if(i < endRow-1 && index == 2) {
                JOptionPane.showMessageDialog(CDRView.this,
                        "No boolean operator in row !", "Warning", JOptionPane.WARNING_MESSAGE);
               return;
             }
          }

          retFind = true;
          if(altFormats.size() > 0) {
             for (int i = 0; i < altFormats.size(); i++) {
                if((altFormats.get(i)).Name.equals((String)cbxFormat.getSelectedItem())) {
                   activeFormat = (TFormat)altFormats.get(i);
                   break;
                }
             }
          }
          formatIndex = cbxFormat.getSelectedIndex();
          if(!inf) {
             this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             FindInCDR(CreateParameter(), CreateFindRecords(), cbxSelectAll.isSelected());
             this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
       }
       if ((evt.getActionCommand() == "FIND" && inf) || evt.getActionCommand() == "CANCEL") {
          this.hide();
          findPos = -1;
       }

       if (evt.getActionCommand() == "ADD") {
          Object[] data = new Object[] {new Boolean(false), new String(""), new String(""), new String(""),
                                        new Boolean(false), new String("None")};
          tmlFind.addRow(data);
          butClear.setEnabled(true);
       }

       if (evt.getActionCommand() == "CLEAR") {
          deleteAllFindRows();
       }

       if (evt.getActionCommand() == "DELETE") {
          int rows[] = tabFind.getSelectedRows();
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          while (rows.length > 0) {
              tmlFind.removeRow(rows[0]);
              rows = tabFind.getSelectedRows();
          }
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          butDelete.setEnabled(false);
          butClear.setEnabled(false);
       }
       if(evt.getActionCommand() == "ALL") {
          tfdFrom.setText("");
          tfdTo.setText("");
          tfdFrom.setEnabled(false);
          tfdTo.setEnabled(false);
       }
       if(evt.getActionCommand() == "FROM") {
          tfdFrom.setEnabled(true);
          tfdTo.setEnabled(true);
          tfdFrom.setText("1");
          tfdTo.setText("1");
       }
    }

    public void itemStateChanged(ItemEvent evt) {
       String item = (String)evt.getItem();
       ChangeFormat(item);
    }

    public void valueChanged(ListSelectionEvent evt) {
       if (evt.getValueIsAdjusting()) return ;
       ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
       if (lsm.isSelectionEmpty()) {
          butDelete.setEnabled(false);
      } else {
          butDelete.setEnabled(true);
      }
    }

    public void keyTyped(KeyEvent evt) {
       char c=evt.getKeyChar();
       if((c<'/' || c>'9') && c!=8){
          evt.setKeyChar((char)0);
       }
    }

    public void keyPressed(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {
    }

  }

  class TFormat {
    String Name = null;
    String FileName = null;
    int Type = 0;
    int rowLevel = -1;
    int recordLevel = -1;
    int recordParent = -1;
    ArrayList<TRecord> Records;
    ArrayList<TSum> SumRecords = null;
    TFormat(String name, String fileName, int type) {
      Name=name; FileName=fileName; Type=type;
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
    TRecord(String name, Object type,String type1) {Name = name; Type = type; Tags = null; recordType = type1;}
  }

}
