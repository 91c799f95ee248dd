import com.jcraft.jsch.JSch;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener,MouseListener, TreeSelectionListener,KeyListener{
  private String cfgDir            = null;                              //Konfigmappe
  private TFormat activeFormat     = null;
  private ArrayList<TSearch> altSearch = new ArrayList<TSearch>();
  private boolean stopDecoding     = false;
  private boolean stopEncoding     = false;
  
  private JTree treCDR             = null;
  private JList lstFiles           = null;
  private DefaultMutableTreeNode tneRoot = null;
  private DefaultTreeModel tmlCDR        = null;

  private Action actSave           = null;
  private Action actSaveas         = null;
  private Action actSaveasbinary   = null;
  private Action actExport         = null;
  private Action actFind           = null;
  private Action actReplace        = null;
  private Action actFile           = null;
  private Action actNext           = null;
  private Action actFirst          = null;
  private Action actLast           = null;
  private Action actGoto           = null;

  private TFind[] findRecords      = null;
  private JSch jsch                = new JSch();
  private int viewPos              = 0;
  private int viewMax              = 0;
  private int findPos              = -1;
  private int findFilePos          = 0;
  private boolean editedRecords    = false;
  private boolean replaceMod       = false;
  private TReplace[] replaceRecords= null;
  private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String, ImageIcon>();
  private ArrayList<Integer> altFilePos = new ArrayList<Integer>();

  class TFormat {
      String Name             = null;
      String FileName         = null;
      int Type                = 0;
      int rowLevel            = -1;
      int recordLevel         = -1;
      int recordParent        = -1;
      ArrayList<TRecord> Records;
      ArrayList<TSum> SumRecords = null;
      TFormat(String Name, String FileName, int Type) {
          this.Name = Name;
          this.FileName = FileName;
          this.Type = Type;
          Records = new ArrayList<TRecord>();
      }
  }

  //Format mit Formatdaten
  class TRecord {
      String Name        = null;
      Object Type        = null;
      String recordType  = "";

      Method Decode      = null;
      Method Encode      = null;
      int[] Tags         = null;                                        //welches Tag gibt es in diesem Record
      int tagType        = 0;
      String allName     = null;
      int recordIndex    = -1;

      TRecord(String Name, Object Type, String recordType) {            //Felder in Record
          this.Name = Name;
          this.Type = Type;
          this.Tags = null;
          this.recordType = recordType;
      }
  }

  class TShowRecord {
      String Name       = null;
      String Value      = null;
      int formatIndex   = -1;
      int type          = 0;
      long fileIndex    = -1;
      TShowRecord(String Name, String Value, int formatIndex, int type) {  //Felder in Record
          this.Name = Name;
          this.Value = Value;
          this.formatIndex = formatIndex;
          this.type = type;
      }

      TShowRecord(String Name, String Value, int formatIndex, int type, long fileIndex) { //Felder in Record
          this.Name = Name;
          this.Value = Value;
          this.formatIndex = formatIndex;
          this.type = type;
          this.fileIndex  = fileIndex;
      }
  }

  class TParameter {
      int Zip;
      int From, To;
      boolean Deleting;
      TRecord[] Records;

      public TParameter(int Zip, int From, int To, boolean Deleting) { //Felder in Record
          this.Zip = Zip;
          this.From = From;
          this.To = To;
          this.Deleting = Deleting;
      }
  }

  class TSearch {
      String Name;
      String Format;
      TSearchRecord[] Records;
      TSearch(String Name, String Format) {
          this.Name = Name;
          this.Format = Format;
          this.Records = null;
      }
  }

  class TSearchRecord {
      String Name  = null;
      int[] Tags   = null;
      TSearchRecord(String Name) {
        this.Name = Name;
        this.Tags = null;
      }
  }

  private void DeleteTreeNodes()  {

      TreePath[] tpn;
      DefaultMutableTreeNode tne     = null;
      DefaultMutableTreeNode tnp     = null;
      TreeNode[] tna                 = null;
      DefaultMutableTreeNode delNode = null;
      TShowRecord nodeRecord         = null;
      TRecord formatRecord           = null;
      int parentIndex                = 0;
      int pos                        = 0;
      DefaultListModel mdlList       = null;
      int[] dellist                  = null;
      int cntNodes                   = 0;
      int parentTag                  = -1;
      TRecord delFormatRecord        = null;
      int findMaxPos                 = 0;
      boolean delLast                = false;
      int delFilePos                 = -1;
      
      tpn = treCDR.getSelectionPaths();
      if (activeFormat.recordParent>=0 && activeFormat.recordLevel>=0) {     //wenn Parent und Tree vorhanden dann Parent besorgen
          delFormatRecord = activeFormat.Records.get(activeFormat.recordParent);
          parentTag = delFormatRecord.Tags[activeFormat.rowLevel - 1];
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {

          for (TreePath treePath : tpn) {
                                                                        
              tne = (DefaultMutableTreeNode)treePath.getLastPathComponent();
              tnp = (DefaultMutableTreeNode)tne.getParent();
              if (tnp != null) {
                  //Berechtigungen wegen Vaeter checken
                  nodeRecord = (TShowRecord)tne.getUserObject();
                  if (nodeRecord.formatIndex != -1) {
                      formatRecord = activeFormat.Records.get(nodeRecord.formatIndex);
                      if (formatRecord.Tags.length == activeFormat.rowLevel+1   //ein Record (wie parent) der maximals so tief sein darf
                          && (parentTag==-1 || formatRecord.Tags[activeFormat.rowLevel - 1] == parentTag)) {
                          findMaxPos = 1;
                      } else if (formatRecord.Tags.length < activeFormat.rowLevel + 1) {   //ein uebergeordneter Record
                          boolean parentNode = true;
                          for(int i=0;i<formatRecord.Tags.length;i++) {
                              if (formatRecord.Tags[i]!=delFormatRecord.Tags[i]) parentNode = false;
                          }
                          if (parentNode) {
                              tna = tnp.getPath();
                              if (tna.length > 1) {
                                  if (((DefaultMutableTreeNode)tmlCDR.getRoot()).getIndex(tna[1]) == ((DefaultMutableTreeNode)tmlCDR.getRoot()).getChildCount()-1
                                      && viewPos < viewMax
                                      && tnp.getIndex(tne) == tnp.getChildCount()-1) {
                                      delFilePos = nodeRecord.formatIndex;
                                  }
                                  findMaxPos = 1;                         //Filemarke muss bei findmaxpos unbedingt zurueckgesetzt werden
                              }
                          }
                      }
                      tnp.remove(tne);
                      if (delNode == null) delNode = tnp;
                      editedRecords = true;                                                       //Wenn Reocrds zu loeschen sind
                  } else {                                                                        //einen Index loeschen
                      parentIndex = tnp.getIndex(tne);
                      if (parentIndex == tnp.getChildCount()-1 && viewPos < viewMax) {               //loeschen des letzten Index
                          delLast = true;
                      }
                      //Test ob letzer Index auf Datei mit letztem Record 
                      pos = 0;
                      for(int i=0;i<altFilePos.size();i++) {
                          if (altFilePos.get(i).intValue() == viewPos) pos++;
                      }
                      if (pos < tnp.getChildCount()) parentIndex--;
                      // Wenn Index von Node kleiner alsletzter Index dann Elemente in lstFiles loeschen
                      pos = 0;
                      for(int i=0;i<altFilePos.size();i++) {
                          if (altFilePos.get(i).intValue() == viewPos) {
                              if (parentIndex == pos) {
                                  altFilePos.remove(i);
                                  mdlList = (DefaultListModel)lstFiles.getModel();
                                  mdlList.remove(i);
                              } else {
                                  pos++;
                              }
                          }
                      }
                      tnp.remove(tne);
                      editedRecords = true;                                                       //Wenn Index zu loeschen sind
                      findMaxPos = 1;
                  }
                  findPos = -1;                                                   //Find-Positionen loeschen weil neue Parameter
                  findFilePos = 0;
              }
              tne = null;
              tnp = null;
          }
          
          if (delLast) delFilePos = -1;
          if (findMaxPos != 0) {
              SaveDeletePage(delLast, delFilePos);
              //Datei neu Einlesen
              LoadPage();
              //Aktionen setzen wenn keine weitere Position vorhanden
              if (viewPos>=viewMax) actNext.setEnabled(false);
          }
                                                                        //Aktionen setzen
          if (tneRoot.getChildCount()==0) {
              actSave.setEnabled(false);
              actSaveas.setEnabled(false);
              if (!replaceMod) actSaveasbinary.setEnabled(false);
              actExport.setEnabled(false);
              actFind.setEnabled(false);
              actReplace.setEnabled(false);
              actLast.setEnabled(false);
              actFirst.setEnabled(false);
              actGoto.setEnabled(false);
          }
          tmlCDR.nodeStructureChanged((TreeNode)tmlCDR.getRoot());
          if (delNode != null) {
              TreePath treePath = new TreePath(delNode.getPath());
              treCDR.expandPath(treePath);
              treCDR.scrollPathToVisible(treePath);
          } 
          expandMainFields();
      } catch (Exception e) {e.printStackTrace();}
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  private void FindCDR() {

      boolean modal = true;
      TParameter prmFind = null;
      String title = "Find Mode";
      TFormat oldFormat = activeFormat;
      
      //nur bei geladenem loader im normalen Mode ist kein modaler Dialog notwendig
      if (actFile.isEnabled()) {
          modal = false;
          title = "Find";
      }

      FindDialog dlgFind = new FindDialog(this, title, modal);
      if (findRecords != null) {
          dlgFind.setFindFormat(activeFormat.Name);
          dlgFind.addTFinds(findRecords);
      }
      dlgFind.setLocationRelativeTo(this);
      dlgFind.show();
      if (dlgFind.retFind) {
          //Parameter und Firstrecord bestimmen
          prmFind = dlgFind.CreateParameter();
          findRecords = null;
          findRecords = dlgFind.CreateFindRecords();
      }
      if (modal) {
          dlgFind.dispose();
          if (activeFormat != oldFormat) replaceRecords = null;      //wenn neues format auch replace loeschen
          if (prmFind != null && modal) {
              replaceMod = false;
              DecodeFiles(prmFind, findRecords);
          }
      }
  }

  private void ReplaceCDR() {

      boolean modal = true;
      TParameter prmReplace = null;
      String title = "Replace Mode";

      //nur bei geladenem loader im normalen Mode ist kein modaler Dialog notwendig
      if (actFile.isEnabled()) {
          modal = false;
          title = "Replace";
      }

      ReplaceDialog dlgReplace = new ReplaceDialog(this, title, modal);
      if (findRecords != null) {
          dlgReplace.setFindFormat(activeFormat.Name);
          dlgReplace.addTFinds(findRecords);
          dlgReplace.addTReplace(replaceRecords);
      }
      dlgReplace.setLocationRelativeTo(this);
      dlgReplace.show();
      if (dlgReplace.retFind) {
          //Parameter und Firstrecord bestimmen
          prmReplace = dlgReplace.CreateParameter();
          findRecords = null;
          findRecords = dlgReplace.CreateFindRecords();
      }
      if (modal) dlgReplace.dispose();
      if (prmReplace != null && modal) {
          replaceMod = true;
          DecodeFiles(prmReplace, findRecords);
      }
  }

  private void LoadSearchDefinitions() {
      BufferedReader rdrText        = null;
      String line                   = null;
      String Name                   = null;
      String Format                 = null;
      TSearch search                = null;
      String Records                = null;
      int RecordCount               = 0;
      int RecordZits                = 0;
      String Record                 = null;
      String aRecord                = null;
      String RecordName             = null;
      int TagCount                  = 0;
      int TagZits                   = 0;
      int ChPos                     = 0;
      int aTagInt                   = 0;

      altSearch.clear();
      try {
          rdrText = new BufferedReader(new FileReader(cfgDir+File.separator+"search.lst"));
          while ((line = rdrText.readLine()) != null) {
              Name = line.substring(0, line.indexOf('{'));
              Format = line.substring(line.indexOf('{')+1,line.indexOf('}'));
              search = new TSearch(Name, Format);
              Records = line.substring(line.indexOf('}') + 1);
              RecordCount = Records.length();
              RecordZits = 0;
              for(int i=0;i<RecordCount;i++) {
                  if (Records.charAt(i)=='|') RecordZits++;
              }
              RecordZits++;
              search.Records = new TSearchRecord[RecordZits];
              for(int i=0;i<RecordZits;i++) {
                  ChPos = Records.lastIndexOf('|')+1;
                  if (ChPos>0) {
                      Record = Records.substring(ChPos);
                  } else Record = Records;
                  aRecord = Record.substring(Record.indexOf('[')+1,Record.indexOf(']'));
                  RecordName = Record.substring(Record.indexOf(']')+1);
                  search.Records[i] = new TSearchRecord(RecordName);
                  TagZits = 0;
                  TagCount = aRecord.length();
                  for (int i2=0; i2<TagCount; i2++) {
                      if (aRecord.charAt(i2)=='.') TagZits++;
                  }
                  search.Records[i].Tags = new int[TagZits+1];
                  TagZits = 0;
                  do {
                      ChPos = aRecord.indexOf('.');
                      if (ChPos != -1) aTagInt = Integer.parseInt(aRecord.substring(0,ChPos));
                      else aTagInt = Integer.parseInt(aRecord);
                      search.Records[i].Tags[TagZits] = aTagInt;
                      TagZits++;
                      if (ChPos != -1) aRecord = aRecord.substring(ChPos+1);
                  } while (ChPos != -1);
                  ChPos = Records.lastIndexOf('|');
                  if (ChPos != -1) Records = Records.substring(0,ChPos);
              }
              altSearch.add(search);
          }
          rdrText.close();
      } catch (Exception e) {
          showErrorMessage("Error when loading the search definition file !", e);
          e.printStackTrace();
      }
  }

  private void SaveSearchDefinitions() {
      BufferedWriter wrtText        = null;
      StringBuffer line             = new StringBuffer();
      TSearch search                = null;
      int SearchCount               = 0;
      int RecordCount               = 0;
      int TagCount                  = 0;

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {
          wrtText = new BufferedWriter(new FileWriter(cfgDir+File.separator+"search.lst"));
          SearchCount = altSearch.size();
          for(int i=0;i<SearchCount;i++) {
              line.setLength(0);
              search = altSearch.get(i);
              line.append(search.Name);
              line.append("{");
              line.append(search.Format);
              line.append("}");
              RecordCount = search.Records.length;
              for(int i2=0;i2<RecordCount;i2++) {
                  if (i2 != 0) line.append("|");
                  TagCount = search.Records[i2].Tags.length;
                  line.append("[");
                  for(int i3=0;i3<TagCount;i3++) {
                      if (i3 < TagCount-1) line.append(Integer.toString(search.Records[i2].Tags[i3])+".");
                      else line.append(Integer.toString(search.Records[i2].Tags[i3]));
                  }
                  line.append("]" + search.Records[i2].Name);
              }
              wrtText.write(line.toString());
              wrtText.newLine();
        }
         wrtText.close();
      } catch (Exception e) {
          showErrorMessage("Error when saving the search definition file !", e);
          e.printStackTrace();
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public class TStatusBar extends JPanel implements ActionListener {
    private JLabel lab;
    private JLabel labRecords;
    private JProgressBar pbr;
    private JButton but;

    public TStatusBar(int minimum, int maximum) {
        setLayout(new GridBagLayout());
        // Positionsobjekt
        GridBagConstraints c = new GridBagConstraints();
        lab = new JLabel();
        addGBComponent(c,this,lab,0,0,1,1,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
        //Label fuer Recordanzeige
        labRecords = new JLabel("0");
        labRecords.setHorizontalAlignment(JLabel.RIGHT);
        Border border = BorderFactory.createLoweredBevelBorder();
        labRecords.setBorder(border);
        labRecords.setPreferredSize(new Dimension(50,22));
        labRecords.setMinimumSize(new Dimension(50,22));
        addGBComponent(c,this,labRecords,1,0,1,1,0.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
        //Stopknopf und Fortschrittanzeiger erzeugen
        but = new JButton("Stop",(Icon)hteIcons.get("stop.png"));
        but.setPreferredSize(new Dimension(78,22));
        but.setMinimumSize(new Dimension(78,22));
        but.setEnabled(false);
        but.addActionListener(this);
        addGBComponent(c,this,but,2,0,1,1,0.0,1.0,GridBagConstraints.VERTICAL,GridBagConstraints.CENTER);
        pbr = new JProgressBar(minimum,maximum);
        pbr.setPreferredSize(new Dimension(150,22));
        pbr.setMinimumSize(new Dimension(150,22));
        addGBComponent(c,this,pbr,3,0,1,1,0.0,1.0,GridBagConstraints.VERTICAL,GridBagConstraints.CENTER);
    }

    //Knopf Stop wurde gendrueckt
    public void actionPerformed(ActionEvent e) {
        stopDecoding = true;
        stopEncoding = true;
    }

    public int getMaximum() {
        return pbr.getMaximum();
    }
    
    public void setMaximum(int max) {
        pbr.setMaximum(max);
    }

    public int getMinimum() {
        return pbr.getMinimum();
    }

    public void setMinimum(int min) {
        pbr.setMinimum(min);
    }

    public int getValue() {
        return pbr.getValue();
    }

    public void setValue(int val) {
        pbr.setValue(val);
    }

    public void setStringPainted(boolean flg) {
        pbr.setStringPainted(flg);
    }

    public String getText() {
        return lab.getText();
    }
    
    public void setText(String txt) {
        if (!lab.getText().equals(txt)) lab.setText(txt);
    }

    public void setButtonEnabled(boolean flg) {
        but.setEnabled(flg);
    }

    public void setRecordText(String txt) {
        labRecords.setText(txt);
    }

    public String getRecordText() {
        return labRecords.getText();
    }
  }

  public class DateCellRenderer extends DefaultTableCellRenderer {
      public DateCellRenderer() {super();}
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          return super.getTableCellRendererComponent(table, ((Date)value).toLocaleString(), isSelected, hasFocus, row, column);
      }
  }

  public class TFileTableModel extends AbstractTableModel  {
      private String[] colNames = {"", "Name", "Date", "Size"};
      private Vector<Object[]> rows = new Vector<Object[]>();

      public void addRow (Object[] row) {
          rows.addElement(row);
          fireTableRowsInserted(rows.size()-1, rows.size()-1);
      }

      public void removeRow(int row) {
          rows.removeElementAt(row);
          fireTableRowsDeleted(row, row);
      }

      public void removeRow(Object row) {
          int pos = rows.indexOf(row);
          rows.remove(row);
          fireTableRowsDeleted(pos, pos);
      }

      public Object getRow(int row) {
          return rows.get(row);
      }

      public Class getColumnClass(int col) {
          if (col == 0) return hteIcons.get("sftp.png").getClass();
          if (getValueAt(0, col) == null) return Object.class.getClass();
          else return getValueAt(0, col).getClass();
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

      public Object getValueAt(int row, int col) {
          if (col <= 3 && row < rows.size()) return rows.get(row)[col];
          else return null;
      }

      public void setValueAt(Object value, int row, int col) {
          if (col <= 3 && row < rows.size()) {
              rows.get(row)[col] = value;
              fireTableCellUpdated(row,col);
          }
      }
  }

  private void ApplicationClose() {
      
      deleteTempFiles();
      SaveSearchDefinitions();
      SaveSumDefinitions();
      SaveOption();
      SaveFileList();
      jsch = null;
      System.exit(0);
  }
 }
