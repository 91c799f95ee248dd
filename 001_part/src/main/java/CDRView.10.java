import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements
  javax.swing.event.ListSelectionListener,
  javax.swing.event.ChangeListener,
  java.awt.event.MouseListener,
  javax.swing.event.TreeSelectionListener,
  java.awt.event.KeyListener
{
  private TFormat			activeFormat=null;
  private ArrayList<TFormat>			altFormats=null;
  private int					formatIndex=-1;
  private Hashtable<String,ImageIcon>		hteIcons=new Hashtable<>();

  class TFormat {
    String	Name=null;
    String	FileName=null;
    int		Type=0;
    int		rowLevel=-1,recordLevel=-1,recordParent=-1;
    ArrayList<TRecord>	Records;
    ArrayList<TSum>      SumRecords=null;
    TFormat(String name,String fileName,int type) {
      Name=name;
      FileName=fileName;
      Type=type;
      Records=new ArrayList<TRecord>();
    }
  }

  class TRecord {
    String	Name=null;
    Object	Type=null;
    String       recordType="";
    Method	Decode=null;	
    Method	Encode=null;	
    int[]	Tags=null;
    int         tagType=0;
    String      allName=null;
    int         recordIndex=-1;
    TRecord(String name,Object type,String type2) { Name=name; Type=type; Tags=null; recordType=type2; }
  }

  class TParameter {
    int			Zip;
    int			From,To;
    boolean		Deleting;
    TRecord[]		Records;
    public TParameter(int zip,int from,int to,boolean deleting) { Zip=zip; From=from; To=to; Deleting=deleting; }
  }

  class TFind {
    boolean		Left=false,Right=false;
    TSearch		Search=null;
    String		Value=null;
    int			Operator=0;
    int			BoolOperator=0;
    TFind(boolean left,boolean right,TSearch search,String value,int operator,int boolOperator) { Left=left; Right=right; Search=search; Value=value; Operator=operator; BoolOperator=boolOperator; }
  }

  private void validCDR(int[] classTags,String className,DefaultMutableTreeNode nodeParent,DefaultMutableTreeNode nodeClass,int rowIndex,TFind[] searchs,String getVal,int[] findState,ArrayList vecSel,TParameter fltParam)
  {
    Object		getField=null,getVal1=null;
    ArrayList		vecPath=new ArrayList();
    boolean		foundTag=false;
    int			iFound=0;
    int			iRow=rowIndex-1;
    TRecord		record=null;

    // Searching for tag
    int nbElem=activeFormat.Records.size();
    int i;
    for(i=0;i<nbElem;i++) {
      TRecord	elem=(TRecord)activeFormat.Records.get(i);
      if((iRow==(elem.Tags.length-1)) && (elem.Name.equals(className))) {
        iFound=0; foundTag=true;
        for(int j=0;j<iRow;j++) 
          if(elem.Tags[j]!=classTags[j]) {
          foundTag=false; break;
        }
        if(foundTag) {
          iFound=1; break;
        }
      }
    }
    if(iFound==1) {
      record=(TRecord)activeFormat.Records.get(i);
      classTags[iRow]=((int[])record.Tags)[record.Tags.length-1];
    }

    if(iFound==1) {
      int iNbSearch=searchs.length;
      int iLevel=0;
      for(int h=0;h<iNbSearch;h++) {
        if(searchs[h].Left)
          iLevel++;
        int totalR = searchs[h].Search.Records.length;
        for(int j=0;j<totalR;j++) {
          if(record.Tags.length==searchs[h].Search.Records[j].Tags.length) {
            boolean flgFind=true;
            int totalTags=searchs[h].Search.Records[j].Tags.length;
            for(int k=0;k<totalTags;k++) {
              if(searchs[h].Search.Records[j].Tags[k]==-1 || record.Tags[k]==searchs[h].Search.Records[j].Tags[k])
                continue;
              flgFind=false;
              break;
            }
            if(!flgFind)
              continue;
            int rtrn=0;
            switch(searchs[h].Operator) {
              case 0:
                if(Long.parseLong(searchs[h].Value)==Long.parseLong(getVal))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 1:
                if(Long.parseLong(searchs[h].Value)!=Long.parseLong(getVal))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 2:
                if(Long.parseLong(getVal)>Long.parseLong(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 3:
                if(Long.parseLong(getVal)<Long.parseLong(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 4:
                if(Long.parseLong(getVal)>=Long.parseLong(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 5:
                if(Long.parseLong(getVal)<=Long.parseLong(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 6:
                if(searchs[h].Value.equals(getVal))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 7:
                if(getVal.indexOf(searchs[h].Value)!=-1)
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 8:
                if(!searchs[h].Value.equals(getVal))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 9:
                if(getVal.indexOf(searchs[h].Value)==-1)
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 10:
                if(getVal.startsWith(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 11:
                if(getVal.endsWith(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 12:
                if(!getVal.startsWith(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
              case 13:
                if(!getVal.endsWith(searchs[h].Value))
                  rtrn=1;
                else
                  rtrn=2;
                break;
            } /* switch */
            if(((!searchs[h].Right) && (searchs[h].BoolOperator!=1) && (rtrn!=1)) && (findState[iLevel]==0))
              findState[iLevel]=2;
            else if(((!searchs[h].Right) && (searchs[h].BoolOperator!=0) && (rtrn==1)) && (findState[iLevel]==0))
              findState[iLevel]=1;
            else if((searchs[h].Right) && (findState[iLevel]==0) && (rtrn==1))
              findState[iLevel]=1;
            else if((searchs[h].Right) && (findState[iLevel]==0) && (rtrn==2))
              findState[iLevel]=2;
          } /* if(record.Tags.length */
        } /* for(int j=0;j<searchs[h].Search.Records */
        if(searchs[h].Right)
          iLevel--;
      } /* for(int h=0;h<iNbSearch */
    } /* if(iFound==1) */

    // End of class
    if(iRow==1) {
      int result=0;
      int iMax=findState.length;
      for(int h=0;h<iMax;h++) {
        if(findState[h]==2)
          result=2;
        if(result==0 && findState[h]==1)
          result=1;
      }
      Arrays.fill(findState,0);
      if(result!=1) {
        if(nodeParent.getChildCount()==0) {
          System.out.println("Test");
        } else {
          if(fltParam.Deleting) {
            DefaultMutableTreeNode		nodeChild;
            if(nodeParent.getChildCount()==1)
              nodeChild=(DefaultMutableTreeNode)((DefaultMutableTreeNode)nodeParent.getParent()).getChildBefore(nodeParent);
            else
              nodeChild=(DefaultMutableTreeNode)nodeParent.getChildBefore(nodeClass);
            if(nodeChild!=null)
              vecSel.add(nodeChild);
          }
        }
      } else {
        if(!fltParam.Deleting) {
          DefaultMutableTreeNode		nodeChild;
          if(nodeParent.getChildCount()==1)
            nodeChild=(DefaultMutableTreeNode)((DefaultMutableTreeNode)nodeParent.getParent()).getChildBefore(nodeParent);
          else
            nodeChild=(DefaultMutableTreeNode)nodeParent.getChildBefore(nodeClass);
          if(nodeChild!=null) {
            vecPath.clear();
            vecPath.add(nodeChild);
            while((nodeChild=(DefaultMutableTreeNode)nodeChild.getParent())!=null)
              vecPath.add(nodeChild);
            result=vecPath.size();
            Object[] objPath=new Object[result];
            for(int j=0;j<result;j++)
              objPath[j]=vecPath.get(result-j-1);
            vecSel.add(new TreePath(objPath));
          }
        }
      }
    }
  }


  public class ViewDialog extends JDialog implements java.awt.event.ActionListener,java.awt.event.KeyListener,java.awt.event.ItemListener
  {
    private JComboBox		cbxFormat;
    private JRadioButton	rbnFrom;
    private JTextField		tfdFrom;
    private JTextField		tfdTo;
    private JRadioButton	rbnYes,rbnNo;
    private JList		lstRecord;
    private Vector		vecRecords;		/* String */
    public boolean		retOK=false;

    public ViewDialog(JFrame owner)
    {
      super(owner,"CDR(s) View",true);
      CreateComponents();
    }

    private void CreateComponents()
    {
      setSize(300,340);
      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints	constraints=new GridBagConstraints();

      JLabel		labFormat=new JLabel("Format:");
      addGBComponent(constraints,getContentPane(),labFormat,0,0,1,1,0.1,0.0,constraints.NONE,constraints.EAST);
      if(altFormats.size()>0) {
        String		lstFormats[]=new String[altFormats.size()];
        for(int i=0;i<lstFormats.length;i++) lstFormats[i]=((TFormat)altFormats.get(i)).Name;
        cbxFormat=new JComboBox(lstFormats);
      } else
        cbxFormat=new JComboBox();
      cbxFormat.addItemListener(this);

      addGBComponent(constraints,getContentPane(),cbxFormat,1,0,1,1,1.0,0.0,constraints.HORIZONTAL,constraints.CENTER);

      JPanel		panZip=new JPanel();
      panZip.setBorder(BorderFactory.createTitledBorder(" GZip "));
      panZip.setLayout(new GridBagLayout());
      JRadioButton	rbnAuto=new JRadioButton("Auto");
      addGBComponent(constraints,panZip,rbnAuto,0,0,1,1,0.1,0.0,constraints.NONE,constraints.WEST);
      rbnYes=new JRadioButton("Yes");
      addGBComponent(constraints,panZip,rbnYes,1,0,1,1,0.1,0.0,constraints.NONE,constraints.CENTER);
      rbnNo=new JRadioButton("No");
      rbnAuto.setSelected(true);
      addGBComponent(constraints,panZip,rbnNo,2,0,1,1,0.1,0.0,constraints.NONE,constraints.EAST);
      ButtonGroup group=new ButtonGroup();
      group.add(rbnAuto);
      group.add(rbnYes);
      group.add(rbnNo);

      addGBComponent(constraints,getContentPane(),panZip,0,1,2,1,1.0,0.0,constraints.HORIZONTAL,constraints.CENTER);

      JPanel		panRecord=new JPanel();
      panRecord.setBorder(BorderFactory.createTitledBorder(" Records "));
      panRecord.setLayout(new GridBagLayout());
      JRadioButton	rbnAll=new JRadioButton("All");
      rbnAll.setSelected(true);
      addGBComponent(constraints,panRecord,rbnAll,0,1,1,1,0.0,0.0,constraints.NONE,constraints.WEST);
      rbnAll.setActionCommand("ALL");
      rbnAll.addActionListener(this);
      rbnFrom=new JRadioButton("From");
      addGBComponent(constraints,panRecord,rbnFrom,0,2,1,1,0.0,0.0,constraints.NONE,constraints.WEST);
      rbnFrom.setActionCommand("FROM");
      rbnFrom.addActionListener(this);
      group=new ButtonGroup();
      group.add(rbnAll);
      group.add(rbnFrom);
      tfdFrom=new JTextField();
      addGBComponent(constraints,panRecord,tfdFrom,1,2,1,1,1.0,0.0,constraints.HORIZONTAL,constraints.CENTER);
      tfdFrom.setEnabled(false);
      tfdFrom.addKeyListener(this);
      JLabel		labTo=new JLabel(" To ");
      addGBComponent(constraints,panRecord,labTo,2,2,1,1,0.0,0.0,constraints.NONE,constraints.CENTER);;
      tfdTo=new JTextField();
      addGBComponent(constraints,panRecord,tfdTo,3,2,1,1,1.0,0.0,constraints.HORIZONTAL,constraints.CENTER);
      tfdTo.addKeyListener(this);
      tfdTo.setEnabled(false);
      vecRecords=new Vector();
      lstRecord=new JList(vecRecords);
      lstRecord.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      JScrollPane		panScrollRecord=new JScrollPane(lstRecord);
      if(altFormats.size()>0) FillRecords(((TFormat)altFormats.get(0)).Name);
      if(formatIndex!=-1) cbxFormat.setSelectedIndex(formatIndex);

      addGBComponent(constraints,panRecord,panScrollRecord,0,0,4,1,1.0,1.0,constraints.BOTH,constraints.CENTER);

      addGBComponent(constraints,getContentPane(),panRecord,0,2,2,1,1.0,1.0,constraints.BOTH,constraints.CENTER);

      JButton		butOK=new JButton("OK",(Icon)hteIcons.get("dialog-ok.png"));
      butOK.setMnemonic('o');

      JPanel		panOkCancel=new JPanel();
      panOkCancel.setLayout(new GridBagLayout());
      constraints.insets=new Insets(0,5,0,0);
      addGBComponent(constraints,panOkCancel,butOK,0,0,1,1,0.0,0.0,constraints.NONE,constraints.EAST);
      butOK.setActionCommand("OK");
      butOK.addActionListener(this);
      JButton		butCancel=new JButton("Cancel",(Icon)hteIcons.get("dialog-cancel.png"));
      butCancel.setMnemonic('c');
      addGBComponent(constraints,panOkCancel,butCancel,1,0,1,1,0.0,0.0,constraints.NONE,constraints.EAST);
      butCancel.setActionCommand("CANCEL");
      butCancel.addActionListener(this);

      addGBComponent(constraints,getContentPane(),panOkCancel,0,3,2,1,0.0,0.0,constraints.NONE,constraints.EAST);
    }

    public void actionPerformed(ActionEvent e)
    {
      if((e.getActionCommand()=="OK") || (e.getActionCommand()=="CANCEL")) {
        if(e.getActionCommand()=="OK") {
          retOK=true;
          for(int i=0;i<altFormats.size();i++) {
            if(((TFormat)altFormats.get(i)).Name.equals((String)cbxFormat.getSelectedItem())) {
              activeFormat=(TFormat)altFormats.get(i);
              break;
            }
          }
          formatIndex=cbxFormat.getSelectedIndex();
        }
        hide();
      }
      if(e.getActionCommand()=="ALL") {
        tfdFrom.setText("");
        tfdTo.setText("");
        tfdFrom.setEnabled(false);
        tfdTo.setEnabled(false);
      }
      if(e.getActionCommand()=="FROM") {
        tfdFrom.setEnabled(true);
        tfdTo.setEnabled(true);
        tfdFrom.setText("1");
        tfdTo.setText("1");
      }
    }

    public void keyTyped(KeyEvent e)
    {
      char c=e.getKeyChar();
      if(!((c>='0' && c<='9') || c=='\b') )
        e.setKeyChar('\0');
    }
    public void keyPressed(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }

    public void itemStateChanged(ItemEvent e)
    {
      FillRecords((String)e.getItem());
    }

    private void FillRecords(String format)
    {
      TFormat		fmt=null;
      TRecord		record=null;
      int		parentIdx=-1;

      vecRecords.removeAllElements();
      for(int i=0;i<altFormats.size();i++) {
        fmt=(TFormat)altFormats.get(i);
        if(!format.equals(fmt.Name))
          continue;
        parentIdx=fmt.recordLevel-1;
        for(int j=0;j<fmt.Records.size();j++) {
          record=(TRecord)fmt.Records.get(j);
          if(record.Tags.length==1 && fmt.recordLevel==-1)
            vecRecords.add(record.Name);
          else if(fmt.recordLevel!=-1 && record.Tags.length==(parentIdx+2) && (fmt.recordParent==-1 || ((TRecord)fmt.Records.get(fmt.recordParent)).Tags[parentIdx]==record.Tags[parentIdx]))
            vecRecords.add(record.Name);
          record=null;
        }
        break;
      }
      lstRecord.updateUI();
      lstRecord.setSelectionInterval(0,(vecRecords.size()-1));
    }

    public TParameter CreateParameter()
    {
      int		zip=0;
      int		frm,too;
      TRecord		record=null;
      String		rec;

      if(rbnYes.isSelected())
        zip=1;
      else if(rbnNo.isSelected())
        zip=2;
      else
        zip=0;
      if(rbnFrom.isSelected()) {
        rec=tfdFrom.getText();
        if(rec.length()>9) rec=rec.substring(0,9);
        frm=Integer.parseInt(rec);
        rec=tfdTo.getText();
        if(rec.length()>9) rec=rec.substring(0,9);
        too=Integer.parseInt(rec);
        if(frm==0)
          frm=1;
        if(too<frm)
          too=frm;
      } else
        frm=too=0;
      TParameter	fp=new TParameter(zip,frm,too,false);
      int[]		selected=lstRecord.getSelectedIndices();
      fp.Records=new TRecord[selected.length];
      for(int i=0;i<fp.Records.length;i++)
        for(int j=0;j<activeFormat.Records.size();j++) {
          record=(TRecord)activeFormat.Records.get(j);
          if(activeFormat.recordLevel==-1 && record.Tags.length==1 && record.Name.equals(vecRecords.get(selected[i]))) {
            fp.Records[i]=record; break;
          } else if(activeFormat.recordLevel>=0 && record.Tags.length==(activeFormat.recordLevel+1) && record.Name.equals(vecRecords.get(selected[i])) && (activeFormat.recordParent==-1 || ((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.recordLevel-1]==record.Tags[activeFormat.recordLevel-1])) {
            fp.Records[i]=record; break;
          }
          record=null;
        }
      return fp;
    }
  }

  public static class OptionDialog extends JDialog implements
    ActionListener,ListSelectionListener,KeyListener,
    MouseListener
  {
    private JList	lstFtp;
    private JList	lstSftp;
    private JButton	butEdit;
    private JButton	butDelete;
    private JButton	butSEdit;
    private JButton	butSDelete;

    private static class TOptionTableModel extends AbstractTableModel {

// Table Model stuff

      private String[]		colNames;
      private Vector		rows;
      private final OptionDialog	dialog;

      private TOptionTableModel(OptionDialog dialog)
      {
        super();
        this.dialog=dialog;
        colNames=new String[3];
        colNames[0]="Name";
        colNames[1]="Format";
        colNames[2]="Record(s)";
        rows=new Vector();
      }

      public void addRow(Object[] row)
      {
        rows.addElement(row);
        fireTableRowsInserted(rows.size()-1,rows.size()-1);
      }

      public void removeRow(int index)
      {
        rows.removeElementAt(index);
        fireTableRowsDeleted(index,index);
      }

      public int getColumnCount()
      {
        return colNames.length;
      }

      public int getRowCount()
      {
        return rows.size();
      }

      public String getColumnName(int column)
      {
        return colNames[column];
      }

      public Object getValueAt(int row, int column)
      {
        if(column<=2) {
          if(row<rows.size()) {
            Object obj[]=(Object[])rows.get(row);
            return obj[column];
          }
        }
        return null;
      }

      public void setValueAt(Object value,int row,int column)
      {
        if(column<=2) {
          if(row<rows.size()) {
            Object obj[]=(Object[])rows.get(row);
            obj[column]=value;
            fireTableCellUpdated(row,column);
          }
        }
      }

      public Class getColumnClass(int column)
      {
        return getValueAt(0,column).getClass();
      }

      public boolean isCellEditable(int rowIndex,int columnIndex)
      {
        if(columnIndex==0)
          return true;
        return false;
      }

    }
// End of Table Model stuff

    private Vector		vecFtp=new Vector();
    private Vector		vecSftp=new Vector();
    private ArrayList		alt=new ArrayList();
    private JTextField		tfdInput;
    private JTextField		tfdOutput;
    private JTextField		tfdDef;
    final CDRView	cdrView;

  }
}
