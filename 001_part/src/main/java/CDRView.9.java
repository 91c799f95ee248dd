import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener,ChangeListener,MouseListener,TreeSelectionListener,KeyListener
{
  private String tempDir = null;
  private TFormat activeFormat = null;
  private JTree treCDR = null;
  private DefaultTreeModel tmlCDR = null;
  private Action actPrev = null;
  private Action actNext = null;
  private int viewPos = 0;
  private int viewMax = 0;
  private int findPos = -1;
  private int findFilePos = 0;
  private boolean editedRecords = false;
  private boolean replaceMod = false;

    //Klasse in der die Informationen eines Formatierungseintrags abgespeichert werden
class TRecord
  {
  String Name = null;
  Object Type = null;
  String recordType = "";
  Method Decode = null;  
  Method Encode = null;
  int Tags[] = null;
  int tagType = 0;
  String allName = null; 
  int recordIndex = -1;

  TRecord(String recName,Object recType,String rType)
    {
    Name = recName;
    Type = recType;
    Tags = null;
    recordType = rType;
    }
  }
  
  //Klasse in der Anzeigedaten fuer Records abgespeichert werden  
class TShowRecord
  {
  String Name = null;
  String Value = null;
  int formatIndex = -1;
  int type = 0;
  long fileIndex = -1;
  TShowRecord(String shName,String shValue,int Index,int shType)
    {
    Name = shName;
    Value = shValue;
    formatIndex = Index;
    type = shType;
    } 
  TShowRecord(String shName,String shValue,int Index,int shType,long offset)
    {
    Name = shName;
    Value = shValue;
    formatIndex = Index;
    type = shType;
    fileIndex = offset;
    } 
  }
  
class TParameter
  {
  int Zip;
  int From;
  int To;
  boolean Deleting = false;
  TRecord Records[];
  public TParameter(int zip,int from,int to,boolean deleting)
    {
    Zip = zip;
    From = from;
    To = to; 
    Deleting = deleting;
    }
  }

//Klasse, die fuer Werte zum Durchsuchen von CDRs genutzt wird  
class TFind
  {
  boolean Left = false;
  boolean Right = false;
  TSearch Search = null;
  String Value = null;
  int Operator = 0;
  int BoolOperator = 0;

  TFind(boolean left,boolean right,TSearch search,String value,int operator,int boolOperator)
    {
    Left = left;
    Right = right;
    Search = search;
    Value = value;
    Operator = operator;
    BoolOperator = boolOperator;
    }
  }

class  TValid
  {
  
  boolean valid[] = null;
  boolean operator[] = null;
  TSearch search[] = null;
  int boolop = 2;
  int pos = 0;
  int valoperator[] = null;
  String value[] = null;
  
  public TValid(boolean[] validw,boolean[] operatorw,int boolop_,TSearch[] search_)
    {
    valid = validw;
    operator = operatorw;
    boolop = boolop_;
    search = search_;
    valoperator = new int[valid.length];
    value = new String[valid.length];
  
    }
  }
  
class  TReplace
  {
  
  TRecord Record = null;
  String Value = null;


  public TReplace(TRecord record,String val)
    {
    Record = record;
    Value =  val;
    }
  }
  
  
private void ReplaceInCDR(TParameter para, TFind find[], boolean all,TReplace replace[],boolean wrap)
  {
  if (activeFormat == null)
    return;
    
  if (editedRecords)
    {
    SavePage();
    editedRecords = false;
    }
  
  TShowRecord showRecord = null;
  DataInputStream d = null;
  String fieldvalue = null;
  //Wert des zuletzt gelesenen Datensatzeintrags
  String recordvalue = null;
  ArrayList valids = analyzeCondition(find);
 
  int levels[] = new int [find.length];
  treCDR.clearSelection();
  int vpos = viewPos;
  int validPos = 0;
  int vnull = 0;

  int recordlevel = -1;
  TRecord parent = null;    
    if ((activeFormat.recordParent >= 0) && (activeFormat.recordLevel >= 0))
      {
      parent = (TRecord)activeFormat.Records.get(activeFormat.recordParent);
      recordlevel = parent.Tags[activeFormat.rowLevel - 1];
      }
     
  try
    { 

    if (findPos == -1)
      findFilePos = 0;
    while (vpos <= viewMax)
      {
      d = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(vpos))));      
      if (findFilePos > 0)
        d.skipBytes(findFilePos);
      readFields:
      while (d.available() != 0)
        {
        //Dateiposition hinter den zuletzt gelesenen Eintrag setzen
        if (fieldvalue != null)
          {
          findFilePos += fieldvalue.length() + 6;
          if (replaceMod)
            findFilePos += 8;
          }
        byte[] utf8test = new byte[d.readUnsignedShort()];
        d.read(utf8test);
        fieldvalue = new String(utf8test,"UTF-8");
        int fieldindex = d.readInt();
        if (replaceMod)
          d.readLong();
        if (fieldindex == -1)
          continue;
        TRecord fieldformat = (TRecord)activeFormat.Records.get(fieldindex);
        if (fieldformat.Type != null)
          {
          if ((fieldformat.Tags.length == activeFormat.rowLevel + 1) && ((recordlevel == -1) || (fieldformat.Tags[activeFormat.rowLevel - 1] == recordlevel)))
            {
            System.out.println("LEVEL1:" + fieldformat.Name);
            continue;
            }
          //Feldwert gegen die Suchbedingungen pruefen
          for (int ii = 0; ii <= validPos; ii++ )
            {
            TValid w = (TValid)valids.get(ii);
            int wl = w.valid.length;  
            for (int ww = 0; ww < wl; ww++)
              {
              int wl2 = w.search[ww].Records.length;
              
              for (int www = 0; www < wl2; www++)
                {  
                int wl3 = w.search[ww].Records[www].Tags.length;
                boolean onematch = true;
                if (fieldformat.Tags.length >= wl3)
                  {
                  for (int wwww = 0; wwww < wl3; wwww++)
                    {
                    if (w.search[ww].Records[www].Tags[wwww] != -1)
                      if (fieldformat.Tags[wwww] != w.search[ww].Records[www].Tags[wwww])
                        {
                        onematch = false;
                        break;
                        }
                    }
                  } else
                    onematch = false;
                if (onematch)
                  {
                  
                  boolean match = false;
                  switch (w.valoperator[ww])
                     {
                    case 0:
                       if (Long.parseLong(w.value[ww]) == Long.parseLong(fieldvalue))
                         match = true;
                      else 
                        match = false; 
                      break;
                    case 1:
                       if (Long.parseLong(w.value[ww]) != Long.parseLong(fieldvalue))
                         match = true;
                       else 
                         match = false; 
                        break;
                    case 2:
                       long fv = Long.parseLong(w.value[ww]);
                       if (Long.parseLong(fieldvalue) > fv)
                         match = true;
                      else 
                        match = false; 
                       break;
                    case 3:
                      fv = Long.parseLong(w.value[ww]);
                      if (Long.parseLong(fieldvalue) < fv)
                         match = true;
                      else 
                        match = false; 
                       break;
                     case 4:
                      fv = Long.parseLong(w.value[ww]);
                      if (Long.parseLong(fieldvalue) >= fv)
                         match = true;
                      else 
                        match = false; 
                      break;
                     case 5:
                      fv = Long.parseLong(w.value[ww]);
                      if (Long.parseLong(fieldvalue) <= fv)
                         match = true;
                      else 
                        match = false; 
                      break;  
                     case 6:
                      if (w.value[ww].equals(fieldvalue))
                         match = true;
                      else 
                        match = false;
                      break; 
                    case 7:
                      if (fieldvalue.indexOf(w.value[ww]) != -1)
                        match = true;
                      else 
                        match = false;
                        break;
                    case 8:
                      if (!w.value[ww].equals(fieldvalue))
                         match = true;
                      else 
                        match = false;
                      break; 
                    case 9:
                      if (fieldvalue.indexOf(w.value[ww]) == -1)
                        match = true;
                      else 
                        match = false;
                      break;
                     case 10:
                      if (fieldvalue.startsWith(w.value[ww]))
                        match = true;
                      else 
                        match = false;
                      break;
                     case 11:
                      if (fieldvalue.endsWith(w.value[ww]))
                        match = true;
                      else 
                        match = false;
                      break;  
                    case 12:
                      if (!fieldvalue.startsWith(w.value[ww]))
                        match = true;
                      else 
                        match = false;
                      break;
                     case 13:
                      if (!fieldvalue.endsWith(w.value[ww]))
                        match = true;
                      else 
                        match = false;
                      break;   
                    }
                  
                  if (match)
                    w.valid[ww] = true;
                  else
                    w.valid[ww] = false;
                  } 
              }  
              }
            valids.set(ii, w);  
            }
          continue;
          }
        if ((fieldformat.Tags.length == activeFormat.rowLevel + 1) && ((recordlevel == -1) || (fieldformat.Tags[activeFormat.rowLevel - 1] == recordlevel)))  
          {
          //Suchbedingungen fuer den vorherigen Datensatz auswerten
          vnull = 0;  
          for (int ii = 0; ii <= validPos; ii++)
            {
            int vnull2 = 0;
             TValid w2 = (TValid)valids.get(ii);
             TValid w3 = null;
             if (ii > 0)
               w3 = (TValid)valids.get(ii - 1);  
              for (int ww = 0; ww < w2.valid.length; ww++)
                {
                if (w2.valid[ww] && (!w2.operator[ww]) && (vnull2 == 0))
                  vnull2 = 1;
                if ((ww > 0) && w2.valid[ww] && (!w2.operator[ww - 1]) && (vnull2 == 0))
                  vnull2 = 1;
                if ((!w2.valid[ww]) && (w2.operator[ww]))
                  vnull2 = 2;
                if ((ww > 0) && (!w2.valid[ww]) && (w2.operator[ww - 1]))
                  vnull2 = 2;
                }
              if ((w2.boolop != 0) && (vnull2 == 1) && (vnull == 0))
                vnull = 1;
              if ((w3 != null) && (w3.boolop != 0) && (vnull2 == 1) && (vnull == 0))
                vnull = 1;
              if ((w2.boolop == 0) && (vnull2 == 2))
                vnull = 2;
              if ((w3 != null) && (w3.boolop == 0) && (vnull2 == 2))
                vnull = 2;  
              Arrays.fill(w2.valid, false);
            }
          boolean selecting = false;
              
          if (vnull == 1)
            selecting = true;
                
          if ((selecting) && (vpos != viewPos) && (treCDR.getSelectionPath() == null) || ((selecting) && (vpos != viewPos) && (wrap)))
            {
            SavePage();
            editedRecords = false;
            viewPos = vpos;
            LoadPage();
            if (viewPos > 0)
              actPrev.setEnabled(true); 
            else
              actPrev.setEnabled(false);  
            if (viewPos >= viewMax)
              actNext.setEnabled(false);
            else
              actNext.setEnabled(true);
            } 
          if (selecting)
            {
            DefaultMutableTreeNode treenodes = (DefaultMutableTreeNode)tmlCDR.getRoot();
            int number = treenodes.getChildCount();
            
            for (int ii = 0; ii < number; ii++)
              { 
              DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)treenodes.getChildAt(ii);
                            
              //Knoten suchen, unter dem die Datensaetze haengen
              do
                {
                showRecord = (TShowRecord)treenode.getUserObject();
                if (showRecord.formatIndex >= 0)
                  {
                  TRecord formatrecord = (TRecord)activeFormat.Records.get(showRecord.formatIndex);
                  if ((formatrecord.Tags.length == activeFormat.rowLevel + 1) && ((recordlevel == -1) || (formatrecord.Tags[activeFormat.rowLevel - 1] == recordlevel)))
                    {
                    treenode = (DefaultMutableTreeNode)treenode.getParent();
                    if (treenode.getChildCount() < ((DefaultMutableTreeNode)treenode.getParent()).getChildCount())
                      treenode = (DefaultMutableTreeNode)treenode.getParent(); 
                    break;
                    }
                  if ((recordlevel != -1) && (formatrecord.Tags.length == parent.Tags.length) && (formatrecord.Tags[parent.Tags.length - 1] != recordlevel))
                    {
                    treenode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)treenode.getParent()).getChildAfter(treenode);
                    continue;
                    }
                  }
                if (treenode.getChildCount() != 0)
                  {
                  treenode = (DefaultMutableTreeNode)treenode.getChildAt(0);
                  showRecord = null;
                  continue;
                  }
                treenode = null; 
                }
              while (treenode != null);
              if (treenode != null)
                {
                int records = treenode.getChildCount();
                for (int record = 0; record < records; record++)
                  {
                  DefaultMutableTreeNode tnode = (DefaultMutableTreeNode)treenode.getChildAt(record);
                  showRecord = (TShowRecord)tnode.getUserObject();
                  if (showRecord.formatIndex >= 0)
                    {
                    TRecord formatrecord2 = (TRecord)activeFormat.Records.get(showRecord.formatIndex);
                    if (formatrecord2.Tags.length < activeFormat.recordLevel + 1)
                      if (tnode.getChildCount() > 0)
                        {
                        tnode = (DefaultMutableTreeNode)tnode.getChildAt(0);
                        showRecord = (TShowRecord)tnode.getUserObject();
                        formatrecord2 = (TRecord)activeFormat.Records.get(showRecord.formatIndex);
                        } 
                    }
                  if (recordvalue.equals(showRecord.Value))
                    {  
                    //Alle Felder des Datensatzes durchlaufen und ersetzen bzw. loeschen
                    int increment[] = new int[256];
                    int inc = 0;
                    int number2 = tnode.getChildCount();
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tnode.getChildAt(0);
                    DefaultMutableTreeNode nodeb = tnode;
                      do 
                        { 
                        int inc2 = increment[inc];
                        if (inc2 < number2)
                          node = (DefaultMutableTreeNode)nodeb.getChildAt(inc2);
                        while (inc2 < number2)
                          {
                          if (node.getChildCount() > 0)
                            {
                            increment[inc] = inc2 + 1;
                            inc2 = 0;
                            inc++;
                            nodeb = node;
                            node = (DefaultMutableTreeNode)node.getChildAt(inc2); 
                            number2 = nodeb.getChildCount();
                            continue;
                            }
                          else
                            {
                            TShowRecord fieldRecord = (TShowRecord)node.getUserObject();
                            TRecord fieldFormat = (TRecord)activeFormat.Records.get(fieldRecord.formatIndex);   
                            for (int ww = 0; ww < replace.length; ww++)
                              if (fieldFormat == replace[ww].Record)
                                {
                                if (replace[ww].Value.equals("$DEL"))
                                  {
                                  node.removeFromParent();
                                  number2 = nodeb.getChildCount();
                                  if (inc2 < number2)
                                    node = (DefaultMutableTreeNode)nodeb.getChildAt(inc2);
                                  }
                                else
                                  {
                                  replaceValue(fieldRecord,replace[ww],node); 
                                  tmlCDR.reload(node);  
                                  editedRecords = true;
                                  }
                                } 
                            } 
                          inc2++;
                          if (inc2 < number2)
                            node = (DefaultMutableTreeNode)nodeb.getChildAt(inc2);
                          } 
                      nodeb = (DefaultMutableTreeNode)nodeb.getParent();
                      number2 = nodeb.getChildCount();
                      inc--;
                      }
                      while (inc >= 0);
                        
                  TreePath path1 = new TreePath(tnode.getPath());       
                  if (treCDR.getSelectionPath() == null)
                    {
                    treCDR.expandPath(path1);
                    treCDR.scrollPathToVisible(path1);
                    findPos = Integer.parseInt(showRecord.Value);
                    }
                  
                  if  ((treCDR.getSelectionPath() == null) || all || ((wrap) && (vpos == viewMax)))
                    treCDR.addSelectionPath(path1);                  
                  break;
                  }
                }
                if (recordvalue.equals(showRecord.Value))
                  break;
                }
              }
            if ((!all) && (!wrap))
              break readFields;
            }
          Arrays.fill(levels,0);
          validPos = 0;
          recordvalue = fieldvalue;
          }
        }
      d.close();
      vpos++;
      if ((vpos != viewPos) && (treCDR.getSelectionPath() != null) && (!wrap))
        break;
      findFilePos = 0;
      fieldvalue = null;
      }
    treCDR.updateUI();
    } 
    catch (Exception e)
      {
      if (d != null)
        {
        try
          {
          d.close();
          }
          catch (Exception e1){e1.printStackTrace();
          }
        }
      showErrorMessage("Error during searching and replacing in CDR(s) !",e);
      e.printStackTrace();
      }
    valids.clear();
  }
  

