import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener,ChangeListener,MouseListener,TreeSelectionListener,KeyListener
{
   private String inputDir=null;                         // Start directory for local files
   private String picDir=null;                           // Where pictures are kept
   private TFormat activeFormat=null;                       // The active table/formats
   private ArrayList<TFtpConnection> altFtp=new ArrayList<>();         // All FTP signatures
   private ArrayList<TSftpConnection> altSftp=new ArrayList<>();       // All SFTP signatures
   private Hashtable hteRemote=new Hashtable();           // Remote paths..
   private JTabbedPane pteCDR=null;                       // The tab pane that holds the two tabs
   private TFileTableModel tmlFile=null;                  // Table model that holds the files
   private JTable tabFile=null;                           // The table with the files
   private JTree treCDR=null;
   private JList lstFiles=null;
   private DefaultMutableTreeNode tneRoot=null;
   private JPopupMenu pmuCDR=null;                        // The popup menu
   private Action actViewText=null;                       // View as text..
   private Action actAdd=null;
   private Action actAddsub=null;
   private Action actEdit=null;
   private Action actDelete=null;
   private Action actFind=null;
   private Action actReplace=null;
   private Action actCDR=null;
   private Action actFile=null;
   private Action actDeselectAll=null;
   private Action actPrev=null;
   private Action actNext=null;
   private int viewPos=0;                                 // Currently shown page
   private int viewMax=0;
   private boolean editedRecords=false;                 // Check if Records are edited..
   private Hashtable<String,ImageIcon> hteIcons=new Hashtable<>(); // All the icons.. 
   private ArrayList<Integer> altFilePos=new ArrayList<>();  // Positioning in Jlist..
   private boolean setGotoFile=true;                    // Whether selecting in the file list jumps to the file

   // inner Classes..

 class TRecord
 {
  String Name=null;
  Object Type=null;
  String recordType="";
  Method Decode=null;                                 // The Method to execute..
  Method Encode=null;
  int[] Tags=null;
  int tagType=0;
  String allName=null;
  int recordIndex=-1;
  
  TRecord(String Name,Object Type,String recordType)
  {
   this.Name=Name;
   this.Type=Type;
   this.Tags=null;
   this.recordType=recordType;
  }
 }

 class TShowRecord                                    // Used to show the various Records 
 {
  String Name=null;                                   // The name of the record..
  String Value=null;                                  // The Value
  int formatIndex=-1;                                 // The index inside the TFormat->Records TRecord
  int type=0;                                         // The type...
  long fileIndex=-1;                                  // The file Index..

  TShowRecord(String Name,String Value,int formatIndex,int type)
  {
   this.Name=Name;
   this.Value=Value;
   this.formatIndex=formatIndex;
   this.type=type;
  }
  
  TShowRecord(String Name,String Value,int formatIndex,int type,long fileIndex)
  {
   this.Name=Name;
   this.Value=Value;
   this.formatIndex=formatIndex;
   this.type=type;
   this.fileIndex=fileIndex;
  }
 }

 class TParameter                                     // Parameters for decoding files
 {

   int Zip,From,To;
   boolean Deleting;
   
   TRecord[] Records;
   
   public TParameter(int Zip,int From,int To,boolean Deleting)
   {
    this.Zip=Zip;
    this.From=From;
    this.To=To;
    this.Deleting=Deleting;
   }
 }
  
 class TFtpConnection                               // FTP connection..
 {
  public String Name=null;
  public String Server=null;
  public String Username=null;
  public String Password="";
  public int Port=21;
  
  public TFtpConnection(String Name,String Server,String Username)
  {
   this.Name=Name;this.Server=Server;this.Username=Username;
  }

  public TFtpConnection(String Name,String Server,String Username,int Port)
  {
   this.Name=Name;this.Server=Server;this.Username=Username;this.Port=Port;
  }
 }

 class TSftpConnection                                         // Sftp connection..
 {
  public String Name=null;
  public String Server=null;
  public String Username=null;
  public int Port=22;
  public String Password="";

  public TSftpConnection(String Name,String Server,String Username)
  {
   this.Name=Name;this.Server=Server;this.Username=Username;
  }

  public TSftpConnection(String Name,String Server,String Username,int Port)
  {
   this.Name=Name;this.Server=Server;this.Username=Username;this.Port=Port;
  }
 }

 public void keyTyped(KeyEvent e)
 {
 }
 
 public void keyPressed(KeyEvent e)
 {
  if (e.getKeyCode()==KeyEvent.VK_DELETE&&actCDR.isEnabled())
   DeleteFile();
  if (e.getKeyCode()==KeyEvent.VK_DELETE&&actFile.isEnabled()&&treCDR.getSelectionCount()>0)
   DeleteTreeNodes();
 }

 public void keyReleased(KeyEvent e)
 {
 }

 public void mousePressed(MouseEvent e)
 {
  ShowPopup(e);
 }   
  
 public void mouseReleased(MouseEvent e)
 {
  ShowPopup(e);
 }

 public void mouseClicked(MouseEvent e)
 {
  // 2 times Click..
  if (e.getClickCount()==2&&actFile.isEnabled()&&treCDR.getSelectionCount()>0)
   EditTreeNodes();
   
  if (e.getClickCount()==2&&!actFile.isEnabled())
  {
   ViewDialog dlViews;
   TParameter Parameter=null;

   if (tabFile.getSelectedRows().length>0)
   {
    dlViews=new ViewDialog(this);
    dlViews.setLocationRelativeTo(this);
    dlViews.show();

    if (dlViews.retOK)
     Parameter=dlViews.CreateParameter();

    dlViews.dispose();dlViews=null;
 
    if (Parameter!=null)
     DecodeFiles(Parameter,null);
   }
   else
    JOptionPane.showMessageDialog(this,"No file is selected !","Warning",JOptionPane.WARNING_MESSAGE);
  }
 }

 public void mouseExited(MouseEvent e)
 {
 }

 public void mouseEntered(MouseEvent e)
 {
 }

 private void ShowPopup(MouseEvent e)
 {
  if (e.isPopupTrigger())
  {
   pmuCDR.show(e.getComponent(),e.getX(),e.getY());
  }
 }

 public void valueChanged(ListSelectionEvent e)
 {
   if (e.getSource()==lstFiles)
   {
    int pos,files;

    if (!setGotoFile)
	 return;

    pos=lstFiles.getSelectedIndex();
	
    if (pos!=-1&&pos<altFilePos.size())
    {
     files=((Integer)altFilePos.get(pos)).intValue();
     
     if (files==viewPos)                                 // Already set..
     {
	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  GoToFile();
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	  return;
     }     
	 
	 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 
     if (editedRecords)
      SavePage();
     editedRecords=false;
     viewPos=files;
     LoadPage();
     GoToFile();

     if (viewPos==0)
      actPrev.setEnabled(false);
     else
      actPrev.setEnabled(true);

     if (viewPos>=viewMax)
      actNext.setEnabled(false);
     else
      actNext.setEnabled(true);

	 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
   }
   else
   if (e.getSource()==treCDR)
   {
	;                                                 // Nothing to do for the tree
   }
   else
   {
    if (e.getValueIsAdjusting())
     return;

    if (((ListSelectionModel)e.getSource()).isSelectionEmpty())
    {
     actDelete.setEnabled(false);actCDR.setEnabled(false);actFind.setEnabled(false);actReplace.setEnabled(false);
     actViewText.setEnabled(false);actDeselectAll.setEnabled(false);
    }
    else
    {
     actDelete.setEnabled(true);actCDR.setEnabled(true);actFind.setEnabled(true);actReplace.setEnabled(true);
     actViewText.setEnabled(true);actDeselectAll.setEnabled(true);
    }
   } 
 }

 public void valueChanged(TreeSelectionEvent e)
 {
   if (e.getSource()==treCDR)
   {
    if (treCDR.getSelectionCount()>0&&activeFormat!=null)
    {
     actAdd.setEnabled(true);actAddsub.setEnabled(true);actEdit.setEnabled(true);actDelete.setEnabled(true);
     actViewText.setEnabled(true);actDeselectAll.setEnabled(true);
     TreePath tpnPath=null;
     DefaultMutableTreeNode tneTest=null;
     TShowRecord rcdParent;
     TRecord rcdTest=null;
     int test=-1;

     tpnPath=(TreePath)e.getNewLeadSelectionPath();
     tneTest=(DefaultMutableTreeNode)tpnPath.getLastPathComponent();
     rcdParent=(TShowRecord)tneTest.getUserObject();

     if (rcdParent.formatIndex!=-1)
     {
      rcdTest=(TRecord)activeFormat.Records.get(rcdParent.formatIndex);

      if (activeFormat.recordParent>=0&&activeFormat.recordLevel>=0)                // Always a child Level
       test=((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.rowLevel-1];
      else
       test=-1;

      if (rcdTest.Tags.length==(activeFormat.rowLevel+1)                        // The Level mark
          &&(test==-1||rcdTest.Tags[activeFormat.rowLevel-1]==test))            // Parent test
      {
       if (treCDR.isExpanded(tpnPath))
        expandAllNodes(treCDR,tpnPath,false);
       else
        expandAllNodes(treCDR,tpnPath,true);
      }
     }
    }
    else
    {
     actAdd.setEnabled(false);actAddsub.setEnabled(false);actEdit.setEnabled(false);actDelete.setEnabled(false);
     actViewText.setEnabled(false);actDeselectAll.setEnabled(false);
    }
   }
 }
 
 public void stateChanged(ChangeEvent e)
 {
  if (pteCDR.getSelectedIndex()==0)
  {
   actAdd.setEnabled(true);actAddsub.setEnabled(false);actEdit.setEnabled(false);actFile.setEnabled(false); 
   
   if (tabFile.getSelectedRows().length>0)
   {
    actDelete.setEnabled(true);actCDR.setEnabled(true);actFind.setEnabled(true);actReplace.setEnabled(true);
	actViewText.setEnabled(true);actDeselectAll.setEnabled(true);
   }
   else
   {
    actDelete.setEnabled(false);actCDR.setEnabled(false);actFind.setEnabled(false);actReplace.setEnabled(false);
	actViewText.setEnabled(false);actDeselectAll.setEnabled(false);
   }
  }
  else
  {
   if (treCDR.getSelectionCount()>0&&activeFormat!=null)
   {
    actEdit.setEnabled(true);actDelete.setEnabled(true);actAdd.setEnabled(true);actAddsub.setEnabled(true);
	actViewText.setEnabled(true);actDeselectAll.setEnabled(true);
   }
   else
   {
	actEdit.setEnabled(false);actDelete.setEnabled(false);actAdd.setEnabled(false);actAddsub.setEnabled(false);
	actViewText.setEnabled(false);actDeselectAll.setEnabled(false);
   }
   
   actCDR.setEnabled(false);
   if (tneRoot.getChildCount()==0)
   {
    actFind.setEnabled(false);actReplace.setEnabled(false);
   }
   else
   {
    actFind.setEnabled(true);actReplace.setEnabled(true);
   }
   actFile.setEnabled(true);
  }
 } 

 public ImageIcon getIcon(String Name)
 {
  return (ImageIcon)hteIcons.get(Name);
 }

 public String getIconDir(){return picDir;}
 public TFileTableModel getFileTableModel(){return tmlFile;}
 public Hashtable getRemoteValues(){return hteRemote;}

 private void SelectAllFiles()
 {
  tabFile.setRowSelectionInterval(0,tabFile.getRowCount()-1);
 }
 
 private void SelectAllRecords()
 {
  int pos=0;
  int[] indexes=new int[256];
  int children=0;
  TreePath tpnPath=null;

  if (JOptionPane.showConfirmDialog(this,"Are you sure that you want to select all fields ? This could take long time !","Select all Fields",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION)
   return;

  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  try
  {
   DefaultMutableTreeNode tneTest=tneRoot;
   
   pos=0;
   indexes[pos]=0;
   children=tneRoot.getChildCount();

   while (indexes[pos]<children)                 // Some Records..
   {
    do
    {
     if (tneTest==tneRoot)
     {
      tneTest=(DefaultMutableTreeNode)tneRoot.getChildAt(indexes[pos]);
      tpnPath=new TreePath(tneTest.getPath());
      treCDR.addSelectionPath(tpnPath);
      pos++;indexes[pos]=0;
     }

     if (tneTest.getChildAt(indexes[pos]).getChildCount()>0)
     {
      tneTest=(DefaultMutableTreeNode)tneTest.getChildAt(indexes[pos]);
      tpnPath=new TreePath(tneTest.getPath());
      treCDR.addSelectionPath(tpnPath);
      pos++;indexes[pos]=0;
     }
     else
     {
      tpnPath=new TreePath(((DefaultMutableTreeNode)tneTest.getChildAt(indexes[pos])).getPath());
      treCDR.addSelectionPath(tpnPath);
      indexes[pos]++;
     }

     do
     {
      if (tneTest==tneRoot)
       break;
      if (tneTest.getChildCount()>indexes[pos])
       break;
      tneTest=(DefaultMutableTreeNode)tneTest.getParent();pos--;indexes[pos]++;
     }
     while (true);
    }
    while (tneTest!=tneRoot);
   }
  }
  catch(Exception cke)
  {
   cke.printStackTrace();
  }
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 }

 private void DeselectAllFiles()
 {
  tabFile.removeRowSelectionInterval(0,tabFile.getRowCount()-1);
 }

 private void DeselectAllRecords()
 {
  treCDR.clearSelection();
 }

 private void ViewFiles()
 {
  StringBuffer SB=new StringBuffer();
  int[] sel=tabFile.getSelectedRows();
  int pos,pMax=sel.length;

  if (pMax==0)
   return;

  for(pos=0;pos<pMax;pos++)
  {
   SB.append((String)tabFile.getValueAt(sel[pos],1));SB.append("\t");
   SB.append(((Date)tabFile.getValueAt(sel[pos],2)).toString());SB.append("\t");
   SB.append(((Long)tabFile.getValueAt(sel[pos],3)).toString());SB.append("\r\n");
  }

  TextDialog dialog=new TextDialog(this,"View as Text",SB.toString());
  sel=null;SB=null;
  dialog.setLocationRelativeTo(this);
  CDRView.showAsModal(dialog,this);

  dialog.dispose();dialog=null;
 }

 private void ViewRecords()
 {
  StringBuffer SB=new StringBuffer();
  TreePath[] tpnPath=null;
  DefaultMutableTreeNode tneTest,tneRoot;
  TShowRecord rcdParent;
  int pos=0,indexes[]=null;
  int pMax;                     // Number of selected paths
  int tiefe=256,deepest=0;      // "deepest" is a boolean-in-int
  int children=0;

  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  try
  {
   tpnPath=treCDR.getSelectionPaths();

   if (activeFormat.Type==0)
   {
   indexes=new int[256];
   tneTest=null;pMax=tpnPath.length;

   pos=0;
   tneRoot=this.tneRoot;
   indexes[pos]=0;
   children=this.tneRoot.getChildCount();

   while (indexes[pos]<children)                 // Some Records..
   {
    do
    {
     if (tneRoot==this.tneRoot)                // depth is only increased here..
     {
      tneTest=(DefaultMutableTreeNode)this.tneRoot.getChildAt(indexes[pos]);
      tneRoot=tneTest;
      for(int index=0;index<pMax;index++)
      {
       if (tneTest.equals((DefaultMutableTreeNode)tpnPath[index].getLastPathComponent()))
        if (tiefe>pos)       // selected node higher up than the current one
        {
         deepest=1;tiefe=pos;
         break;
        }
      }
      if (deepest==1)
      {
       rcdParent=(TShowRecord)tneTest.getUserObject();SB.append(rcdParent.Name);SB.append("\t");
       if (rcdParent.Value!=null)
        SB.append(rcdParent.Value);
       SB.append("\r\n");
      }
      pos++;indexes[pos]=0;
     }

     if (tneRoot.getChildCount()>0)
     {
      if (tneRoot.getChildAt(indexes[pos]).getChildCount()>0)
      {
       tneTest=(DefaultMutableTreeNode)tneRoot.getChildAt(indexes[pos]);
       tneRoot=tneTest;
       for(int index=0;index<pMax;index++)
       {
        if (tneTest.equals((DefaultMutableTreeNode)tpnPath[index].getLastPathComponent()))
         if (tiefe>pos)       // selected node higher up than the current one
         {
          deepest=1;tiefe=pos;
          break;
         }
       }
       if (deepest==1)
       {
        for(int index=0;index<pos;index++)
         SB.append("\t");
        rcdParent=(TShowRecord)tneTest.getUserObject();SB.append(rcdParent.Name);SB.append("\t");
        if (rcdParent.Value!=null)
         SB.append(rcdParent.Value);
        SB.append("\r\n");
       }
       pos++;indexes[pos]=0;
      }
      else
      {
       tneTest=(DefaultMutableTreeNode)tneRoot.getChildAt(indexes[pos]);
       for(int index=0;index<pMax;index++)
       {
        if (tneTest.equals((DefaultMutableTreeNode)tpnPath[index].getLastPathComponent()))
         if (tiefe>pos)       // selected node higher up than the current one
         {
          deepest=1;tiefe=pos;
          break;
         }
       }
       if (deepest==1)
       {
        for(int index=0;index<pos;index++)
         SB.append("\t");
        rcdParent=(TShowRecord)tneTest.getUserObject();SB.append(rcdParent.Name);SB.append("\t");
        if (rcdParent.Value!=null)
         SB.append(rcdParent.Value);
        SB.append("\r\n");
       }
       indexes[pos]++;tneTest=null;
      }
     }

     do
     {
      if (tneRoot==this.tneRoot)
       break;
      if (tneRoot.getChildCount()>indexes[pos])
       break;
      tneRoot=(DefaultMutableTreeNode)tneRoot.getParent();pos--;indexes[pos]++;
      if (pos==tiefe)        // left the selected subtree
      {
       deepest=0;tiefe=256;
      }
     }
     while (true);
    }
    while (tneRoot!=this.tneRoot);                // through the root..
   }                                    // end of iterating through the root..
   }
  }
  catch(Exception cke)
  {
   cke.printStackTrace();
  }
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  TextDialog dialog=new TextDialog(this,"View as Text",SB.toString());
  dialog.setLocationRelativeTo(this);
  CDRView.showAsModal(dialog,this);

  dialog.dispose();dialog=null;
 }

 private void OpenFile()
 {
  String directory;
  JFileChooser dlgOpen=new JFileChooser(inputDir);
  dlgOpen.setMultiSelectionEnabled(true);
  dlgOpen.setDialogTitle("Add Local File");
  dlgOpen.setApproveButtonText("Add");

  if (dlgOpen.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
  {
   boolean found;
   int pos,all,rows;
   long size;
   Date date;
   File[] inputs=dlgOpen.getSelectedFiles();
   
   pos=0;all=inputs.length;
   while (pos<all)
   {
    size=inputs[pos].length();
    date=new Date(inputs[pos].lastModified());
	
	found=false;rows=tmlFile.getRowCount();
	directory=((File)inputs[pos]).getAbsolutePath();
    for(int index=0;index<rows;index++)
     if (directory.equals((String)tmlFile.getValueAt(index,1)))
      found=true;

	if (found==false)
	 tmlFile.addRow(new Object[]{null,directory,date,new Long(size)});	 
	 		
    pos++;
   }
   all=0;
   
   date=null;
  }

  dlgOpen=null;
 }

 private void OpenFTPFile()
 {
  FtpDialog dlgFtp;
  TFtpConnection[] saved=null;
  int pos,max,pMax;

  max=altFtp.size();
  if (max!=0)
  {
   saved=new TFtpConnection[max];
   for(pos=0;pos<max;pos++)
    saved[pos]=(TFtpConnection)altFtp.get(pos);
  }

  dlgFtp=new FtpDialog(this,"FTP Dialog",saved,this);
  dlgFtp.setLocationRelativeTo(this);
  dlgFtp.setVisible(true);

  if (dlgFtp.ftpAccount!=null)
  {
   pMax=dlgFtp.ftpAccount.length;
   for(pos=0;pos<pMax;pos++)
    if (dlgFtp.ftpAccount[pos].Password!=null&&dlgFtp.ftpAccount[pos].Password.length()>0) // Save only logged ones..
	{
	 altFtp.set(pos,dlgFtp.ftpAccount[pos]);
   }
  }

  dlgFtp=null;
 }

 private void OpenSFTPFile()
 {
  SftpDialog dlgSftp;
  TSftpConnection[] saved=null;
  int pos,max,pMax;

  max=altSftp.size();
  if (max!=0)
  {
   saved=new TSftpConnection[max];
   for(pos=0;pos<max;pos++)
    saved[pos]=(TSftpConnection)altSftp.get(pos);
  }


  dlgSftp=new SftpDialog(this,"SFTP Dialog",saved,this);
  dlgSftp.setLocationRelativeTo(this);
  dlgSftp.setVisible(true);

  if (dlgSftp.sftpAccount!=null)
  {
   pMax=dlgSftp.sftpAccount.length;
   for(pos=0;pos<pMax;pos++)
    if (dlgSftp.sftpAccount[pos].Password!=null&&dlgSftp.sftpAccount[pos].Password.length()>0) // Save only logged ones..
	 altSftp.set(pos,dlgSftp.sftpAccount[pos]);
  }

  dlgSftp=null;
 }
 
}
