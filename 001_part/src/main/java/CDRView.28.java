import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class CDRView
       extends JFrame
       implements ListSelectionListener, ChangeListener, MouseListener,
                  TreeSelectionListener, KeyListener
{
    private String defDir=null;
    private String tempDir=null;
    private TFormat activeFormat=null;
    private final String[] DATABASE_NAME=new String[]{"Oracle", "MySQL", "PostgreSQL"};
    private final String[] DATABASE_DRIVER=new String[]{"oracle.jdbc.driver.OracleDriver", "com.mysql.jdbc.Driver", "org.postgresql.Driver"};

    class TFormat
    {
        String Name;
        String FileName;
        int Type;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords;
        int rowLevel;
        int recordLevel;
        int recordParent;

        TFormat(String name, String filename, int type)
        {
            Name=name;
            FileName=filename;
            Type=type;
            Records=new ArrayList<TRecord>();
            rowLevel=-1;
            recordLevel=-1;
            recordParent=-1;
            SumRecords=null;
        }
    };


    class TRecord
    {
        String Name;        // Record name
        Object Type;
        String recordType;  // Type of this record.
        Method Decode;      // Method for decoding record.
        Method Encode;      // Method for encoding record.
        int[] Tags;         // TAG list for record
        int tagType;
        String allName;     // Name as a field name
        int recordIndex=-1;

        TRecord(String type, Object parent, String rectype)
        {
            Name=type;
            Type=parent;
            Tags=null;
            recordType=rectype;
        }

    };

    public class TSVDialog extends JDialog implements ActionListener
    {
        private String[] allFields=null;
        private String[] selFields=null;
        private JList lstFields=null;

        public TSVDialog(JFrame parent, String title, String[] fields)
        {
            super(parent, title, true);

            allFields=fields;
            CreateComponents();
        }

        private void CreateComponents()
        {
            setSize(300, 400);
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc=new GridBagConstraints();

            // List of all fields.
            lstFields=new JList(allFields);
            lstFields.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            lstFields.addSelectionInterval(0, allFields.length-1);
            JScrollPane scpFields=new JScrollPane(lstFields);
            addGBComponent(gbc, getContentPane(), scpFields, 0, 0, 2, 1, 1.0, 1.0,
                           GridBagConstraints.BOTH, GridBagConstraints.CENTER);

            // OK & Cancel buttons
            JButton okBut=new JButton("OK", hteIcons.get("dialog-ok.png"));
            okBut.setMnemonic('o');
            JPanel butPanel=new JPanel();
            butPanel.setLayout(new GridBagLayout());
            gbc.insets=new Insets(0, 5, 0, 0);
            addGBComponent(gbc, butPanel, okBut,
                           0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            okBut.setActionCommand("OK");
            okBut.addActionListener(this);
            getRootPane().setDefaultButton(okBut);

            JButton cancelBut=new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
            cancelBut.setMnemonic('c');
            cancelBut.setActionCommand("CANCEL");
            cancelBut.addActionListener(this);
            addGBComponent(gbc, butPanel, cancelBut,
                           1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            addGBComponent(gbc, getContentPane(), butPanel,
                           0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand()=="OK")
            {
                int[] indices=lstFields.getSelectedIndices();
                if (indices!=null && indices.length>0)
                {
                    selFields=new String[indices.length];
                    for (int i=0; i<indices.length; i++)
                        selFields[i]=(String)lstFields.getModel().getElementAt(indices[i]);
                }
            }
            hide();
        }

        public String[] getFields()
        {
            return selFields;
        }
    };


    public class LevelDialog extends JDialog implements ActionListener
    {
        private TFormat selFormat=null;
        private JTree treFormat=null;
        private String defFilename=null;

        public LevelDialog(JDialog parent, String title, TFormat format,
                           String filename)
        {
            super(parent, title, true);

            selFormat=format;
            defFilename=filename;
            CreateComponents();
        }

        private void CreateComponents()
        {
            setSize(500, 400);
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc=new GridBagConstraints();

            // Format view
            treFormat=new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
            treFormat.putClientProperty("JTree.lineStyle", "Angled");
            treFormat.setRootVisible(false);
            treFormat.setShowsRootHandles(true);
            treFormat.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            JScrollPane scpFormat=new JScrollPane(treFormat);
            ShowFormat(selFormat, (DefaultTreeModel)treFormat.getModel());
            treFormat.updateUI();
            addGBComponent(gbc, getContentPane(), scpFormat, 0, 0, 2, 1, 1.0, 1.0,
                          GridBagConstraints.BOTH, GridBagConstraints.CENTER);

            // OK & Cancel buttons
            JButton okBut=new JButton("Select", hteIcons.get("dialog-ok.png"));
            okBut.setMnemonic('s');

            JPanel butPanel=new JPanel();
            butPanel.setLayout(new GridBagLayout());

            gbc.insets=new Insets(0, 5, 0, 0);

            addGBComponent(gbc, butPanel, okBut,
                          0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            okBut.setActionCommand("OK");
            okBut.addActionListener(this);

            getRootPane().setDefaultButton(okBut);

            JButton cancelBut=new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
            cancelBut.setMnemonic('c');
            cancelBut.setActionCommand("CANCEL");
            cancelBut.addActionListener(this);
            addGBComponent(gbc, butPanel, cancelBut,
                          1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            addGBComponent(gbc, getContentPane(), butPanel,
                          0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand()=="OK")
            {
                TreePath curPath=treFormat.getSelectionModel().getSelectionPath();
                if (curPath!=null)
                {
                    // Calculate record level and record parent.
                    DefaultMutableTreeNode curNode=null;
                    int level=0;
                    Object[] nodes=curPath.getPath();
                    DefaultMutableTreeNode node=null;

                    selFormat.recordLevel=nodes.length-1;
                    int[] tags=new int[nodes.length-1];
                    int i=0;

                    for (int k=1; k<nodes.length; k++)
                    {
                        node=(DefaultMutableTreeNode)nodes[k];
                        String text=(String)node.getUserObject();
                        String[] parts=text.split(":");
                        try
                        {
                            tags[k-1]=Integer.parseInt(parts[1]);
                        }
                        catch (Exception excp)
                        {
                        }
                        node=null;
                    }

                    level=selFormat.Records.size();
                    for (i=0; i<level; i++)
                    {
                        TRecord rec=(TRecord)selFormat.Records.get(i);
                        if (rec.Tags.length==tags.length)
                        {
                            boolean all=true;

                            for (int j=0; j<tags.length; j++)
                            {
                                if (tags[j]!=rec.Tags[j])
                                {
                                    all=false;
                                    break;
                                }
                            }
                            if (all)
                            {
                                selFormat.recordParent=i;
                                break;
                            }
                        }
                    }
                }
            }

            selFormat.FileName=defDir+File.separator+defFilename;
            SaveFormat(defDir+File.separator+defFilename, selFormat);

            hide();
        }
    };

    private void exportToDatabase()
    {
        String[] selFields=new String[altRecords.size()];
        String tableDef=null;
        Connection conn=null;
        PreparedStatement pstmt=null;
        String varType=" varchar";
        int errors=0;
        Statement st=null;
        DataInputStream input=null;
        int recType;
        long recPos=-1;
        StringBuffer sbuff=new StringBuffer();
        String fileName=null;
        TRecord record=null;
        TRecord parent=null;
        int pdList=-1;

        if (activeFormat.recordParent>=0)
        {
            parent=(TRecord)activeFormat.Records.get(activeFormat.recordParent);
            pdList=parent.Tags[activeFormat.rowLevel-1];
        }

        Hashtable pdFields=new Hashtable();

        // Select list of fields for export.
        for (int i=0; i<altRecords.size(); i++)
            selFields[i]=(String)altRecords.get(i);

        ExportDialog dlgExport=new ExportDialog(this, "Export to Database",
                                                selFields);
        dlgExport.setLocationRelativeTo(this);
        dlgExport.show();
        selFields=dlgExport.getFields();
        String username=dlgExport.getUsername();
        String password=dlgExport.getPassword();
        String tablename=dlgExport.getTable();
        String dbname=dlgExport.getConnectionString();
        int dbtype=dlgExport.getDriverIndex();
        dlgExport.dispose();
        dlgExport=null;

        if (selFields==null)
            return;
        if (dbtype==0)
            varType+="2";

        int fltfldcnt=selFields.length;

        // Connect to database
        try
        {
            Class.forName(DATABASE_DRIVER[dbtype]);
        }
        catch(ClassNotFoundException cnfe)
        {
            // Driver not found!
            cnfe.printStackTrace();
            errors=1;
        }

        if (errors!=0)
            return;

        try
        {
            conn=DriverManager.getConnection(dbname, username, password);
        }
        catch(SQLException se)
        {
            se.printStackTrace();
            // Database can not connect;
            showErrorMessage("Error when connecting to the database !", se);

            errors=1;
        }

        if (errors!=0)
            return;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Create table
        try
        {
            sbuff.append("create table ");
            sbuff.append(tablename);
            sbuff.append(" (");
            for (int i=0; i<selFields.length; i++)
            {
                if (i>0)
                    sbuff.append(",");

                if (selFields[i].length()>25)
                    tableDef="C_"+selFields[i].substring(selFields[i].length()-25);
                else
                    tableDef="C_"+selFields[i];

                sbuff.append(tableDef);
                sbuff.append(varType);
                sbuff.append("(200)");
            }
            sbuff.append(" )");

            st=conn.createStatement();
            st.executeUpdate(sbuff.toString());

            st.close();
            sbuff.setLength(0);

            // Insert field into table
            sbuff.append("insert into ");
            sbuff.append(tablename);
            sbuff.append(" (");

            for (int i=0; i<fltfldcnt; i++)
            {
                if (i>0)
                    sbuff.append(",");

                if (selFields[i].length()>25)
                    tableDef="C_"+selFields[i].substring(selFields[i].length()-25);
                else
                    tableDef="C_"+selFields[i];

                sbuff.append(tableDef);
            }
            sbuff.append(") values (");
            for (int i=0; i<fltfldcnt; i++)
            {
                if (i>0)
                    sbuff.append(",");
                sbuff.append("?");
            }
            sbuff.append(")");

            pstmt=conn.prepareStatement(sbuff.toString());
            sbuff.setLength(0);

            int fno=0;

            while (fno<=viewMax)
            {
                input=new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir+File.separator+"tmpview_"+Integer.toString(fno))));
                fno++;

                // until eof
                while (input.available()!=0)
                {
                    String cdrno=input.readUTF();
                    recType=input.readInt();
                    // In replace mode each entry also holds a record position.
                    if (replaceMod)
                        recPos=input.readLong();

                    if (recType==-1)
                    {
                        // File name entry.
                        fileName=cdrno;
                        continue;
                    }

                    if (recType!=-1)
                    {
                        record=(TRecord)activeFormat.Records.get(recType);

                        if (record.Tags.length==activeFormat.rowLevel+1 && (pdList==-1 || record.Tags[activeFormat.rowLevel-1]==pdList))
                        {
                            // Row level.

                            // Insert to table.
                            if (pdFields.size()>0)
                            {
                                for (int fld=0; fld<fltfldcnt; fld++)
                                {
                                    String strValue=(String)pdFields.get(selFields[fld]);
                                    if (strValue==null)
                                        strValue="";
                                    pstmt.setString(fld+1, strValue);
                                }

                                pstmt.executeUpdate();
                            }

                            pdFields.clear();
                            pdFields.put("CDR_File", fileName);
                            pdFields.put("CDR_Number", cdrno);
                            pdFields.put("CDR_Type", record.Name);
                        }
                        else if (record.Tags.length>activeFormat.rowLevel+1)
                        {
                            pdFields.put(record.allName, cdrno);
                        }
                    }
                }

                // Extra insert.
                if (pdFields.size()>0)
                {
                    for (int fld=0; fld<fltfldcnt; fld++)
                    {
                        String strValue=(String)pdFields.get(selFields[fld]);
                        if (strValue==null)
                            strValue="";
                        pstmt.setString(fld+1, strValue);
                    }

                    pstmt.executeUpdate();
                }

                input.close();
                input=null;

                pdFields.clear();
            }

            sbuff.setLength(0);
            sbuff=null;
            pdFields.clear();
            pdFields=null;
            selFields=null;
            pstmt.close();
            pstmt=null;
            conn.close();
            conn=null;
        }
        catch (SQLException sqle)
        {
            sqle.printStackTrace();

            showErrorMessage("Error when inserting to the database !", sqle);
        }
        catch (IOException ioe)
        {
            try
            {
                if (input!=null)
                    input.close();
                input=null;
                if (conn!=null)
                    conn.close();
                conn=null;
            }
            catch (Exception e) {}

            ioe.printStackTrace();

            // File error
            showErrorMessage("Error when inserting to the database !", ioe);
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    public class ExportDialog extends JDialog implements ActionListener
    {
        private String[] allFields=null;
        private String[] selFields=null;
        private JList lstFields=null;

        // Database info
        private JComboBox cbxDriver=null;
        private JSpinner sprPort=null;
        private JTextField tfdServer=null;
        private JTextField tfdName=null;
        private JTextField tfdUsername=null;
        private JTextField tfdTable=null;
        private JPasswordField tfdPassword=null;

        public ExportDialog(JFrame parent, String title, String[] fields)
        {
            super(parent, title, true);

            allFields=fields;
            CreateComponents();
        }

        private void CreateComponents()
        {
            setSize(600, 500);
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc=new GridBagConstraints();

            // List of all fields.
            lstFields=new JList(allFields);
            lstFields.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            lstFields.addSelectionInterval(0, allFields.length-1);
            JScrollPane scpFields=new JScrollPane(lstFields);
            addGBComponent(gbc, getContentPane(), scpFields, 0, 0, 4, 1, 1.0, 1.0,
                           GridBagConstraints.BOTH, GridBagConstraints.CENTER);

            // Database info
            gbc.insets=new Insets(3, 0, 0, 0);
            // Row 1
            JLabel lblType=new JLabel("Database Type:");
            addGBComponent(gbc, getContentPane(), lblType,
                           0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            cbxDriver=new JComboBox(DATABASE_NAME);
            addGBComponent(gbc, getContentPane(), cbxDriver,
                           1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            JLabel lblDBName=new JLabel(" Database Name:");
            addGBComponent(gbc, getContentPane(), lblDBName,
                           2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            tfdName=new JTextField();
            addGBComponent(gbc, getContentPane(), tfdName,
                           3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // Row 2
            gbc.insets=new Insets(0, 0, 0, 0);
            JLabel lblDBServer=new JLabel(" Database Server:");
            addGBComponent(gbc, getContentPane(), lblDBServer,
                           0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            tfdServer=new JTextField();
            addGBComponent(gbc, getContentPane(), tfdServer,
                           1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            JLabel lblPort=new JLabel("Port:");
            addGBComponent(gbc, getContentPane(), lblPort,
                           2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            sprPort=new JSpinner(new SpinnerNumberModel(1527, 0, 65535, 1));
            addGBComponent(gbc, getContentPane(), sprPort,
                           3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // Row 3
            JLabel lblUsername=new JLabel("Username:");
            addGBComponent(gbc, getContentPane(), lblUsername,
                           0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            tfdUsername=new JTextField();
            addGBComponent(gbc, getContentPane(), tfdUsername,
                           1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
            JLabel lblPassword=new JLabel("Password:");
            addGBComponent(gbc, getContentPane(), lblPassword,
                           2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            tfdPassword=new JPasswordField();
            addGBComponent(gbc, getContentPane(), tfdPassword,
                           3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // Row 4
            JLabel lblTable=new JLabel("Table Name:");
            addGBComponent(gbc, getContentPane(), lblTable,
                           0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            tfdTable=new JTextField();
            addGBComponent(gbc, getContentPane(), tfdTable,
                           1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

            // Export & Cancel buttons
            JButton okBut=new JButton("Export", hteIcons.get("export.png"));
            okBut.setMnemonic('e');

            JPanel butPanel=new JPanel();
            butPanel.setLayout(new GridBagLayout());

            gbc.insets=new Insets(0, 5, 0, 0);

            addGBComponent(gbc, butPanel, okBut,
                          0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            okBut.setActionCommand("EXPORT");
            okBut.addActionListener(this);

            getRootPane().setDefaultButton(okBut);

            JButton cancelBut=new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
            cancelBut.setMnemonic('c');
            cancelBut.setActionCommand("CANCEL");
            cancelBut.addActionListener(this);
            addGBComponent(gbc, butPanel, cancelBut,
                          1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
            addGBComponent(gbc, getContentPane(), butPanel,
                          0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            boolean canExport=true;

            if (e.getActionCommand()=="EXPORT")
            {
                StringBuffer sbuff=new StringBuffer();

                if (tfdName.getText()==null || tfdName.getText().length()==0)
                    sbuff.append("Database Name");
                if (tfdServer.getText()==null || tfdServer.getText().length()==0)
                {
                    if (sbuff.length()>0)
                        sbuff.append(", ");
                    sbuff.append("Database Server");
                }
                if (tfdUsername.getText()==null || tfdUsername.getText().length()==0)
                {
                    if (sbuff.length()>0)
                        sbuff.append(", ");
                    sbuff.append("Username");
                }
                if (tfdTable.getText()==null || tfdTable.getText().length()==0)
                {
                    if (sbuff.length()>0)
                        sbuff.append(", ");
                    sbuff.append("Table Name");
                }
                if (sbuff.length()>0)
                {
                    JOptionPane.showMessageDialog(this, "Please fill fields: "+sbuff.toString()+" !", "Warning", JOptionPane.WARNING_MESSAGE);
                    canExport=false;
                }
                sbuff.setLength(0);
                sbuff=null;

                if (canExport)
                {
                    int[] indices=lstFields.getSelectedIndices();
                    if (indices!=null && indices.length>0)
                    {
                        selFields=new String[indices.length];
                        for (int i=0; i<indices.length; i++)
                            selFields[i]=(String)lstFields.getModel().getElementAt(indices[i]);
                    }
                }
            }

            if (canExport)
                hide();
        }

        public String[] getFields()
        {
            return selFields;
        }

        public String getConnectionString()
        {
            StringBuffer sbuff=new StringBuffer();
            int dbtype=cbxDriver.getSelectedIndex();

            if (dbtype==0)
                sbuff.append("jdbc:oracle:thin:@//");
            else if (dbtype==1)
                sbuff.append("jdbc:mysql://");
            else
                sbuff.append("jdbc:postgresql://");

            sbuff.append(tfdServer.getText());
            sbuff.append(":");
            sbuff.append(sprPort.getValue());
            sbuff.append("/");
            sbuff.append(tfdName.getText());

            return sbuff.toString();
        }

        public int getDriverIndex()
        {
            return cbxDriver.getSelectedIndex();
        }

        public String getUsername()
        {
            return tfdUsername.getText();
        }

        public String getPassword()
        {
            return tfdPassword.getText();
        }

        public String getTable()
        {
            return tfdTable.getText();
        }
    };

    private ArrayList altRecords=new ArrayList();

    private int viewMax=0;
    private boolean replaceMod=false;

    private Hashtable<String, ImageIcon> hteIcons=new Hashtable();
}