public static class RecordDialog extends JDialog implements ActionListener
  {
    private JTextField tfdName = null;
    private JTextField tfdValue = null;
    private JComboBox cbxType = null;  
        
    private final CDRView owner;
     
    public RecordDialog(CDRView cview,JFrame frame, String text)
      {
      super(frame,text,true);
      owner = cview;  
      CreateComponents();
      }

    //Oberflaeche zusammenstellen
    private void CreateComponents()
      {
      setSize(500, 100);
      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
    
    //Labels und Eingabefelder fuer Name, TAG und Typ
      JLabel lblName = new JLabel("Name:");
      addComponent(owner,c, getContentPane(), lblName, 0, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      tfdName = new JTextField();
      addComponent(owner,c, getContentPane(), tfdName, 1, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

      JLabel lblValue = new JLabel(" TAG:");
      addComponent(owner,c, getContentPane(), lblValue, 2, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      tfdValue = new JTextField();
      addComponent(owner,c, getContentPane(), tfdValue, 3, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      JLabel lblType = new JLabel(" Type:");
      addComponent(owner,c, getContentPane(), lblType, 4, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      cbxType = new JComboBox(getRecordTypes(owner));
      cbxType.setSelectedIndex(0);
      addComponent(owner,c, getContentPane(), cbxType, 5, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      
    
    //Buttons zum Bestaetigen/Abbrechen
      JButton btnOK = new JButton("OK");
      btnOK.setMnemonic('O');
      btnOK.setActionCommand("OK");
      btnOK.addActionListener(this);
      addComponent(owner,c, getContentPane(), btnOK, 0, 4, 1, 1, 0.0,0.0, GridBagConstraints.NONE,GridBagConstraints.WEST);
    
      JButton btnCancel = new JButton("Cancel");
      btnCancel.setMnemonic('C');
      btnCancel.setActionCommand("CANCEL");
      btnCancel.addActionListener(this);
      addComponent(owner,c, getContentPane(), btnCancel, 5, 4, 1, 1, 0.0,0.0, GridBagConstraints.NONE,GridBagConstraints.EAST);

      }
     
    //Behandlung von Button-Kommandos
    public void actionPerformed(ActionEvent e)
      {
      if (e.getActionCommand() == "OK")		
        hide();  
      if (e.getActionCommand() == "CANCEL")
        hide();
      }
    
  
    }
  
}
