import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	Main Class for CDR file viewer
 */
class CDRView extends JFrame implements ListSelectionListener, ChangeListener,
                                        MouseListener, TreeSelectionListener, KeyListener
{
 private String APP_EXPIRATION= "Never";
 private String APP_REGISTRATION= "ALL";
 private String NEW_LINE= null;
 private int sizex= 620;
 private int sizey= 400;
 private int state= NORMAL;
 private String inputDir= null;
 private String outputDir= null;
 private String defDir= null;
 private String cfgDir= null;
 private ArrayList<TFtpConnection> altFtp=new ArrayList<TFtpConnection>();
 private ArrayList<TSftpConnection> altSftp=new ArrayList<TSftpConnection>();
 private Hashtable hteRemote= new Hashtable();
 private JTable tabFile= null;
 private Hashtable<String,ImageIcon> hteIcons= new Hashtable<String,ImageIcon>();


    /**
     * Structure used for Record type definition
     */
    class TRecord
    {
        String Name= null;                  /// Name of the Record
        Object Type= null;                  /// Type of the Record
        String recordType= "";              /// SubType of the Record
        Method Decode= null;                /// Method used for Decoding the Value
        Method Encode= null;                /// Method used for Encoding the Value
        int[] Tags= null;
        int tagType= 0;
        String  allName= null;              /// Full name of the Record
        int recordIndex= -1;                /// Index of this Record
        TRecord(String name, Object type, String recType)
        {
            this.Name= name;
            this.Type= type;
            this.Tags= null;
            this.recordType= recType;
        }
    };
    /**
     * Structure used for Search definition
     */
    class TSearch
    {
        String Name;                    /// Name of the Search
        String Format;                  /// Format of the Search
        TSearchRecord[] Records;        /// Array of TSearchRecord
        TSearch(String name, String format)
        {
            this.Name= name;
            this.Format= format;
            this.Records= null;
        }

    }
    /**
     * Structure used for describing one condition of a Search definition
     */
    class TFind
    {
        boolean Left= false;               /// if use left bracket '('
        boolean Right= false;              /// if use right bracket ')'
        TSearch Search= null;              /// TSearch used for search
        String Value= null;                 /// Value of the searched field
        int Operator= 0;                /// Operator used in comparing
        int BoolOperator= 0;            /// Boolean operator used for condition (AND, OR)
        TFind(boolean isLeft, boolean isRight,
                TSearch search, String value,
                int Operator, int BoolOperator)
        {
            this.Left= isLeft;
            this.Right= isRight;
            this.Search= search;
            this.Value= value;
            this.Operator= Operator;
            this.BoolOperator= BoolOperator;
        }
    }
    /**
     * Conditions of one bracket level, prepared from TFind definitions
     */
    class TValid
    {
        boolean[] valid= null;
        boolean[] operator= null;
        TSearch[] search= null;
        int boolop= 2;
        int pos= 0;
        int[] valoperator= null;
        String[] value= null;
        public TValid(boolean[] valid, boolean[] operator, int boolop, TSearch[] search)
        {
            this.valid= valid;
            this.operator= operator;
            this.boolop= boolop;
            this.search= search;
            this.valoperator= new int[valid.length];
            this.value= new String[valid.length];
        }
    }
    /**
     * Structure used for saving FTP client settings
     */
    class TFtpConnection
    {
        public String Name= null;
        public String Server= null;
        public String Username= null;
        public String Password= "";
        public int Port= 21;
        public TFtpConnection(String name, String server, String user)
        {
            this.Name= name;
            this.Server= server;
            this.Username= user;
        }
        public TFtpConnection(String name, String server, String user, int port)
        {
            this.Name= name;
            this.Server= server;
            this.Username= user;
            this.Port= port;
        }

    }
    /**
     * Structure used for saving SFTP client settings
     */
    class TSftpConnection
    {
        public String Name= null;
        public String Server= null;
        public String Username= null;
        public int Port= 22;
        public String Password="";
        public TSftpConnection(String name, String server, String user)
        {
            this.Name= name;
            this.Server= server;
            this.Username= user;
        }
        public TSftpConnection(String name, String server, String user, int port)
        {
            this.Name= name;
            this.Server= server;
            this.Username= user;
            this.Port= port;
        }
    }
    /**
     * analyze searched Search Definition
     * and prepare lists with data for filter !
     * @param condition - input argument - search conditions
     * @return List with componets for filter discribing TFind definition
     */
    private ArrayList analyzeCondition(TFind[] condition)
    {
        int level= 0;
        int pos= 0;
        ArrayList<Integer> conditionCount= new ArrayList<Integer>();
        ArrayList<TValid> valid= new ArrayList<TValid>();
        for(int i= 0; i<condition.length; i++)
        {
            if(condition[i].Left) level++;
            if(level >= conditionCount.size())  conditionCount.add(0);
            if(level >= conditionCount.size())  conditionCount.add(0);
            int condCount= conditionCount.get(level).intValue();
            condCount++;
            conditionCount.set(level, condCount);
            if(condition[i].Right) level--;
        }
        for(int i= 0; i<condition.length; i++)
        {
            if(condition[i].Left) level++;
            if(level >= valid.size())
                valid.add(new TValid(new boolean[conditionCount.get(valid.size()).intValue()],
                                     new boolean[conditionCount.get(valid.size()).intValue()], 2,
                                     new TSearch[conditionCount.get(valid.size()).intValue()]));
            if(level >= valid.size())
                valid.add(new TValid(new boolean[conditionCount.get(valid.size()).intValue()],
                                     new boolean[conditionCount.get(valid.size()).intValue()], 2,
                                     new TSearch[conditionCount.get(valid.size()).intValue()]));
            TValid loc= valid.get(level);
            if(!condition[i].Right)
            {
                if(condition[i].BoolOperator == 0)
                    loc.operator[loc.pos]= true;
                else
                    loc.operator[loc.pos]= false;
            }
            loc.boolop= condition[i].BoolOperator;
            loc.search[loc.pos]= condition[i].Search;
            loc.valoperator[loc.pos]= condition[i].Operator;
            loc.value[loc.pos]= condition[i].Value;
            loc.pos++;
            valid.set(level, loc);
            if(condition[i].Right) level--;
        }
        for(int i= valid.size()-1; i>= 0; i--)
        {
            if(valid.get(i).search == null)
                 valid.remove(i);
            else if(valid.get(i).search.length == 0)
                 valid.remove(i);
            else if(valid.get(i).search[0] == null)
                valid.remove(i);
        }
        return valid;
    }
		
	/**
	 * Save window state, directories and FTP/SFTP connections to the configuration file
	 */
	private void SaveOption()
	{
        String configFile= cfgDir + File.separator + ".cdrview.cfg";
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            BufferedWriter bwrFile= new BufferedWriter(new FileWriter(configFile));
            StringBuffer sb= new StringBuffer();
            int state= getState();
            bwrFile.write(Integer.toString(state));
            bwrFile.newLine();
            Dimension dim= getSize();
            bwrFile.write(Integer.toString(dim.width) +
                        "\t" + Integer.toString(dim.height));
            bwrFile.newLine();
            bwrFile.write(inputDir);
            bwrFile.newLine();
            bwrFile.write(outputDir);
            bwrFile.newLine();
            bwrFile.write(defDir);
            bwrFile.newLine();
            int i= altFtp.size();
            bwrFile.write(Integer.toString(i));
            bwrFile.newLine();
            for(int j= 0; j<i; j++)
            {
                sb.setLength(0);
                TFtpConnection alt= altFtp.get(j);
                sb.append(alt.Name);
                sb.append("\t");
                sb.append(alt.Server);
                sb.append("\t");
                sb.append(alt.Username);
                sb.append("\t");
                sb.append(alt.Port);
                bwrFile.write(sb.toString());
                bwrFile.newLine();
            }
            i= altSftp.size();
            bwrFile.write(Integer.toString(i));
            bwrFile.newLine();
            for(int j= 0; j<i; j++)
            {
                sb.setLength(0);
                TSftpConnection alt= altSftp.get(j);
                sb.append(alt.Name);
                sb.append("\t");
                sb.append(alt.Server);
                sb.append("\t");
                sb.append(alt.Username);
                sb.append("\t");
                sb.append(alt.Port);
                bwrFile.write(sb.toString());
                bwrFile.newLine();
            }
            bwrFile.close();
        }
		catch(Exception ex)
		{
            ex.printStackTrace();
            showErrorMessage("Error when saving the file:\n" + configFile + " !",ex);
		}
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    private void LoadOption()
    {
        String configFile= cfgDir + File.separator + ".cdrview.cfg";
        File fCfg= null;
        BufferedReader brFile= null;
        try
		{
            fCfg= new File(configFile);
            if(fCfg.exists())
            {
              brFile= new BufferedReader(new FileReader(configFile));
              state= Integer.parseInt(brFile.readLine());
              String[] token= brFile.readLine().split(Character.toString('\t'));
              sizex= Integer.parseInt(token[0]);
              sizey= Integer.parseInt(token[1]);
              File fin= new File(brFile.readLine());
              if(fin.exists()) inputDir= fin.getAbsolutePath();
              fin= null;
              File fout= new File(brFile.readLine());
              if(fout.exists()) outputDir= fout.getAbsolutePath();
              fout= null;
              File fdef= new File(brFile.readLine());
              if(fdef.exists()) defDir= fdef.getAbsolutePath();
              fdef= null;
              int ftprecords= Integer.parseInt(brFile.readLine());
              for(int i= 0; i<ftprecords; i++)
              {
                  int port= 21;
                  token= brFile.readLine().split(Character.toString('\t'));
                  if(token.length>3)
                  {
                      try{ port= Integer.parseInt(token[3]);}catch(Exception ex){ port= 21;}
                  }
                  altFtp.add(new TFtpConnection(token[0],token[1],token[2],port));
              }
              int sftprecords= Integer.parseInt(brFile.readLine());
              for(int i= 0; i<sftprecords; i++)
              {
                  int port= 22;
                  token= brFile.readLine().split(Character.toString('\t'));
                  if(token.length>3)
                  {
                      try{ port= Integer.parseInt(token[3]);}catch(Exception ex){ port= 22;}
                  }
                  altSftp.add(new TSftpConnection(token[0],token[1],token[2],port));
              }
              brFile.close();
            }
        }
        catch(Exception ex)
		{
            ex.printStackTrace();
            showErrorMessage("Error when loading the file: " + configFile + " !",ex);
		}
        fCfg= null;
        brFile= null;
    }
		
	public class AboutDialog extends JDialog implements ActionListener
	{


		public AboutDialog(JFrame frame, String title)
		{
			super(frame, title, true);
			CreateComponents();
		}


		private void CreateComponents()
		{
            DateFormat dtformat= new SimpleDateFormat();
			Date expire= null;
			try
			{
				SimpleDateFormat sformat= new SimpleDateFormat("yyyyMMdd");
				expire= sformat.parse(APP_EXPIRATION);
				sformat= null;
			}
			catch(ParseException ex){}
			setSize(480, 300);
			getContentPane().setLayout (new GridBagLayout ());
			GridBagConstraints gbc= new GridBagConstraints();
			gbc.insets= new Insets(5,5,5,5);
			JLabel label= new JLabel("       CDR Editor");
			label.setHorizontalAlignment(JLabel.LEFT);
			label.setVerticalAlignment(JLabel.CENTER);
			label.setFont(new Font(label.getFont().getFontName(), label.getFont().getStyle(), 20));
			addGBComponent(gbc, getContentPane(), label, 1, 0, 2, 1, 1,1, GridBagConstraints.BOTH, GridBagConstraints.WEST);
			label= new JLabel("Version:");
			addGBComponent(gbc, getContentPane(), label, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			label= new JLabel("1.20101001 (RC)");
			addGBComponent(gbc, getContentPane(), label, 2, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel("Copyright:");
			addGBComponent(gbc, getContentPane(), label, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			label= new JLabel("Copyright \u00ae 2010 by Alex Example");
			addGBComponent(gbc, getContentPane(), label, 2, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel("Registred by:");
			addGBComponent(gbc, getContentPane(), label, 1, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			label= new JLabel(APP_REGISTRATION);
			addGBComponent(gbc, getContentPane(), label, 2, 3, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel("License:");
			addGBComponent(gbc, getContentPane(), label, 1, 4, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			label= new JLabel("Evaluation License");
			addGBComponent(gbc, getContentPane(), label, 2, 4, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel("Expired on:");
			addGBComponent(gbc, getContentPane(), label, 1, 5, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			if(expire == null )
			    label= new JLabel(APP_EXPIRATION);
			 else
 			    label= new JLabel(dtformat.format(expire));
			addGBComponent(gbc, getContentPane(), label, 2, 5, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel("Email:");
			addGBComponent(gbc, getContentPane(), label, 1, 6, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			label= new JLabel("support@vendor.example");
			addGBComponent(gbc, getContentPane(), label, 2, 6, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			label= new JLabel(hteIcons.get("app_128x128.png"));
			addGBComponent(gbc, getContentPane(), label, 0, 0, 1, 7, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			JButton btn= new JButton("OK",hteIcons.get("dialog-ok.png"));
			addGBComponent(gbc, getContentPane(), btn, 0, 8, 3, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
			label= null;
			btn.setActionCommand("OK");
			btn.setMnemonic('O');
			btn.addActionListener(this);
			getRootPane().setDefaultButton(btn);
		}
		public void actionPerformed(ActionEvent evt)
		{
			hide();
		}
	}

    /**
     * Copy a tree node together with all its descendants
     */
    private DefaultMutableTreeNode CopyNode(DefaultMutableTreeNode source)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int[] childIdx= new int[256];            // actual child index on each level of the walk
        DefaultMutableTreeNode copy= null;
        DefaultMutableTreeNode parentCopy= null;
        try
        {
            copy= new DefaultMutableTreeNode(source.getUserObject());
            DefaultMutableTreeNode actual= source;
            int level= 0;
            childIdx[level]= 0;
            int childCount= source.getChildCount();
            while(childIdx[level] < childCount)
            {
                do
                {
                    if(actual == source)
                    {
                        actual= (DefaultMutableTreeNode)source.getChildAt(childIdx[level]);
                        parentCopy= new DefaultMutableTreeNode(actual.getUserObject());
                        copy.add(parentCopy);
                        level++;
                        childIdx[level]= 0;
                    }
                    if(actual.getChildCount() > 0)
                    {
                        if(actual.getChildAt(childIdx[level]).getChildCount() > 0)
                        {
                            actual= (DefaultMutableTreeNode)actual.getChildAt(childIdx[level]);
                            DefaultMutableTreeNode nodeCopy= new DefaultMutableTreeNode(actual.getUserObject());
                            parentCopy.add(nodeCopy);
                            parentCopy= nodeCopy;
                            level++;
                            childIdx[level]= 0;
                        }
                        else
                        {
                            DefaultMutableTreeNode leaf= (DefaultMutableTreeNode)actual.getChildAt(childIdx[level]);
                            parentCopy.add(new DefaultMutableTreeNode(leaf.getUserObject()));
                            childIdx[level]++;
                        }
                    }
                    // go up while all children of the actual node are copied
                    while(actual != source && actual.getChildCount() <= childIdx[level])
                    {
                        actual= (DefaultMutableTreeNode)actual.getParent();
                        parentCopy= (DefaultMutableTreeNode)parentCopy.getParent();
                        level--;
                        childIdx[level]++;
                    }
                } while(actual != source);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return copy;
    }
	
    private void SaveFileList()
    {
        StringBuffer local= new StringBuffer();
        String appFile= cfgDir + File.separator + ".cdrfile.lst";
        Object val= null;
        String file= null;
        BufferedWriter root= null;
        int rows= tabFile.getRowCount();
        if(rows == 0)
        {
            root= null;
            File fDel= new File(appFile);
            if(fDel.exists())
                fDel.delete();
            fDel= null;
            return ;
        }
        for(int i= 0; i<rows; i++)
        {
            file= (String)tabFile.getValueAt(i, 1);
            local.append(file);
            local.append("\t");
            val= tabFile.getValueAt(i, 2);
            local.append(((Date)val).getTime());
            local.append("\t");
            val= tabFile.getValueAt(i, 3);
            local.append(((Long)val).toString());
            if(tabFile.getValueAt(i, 0) != null)
            {
                String rem[]= (String[])hteRemote.get(file);
                local.append("\t");
                local.append(rem[0]);
                local.append("\t");
                local.append(rem[1]);
                if(rem.length > 3)
                {
                    local.append("\t");
                    local.append(rem[3]);
                }
                if(rem.length > 4)
                {
                    local.append("\t");
                    local.append(rem[4]);
                }
                rem= null;
            }
            local.append(NEW_LINE);
        }
        try
        {
            root= new BufferedWriter(new FileWriter(appFile));
            root.write(local.toString());
            root.close();
        }
        catch(Exception ex)
        {
              ex.printStackTrace();
              showErrorMessage("Error when saving the file:\n" + appFile + " !",ex);
        }

    }
	
    class ReplaceDialog extends JDialog implements ActionListener, ItemListener,
                                                     KeyListener,ListSelectionListener
    {

        private TFormat actFormat= null;
        private class TReplaceTableModel extends AbstractTableModel
        {
            private String[] colNames= {"Record", "Replace Definition"};
            private Vector rows= new Vector();

            public void addRow(Object[] row)
            {
                rows.addElement(row);
                int rowIdx= rows.size() - 1;
                fireTableRowsInserted(rowIdx, rowIdx);
            }
            public void removeRow(int idx)
            {
                rows.removeElementAt(idx);
                fireTableRowsDeleted(idx, idx);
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
                if(col < colNames.length && row < rows.size())
                {
                    Object[] objs= (Object[])rows.get(row);
                    return objs[col];
                }
                return null;
            }
            public void setValueAt(Object value, int row, int col)
            {
                if(col< colNames.length && row <rows.size())
                {
                    Object[] objs= (Object[])rows.get(row);
                    objs[col]= value;
                    fireTableCellUpdated(row, col);
                }
                return ;
            }
            public Class getColumnClass(int col)
            {
                return getValueAt(0, col).getClass();
            }
            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        }
        class ComboBoxRenderer extends JLabel implements ListCellRenderer
        {
            public ComboBoxRenderer()
            {
                setOpaque(true);
                setHorizontalAlignment(LEFT);
                setVerticalAlignment(CENTER);
            }
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus)
            {
                if(isSelected)
                {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                 else
                {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                TRecord rec= (TRecord)value;
                StringBuilder path= new StringBuilder();
                int max= actFormat.Records.size();
                TRecord treecord= null;
                int between= 1;
                for(int i= 0; i<max; i++)
                {
                    treecord= actFormat.Records.get(i);
                    if( treecord.Tags.length < rec.Tags.length &&
                        treecord.Tags.length > actFormat.recordLevel)
                    {
                        between= 1;
                        for(int j= 0; j<treecord.Tags.length; j++)
                        {
                            if(treecord.Tags[j] != rec.Tags[j])
                            {
                                between= 0;
                                break;
                            }
                        }
                        if(between > 0 )
                        {
                            if(path.length() > 0)
                                path.append(".");
                            path.append(treecord.Name);
                        }
                    }
                    treecord= null;
                }
                if(path.length() > 0)
                    path.append(".");
                path.append(rec.Name);
                setText(path.toString());
                setFont(list.getFont());
                rec= null;
                path.setLength(0);
                path= null;
                return this;
            }
        }
        class CbxRenderer extends DefaultTableCellRenderer
        {
            public CbxRenderer()
            {
            }
            public void setValue(Object value)
            {
                if(value.getClass().getName().endsWith("String"))
                {
                    setText((String)value);
                    return ;
                }
                StringBuilder path= new StringBuilder();
                TRecord uprec= null;
                TRecord rec= (TRecord)value;
                int between= 1;
                int max= actFormat.Records.size();
                for(int i= 0; i<max; i++)
                {
                    uprec= actFormat.Records.get(i);
                    if( uprec.Tags.length < rec.Tags.length &&
                        uprec.Tags.length > actFormat.recordLevel)
                    {
                        between= 1;
                        for(int j= 0; j<uprec.Tags.length; j++)
                        {
                            if(uprec.Tags[j] != rec.Tags[j])
                            {
                                between= 0;
                                break;
                            }
                        }
                        if(between > 0 )
                        {
                            if(path.length() > 0)
                                path.append(".");
                            path.append(uprec.Name);
                        }
                    }
                    uprec= null;
                }
                if(path.length() > 0)
                    path.append(".");
                path.append(rec.Name);
                setText(path.toString());
                path.setLength(0);
                path= null;
                uprec= null;
                rec= null;
            }
        }

    }

}
