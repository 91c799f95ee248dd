import com.jcraft.jsch.JSch;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeSelectionModel;
import java.awt.event.MouseEvent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import java.util.Arrays;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import java.awt.event.ItemListener;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;
import javax.swing.JMenuItem;
import java.awt.Font;
import java.util.Enumeration;
import javax.swing.JTextArea;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import javax.swing.ListCellRenderer;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import javax.swing.JPasswordField;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Calendar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

class CDRView extends javax.swing.JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {

    public final static String ICON_APP_EXIT = "app-exit.png";
    public final static String ICON_APP = "app.png";
    public final static String ICON_DIALOG_CANCEL = "dialog-cancel.png";
    public final static String ICON_DIALOG_OK = "dialog-ok.png";
    public final static String ICON_EDIT_EDIT = "edit-edit.png";
    public final static String ICON_EDIT_FIND = "edit-find.png";
    public final static String ICON_EDIT_REPLACE = "edit-replace.png";
    public final static String ICON_EDIT_DELETE = "edit-delete.png";
    public final static String ICON_EDIT_CLEAR = "edit-clear.png";
    public final static String ICON_EDIT_SELECTALL = "edit-selectall.png";
    public final static String ICON_FILE_LIST = "file-list.png";
    public final static String ICON_FILE_OPEN = "file-open.png";
    public final static String ICON_FILE_SAVE = "file-save.png";
    public final static String ICON_FILE_SAVEAS = "file-saveas.png";
    public final static String ICON_FILE_SEARCH = "file-search.png";
    public final static String ICON_FORMAT_MANAGER = "format-manager.png";
    public final static String ICON_FTP = "ftp.png";
    public final static String ICON_GO_DOWN = "go-down.png";
    public final static String ICON_GO_UP = "go-up.png";
    public final static String ICON_GO_FIRST = "go-first.png";
    public final static String ICON_GO_LAST = "go-last.png";
    public final static String ICON_GO_TO = "go-to.png";
    public final static String ICON_HELP = "help.png";
    public final static String ICON_LIST_ADD = "list-add.png";
    public final static String ICON_LIST_ADDSUBITEM = "list-add-subitem.png";
    public final static String ICON_LIST_REMOVE = "list-remove.png";
    public final static String ICON_PREFERENCES = "preferences.png";
    public final static String ICON_SEARCH_DEFINITION = "search-definition.png";
    public final static String ICON_SFTP = "sftp.png";
    public final static String ICON_STOP = "stop.png";
    public final static String ICON_VIEW = "view.png";
    public final static String ICON_VIEW_ASTEXT = "view-astext.png";
    public final static String ICON_VIEW_ASTSV = "view-astsv.png";
    public final static String ICON_CONNECT = "connect.png";
    public final static String ICON_FOLDER = "folder.png";
    public final static String ICON_FOLDER_REMOTE = "folder-remote.png";
    public final static String ICON_EXPORT = "export.png";
    public final static String ICON_DIALOG_ERROR = "dialog-error.png";
    public final static String ICON_SUMARIZATION = "sumarization.png";
    public final static String ICON_APP_128_128 = "app_128x128.png";

    public static class StatusBar extends JPanel {

        private final CDRView owner;
        private JLabel lab;
        private JProgressBar pbr;

        public StatusBar(CDRView owner, int min, int max) {
            super();
            this.owner = owner;

            pbr = new JProgressBar(min, max);
            add(pbr);

            lab = new JLabel();
            add(lab);
        }

        public int getMaximum() {
            return pbr.getMaximum();
        }

        public int getMinimum() {
            return pbr.getMinimum();
        }

        public String getText() {
            return lab.getText();
        }

        public void setMaximum(int max) {
            pbr.setMaximum(max);
        }

        public void setMinimum(int min) {
            pbr.setMinimum(min);
        }

        public void setText(String text) {
            if (!lab.getText().equals(text)) {
                lab.setText(text);
            }
        }
    } //-StatusBar

    public static class DeletingThread extends Thread {

        private final CDRView owner;

        DeletingThread(CDRView owner, String name) {
            super(name);

            this.owner = owner;
        }

        public void run() {
            TreePath[] tpa = owner.treCDR.getSelectionPaths();

            owner.stopDecoding = false;
            owner.sbrCDR.setText("Deleting...");
            owner.sbrCDR.setButtonEnabled(true);
            owner.sbrCDR.setStringPainted(true);

            int max = tpa.length;
            for (int pos = 0; pos < max && !owner.stopDecoding; pos++) {
                DefaultMutableTreeNode tn = (DefaultMutableTreeNode) tpa[pos].getLastPathComponent();
                MutableTreeNode mtn = (MutableTreeNode) (tn.getParent());

                if (mtn != null) {
                    mtn.remove(tn);
                }

                int per = owner.sbrCDR.getValue();
                if (pos * 100 / max > per) {
                    owner.sbrCDR.setValue(++per);
                }
            }

            owner.sbrCDR.setText("");
            owner.sbrCDR.setValue(0);
            owner.sbrCDR.setStringPainted(false);
            owner.sbrCDR.setButtonEnabled(false);

            if (owner.tneRoot.getChildCount() == 0) {
                owner.actEdit.setEnabled(false);
                owner.actDelete.setEnabled(false);
                owner.actFind.setEnabled(false);
            }

            owner.tmlCDR.reload();
            owner.treCDR.updateUI();
        }
    } //-DeletingThread

    private void addGBComponent(GridBagConstraints c, Container parent, Component comp, int x, int y, int width, int height, double weightx, double weighty, int fill, int anchor) {
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.gridheight = height;
        c.weightx = weightx;
        c.weighty = weighty;
        c.fill = fill;
        c.anchor = anchor;
        parent.add(comp, c);
    }
    public final int TAG_UNIVERSAL = 2;
    public final int TAG_APPLICATION = 1;
    public final int TAG_CONTEXT = 0;
    public final int TAG_PRIVATE = 3;
    //----------------------------CDRTools------------------------------------------
    public final int RECORD_LENGTH = 400;
    //----------------------------TMP---------------------------------------------------
    public static final String TMP_VIEW_PREFIX = "tmpview_";
    public static final String TMP_SAVE_PREFIX = "tmpsave_";
    public static final String TMP_REPLACE_PREFIX = "tmpreplace_";
    public static final String TMP_SAVEREPLACE_PREFIX = "tmpsavereplace_";
    //------------------------------DATABASE----------------------------------------------
    public static final String DATABASE_COLUMN_SIZE = "(200)";
    //----------------------------Init--------------------------------------------------
    private static final String IMAGE_PATH = "images";
    private static final String DEF_PATH = "defs";
    private static final String HELP_PATH = "help";
    private static final String CFG_PATH = ".cdreditor";
    private static final String TMP_PATH = "tmp";
    private static final String APP_NAME = "CDR Editor";
    private static final String APP_VERSION = "1.20101001 (RC)";
    private String APP_EXPIRATION = "Never";
    private String APP_REGISTRATION = "ALL";
    private static final String APP_COPYRIGHT = "Copyright \u00ae 2010 by Example Author";
    private static final String APP_LICENSE = "Evaluation License";
    private static final String APP_EMAIL = "support@vendor.example";
    private static final String REG_FILE = "registration.txt";
    private static final int MAX_LEVEL = 256;
    private int VIEW_RECORD_COUNT = 3000;
    private int REPLACE_RECORD_COUNT = 3000;
    private int findRec = 0;
    private long allRec = 0;
    private String NEW_LINE = null;
    private final String SEARCH_FILE = "search.lst";
    private final String CONFIG_FILE = ".cdrview.cfg";
    private final String FILELIST_FILE = ".cdrfile.lst";
    private int sizex = 620, sizey = 400, state = JFrame.NORMAL;
    private String inputDir = null;
    private String outputDir = null;
    private String defDir = null;
    private String appDir = null;
    private String userDir = null;
    private String picDir = null;
    private String tempDir = null;
    private String cfgDir = null;
    private String helpDir = null;
    private TFormat activeFormat = null;

    final private String[] FIND_OPERATORS = {"=", "<>", ">", "<", ">=", "<=", "eq", "cn", "ne", "nc", "sw", "ew", "nsw", "new"};
    final private String[] FIND_BOOL_OPERATORS = {"And", "Or", "None"};
    final private String[] SUM_OPERATORS = {"Count", "Sum", "Min", "Max"};
    final private String[] DATABASE_NAME = {"Oracle", "MySQL", "PostgreSQL"};
    final private String[] DATABASE_DRIVER = {"oracle.jdbc.driver.OracleDriver", "com.mysql.jdbc.Driver", "org.postgresql.Driver"};
//-----------------------------------FORMAT-----------------------------------------------------------
    private ArrayList<TFormat> altFormats = null;
//-----------------------------------SEARCH--------------------------------------------
    private ArrayList<TSearch> altSearch = new ArrayList<TSearch>();
//-----------------------------------FTP--------------------------------------------
    private ArrayList<TFtpConnection> altFtp = new ArrayList<TFtpConnection>();
//-----------------------------------SFTP--------------------------------------------
    private ArrayList<TSftpConnection> altSftp = new ArrayList<TSftpConnection>();
//-----------------------------------THREAD--------------------------------------------
    private DecodingThread dtdCDR = null;
    private EncodingThread etdCDR = null;
    private boolean stopDecoding = false;
    private boolean stopEncoding = false;
    private String textFileName = null;
    private String tsvFileName = null;
    private String binaryFileName = null;
//-----------------------------------REMOTE--------------------------------------------
    private Hashtable hteRemote = new Hashtable();
//-----------------------------------STATUS--------------------------------------------
    private TStatusBar sbrCDR = null;

    public class TFileRecord implements Serializable {

        public String Value = null;
    } //-TFileRecord

    private JTabbedPane pteCDR = null;
    private TFileTableModel tmlFile = null;
    private JTable tabFile = null;
    private JTree treCDR = null;
    private JList lstFiles = null;
    private DefaultMutableTreeNode tneRoot = null;
    private DefaultTreeModel tmlCDR = null;
    private JScrollPane speCDR = null, speFile = null;
    private JPopupMenu pmuCDR = null;

//-----------------------------------ACTION--------------------------------------------
    private Action actOpen = null,  actOpenFtp = null,  actOpenSftp = null,  actOpenCriteria = null,  actSave = null,  actSaveas = null,  actSaveasbinary = null,  actExport = null,  actExit = null,  actViewText = null,  actAdd = null,  actAddsub = null,  actEdit = null,  actDelete = null,  actFind = null,  actReplace = null,  actCDR = null,  actFile = null,  actLoader = null,  actEditor = null,  actSearch = null,  actOption = null,  actAbout = null,  actSelectAll = null,  actDeselectAll = null,  actHelpHelp = null,  actViewTSV = null,  actPrev = null,  actNext = null,  actFirst = null,  actLast = null,  actGoto = null, actSum = null, actSumRun = null;
//----------------------------------FIND------------------------------------------------------------------------------
    private TFind[] findRecords = null;
    private ArrayList altRecords = new ArrayList();
    private int startLevel = -1;
    private JSch jsch = new JSch();
    public static String sftpPassword = null;
//----------------------------------DEF----------------------------------------------------------------------
    private Hashtable<String, Object> hteRecordTypes = new Hashtable<String, Object>();
    private Hashtable<String, Method> hteRecordDecode = new Hashtable<String, Method>();
    private Hashtable<String, Method> hteRecordEncode = new Hashtable<String, Method>();
    private int viewPos = 0;
    private int viewMax = 0;
    private int viewIndex = 0;
    private int viewReplaceMax = 0;        //maximum replaced records in tmp file
    private int viewReplaceIndex = 0;      //actual index of replaced records in replaceRecords
    private long fileRecordIndex = 0;
    private int findPos = -1;
    private int findFilePos = 0;
    private int maxRecCount = 0;
    private boolean editedRecords = false;
    private boolean replaceMod = false;
    private int formatIndex = -1;
    private int decodedFileCount = 0;
    private TReplace[] replaceRecords = null;
    private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String, ImageIcon>();
    //----------------------------ALTCONTAINERS-----------------------------------------------------
    private ArrayList<Integer> altViewRecCount = new ArrayList<Integer>();
    private ArrayList<Integer> altFilePos = new ArrayList<Integer>();
    private boolean setGotoFile = true;

//-----------------------------------FORMAT--------------------------------------------

    class TFormat {

        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;
        int recordLevel = -1;
        int recordParent = -1;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords = null;

        TFormat(String Name, String FileName, int Type) {
            this.Name = Name;
            this.FileName = FileName;
            this.Type = Type;

            Records = new ArrayList<TRecord>();
        }
    } //-TFormat
//-----------------------------------RECORD--------------------------------------------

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

        TRecord(String Name, Object Type, String recordType) {
            this.Name = Name;
            this.Type = Type;
            this.Tags = null;
            this.recordType = recordType;
        }
    } //-TRecord
//-----------------------------------SHOWRECORD--------------------------------------------

    class TShowRecord {

        String Name = null;
        String Value = null;
        int formatIndex = -1;
        int type = 0;
        long fileIndex = -1;

        TShowRecord(String Name, String Value, int formatIndex, int type) {
            this.Name = Name;
            this.Value = Value;
            this.formatIndex = formatIndex;
            this.type = type;
        }

        TShowRecord(String Name, String Value, int formatIndex, int type, long fileIndex) {
            this.Name = Name;
            this.Value = Value;
            this.formatIndex = formatIndex;
            this.type = type;
            this.fileIndex = fileIndex;
        }
    } //-TShowRecord
//-----------------------------------BUFFERRECORD--------------------------------------------

    class TBufferRecord {

        String Value = null;
        int recordIndex = -1;
        long fileIndex = -1;

        TBufferRecord(String Value, int recordIndex, long fileIndex) {
            this.Value = Value;
            this.recordIndex = recordIndex;
            this.fileIndex = fileIndex;
        }
    } //-TBufferRecord
//-----------------------------------PARAMETER--------------------------------------------

    class TParameter {

        int Zip;
        int From;
        int To;
        boolean Deleting;
        TRecord[] Records;

        public TParameter(int Zip, int From, int To, boolean Deleting) {
            this.Zip = Zip;
            this.From = From;
            this.To = To;
            this.Deleting = Deleting;
        }
    } //-TParameter
//-----------------------------------SEARCH--------------------------------------------

    class TSearch {

        String Name;
        String Format;
        TSearchRecord[] Records;

        TSearch(String Name, String Format) {
            this.Name = Name;
            this.Format = Format;
            Records = null;
        }
    } //-TSearch
//-----------------------------------SEARCH RECORD--------------------------------------------

    class TSearchRecord {

        String Name = null;
        int[] Tags = null;

        TSearchRecord(String Name) {
            this.Name = Name;
            this.Tags = null;
        }
    } //-TSearchRecord
//-----------------------------------FIND--------------------------------------------

    class TFind {

        boolean Left = false;    //true - (
        boolean Right = false;    // - )
        TSearch Search = null;
        String Value = null;
        int Operator = 0;
        int BoolOperator = 0;

        TFind(boolean Left, boolean Right, TSearch Search, String Value, int Operator, int BoolOperator) {
            this.Left = Left;
            this.Right = Right;
            this.Search = Search;
            this.Value = Value;
            this.Operator = Operator;
            this.BoolOperator = BoolOperator;
        }
    } //-TFind
//-----------------------------------FTP--------------------------------------------

    class TFtpConnection {

        public String Name = null;
        public String Server = null;
        public String Username = null;
        public String Password = "";
        public int Port = 21;

        public TFtpConnection(String Name, String Server, String Username) {
            this.Name = Name;
            this.Server = Server;
            this.Username = Username;
        }

        public TFtpConnection(String Name, String Server, String Username, int Port) {
            this.Name = Name;
            this.Server = Server;
            this.Username = Username;
            this.Port = Port;
        }
    } //-TFtpConnection
//-----------------------------------SFTP--------------------------------------------

    class TSftpConnection {

        public String Name = null;
        public String Server = null;
        public String Username = null;
        public int Port = 22;
        public String Password = "";

        public TSftpConnection(String Name, String Server, String Username) {
            this.Name = Name;
            this.Server = Server;
            this.Username = Username;
        }

        public TSftpConnection(String Name, String Server, String Username, int Port) {
            this.Name = Name;
            this.Server = Server;
            this.Username = Username;
            this.Port = Port;
        }
    }

//-----------------------------------Valid--------------------------------------------
    class TValid {

        boolean[] valid = null;
        boolean[] operator = null;
        TSearch[] search = null;
        int boolop = 2;
        int pos = 0;
        int[] valoperator = null;
        String[] value = null;

        public TValid(boolean[] valid, boolean[] operator, int boolop, TSearch[] search) {     //false - Left,  true - Right
            this.valid = valid;
            this.operator = operator;
            this.boolop = boolop; //and or none
            this.search = search;
            valoperator = new int[valid.length];
            value = new String[valid.length];
        }
    } //-TValid
//-----------------------------------REPLACE--------------------------------------------

    class TReplace {

        TRecord Record = null;
        String Value = null;

        public TReplace(TRecord Record, String Value) {
            this.Record = Record;
            this.Value = Value;
        }
    } //-TReplace
//-----------------------------------SUM--------------------------------------------

    class TSum {

        String Name = null;
        int sumRecordIndex = -1;
        int sumOperator = -1;
        long sumValue = 0;
        int lstpos = 0;
        Hashtable<Object, Long> lstSumValue = null;
        ArrayList<Object> lstIndex = new ArrayList<Object>();
        ArrayList<TSumRecord> sumRecords = null;

        public TSum(String Name, int sumRecordIndex, int sumOperator) {
            this.Name = Name;
            this.sumRecordIndex = sumRecordIndex;
            this.sumOperator = sumOperator;
        }
    } //-TSum

    //-----------------------------------SUM--------------------------------------------
    class TSumRecord {

        int recordIndex = -1;
        ArrayList<TSumCon> conRecords = null;

        public TSumRecord(int recordIndex) {
            this.recordIndex = recordIndex;
        }
    }

    class TSumCon {

        int recordIndex = -1;
        int valOperator = -1;
        int boolOperator = -1;
        String Value = null;
        boolean boolCon = false;

        public TSumCon(int recordIndex, int valOperator, String Value, int boolOperator) {
            this.recordIndex = recordIndex;
            this.valOperator = valOperator;
            this.Value = Value;
            this.boolOperator = boolOperator;
        }
    }

    public CDRView() {
        boolean appreg = false;
        NEW_LINE = System.getProperty("line.separator");
        userDir = System.getProperty("user.home");
        File confdir = new File(userDir + File.separator + CFG_PATH);
        if (!confdir.exists()) {
            if (confdir.mkdir()) {
                cfgDir = confdir.getAbsolutePath();
            } else {
                cfgDir = userDir;
            }
        } else {
            cfgDir = confdir.getAbsolutePath();
        }
        if (!APP_REGISTRATION.equals("Example Operator Corp.")) {
            File regfile = new File(cfgDir + File.separator + REG_FILE);
            if (regfile.exists()) {
                String id = encodePassword((new VMID()).toString().split(":")[0]);
                BufferedReader br = null;
                String regval = null;
                try {
                    br = new BufferedReader(new FileReader(regfile.getAbsolutePath()));
                    APP_REGISTRATION = br.readLine();
                    regval = br.readLine();
                    br.close();
                    if (regval.equals(id)) {
                        appreg = true;
                    }
                } catch (Exception e) {
                }
            } else {
                appreg = appRegistration();
            }
            if (!appreg) {
                JOptionPane.showMessageDialog(this, "Your registration was not succesfull or expired. Try again or contact support: " + APP_EMAIL, "Warning", JOptionPane.WARNING_MESSAGE);
                System.exit(0);
            }
        }
        File tmpdir = new File(cfgDir + File.separator + TMP_PATH);
        if (!tmpdir.exists()) {
            if (tmpdir.mkdir()) {
                tempDir = tmpdir.getAbsolutePath();
            } else {
                tempDir = cfgDir;
            }
        } else {
            tempDir = tmpdir.getAbsolutePath();
        }
        tmpdir = null;
        URL resource = this.getClass().getProtectionDomain().getCodeSource().getLocation();
        try {
            appDir = resource.toURI().getPath();
        } catch (Exception e) {
        }
        appDir = new File(appDir).getAbsolutePath();
        if (appDir.endsWith(".jar")) {
            appDir = appDir.substring(0, appDir.lastIndexOf(File.separator));
        }
        picDir = appDir + File.separator + IMAGE_PATH;
        helpDir = appDir + File.separator + HELP_PATH;
        inputDir = userDir;
        outputDir = userDir;
        defDir = appDir + File.separator + DEF_PATH;

        LoadOption();
        loadRecordTypes();
        CreateComponents();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ApplicationClose();
            }
        });

        File deffile = new File(defDir);

        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".def");
            }
        };
        String[] deflist = deffile.list(filter);
        TFormat tfm = null;
        altFormats = new ArrayList<TFormat>();
        for (int i = 0; i < deflist.length; i++) {
            tfm = LoadFormat(defDir + File.separator + deflist[i]);
            if (tfm != null) {
                altFormats.add(tfm);
            }
            tfm = null;
        }
        filter = null;

        filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".sum");
            }
        };

        deflist = deffile.list(filter);
        for (int i = 0; i < deflist.length; i++) {
            LoadSumDefinitions(defDir + File.separator + deflist[i]);
        }

        filter = null;

        // copy the default search list into the config directory on first start
        File sfdir = new File(cfgDir + File.separator + SEARCH_FILE);
        if (!sfdir.exists()) {
            try {
                FileInputStream finstream = new FileInputStream(appDir + File.separator + SEARCH_FILE);
                FileOutputStream foutstream = new FileOutputStream(sfdir);
                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    while ((bytesRead = finstream.read(buffer)) != -1) {
                        foutstream.write(buffer, 0, bytesRead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (finstream != null) {
                        finstream.close();
                    }
                    if (foutstream != null) {
                        foutstream.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sfdir = null;
        deffile = null;
        deflist = null;
        tfm = null;
        LoadSearchDefinitions();
        LoadFileList();

        actSave.setEnabled(false);
        actSaveas.setEnabled(false);
        actSaveasbinary.setEnabled(false);
        actExport.setEnabled(false);
        actSave.setEnabled(false);
        actAddsub.setEnabled(false);
        actEdit.setEnabled(false);
        actDelete.setEnabled(false);
        actFile.setEnabled(false);
        actCDR.setEnabled(false);
        actFind.setEnabled(false);
        actReplace.setEnabled(false);
        actViewText.setEnabled(false);
        actDeselectAll.setEnabled(false);
    }

	public class TTextFilter extends FileFilter {
		 
		public boolean accept (File file) {
			if (file.isDirectory ()) {
				return true;
			}
			int i = file.getName().lastIndexOf (".") + 1;
			if (i <= 0) {
				return false;
			}
			String type = file.getName().substring (i);
			if (type.equals ("txt")) {
				return true;
			}
			return false;
		}

		public String getDescription() {
			return "TXT Files (*.txt)";
		}
	}
	public class TTSVFilter extends FileFilter {
		 
		public boolean accept (File file) {
			if (file.isDirectory () || file.getName().endsWith ("tsv")) {
				return true;
			}
		return false;
	}

		public String getDescription() {
			return "TSV Files (*.tsv)";
		}
	}
	public class DateCellRenderer extends DefaultTableCellRenderer {
		 
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean selected, boolean focus, int row, int col) {
		return super.getTableCellRendererComponent(table, ((Date)value).toLocaleString(), 
			selected, focus, row, col);
		}

      public DateCellRenderer() {super();}
	}
	
	private void CreateComponents () {
		
		hteIcons.put ("app-exit.png", new ImageIcon (picDir + File.separator + "app-exit.png"));
		hteIcons.put ("app.png", new ImageIcon (picDir + File.separator + "app.png"));
		hteIcons.put ("dialog-cancel.png", new ImageIcon (picDir + File.separator + "dialog-cancel.png"));
		hteIcons.put ("dialog-ok.png", new ImageIcon (picDir + File.separator + "dialog-ok.png"));
		hteIcons.put ("edit-edit.png", new ImageIcon (picDir + File.separator + "edit-edit.png"));
		hteIcons.put ("edit-find.png", new ImageIcon (picDir + File.separator + "edit-find.png"));
		hteIcons.put ("edit-replace.png", new ImageIcon (picDir + File.separator + "edit-replace.png"));
		hteIcons.put ("edit-delete.png", new ImageIcon (picDir + File.separator + "edit-delete.png"));
		hteIcons.put ("edit-clear.png", new ImageIcon (picDir + File.separator + "edit-clear.png"));
		hteIcons.put ("edit-selectall.png", new ImageIcon (picDir + File.separator + "edit-selectall.png"));
		hteIcons.put ("file-open.png", new ImageIcon (picDir + File.separator + "file-open.png"));
		hteIcons.put ("file-save.png", new ImageIcon (picDir + File.separator + "file-save.png"));
		hteIcons.put ("file-saveas.png", new ImageIcon (picDir + File.separator + "file-saveas.png"));
		hteIcons.put ("file-list.png", new ImageIcon (picDir + File.separator + "file-list.png"));
		hteIcons.put ("file-search.png", new ImageIcon (picDir + File.separator + "file-search.png"));
		hteIcons.put ("format-manager.png", new ImageIcon (picDir + File.separator + "format-manager.png"));
		hteIcons.put ("ftp.png", new ImageIcon (picDir + File.separator + "ftp.png"));
		hteIcons.put ("go-down.png", new ImageIcon (picDir + File.separator + "go-down.png"));
		hteIcons.put ("go-up.png", new ImageIcon (picDir + File.separator + "go-up.png"));
		hteIcons.put ("go-first.png", new ImageIcon (picDir + File.separator + "go-first.png"));
		hteIcons.put ("go-last.png", new ImageIcon (picDir + File.separator + "go-last.png"));
		hteIcons.put ("go-to.png", new ImageIcon (picDir + File.separator + "go-to.png"));
		hteIcons.put ("help.png", new ImageIcon (picDir + File.separator + "help.png"));
		hteIcons.put ("list-add.png", new ImageIcon (picDir + File.separator + "list-add.png"));
		hteIcons.put ("list-add-subitem.png", new ImageIcon (picDir + File.separator + "list-add-subitem.png"));
		hteIcons.put ("list-remove.png", new ImageIcon (picDir + File.separator + "list-remove.png"));
		hteIcons.put ("preferences.png", new ImageIcon (picDir + File.separator + "preferences.png"));
		hteIcons.put ("search-definition.png", new ImageIcon (picDir + File.separator + "search-definition.png"));
		hteIcons.put ("sftp.png", new ImageIcon (picDir + File.separator + "sftp.png"));
		hteIcons.put ("stop.png", new ImageIcon (picDir + File.separator + "stop.png"));
		hteIcons.put ("view.png", new ImageIcon (picDir + File.separator + "view.png"));
		hteIcons.put ("view-astext.png", new ImageIcon (picDir + File.separator + "view-astext.png"));
		hteIcons.put ("view-astsv.png", new ImageIcon (picDir + File.separator + "view-astsv.png"));
		hteIcons.put ("connect.png", new ImageIcon (picDir + File.separator + "connect.png"));
		hteIcons.put ("folder.png", new ImageIcon (picDir + File.separator + "folder.png"));
		hteIcons.put ("folder-remote.png", new ImageIcon (picDir + File.separator + "folder-remote.png"));
		hteIcons.put ("export.png", new ImageIcon (picDir + File.separator + "export.png"));
		hteIcons.put ("dialog-error.png", new ImageIcon (picDir + File.separator + "dialog-error.png"));
		hteIcons.put ("sumarization.png", new ImageIcon (picDir + File.separator + "sumarization.png"));
		hteIcons.put ("app_128x128.png", new ImageIcon (picDir + File.separator + "app_128x128.png"));

		actOpen = new AbstractAction ("Add from Local...") {

			public void actionPerformed (ActionEvent ae) {
				OpenFile ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Add File(s) from Local");
				putValue (LONG_DESCRIPTION, "Adds the existing CDR file(s) from local storages");
				putValue (SMALL_ICON, hteIcons.get ("file-open.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_L));
			}
		};
		
		actOpenFtp = new AbstractAction ("Add from FTP...") {

			public void actionPerformed (ActionEvent ae) {
				OpenFTPFile ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Add File(s) from FTP");
				putValue (LONG_DESCRIPTION, "Adds the existing remote CDR file(s) via FTP");
				putValue (SMALL_ICON, hteIcons.get ("ftp.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_T));
			}
		};
		
		actOpenSftp = new AbstractAction ("Add from SFTP...") {

			public void actionPerformed (ActionEvent ae) {
				OpenSFTPFile ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Add File(s) from SFTP");
				putValue (LONG_DESCRIPTION, "Adds the existing remote CDR file(s) via SFTP");
				putValue (SMALL_ICON, hteIcons.get ("sftp.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_P));
			}
		};
		
		actOpenCriteria = new AbstractAction ("Search Files...") {

			public void actionPerformed (ActionEvent ae) {
				OpenCriteriaFile ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Search and Adds Remote or Local Files");
				putValue (LONG_DESCRIPTION, "Search and adds the existing local and remote CDR file(s)");
				putValue (SMALL_ICON, hteIcons.get ("file-search.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_E));
			}
		};
		
		actSave = new AbstractAction ("Save as Text...") {

			public void actionPerformed (ActionEvent ae) {
				
				boolean b = false;
				JFileChooser fc = null;
				File f = null;
				int t = 0;

				fc = new JFileChooser (outputDir);
				fc.setDialogTitle ("Save as Text");
				fc.addChoosableFileFilter (new TTextFilter ());
				if (textFileName != null) {
					fc.setSelectedFile (new File (textFileName));
				}
				t = fc.showSaveDialog (CDRView.this);
				
				if (t == JFileChooser.APPROVE_OPTION) {
					
					b = true;
					f = fc.getSelectedFile ();
					
					if (f.exists ()) {
						t = JOptionPane.showConfirmDialog (CDRView.this,
							"Replace file: '" + f.getAbsolutePath () + "' ?", "Save file",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (t != JOptionPane.YES_OPTION) {
							b = false;
						}
					}
				
					if (b) {
						SaveTextFile (f);
						textFileName = f.getAbsolutePath ();
					}
				}
				
				f = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Saves CDR(s) as Text File");
				putValue (LONG_DESCRIPTION, "Saves CDR(s) as text file");
				putValue (SMALL_ICON, hteIcons.get ("file-save.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_S));
			}
		};
		
		actSaveas = new AbstractAction ("Save as TSV...") {

			public void actionPerformed (ActionEvent ae) {			
			
				boolean b = false;
				JFileChooser fc = null;
				File f = null;
				TSVDialog d = null;
				String[] fields = null;
				String[] s = null;
				int t = 0;
				
				s = new String[altRecords.size ()];
				for (int i = 0; i < altRecords.size (); i ++ ) {
					s[i] = (String)altRecords.get (i);
				}
				
				d = new TSVDialog (CDRView.this, "Select Field(s)", s);
				d.setLocationRelativeTo (CDRView.this);
				d.show ();
				
				s = null;
				fields = d.getFields ();
				d.dispose ();
				d = null;
				
				if (fields != null) {
					
					fc = new JFileChooser (outputDir);
					fc.setDialogTitle ("Save as TSV");
					fc.addChoosableFileFilter (new TTSVFilter ());
					if (tsvFileName != null ) {
						fc.setSelectedFile (new File (tsvFileName));
					}
					
					t = fc.showSaveDialog (CDRView.this);
					if (t == JFileChooser.APPROVE_OPTION) {
						
						b = true;
						f = fc.getSelectedFile ();
						
						if (f.exists ()) {
							t = JOptionPane.showConfirmDialog (CDRView.this,
								"Replace file: '" + f.getAbsolutePath () + "' ?", "Save file",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (t != JOptionPane.YES_OPTION) {
								b = false;
							}
						}

						if (b) {
							SaveTSVFile (f, fields);
							tsvFileName = f.getAbsolutePath ();
						}
					}
					
					f = null;
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Saves CDR(s) as TSV File");
				putValue (LONG_DESCRIPTION, "Saves CDR(s) as TSV file");
				putValue (SMALL_ICON, hteIcons.get ("file-saveas.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_V));
			}
		};
		
		actSaveasbinary = new AbstractAction ("Save Binary...") {

			public void actionPerformed (ActionEvent ae) {

				boolean b1 = false;
				JFileChooser fc1 = null;
				File f1 = null;
				int t1 = 0;
					
				if (lstFiles.getModel ().getSize () > 1 && ! replaceMod) {
					t1 = JOptionPane.showConfirmDialog (CDRView.this,
						"Do you want to save fields to multiple files ?", "Save binary file",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (t1 == JOptionPane.YES_OPTION) {
						b1 = true;
					}
				}
				
				if (replaceMod) {
					b1 = true;
				}
				
				fc1 = new JFileChooser (outputDir);
				fc1.setDialogTitle ("Save Binary");
				
				if (b1) {
					fc1.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
				}
				if (binaryFileName != null) {
					fc1.setSelectedFile (new File (binaryFileName));
				}
				t1 = fc1.showSaveDialog (CDRView.this);
				if (t1 == JFileChooser.APPROVE_OPTION) {
					
					boolean save = true;
					f1 = fc1.getSelectedFile ();
					if ( ! b1) {
						if (f1.exists ()) {
							t1 = JOptionPane.showConfirmDialog (CDRView.this,
								"Replace file: '" + f1.getAbsolutePath () + "' ?", "Save binary file",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (t1 != JOptionPane.YES_OPTION) {
								save = false;
							}
						}
					}
					
					if (save) {
						EncodeFile (f1);
						binaryFileName = f1.getAbsolutePath ();
					}

					f1 = null;
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Saves CDR(s) as binary ASN.1 File");
				putValue (LONG_DESCRIPTION, "Saves CDR(s) as a binary file");
				putValue (SMALL_ICON, hteIcons.get ("file-saveas.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_B));
			}
		};
		
		actExport = new AbstractAction ("Export to Database...") {

			public void actionPerformed (ActionEvent ae) {
				
				exportToDatabase ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Export CDR(s) to the Database");
				putValue (LONG_DESCRIPTION, "Export CDR(s) to Database");
				putValue (SMALL_ICON, hteIcons.get ("export.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_R));
			}
		};
		
		actExit = new AbstractAction ("Exit") {

			public void actionPerformed (ActionEvent ae) {
				ApplicationClose ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Quits Application");
				putValue (LONG_DESCRIPTION, "Quits Application");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_X));
				putValue (SMALL_ICON, hteIcons.get ("app-exit.png"));
			}
		};
		
		actAdd = new AbstractAction ("Add...") {

			public void actionPerformed (ActionEvent ae) {
				if (pteCDR.getSelectedIndex () == 0) {
					OpenFile ();
				}
				else {
					AddTreeNodes ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Adds Field or File");
				putValue (LONG_DESCRIPTION, "Adds Field or File");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_A));
				putValue (SMALL_ICON, hteIcons.get ("list-add.png"));
			}
		};
		
		actAddsub = new AbstractAction ("Add Subfield...") {

			public void actionPerformed (ActionEvent ae) {
				AddSubTreeNodes ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Adds Subfield into the Selected Field");
				putValue (LONG_DESCRIPTION, "Adds Subfield into the Selected Field");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_U));
				putValue (SMALL_ICON, hteIcons.get ("list-add-subitem.png"));
			}
		};
		
		actEdit = new AbstractAction ("Edit...") {

			public void actionPerformed (ActionEvent ae) {
				EditTreeNodes ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Edits Selected Field");
				putValue (LONG_DESCRIPTION, "Edits Selected Field");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_E));
				putValue (SMALL_ICON, hteIcons.get ("edit-edit.png"));
			}
		};
		
		actDelete = new AbstractAction ("Remove") {

			public void actionPerformed (ActionEvent ae) {
				if (actCDR.isEnabled ()) {
					DeleteFile ();
				}
				if (actFile.isEnabled ()) {
					DeleteTreeNodes ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Removes Selected Field(s) or File(s)");
				putValue (LONG_DESCRIPTION, "Removes Selected Field(s) or File(s)");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_D));
				putValue (SMALL_ICON, hteIcons.get ("list-remove.png"));
			}
		};
		
		actFind = new AbstractAction ("Find (Mode)...") {

			public void actionPerformed (ActionEvent ae) {
				FindCDR ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Set Find Mode or Search in CDR(s)");
				putValue (LONG_DESCRIPTION, "Set Find Mode or Search in CDR(s)");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_F));
				putValue (SMALL_ICON, hteIcons.get ("edit-find.png"));
			}
		};
		
		actReplace = new AbstractAction ("Replace (Mode)...") {

			public void actionPerformed (ActionEvent ae) {
				ReplaceCDR ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Set Replace (Mode) or Search and Replace in CDR(s)");
				putValue (LONG_DESCRIPTION, "Search Record(s) and Replace Value(s)");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_R));
				putValue (SMALL_ICON, hteIcons.get ("edit-replace.png"));
			}
		};
		
		actCDR = new AbstractAction ("CDR(s) View...") {

			public void actionPerformed (ActionEvent ae) {

				TParameter p = null;
				ViewDialog vdl = null;
				TFormat af = null;
				
				if (tabFile.getSelectedRows ().length > 0) {
					
					af = activeFormat;
					vdl = new ViewDialog (CDRView.this);
					vdl.setLocationRelativeTo (CDRView.this);
					vdl.show ();
					if (vdl.retOK) {
						p = vdl.CreateParameter ();
					}
					vdl.dispose ();
					vdl = null;
					
					if (activeFormat != af) {
						findRecords = null;
					}
					
					if (p != null) {
						replaceMod = false;
						DecodeFiles (p, null);
					}
				}
				else {
					JOptionPane.showMessageDialog (CDRView.this, "No file is selected !",
						"Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Shows All CDR(s) in File(s)");
				putValue (LONG_DESCRIPTION, "Show All CDR(s) in File(s)");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_C));
				putValue (SMALL_ICON, hteIcons.get ("view.png"));
			}
		};
		
		actFile = new AbstractAction ("File View") {

			public void actionPerformed (ActionEvent ae) {
				pteCDR.setSelectedComponent (speFile);
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Show Files(s) List");
				putValue (LONG_DESCRIPTION, "Show File(s) List");
				putValue (SMALL_ICON, hteIcons.get ("file-list.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_F));
			}
		};
		
		actLoader = new AbstractAction ("Format Loader...") {

			public void actionPerformed (ActionEvent ae) {

				LoadDialog d = new LoadDialog (CDRView.this, "Load Format(s)");
				d.setLocationRelativeTo (CDRView.this);
				d.show ();
				d.dispose ();
				d = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Format Loader");
				putValue (LONG_DESCRIPTION, "Format Loader");
				putValue (SMALL_ICON, hteIcons.get ("format-manager.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_L));
			}
		};
		
		actEditor = new AbstractAction ("Format Editor...") {

			public void actionPerformed (ActionEvent ae) {

				EditorDialog d = new EditorDialog (CDRView.this, "Edit Format(s)");
				d.setLocationRelativeTo (CDRView.this);
				showAsModal (d, CDRView.this);
				d.dispose ();
				d = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Format Editor");
				putValue (LONG_DESCRIPTION, "Format Editor");
				putValue (SMALL_ICON, hteIcons.get ("edit-edit.png"));
			}
		};
		
		actSearch = new AbstractAction ("Search Definition(s)...") {

			public void actionPerformed (ActionEvent ae) {

				SearchDialog d = new SearchDialog (CDRView.this, "Search Definition(s)");
				d.setLocationRelativeTo (CDRView.this);
				showAsModal (d, CDRView.this);
				d.dispose ();
				d = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Creates user defined search criteria");
				putValue (LONG_DESCRIPTION, "Creates search criteria");
				putValue (SMALL_ICON, hteIcons.get ("search-definition.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_S));
			}
		};

		actSum = new AbstractAction ("Sumarization Definition(s)...") {

			public void actionPerformed (ActionEvent ae) {
				SumCDR ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Creates user defined sumarization field(s)");
				putValue (LONG_DESCRIPTION, "Creates user defined sumarization field(s)");
				putValue (SMALL_ICON, hteIcons.get ("sumarization.png"));
			}
		};
		
		actOption = new AbstractAction ("Options...") {

			public void actionPerformed (ActionEvent ae) {
				
				OptionDialog d = new OptionDialog (CDRView.this, CDRView.this, "Options");
				d.setLocationRelativeTo (CDRView.this);
				d.show ();
				d.dispose ();
				d = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Options");
				putValue (LONG_DESCRIPTION, "Options");
				putValue (SMALL_ICON, hteIcons.get ("preferences.png"));
			}
		};
		
		actAbout = new AbstractAction ("About...") {

			public void actionPerformed (ActionEvent ae) {
				
				AboutDialog d = new AboutDialog (CDRView.this, "About");
				d.setLocationRelativeTo (CDRView.this);
				d.show ();
				d.dispose ();
				d = null;
			}
			
			{
				putValue (SHORT_DESCRIPTION, "About CDR Editor");
				putValue (LONG_DESCRIPTION,  "About CDR Editor");
				putValue (SMALL_ICON, hteIcons.get ("app.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_A));
			}
		};
		
		actHelpHelp = new AbstractAction ("Help Contents...") {

			public void actionPerformed (ActionEvent ae) {
				
				HtmlHelpFrame hhpfrm = null;
				StringBuffer sbufToc = new StringBuffer ();
				
				sbufToc.append ("Introduction/Overview");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Overview.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Introduction/Features");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Features.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Introduction/Credits");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Creditsandcontactinfo.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/System requirements");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("System_requirements.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Installation");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Installation.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Starting CDR Editor");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Starting_CDR_Editor.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with File View");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_File_View.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with FTP Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_FTP_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with SFTP Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_SFTP_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with File Search Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_File_Search_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Decoding ASN.1 File(s)");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Decoding_ASN.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with CDR(s) View");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_CDR.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Find Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Find_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Replace Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Replace_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Save as Text Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Save_as_Text_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Save as TSV Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Save_as_TSV_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Save Binary Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Save_Binary_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Export to Database Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Export_to_Database_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Format Loader Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Format_Loader_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Format Editor Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Format_Editor.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Search Definition(s) Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Search_Definition.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("Getting started/Working with Option Dialog");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("Working_with_Options_Dialog.htm");
				sbufToc.append (NEW_LINE);
				sbufToc.append ("License");
				sbufToc.append ("|");
				sbufToc.append (helpDir);
				sbufToc.append (File.separator);
				sbufToc.append ("CDR_Editor_License_Agreement.htm");

				hhpfrm = new HtmlHelpFrame (1024, 600, "Help", "Introduction/Overview", 
					sbufToc.toString (), CDRView.this);
				hhpfrm.setLocationRelativeTo (CDRView.this);
				hhpfrm.setVisible (true);
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Help Contents");
				putValue (LONG_DESCRIPTION, "Help Contents");
				putValue (SMALL_ICON, hteIcons.get ("help.png"));
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_H));
			}
		};
		
		actViewText = new AbstractAction ("View as Text...") {

			public void actionPerformed (ActionEvent ae) {
				if (actCDR.isEnabled ()) {
					ViewFiles ();
				}
				else {
					ViewRecords ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Shows Selected Records as Text");
				putValue (LONG_DESCRIPTION, "Shows Selected Records as Text");
				putValue (SMALL_ICON, hteIcons.get ("view-astext.png"));
			}
		};
		
		actSelectAll = new AbstractAction ("Select all") {

			public void actionPerformed (ActionEvent ae) {
				if (pteCDR.getSelectedIndex () == 0) {
					SelectAllFiles ();
				}
				else {
					SelectAllRecords ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Select all File(s) or CDR(s)");
				putValue (LONG_DESCRIPTION, "Select all File(s) or CDR(s)");
				putValue (SMALL_ICON, hteIcons.get ("edit-selectall.png"));
			}
		};
		
		actDeselectAll = new AbstractAction ("Deselect all") {

			public void actionPerformed (ActionEvent ae) {
				if (actCDR.isEnabled ()) {
					DeselectAllFiles ();
				}
				else {
					DeselectAllRecords ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Deselect all File(s) or CDR(s)");
				putValue (LONG_DESCRIPTION, "Deselect all File or CDR(s)");			
			}
		};

		actViewTSV = new AbstractAction ("View as TSV...") {

			public void actionPerformed (ActionEvent ae) {
				if ( ! actCDR.isEnabled ()) {
					createTSV ();
				}
				else {
					ViewFiles ();
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Shows CDR(s) as TSV Text");
				putValue (LONG_DESCRIPTION, "Shows CDR(s) as TSV Text");
				putValue (SMALL_ICON, hteIcons.get ("view-astsv.png"));
			}
		};

		actPrev = new AbstractAction ("Prev Page") {

			public void actionPerformed (ActionEvent ae) {
				LoadPrevPage ();
			}			
			
			{
				putValue (SHORT_DESCRIPTION, "Shows Previous CDR(s) Page");
				putValue (LONG_DESCRIPTION, "Shows Previous CDR(s) Page");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_E));
				putValue (SMALL_ICON, hteIcons.get ("go-up.png"));
			}
		};

		actNext = new AbstractAction ("Next Page") {

			public void actionPerformed (ActionEvent ae) {
				LoadNextPage ();
			}			
			
			{
				putValue (SHORT_DESCRIPTION, "Shows Next CDR(s) Page");
				putValue (LONG_DESCRIPTION, "Shows Next CDR(s) Page");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_E));
				putValue (SMALL_ICON, hteIcons.get ("go-down.png"));
			}
		};

		actFirst = new AbstractAction ("Go to First") {

			public void actionPerformed (ActionEvent ae) {
				GoToFirst ();
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Go to First CDR in selected File");
				putValue (LONG_DESCRIPTION, "Go to First CDR in selected File");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_1));
				putValue (SMALL_ICON, hteIcons.get ("go-first.png"));
			}
		};
		
		actLast = new AbstractAction ("Go to Last") {

			public void actionPerformed (ActionEvent ae) {
				GoToLast ();
			}
					
			{
				putValue (SHORT_DESCRIPTION, "Go to Last CDR in selected File");
				putValue (LONG_DESCRIPTION, "Go to Last CDR in selected File");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_2));
				putValue (SMALL_ICON, hteIcons.get ("go-last.png"));
			}
		};

		actGoto = new AbstractAction ("Go to") {

			public void actionPerformed (ActionEvent ae) {
				GoTo ();
			}

			{
			putValue (SHORT_DESCRIPTION, "Go to CDR in Selected File");
				putValue (LONG_DESCRIPTION, "Go to CDR in Selected File");
				putValue (MNEMONIC_KEY, new Integer (KeyEvent.VK_G));
				putValue (SMALL_ICON, hteIcons.get ("go-to.png"));
			}
		};

		actSumRun = new AbstractAction ("Run Sumarization...") {

			public void actionPerformed (ActionEvent ae) {
				
				if (activeFormat != null) {
					if (activeFormat.SumRecords != null) {
						if (activeFormat.SumRecords.size () > 0) {
							setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
							DoSum ();
							setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							LoadPage ();
						}
					}
				}
			}
			
			{
				putValue (SHORT_DESCRIPTION, "Refresh Sumarization field(s)");
				putValue (LONG_DESCRIPTION, "Refresh Sumarization field(s)");
				putValue (SMALL_ICON, hteIcons.get ("sumarization.png"));
			}
		};

		getContentPane ().setLayout (new BorderLayout ());
		
		JPanel plCDR = new JPanel ();
		plCDR.setLayout (new GridBagLayout ());
		
		GridBagConstraints gbcCDR = new GridBagConstraints();

		setSize (sizex, sizey);
		setState (state);
		setTitle ("CDR Editor");
		setIconImage (Toolkit.getDefaultToolkit ().getImage (picDir + File.separator + "app.png"));

		JMenuBar mnbCDR = new JMenuBar ();
		JMenu mnuCDR = new JMenu ("File");
		mnuCDR.add (actOpen);
		mnuCDR.add (actOpenFtp);
		mnuCDR.add (actOpenSftp);
		mnuCDR.add (actOpenCriteria);
		mnuCDR.addSeparator ();
		mnuCDR.add (actSave);
		mnuCDR.add (actSaveas);
		mnuCDR.add (actSaveasbinary);
		mnuCDR.add (actExport);
		mnuCDR.addSeparator ();
		mnuCDR.add (actExit);
		mnuCDR.getItem (0).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O,
			ActionEvent.CTRL_MASK));
		mnuCDR.getItem (1).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O, 
			ActionEvent.SHIFT_MASK));
		mnuCDR.getItem (2).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_T, 
			ActionEvent.SHIFT_MASK));
		mnuCDR.getItem (3).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_F, 
			ActionEvent.SHIFT_MASK));
		mnuCDR.getItem (5).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, 
			ActionEvent.CTRL_MASK));
		mnuCDR.getItem (6).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, 
			ActionEvent.ALT_MASK));
		mnuCDR.getItem (7).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_B, 
			ActionEvent.CTRL_MASK));
		mnuCDR.getItem (8).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_X, 
			ActionEvent.SHIFT_MASK));
		mnuCDR.getItem (10).setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_X, 
			ActionEvent.ALT_MASK));

		JMenu mneCDR = new JMenu ("Edit");
		mneCDR.add (actAdd);
		mneCDR.add (actAddsub);
		mneCDR.add (actEdit);
		mneCDR.add (actDelete);
		mneCDR.addSeparator ();
		mneCDR.add (actFind);
		mneCDR.add (actReplace);
		mneCDR.addSeparator ();
		mneCDR.add (actSelectAll);
		mneCDR.add (actDeselectAll);
		mneCDR.addSeparator ();
		mneCDR.add (actSumRun);
		mneCDR.getItem (0).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_A, 
			ActionEvent.SHIFT_MASK));
		mneCDR.getItem (1).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_U,
			ActionEvent.CTRL_MASK));
		mneCDR.getItem (2).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_E, 
			ActionEvent.CTRL_MASK));
		mneCDR.getItem (3).setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_D, 
			ActionEvent.CTRL_MASK));
		mneCDR.getItem (5).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_F, 
			ActionEvent.CTRL_MASK));
		mneCDR.getItem (6).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_R, 
			ActionEvent.CTRL_MASK));
		mneCDR.getItem (8).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_A, 
			ActionEvent.CTRL_MASK));

		JMenu mnvCDR = new JMenu ("View");
		mnvCDR.add (actCDR);
		mnvCDR.add (actFile);
		mnvCDR.addSeparator ();		
		mnvCDR.add (actFirst);
		mnvCDR.add (actPrev);
		mnvCDR.add (actGoto);
		mnvCDR.add (actNext);
		mnvCDR.add (actLast);
		mnvCDR.getItem (0).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_C, 
			ActionEvent.SHIFT_MASK));

		JMenu mntCDR = new JMenu ("Tools");
		mntCDR.add (actLoader);
		mntCDR.add (actEditor);
		mntCDR.add (actSearch);
		mntCDR.add (actSum);
		mntCDR.addSeparator ();
		mntCDR.add (actOption);
		mntCDR.getItem (0).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_L,
			ActionEvent.CTRL_MASK));
		mntCDR.getItem (1).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_E, 
			ActionEvent.SHIFT_MASK));
		mntCDR.getItem (2).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, 
			ActionEvent.SHIFT_MASK));

		JMenu mnhCDR = new JMenu ("Help");
		mnhCDR.add (actAbout);
		mnhCDR.add (actHelpHelp);
		mnhCDR.getItem (1).setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_F1, 0));
		
		mnbCDR.add (mnuCDR);
		mnbCDR.add (mneCDR);
		mnbCDR.add (mnvCDR);
		mnbCDR.add (mntCDR);
		mnbCDR.add (mnhCDR);
		setJMenuBar (mnbCDR);
		
		pmuCDR = new JPopupMenu ();
		pmuCDR.add (actAdd);
		pmuCDR.add (actAddsub);
		pmuCDR.add (actEdit);
		pmuCDR.add (actDelete);
		pmuCDR.addSeparator ();
		pmuCDR.add (actViewText);
		pmuCDR.add (actViewTSV);
		pmuCDR.add (actSelectAll);
		pmuCDR.add (actDeselectAll);

		JToolBar tbrCDR = new JToolBar ();
		tbrCDR.add (actOpen);
		tbrCDR.add (actOpenFtp);
		tbrCDR.add (actOpenSftp);
		tbrCDR.add (actOpenCriteria);
		tbrCDR.add (actSaveasbinary);
		tbrCDR.add (actSave);
		tbrCDR.addSeparator ();		
		tbrCDR.add (actAdd);
		tbrCDR.add (actAddsub);
		tbrCDR.add (actEdit);
		tbrCDR.add (actDelete);
		tbrCDR.addSeparator ();
		tbrCDR.add (actCDR);
		tbrCDR.add (actFind);
		tbrCDR.add (actReplace);
		tbrCDR.addSeparator ();
		tbrCDR.add (actFirst);
		tbrCDR.add (actPrev);
		tbrCDR.add (actGoto);
		tbrCDR.add (actNext);
		tbrCDR.add (actLast);

		getContentPane ().add (tbrCDR, BorderLayout.NORTH);
		
		tmlFile = new TFileTableModel ();
		TableSorter ts = new TableSorter (tmlFile);
		tabFile = new JTable (ts);
		ts.setTableHeader (tabFile.getTableHeader());
		DateCellRenderer dcr = new DateCellRenderer ();
		tabFile.getColumnModel ().getColumn (2).setCellRenderer (dcr);
		tabFile.getColumnModel ().getColumn (0).setPreferredWidth (25);
		tabFile.getColumnModel ().getColumn (0).setMaxWidth (25);
		tabFile.getColumnModel ().getColumn (1).setPreferredWidth (310);
		tabFile.getColumnModel ().getColumn (2).setPreferredWidth (200);
		tabFile.getColumnModel ().getColumn (3).setPreferredWidth (200);
		tabFile.setShowHorizontalLines (false);
		tabFile.setRowSelectionAllowed (true);
		tabFile.setShowGrid (true);
		tabFile.addMouseListener (this);
		tabFile.addKeyListener (this);
		tabFile.getSelectionModel ().addListSelectionListener (this);
		
		speFile = new JScrollPane (tabFile);
		speFile.setPreferredSize (new Dimension (50, 50));
		
		tneRoot = new DefaultMutableTreeNode (new TShowRecord ("CDRs", null, -1, 0));
		tmlCDR = new DefaultTreeModel (tneRoot);
		treCDR = new JTree (tmlCDR);
		treCDR.putClientProperty ("JTree.lineStyle", "Angled");
		treCDR.setRootVisible (false);
		treCDR.setShowsRootHandles (true);
		treCDR.getSelectionModel ().setSelectionMode (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		treCDR.addMouseListener (this);
		treCDR.addKeyListener (this);
		treCDR.addTreeSelectionListener (this);
		treCDR.setCellRenderer (new RecordRenderer ());
		speCDR = new JScrollPane (treCDR);

		lstFiles = new JList (new DefaultListModel ());
		lstFiles.addListSelectionListener (this);
		JScrollPane sp = new JScrollPane (lstFiles);

		speCDR.setPreferredSize (new Dimension (50, 50));
		
		JSplitPane sptCDR = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, sp, speCDR);
		sptCDR.setOneTouchExpandable (true);
		sptCDR.setDividerLocation (150);
		
		pteCDR = new JTabbedPane ();
		pteCDR.addTab ("File(s)", hteIcons.get ("file-list.png"), speFile);
		pteCDR.addTab ("CDR(s)", hteIcons.get ("view.png"), sptCDR);
		pteCDR.addChangeListener (this);
		
		addGBComponent (gbcCDR, plCDR, pteCDR, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, 
			GridBagConstraints.CENTER);
		
		sbrCDR = new TStatusBar (0, 100);
		addGBComponent (gbcCDR, plCDR, sbrCDR, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.CENTER);
		
		getContentPane ().add (plCDR, BorderLayout.CENTER);

		actFirst.setEnabled (false);
		actLast.setEnabled (false);
		actPrev.setEnabled (false);
		actNext.setEnabled (false);
		actGoto.setEnabled (false);

		actSumRun.setEnabled (false);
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
     files=altFilePos.get(pos).intValue();
     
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

     tpnPath=e.getNewLeadSelectionPath();
     tneTest=(DefaultMutableTreeNode)tpnPath.getLastPathComponent();
     rcdParent=(TShowRecord)tneTest.getUserObject();

     if (rcdParent.formatIndex!=-1)
     {
      rcdTest=activeFormat.Records.get(rcdParent.formatIndex);

      if (activeFormat.recordParent>=0&&activeFormat.recordLevel>=0)                // Always a child Level
       test=activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel-1];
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
  return hteIcons.get(Name);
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
  int[] indexes=new int[MAX_LEVEL];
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
  int tiefe=MAX_LEVEL,deepest=0;      // "deepest" is a boolean-in-int
  int children=0;

  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  try
  {
   tpnPath=treCDR.getSelectionPaths();

   if (activeFormat.Type==0)
   {
   indexes=new int[MAX_LEVEL];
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
       deepest=0;tiefe=MAX_LEVEL;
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
	directory=inputs[pos].getAbsolutePath();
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
    saved[pos]=altFtp.get(pos);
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
    saved[pos]=altSftp.get(pos);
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

	//============================================================================//
	private void OpenCriteriaFile() {
		TSftpConnection[] sftpAccount = null;
		TFtpConnection[] ftpAccount = null;
		int acctab = 0;

		int tsize = altSftp.size();
		if(tsize != 0) {
			sftpAccount = new TSftpConnection[tsize];
			for(int x=0;x<tsize;x++) {
				sftpAccount[x] = altSftp.get(x);
			}
		}
		
		tsize = altFtp.size();
		if(tsize != 0) {
			ftpAccount = new TFtpConnection[tsize];
			for(int x=0;x<tsize;x++) {
				ftpAccount[x] = altFtp.get(x);
			}
		}
		
		OpenDialog dlgOpen = new OpenDialog(this,"File Search Dialog",sftpAccount,ftpAccount,this);
		dlgOpen.setLocationRelativeTo(this);
		dlgOpen.setVisible(true);
		
		if(dlgOpen.sftpAccount != null) {
			acctab = dlgOpen.sftpAccount.length;
		}
		for(int x=0;x<acctab;x++) {
			if((dlgOpen.sftpAccount[x].Password != null)&&(dlgOpen.sftpAccount[x].Password.length()>0)) {
				altSftp.set(x,dlgOpen.sftpAccount[x]);
			}
		}

		if(dlgOpen.ftpAccount != null) {
			acctab = dlgOpen.ftpAccount.length;
		}
		for(int x=0;x<acctab;x++) {
			if((dlgOpen.ftpAccount[x].Password != null)&&(dlgOpen.ftpAccount[x].Password.length()>0)) {
				altFtp.set(x,dlgOpen.ftpAccount[x]);
			}
		}
		
		dlgOpen = null;
	}
	
	//============================================================================//
	private void SaveTextFile(File saveFile) {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	
    	BufferedWriter bfWrite = null;
    	DataInputStream dis = null;
		
    	try {
    		String recId = "";
    		int recDep = -1;
    		int sav = 1;    		
    		StringBuffer sbVal = new StringBuffer();
    		
    		
    	    //.Otwieram plik do zapisu
            bfWrite = new BufferedWriter(new FileWriter(saveFile.getAbsolutePath()));
            
            //.Pliki tymczasowe
			for(int x=0;x<=viewMax;x++) {
		    	 //.Odczyt pliku tymczasowego
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(x))));

				if(x > 0) sav = 0;
				while(dis.available()!=0) {
					recId = dis.readUTF();
					recDep = dis.readInt();
					if(replaceMod == true) {
						dis.readLong();
					}
					if((recDep == -1)&&(sav == 1)) {
			            bfWrite.write(recId);
			            bfWrite.newLine();
					}
					else if(recDep != -1) {
		                TRecord trc = activeFormat.Records.get(recDep);

		        		sbVal.setLength(0);
		                for(int y=0;y<trc.Tags.length;y++) {
		                	sbVal.append("\t");
		                }
		                sbVal.append(trc.Name);
		        		sbVal.append("\t");
		        		sbVal.append(recId);
			            bfWrite.write(sbVal.toString());
   					    bfWrite.newLine();
					}
					
					sav = 1;	
					recId = null;
				}
				
				dis.close();
			}
	        bfWrite.close();
	        
	        sbVal.setLength(0);
	        sbVal = null;
	        dis = null;
    	}
        catch (IOException isv) {
        	showErrorMessage("Error when saving the file:\n" + saveFile.getAbsolutePath() + " !", isv);
        	isv.printStackTrace();

        	try {
        		if(dis!=null) dis.close();
		        if(bfWrite!=null) bfWrite.close();
        	}
        	catch(IOException e) {}
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	//============================================================================//
	private void SaveTSVFile(File saveFile, String[] colFile) {
		if(colFile == null) { return; }
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	BufferedWriter bfWrite = null;
    	DataInputStream dis = null;
		
    	try {
    		int recNew = -1;
    		String cdrInd = null;
    		String recId = ""; //.Wartosc rekordu
    		String smRec = null;
    		int pLev = -1;
    		
    		StringBuffer sbVal = new StringBuffer();
    		Hashtable hte = null;
    		TRecord trc = null;
    		int columnCount = 0;
    		
    		if(activeFormat.recordParent >= 0) {
    			pLev = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel-1];
    		}
    		
    		//.Liczba kolumn
			columnCount = colFile.length;
    	    
    		//.Inicjuje tablice mieszajaca dla rekordu szerszego niz aktualnie zaznaczony wiersz
    		hte = new Hashtable();
    		
    	    //.Otwieram plik do zapisu
            bfWrite = new BufferedWriter(new FileWriter(saveFile.getAbsolutePath()));

            //.Zapisuje naglowek
    		sbVal.setLength(0);
			for (int x=0;x<columnCount;x++) {
				if(x > 0) sbVal.append("\t");
				sbVal.append(colFile[x]);
   			}
			bfWrite.write(sbVal.toString());
            bfWrite.newLine();

            
            //.Pliki tymczasowe
			for(int x=0;x<=viewMax;x++) {
		    	 //.Odczyt pliku tymczasowego
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(x))));

				while(dis.available()!=0) {
					recId = dis.readUTF();
					recNew = dis.readInt();
					if(replaceMod == true) {
						dis.readLong();
					}
				
                    //.Jesli nowy plik to pobieram jego nazwe
                    if(recNew == -1) {
                    	cdrInd = recId;
                    }
				
					//.Jesli do przetwarzania
					if(recNew != -1) {
						trc = activeFormat.Records.get(recNew);
						if((trc.Tags.length == activeFormat.rowLevel+1)&&
							((pLev == -1)||
							 (pLev != -1)&&(trc.Tags[activeFormat.rowLevel-1] == pLev))) {
							
							if(hte.size() > 0) {
				        		sbVal.setLength(0);
				        		
				        		//.Pobieram wszystkie wartosci
				    			for (int y=0;y<columnCount;y++) {
				    				if(y > 0) sbVal.append("\t");
				    				
					    			smRec = (String)hte.get(colFile[y]);
					    			if(smRec == null) smRec = "";
									sbVal.append(smRec);
				    			}

								//.Zapis rekordu
					            bfWrite.write(sbVal.toString());
   							    bfWrite.newLine();
							}
							hte.clear();
							
							hte.put("CDR_File", cdrInd);
		    				hte.put("CDR_Number", recId);
		    				hte.put("CDR_Type", trc.Name);
						} //.if
						else if(trc.Tags.length > activeFormat.rowLevel+1) {
		    				hte.put(trc.allName,"'"+recId);
						} //.else
					} //.if

					recId = null;
					smRec = null;
				} //.while
				
				//.Dla ostatniego rekordu
				if(hte.size() > 0) {
	        		sbVal.setLength(0);
	        		
	        		//.Pobieram wszystkie wartosci
	    			for (int y=0;y<columnCount;y++) {
	    				if(y > 0) sbVal.append("\t");
	    				
		    			recId = (String)hte.get(colFile[y]);
		    			if(recId == null) recId = "";
						sbVal.append(recId);
	    			}

					//.Zapis rekordu
		            bfWrite.write(sbVal.toString());
					    bfWrite.newLine();
				} //.if
				
				dis.close();
				
				hte.clear();
			} //.for
	        bfWrite.close();
	        
	        sbVal.setLength(0);
	        sbVal = null;
	        trc = null;
	        dis = null;
	        hte.clear();
	        hte = null;
    	} //.try
        catch (IOException isv) {
        	showErrorMessage("Error when saving the file:\n" + saveFile.getAbsolutePath() + " !", isv);
        	isv.printStackTrace();

        	try {
        		if(dis != null) dis.close();
		        if(bfWrite != null) bfWrite.close();
        	}
        	catch(IOException e) {}
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	//============================================================================//
	public class TDefFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if(f.isDirectory()) {
				return true;
			}

			int s = f.getName().lastIndexOf(".") + 1;
			if(s <= 0) {
				return false;
			}
			if(f.getName().substring(s).equals("def")) {
				return true; 
			}
			return false;
		}
		//.Tytul
		public String getDescription() {
			return "DEF Files (*.def)";
		}
	}
	
	//============================================================================//
	public class TAsnFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if((f.isDirectory())||(f.getName().endsWith("asn")) ||(f.getName().endsWith("ASN"))) {
				return true;
			}
			return false;
		}
		//.Tytul
		public String getDescription() {
			return "ASN Files (*.asn,*.ASN)";
		}
	}

	//============================================================================//
    private void AddTreeNodes() {
        AddDialog dlgAdd = null;
       
        int rl = 0;      
        
        TreePath tpath[] = treCDR.getSelectionPaths();
        TShowRecord tsr = null;
        TRecord trc = null;
        DefaultMutableTreeNode tne = null;
        DefaultMutableTreeNode ptn = null;
        ArrayList<TRecord> arl = new ArrayList<TRecord>(); //.Lista dodawanych rekordow
        int recDep = 0;
        boolean allOk = false;
        int iPos = -1;
        
        int pLev = -1;
        if((activeFormat.recordParent >= 0)&&(activeFormat.recordLevel >= 0)) {
        	pLev = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel-1];
		}
        
 
        recDep = activeFormat.Records.size();
        for(int i=0;i<tpath.length;i++) {                    
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            ptn = (DefaultMutableTreeNode)tne.getParent();
            tsr = (TShowRecord)tne.getUserObject();
            iPos = ptn.getIndex(tne);
            iPos++;
            arl.clear();
            
            if(tsr.formatIndex >= 0) {
                trc = activeFormat.Records.get(tsr.formatIndex);
                
                //.Podbieram liste mozliwych do dodania rekordow
                for(int x=0;x<recDep;x++) {
                    TRecord trDef = activeFormat.Records.get(x);
                    
                    if(trc.Tags.length == trDef.Tags.length) {
                        allOk = true;
                        rl = trDef.Tags.length - 1;
                        for(int y=0;y<rl;y++) {
                            if(trc.Tags[y] != trDef.Tags[y]) {
                                allOk = false;
                            }
                        }
                        
                        if(allOk) {
                            arl.add(trDef);
                        }
                    }
                }
                
                dlgAdd = new AddDialog(this,"Add Field",arl);
                dlgAdd.setLocationRelativeTo(this);
                dlgAdd.show();

                
                //.Jesli dodawanie
                if(dlgAdd.retAdd == true) {
                   	editedRecords = true;
                	findPos = -1;
            		findFilePos = 0;
                    
            		if(dlgAdd.recValue != null) {
	                	try {
	    					dlgAdd.recValue = new String(dlgAdd.recValue.getBytes("US-ASCII"));
	    				} catch (Exception e) {
	    		        	e.printStackTrace();
	    				}            		
            		}

            		allOk=false;
                    if(dlgAdd.recAdd.Tags.length == activeFormat.rowLevel+1) {
                   		if((pLev == -1)||
                       	   ((pLev != -1)&&(dlgAdd.recAdd.Tags[activeFormat.rowLevel-1] == pLev))) {
                   			allOk=true;
                   		}
                    }
                    if(allOk == true) {
                    	findRec++; //.Ile dodalem rekordow 
                    	//.Budowa rekordu
                    	if(dlgAdd.recValue == null) {	
                        	allRec++;
                        	dlgAdd.recValue = Long.toString(allRec);
                    	}
                    	sbrCDR.setRecordText(Integer.toString(findRec));
                    	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),1)),ptn,iPos);
                    }
                    else {
                        if(dlgAdd.recValue != null) {
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,iPos);
                        }
                        else {
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,null,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,iPos);
                        }
                    }
                 }
                 dlgAdd.dispose();
                 dlgAdd = null;
            }
         }
         arl.clear();
                    
         arl = null;
                    
         tpath = null;
         tne = null;
         ptn = null;
         tsr = null;
         trc = null;
         
         treCDR.updateUI();
	}
	
	//============================================================================//
    private void AddSubTreeNodes() {
        AddDialog dlgAdd = null;
        
        
        int rl = 0;      
        
        TreePath tpath[] = treCDR.getSelectionPaths();
        TShowRecord tsr = null;
        TRecord trc = null;
        DefaultMutableTreeNode tne = null;
        DefaultMutableTreeNode ptn = null;
        ArrayList<TRecord> arl = new ArrayList<TRecord>(); //.Lista dodawanych rekordow
        int recDep = 0;
        boolean allOk = false;
        
        int pLev = -1;
        if((activeFormat.recordParent >= 0)&&(activeFormat.recordLevel >= 0)) {
            pLev = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel-1];
        }

         
        recDep = activeFormat.Records.size();
        for(int i=0;i<tpath.length;i++) {                    
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            tsr = (TShowRecord)tne.getUserObject();
            ptn = tne;
            arl.clear();

            if(tsr.formatIndex >= 0) {
                trc = activeFormat.Records.get(tsr.formatIndex);

                //.Podbieram liste mozliwych do dodania rekordow
                for(int x=0;x<recDep;x++) {
                    TRecord trDef = activeFormat.Records.get(x);
                    if(trc.Tags.length == trDef.Tags.length-1) {
                        allOk = true;
                        rl = trDef.Tags.length - 1;
                        for(int y=0;y<rl;y++) {
                            if(trc.Tags[y] != trDef.Tags[y]) {
                                allOk = false;
                            }
                        }

                        if(allOk) {
                            arl.add(trDef);
                        }
                    }
                }

                if(arl.size() > 0) {
                    dlgAdd = new AddDialog(this,"Add Subfield",arl);
                    dlgAdd.setLocationRelativeTo(this);
                    dlgAdd.show();

                    //.Jesli dodawanie
                    if(dlgAdd.retAdd == true) {
                        if(dlgAdd.recValue != null) {
                        	try {
            					dlgAdd.recValue = new String(dlgAdd.recValue.getBytes("US-ASCII"));
            				} catch (Exception e) {
            		        	e.printStackTrace();
            				}            		
                        }
                        
                    	editedRecords = true;
                		findPos = -1;
                		findFilePos = 0;
                    	allOk=false;
                        if(dlgAdd.recAdd.Tags.length == activeFormat.rowLevel+1) {
                        	if((pLev == -1)||
                            	   ((pLev != -1)&&(dlgAdd.recAdd.Tags[activeFormat.rowLevel-1] == pLev))) {
                            	allOk=true;
                        	}
                        }
                        if(allOk == true) {
                        	findRec++;
                        	if(dlgAdd.recValue == null) {	
                            	allRec++;
                            	dlgAdd.recValue = Long.toString(allRec);
                        	}
                        	sbrCDR.setRecordText(Integer.toString(findRec));
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),1)),ptn,0);
                        }
                        else {
                            if(dlgAdd.recValue != null) {
                            	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,0);
                            }
                            else {
                            	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,null,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,0);
                            }
                        }
                     }
                     dlgAdd.dispose();
                     dlgAdd = null;
                }
            }
        }
        arl.clear();

        arl = null;
        
        tpath = null;
        tne = null;
        ptn = null;
        tsr = null;
        trc = null;
         
        treCDR.updateUI();
	}
	
	//============================================================================//
	private void EditTreeNodes() {
	    TreePath tpath[] = treCDR.getSelectionPaths();
	    DefaultMutableTreeNode tne = null;
	    TShowRecord tsr = null;
	    
        for(int i=0;i<tpath.length;i++) {
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            tsr = (TShowRecord)tne.getUserObject();
            
            if((tne != tneRoot)&&(tsr.formatIndex != -1)&&
            	activeFormat.Records.get(tsr.formatIndex).Type != null) {
                
                String recEd=(String)JOptionPane.showInputDialog(this,tsr.Name+":",
	                     "Edit Field",JOptionPane.PLAIN_MESSAGE,
	                     null,null,tsr.Value);

                //.Zapis zmian
                if(recEd != null) {
                	try {
    					tsr.Value = new String(recEd.getBytes("US-ASCII"));
    				} catch (Exception e) {
    		        	e.printStackTrace();
    				}            				
                    tne.setUserObject(tsr);
                    editedRecords = true;

                    findPos = -1;
            		findFilePos = 0;
                }
            }
            
            tne = null;
            tsr = null;
            treCDR.updateUI();
        }        
	}
	
	//============================================================================//
	private void DeleteFile() {
		TableSorter tsc = (TableSorter)tabFile.getModel();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int[] selRow = tabFile.getSelectedRows();
			int rowNum = selRow.length;
			Object rowAct[] = new Object[rowNum];

			for(int i=0;i<rowNum;i++) {
				rowAct[i] = tmlFile.getRow(tsc.modelIndex(selRow[i]));
				//.Zdalne pliki
				if(tsc.getValueAt(selRow[i],0) != null) {
		            hteRemote.remove(tsc.getValueAt(selRow[i],1));
				}
			} 
			for(int i=0;i<rowNum;i++) {
				tmlFile.removeRow(rowAct[i]);
			}
		}
		catch (Exception e) {e.printStackTrace();}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		actDelete.setEnabled(false);

		actCDR.setEnabled(false);
		actFind.setEnabled(false);
		actReplace.setEnabled(false);
		actViewText.setEnabled(false);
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
	
	/*****************************/
	/* File loads                */
	/*****************************/
	
	//Load a Decoding Format
	private TFormat LoadFormat(String _fileName) {
		TRecord actRecord = null;
		TFormat Format = null;
		int lvl = 0;
		int locRecLevel = -1;
		int locRecParent = -1;
		StringBuffer sbfAll = new StringBuffer();
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int[] mem = new int[MAX_LEVEL];
			BufferedReader brdAST = new BufferedReader(new FileReader(_fileName));
			String locLine = brdAST.readLine();
			//-->Format
			if (!locLine.substring(0, 7).equals("Format=")) {
				brdAST.close();
				return Format;
			}
			int locFormatType = 0;
			String[] locFormat = locLine.split(":");
			if (locFormat.length == 2)
				try {
					locRecLevel = Integer.parseInt(locFormat[0].substring(7));
					locRecParent = Integer.parseInt(locFormat[1].trim());
				} catch (Exception _e) {
				}
			//<--Format
			//-->Name
			locLine = brdAST.readLine();
			Format = new TFormat(locLine.substring(5), _fileName, locFormatType);
			Format.recordLevel = locRecLevel;
			Format.recordParent = locRecParent;
			//<--Name
			switch (Format.Type) {
				case 0: //--> Records
					while ((locLine = brdAST.readLine())!=null) {
						String locTag = locLine.substring(0, locLine.indexOf('['));
						String locParametr = locLine.substring(locLine.indexOf('(') + 1, locLine.indexOf(')'));
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								System.err.println(locLine);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						String locTags = locLine.substring(locLine.indexOf('[') + 1, locLine.indexOf(']'));
						char lastIndex = locTags.charAt(locTags.length() - 1);
						actRecord = new TRecord(locTag, locType, locParametr);

						if (lastIndex > '9') {
							switch (lastIndex) {
								case 'C':
									actRecord.tagType = 0;
									break;
								case 'A':
									actRecord.tagType = 1;
									break;
								case 'U':
									actRecord.tagType = 2;
									break;
								case 'P':
									actRecord.tagType = 3;
									break;
							}
							locTags = locTags.substring(0, locTags.length() - 1);
						}
						actRecord.Decode = hteRecordDecode.get(locParametr);
						actRecord.Encode = hteRecordEncode.get(locParametr);
						//-->Get Tags
						int posEreg = 0;
						int posStart = 0;
						lvl = 0;
						while (posEreg != -1) {
							posEreg = locTags.indexOf('.');
							if (posEreg != -1){
								mem[lvl] = Integer.parseInt(locTags.substring(0, posEreg));
							}
							else {
								mem[lvl] = Integer.parseInt(locTags);
							}
							lvl++;
							if (posEreg != -1) {
								posStart = posEreg + 1;
								locTags = locTags.substring(posStart);
							}
						}

						actRecord.Tags = new int[lvl];
						System.arraycopy(mem, 0, actRecord.Tags, 0, lvl);
						//<--Get Tags

						//Name
						sbfAll.setLength(0);
						int iMax = Format.Records.size();
						for (int i = Format.recordLevel + 1; i < actRecord.Tags.length - 1; i++) {
							for (int j = 0; j < iMax; j++) {
								TRecord locRec = Format.Records.get(j);
								if (locRec.Tags.length == i + 1)
									if (locRec.Tags[i] == actRecord.Tags[i]) {
										if (sbfAll.length() > 0)
											sbfAll.append("_");
										sbfAll.append(locRec.Name);
										break;
									}
							}
						}
						if (actRecord.Tags.length > Format.recordLevel + 1) {
							if (sbfAll.length() > 0)
								sbfAll.append("_" + actRecord.Name);
							else
								sbfAll.append(actRecord.Name);
							actRecord.allName = sbfAll.toString();
						}
						//<--Name

						actRecord.recordIndex = Format.Records.size();
						Format.Records.add(actRecord);
						actRecord = null;
						locType = null;
						locLine = null;
						locTag = null;
						locParametr = null;
					}
					break; //<-- Records
			}
			brdAST.close();

			sbfAll.setLength(0);
			sbfAll = null;
		} catch (Exception e) {
			showErrorMessage("Error when loading the file: " + _fileName + " !", e);
			e.printStackTrace();
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return Format;
	}
	
	//Show a Decoding Format in tree
	private void ShowFormat(TFormat _Format, DefaultTreeModel _trPattern) {
		TRecord locRecord = null;
		DefaultMutableTreeNode locNode = null;
		String locParametr = null;
		int actLevel = 0;
		if (_Format == null) return;

		//-->Record Format
		if (_Format.Type == 0) {
			DefaultMutableTreeNode locShifNode = null;
			DefaultMutableTreeNode locTreNode = (DefaultMutableTreeNode) _trPattern.getRoot();
			locTreNode.removeAllChildren();
			_trPattern.reload();

			int iMax = _Format.Records.size();
			for (int i = 0; i < iMax; i++) {
				locRecord = _Format.Records.get(i);
				int locLevel = locRecord.Tags.length - 1;
				if (locLevel > actLevel) {
					locTreNode = locShifNode;
					actLevel++;
				} else if (actLevel > locLevel)
					for (; actLevel > locLevel; actLevel--)
						locTreNode = (DefaultMutableTreeNode) locTreNode.getParent();
				if (locTreNode != null) {
					switch (locRecord.tagType) {
						case 0:
							locParametr = "C";
							break;
						case 1:
							locParametr = "A";
							break;
						case 2:
							locParametr = "U";
							break;
						case 3:
							locParametr = "P";
							break;
					}
					locNode = new DefaultMutableTreeNode(locRecord.Name + ":" + Integer.toString(locRecord.Tags[locRecord.Tags.length - 1]) + ":" + locRecord.recordType + ":" + locParametr);
					_trPattern.insertNodeInto(locNode, locTreNode, locTreNode.getChildCount());
					locShifNode = locNode;
					locParametr = null;
				}
			}
			_trPattern.reload();
		}
		//<--Record Format
	}
	
	//Read a TNodeTRecord path
	private TFormat ReadFormat(DefaultTreeModel _trTnodeFormat, String _Name, String _FileName, int _Type) {
		int[] locTto = new int[MAX_LEVEL];

		int[] mem = new int[MAX_LEVEL];
		TFormat actFormat = new TFormat(_Name, _FileName, _Type);
		TRecord actRecord = null;
		String locParametr = null;
		//Init
		int locTempLevel = 0;
		//Read first level
		DefaultMutableTreeNode locMainNode = (DefaultMutableTreeNode) _trTnodeFormat.getRoot();
		DefaultMutableTreeNode locSubNode = locMainNode;
		locTto[locTempLevel] = 0;
		int locCountMax = locSubNode.getChildCount();
		//Read
		while (locTto[locTempLevel] < locCountMax) {
			do {
				//To new Level
				if (locMainNode == locSubNode) {
					locMainNode = (DefaultMutableTreeNode) locSubNode.getChildAt(locTto[locTempLevel]);
					locParametr = (String) locMainNode.getUserObject();
					String[] locMem = locParametr.split(":");
					mem[locTempLevel] = Integer.parseInt(locMem[1]);
					locParametr = locMem[2]; // RecordType
					//Type
					Object locType = null;
					if (!locParametr.equals("FIELD")) {
						locType = hteRecordTypes.get(locParametr);
						if (locType == null) {
							System.err.println("Can't find record type: " + locParametr);
							JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					actRecord = new TRecord(locMem[0], locType, locParametr);
					actRecord.Tags = new int[locTempLevel + 1];
					//Tag type
					int length = locMem.length;
					if (length > 3) {
						if (locMem[3].equals("A"))
							actRecord.tagType = 1;
						else if (locMem[3].equals("P"))
							actRecord.tagType = 3;
						else if (locMem[3].equals("U"))
							actRecord.tagType = 2;
					} else
						actRecord.tagType = 0;
					//Decode
					actRecord.Decode = null;
					actRecord.Encode = null;
					//Tags
					System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
					actFormat.Records.add(actRecord);
					//Next level
					locTempLevel++;
					locTto[locTempLevel] = 0;
				}

				//To subNode
				if (locMainNode.getChildCount() != 0)
					if (locMainNode.getChildAt(locTto[locTempLevel]).getChildCount() > 0) {
						locMainNode = (DefaultMutableTreeNode) locMainNode.getChildAt(locTto[locTempLevel]);
						locParametr = (String) locMainNode.getUserObject();
						String[] locMem = locParametr.split(":");
						mem[locTempLevel] = Integer.parseInt(locMem[1]);
						locParametr = locMem[2]; // RecordType
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						actRecord = new TRecord(locMem[0], locType, locParametr);
						actRecord.Tags = new int[locTempLevel + 1];
						//Tag type
						if (locMem.length > 3) {
							if (locMem[3].equals("A"))
								actRecord.tagType = 1;
							else if (locMem[3].equals("P"))
								actRecord.tagType = 3;
							else if (locMem[3].equals("U"))
								actRecord.tagType = 2;
						} else
							actRecord.tagType = 0;
						//Decode
						actRecord.Decode = null;
						actRecord.Encode = null;
						//Tags
						System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
						actFormat.Records.add(actRecord);
						locTempLevel++;
						locTto[locTempLevel] = 0;
					}//To next level
					else {
						DefaultMutableTreeNode locMMN = (DefaultMutableTreeNode) locMainNode.getChildAt(locTto[locTempLevel]);
						locParametr = (String) locMMN.getUserObject();
						String[] locMem = locParametr.split(":");
						mem[locTempLevel] = Integer.parseInt(locMem[1]);
						locParametr = locMem[2];// RecordType
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						actRecord = new TRecord(locMem[0], locType, locParametr);
						actRecord.Tags = new int[locTempLevel + 1];
						//Tag type
						if (locMem.length > 3) {
							if (locMem[3].equals("A"))
								actRecord.tagType = 1;
							else if (locMem[3].equals("P"))
								actRecord.tagType = 3;
							else if (locMem[3].equals("U"))
								actRecord.tagType = 2;
						} else
							actRecord.tagType = 0;
						//Decode
						actRecord.Decode = null;
						actRecord.Encode = null;
						//Tags
						System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
						actFormat.Records.add(actRecord);
						locTto[locTempLevel]++;
						locMMN = null;
					}
				//Back to parent while its children are done
				while ((locMainNode != locSubNode) && (locMainNode.getChildCount() <= locTto[locTempLevel])) {
					locMainNode = (DefaultMutableTreeNode) locMainNode.getParent();
					locTempLevel--;
					locTto[locTempLevel]++;
				}
			} while (locMainNode != locSubNode);
		}

		return actFormat;
	}
	
	//Save a Decoding Format
	private void SaveFormat(String _sFileName, TFormat _Format) {
		TRecord actRecord = null;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			BufferedWriter brdAST = new BufferedWriter(new FileWriter(_sFileName));
			if (_Format.recordLevel == -1) brdAST.write("Format=" + Integer.toString(_Format.Type));
			else brdAST.write("Format=" + Integer.toString(_Format.recordLevel) + ":" + Integer.toString(_Format.recordParent));
			brdAST.newLine();
			brdAST.write("Name=" + _Format.Name);
			brdAST.newLine();
			int iMax = _Format.Records.size();
			StringBuffer sbfs = new StringBuffer();
			for (int i = 0; i < iMax; i++) {
				actRecord = _Format.Records.get(i);
				sbfs.setLength(0);
				sbfs.append(actRecord.Name);
				sbfs.append("[");
				int length = actRecord.Tags.length;
				for (int j = 0; j < length; j++) {
					sbfs.append(Integer.toString(actRecord.Tags[j]));
					if (j < length - 1)
						sbfs.append(".");
				}
				if (actRecord.tagType > 0)
					switch (actRecord.tagType) {
						case 1:
							sbfs.append("A");
							break;
						case 2:
							sbfs.append("U");
							break;
						case 3:
							sbfs.append("P");
							break;
					}
				sbfs.append("](");
				sbfs.append(actRecord.recordType);
				sbfs.append(")");
				brdAST.write(sbfs.toString());
				brdAST.newLine();
			}

			brdAST.close();
		} catch (Exception e) {
			showErrorMessage("Error when saving the file:\n" + _sFileName + " !\nBe sure that you have writing right !", e);
			e.printStackTrace();
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/*****************************/
	/* VIEW                      */
	/*****************************/
	private void DecodeFiles(TParameter _Parameter, TFind[] _Finds) {
		dtdCDR = null;
		dtdCDR = new DecodingThread("Decoding ASN.1 file", _Parameter, _Finds);
		dtdCDR.start();
	}

    public static class MyUserInfo implements UserInfo, UIKeyboardInteractive {
        public String getPassword() {
            return passwd;
        }

        public boolean promptYesNo(String str) {

			return JOptionPane.showConfirmDialog(null, str, "Warning", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
		}

        String passwd = CDRView.sftpPassword;

        public String getPassphrase() {
            return null;
        }

        public boolean promptPassphrase(String message) {
            return true;
        }

        public boolean promptPassword(String message) {
            return true;
        }

        public void showMessage(String message) {
        }

        public String[] promptKeyboardInteractive(String destination, String name, String instruction,
                                                  String[] prompt, boolean[] echo) {
            return new String[]{""};
        }
    }

    public class DecodingThread extends Thread {
        private TParameter par;
        private TFind[] find;

        DecodingThread(String Name, TParameter en, TFind[] fn) {
            super(Name);
            par = en;
            find = fn;
        }

        public void run() {
            findRec = 0;
            allRec = 0;

            File fil = null;
            File fil2 = null;

            int[] selIndices = tabFile.getSelectedRows();
            int allFileSize = 0, decodedFileSize = 0;
            boolean isOK, isDownloaded;
            int uncompress;
            String fileName, msg;

            viewMax = 0;
            viewPos = 0;
            viewIndex = 0;
            viewReplaceIndex = 0;
            viewReplaceMax = 0;
            fileRecordIndex = 0;
            deleteTempFiles();
            altRecords.clear();
            altRecords.add("CDR_File");
            altRecords.add("CDR_Number");
            altRecords.add("CDR_Type");
            stopDecoding = false;
            sbrCDR.setRecordText("0");
            sbrCDR.setStringPainted(true);
            sbrCDR.setButtonEnabled(true);
            pteCDR.setEnabled(false);
            actCDR.setEnabled(false);
            actFind.setEnabled(false);
            actReplace.setEnabled(false);
            actFirst.setEnabled(false);
            actLast.setEnabled(false);
            actPrev.setEnabled(false);
            actNext.setEnabled(false);
            actGoto.setEnabled(false);
            altFilePos.clear();
            ((DefaultListModel)lstFiles.getModel()).clear();
            decodedFileCount = 0;

            int selLen = selIndices.length;
            for (int i = 0; i < selLen; ++i) allFileSize += ((Long)tabFile.getValueAt(selIndices[i],
                                                                 3)).longValue();

            for (int i = 0; i < selLen; ++i) {
                isOK = true;
                isDownloaded = false;
                uncompress = par.Zip;
                fileName = (String)tabFile.getValueAt(selIndices[i], 1);

                msg = "Downloading: " +
                    fileName.substring(fileName.lastIndexOf(File.separator) + 1) + " ...";
                sbrCDR.setText(msg);

                if (tabFile.getValueAt(selIndices[i], 0) != null) {
                    String[] remote = (String[])hteRemote.get(fileName);
                    if ((remote.length >= 4) && !remote[3].equals("FTP")) {
                        //sftp
                        Session session = null;
                        Channel channel = null;
                        ChannelSftp c = null;
                        String filepath = "";
                        try {
                            int port = 22;
                            try {
                                port = Integer.parseInt(remote[4]);
                            } catch (Exception ex) {
                            }
                            session = jsch.getSession(remote[1], remote[0], port);
                            sftpPassword = remote[2];
                            UserInfo ui = new MyUserInfo();
                            session.setUserInfo(ui);
                            session.connect();
                            channel = session.openChannel("sftp");
                            channel.connect();
                            c = (ChannelSftp)channel;
                            filepath = tempDir + File.separator +
                                fileName.substring(fileName.lastIndexOf("/") + 1);
                            c.get(fileName, filepath);

                            isDownloaded = true;
                            fileName = filepath;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            isOK = false;
                            showErrorMessage("Error when downloading file: " + fileName + " !", ex);
                        }
                        try {
                            if (session != null) {
                                c.exit();
                                channel.disconnect();
                                session.disconnect();
                                session = null;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        FTPClient f = new FTPClient();
                        FileOutputStream fos = null;
                        try {
                            String filepath = "";
                            String sep = "/";
                            String path = "";
                            if (fileName.indexOf(sep) == -1) sep = "\\";
                            int port = 21;
                            try {
                                port = Integer.parseInt(remote[4]);
                            } catch (Exception ex) {
                            }
                            f.connect(remote[0], port);

                            if (f.login(remote[1], remote[2])) {
                                f.setFileType(FTP.BINARY_FILE_TYPE);
                                filepath = tempDir + File.separator +
                                    fileName.substring(fileName.lastIndexOf(sep) + 1);
                                fos = new FileOutputStream(filepath);
                                f.retrieveFile(fileName, fos);
                                fos.flush();
                                fos.close();
                                f.logout();

                                isDownloaded = true;
                                fileName = filepath;
                            } else {
                                showErrorMessage("Auth failed !", null);
                                isOK = false;

                            }
                            f.disconnect();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            isOK = false;
                            showErrorMessage("Error when downloading file: " + fileName + " !", ex);
                            try {
                                if (f.isConnected())
                                    f.disconnect();
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }
                        }
                    }
                }
                if (isDownloaded)
                    fil2 = new File(fileName);

                if (isOK)
                    fil = new File(fileName);

                // without an explicit setting, ".gz" files are extracted first
                if (par.Zip == 0) {
                    int endIndex = fileName.lastIndexOf(".");
                    if (endIndex != -1) {
                        String ext = fileName.substring(endIndex + 1);
                        if (ext.equals("gz"))
                            uncompress = 1;
                    }
                }
                if ((uncompress == 1) && isOK) {
                    msg = "Extracting: " + fileName.substring(fileName.lastIndexOf(File.separator) + 1) + " ...";
                    sbrCDR.setText(msg);

                    allFileSize -= fil.length();

                    String uncompressedFileName = tempDir + File.separator +
                        fil.getName().substring(0, fil.getName().lastIndexOf('.'));
                    try {
                        GZIPInputStream gzipInputStream = new GZIPInputStream(new
                            FileInputStream(fileName));
                        OutputStream out =
                            new FileOutputStream(uncompressedFileName);

                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = gzipInputStream.read(buf)) > 0) {
                            out.write(buf, 0, len);
                            if (stopDecoding)
                                break;
                        }
                        gzipInputStream.close();
                        out.close();
                        if (stopDecoding) {
                            fil.delete();
                            fil = null;
                            fil = new File(uncompressedFileName);
                            fil.delete();
                            fil = null;

                            StopDecodingRefresh();
                            return;
                        }

                        fil = null;
                        fil = new File(uncompressedFileName);

                        allFileSize += fil.length();
                        fileName = uncompressedFileName;

                    } catch (IOException ex) {
                        showErrorMessage("Error when extracting the file:\n" + fileName + " !", ex);
                        ex.printStackTrace();
                        isOK = false;
                    }
                }

                if (isOK && (activeFormat != null)) {
                    msg = "Decoding: " + fileName.substring(fileName.lastIndexOf(File.separator) + 1) + " ...";
                    sbrCDR.setText(msg);
                    if (activeFormat.Type == 0) {
                        if (find == null)
                            DecodeASNFile(fil, par, decodedFileSize, allFileSize);
                        else
                            DecodeASNFind(fil, par, find, decodedFileSize, allFileSize);
                    }

                    decodedFileSize += fil.length();
                    if (uncompress == 1) { //delete uncompressed file
                        fil.delete();
                    }
                }
                if (isDownloaded) {
                    fil2.delete();
                    fil2 = null;
                }
                fil = null;
                if (stopDecoding)
                    break;
            }

            StopDecodingRefresh();
            for (int i = 0; i < viewMax; i++) {
                if (i == 0)
                    altViewRecCount.add(Integer.valueOf(VIEW_RECORD_COUNT - 1));
                else
                    altViewRecCount.add(Integer.valueOf(VIEW_RECORD_COUNT));
            }
            altViewRecCount.add(Integer.valueOf(((findRec % VIEW_RECORD_COUNT) + 1)));

            CDRView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            LoadPage();
            CDRView.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            lstFiles.setSelectedIndex(0);
            pteCDR.setSelectedIndex(1);
            speCDR.updateUI();
            if (tneRoot.getChildCount() > 0) {
                actSave.setEnabled(true);
                actSaveas.setEnabled(true);
                actSaveasbinary.setEnabled(true);
                actExport.setEnabled(true);
            }
            if (viewPos < viewMax) {
                actNext.setEnabled(true);
            }
            actFirst.setEnabled(true);
            actLast.setEnabled(true);
            actGoto.setEnabled(true);
            actSumRun.setEnabled(true);
        }
    }

    private void EncodeFile(File file) {
        etdCDR = null;
        etdCDR = new EncodingThread("Encoding ASN.1 file", file);
        etdCDR.start();
    }

    public class EncodingThread extends Thread {
        private File binaryFile = null;

        public EncodingThread(String Name, File f) {
            super(Name);
            binaryFile = f;
        }

        public void run() {

            actSaveasbinary.setEnabled(false);
            actCDR.setEnabled(false);
            actFind.setEnabled(false);
            actReplace.setEnabled(false);
            actAdd.setEnabled(false);
            actAddsub.setEnabled(false);
            actEdit.setEnabled(false);
            actDelete.setEnabled(false);
            stopEncoding = false;

            sbrCDR.setStringPainted(true);
            sbrCDR.setButtonEnabled(true);
            sbrCDR.setText("Preparing encoding ...");


            if (replaceMod)
                SaveAsnReplaceFile(binaryFile);
            else
                SaveAsnFile(binaryFile);

            StopEncodingRefresh();

            actSaveasbinary.setEnabled(true);
            actCDR.setEnabled(true);
            actFind.setEnabled(true);
            actReplace.setEnabled(true);
            actAdd.setEnabled(true);
            actAddsub.setEnabled(true);
            actEdit.setEnabled(true);
            actDelete.setEnabled(true);
        }
    }

    private void StopEncodingRefresh() {
        sbrCDR.setText("");
        sbrCDR.setValue(0);
        sbrCDR.setStringPainted(false);
        sbrCDR.setButtonEnabled(false);
    }


    private void StopDecodingRefresh() {
        sbrCDR.setText("");
        sbrCDR.setValue(0);
        sbrCDR.setStringPainted(false);
        sbrCDR.setButtonEnabled(false);
        pteCDR.setEnabled(true);
        actCDR.setEnabled(true);
    }

	private void FindInCDR(TParameter param, TFind[] find, boolean all)
	{
		if(activeFormat==null) return;

		if(editedRecords)
		{
			SavePage();
			editedRecords=false;
		}

		File file=null;
		File dir=null;
		File tmp=null;
		TShowRecord showrecord=null;
		DataInputStream df=null;
		DefaultMutableTreeNode node=null;
		DefaultMutableTreeNode parnode=null;
		DefaultMutableTreeNode stopnode=null;
		int valpos=-1;
		long fileindex=-1;
		String value=null;
		String equals=null;
		int valfoundet=-1;

		ArrayList valid=analyzeCondition(find);

		Object var=null;
		int order=0;
		int posnow=0;
		int zgrup=0;
		long ilemniej=0;
		int zgrup2=0;
		int[] zgrupy=new int[find.length];

		treCDR.clearSelection();

		TParameter param0=null;

		int findViewPos=viewPos;
		int PosParant=-1;
		TRecord Parent=null;
		int ontoplevel=0;
		if(activeFormat.recordParent>=0 && activeFormat.recordLevel>=0)
		{		
			Parent=activeFormat.Records.get(activeFormat.recordParent);
			PosParant=Parent.Tags[activeFormat.rowLevel-1];
		}
		try
		{
			if(findPos==-1) findFilePos=0;
			while(findViewPos<=viewMax)
			{
				df=new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir+
					File.separator+"tmpview_"+Integer.toString(findViewPos))));
				if(findFilePos>0)
				{
					df.skipBytes(findFilePos);
				}

				// a record is checked at the start of the next one: the page's last one once more at its end
				int pending=-1;
				while(df.available()!=0 || pending>=0)
				{
					int idx=pending;
					if(df.available()==0) pending=-1;
					else
					{
					if(value!=null)
					{
						findFilePos+=value.length()+6;
						if(replaceMod) findFilePos+=8;
					}
					int leng=df.readUnsignedShort();
					byte[] b=new byte[leng];
					df.read(b);
					value=new String(b,"UTF-8");
			
					idx=df.readInt();
					if(replaceMod)
					{
						long endfile=df.readLong();
					}
					}
			
				if(idx==-1) continue;
			
				TRecord trec=activeFormat.Records.get(idx);
				if(trec.Type!=null)
				{
					if(trec.Tags.length==activeFormat.rowLevel+1 &&(PosParant==-1 ||
						trec.Tags[activeFormat.rowLevel-1]==PosParant))
					{
						System.out.println("LEVEL1:"+trec.Name);
						continue;
					}

					for(int zz=0; zz<=zgrup2; zz++)
					{
						TValid validOne=(TValid)valid.get(zz);
					
						int count=validOne.valid.length;
						for(int n=0; n<count; n++)
						{
							int reccount=validOne.search[n].Records.length;
							for(int s=0; s<reccount; s++)
							{
								int tgcount=validOne.search[n].Records[s].Tags.length;
								boolean valit=true;
								if(trec.Tags.length>=tgcount)
								{
									for(int t=0; t<tgcount; t++)
									{
										if(validOne.search[n].Records[s].Tags[t]==-1) continue;
										if(trec.Tags[t]!=validOne.search[n].Records[s].Tags[t])
										{
											valit=false;
											break;
										}
									}
								} else valit=false;

								if(!valit) continue;
								int op=0;
								switch(validOne.valoperator[n])
								{
									case 0://=
										if(Long.parseLong(validOne.value[n])==Long.parseLong(value)) op=1;
										else op=2;
										break;
									case 1://<>
										if(Long.parseLong(validOne.value[n])!=Long.parseLong(value)) op=1;
										else op=2;
										break;
									case 2://>
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)>ilemniej) op=1;
										else op=2;
										break;
									case 3://<
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)<ilemniej) op=1;
										else op=2;
										break;
									case 4://>=
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)>=ilemniej) op=1;
										else op=2;
										break;
									case 5://<=
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)<=ilemniej) op=1;
										else op=2;
										break;
									case 6://equals
										if(validOne.value[n].equals(value)) op=1;
										else op=2;
										break;
									case 7://contains
										if(value.indexOf(validOne.value[n])!=-1) op=1;
										else op=2;
										break;
									case 8://for neq
										if(!validOne.value[n].equals(value)) op=1;
										else op=2;
										break;
									case 9://for not contains
										if(value.indexOf(validOne.value[n])==-1) op=1;
										else op=2;
										break;
									case 10://for starts
										if(value.startsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 11://for ends
										if(value.endsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 12://for not starts
										if(!value.startsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 13://for not ends
										if(!value.endsWith(validOne.value[n])) op=1;
										else op=2;
										break;
								}

								if(op==1) validOne.valid[n]=true;
								else validOne.valid[n]=false;
							}
						}
						valid.set(zz,validOne);
					}
					continue;
				}
				else{
				if(trec.Tags.length==activeFormat.rowLevel+1 && (PosParant==-1 ||
					trec.Tags[activeFormat.rowLevel-1]==PosParant))
				{
					zgrup=0;
					for(int zz=0; zz<=zgrup2; zz++)
					{
						int state=0;// 0 = not set, 1 = true, 2 = false
						TValid v1=(TValid)valid.get(zz);
						TValid v2=null;
						if(zz>0) v2=(TValid)valid.get(zz-1);
						for(int z=0; z<v1.valid.length; z++)
						{
							if(v1.valid[z] && !v1.operator[z] && state==0) state=1;
							if(z>0 && v1.valid[z] && !v1.operator[z-1] && state==0) state=1;
							if(!v1.valid[z] && v1.operator[z]) state=2;
							if(z>0 &&!v1.valid[z] && v1.operator[z-1]) state=2;
						}
						if(v1.boolop!=0 && state==1 && zgrup==0) zgrup=1;
						if(v2!=null && v2.boolop!=0 && state==1 && zgrup==0) zgrup=1;
						if(v1.boolop==0 && state==2) zgrup=2;//dwa duze AND
						if(v2!=null && v2.boolop==0 && state==2) zgrup=2;
						Arrays.fill(v1.valid,false);
					}
					if(zgrup==1)
					{
						valfoundet=1;
					} else valfoundet=0;
//////////////////zaznacz////////////////////////////
					if(valfoundet==1 && findViewPos!=viewPos && treCDR.getSelectionPath()==null)
					{
						if(editedRecords) SavePage();
						editedRecords=false;

						viewPos=findViewPos;
						LoadPage();
						if(viewPos>0) actPrev.setEnabled(true);
						else actPrev.setEnabled(false);
						if(viewPos>=viewMax) actNext.setEnabled(false);
						else actNext.setEnabled(true);
					}

					if(valfoundet==1)
					{
						DefaultMutableTreeNode node1=(DefaultMutableTreeNode)tmlCDR.getRoot();
						int chl=node1.getChildCount();
						for(int m=0; m<chl; m++)
						{
							DefaultMutableTreeNode elm=(DefaultMutableTreeNode)node1.getChildAt(m);
							while(elm!=null)
							{
								showrecord=(TShowRecord)elm.getUserObject();
								if(showrecord.formatIndex>=0)
								{
									TRecord trc=activeFormat.Records.get(showrecord.formatIndex);
									if(trc.Tags.length==activeFormat.rowLevel+1 && (PosParant==-1 ||
										trc.Tags[activeFormat.rowLevel-1]==PosParant))
									{
										elm=(DefaultMutableTreeNode)elm.getParent();
										if(elm.getChildCount()<((DefaultMutableTreeNode)
											elm.getParent()).getChildCount())
										{
											elm=(DefaultMutableTreeNode)elm.getParent();
										}
										break;
									} else
									if(PosParant!=-1 && trc.Tags.length==Parent.Tags.length)
									{
										if(trc.Tags[Parent.Tags.length-1]!=PosParant)
										{
											elm=(DefaultMutableTreeNode)((DefaultMutableTreeNode)
												elm.getParent()).getChildAfter(elm);
											continue;
										}
									}
								}

								if(elm.getChildCount()!=0)
								{
									elm=(DefaultMutableTreeNode)elm.getChildAt(0);
									showrecord=null;
									var=null;
								} else			
								elm=null;		
							}

							if(elm!=null)
							{
								int chl2=elm.getChildCount();
								for(int o=0; o<chl2; o++)
								{
									DefaultMutableTreeNode rec=(DefaultMutableTreeNode)elm.getChildAt(o);
									showrecord=(TShowRecord)rec.getUserObject();
								
									TRecord trc=activeFormat.Records.get(showrecord.formatIndex);
									if(trc.Tags.length<activeFormat.recordLevel+1 && rec.getChildCount()>0)
									{
										rec=(DefaultMutableTreeNode)rec.getChildAt(0);
										showrecord=(TShowRecord)rec.getUserObject();
										trc=activeFormat.Records.get(showrecord.formatIndex);
									}

									if(!equals.equals(showrecord.Value)) continue;
									javax.swing.tree.TreePath path=new javax.swing.tree.TreePath(
										rec.getPath());

									if(treCDR.getSelectionPath()==null)
									{
										treCDR.expandPath(path);
										treCDR.scrollPathToVisible(path);
										findPos=Integer.parseInt(showrecord.Value);
									}
									treCDR.addSelectionPath(path);
									break;
								}
								if(equals.equals(showrecord.Value)) break;
							}	
						}
						if(!all) break;
					}

					Arrays.fill(zgrupy,0);
					zgrup2=0;
					order=0;
					equals=value;
					TRecord trec0=trec;
					if(df.available()!=0) pending=idx;
				}
				}
				}

				df.close();
				findViewPos++;
				if(findViewPos!=viewPos && treCDR.getSelectionPath()!=null) break;
				findFilePos=0;
				value=null;
			}
		} //try
		catch(Exception e)
		{
			if(df!=null)
			{
				try
				{
					df.close();
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			showErrorMessage("Error during searching in CDR(s) !",e);
			e.printStackTrace();
			System.err.println("Filepos:"+findFilePos);
		}
		param0=null;
		valid.clear();
		node=null;
		parnode=null;
		stopnode=null;
		file=null;
		dir=null;
		tmp=null;
		var=null;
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
      parent = activeFormat.Records.get(activeFormat.recordParent);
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
        TRecord fieldformat = activeFormat.Records.get(fieldindex);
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
            for (int condIdx = 0; condIdx < wl; condIdx++)
              {
              int wl2 = w.search[condIdx].Records.length;
              
              for (int recIdx = 0; recIdx < wl2; recIdx++)
                {  
                int wl3 = w.search[condIdx].Records[recIdx].Tags.length;
                boolean onematch = true;
                if (fieldformat.Tags.length >= wl3)
                  {
                  for (int tagIdx = 0; tagIdx < wl3; tagIdx++)
                    {
                    if (w.search[condIdx].Records[recIdx].Tags[tagIdx] != -1)
                      if (fieldformat.Tags[tagIdx] != w.search[condIdx].Records[recIdx].Tags[tagIdx])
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
                  switch (w.valoperator[condIdx])
                     {
                    case 0:
                       if (Long.parseLong(w.value[condIdx]) == Long.parseLong(fieldvalue))
                         match = true;
                      else 
                        match = false; 
                      break;
                    case 1:
                       if (Long.parseLong(w.value[condIdx]) != Long.parseLong(fieldvalue))
                         match = true;
                       else 
                         match = false; 
                        break;
                    case 2:
                       long fv = Long.parseLong(w.value[condIdx]);
                       if (Long.parseLong(fieldvalue) > fv)
                         match = true;
                      else 
                        match = false; 
                       break;
                    case 3:
                      fv = Long.parseLong(w.value[condIdx]);
                      if (Long.parseLong(fieldvalue) < fv)
                         match = true;
                      else 
                        match = false; 
                       break;
                     case 4:
                      fv = Long.parseLong(w.value[condIdx]);
                      if (Long.parseLong(fieldvalue) >= fv)
                         match = true;
                      else 
                        match = false; 
                      break;
                     case 5:
                      fv = Long.parseLong(w.value[condIdx]);
                      if (Long.parseLong(fieldvalue) <= fv)
                         match = true;
                      else 
                        match = false; 
                      break;  
                     case 6:
                      if (w.value[condIdx].equals(fieldvalue))
                         match = true;
                      else 
                        match = false;
                      break; 
                    case 7:
                      if (fieldvalue.indexOf(w.value[condIdx]) != -1)
                        match = true;
                      else 
                        match = false;
                        break;
                    case 8:
                      if (!w.value[condIdx].equals(fieldvalue))
                         match = true;
                      else 
                        match = false;
                      break; 
                    case 9:
                      if (fieldvalue.indexOf(w.value[condIdx]) == -1)
                        match = true;
                      else 
                        match = false;
                      break;
                     case 10:
                      if (fieldvalue.startsWith(w.value[condIdx]))
                        match = true;
                      else 
                        match = false;
                      break;
                     case 11:
                      if (fieldvalue.endsWith(w.value[condIdx]))
                        match = true;
                      else 
                        match = false;
                      break;  
                    case 12:
                      if (!fieldvalue.startsWith(w.value[condIdx]))
                        match = true;
                      else 
                        match = false;
                      break;
                     case 13:
                      if (!fieldvalue.endsWith(w.value[condIdx]))
                        match = true;
                      else 
                        match = false;
                      break;   
                    }
                  
                  if (match)
                    w.valid[condIdx] = true;
                  else
                    w.valid[condIdx] = false;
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
              for (int condIdx = 0; condIdx < w2.valid.length; condIdx++)
                {
                if (w2.valid[condIdx] && (!w2.operator[condIdx]) && (vnull2 == 0))
                  vnull2 = 1;
                if ((condIdx > 0) && w2.valid[condIdx] && (!w2.operator[condIdx - 1]) && (vnull2 == 0))
                  vnull2 = 1;
                if ((!w2.valid[condIdx]) && (w2.operator[condIdx]))
                  vnull2 = 2;
                if ((condIdx > 0) && (!w2.valid[condIdx]) && (w2.operator[condIdx - 1]))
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
                  TRecord formatrecord = activeFormat.Records.get(showRecord.formatIndex);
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
                    TRecord formatrecord2 = activeFormat.Records.get(showRecord.formatIndex);
                    if (formatrecord2.Tags.length < activeFormat.recordLevel + 1)
                      if (tnode.getChildCount() > 0)
                        {
                        tnode = (DefaultMutableTreeNode)tnode.getChildAt(0);
                        showRecord = (TShowRecord)tnode.getUserObject();
                        formatrecord2 = activeFormat.Records.get(showRecord.formatIndex);
                        } 
                    }
                  if (recordvalue.equals(showRecord.Value))
                    {  
                    //Alle Felder des Datensatzes durchlaufen und ersetzen bzw. loeschen
                    int increment[] = new int[MAX_LEVEL];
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
                            TRecord fieldFormat = activeFormat.Records.get(fieldRecord.formatIndex);   
                            for (int replaceIdx = 0; replaceIdx < replace.length; replaceIdx++)
                              if (fieldFormat == replace[replaceIdx].Record)
                                {
                                if (replace[replaceIdx].Value.equals("$DEL"))
                                  {
                                  node.removeFromParent();
                                  number2 = nodeb.getChildCount();
                                  if (inc2 < number2)
                                    node = (DefaultMutableTreeNode)nodeb.getChildAt(inc2);
                                  }
                                else
                                  {
                                  replaceValue(fieldRecord,replace[replaceIdx],node); 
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
      owner.addGBComponent(c, getContentPane(), lblName, 0, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      tfdName = new JTextField();
      owner.addGBComponent(c, getContentPane(), tfdName, 1, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

      JLabel lblValue = new JLabel(" TAG:");
      owner.addGBComponent(c, getContentPane(), lblValue, 2, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      tfdValue = new JTextField();
      owner.addGBComponent(c, getContentPane(), tfdValue, 3, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      JLabel lblType = new JLabel(" Type:");
      owner.addGBComponent(c, getContentPane(), lblType, 4, 0, 1, 1, 0.0,0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
      cbxType = new JComboBox(owner.hteRecordTypes.keySet().toArray());
      cbxType.setSelectedIndex(0);
      owner.addGBComponent(c, getContentPane(), cbxType, 5, 0, 1, 1, 1.0,0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
      
    
    //Buttons zum Bestaetigen/Abbrechen
      JButton btnOK = new JButton("OK");
      btnOK.setMnemonic('O');
      btnOK.setActionCommand("OK");
      btnOK.addActionListener(this);
      owner.addGBComponent(c, getContentPane(), btnOK, 0, 4, 1, 1, 0.0,0.0, GridBagConstraints.NONE,GridBagConstraints.WEST);
    
      JButton btnCancel = new JButton("Cancel");
      btnCancel.setMnemonic('C');
      btnCancel.setActionCommand("CANCEL");
      btnCancel.addActionListener(this);
      owner.addGBComponent(c, getContentPane(), btnCancel, 5, 4, 1, 1, 0.0,0.0, GridBagConstraints.NONE,GridBagConstraints.EAST);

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
      TRecord	elem=activeFormat.Records.get(i);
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
      record=activeFormat.Records.get(i);
      classTags[iRow]=record.Tags[record.Tags.length-1];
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
        for(int i=0;i<lstFormats.length;i++) lstFormats[i]=altFormats.get(i).Name;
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
      if(altFormats.size()>0) FillRecords(altFormats.get(0).Name);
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
            if(altFormats.get(i).Name.equals((String)cbxFormat.getSelectedItem())) {
              activeFormat=altFormats.get(i);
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
        fmt=altFormats.get(i);
        if(!format.equals(fmt.Name))
          continue;
        parentIdx=fmt.recordLevel-1;
        for(int j=0;j<fmt.Records.size();j++) {
          record=fmt.Records.get(j);
          if(record.Tags.length==1 && fmt.recordLevel==-1)
            vecRecords.add(record.Name);
          else if(fmt.recordLevel!=-1 && record.Tags.length==(parentIdx+2) && (fmt.recordParent==-1 || fmt.Records.get(fmt.recordParent).Tags[parentIdx]==record.Tags[parentIdx]))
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
          record=activeFormat.Records.get(j);
          if(activeFormat.recordLevel==-1 && record.Tags.length==1 && record.Name.equals(vecRecords.get(selected[i]))) {
            fp.Records[i]=record; break;
          } else if(activeFormat.recordLevel>=0 && record.Tags.length==(activeFormat.recordLevel+1) && record.Name.equals(vecRecords.get(selected[i])) && (activeFormat.recordParent==-1 || activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.recordLevel-1]==record.Tags[activeFormat.recordLevel-1])) {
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
    private ArrayList		altSftp=new ArrayList();
    private JTextField		tfdInput;
    private JTextField		tfdOutput;
    private JTextField		tfdDef;



		final CDRView owner;

		public OptionDialog(CDRView formIpt, JFrame frmOwner, String sTitle) {
			super(frmOwner, sTitle, true);
			owner = formIpt;
			int iCnt = formIpt.altFtp.size();
			if (iCnt > 0) {
				for (int i = 0; i < iCnt; i++) alt.add(formIpt.altFtp.get(i));
			}
			iCnt = formIpt.altSftp.size();
			if (iCnt > 0) {
				for (int i = 0; i < iCnt; i++) altSftp.add(formIpt.altSftp.get(i));
			}
			CreateComponents();
		}

		private void CreateComponents() {
			setSize(500, 390);
			getContentPane().setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			JLabel lbl;
			JButton but;

			JPanel pnlDF = new JPanel();
			pnlDF.setBorder(BorderFactory.createTitledBorder(" Directories "));
			pnlDF.setLayout(new GridBagLayout());
			
			lbl = new JLabel("Input:");
			owner.addGBComponent(gbc, pnlDF, lbl, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			tfdInput = new JTextField();
			tfdInput.setText(owner.inputDir);
			owner.addGBComponent(gbc, pnlDF, tfdInput, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			but = new JButton("...");
			but.setActionCommand("INPUT");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlDF, but, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			lbl = new JLabel("Output:");
			owner.addGBComponent(gbc, pnlDF, lbl, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			tfdOutput = new JTextField();
			tfdOutput.setText(owner.outputDir);
			owner.addGBComponent(gbc, pnlDF, tfdOutput, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			but = new JButton("...");
			but.setActionCommand("OUTPUT");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlDF, but, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			lbl = new JLabel("DEF Files:");
			owner.addGBComponent(gbc, pnlDF, lbl, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			tfdDef = new JTextField();
			tfdDef.setText(owner.defDir);
			owner.addGBComponent(gbc, pnlDF, tfdDef, 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			but = new JButton("...");
			but.setActionCommand("DEF");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlDF, but, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			owner.addGBComponent(gbc, getContentPane(), pnlDF, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			
			JPanel pnlFtp = new JPanel();
			pnlFtp.setBorder(BorderFactory.createTitledBorder(" Ftp connections "));
			pnlFtp.setLayout(new GridBagLayout());
			int iCnt = owner.altFtp.size();
			if (iCnt > 0) {
				for (int i = 0; i < iCnt; i++) vecFtp.addElement(owner.altFtp.get(i).Name);
			}
			lstFtp = new JList(vecFtp);
			lstFtp.addListSelectionListener(this);
			lstFtp.addMouseListener(this);
			lstFtp.addKeyListener(this);
			owner.addGBComponent(gbc, pnlFtp, lstFtp, 0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			but = new JButton("Add", owner.hteIcons.get("list-add.png"));
			but.setMnemonic('A');
			but.setActionCommand("ADD");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlFtp, but, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butEdit = new JButton("Edit", owner.hteIcons.get("edit-edit.png"));
			butEdit.setMnemonic('E');
			butEdit.setEnabled(false);
			butEdit.setActionCommand("EDIT");
			butEdit.addActionListener(this);
			owner.addGBComponent(gbc, pnlFtp, butEdit, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butDelete = new JButton("Delete", owner.hteIcons.get("edit-delete.png"));
			butDelete.setMnemonic('D');
			butDelete.setEnabled(false);
			butDelete.setActionCommand("DELETE");
			butDelete.addActionListener(this);
			owner.addGBComponent(gbc, pnlFtp, butDelete, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			owner.addGBComponent(gbc, getContentPane(), pnlFtp, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			
			JPanel pnlSftp = new JPanel();
			pnlSftp.setBorder(BorderFactory.createTitledBorder(" Sftp connections "));
			pnlSftp.setLayout(new GridBagLayout());
			int iCntSftp = owner.altSftp.size();
			for (int i = 0; i < iCntSftp; i++) vecSftp.addElement(owner.altSftp.get(i).Name);
			lstSftp = new JList(vecSftp);
			lstSftp.addListSelectionListener(this);
			lstSftp.addMouseListener(this);
			lstSftp.addKeyListener(this);
			owner.addGBComponent(gbc, pnlSftp, lstSftp, 0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			but = new JButton("Add", owner.hteIcons.get("list-add.png"));
			but.setMnemonic('A');
			but.setActionCommand("SADD");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, but, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butSEdit = new JButton("Edit", owner.hteIcons.get("edit-edit.png"));
			butSEdit.setMnemonic('E');
			butSEdit.setEnabled(false);
			butSEdit.setActionCommand("SEDIT");
			butSEdit.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, butSEdit, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butSDelete = new JButton("Delete", owner.hteIcons.get("edit-delete.png"));
			butSDelete.setMnemonic('D');
			butSDelete.setEnabled(false);
			butSDelete.setActionCommand("SDELETE");
			butSDelete.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, butSDelete, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			owner.addGBComponent(gbc, getContentPane(), pnlSftp, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			but = new JButton("OK", owner.hteIcons.get("dialog-ok.png"));
			but.setMnemonic('O');
			but.setActionCommand("OK");
			but.addActionListener(this);
			JPanel pnlButtons = new JPanel();
			pnlButtons.setLayout(new GridBagLayout());
			gbc.insets = new Insets(0, 5, 0, 0);
			owner.addGBComponent(gbc, pnlButtons, but, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			but = new JButton("Cancel", owner.hteIcons.get("dialog-cancel.png"));
			but.setMnemonic('C');
			but.setActionCommand("CANCEL");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlButtons, but, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			owner.addGBComponent(gbc, getContentPane(), pnlButtons, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand() == "CANCEL") {
				owner.altFtp.clear();
				owner.altFtp = null;
				owner.altFtp = alt;
				owner.altSftp.clear();
				owner.altSftp = null;
				owner.altSftp = altSftp;
				hide();
			}
			if (evt.getActionCommand() == "OK") {
				owner.inputDir = tfdInput.getText();
				owner.outputDir = tfdOutput.getText();
				owner.defDir = tfdDef.getText();
				hide();
			}
			if (evt.getActionCommand() == "ADD" || evt.getActionCommand() == "EDIT") {
				String sDialogTitle = "Add FTP";
				int iIdx = -1;
				int i = 0;
				int[] aIdx = null;
				if (evt.getActionCommand() == "EDIT") {
					sDialogTitle = "Edit FTP";
					iIdx = lstFtp.getSelectedIndex();
					aIdx = lstFtp.getSelectedIndices();
				}
				do {
					if (aIdx != null) iIdx = aIdx[i];
					ConnectionDialog dlg = new ConnectionDialog(this, sDialogTitle, iIdx, 0);
					dlg.setLocationRelativeTo(this);
					dlg.show();
					dlg.dispose();
					dlg = null;
					i++;
				} while (aIdx != null && i < aIdx.length);
			}
			if (evt.getActionCommand() == "SADD" || evt.getActionCommand() == "SEDIT") {
				String sDialogTitle = "Add SFTP";
				int iIdx = -1;
				int i = 0;
				int[] aIdx = null;
				if (evt.getActionCommand() == "SEDIT") {
					sDialogTitle = "Edit SFTP";
					iIdx = lstSftp.getSelectedIndex();
					aIdx = lstSftp.getSelectedIndices();
				}
				do {
					if (aIdx != null) iIdx = aIdx[i];
					ConnectionDialog dlg = new ConnectionDialog(this, sDialogTitle, iIdx, 1);
					dlg.setLocationRelativeTo(this);
					dlg.show();
					dlg.dispose();
					dlg = null;
					i++;
				} while (aIdx != null && i < aIdx.length);
			}
			if (evt.getActionCommand() == "DELETE") DeleteConnection();
			if (evt.getActionCommand() == "SDELETE") DeleteSFTPConnection();
			if (evt.getActionCommand() == "INPUT" || evt.getActionCommand() == "OUTPUT" || evt.getActionCommand() == "DEF") {
				JFileChooser FileChooser = new JFileChooser(owner.inputDir);
				FileChooser.setDialogTitle("Choose directory");
				FileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (FileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
					String sSelectedFile = FileChooser.getSelectedFile().getAbsolutePath();
					if (evt.getActionCommand() == "INPUT") tfdInput.setText(sSelectedFile);
					else if (evt.getActionCommand() == "OUTPUT") tfdOutput.setText(sSelectedFile);
					else tfdDef.setText(sSelectedFile);
				}
				FileChooser = null;
			}
		}

		public void valueChanged(ListSelectionEvent evt) {
			if (lstFtp.getSelectedIndex() != -1 && !butEdit.isEnabled()) {
				butEdit.setEnabled(true);
				butDelete.setEnabled(true);
			}
			if (lstFtp.getSelectedIndex() == -1 && butEdit.isEnabled()) {
				butEdit.setEnabled(false);
				butDelete.setEnabled(false);
			}
			if (lstSftp.getSelectedIndex() != -1 && !butSEdit.isEnabled()) {
				butSEdit.setEnabled(true);
				butSDelete.setEnabled(true);
			}
			if (lstSftp.getSelectedIndex() == -1 && butSEdit.isEnabled()) {
				butSEdit.setEnabled(false);
				butSDelete.setEnabled(false);
			}
		}

		public void keyTyped(KeyEvent evt) {
		}

		public void keyPressed(KeyEvent evt) {
			if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
				if (evt.getComponent() == lstSftp) DeleteSFTPConnection();
				else DeleteConnection();
			}
		}

		public void keyReleased(KeyEvent evt) {
		}

		public void mousePressed(MouseEvent evt) {
		}

		public void mouseReleased(MouseEvent evt) {
		}

		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				// Edit the selected connections of the clicked list
				int iIdx = -1;
				int i = 0;
				int[] aIdx = null;
				String sDialogTitle = "Edit FTP";
				int iType = 0;
				if (evt.getComponent() == lstFtp) {
					iIdx = lstFtp.getSelectedIndex();
					aIdx = lstFtp.getSelectedIndices();
					iType = 0;
				}
				else {
					iIdx = lstSftp.getSelectedIndex();
					aIdx = lstSftp.getSelectedIndices();
					iType = 1;
					sDialogTitle = "Edit SFTP";
				}
				if (aIdx.length == 0) return;
				do {
					if (aIdx != null) iIdx = aIdx[i];
					ConnectionDialog dlg = new ConnectionDialog(this, sDialogTitle, iIdx, iType);
					dlg.setLocationRelativeTo(this);
					dlg.show();
					dlg.dispose();
					dlg = null;
					i++;
				} while (aIdx != null && i < aIdx.length);
			}
		}

		public void mouseExited(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
		}

		private void DeleteConnection() {
			int[] iIdxFtp = lstFtp.getSelectedIndices();
			if (iIdxFtp != null && iIdxFtp.length > 0) {
				for (int i = iIdxFtp.length-1; i >= 0; i--) {
					owner.altFtp.remove(iIdxFtp[i]);
					vecFtp.remove(iIdxFtp[i]);
				}
				lstFtp.clearSelection();
				lstFtp.updateUI();
			}
		}

		private void DeleteSFTPConnection() {
			int[] iIdxSftp = lstSftp.getSelectedIndices();
			if (iIdxSftp != null && iIdxSftp.length > 0) {
				for (int i = iIdxSftp.length-1; i >= 0; i--) {
					owner.altSftp.remove(iIdxSftp[i]);
					vecSftp.remove(iIdxSftp[i]);
				}
				lstSftp.clearSelection();
				lstSftp.updateUI();
			}
		}

		public class ConnectionDialog extends JDialog implements ActionListener {
			private JTextField tfdName;
			private JTextField tfdServer;
			private JTextField tfdUser;
			private int index;
			private int type = 0;

			public ConnectionDialog(JDialog dlgOwner, String sTitle, int iIdx, int iType) {
				super(dlgOwner, sTitle, true);
				index = iIdx;
				type = iType;
				CreateComponents();
			}

			private void CreateComponents() {
				setSize(300, 115);
				getContentPane().setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				JLabel lbl;

				lbl = new JLabel("Name:");
				owner.addGBComponent(gbc, getContentPane(), lbl, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
				tfdName = new JTextField();
				owner.addGBComponent(gbc, getContentPane(), tfdName, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
				lbl = new JLabel("Server:");
				owner.addGBComponent(gbc, getContentPane(), lbl, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
				tfdServer = new JTextField();
				owner.addGBComponent(gbc, getContentPane(), tfdServer, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
				lbl = new JLabel("Username:");
				owner.addGBComponent(gbc, getContentPane(), lbl, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
				tfdUser = new JTextField();
				owner.addGBComponent(gbc, getContentPane(), tfdUser, 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

				if (index != -1) {
					if (type == 0) {
						TFtpConnection ftp = owner.altFtp.get(index);
						tfdName.setText(ftp.Name);
						tfdServer.setText(ftp.Server);
						tfdUser.setText(ftp.Username);
					}
					else {
						TSftpConnection ftp = owner.altSftp.get(index);
						tfdName.setText(ftp.Name);
						tfdServer.setText(ftp.Server);
						tfdUser.setText(ftp.Username);
					}
				}

				JButton but = new JButton("OK", owner.hteIcons.get("dialog-ok.png"));
				but.setMnemonic('O');
				but.setActionCommand("OK");
				but.addActionListener(this);
				owner.addGBComponent(gbc, getContentPane(), but, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
				but = new JButton("Cancel", owner.hteIcons.get("dialog-cancel.png"));
				but.setMnemonic('C');
				but.setActionCommand("CANCEL");
				but.addActionListener(this);
				owner.addGBComponent(gbc, getContentPane(), but, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			}

			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand() == "OK") {
					if (tfdName.getText().length() > 0 && tfdServer.getText().length() > 0) {
						if (type == 0) {
							if (index == -1) {
								owner.altFtp.add(owner.new TFtpConnection(tfdName.getText(), tfdServer.getText(), tfdUser.getText()));
								vecFtp.addElement(tfdName.getText());
							}
							else {
								owner.altFtp.set(index, owner.new TFtpConnection(tfdName.getText(), tfdServer.getText(), tfdUser.getText()));
								vecFtp.set(index, tfdName.getText());
							}
							lstFtp.updateUI();
						}
						else {
							if (index == -1) {
								owner.altSftp.add(owner.new TSftpConnection(tfdName.getText(), tfdServer.getText(), tfdUser.getText()));
								vecSftp.addElement(tfdName.getText());
							}
							else {
								owner.altSftp.set(index, owner.new TSftpConnection(tfdName.getText(), tfdServer.getText(), tfdUser.getText()));
								vecSftp.set(index, tfdName.getText());
							}
							lstSftp.updateUI();
						}
					}
				}
				hide();
			}

		}
  }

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
              strNames[i] = altFormats.get(i).Name;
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
                   activeFormat = altFormats.get(i);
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
                format = altFormats.get(a);
                if (strName.equals(format.Name)) {
                    l = format.recordLevel - 1; //aktuelle Tieferlegung
                    for (i = 0; i < format.Records.size(); i++) { //alle Records des Formats
                        record = format.Records.get(i);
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
                search = altSearch.get(i);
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
                  record = activeFormat.Records.get(a);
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
                        search = altSearch.get(s);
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
                    return ((Object[]) rows.get(row))[col];
                }
                return null;
            }

            @Override
            public void setValueAt(Object object, int row, int col) {
                if ((col <= 5) && (row < rows.size())) {
                    ((Object[]) rows.get(row))[col] = object;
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

	public class SearchDialog extends JFrame implements ActionListener, ItemListener, ListSelectionListener, TreeSelectionListener {
		private JComboBox cbxFormat;
		private JTree treFormat;
		private TSearchTableModel tmlSearch;
		private JTable tabSearch;
		private DefaultTreeModel tmlFormat;
		private JButton butAdd;
		private JButton butEdit;
		private JButton butDelete;
		private TFormat aFormat;        //current format

		public SearchDialog(JFrame aFrame, String theTitle) {
			super(theTitle);
			CreateComponents();
		}

		private void CreateComponents() {
			// Icon
			setIconImage(hteIcons.get("search-definition.png").getImage());

			setSize(700, 600);
			GridBagConstraints constraints = new GridBagConstraints();
			getContentPane().setLayout(new GridBagLayout());

			//combination ComboBox
			JLabel labFormat = new JLabel("Format:");
			addGBComponent(constraints, getContentPane(), labFormat, 0, 0, 1, 1, .1, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			if (altFormats.size() > 0) {
				String[] strItems = new String [altFormats.size()];
				for (int i = 0; i < strItems.length; i++) {
					strItems[i] = altFormats.get(i).Name;
				}
				cbxFormat = new JComboBox(strItems);
			}
			else
				cbxFormat = new JComboBox();
			cbxFormat.addItemListener(this);
			addGBComponent(constraints, getContentPane(), cbxFormat, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

			//left Tree
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
			tmlFormat = new DefaultTreeModel(rootNode);
			treFormat = new JTree(tmlFormat);
			treFormat.putClientProperty("JTree.lineStyle", "Angled");
			treFormat.setRootVisible(false);
			treFormat.setShowsRootHandles(true);
			treFormat.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			treFormat.addTreeSelectionListener(this);
			JScrollPane spaTree = new JScrollPane(treFormat);
		    if (altFormats.size() > 0)
				FillFormat(altFormats.get(0)); //first

			//table
			tmlSearch = new TSearchTableModel();
			tabSearch = new JTable(tmlSearch);
			tabSearch.setShowHorizontalLines(false);
			tabSearch.setRowSelectionAllowed(true);
			tabSearch.setShowGrid(true);
			tabSearch.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			tabSearch.setRowHeight(20);
			tabSearch.getColumnModel().getColumn(0).setPreferredWidth(100);
			tabSearch.getColumnModel().getColumn(1).setPreferredWidth(60);
			tabSearch.getColumnModel().getColumn(2).setPreferredWidth(230);
			tabSearch.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			if (altSearch.size() > 0) FillTable();

			JPanel panSearch = new JPanel();
			panSearch.setBorder(BorderFactory.createTitledBorder(" Definition(s) "));
			panSearch.setLayout(new GridBagLayout());
			JScrollPane spaSearch = new JScrollPane(tabSearch);
			addGBComponent(constraints, panSearch, spaSearch, 0, 2, 3, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			//button panSearch
			butAdd = new JButton("Add",hteIcons.get("list-add.png"));
			butAdd.setMnemonic('a');
			butAdd.setActionCommand("ADD");
			butAdd.addActionListener(this);
			addGBComponent(constraints, panSearch, butAdd, 0, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

			butEdit = new JButton("Edit",hteIcons.get("edit-edit.png"));
			butEdit.setMnemonic('e');
			butEdit.setActionCommand("EDIT");
			butEdit.addActionListener(this);
			addGBComponent(constraints, panSearch, butEdit, 1, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

			butDelete = new JButton("Delete",hteIcons.get("edit-delete.png"));
			butDelete.setMnemonic('d');
			butDelete.addActionListener(this);
			butDelete.setActionCommand("DELETE");
			addGBComponent(constraints, panSearch, butDelete, 2, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			butAdd.setEnabled(false);
			butEdit.setEnabled(false);
			butDelete.setEnabled(false);

			//JSplitPane - Tree + Table
			JSplitPane splSearch = new JSplitPane(JSplitPane.VERTICAL_SPLIT, spaTree, panSearch);
			splSearch.setOneTouchExpandable(true);
			splSearch.setDividerLocation(350);
			addGBComponent(constraints, getContentPane(), splSearch, 0, 1, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			tabSearch.getSelectionModel().addListSelectionListener(this);

			//OK and Cancel buttons
			JPanel pnlOkCancel = new JPanel();
			pnlOkCancel.setLayout(new GridBagLayout());

			JButton butOk = new JButton("OK",hteIcons.get("dialog-ok.png"));
			butOk.setMnemonic('o');
			butOk.setActionCommand("OK");
			butOk.addActionListener(this);
			constraints.insets = new Insets(0, 5, 0, 0);
			addGBComponent(constraints, pnlOkCancel, butOk, 0, 0, 1, 1, 1, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

			JButton butCancel = new JButton("Cancel",hteIcons.get("dialog-cancel.png"));
			butCancel.setMnemonic('c');
			butCancel.setActionCommand("CANCEL");
			butCancel.addActionListener(this);
			addGBComponent(constraints, pnlOkCancel, butCancel, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

			addGBComponent(constraints, getContentPane(), pnlOkCancel, 0, 2, 2, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
		}

		public void actionPerformed(ActionEvent de) {
			if (de.getActionCommand() == "OK") {
				SetSearch();
				hide();
			}
			if (de.getActionCommand() == "CANCEL")
				hide();
			if (de.getActionCommand() == "ADD")
				AddDefinition();
			if (de.getActionCommand() == "EDIT") {
				EditDefinition();
			}
			if (de.getActionCommand() == "DELETE") {
				int[] nSelect = tabSearch.getSelectedRows();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					//remove the first selected row until nothing is selected
					while (nSelect.length > 0) {
						tmlSearch.removeRow(nSelect[0]);
						nSelect = tabSearch.getSelectedRows();
					}
				} catch (Exception e) {
					System.err.println(e);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		public void itemStateChanged(ItemEvent ie) {
			String szFormatName = (String) ie.getItem();
			int i, iSize = altFormats.size();
			TFormat aFrm;

			for (i = 0; i < iSize; i++) {
				aFrm = altFormats.get(i);
				if (szFormatName.equals(aFrm.Name)) {
					FillFormat(aFrm);
					break;
				}
			}
		}

		public void valueChanged(ListSelectionEvent lse) {
			if (lse.getSource() != treFormat)
				if (lse.getValueIsAdjusting())
					return;
				else {
					if (((ListSelectionModel) lse.getSource()).isSelectionEmpty()) {
						butEdit.setEnabled(false);
						butDelete.setEnabled(false);
					} else {
						butEdit.setEnabled(true);
						butDelete.setEnabled(true);
					}
				}
		}

		public void valueChanged(TreeSelectionEvent tse) {
			if (tse.getSource() == treFormat)
				if (treFormat.getSelectionCount() > 0)
					butAdd.setEnabled(true);
				else
					butAdd.setEnabled(false);
		}

		private void FillTable() {
			StringBuffer szSearchRecord = new StringBuffer();
			int i, iSize = altSearch.size(), iSizeR, iSizeT, j;
			TSearch aSearch;

			for (i = 0; i < iSize; i++) {
				szSearchRecord.setLength(0);
				aSearch = altSearch.get(i);
				iSizeR = aSearch.Records.length;
				for (j = 0; j < iSizeR; j++) {
					if (j != 0)
						szSearchRecord.append("|");
					iSizeT = aSearch.Records[j].Tags.length;
					szSearchRecord.append("[");
					for (int k = 0; k < iSizeT; k++) {
						if (k < iSizeT - 1)
							szSearchRecord.append(Integer.toString(aSearch.Records[j].Tags[k])+".");
						else
							szSearchRecord.append(Integer.toString(aSearch.Records[j].Tags[k]));
					}
					szSearchRecord.append("]"+aSearch.Records[j].Name);
				}
				tmlSearch.addRow(new String[]{aSearch.Name, aSearch.Format, szSearchRecord.toString()});
			}
		}

		private void SetSearch() {
			//get all search definitions
			int i = 0;
			int iSize;
			TSearch aSearch;
			String szSearch, szIndex, szRecord;
			int totDelive;
			int iDelive;
			int deliveIdx;
			altSearch.clear();

			for (i = 0, iSize = tmlSearch.getRowCount(); i < iSize; i++) { //for all definition in table
				szSearch = (String) tabSearch.getValueAt(i, tabSearch.convertColumnIndexToView(0));
				if (szSearch != null)
					while (true) {
						if (szSearch.indexOf("(") != -1) {
							szSearch = szSearch.replace('(', ' ');
							continue;
						}
						if (szSearch.indexOf(")") != -1) {
							szSearch = szSearch.replace(')', ' ');
							continue;
						}
						if (szSearch.indexOf("{") != -1) {
							szSearch = szSearch.replace('{', ' ');
							continue;
						}
						if (szSearch.indexOf("}") != -1) {
							szSearch = szSearch.replace('}', ' ');
							continue;
						}
						if (szSearch.indexOf("|") != -1) {
							szSearch = szSearch.replace('|', ' ');
							continue;
						}
						break;
					}

				if ((szSearch == null) || (szSearch.equals("")))
					continue;
				aSearch = new TSearch(szSearch, (String) tabSearch.getValueAt(i, tabSearch.convertColumnIndexToView(1))); //full definition

				szIndex = (String) tabSearch.getValueAt(i, tabSearch.convertColumnIndexToView(2)); //get all element
				int iLength = szIndex.length();
				int cntDelive = 0;
				//count delivery in element
				for (int k = 0; k < iLength; k++) { //count delive => records in search
					if (szIndex.charAt(k) == '|')
						cntDelive++;
				}
				totDelive = cntDelive + 1;
				aSearch.Records = new TSearchRecord[totDelive]; //records

				//records are taken from the end of the definition string
				for (iDelive = 0; iDelive < totDelive; iDelive++) {
					deliveIdx = szIndex.lastIndexOf('|') + 1;
					if (deliveIdx > 0) {
						szRecord = szIndex.substring(deliveIdx);
					} else {
						szRecord = szIndex;
					}
					szSearch = szRecord.substring(szRecord.indexOf('[') + 1, szRecord.indexOf(']'));
					szRecord = szRecord.substring(szRecord.indexOf(']') + 1);

					aSearch.Records[iDelive] = new TSearchRecord(szRecord);

					int cntTags = 0;
					int iTagLength = szSearch.length();
					for (int k = 0; k < iTagLength; k++) { //count tags
						if (szSearch.charAt(k) == '.') {
							cntTags++;
						}
					}

					aSearch.Records[iDelive].Tags = new int[cntTags + 1]; //tags
					int iEnd = 0, iSearch, iTags = 0;
					while (iEnd != -1) {
						iEnd = szSearch.indexOf('.'); //dots
						if (iEnd != -1) {
							iSearch = Integer.parseInt(szSearch.substring(0, iEnd));
						} else {
							iSearch = Integer.parseInt(szSearch);
						}
						aSearch.Records[iDelive].Tags[iTags] = iSearch;
						iTags++;
						if (iEnd != -1)
							szSearch = szSearch.substring(iEnd + 1);
					}

					iEnd = szIndex.lastIndexOf('|');
					if (iEnd != -1)
						szIndex = szIndex.substring(0, iEnd);
				}
				altSearch.add(aSearch);
			}
		}

		private void FillFormat(TFormat aNewFormat) {
			ShowFormat(aNewFormat, tmlFormat);
			treFormat.updateUI();
			aFormat = aNewFormat;
		}

		private void AddDefinition() {
			TreePath[] tpaAllSelected = treFormat.getSelectionPaths();
			int iPathCount, iCount = 0, nSizeAll = MAX_LEVEL;
			String szEditName, szEditValue, szEditIndex;
			StringBuffer szEdit = new StringBuffer();
			int[] nLayers = new int[nSizeAll];
			new ArrayList<DefaultMutableTreeNode>();
			DefaultMutableTreeNode dmtnRoot, aLevel, aLevelPar;

			dmtnRoot = (DefaultMutableTreeNode) tmlFormat.getRoot();

			for (int k = 0, k0 = tpaAllSelected.length; k < k0; k++) { //for all selection

				Arrays.fill(nLayers, -1);
				iCount = 0; //records level index
				aLevel = (DefaultMutableTreeNode) tpaAllSelected[k].getLastPathComponent();
				szEditName = (String) aLevel.getUserObject();
				szEditName = szEditName.substring(0, szEditName.indexOf(':')); //get name

				if (aLevel.getChildCount() <= 0) {//for one only field
					iPathCount = tpaAllSelected[k].getPathCount();
					while (true) {
						szEditValue = (String) aLevel.getUserObject();
						szEditValue = szEditValue.substring(szEditValue.indexOf(':') + 1); //number value(tag) of element
						szEditIndex = szEditValue.substring(0, szEditValue.indexOf(':')); //index of element

						if ((iPathCount - aFormat.recordLevel - 1) > iCount) { //if it is field level
							nLayers[iCount] = Integer.parseInt(szEditIndex); //Sequence index
						} else
							nLayers[iCount] = -1;

						iCount++;
						aLevelPar = (DefaultMutableTreeNode) aLevel.getParent(); //level up ? next level
						aLevel = aLevelPar;
						if (aLevel == dmtnRoot)
							break;
					}

					iCount--;
					if (szEdit.length()> 0) //separate records
						szEdit.append("|");
					szEdit.append("[");
					for (int i = iCount; i >= 0; i--) { //end of last
						szEdit.append(nLayers[i]);
						if (i != 0)
							szEdit.append(".");
					}
					szEdit.append("]");
					szEdit.append(szEditName); //name of record
				}
			}

			if (iCount > aFormat.recordLevel) {
				tmlSearch.addRow(new String[]{"", aFormat.Name, szEdit.toString()});
			} else {
				JOptionPane.showMessageDialog(this, "You must select field with no children under main field !", "Warning", JOptionPane.WARNING_MESSAGE);
			}

			treCDR.updateUI();
		}

		private void EditDefinition() {
			TreePath[] tpaAllSelected = treFormat.getSelectionPaths();
			if (tpaAllSelected == null) {
				JOptionPane.showMessageDialog(CDRView.this, "You must select field !", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}

			int iCount = 0, iSize, nSizeAll = MAX_LEVEL, k, n0;
			String szEditName, szEditValue, szEditIndex;
			StringBuffer szEdit = new StringBuffer();
			int[] nLayers = new int[nSizeAll];
			ArrayList<DefaultMutableTreeNode> altSelected = new ArrayList<DefaultMutableTreeNode>(); //all selection
			DefaultMutableTreeNode dmtnRoot, aLevel, aLevelPar;

			Arrays.fill(nLayers, -1);
			for (k = 0, n0 = tpaAllSelected.length; k < n0; k++) { //get all selection
				altSelected.add((DefaultMutableTreeNode) tpaAllSelected[k].getLastPathComponent());
			}
			if (tpaAllSelected == null)
				return;

			dmtnRoot = (DefaultMutableTreeNode) tmlFormat.getRoot();

			for (k = 0, n0 = tpaAllSelected.length; k < n0; k++) { //for all selection
				iCount = 0; //records level index
				aLevel = (DefaultMutableTreeNode) tpaAllSelected[k].getLastPathComponent();
				szEditName = (String) aLevel.getUserObject();
				szEditName = szEditName.substring(0, szEditName.indexOf(':')); //get name

				if (aLevel.getChildCount() <= 0) //for one field only
				{
					while (true) {
						szEditValue = (String) aLevel.getUserObject();
						szEditValue = szEditValue.substring(szEditValue.indexOf(':') + 1); //number value(tag) of element
						szEditIndex = szEditValue.substring(0, szEditValue.indexOf(':')); //index of element

						iSize = altSelected.size();
						for (int i = 0; i < iSize; i++) {
							if (aLevel == altSelected.get(i)) {
								nLayers[iCount] = Integer.parseInt(szEditIndex); //Sequence index
								break;
							}
						}
						iCount++;
						aLevelPar = (DefaultMutableTreeNode) aLevel.getParent(); //level up ? next level
						aLevel = aLevelPar;
						if (aLevel == dmtnRoot)
							break;
					}
					iCount--;
					if (szEdit.length() > 0) //separate records
						szEdit.append("|");
					szEdit.append("[");
					for (int i = iCount; i >= 0; i--) { //end of last
						szEdit.append(nLayers[i]);
						if (i != 0)
							szEdit.append(".");
					}
					szEdit.append("]");
					szEdit.append(szEditName); //name of record
				}
			}

			if (iCount > 0) {
				tmlSearch.setValueAt(aFormat.Name, tabSearch.getSelectedRow(), tabSearch.convertColumnIndexToView(1));
				tmlSearch.setValueAt(szEdit.toString(), tabSearch.getSelectedRow(), tabSearch.convertColumnIndexToView(2));
			}

			treCDR.updateUI();
			return;
		}

		private class TSearchTableModel extends AbstractTableModel {
			private String[] colNames = {"Name", "Format", "Record(s)"};
			private Vector rows = new Vector();
	
			public void addRow(Object[] rowData) {
				rows.addElement(rowData);
				fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
			}
		
			public void removeRow(int nRow) {
				rows.removeElementAt(nRow);
				fireTableRowsDeleted(nRow, nRow);
			}
		
			public int getColumnCount() {
				return colNames.length;
			}
		
			public int getRowCount() {
				return rows.size();
			}
		
			public String getColumnName(int nCol) {
				return colNames[nCol];
			}
		
			public Object getValueAt(int nRow, int nCol) {
				if ((nCol > 2) || (nRow >= rows.size()))
					return null;
				else
					return ((Object[]) rows.get(nRow))[nCol];
			}
		
			public void setValueAt(Object oValue, int nRow, int nCol) {
				if ((nCol > 2) || (nRow >= rows.size()))
					return;
				else {
					((Object[]) rows.get(nRow))[nCol] = oValue;
					fireTableCellUpdated(nRow, nCol);
				}
			}
		
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		
			public boolean isCellEditable(int nRow, int nCol) {
				if (nCol == 0) // possible to edit
					return true;
				return false;
			}
		}
	}

	/**
	* LoadDialog is dialog to select Alternative Format
	*/
	public class LoadDialog extends JDialog implements ActionListener, ListSelectionListener, KeyListener {

		private TLoadTableModel tmlLoad;
		private JTable tabLoad;

		private JButton butDelete;

		public LoadDialog(JFrame pParentFrame, String pTitle) {
			super(pParentFrame, pTitle, true);
			this.CreateComponents();
		}

		private void CreateComponents() {
			this.setSize(400,500);

			this.getContentPane().setLayout(new GridBagLayout());

			GridBagConstraints constraints = new GridBagConstraints();

			JPanel panForms = new JPanel();
			panForms.setBorder(BorderFactory.createTitledBorder(" Format(s) "));
			panForms.setLayout(new GridBagLayout());
			this.tmlLoad = new TLoadTableModel();

			//Create the table
			this.tabLoad = new JTable(this.tmlLoad);
			this.tabLoad.setShowHorizontalLines(false);
			this.tabLoad.setRowSelectionAllowed(true);
			this.tabLoad.setShowGrid(true);
			this.tabLoad.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			this.tabLoad.addKeyListener(this);
			this.tabLoad.getColumnModel().getColumn(0).setMaxWidth(120);

			int iMax = altFormats.size();
			for (int i = 0; i < iMax ;i++) {
				TFormat aFormat = altFormats.get(i);
				tmlLoad.addRow(new String[] { aFormat.Name, aFormat.FileName });
			}

			JScrollPane scrForm = new JScrollPane(tabLoad);
			addGBComponent(constraints, panForms, scrForm, 0, 0, 2, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			JButton butAdd = new JButton("Add", hteIcons.get("list-add.png"));
			butAdd.setMnemonic('a');
			butAdd.setActionCommand("ADD");
			butAdd.addActionListener(this);
			addGBComponent(constraints, panForms, butAdd, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			butDelete = new JButton("Delete", hteIcons.get("list-remove.png"));
			butDelete.setMnemonic('d');
			butDelete.setActionCommand("DELETE");
			butDelete.addActionListener(this);
			butDelete.setEnabled(false);
			addGBComponent(constraints, panForms, butDelete, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

			addGBComponent(constraints, this.getContentPane(), panForms, 0, 0, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			this.tabLoad.getSelectionModel().addListSelectionListener(this);

			JButton butOK = new JButton("OK", hteIcons.get("dialog-ok.png"));
			butOK.setMnemonic('o');
			butOK.setActionCommand("OK");
			butOK.addActionListener(this);
			addGBComponent(constraints, this.getContentPane(), butOK, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
			this.getRootPane().setDefaultButton(butOK);
		}

		public void actionPerformed(ActionEvent pEvent) {
			if (pEvent.getActionCommand() == "OK") {
				this.hide();
			}
			if (pEvent.getActionCommand() == "DELETE") {
				this.DeleteFormats();
			}
			if (pEvent.getActionCommand() == "ADD") {
				this.AddFormats();
			}
		}

		public void valueChanged(ListSelectionEvent pEvent) {
			if (pEvent.getValueIsAdjusting()) return;
			if (((ListSelectionModel)pEvent.getSource()).isSelectionEmpty()) {
				this.butDelete.setEnabled(false);
			} else {
				this.butDelete.setEnabled(true);
			}
		}

		public void keyTyped(KeyEvent e) {
		}
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				this.DeleteFormats();
			}
		}
		public void keyReleased(KeyEvent e) {
		}

		private void AddFormats() {
			String sAlias =  null;

			JFileChooser ofdSelect = new JFileChooser(inputDir);
			ofdSelect.setMultiSelectionEnabled(true);
			ofdSelect.addChoosableFileFilter(new CDRView.TDefFilter());
			ofdSelect.addChoosableFileFilter(new CDRView.TAsnFilter());

			int returnVal = ofdSelect.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File[] fSelect = ofdSelect.getSelectedFiles();
				int iMax = fSelect.length;

				ASN2DEF converter = new ASN2DEF();
				for(int i = 0; i < iMax; i++) {
					int iAltNo = tmlLoad.getRowCount();

					// a .def is read as it is, an ASN.1 file is converted first
					boolean isDef = fSelect[i].getName().endsWith(".def");
					if (isDef) {
						sAlias = fSelect[i].getAbsolutePath();
					} else {
					sAlias = converter.convert(fSelect[i].getAbsolutePath(),tempDir);
					sAlias = tempDir + File.separator + sAlias + ".def";
					}

					int iDotPos = fSelect[i].getName().indexOf(".");
					if (iDotPos == -1) {
						iDotPos = fSelect[i].getName().length();
					}

					String baseName = fSelect[i].getName().substring(0,iDotPos);

					TFormat aFormat = CDRView.this.LoadFormat(sAlias);
					if (!isDef) new File(sAlias).delete();

					if (aFormat != null) {
						String  newName = (String) JOptionPane.showInputDialog(this, "Format Name:", "Edit Format Name", JOptionPane.PLAIN_MESSAGE, null, null, aFormat.Name);
						if (newName != null)
							aFormat.Name = newName;

						boolean ok = true;
						int iMaxx = tmlLoad.getRowCount();
						for (int j =0; j < iMaxx;j++) {
							if (aFormat.Name.equals(this.tmlLoad.getValueAt(j,0))) {
								ok = false;
								break;
							}
						}
						if (ok) {
							LevelDialog dlgLevel = new LevelDialog(this, "Select Parent Field of CDR(s) Level", aFormat, baseName + ".def");
							dlgLevel.setLocationRelativeTo(this);
							dlgLevel.show();
							dlgLevel.dispose();

							tmlLoad.addRow(new String[] {aFormat.Name,aFormat.FileName} );
							altFormats.add(aFormat);
						} else {
							JOptionPane.showMessageDialog(CDRView.this,"Format: " + aFormat.Name + " is already there !","Warning",JOptionPane.WARNING_MESSAGE);
						}
					}
				}
				iMax = 0;
			}
			ofdSelect = null;
		}

		private void DeleteFormats() {
			int selectedRow[] = this.tabLoad.getSelectedRows();
			if (this.tabLoad.getSelectedRowCount() == 0) return;

			TFormat aFormat = null;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			try {
				while (selectedRow.length > 0) {
					if (altFormats.get(selectedRow[0]) == activeFormat) {
						JOptionPane.showMessageDialog(CDRView.this, "Can not delete current used format !", "Warning",JOptionPane.WARNING_MESSAGE);
						break;
					}
					altFormats.remove(selectedRow[0]);
					new File( (String) this.tmlLoad.getValueAt(selectedRow[0],1) ).delete();
					this.tmlLoad.removeRow(selectedRow[0]);
					selectedRow = this.tabLoad.getSelectedRows();
				}
			} catch (Exception e) {
				CDRView.this.showErrorMessage("Error when deleting format(s) !",e);
				e.printStackTrace();
			}
			setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
			if (this.tabLoad.getSelectedRowCount() == 0) {
				this.butDelete.setEnabled(false);
			}
		}

		private class TLoadTableModel extends AbstractTableModel {
			private String[] colNames =  { "Format", "Filename" };
			private Vector rows = new Vector();

			public void addRow(Object[] row) {
				this.rows.addElement(row);
				fireTableRowsInserted(this.rows.size()-1,this.rows.size()-1);
			}

			public void removeRow(int rowIndex) {
				this.rows.removeElementAt(rowIndex);
				fireTableRowsDeleted(rowIndex,rowIndex);
			}

			public int getColumnCount() {
				return this.colNames.length;
			}

			public int getRowCount() {
				return this.rows.size();
			}

			public String getColumnName(int columnIndex) {
				return this.colNames[columnIndex];
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				if ((columnIndex <= 2) && (rowIndex < this.rows.size())) {
					Object[] row = (Object[])this.rows.get(rowIndex);
					return row[columnIndex];
				} else return null;
			}

			public void setValueAt(Object aObject, int rowIndex, int columnIndex) {
				if ((columnIndex <= 1) && (rowIndex < this.rows.size())) {
					Object[] row = (Object[])this.rows.get(rowIndex);
					row[columnIndex] = aObject;
					fireTableCellUpdated(rowIndex, columnIndex);
				}
			}

			public Class getColumnClass(int columnIndex) {
				 return getValueAt(0, columnIndex).getClass();
			}
		}
	}

	public class EditorDialog extends JFrame implements ActionListener, MouseListener, TreeSelectionListener, KeyListener {

		private JTree treFormat;
		private DefaultTreeModel tmlFormat;
		private TFormat aFormat;
		private JTextField tfdFormatName;
		private JTextField tfdRecordName;
		private JTextField tfdRecordValue;
		private JComboBox cbxFormatType;
		private JComboBox cbxRecordType;
		private JPopupMenu pmuFormat;
		private JButton butAdd;
		private JButton butAddSub;
		private JButton butEdit;
		private JButton butDelete;
		private JMenuItem mimAdd;
		private JMenuItem mimAddSub;
		private JMenuItem mimEdit;
		private JMenuItem mimDelete;
		private JButton butSave;

		private String editorFileName = null;
		private DefaultMutableTreeNode tneTemp = null;


		public EditorDialog(JFrame pParentFrame, String pTitle) {
			super(pTitle);
			this.CreateComponents();
		}

		private void CreateComponents() {
			this.setIconImage(CDRView.this.hteIcons.get("edit-edit.png").getImage());
			this.setSize(600,400);

			this.getContentPane().setLayout(new GridBagLayout());

			GridBagConstraints constraints = new GridBagConstraints();

			//Create Format (Type, Name)
			JPanel panFormat = new JPanel();
			panFormat.setBorder(BorderFactory.createTitledBorder(" Format "));
			panFormat.setLayout(new GridBagLayout());
			//Create Format Type label
			JLabel labType = new JLabel("Type:");
			addGBComponent(constraints, panFormat, labType, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			this.cbxFormatType = new JComboBox(new Object[]{"ASN.1"});
			this.cbxFormatType.setSelectedIndex(0);
			addGBComponent(constraints, panFormat, this.cbxFormatType, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

			//Create Name label
			JLabel labName = new JLabel(" Name:");
			addGBComponent(constraints, panFormat, labName, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
			this.tfdFormatName = new JTextField();
			this.tfdFormatName.addKeyListener(this);
			addGBComponent(constraints, panFormat, this.tfdFormatName, 3, 0, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			addGBComponent(constraints, this.getContentPane(), panFormat, 0, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
			DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
			this.treFormat = new JTree(treeModel);
			this.treFormat.putClientProperty("JTree.lineStyle", "Angled");
			this.treFormat.setRootVisible(false);
			this.treFormat.setShowsRootHandles(true);
			this.treFormat.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			this.treFormat.addTreeSelectionListener(this);

			DefaultMutableTreeNode entryNode = new DefaultMutableTreeNode("Base" + ":" + "1" + ":" + "FIELD");
			treeModel.insertNodeInto(entryNode, rootNode, rootNode.getChildCount());
			treeModel.reload();

			this.treFormat.updateUI();

			this.treFormat.addMouseListener(this);
			this.treFormat.addKeyListener(this);
			JScrollPane scrFormat = new JScrollPane(this.treFormat);
			addGBComponent(constraints, this.getContentPane(), scrFormat, 0, 1, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			//create buttons panel
			JPanel panButtons = new JPanel();
			panButtons.setLayout(new GridBagLayout());

			JButton butLoad = new JButton("Load", hteIcons.get("file-open.png"));
			butLoad.addActionListener(this);
			butLoad.setActionCommand("LOAD");
			butLoad.setMnemonic('L');
			addGBComponent(constraints, panButtons, butLoad, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			this.butSave = new JButton("Save", hteIcons.get("file-save.png"));
			this.butSave.setMnemonic('S');
			this.butSave.setActionCommand("SAVE");
			this.butSave.addActionListener(this);
			this.butSave.setEnabled(false);
			addGBComponent(constraints, panButtons, this.butSave, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			this.butAdd = new JButton("Add", hteIcons.get("list-add.png"));
			this.butAdd.setEnabled(false);
			this.butAdd.setMnemonic('A');
			this.butAdd.addActionListener(this);
			this.butAdd.setActionCommand("ADD");
			addGBComponent(constraints, panButtons, this.butAdd, 2, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
			this.butAddSub = new JButton("Add Subfield", hteIcons.get("list-add-subitem.png"));
			this.butAddSub.setMnemonic('U');
			this.butAddSub.setEnabled(false);
			this.butAddSub.addActionListener(this);
			this.butAddSub.setActionCommand("ADDSUB");
			addGBComponent(constraints, panButtons, this.butAddSub, 3, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
			this.butEdit = new JButton("Edit", hteIcons.get("edit-edit.png"));
			this.butEdit.setMnemonic('E');
			this.butEdit.setEnabled(false);
			this.butEdit.addActionListener(this);
			this.butEdit.setActionCommand("EDIT");
			addGBComponent(constraints, panButtons, this.butEdit, 4, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);

			this.butDelete = new JButton("Delete", hteIcons.get("edit-delete.png"));
			this.butDelete.setMnemonic('D');
			this.butDelete.setEnabled(false);
			this.butDelete.addActionListener(this);
			this.butDelete.setActionCommand("DELETE");
			addGBComponent(constraints, panButtons, this.butDelete, 5, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
			addGBComponent(constraints, this.getContentPane(), panButtons, 0, 2, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			JButton butOK = new JButton("OK", hteIcons.get("dialog-ok.png"));
			butOK.setMnemonic('O');
			butOK.setActionCommand("OK");
			butOK.addActionListener(this);
			addGBComponent(constraints, this.getContentPane(), butOK, 0, 4, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

			//popup menu
			this.pmuFormat = new JPopupMenu();

			this.mimAdd = new JMenuItem("Add", hteIcons.get("list-add.png"));
			this.mimAdd.setActionCommand("ADD");
			this.mimAdd.addActionListener(this);
			this.mimAdd.setEnabled(false);

			this.mimAddSub = new JMenuItem("Add Subfield", hteIcons.get("list-add-subitem.png"));
			this.mimAddSub.setActionCommand("ADDSUB");
			this.mimAddSub.addActionListener(this);
			this.mimAddSub.setEnabled(false);

			this.mimEdit = new JMenuItem("Edit", hteIcons.get("edit-edit.png"));
			this.mimEdit.setActionCommand("EDIT");
			this.mimEdit.addActionListener(this);
			this.mimEdit.setEnabled(false);

			this.mimDelete = new JMenuItem("Delete", hteIcons.get("list-remove.png"));
			this.mimDelete.setActionCommand("DELETE");
			this.mimDelete.addActionListener(this);
			this.mimDelete.setEnabled(false);

			this.pmuFormat.add(this.mimAdd);
			this.pmuFormat.add(this.mimAddSub);
			this.pmuFormat.add(this.mimEdit);
			this.pmuFormat.add(this.mimDelete);
		}

		public void actionPerformed(ActionEvent pEvent) {
			if (pEvent.getActionCommand() == "OK") {
				this.hide();
			}
			if (pEvent.getActionCommand() == "LOAD") {
				this.EditorLoadFormat();
			}
			if (pEvent.getActionCommand() == "SAVE") {
				EditorSaveFormat();
			}

			if(this.treFormat.getLastSelectedPathComponent() != null) {
				if ((pEvent.getActionCommand() == "ADD") || (pEvent.getActionCommand() == "ADDSUB") || (pEvent.getActionCommand() == "EDIT")) {
					String sTitle = "";
					String sFieldName = "";
					int iMode = 0;
					if (pEvent.getActionCommand() == "ADD") {
						sTitle = "Add Field";
					}
					if (pEvent.getActionCommand() == "ADDSUB") {
						sTitle = "Add Subfield";
						iMode = 1;
					}
					if (pEvent.getActionCommand() == "EDIT") {
						sTitle = "Edit Field";
						iMode = 2;
						sFieldName = (String)((DefaultMutableTreeNode)this.treFormat.getLastSelectedPathComponent()).getUserObject();
					}

					RecordDialog dlgRecord = new RecordDialog(this, sTitle, sFieldName, iMode);
					dlgRecord.setLocationRelativeTo(this);
					dlgRecord.show();
					dlgRecord.dispose();
				}
				if (pEvent.getActionCommand() == "DELETE") {
					DeleteRecord();
				}
			}
		}

		public void valueChanged(TreeSelectionEvent pEvent) {
			if (this.treFormat.getSelectionCount() > 0) {
				this.butAdd.setEnabled(true);
				this.butAddSub.setEnabled(true);
				this.butEdit.setEnabled(true);
				this.butDelete.setEnabled(true);

				this.mimAdd.setEnabled(true);
				this.mimAddSub.setEnabled(true);
				this.mimEdit.setEnabled(true);
				this.mimDelete.setEnabled(true);
			} else {
				this.butAdd.setEnabled(false);
				this.butAddSub.setEnabled(false);
				this.butEdit.setEnabled(false);
				this.butDelete.setEnabled(false);

				this.mimAdd.setEnabled(false);
				this.mimAddSub.setEnabled(false);
				this.mimEdit.setEnabled(false);
				this.mimDelete.setEnabled(false);
			}
		}

		public void mousePressed(MouseEvent pEvent) {
			this.ShowPopup(pEvent);
		}

		public void mouseReleased(MouseEvent pEvent) {
			this.ShowPopup(pEvent);
		}

		public void mouseClicked(MouseEvent pEvent) {
		}

		public void mouseExited(MouseEvent pEvent) {
		}

		public void mouseEntered(MouseEvent pEvent) {
		}

		private void ShowPopup(MouseEvent pEvent) {
			if (pEvent.isPopupTrigger()) {
				this.pmuFormat.show(pEvent.getComponent(), pEvent.getX(), pEvent.getY());
			}
		}

		private void EditorLoadFormat() {
			JFileChooser ofdSelect = new JFileChooser(defDir);
			ofdSelect.addChoosableFileFilter(new CDRView.TDefFilter());
			int returnVal =  ofdSelect.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				String sFile = ofdSelect.getSelectedFile().getAbsolutePath();
				TFormat aFormat = CDRView.this.LoadFormat(sFile);
				if (aFormat != null) {
					CDRView.this.ShowFormat(aFormat,(DefaultTreeModel)this.treFormat.getModel());
					this.treFormat.updateUI();
					this.tfdFormatName.setText(aFormat.Name);
					this.butSave.setEnabled(true);
				}
			}
			ofdSelect = null;
		}



        private void EditorSaveFormat() {
            JFileChooser FileChooser = new JFileChooser(defDir);
            boolean bSave = true;

            FileChooser.addChoosableFileFilter(new TDefFilter());
            if (editorFileName != null) {
                FileChooser.setSelectedFile(new File(editorFileName));
            }

            if (FileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File outFile = FileChooser.getSelectedFile();

                if (outFile.exists()) {
                    if (JOptionPane.showConfirmDialog(this, "Replace file: \'" + outFile.getAbsolutePath() + "\' ?", "Save file", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        bSave = false;
                    }
                }
                if (bSave) {
                    editorFileName = outFile.getAbsolutePath();
                    TFormat CurFormat = ReadFormat((DefaultTreeModel) treFormat.getModel(), tfdFormatName.getText(), editorFileName, 0);
                    SaveFormat(editorFileName, CurFormat);
                }
            }
            FileChooser = null;
        }

        public void keyTyped(KeyEvent keyEvent) {
        }

        public void keyPressed(KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
                DeleteRecord();
            }
            if (keyEvent.getSource() == treFormat) {
                if (keyEvent.getKeyCode() == KeyEvent.VK_C && keyEvent.isControlDown()) {
                    tneTemp = null;
                    tneTemp = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                }
                if (tneTemp != null && (keyEvent.getKeyCode() == KeyEvent.VK_V && keyEvent.isControlDown())) {
                    DefaultMutableTreeNode CurrNode = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                    DefaultMutableTreeNode ParentNode = (DefaultMutableTreeNode) CurrNode.getParent();
                    if (ParentNode != null) {
                        ((DefaultTreeModel) treFormat.getModel()).insertNodeInto(CopyNode(tneTemp), ParentNode, ParentNode.getIndex(CurrNode));
                    }
                }
            }
        }

        public void keyReleased(KeyEvent keyEvent) {
            if (keyEvent.getSource() == tfdFormatName) {
                if (tfdFormatName.getText().equals("")) {
                    butSave.setEnabled(false);
                }
                if (!butSave.isEnabled()) {
                    if (!tfdFormatName.getText().equals("")) {
                        butSave.setEnabled(true);
                    }
                }
            }
        }

        private void DeleteRecord() {
            DefaultMutableTreeNode tteDest = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
            MutableTreeNode tteNode = (MutableTreeNode) tteDest.getParent();

            // The last remaining child of the root is never removed
            if (tteNode != null) {
                if (tteNode != treFormat.getModel().getRoot() || ((TreeNode) treFormat.getModel().getRoot()).getChildCount() != 1) {
                    tteNode.remove(tteDest);
                }
            }
            ((DefaultTreeModel) treFormat.getModel()).nodeStructureChanged(tteDest);
        }

        public class RecordDialog extends JDialog implements ActionListener, KeyListener {
            private JTextField tfdName;
            private JTextField tfdValue;
            private JComboBox cbxTagType;
            private JComboBox cbxType;
            private int type;
            private Object[] recordTypes = null;

            public RecordDialog(JFrame frame, String title, String recordText, int type) {
                super(frame, title, true);
                this.type = type;
                CreateComponents();
                if (this.type == 2) {
                    final String[] tc = recordText.split(":");

                    tfdName.setText(tc[0]);
                    tfdValue.setText(tc[1]);
                    cbxType.setSelectedItem(tc[2]);
                    if (tc.length > 3) {
                        cbxTagType.setSelectedItem(tc[3]);
                    }
                }
            }

            private void CreateComponents() {
                setSize(500, 100);
                getContentPane().setLayout(new GridBagLayout());
                java.awt.GridBagConstraints boxConstraints = new GridBagConstraints();
                JPanel recordPanel = new JPanel();
                recordPanel.setBorder(BorderFactory.createTitledBorder(" Record "));
                recordPanel.setLayout(new GridBagLayout());
                JLabel label1 = new JLabel("Name:");
                addGBComponent(boxConstraints, recordPanel, label1, 0, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                tfdName = new JTextField();
                addGBComponent(boxConstraints, recordPanel, tfdName, 1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label2 = new JLabel(" TAG:");
                addGBComponent(boxConstraints, recordPanel, label2, 2, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                tfdValue = new JTextField();
                tfdValue.addKeyListener(this);
                addGBComponent(boxConstraints, recordPanel, tfdValue, 3, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label3 = new JLabel(" TAG Type:");
                addGBComponent(boxConstraints, recordPanel, label3, 4, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                cbxTagType = new JComboBox(new Object[]{"C", "A", "U", "P"});
                cbxTagType.setSelectedIndex(0);
                addGBComponent(boxConstraints, recordPanel, cbxTagType, 5, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label4 = new JLabel(" Type:");
                addGBComponent(boxConstraints, recordPanel, label4, 6, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                Enumeration enum1 = hteRecordTypes.keys();
                recordTypes = new Object[hteRecordTypes.size()];
                for (int i = 0; enum1.hasMoreElements(); i++) {
                    recordTypes[i] = enum1.nextElement();
                }
                cbxType = new JComboBox(recordTypes);
                cbxType.setSelectedIndex(0);
                addGBComponent(boxConstraints, recordPanel, cbxType, 7, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                addGBComponent(boxConstraints, getContentPane(), recordPanel, 0, 0, 2, 1, 1.0D, 1.0D, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
                JButton butOK = new JButton("OK", (Icon) hteIcons.get("dialog-ok.png"));
                butOK.setMnemonic('O');
                butOK.setActionCommand("OK");
                butOK.addActionListener(this);
                addGBComponent(boxConstraints, getContentPane(), butOK, 0, 1, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.WEST);
                JButton butCancel = new JButton("Cancel", (Icon) hteIcons.get("dialog-cancel.png"));
                butCancel.setMnemonic('C');
                butCancel.setActionCommand("CANCEL");
                butCancel.addActionListener(this);
                addGBComponent(boxConstraints, getContentPane(), butCancel, 1, 1, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                getRootPane().setDefaultButton(butOK);
            }

            public void actionPerformed(ActionEvent event) {
                if ((event.getActionCommand() == "OK") && (tfdName.getText().length() > 0) && (tfdValue.getText().length() > 0)) {
                    String tc = tfdName.getText();

                    if (tc.indexOf("[") != -1) {
                        tc = tc.replace('[', ' ');
                    }
                    if (tc.indexOf("]") != -1) {
                        tc = tc.replace(']', ' ');
                    }
                    if (tc.indexOf("(") != -1) {
                        tc = tc.replace('(', ' ');
                    }
                    if (tc.indexOf(")") != -1) {
                        tc = tc.replace(')', ' ');
                    }

                    final String tc2 = tc + ":" + tfdValue.getText() + ":" + (String) cbxType.getSelectedItem() + ":" + cbxTagType.getSelectedItem();
                    if (type < 2) {
                        DefaultMutableTreeNode tteDest = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                        DefaultMutableTreeNode selectedNode = tteDest;
                        int i = -1;
                        if (type == 0) {
                            tteDest = (DefaultMutableTreeNode) tteDest.getParent();
                            i = tteDest.getIndex(selectedNode);
                        }

                        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tc2);
                        ((DefaultTreeModel) treFormat.getModel()).insertNodeInto(newNode, tteDest, i + 1);
                        TreeNode[] pathToRoot = ((DefaultTreeModel) treFormat.getModel()).getPathToRoot(newNode);
                        treFormat.setSelectionPath(new TreePath(pathToRoot));
                    } else {
                        ((DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent()).setUserObject(tc2);
                    }
                    treFormat.scrollPathToVisible(treFormat.getSelectionPath());
                    treFormat.updateUI();
                    this.hide();
                } else if (event.getActionCommand() == "OK") {
                    JOptionPane.showMessageDialog(this, "You must enter field name and tag !", "Warning", JOptionPane.WARNING_MESSAGE);
                } else {
                    this.hide();
                }
            }

            public void keyTyped(KeyEvent keyEvent) {
                char c = keyEvent.getKeyChar();

                // Only '/' to '9' and backspace get through
                if (!((c >= 47 && c <= 57) || c == 8)) {
                    keyEvent.setKeyChar('\0');
                }
            }

            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
            }
        }
	}

    public class TextDialog extends JFrame implements ActionListener {
        private JTextArea taaText;

        public TextDialog(JFrame frame, String title, String text) {
            super(title);
            CreateComponents(text);
        }

        private void CreateComponents(String text) {
            this.setIconImage(hteIcons.get("view-astext.png").getImage());
            setSize(600, 400);
            getContentPane().setLayout(new GridBagLayout());
            java.awt.GridBagConstraints boxConstraints = new GridBagConstraints();
            taaText = new JTextArea();
            Font font1 = taaText.getFont();
            Font font2 = new Font(font1.getFontName(), font1.getStyle(), 12);
            taaText.setFont(font2);
            font1 = null;
            font2 = null;
            taaText.append(text);
            taaText.setCaretPosition(0);
            JScrollPane scpText = new JScrollPane(taaText);

            addGBComponent(boxConstraints, getContentPane(), scpText, 0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.BOTH, 10);
            JButton butOK = new JButton("OK", hteIcons.get("dialog-ok.png"));

            addGBComponent(boxConstraints, getContentPane(), butOK, 0, 1, 1, 1, 0.0D, 0.0D, 0, 10);
            butOK.setActionCommand("OK");
            butOK.setMnemonic('O');
            butOK.addActionListener(this);
            getRootPane().setDefaultButton(butOK);
        }

        public void actionPerformed(ActionEvent event) {
            this.hide();
        }
    }

    private int DecodeASNFile(File file, TParameter parameter, int fileStartPos, int fileProgress){
        DataInputStream in = null;
        DataOutputStream out = null;
        try{
            int[] Tags = new int[MAX_LEVEL];
            int[] Length = new int[MAX_LEVEL];
            int[] Index = new int[MAX_LEVEL];
            int posIndex = 0;
            int index = 0;
            int recordLevelTag = -1;
            int minLevelOK = 0;
            int recCount = 0;
            int bufferLevel = -1;
            int parentTag = -1;
            int filterOK = 1;
            String LastValue = null;
            int aFind = -1;
            int fileCounted = 0;
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndex),true)));
            out.writeUTF(file.getName());
            out.writeInt(-1);
            altFilePos.add(viewIndex);
            ((DefaultListModel)lstFiles.getModel()).addElement(file.getName());
            ArrayList parRecords = new ArrayList();
            TRecord parRec = null;
            if (activeFormat.recordParent >= 0)
                parRec = activeFormat.Records.get(activeFormat.recordParent);
            long t1 = new Date().getTime();
            ArrayList bfRecord = new ArrayList();
            int posPointer = 0;
            int SwallowEnd = 0;
            int Level = 0;
            Length[Level] = 0;

            int maxCount = (int)file.length();
            byte[] aData = new byte[maxCount];
            in = new DataInputStream(new FileInputStream(file));
            in.readFully(aData);
            in.close();
            if (activeFormat.recordLevel >= 0){
                recordLevelTag = activeFormat.recordLevel;
                if (activeFormat.recordParent >= 0){
                    parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[recordLevelTag -1];
                }
                activeFormat.rowLevel = recordLevelTag;
            }
            while (posPointer < maxCount){
                 // skip filler bytes (0x00 and runs of 0xFF)
                 if (aData[posPointer] == 0){
                    index++;
                    posPointer ++;
                    continue;
                 }
                 if ((aData[posPointer] & 0xFF) == 0xff && (aData[posPointer + 1] & 0xFF) == 0xff){
                    while (posPointer < maxCount && (aData[posPointer] & 0xFF) == 0xff){
                        index ++;
                        posPointer ++;
                    }
                    continue;
                 }
                 int InitPos = posPointer;
                 int tagBits = aData[posPointer] & 0x1F;
                 int CurTag;
                 if (tagBits == 31){
                     // high tag number form
                     int Dummy = 0;
                     posPointer++;
                     int tagByte = aData[posPointer] & 0xFF;
                     if (tagByte > 128){
                         Dummy = 128 * (tagByte & 0x7F);
                         posPointer++;
                         tagByte = aData[posPointer] & 0xFF;
                     }
                     CurTag = Dummy + (tagByte & 0x7F);
                 }
                 else CurTag = tagBits;
                 posPointer++;
                 int lenByte = aData[posPointer] & 0xFF;
                 int TagLength;
                 if (lenByte == 128)
                    TagLength = - 1;
                 else if (lenByte > 128){
                    int TagLen = lenByte & 0x7F;
                    TagLength = 0;
                    for (int x=0; x < TagLen; x++){
                        posPointer++;
                        TagLength += (aData[posPointer] & 0xFF) * (int)Math.pow(256.0,TagLen - 1 - x);
                    }
                 }
                 else TagLength = lenByte;
                 // close finished constructed elements
                 while (Level > 0 && 
                      ((Length[Level - 1] >= 0 && posPointer - Index[Level - 1] > Length[Level - 1]) ||
                   index > 1)){
                        if (SwallowEnd > Level){
                            SwallowEnd--;
                            index -= 2;
                        }
                        else{
                            Level--;
                            SwallowEnd--;
                            if ( Length[Level] == - 1)
                                index -= 2;
                    }
                 }
                 if (index > 0) index = 0;
                 Tags[Level] = CurTag;
                 Length[Level] = TagLength;
                 int TokenMax = activeFormat.Records.size();
                 TRecord Rec = null;
                 for (int r=0; r < TokenMax; r++){
                     TRecord crToken = activeFormat.Records.get(r);
                     if (Level != crToken.Tags.length - 1) continue;
                     boolean Increase = true;
                     for (int i=0; i <= Level; i++){
                        if ( crToken.Tags[i] != Tags[i]){
                            Increase = false;
                            break;
                        }
                     }
                     if (Increase){
                         aFind = r;
                         Rec = crToken;
                         break;
                     }
                 }
                 if (Rec == null){
                     if (CurTag != 16 && CurTag != 17) {
                         System.out.println();
                         for (int i=0; i <= Level; i++){
                            System.out.print(Tags[i] + ",");
                         }
                         System.out.println("Error - Record:" + posIndex + " Tag:" + CurTag +",Size:" + TagLength + ",Position:" + posPointer + ",Level:" + Level);
                         int curSize = Index[Level - 1] + Length[Level - 1] - posPointer;
                         posPointer++;
                         posPointer += curSize;
                         if (curSize < 0) break;
                         continue;
                     }
                     posPointer++;
                     if (TagLength == -1) SwallowEnd++;
                     continue;
                 }
                 if (Rec.Type != null && Rec.allName != null && !altRecords.contains(Rec.allName)) altRecords.add(Rec.allName);
                 if (recordLevelTag == -1 && posPointer + TagLength + 1 < maxCount){
                     recordLevelTag = Level;
                     startLevel = Level;
                     activeFormat.rowLevel = recordLevelTag;
                 }
                 if (bufferLevel == -1 && recordLevelTag != -1){
                     bufferLevel = recordLevelTag;
                 }
                 if (Level == bufferLevel && (posIndex + 1 >= parameter.From || posIndex == 0)){
                     if (minLevelOK == 0) filterOK = 0;
                     int parCount = parameter.Records.length;
                     for (int t = 0; t < parCount; t++){
                        if (Rec.Tags[bufferLevel] == parameter.Records[t].Tags[bufferLevel] &&
                                (parRec == null || parRec.Tags[bufferLevel -1] == Rec.Tags[bufferLevel -1])){
                          filterOK = 1;
                          break;
                        }
                     }
                     if (parRec != null && parRec.Tags[activeFormat.recordLevel -1] != Rec.Tags[activeFormat.recordLevel -1])
                        filterOK = 1;
                 }
                 if (Level < bufferLevel && parentTag != -1 && Rec.Tags.length >= activeFormat.recordLevel
                         && parentTag != Rec.Tags[activeFormat.recordLevel -1])
                    filterOK = 1;
                 if (Level == recordLevelTag && 
                        (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1)){
                     posIndex++;
                     allRec += 1L;
                     long progress = (fileStartPos + posPointer) * 100L / fileProgress;
                     if (progress != sbrCDR.getValue()){
                         sbrCDR.setValue((int)progress);
                     }
                     if (parameter.From != 0 && posIndex > parameter.To){
                         if (filterOK != 0){
                             for (int z=0; z < parRecords.size(); z++){
                                TShowRecord crRec = (TShowRecord)parRecords.get(z);
                                if (crRec.Value == null) out.writeUTF("");
                                else out.writeUTF(crRec.Value);
                                out.writeInt(crRec.formatIndex);
                             }
                         }
                         out.flush();
                         out.close();
                         return 0;
                     }
                     if (filterOK != 0){
                         if (posIndex >= parameter.From && (posIndex <= parameter.To || parameter.To == 0) && filterOK != 0){
                             recCount++;
                             findRec++;
                         }
                         sbrCDR.setRecordText(Integer.toString(findRec));
                         filterOK = 1;
                         if (parameter.From != 0 && posIndex < parameter.From && filterOK == 1)
                             filterOK = 0;
                         if (fileCounted == 0){
                             decodedFileCount++;
                             fileCounted = 1;
                         }
                         for (int z=0; z < parRecords.size(); z++){
                            TShowRecord crRec = (TShowRecord)parRecords.get(z);
                            if (crRec.Value == null) out.writeUTF("");
                            else out.writeUTF(crRec.Value);
                            out.writeInt(crRec.formatIndex);
                         }
                         parRecords.clear();
                         // start a new view page every VIEW_RECORD_COUNT records
                         if (findRec > 0 && findRec % VIEW_RECORD_COUNT == 0){
                             out.flush();
                             out.close();
                             viewIndex++;
                             viewMax = viewIndex;
                             out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndex))));
                             out.writeUTF(file.getName());
                             out.writeInt(-1);
                         }
                         if (bfRecord.size() > 0){
                             for (int z=0; z < bfRecord.size(); z++){
                                TBufferRecord bufRec = (TBufferRecord)bfRecord.get(z);
                                if (bufRec.Value == null) out.writeUTF("");
                                else out.writeUTF(bufRec.Value);
                                out.writeInt(bufRec.recordIndex);
                             }
                             bfRecord.clear();
                         }
                     }
                 }
                 if (Rec.Type != null){
                     posPointer ++;
                     try{
                         byte[] aByte = new byte[TagLength];
                         System.arraycopy(aData,posPointer,aByte,0,TagLength);
                         LastValue = (String)Rec.Decode.invoke(Rec.Type,new Object[]{aByte});
                     }
                     catch (Exception ex){
                         ex.printStackTrace();
                     }
                     if (filterOK != 0){
                         TShowRecord crRec = null;
                         if (Level == recordLevelTag && 
                                (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1))
                             crRec = new TShowRecord(Rec.Name,Integer.toString(posIndex),aFind,1);
                         else
                             crRec = new TShowRecord(Rec.Name,LastValue,aFind,0);
                         if (Level >= recordLevelTag && recordLevelTag != -1 && 
                         (Level < recordLevelTag || recordLevelTag <= 0 || parentTag == Rec.Tags[recordLevelTag -1]))
                             parRecords.add(crRec);
                         else
                             bfRecord.add(new TBufferRecord(crRec.Value,crRec.formatIndex, crRec.fileIndex));
                     }
                     posPointer += TagLength;
                 }
                 else{
                     if (filterOK != 0){
                         if (Level == recordLevelTag && 
                          (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1)){
                             parRecords.add(new TShowRecord(Rec.Name,Integer.toString(posIndex),aFind,1,allRec));
                         }
                         else {
                             if (Level >= recordLevelTag && recordLevelTag != -1 &&
                              (Level < recordLevelTag || recordLevelTag <= 0 || parentTag == Rec.Tags[recordLevelTag - 1])){
                                  parRecords.add(new TShowRecord(Rec.Name,null,aFind,0,allRec));
                             }
                             else{
                                  if (Level < recordLevelTag && parRecords.size() > 0){
                                      for (int s=0; s < parRecords.size(); s++){
                                          TShowRecord s1Rec = (TShowRecord)parRecords.get(s);
                                          if (s1Rec.Value == null) out.writeUTF("");
                                          else out.writeUTF(s1Rec.Value);
                                          out.writeInt(s1Rec.formatIndex);
                                      }
                                      parRecords.clear();
                                  }
                                  TShowRecord crRec = new TShowRecord(Rec.Name,null,aFind,0,allRec);
                                  bfRecord.add(new TBufferRecord(crRec.Value,crRec.formatIndex,crRec.fileIndex));
                             }
                         }
                     }
                  Index[Level] = posPointer;
                  Level++;
                  SwallowEnd++;
                  posPointer++;
                  }
                  if (stopDecoding){
                      out.flush();
                      out.close();
                      return 0;
                  }
                  aFind = -1;
                  LastValue = null;
            }
            if (filterOK != 0){
                 for (int z=0; z < parRecords.size(); z++){
                    TShowRecord crRec = (TShowRecord)parRecords.get(z);
                    if (crRec.Value == null) out.writeUTF("");
                    else out.writeUTF(crRec.Value);
                    out.writeInt(crRec.formatIndex);
                }
                 sbrCDR.setRecordText(Integer.toString(findRec));
            }

            if (bfRecord.size() > 1 || 
            (bfRecord.size() == 1 && ((TBufferRecord)bfRecord.get(0)).Value != null)){
                for (int z=0; z < bfRecord.size(); z++){
                    TBufferRecord bufRec = (TBufferRecord)bfRecord.get(z);
                    if (bufRec.Value == null) out.writeUTF("");
                    else out.writeUTF(bufRec.Value);
                    out.writeInt(bufRec.recordIndex);
                }
                bfRecord.clear();
            }

            out.flush();
            out.close();

            long tDiff = new Date().getTime() - t1;
            return 0;
    }
    catch (IOException ioEx){
        if (in != null)
            try{
                in.close();
            }
        catch (IOException ex){
            ex.printStackTrace();
        }
        if (out != null)
            try{
            out.flush();
            out.close();
            }
        catch (IOException ex){
            ex.printStackTrace();
        }
        ioEx.printStackTrace();
        showErrorMessage("Error when decoding the file:\n" + file.getAbsolutePath() + " !" ,ioEx);
    }
    catch (Exception ex){
        ex.printStackTrace();
        showErrorMessage("Error when decoding the file:\n " + file.getAbsolutePath() + " !\nCheck if format is correct !",ex);
    }
    return 0;
    }

	private int DecodeASNFind(File aFile,TParameter parameter,TFind[] finds,int scanIndex,int scanMax) {
		DataInputStream in = null;
		DataOutputStream dosReplace = null;
		ArrayList valList=analyzeCondition(finds);
		try {
			int[] lastIndex=new int[finds.length];
			int[] tags=new int[MAX_LEVEL];
			int[] fileTag=new int[MAX_LEVEL];
			int[] fileIndex=new int[MAX_LEVEL];
			int recordCount=0;
			int noLength=0;
			int rowLevel=-1;
			int tagSavedIndex=0;
			int subTagCount=100;
			int tagPadTag=-1;
			int tagSubLevel=-1;
			int writeFileCount=0;
			boolean checkRecord=true;
			int written=0;
			String intValue1=null;
			Hashtable tagTable=new Hashtable<>();
			int recordIndex=-1;
			boolean padTag=false;
			ArrayList<TShowRecord> arrList=new ArrayList<>();
			// Record parent
			TRecord parentRecord=null;
			if (activeFormat.recordParent>=0) {
				parentRecord=activeFormat.Records.get(activeFormat.recordParent);
			}
			// Record Buffer
			ArrayList<TBufferRecord> bufferList=new ArrayList<>();
			DataOutputStream dosView = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpview_"+Integer.toString(viewIndex),true)));
			dosView.writeUTF(aFile.getName());
			dosView.writeInt(-1);
			if (replaceMod) {
				dosView.writeLong(-1L);
			}
			fileRecordIndex+=1L;
			if (replaceMod) {
				dosReplace = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpreplace_"+Integer.toString(viewReplaceIndex),true)));
				dosReplace.writeUTF(aFile.getName());
				dosReplace.writeInt(-1);
				dosReplace.writeLong(-1L);
			}

			altFilePos.add(Integer.valueOf(viewIndex));
			((DefaultListModel)lstFiles.getModel()).addElement(aFile.getName());
			int depth=0;
			int index=0;
			int level=0;
			fileTag[level]=0;
			int length=(int)aFile.length();
			byte[] buffer=new byte[length];
			in=new DataInputStream(new FileInputStream(aFile));
			in.readFully(buffer);
			in.close();
			if (activeFormat.recordLevel>=0) {
				rowLevel=activeFormat.recordLevel;
				if (activeFormat.recordParent>=0) tagPadTag=activeFormat.Records.get(activeFormat.recordParent).Tags[rowLevel-1];
				activeFormat.rowLevel=rowLevel;
			}
			while (index<length) {
				// skip fill bytes
				if (buffer[index]==0) {
					noLength++;
					index++;
					continue;
				}
				if ((buffer[index]&0xFF)==255 && (buffer[index+1]&0xFF)==255) {
					for (;index<length && (buffer[index]&0xFF)==255;index++) {
						noLength++;
					}
					continue;
				}
				// tag number
				int a=buffer[index]&0x1F;
				int tagType;
				if (a==31) {
					int high=0;
					index++;
					int b=buffer[index]&0xFF;
					if (b>128) {
						high=128*(b&0x7F);
						index++;
						b=buffer[index]&0xFF;
					}
					tagType=high+(b&0x7F);
				} else {
					tagType=a;
				}
				// tag length, -1 for indefinite length
				index++;
				int lengthByte=buffer[index]&0xFF;
				int tagLength;
				if (lengthByte!=128) {
					if (lengthByte>128) {
						int lengthBytes=lengthByte&0x7F;
						tagLength=0;
						for (int i2=0;i2<lengthBytes;i2++) {
							index++;
							tagLength+=(buffer[index]&0xFF)*(int)Math.pow(256.0,lengthBytes-1-i2);
						}
					} else {
						tagLength=lengthByte;
					}
				} else {
					tagLength=-1;
				}
				// leave finished constructed levels
				while (level>0 && (fileTag[level-1]>=0 && index-fileIndex[level-1]>fileTag[level-1] || noLength>1)) {
					if (depth>level) {
						depth--;
						noLength-=2;
						continue;
					}
					level--;
					depth--;
					if (fileTag[level]==-1) noLength-=2;
				}
				if (noLength>0) noLength=0;
				tags[level]=tagType;
				fileTag[level]=tagLength;
				// find the format record for the current tag path
				int size=activeFormat.Records.size();
				TRecord record=null;
				for (int i2=0;i2<size;i2++) {
					TRecord formatRecord=activeFormat.Records.get(i2);
					if (level!=formatRecord.Tags.length-1) continue;
					boolean match=true;
					for (int i3=0;i3<=level;i3++) {
						if (formatRecord.Tags[i3]!=tags[i3]) { match=false; break; }
					}
					if (!match) continue;
					record=formatRecord;
					recordIndex=i2;
					break;
				}
				if (record==null) {
					if (tagType!=16 && tagType!=17) {
						System.out.println();
						for (int i2=0;i2<=level;i2++) {
							System.out.print(tags[i2]+",");
						}
						System.out.println("Error - Record:"+recordCount+" Tag:"+tagType+",Size:"+tagLength+",Position:"+index+",Level:"+level);
						int skip=fileIndex[level-1]+fileTag[level-1]-index;
						index++;
						index+=skip;
						if (skip<0) break;
						continue;
					}
					index++;
					if (tagLength==-1) depth++;
					continue;
				}
				if (record.Type!=null && record.allName!=null && !altRecords.contains(record.allName)) altRecords.add(record.allName);
				if (rowLevel==-1 && index+tagLength+1<length) {
					rowLevel=level;
					startLevel=level;
					activeFormat.rowLevel=rowLevel;
				}
				if (tagSubLevel==-1 && rowLevel!=-1) tagSubLevel=rowLevel;
				if (level==tagSubLevel && (recordCount>=parameter.From || recordCount==0)) {
					if (tagSavedIndex==0) checkRecord=false;
					int length2=parameter.Records.length;
					for (int i3=0;i3<length2;i3++) {
						if (record.Tags[tagSubLevel]==parameter.Records[i3].Tags[tagSubLevel] && (parentRecord==null || parentRecord.Tags[tagSubLevel-1]==record.Tags[tagSubLevel-1])) { checkRecord=true; break; }
					}
					if (parentRecord!=null && parentRecord.Tags[activeFormat.recordLevel-1]!=record.Tags[activeFormat.recordLevel-1]) checkRecord=true;
				}
				if (level<tagSubLevel && tagPadTag!=-1 && record.Tags.length>=activeFormat.recordLevel && tagPadTag!=record.Tags[activeFormat.recordLevel-1]) checkRecord=true;
				// start of a new row: evaluate and write the previous one
				if (!padTag && level<=rowLevel && (rowLevel>0 && record.Tags.length>=rowLevel && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
					allRec+=1L;
					if (recordCount!=0 || level>=rowLevel) {
						padTag=true;
						boolean isFind=evalCondition(finds,valList);
						for (int i2=0;i2<valList.size();i2++) Arrays.fill(((TValid)valList.get(i2)).valid,false);
						Arrays.fill(lastIndex,0);
						tagTable.clear();
						subTagCount=0;
						if (isFind) {
							findRec++;
							sbrCDR.setRecordText(Integer.toString(findRec));
							if (replaceMod && replaceRecords!=null) replaceValues(arrList);
							if (writeFileCount==0) {
								decodedFileCount++;
								writeFileCount=1;
							}
							// write all buffer
							int lastLen=-10;
							if (bufferList.size()>0) {
								int size2=bufferList.size();
								for (int i2=0;i2<size2;i2++) {
									TBufferRecord bufferRec=bufferList.get(i2);
									if (bufferRec.recordIndex!=lastLen) {
										lastLen=bufferRec.recordIndex;
										if (bufferRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(bufferRec.Value);
										dosView.writeInt(bufferRec.recordIndex);
										if (replaceMod) {
											dosView.writeLong(bufferRec.fileIndex);
										}
									}
								}
								bufferList.clear();
							}
							// write record elements
							int size2=arrList.size();
							for (int i2=0;i2<size2;i2++) {
								TShowRecord auxRec=arrList.get(i2);
								if (auxRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(auxRec.Value);
								dosView.writeInt(auxRec.formatIndex);
								if (replaceMod) {
									dosView.writeLong(auxRec.fileIndex);
								}
							}
							written=1;
							// continue in the next view file
							if (findRec>0 && findRec%VIEW_RECORD_COUNT==0) {
								dosView.flush();
								dosView.close();
								viewIndex++;
								viewMax=viewIndex;
								dosView = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpview_"+Integer.toString(viewIndex))));
								dosView.writeUTF(aFile.getName());
								dosView.writeInt(-1);
								if (replaceMod) {
									dosView.writeLong(-1L);
								}
							}
						}
						if (replaceMod && written==0) {
							if (bufferList.size()>0) {
								int size2=bufferList.size();
								for (int i2=0;i2<size2;i2++) {
									TBufferRecord bufferRec=bufferList.get(i2);
									if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
									dosReplace.writeInt(bufferRec.recordIndex);
									dosReplace.writeLong(bufferRec.fileIndex);
								}
								bufferList.clear();
							}
							int size2=arrList.size();
							for (int i2=0;i2<size2;i2++) {
								TShowRecord auxRec=arrList.get(i2);
								if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
								dosReplace.writeInt(auxRec.formatIndex);
								dosReplace.writeLong(auxRec.fileIndex);
							}
							// continue in the next replace file
							if (allRec>0L && allRec%REPLACE_RECORD_COUNT==0L) {
								dosReplace.flush();
								dosReplace.close();
								viewReplaceIndex++;
								viewReplaceMax=viewReplaceIndex;
								dosReplace = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpreplace_"+Integer.toString(viewReplaceIndex))));
								dosReplace.writeUTF(aFile.getName());
								dosReplace.writeInt(-1);
								dosReplace.writeLong(-1L);
							}
						}
						arrList.clear();
						written=0;
						recordCount++;

						long ppc=(scanIndex+index)*100L/scanMax;
						if (ppc!=sbrCDR.getValue()) {
							sbrCDR.setValue((int)ppc);
						}

						if (parameter.From!=0) {
							if (recordCount<parameter.From && checkRecord) checkRecord=false;
							if (recordCount>parameter.To) {
								arrList.clear();
								dosView.flush(); dosView.close();
								if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
								return 0;
							}
						}
						tagSavedIndex=0;
						if (recordCount==1 && bufferList.size()>1) {
							int size2=bufferList.size();
							for (int i2=0;i2<size2;i2++) {
								TBufferRecord record2=bufferList.get(i2);
								if (record2!=null) {
									if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
									dosView.writeInt(record2.recordIndex);
									if (replaceMod) {
										dosView.writeLong(record2.fileIndex);
									}
								}
							}
						}
						if (checkRecord && recordCount!=1 || recordCount==1 && bufferList.size()!=1) {
							bufferList.clear();
						}
					}
				}
				if (level==rowLevel && (rowLevel>0 && record.Tags.length>=rowLevel && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) padTag=false;
				if (record.Type!=null) {
					// primitive value
					index++;
					try {
						byte[] b2=new byte[tagLength];
						System.arraycopy(buffer,index,b2,0,tagLength);
						intValue1=(String)record.Decode.invoke(record.Type,new Object[]{b2});
					} catch (Exception ex) { ex.printStackTrace(); }
					if (checkRecord) {
						// check the value against the search conditions
						int size1=valList.size();
						for (int i2=0;i2<size1;i2++) {
							TValid valid=(TValid)valList.get(i2);
							int length2=valid.valid.length;
							for (int i3=0;i3<length2;i3++) {
								int length3=valid.search[i3].Records.length;
								for (int i4=0;i4<length3;i4++) {
									int length4=valid.search[i3].Records[i4].Tags.length;
									boolean isMatch=true;
									if (record.Tags.length>=length4) {
										for (int i5=0;i5<length4;i5++) {
											if (valid.search[i3].Records[i4].Tags[i5]!=-1 && record.Tags[i5]!=valid.search[i3].Records[i4].Tags[i5]) { isMatch=false; break; }
										}
									} else {
										isMatch=false;
									}
									if (isMatch) {
										int validEval=0;
										try {
											switch (valid.valoperator[i3]) {
												// numeric equal
												case 0: if (Long.parseLong(valid.value[i3])==Long.parseLong(intValue1)) validEval=1; else validEval=2; break;
												// numeric not equal
												case 1: if (Long.parseLong(valid.value[i3])!=Long.parseLong(intValue1)) validEval=1; else validEval=2; break;
												// greater than
												case 2: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)>l) validEval=1; else validEval=2; break; }
												// less than
												case 3: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)<l) validEval=1; else validEval=2; break; }
												// greater or equal
												case 4: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)>=l) validEval=1; else validEval=2; break; }
												// less or equal
												case 5: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)<=l) validEval=1; else validEval=2; break; }
												// string equal
												case 6: if (valid.value[i3].equals(intValue1)) validEval=1; else validEval=2; break;
												// string contains
												case 7: if (intValue1.indexOf(valid.value[i3])!=-1) validEval=1; else validEval=2; break;
												// string not equal
												case 8: if (!valid.value[i3].equals(intValue1)) validEval=1; else validEval=2; break;
												// string not contains
												case 9: if (intValue1.indexOf(valid.value[i3])==-1) validEval=1; else validEval=2; break;
												// string starts with
												case 10: if (intValue1.startsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string ends with
												case 11: if (intValue1.endsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string not starts with
												case 12: if (!intValue1.startsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string not ends with
												case 13: if (!intValue1.endsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												default: break;
											}
										} catch (Exception ex) {}
										if (validEval==1) { valid.valid[i3]=true; } else { valid.valid[i3]=false; }
									}
								}
							}
							valList.set(i2,valid);
						}
						// Add to view list
						TShowRecord showRec;
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							showRec=new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec);
						} else {
							showRec=new TShowRecord(record.Name,intValue1,recordIndex,0,allRec);
						}
						if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(showRec);
							padTag=false;
						} else {
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					} else if (recordCount>=parameter.From) {
						TShowRecord showRec;
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							showRec=new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec);
						} else {
							showRec=new TShowRecord(record.Name,intValue1,recordIndex,0,allRec);
						}
						// Add only lower Level
						if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(showRec);
						} else {
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					}
					index+=tagLength;
				} else {
					// constructed value: descend one level
					if (level==rowLevel+1) subTagCount++;
					if (checkRecord) {
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							arrList.add(new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec));
						} else if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(new TShowRecord(record.Name,null,recordIndex,0,allRec));
							padTag=false;
						} else {
							TShowRecord showRec=new TShowRecord(record.Name,null,recordIndex,0,allRec);
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					} else if (recordCount>=parameter.From) {
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							arrList.add(new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec));
						} else if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(new TShowRecord(record.Name,null,recordIndex,0,allRec));
						} else {
							TShowRecord showRec=new TShowRecord(record.Name,null,recordIndex,0,allRec);
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					}
					fileIndex[level]=index;
					level++;
					depth++;
					index++;
				}
				if (stopDecoding) {
					arrList.clear();
					dosView.flush(); dosView.close();
					if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
					return 0;
				}
				recordIndex=-1;
				intValue1=null;
			}
			// evaluate the last row
			int found=0;
			if (evalCondition(finds,valList)) {
				// Replace
				if (replaceMod && replaceRecords!=null) replaceValues(arrList);
				// write all buffer
				if (bufferList.size()==1 && bufferList.get(0).Value==null) {
					int size1=bufferList.size();
					for (int i2=0;i2<size1;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(bufferRec.Value);
						dosView.writeInt(bufferRec.recordIndex);
						if (replaceMod) {
							dosView.writeLong(bufferRec.fileIndex);
						}
					}
					bufferList.clear();
				}
				findRec++;
				sbrCDR.setRecordText(Integer.toString(findRec));
				found=1;
				int size1=arrList.size();
				for (int i2=0;i2<size1;i2++) {
					TShowRecord auxRec=arrList.get(i2);
					if (auxRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(auxRec.Value);
					dosView.writeInt(auxRec.formatIndex);
					if (replaceMod) {
						dosView.writeLong(auxRec.fileIndex);
					}
				}
				if (bufferList.size()==1 && bufferList.get(0).Value!=null) {
					int size2=bufferList.size();
					for (int i2=0;i2<size2;i2++) {
						TBufferRecord record2=bufferList.get(i2);
						if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
						dosView.writeInt(record2.recordIndex);
						if (replaceMod) {
							dosView.writeLong(record2.fileIndex);
						}
					}
					bufferList.clear();
				}
			}
			if (found==0 && replaceMod) {
				if (bufferList.size()<=1 && (bufferList.size()!=1 || bufferList.get(0).Value==null)) {
					int size1=bufferList.size();
					int lastLen=-10;
					for (int i2=0;i2<size1;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.recordIndex!=lastLen) {
							lastLen=bufferRec.recordIndex;
							if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
							dosReplace.writeInt(bufferRec.recordIndex);
							if (replaceMod) {
								dosReplace.writeLong(bufferRec.fileIndex);
							}
						}
					}
					bufferList.clear();
					int size2=arrList.size();
					for (int i2=0;i2<size2;i2++) {
						TShowRecord auxRec=arrList.get(i2);
						if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
						dosReplace.writeInt(auxRec.formatIndex);
						dosReplace.writeLong(auxRec.fileIndex);
					}
				} else {
					int size1=arrList.size();
					for (int i2=0;i2<size1;i2++) {
						TShowRecord auxRec=arrList.get(i2);
						if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
						dosReplace.writeInt(auxRec.formatIndex);
						dosReplace.writeLong(auxRec.fileIndex);
					}
					int size2=bufferList.size();
					for (int i2=0;i2<size2;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
						dosReplace.writeInt(bufferRec.recordIndex);
						if (replaceMod) {
							dosReplace.writeLong(bufferRec.fileIndex);
						}
					}
					bufferList.clear();
				}
			}
			if (bufferList.size()>1) {
				int size1=bufferList.size();
				int lastLen=-10;
				for (int i2=0;i2<size1;i2++) {
					TBufferRecord record2=bufferList.get(i2);
					// skip consecutive entries of the same record
					if (record2.recordIndex!=lastLen) {
						lastLen=record2.recordIndex;
						if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
						dosView.writeInt(record2.recordIndex);
						if (replaceMod) {
							dosView.writeLong(record2.fileIndex);
						}
					}
				}
				bufferList.clear();
			}
			arrList.clear();
			dosView.flush(); dosView.close();
			if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
		} catch (IOException e) {
			if (in!=null) {
				try { in.close(); } catch (IOException e2) { e2.printStackTrace(); }
			}
			e.printStackTrace();
			showErrorMessage("Error when decoding the file:\n "+aFile.getAbsolutePath()+" !\nCheck if format is correct !",e);
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error when decoding the file:\n "+aFile.getAbsolutePath()+" !\nCheck if format is correct !",e);
		}
		valList.clear();
		return 0;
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
                             strFormats[i]=altFormats.get(i).Name;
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
                         ChangeFormat(altFormats.get(0).Name);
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



        public void actionPerformed(ActionEvent ae)
        {
            int tmpCnt;
            int rowCnt;
            int i;

            int[] selRows = null;
            String s1 = null;
            if (ae.getActionCommand() == "REPLACE" || ae.getActionCommand() == "REPLACEALL")
            {
                if (tabFind.getCellEditor() != null)
                {
                    tabFind.getCellEditor().stopCellEditing();
                }
                if (tabReplace.getCellEditor() != null)
                {
                    tabReplace.getCellEditor().stopCellEditing();
                }
                if (tabFind.isEditing())
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Value is editing!\nPlease click in cell and press enter.", "Warning", 2);

                    return;
                }
                // every row but the last needs a boolean operator to chain it to the next row
                int n = 0;
                rowCnt = tmlFind.getRowCount();
                for (i = 0; i < rowCnt; i++)
                {
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(5));
                    for (int chkBool = 0; chkBool < strBoolOperator.length; chkBool++)
                    {
                        if (s1.equals(strBoolOperator[chkBool]))
                        {
                            n = chkBool;
                            break;
                        }
                    }
                    if (i < rowCnt - 1 && n == 2)
                    {
                        JOptionPane.showMessageDialog(CDRView.this, "No boolean operator in row!", "Warning", 2);

                        return;
                    }
                }
                boolean boolOk = true;
                if (tabFind.getRowCount() == 0 || (boolFile == false && tabReplace.getRowCount() == 0))
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Please define search or replace criteria.", "Information", 1);

                    return;
                }
                rowCnt = tabFind.getRowCount();
                for (i = 0; i < rowCnt; i++)
                {
                    if (tabFind.getValueAt(i, 1) == null || ((String) tabFind.getValueAt(i, 1)).length() == 0 || tabFind.getValueAt(i, 2) == null || ((String) tabFind.getValueAt(i, 2)).length() == 0)
                    {
                        boolOk = false;
                        break;
                    }
                }
                if (boolOk)
                {
                    // a replace row still holding a String has no record chosen
                    rowCnt = tabReplace.getRowCount();
                    for (i = 0; i < rowCnt; i++)
                    {
                        if (tabReplace.getValueAt(i, 0) == null || tabReplace.getValueAt(i, 0).getClass().getName().endsWith("String"))
                        {
                            boolOk = false;
                            break;
                        }
                    }
                }
                if (boolOk == false)
                {
                    JOptionPane.showMessageDialog(CDRView.this, "Please fill search and replace criteria properly.", "Information", 1);

                    return;
                }
                retFind = true;
                if (altFormats.size() > 0)
                {
                    for (i = 0; i < altFormats.size(); i++)
                    {
                        if (altFormats.get(i).Name.equals((String) cbxFormat.getSelectedItem()))
                        {
                            activeFormat = altFormats.get(i);
                            break;
                        }
                    }
                }
                formatIndex = cbxFormat.getSelectedIndex();
                replaceRecords = null;
                tmpCnt = tabReplace.getRowCount();
                if (tmpCnt > 0)
                {
                    replaceRecords = new TReplace[tmpCnt];
                    for (i = 0; i < tmpCnt; i++)
                    {
                        replaceRecords[i] = new TReplace((TRecord) tabReplace.getValueAt(i, 0), (String) tabReplace.getValueAt(i, 1));
                    }
                }
                if (boolFile == false)
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    boolean act = true;
                    if (ae.getActionCommand() == "REPLACE")
                    {
                        act = false;
                    }
                    ReplaceInCDR(CreateParameter(), CreateFindRecords(), cbxSelectAll.isSelected(), replaceRecords, act);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            if (ae.getActionCommand() == "REPLACE" && boolFile == true || ae.getActionCommand() == "CANCEL")
            {
                this.hide();
                findPos = -1;
            }
            if (ae.getActionCommand() == "ADD")
            {
                tmlFind.addRow(new Object[]
                        {
                                new Boolean(false), "", "", "", new Boolean(false), "None"
                        });
                butClear.setEnabled(true);
            }
            else if (ae.getActionCommand() == "CLEAR")
            {
                deleteAllFindRows();
            }
            else if (ae.getActionCommand() == "REPLACECLEAR")
            {
                deleteAllReplaceRows();
            }
            else if (ae.getActionCommand() == "DELETE")
            {
                selRows = tabFind.getSelectedRows();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                while (selRows.length > 0)
                {
                    tmlFind.removeRow(selRows[0]);
                    selRows = tabFind.getSelectedRows();
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                butDelete.setEnabled(false);
                if (tabFind.getRowCount() == 0)
                {
                    butClear.setEnabled(false);
                }
            }
            else if (ae.getActionCommand() == "REPLACEDELETE")
            {
                selRows = tabReplace.getSelectedRows();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                while (selRows.length > 0)
                {
                    tmlReplace.removeRow(selRows[0]);
                    selRows = tabReplace.getSelectedRows();
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                butReplaceDelete.setEnabled(false);
                if (tabReplace.getRowCount() == 0)
                {
                    butReplaceClear.setEnabled(false);
                }
            }
            else if (ae.getActionCommand() == "ALL")
            {
                tfdFrom.setText("");
                tfdTo.setText("");
                tfdFrom.setEnabled(false);
                tfdTo.setEnabled(false);
            }
            else if (ae.getActionCommand() == "FROM")
            {
                tfdFrom.setEnabled(true);
                tfdTo.setEnabled(true);
                tfdFrom.setText("1");
                tfdTo.setText("1");
            }
            else if (ae.getActionCommand() == "REPLACEADD")
            {
                tmlReplace.addRow(new Object[]
                        {
                                "", ""
                        });
                butReplaceClear.setEnabled(true);
            }
        }

        public void itemStateChanged(ItemEvent ie)
        {
            ChangeFormat((String) ie.getItem());
        }

        public void valueChanged(ListSelectionEvent e)
        {
            if (e.getValueIsAdjusting())
            {
                return;
            }
            if (((ListSelectionModel) e.getSource()).isSelectionEmpty())
            {
                if (e.getSource() == tabFind.getSelectionModel())
                {
                    butDelete.setEnabled(false);
                }
                else
                {
                    butReplaceDelete.setEnabled(false);
                }
            }
            else if (e.getSource() == tabFind.getSelectionModel())
            {
                butDelete.setEnabled(true);
            }
            else
            {
                butReplaceDelete.setEnabled(true);
            }
        }

        // accept only digits and backspace
        public void keyTyped(KeyEvent e)
        {
            char keyCode = e.getKeyChar();
            if ((keyCode < 48 || keyCode > 57) && keyCode != 8)
                e.setKeyChar('\0');
        }

        public void keyPressed(KeyEvent e)
        {
        }

        public void keyReleased(KeyEvent e)
        {
        }

        // refills the record list, the search names and the replace editor for the chosen format
        private void ChangeFormat(String Name)
        {
            int i, j;
            int cnt;
            int level;
            TFormat tmpFormat = null;
            TRecord tmpRecord = null;
            String s1 = null;
            Object obj = null;
            int parentRec = -1;
            deleteAllFindRows();
            deleteAllReplaceRows();
            vecRecords.removeAllElements();
            for (i = 0; i < altFormats.size(); i++)
            {
                tmpFormat = altFormats.get(i);
                if (Name.equals(tmpFormat.Name))
                {
                    level = tmpFormat.recordLevel - 1;
                    cnt = tmpFormat.Records.size();
                    for (j = 0; j < cnt; j++)
                    {
                        tmpRecord = tmpFormat.Records.get(j);
                        if (tmpRecord.Tags.length == 1 && tmpFormat.recordLevel == -1)
                        {
                            vecRecords.add(tmpRecord.Name);
                        }
                        else if (tmpFormat.recordLevel != -1 && tmpRecord.Tags.length == level + 2)
                        {
                            if (tmpFormat.recordParent == -1 || tmpFormat.Records.get(tmpFormat.recordParent).Tags[level] == tmpRecord.Tags[level])
                            {
                                vecRecords.add(tmpRecord.Name);
                            }
                        }
                        tmpRecord = null;
                    }
                    break;
                }
                else
                {
                    tmpFormat = null;
                }
            }
            lstRecord.updateUI();
            lstRecord.setSelectionInterval(0, vecRecords.size() - 1);
            cnt = altSearch.size();
            s1 = tmpFormat.Name;
            vecSearch.removeAllElements();
            for (i = 0; i < cnt; i++)
            {
                TSearch tmpSearch = altSearch.get(i);
                if (s1.equals(tmpSearch.Format))
                {
                    vecSearch.add(tmpSearch.Name);
                }
            }
            obj = null;
            if (cbxSearch != null)
            {
                if (vecSearch.size() == 0)
                {
                    vecSearch.add("");
                }
                cbxSearch.updateUI();
                cbxSearch.setSelectedIndex(0);
            }
            ArrayList vPick = new ArrayList();
            parentRec = -1;
            if (tmpFormat.recordParent >= 0 && tmpFormat.recordLevel >= 0)
            {
                parentRec = tmpFormat.Records.get(tmpFormat.recordParent).Tags[tmpFormat.recordLevel - 1];
            }
            cnt = tmpFormat.Records.size();
            for (i = 0; i < cnt; i++)
            {
                tmpRecord = tmpFormat.Records.get(i);
                if (tmpRecord.Type != null)
                {
                    if (tmpRecord.Tags.length > tmpFormat.recordLevel + 1)
                    {
                        if (parentRec == -1 || parentRec == tmpRecord.Tags[tmpFormat.recordLevel - 1])
                        {
                            vPick.add(tmpFormat.Records.get(i));
                        }
                    }
                }
            }
            actFormat = tmpFormat;
            tmpFormat = null;
            valRecords = null;
            valRecords = new TRecord[vPick.size()];
            valRecords = (TRecord[]) vPick.toArray(valRecords);
            vPick.clear();
            vPick = null;
            if (tabReplace != null)
            {
                cbxReplace = null;
                cbxReplace = new JComboBox(valRecords);
                cbxReplace.setRenderer(new ComboBoxRenderer());
                cbxReplace.setSelectedIndex(0);
                tabReplace.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cbxReplace));
                tmpRecord = null;
            }
        }

        public TParameter CreateParameter()
        {
            int Zip = 0;
            String s1 = null;
            String s2 = null;
            int From = 0;
            int To = 0;
            if (rbnYes.isSelected())
            {
                Zip = 1;
            }
            else if (rbnNo.isSelected())
            {
                Zip = 2;
            }
            else
            {
                Zip = 0;
            }
            if (rbnFrom.isSelected())
            {
                s1 = tfdFrom.getText();
                if (s1.length() > 9)
                {
                    s1 = s1.substring(0, 9);
                }
                From = Integer.parseInt(s1);
                s2 = tfdTo.getText();
                if (s2.length() > 9)
                {
                    s2 = s2.substring(0, 9);
                }
                To = Integer.parseInt(s2);
                if (From == 0)
                {
                    From = 1;
                }
                if (To < From)
                {
                    To = From;
                }
            }
            else
            {
                From = 0;
                To = 0;
            }
            TParameter Parameter = new TParameter(Zip, From, To, false);
            int[] indx = lstRecord.getSelectedIndices();
            Parameter.Records = new TRecord[indx.length];
            for (int i = 0; i < Parameter.Records.length; i++)
            {
                for (int j = 0; j < activeFormat.Records.size(); j++)
                {
                    TRecord tmpRecord = activeFormat.Records.get(j);
                    if (activeFormat.recordLevel == -1 && tmpRecord.Tags.length == 1 && tmpRecord.Name.equals(vecRecords.get(indx[i])))
                    {
                        Parameter.Records[i] = tmpRecord;
                        break;
                    }
                    
                    if (activeFormat.recordLevel >= 0 && tmpRecord.Tags.length == activeFormat.recordLevel + 1 && tmpRecord.Name.equals(vecRecords.get(indx[i])))
                    {
                        if (activeFormat.recordParent == -1 || activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.recordLevel - 1] == tmpRecord.Tags[activeFormat.recordLevel - 1])
                        {
                            Parameter.Records[i] = tmpRecord;
                            break;
                        }
                    }
                }
            }
            return Parameter;
        }

        public TFind[] CreateFindRecords()
        {
            TFind tmpFind[] = null;
            boolean bLeft = false;
            boolean bRight = false;
            TSearch tmpSearch = null;
            String sValue = null;
            int op = 0;
            int boolop = 0;
            int cnt = tmlFind.getRowCount();
            if (cnt > 0)
            {
                bRight = false;
                tmpFind = new TFind[cnt];
                int tmpPos = 0;
                for (int i = 0; i < cnt; i++)
                {
                    bLeft = ((Boolean) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(0))).booleanValue();
                    bRight = ((Boolean) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(4))).booleanValue();
                    String s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(5));
                    for (int j = 0; j < strBoolOperator.length; j++)
                    {
                        if (s1.equals(strBoolOperator[j]))
                        {
                            boolop = j;
                            break;
                        }
                    }
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(2));
                    
                    for (int j = 0; j < strOperator.length; j++)
                    {
                        if (s1.equals(strOperator[j]))
                        {
                            op = j;
                            break;
                        }
                    }
                    sValue = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(3));
                    s1 = (String) tabFind.getValueAt(i, tabFind.convertColumnIndexToView(1));
                    
                    for (int j = 0; j < altSearch.size(); j++)
                    {
                        tmpSearch = altSearch.get(j);
                        if (cbxFormat.getSelectedItem().equals(tmpSearch.Format))
                        {
                            if (s1.equals(tmpSearch.Name))
                            {
                                break;
                            }
                        }
                    }
                    tmpFind[tmpPos++] = new TFind(bLeft, bRight, tmpSearch, sValue, op, boolop);
                }
            }
            return tmpFind;
        }

        public void addTFinds(TFind[] tmpFind)
        {
            int cnt = tmpFind.length;
            int i;
            TFindTableModel tmpModel = (TFindTableModel) tabFind.getModel();
            for (i = 0; i < cnt; i++)
            {
                tmpModel.addRow(new Object[]
                        {
                                new Boolean(tmpFind[i].Left), tmpFind[i].Search.Name, strOperator[tmpFind[i].Operator],
                                tmpFind[i].Value, new Boolean(tmpFind[i].Right), strBoolOperator[tmpFind[i].BoolOperator]
                        });
            }
            if (tabFind.getRowCount() > 0)
            {
                butClear.setEnabled(true);
            }
            tmpModel = null;
        }

        public void addTReplace(TReplace[] tmpRep)
        {
            if (tmpRep == null)
            {
                return;
            }
            for (int i = 0; i < tmpRep.length; i++)
            {
                tmlReplace.addRow(new Object[]
                        {
                                tmpRep[i].Record, tmpRep[i].Value
                        });
            }
            if (tabReplace.getRowCount() > 0)
            {
                butReplaceClear.setEnabled(true);
            }
        }

        private void setFindFormat(String Name)
        {
            cbxFormat.setSelectedItem(Name);
            deleteAllFindRows();
            deleteAllReplaceRows();
        }

        private void deleteAllFindRows()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (tabFind != null)
            {
                while (tabFind.getRowCount() > 0)
                {
                    tmlFind.removeRow(0);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (butDelete != null)
            {
                butDelete.setEnabled(false);
            }
            if (butClear != null)
            {
                butClear.setEnabled(false);
            }
        }

        private void deleteAllReplaceRows()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (tabReplace != null)
            {
                while (tabReplace.getRowCount() > 0)
                {
                    tmlReplace.removeRow(0);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (butReplaceDelete != null)
            {
                butReplaceDelete.setEnabled(false);
            }
            if (butReplaceClear != null)
            {
                butReplaceClear.setEnabled(false);
            }
        }

        private class TFindTableModel extends AbstractTableModel
        {
            private Vector rows;
            private String[] colNames =
                    {
                            "(", "Record", "Op", "Value", ")", "Op"
                    };

            public TFindTableModel()
            {
                rows = new Vector();
            }

            public void addRow(Object[] row)
            {
                rows.addElement(row);
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            }

            public void removeRow(int row)
            {
                rows.removeElementAt(row);
                fireTableRowsDeleted(row, row);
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
                if (col <= 5 && row < rows.size())
                {
                    return ((Object[]) rows.get(row))[col];
                }

                return null;
            }

            public void setValueAt(Object value, int row, int col)
            {
                if (col <= 5 && row < rows.size())
                {
                    ((Object[]) rows.get(row))[col] = value;
                    fireTableCellUpdated(row, col);
                }
            }

            public Class getColumnClass(int c)
            {
                return getValueAt(0, c).getClass();
            }

            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        }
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
    /**
     * analyze searched Search Definition
     * and prepare lists with data for filter !
     * @param condition - input argument - search conditions
     * @return List with componets for filter discribing TFind definition
     */
    // The conditions as written: "(" and ")" group them, And/Or join them from left to right;
    // each one's result is in the TValid of its level (analyzeCondition), at its place there
    private boolean evalCondition(TFind[] condition, ArrayList valid)
    {
        int[] count= new int[MAX_LEVEL];
        int[] pos= new int[MAX_LEVEL];
        Boolean[] result= new Boolean[MAX_LEVEL];
        int[] operator= new int[MAX_LEVEL];
        int level= 0;
        for(int i= 0; i<condition.length; i++)
        {
            if(condition[i].Left) level++;
            count[level]++;
            if(condition[i].Right) level--;
        }
        for(int i= 0; i<condition.length; i++)
        {
            if(condition[i].Left) { level++; result[level]= null; }
            int index= level;
            for(int l= 0; l<level; l++) if(count[l] == 0) index--;
            boolean value= ((TValid)valid.get(index)).valid[pos[level]++];
            result[level]= result[level] == null ? value : operator[level] == 0 ? result[level] && value : result[level] || value;
            if(condition[i].Right)
            {
                value= result[level];
                level--;
                result[level]= result[level] == null ? value : operator[level] == 0 ? result[level] && value : result[level] || value;
            }
            operator[level]= condition[i].BoolOperator;
        }
        return result[0] != null && result[0];
    }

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
        int[] childIdx= new int[MAX_LEVEL];            // actual child index on each level of the walk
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

	private void LoadFileList() {
		Hashtable passwords = new Hashtable();
		String lstFile = cfgDir + File.separator + ".cdrfile.lst";
		BufferedReader reader = null;
		String str = null;
		String pwd = null;
		String[] parts = null;
		ImageIcon imgSmall = null;
		PasswordDialog dlgPassword = null;
		try {
			if (!new File(lstFile).exists())
				return;
			reader = new BufferedReader(new FileReader(lstFile));
			while ((str = reader.readLine()) != null) {
				parts = str.split("\t");
				// parts[0] : Name
				// parts[1] : Date
				// parts[2] : Size
				// parts[3] : Server
				// parts[4] : User
				// parts[5] : Type
				// parts[6] : Port
				imgSmall = null;
				if (parts.length > 3) {
					if (parts.length > 5 && parts[5].equals("SFTP"))
						imgSmall = hteIcons.get("sftp.png");
					else
						imgSmall = hteIcons.get("ftp.png");
				}
				tmlFile.addRow(new Object[] { imgSmall, parts[0], new Date(Long.parseLong(parts[1])),
						new Long(Long.parseLong(parts[2])) });
				if (parts.length > 3) {
					pwd = (String) passwords.get(parts[3] + "|" + parts[4]);
					if (pwd == null) {
						dlgPassword = new PasswordDialog(this, "Enter password", parts[3], parts[4]);
						dlgPassword.setLocationRelativeTo(this);
						dlgPassword.show();
						pwd = dlgPassword.getPassword();
						dlgPassword.dispose();
						dlgPassword = null;
					}
					if (parts.length < 6)
						hteRemote.put(parts[0], new String[] { parts[3], parts[4], pwd });
					else {
						String type;
						if (parts[5].equals("SFTP"))
							type = "22";
						else
							type = "21";
						if (parts.length > 6)
							type = parts[6];
						hteRemote.put(parts[0], new String[] { parts[3], parts[4], pwd, parts[5], type });
					}
					passwords.put(parts[3] + "|" + parts[4], pwd);
				}
			}
			reader.close();
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error when loading the file:\n" + lstFile + " !", e);
		}
		return;
	}

	private class PasswordDialog extends JDialog implements ActionListener {
		private String Server = null;
		private String User = null;
		private JPasswordField tfdPassword = null;

		public PasswordDialog(JFrame ofrPrinter, String title, String server, String user) {
			super(ofrPrinter, title, true);
			Server = server;
			User = user;
			CreateComponents();
		}

		private void CreateComponents() {
			JLabel lblTemp = null;
			GridBagConstraints gbc = null;
			this.setSize(200, 120);
			this.getContentPane().setLayout(new GridBagLayout());
			gbc = new GridBagConstraints();
			lblTemp = new JLabel("Enter password for");
			addGBComponent(gbc, this.getContentPane(), lblTemp, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
					GridBagConstraints.CENTER);
			lblTemp = new JLabel("Server: " + Server);
			addGBComponent(gbc, this.getContentPane(), lblTemp, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
					GridBagConstraints.CENTER);
			lblTemp = new JLabel("Username: " + User);
			addGBComponent(gbc, this.getContentPane(), lblTemp, 0, 2, 1, 1, 0, 0, GridBagConstraints.NONE,
					GridBagConstraints.CENTER);
			tfdPassword = new JPasswordField();
			addGBComponent(gbc, this.getContentPane(), tfdPassword, 0, 3, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER);
			JButton button = new JButton("OK", hteIcons.get("dialog-ok.png"));
			addGBComponent(gbc, this.getContentPane(), button, 0, 4, 1, 1, 0, 0, GridBagConstraints.NONE,
					GridBagConstraints.CENTER);
			button.setActionCommand("OK");
			button.setMnemonic('O');
			button.addActionListener(this);
			this.getRootPane().setDefaultButton(button);
			return;
		}

		public void actionPerformed(ActionEvent e) {
			this.hide();
			return;
		}

		public String getPassword() {
			return tfdPassword.getText();
		}
	}

	private void createTSV() {
		StringBuffer tsv = new StringBuffer();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TShowRecord showRecord = null;
		TRecord selectRecord = null;
		int childCount = 0;
		TreePath[] paths = treCDR.getSelectionPaths();
		try {
			int nv = MAX_LEVEL;
			String strCDRNumber = null;
			int cv = 0;
			int[] stacki = new int[nv];
			boolean isSelected = false;
			DefaultMutableTreeNode ss = null;
			DefaultMutableTreeNode sa = null;
			ArrayList altData = new ArrayList();
			String fileName = "";
			StringBuffer sbrData = new StringBuffer();
			int level = -1;
			if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0)
				level = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
			String[] cio = null;
			cio = new String[altRecords.size()];
			for (int i = 0; i < cio.length; i++)
				cio[i] = (String) altRecords.get(i);
			Hashtable lhmData = new Hashtable();
			tneRoot = (DefaultMutableTreeNode) treCDR.getModel().getRoot();
			ss = tneRoot;
			cv = 0;
			stacki[cv] = 0;
			childCount = tneRoot.getChildCount();
			// Iterative depth-first walk; stacki holds the current child index of each level
			while (stacki[cv] < childCount) {
				do {
					if (ss == tneRoot) {
						ss = (DefaultMutableTreeNode) tneRoot.getChildAt(stacki[cv]);
						cv++;
						stacki[cv] = 0;
					}
					if (ss.getChildCount() > 0) {
						if (ss.getChildAt(stacki[cv]).getChildCount() > 0) {
							ss = (DefaultMutableTreeNode) ss.getChildAt(stacki[cv]);
							showRecord = (TShowRecord) ss.getUserObject();
							if (showRecord.formatIndex != -1) {
								selectRecord = activeFormat.Records.get(showRecord.formatIndex);
								if (selectRecord.Tags.length == activeFormat.rowLevel + 1
										&& (level == -1 || selectRecord.Tags[activeFormat.rowLevel - 1] == level)) {
									if (lhmData.size() > 3 && isSelected) {
										sbrData.setLength(0);
										for (int i = 0; i < cio.length; i++) {
											strCDRNumber = (String) lhmData.get(cio[i]);
											if (strCDRNumber == null)
												strCDRNumber = "";
											if (sbrData.length() > 0)
												sbrData.append("\t");
											sbrData.append(strCDRNumber);
										}
										altData.add(sbrData.toString());
									}
									isSelected = false;
									for (int i = 0; i < paths.length; i++) {
										Object[] spo = paths[i].getPath();
										TreeNode[] spe = ss.getPath();
										for (int j = 0; j < spo.length; j++) {
											if (spo[j] == ss) {
												isSelected = true;
												break;
											}
										}
										if (!isSelected) {
											for (int j = 0; j < spe.length; j++)
												if (spe[j] == spo[spo.length - 1]) {
													isSelected = true;
													break;
												}
										}
									}
									lhmData.clear();
									sa = ss;
									while (sa != null) {
										TShowRecord parentRecord = (TShowRecord) sa.getUserObject();
										if (parentRecord.formatIndex == -1) {
											fileName = parentRecord.Name;
											break;
										}
										sa = (DefaultMutableTreeNode) sa.getParent();
									}
									if (fileName != null)
										lhmData.put("CDR_File", fileName);
									if (showRecord.Value != null)
										lhmData.put("CDR_Number", showRecord.Value);
									else
										lhmData.put("CDR_Number", "");
									lhmData.put("CDR_Type", showRecord.Name);
								}
							}
							cv++;
							stacki[cv] = 0;
						} else {
							showRecord = (TShowRecord) ((DefaultMutableTreeNode) ss.getChildAt(stacki[cv]))
									.getUserObject();
							if (showRecord.formatIndex != -1 && isSelected) {
								selectRecord = activeFormat.Records.get(showRecord.formatIndex);
								if (selectRecord.allName != null)
									lhmData.put(activeFormat.Records.get(showRecord.formatIndex).allName,
											"'" + showRecord.Value);
							}
							stacki[cv]++;
						}
					}
					while (ss != tneRoot && ss.getChildCount() <= stacki[cv]) {
						ss = (DefaultMutableTreeNode) ss.getParent();
						cv--;
						stacki[cv]++;
					}
				} while (ss != tneRoot);
			}
			if (lhmData.size() > 3 && isSelected) {
				sbrData.setLength(0);
				for (int i = 0; i < cio.length; i++) {
					strCDRNumber = (String) lhmData.get(cio[i]);
					if (strCDRNumber == null)
						strCDRNumber = "";
					if (sbrData.length() > 0)
						sbrData.append("\t");
					sbrData.append(strCDRNumber);
				}
				altData.add(sbrData.toString());
			}
			if (altData.size() > 0) {
				for (int i = 0; i < cio.length; i++) {
					if (tsv.length() > 0)
						tsv.append("\t");
					tsv.append(cio[i]);
				}
				tsv.append(NEW_LINE);
				int rowCount = altData.size();
				for (int i = 0; i < rowCount; i++) {
					tsv.append((String) altData.get(i));
					tsv.append(NEW_LINE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (tsv.length() > 0) {
			TextDialog txtView = new TextDialog(this, "View as TSV", tsv.toString());
			txtView.setLocationRelativeTo(this);
			showAsModal(txtView, this);
			txtView.dispose();
		}
		tsv.setLength(0);
	}

	private void loadRecordTypes() {
		String[] files = null;
		String className = null;
		Class cls = null;
		Object record = null;
		Method method = null;
		String recordName = null;
		Constructor con = null;
		files = new File(appDir + File.separator + "types").list();
		if (files == null)
			return;
		Class[] param1 = null;
		Object[] param2 = null;
		Class[] decodeParam1 = new Class[] { (byte[].class) };
		Class[] encodeParam1 = new Class[] { (String.class) };
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(".class")) {
				className = files[i].substring(0, files[i].length() - 6);
				if (className != null) {
					try {
						cls = Class.forName("types." + className);
						con = cls.getConstructor(param1);
						record = con.newInstance(param2);
						method = cls.getDeclaredMethod("getName");
						recordName = (String) method.invoke(record);
						if (recordName != null) {
							hteRecordTypes.put(recordName, record);

							Method decodeMethod = cls.getDeclaredMethod("decode", decodeParam1);
							hteRecordDecode.put(recordName, decodeMethod);

							Method encodeMethod = cls.getDeclaredMethod("encode", encodeParam1);
							hteRecordEncode.put(recordName, encodeMethod);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private byte[] decodeTag(TRecord record) {
		int tag = record.Tags[record.Tags.length - 1];
		byte clp = 0;// class bits
		int bytes = 0;
		if (tag < 31) {
			bytes = 1;
		} else if (tag < 128) {
			bytes = 2;
		} else {
			bytes = 3;
		}
		byte[] bt = new byte[bytes];
		switch (record.tagType) {
		case 0:
			clp = (byte) 0x80;
			break;
		case 1:
			clp = 0x40;
			break;
		case 3:
			clp = (byte) 0xC0;
			break;
		default:
			break;
		}
		if (tag < 31) {
			bt[0] = (byte) (clp | tag);
		} else {
			bt[0] = (byte) (clp | 0x1F);
			if (bytes == 3) {
				bt[1] = (byte) (0x80 + tag / 128);
				bt[2] = (byte) (tag % 128);
			} else
				bt[1] = (byte) (tag);
		}
		if (record.Type == null) {
			bt[0] = (byte) (bt[0] | 0x20);
		}
		return bt;
	}

	private byte[] decodeLength(int allLen) {
		byte[] tagLength = null;
		int curPtr = 0;
		if (allLen < 127) {
			tagLength = new byte[1];
			tagLength[0] = (byte) allLen;
		} else {
			ByteBuffer bb = ByteBuffer.allocate(8);
			bb.putLong(0, allLen);
			byte[] arr = bb.array();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != 0) {
					if (tagLength == null)
						tagLength = new byte[arr.length - i + 1];
					tagLength[curPtr + 1] = arr[i];
					curPtr++;
				} else {
					if (tagLength != null) {
						tagLength[curPtr + 1] = arr[i];
						curPtr++;
					}
				}
			}
			tagLength[0] = (byte) (0x80 + curPtr);
		}
		return tagLength;
	}

	
	private void SaveAsnFile(File CDRFile) {
//only formats of type 0 with a row level are saved here
		if ((activeFormat.Type != 0) || (activeFormat.rowLevel == -1))
			return;

		sbrCDR.setText("Summarizing...");
		if (activeFormat.SumRecords != null) {
			DoSum();
		}
		sbrCDR.setText("Saving...");
		
//write to a single file or directory
		boolean writeDIR = CDRFile.isDirectory();
		
		TRecord rec = null;
		byte[] tagBytes = null;
		byte[] lengthBytes = null;
		byte[] Div = null;

		DataInputStream dis = null;
		FileOutputStream fos = null;

		int lposTmp = -1;
		int rowNumber = -1;
		int rposTmp = 0;
		int scrTmp = 0;

		int cPreviousTags = -1;
//accumulated encoded lengths per tag level
		int[] rTagLengths = new int[MAX_LEVEL];
		int absMessage = 0;
		
//output buffer, filled backwards from its end
		byte[] baBuffer = null;
	
		ArrayList<Object[]> dirFiles = new ArrayList<Object[]>();
		Object[] entry = null;

//tag of the parent record that selects the rows to save
		int reportRecords = -1;

		if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) {
			reportRecords = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
		}


		if (editedRecords) {
			SavePage();
			editedRecords = false;
		}

		int fileno = 0;

		try {
//each record is counted twice: once when read, once when encoded
			int recordTotal = Integer.parseInt(sbrCDR.getRecordText()) * 2;

			while (fileno <= viewMax) {
				try {
//read a block
					dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + 
						File.separator + "tmpview_" + Integer.toString(viewMax - fileno))));

					while (dis.available() != 0) {
						entry = new Object[2];
						entry[0] = dis.readUTF();
						entry[1] = Integer.valueOf(dis.readInt());
						
						dirFiles.add(entry);

						if (
							((Integer) entry[1]).intValue() != -1

							&&
							activeFormat.Records.get(
							 ((Integer) entry[1]).intValue()).Tags.length
							==
							(activeFormat.rowLevel + 1)
						)
							absMessage++;

						scrTmp = absMessage * 100 / recordTotal;

						if (scrTmp != sbrCDR.getValue())
							sbrCDR.setValue(scrTmp);

					}
					dis.close();

//records are encoded from last to first so that the lengths of enclosing tags are known
					for (int j = dirFiles.size() - 1; j >= 0; j--) {
						entry = dirFiles.get(j);

						lposTmp = ((Integer) entry[1]).intValue();

						if (lposTmp == -1) {
//end of a record: in directory mode it is saved to its own file
							if (writeDIR && rowNumber == 1) {
								fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewMax - fileno));
								fos.write(baBuffer, rposTmp, baBuffer.length - rposTmp);
								fos.close();

								writeFromTMPtoFile(
									new File(CDRFile.getAbsolutePath() + File.separator + entry[0]));

								baBuffer = null;
							}

							continue;
						}

						rec = activeFormat.Records.get(lposTmp);

						if (rec.Tags.length == activeFormat.rowLevel + 1
								&& (reportRecords == -1 || rec.Tags[activeFormat.rowLevel - 1] == reportRecords)) {
							absMessage++;
							try {
								rowNumber = Integer.parseInt((String) entry[0]);
							}
							catch (Exception e1) {
								e1.printStackTrace();
							}
						}
								
						scrTmp = absMessage * 100 / recordTotal;

						if (scrTmp != sbrCDR.getValue())
							sbrCDR.setValue(scrTmp);
						
//reset the lengths of the levels below the current one
						if (rec.Tags.length > cPreviousTags) {
							for (int i = (cPreviousTags + 1); i < rec.Tags.length + 2; i++) {
								rTagLengths[i] = 0;
							}
						}

						if (entry[0] != null && rec.Encode != null && rec.Type != null) {
//encode
							try {
								Div = (byte[]) rec.Encode.invoke(rec.Type, new Object[] { entry[0] });
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
						if (Div == null) {
//constructed record: its length is the sum of its children
							lengthBytes = decodeLength(rTagLengths[rec.Tags.length + 1]);
							tagBytes = decodeTag(rec);

							if (baBuffer == null) {
								baBuffer = new byte[VIEW_RECORD_COUNT * RECORD_LENGTH];
								rposTmp = baBuffer.length - lengthBytes.length - tagBytes.length;
							}
							else {
//grow the buffer at its front when space runs out
								if (rposTmp - lengthBytes.length - tagBytes.length < 0) {
									byte[] xVec = new byte[baBuffer.length + VIEW_RECORD_COUNT * RECORD_LENGTH];
									rposTmp += VIEW_RECORD_COUNT * RECORD_LENGTH;
									System.arraycopy(baBuffer, rposTmp - VIEW_RECORD_COUNT * RECORD_LENGTH, xVec, rposTmp,
										baBuffer.length - (rposTmp - VIEW_RECORD_COUNT * RECORD_LENGTH));

									baBuffer = null;

									baBuffer = xVec;
									xVec = null;
								}
								rposTmp = rposTmp - lengthBytes.length - tagBytes.length;
							}

//MOVE TAG AND LENGTH BYTES
							System.arraycopy(
								tagBytes,
								0,
								baBuffer,
								rposTmp,
								tagBytes.length);

							System.arraycopy(
								lengthBytes, 
								0,
								baBuffer,
								rposTmp + tagBytes.length,
								lengthBytes.length);								

							rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length +
								rTagLengths[rec.Tags.length + 1];

						}
						else {
							lengthBytes = decodeLength(Div.length);
							tagBytes = decodeTag(rec);

							if (baBuffer == null) {
								baBuffer = new byte[VIEW_RECORD_COUNT * RECORD_LENGTH];
								rposTmp = baBuffer.length - Div.length - lengthBytes.length - tagBytes.length;
//MOVE TAG AND LENGTH BYTES AT ONCE
								System.arraycopy(
									tagBytes,
									0,
									baBuffer,
									rposTmp,
									tagBytes.length);

								System.arraycopy(
									lengthBytes, 
									0,
									baBuffer,
									rposTmp + tagBytes.length,
									lengthBytes.length);								
								
//MOVE ACTUAL DATA BYTES
								System.arraycopy(
									Div, 
									0,
									baBuffer,
									rposTmp + tagBytes.length + lengthBytes.length,
									Div.length);
									
								rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length + Div.length;
							}
							else {
//grow the buffer at its front when space runs out
								if (rposTmp - Div.length - lengthBytes.length - tagBytes.length < 0) {
									byte[] xVec = new byte[baBuffer.length + VIEW_RECORD_COUNT * RECORD_LENGTH];
									rposTmp += VIEW_RECORD_COUNT * RECORD_LENGTH;
//PUT AT BUFFER END
									System.arraycopy(baBuffer, rposTmp - VIEW_RECORD_COUNT * RECORD_LENGTH, xVec, rposTmp,
										baBuffer.length - (rposTmp - VIEW_RECORD_COUNT * RECORD_LENGTH));

									baBuffer = null;
									baBuffer = xVec;
									xVec = null;
								}

								rposTmp = rposTmp - Div.length - lengthBytes.length - tagBytes.length;

//MOVE TAG AND LENGTH BYTES
								System.arraycopy(
									tagBytes, 			
									0,
									baBuffer,
									rposTmp,
									tagBytes.length);

								System.arraycopy(
									lengthBytes, 
									0,
									baBuffer,
									rposTmp + tagBytes.length,
									lengthBytes.length);								
								
//MOVE ACTUAL DATA BYTES
								System.arraycopy(
									Div, 
									0,
									baBuffer,
									rposTmp + tagBytes.length + lengthBytes.length,
									Div.length);
									
								rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length + Div.length;

							}
						}

//remember the tag level of this record
						cPreviousTags = rec.Tags.length;

						Div = null;
						
						if (stopEncoding) {
							break;
						}
					}

					dirFiles.clear();

					if (baBuffer != null) {

						fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewMax - fileno));
						fos.write(baBuffer, rposTmp, baBuffer.length - rposTmp);
						fos.close();
						
					}


					baBuffer = null;
				}
				catch (Exception e) {
					if (dis != null)
						try { dis.close(); } catch (Exception ignored) { };
					if (fos != null)
						try { fos.close(); } catch (Exception ignored) { };

					e.printStackTrace();
				}

				fileno++;
			}

			fos = null;

			if (!writeDIR) {
				writeFromTMPtoFile(CDRFile);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error when saving into file or directory:\n" + CDRFile.getAbsolutePath() + " !", e);
		}
	}

    private void SaveAsnReplaceFile(File file) {
        if (activeFormat.rowLevel == -1) {
            return;
        }
        FileOutputStream fos = null;
        DataInputStream dataIn = null;
        DataInputStream dataInView = null;
        ArrayList<Object[]> arlist = new ArrayList<Object[]>();
        ArrayList<Long> arpos = new ArrayList<Long>();
        ArrayList<Object[]> arlistView = new ArrayList<Object[]>();
        ArrayList<Long> arposView = new ArrayList<Long>();
        Object[] objTemp;
        String tempRow;
        int tempRecord;
        int recordTag = -1;
        int maxTag = 255;
        int tagList[] = new int[maxTag + 1];
        int lastCorValue = -1;
        byte[] temp = null;
        byte[] tempTemp = null;
        byte[] tagTemp = null;
        byte[] lengthTemp = null;
        byte[] newArray = null;
        int outPos = 0;
        int filePos = viewPos;
        long startPos = allRec + 1;     // past the last record: found records after the last other one are written too
        long savePos = -1;
        TRecord tmpRec = null;
        boolean goodRecord = true;
        long allu = 0;
        int prevId = -1;
        int lastRec = -1;
        int dumpLen = 0;
        int goodCounter = 0;
        if (activeFormat.recordParent >= 0) {
            if (activeFormat.recordLevel >= 0) {
                recordTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
            }
        }
        //Save changes to disk
        if (editedRecords) {
            SavePage();
            editedRecords = false;
        }
        sbrCDR.setText("Summarizing...");
        if (activeFormat.SumRecords != null) {
            DoSum();
        }
        sbrCDR.setText("Saving...");
        try {
            allu = allRec * 2;
            filePos = viewMax;
            dataIn = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(filePos))));
            while (dataIn.available() != 0) {
                tempRow = dataIn.readUTF();
                tempRecord = dataIn.readInt();
                objTemp = new Object[] {
                                          tempRow, tempRecord
                };
                arlistView.add(objTemp);
                arposView.add(new Long(dataIn.readLong()));
                if (tempRecord != -1) {
                    tmpRec = activeFormat.Records.get(tempRecord);
                    if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                        goodCounter += 1;
                    }
                }
                if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                    sbrCDR.setValue((int) (goodCounter * 100 / allu));
                }
            }
            dataIn.close();
            dataIn = null;
            for (int posi = 0; posi <= viewReplaceMax; posi++) {
                try {
                    dataIn = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(viewReplaceMax - posi))));
                    while (dataIn.available() != 0) {
                        tempRow = dataIn.readUTF();
                        tempRecord = dataIn.readInt();
                        objTemp = new Object[] {
                                                  tempRow, tempRecord
                        };
                        arlist.add(objTemp);
                        arpos.add(new Long(dataIn.readLong()));
                        if (tempRecord != -1) {
                            tmpRec = activeFormat.Records.get(tempRecord);
                            if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                                goodCounter += 1;
                            }
                        }
                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                        }
                    }
                    dataIn.close();
                    dataIn = null;
                    // The output buffer is filled from its end towards its start
                    for (int posii = arlist.size() - 1; posii >= 0; posii--) {
                        objTemp = arlist.get(posii);
                        savePos = arpos.get(posii);
                        tempRecord = ((Integer) objTemp[1]).intValue();
                        // at a file's start, the found records before its first other one are written too
                        if (startPos - savePos > 1 || savePos == 1 || tempRecord == -1) {
                            // Encode the view records that follow this record
                            while (true) {
                                int viewPosition = tempRecord == -1 ? arposView.lastIndexOf(-1L) : arposView.indexOf(savePos + 1);
                                if (viewPosition == -1) {
                                    viewPosition = 0;
                                }
                                int jj = arlistView.size();
                                if (savePos != 1) {
                                    lastRec = prevId;
                                }
                                jj -= 1;
                                for (; jj >= viewPosition; jj--) {
                                    Object[] viewTemp = arlistView.get(jj);
                                    int i = ((Integer) viewTemp[1]).intValue();
                                    if (i == -1) {
                                        continue;
                                    }
                                    tmpRec = activeFormat.Records.get(i);
                                    if (tmpRec.Tags.length == activeFormat.rowLevel + 1 && (recordTag == -1 || tmpRec.Tags[activeFormat.rowLevel - 1] == recordTag)) {
                                        goodCounter += 1;
                                        try {
                                            lastCorValue = Integer.parseInt((String) viewTemp[0]);
                                        }
                                        catch (Exception ex13) {
                                            ex13.printStackTrace();
                                        }
                                    }
                                    if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                                        sbrCDR.setValue((int) (goodCounter * 100 / allu));
                                    }
                                    if (tmpRec.Tags.length > lastRec) {
                                        for (int tagi = lastRec + 1; tagi < tmpRec.Tags.length + 2; tagi++) {
                                            tagList[tagi] = 0;
                                        }
                                    }
                                    // Encode the value when possible
                                    temp = null;
                                    if ( (viewTemp[0] == null) || (tmpRec.Encode == null) || (tmpRec.Type == null)) {
                                        temp = null;
                                    }
                                    else {
                                        try {
                                            temp = (byte[]) tmpRec.Encode.invoke(tmpRec.Type, new Object[] {
                                                viewTemp[0]
                                            });
                                        }
                                        catch (Exception ex70) {
                                            ex70.printStackTrace();
                                        }
                                    }
                                    if (temp == null) {
                                        dumpLen = tagList[tmpRec.Tags.length + 1];
                                        lengthTemp = decodeLength(dumpLen);
                                        tagTemp = decodeTag(tmpRec);
                                        if (tempTemp == null) {
                                            tempTemp = new byte[(VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                            outPos = ( (VIEW_RECORD_COUNT * RECORD_LENGTH) - (lengthTemp.length + tagTemp.length));
                                        }
                                        else {
                                            if ( (outPos - lengthTemp.length - tagTemp.length) < 0) {
                                                newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                                outPos += (VIEW_RECORD_COUNT * RECORD_LENGTH);
                                                System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH)));
                                                tempTemp = null;
                                                tempTemp = newArray;
                                            }
                                            outPos = outPos - lengthTemp.length - tagTemp.length;
                                        }
                                        System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                        System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                        tagList[tmpRec.Tags.length] += tagTemp.length;
                                        tagList[tmpRec.Tags.length] += lengthTemp.length;
                                        tagList[tmpRec.Tags.length] += dumpLen;
                                        tagTemp = null;
                                        lengthTemp = null;
                                    }
                                    else {
                                        // length
                                        lengthTemp = decodeLength(temp.length);
                                        tagTemp = decodeTag(tmpRec);
                                        if (tempTemp == null) {
                                            tempTemp = new byte[(VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                            outPos = ( (VIEW_RECORD_COUNT * RECORD_LENGTH) - (lengthTemp.length + tagTemp.length + temp.length));
                                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                            System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                            tagList[tmpRec.Tags.length] += tagTemp.length;
                                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                                            tagList[tmpRec.Tags.length] += temp.length;
                                        }
                                        else {
                                            if ( (outPos - temp.length - lengthTemp.length - tagTemp.length) < 0) {
                                                newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                                outPos += (VIEW_RECORD_COUNT * RECORD_LENGTH);
                                                System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH)));
                                                tempTemp = null;
                                                tempTemp = newArray;
                                            }
                                            outPos = outPos - temp.length - lengthTemp.length - tagTemp.length;
                                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                            System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                            tagList[tmpRec.Tags.length] += tagTemp.length;
                                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                                            tagList[tmpRec.Tags.length] += temp.length;
                                        }
                                    }
                                    lastRec = tmpRec.Tags.length;
                                    temp = null;
                                    tagTemp = null;
                                    lengthTemp = null;
                                    if (stopEncoding) {
                                        break;
                                    }
                                }
                                for (int neededViewPos = arlistView.size() - 1; neededViewPos >= viewPosition; neededViewPos--) {
                                    arlistView.remove(neededViewPos);
                                    arposView.remove(neededViewPos);
                                }
                                if (filePos == 0) {
                                    break;
                                }
                                if (viewPosition < 1 && filePos > 0 && tempRecord != -1) {
                                    filePos -= 1;
                                    dataInView = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(filePos))));
                                    while (dataInView.available() != 0) {
                                        String viewRow = dataInView.readUTF();
                                        int viewRecord = dataInView.readInt();
                                        arlistView.add(new Object[] {
                                                                       viewRow, viewRecord
                                        });
                                        arposView.add(new Long(dataInView.readLong()));
                                        if (viewRecord != -1) {
                                            tmpRec = activeFormat.Records.get(viewRecord);
                                            if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                                                goodCounter += 1;
                                            }
                                        }
                                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                                        }
                                    }
                                    dataInView.close();
                                    dataInView = null;
                                    viewPosition = -1;
                                }
                                if (viewPosition != -1) {
                                    break;
                                }
                            }
                            if (savePos != 1) {
                                if (prevId < lastRec) {
                                    prevId = lastRec;
                                }
                            }
                            dataInView = null;
                        }
                        if (tempRecord == -1) {
                            if (lastCorValue == 1) {
                                fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewReplaceMax - posi));
                                fos.write(tempTemp, outPos, tempTemp.length - outPos);
                                fos.close();
                                writeFromTMPtoFile(new File(file.getAbsolutePath() + File.separator + objTemp[0]));
                                fos = null;
                                tempTemp = null;
                            }
                            if (arlist.size() == 1 && viewReplaceMax == 0) {
                                goodRecord = false;
                            }
                            continue;
                        }
                        temp = null;
                        tmpRec = activeFormat.Records.get(tempRecord);
                        if (tmpRec.Tags.length == activeFormat.rowLevel + 1 && (recordTag == -1 || tmpRec.Tags[activeFormat.rowLevel - 1] == recordTag)) {
                            goodCounter += 1;
                            try {
                                lastCorValue = Integer.parseInt((String) objTemp[0]);
                            }
                            catch (Exception ex33) {
                                ex33.printStackTrace();
                            }
                        }
                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                        }
                        if (tmpRec.Tags.length > prevId && prevId > 0) {
                            for (int tmpFor = prevId + 1; tmpFor < tmpRec.Tags.length + 2; tmpFor++) {
                                tagList[tmpFor] = 0;
                            }
                        }
                        // Encode the value when possible
                        if ( (objTemp[0] == null) || (tmpRec.Encode == null) || (tmpRec.Type == null)) {
                            temp = null;
                        }
                        else {
                            try {
                                temp = (byte[]) tmpRec.Encode.invoke(tmpRec.Type, new Object[] {
                                    objTemp[0]
                                });
                            }
                            catch (Exception ex28) {
                                ex28.printStackTrace();
                            }
                        }
                        if (temp == null) {
                            dumpLen = tagList[tmpRec.Tags.length + 1];
                            lengthTemp = decodeLength(dumpLen);
                            tagTemp = decodeTag(tmpRec);
                            if (tempTemp == null) {
                                tempTemp = new byte[(VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                outPos = ( (VIEW_RECORD_COUNT * RECORD_LENGTH) - (lengthTemp.length + tagTemp.length));
                            }
                            else {
                                if ( (outPos - lengthTemp.length - tagTemp.length) < 0) {
                                    newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                    outPos += (VIEW_RECORD_COUNT * RECORD_LENGTH);
                                    System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH)));
                                    tempTemp = null;
                                    tempTemp = newArray;
                                }
                                outPos = outPos - lengthTemp.length - tagTemp.length;
                            }
                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                            tagList[tmpRec.Tags.length] += tagTemp.length;
                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                            tagList[tmpRec.Tags.length] += dumpLen;
                            tagTemp = null;
                            lengthTemp = null;
                        }
                        else {
                            // length
                            dumpLen = temp.length;
                            lengthTemp = decodeLength(temp.length);
                            tagTemp = decodeTag(tmpRec);
                            if (tempTemp == null) {
                                tempTemp = new byte[(VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                outPos = ( (VIEW_RECORD_COUNT * RECORD_LENGTH) - (lengthTemp.length + tagTemp.length + temp.length));
                                System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                tagList[tmpRec.Tags.length] += tagTemp.length;
                                tagList[tmpRec.Tags.length] += lengthTemp.length;
                                tagList[tmpRec.Tags.length] += temp.length;
                            }
                            else {
                                if ( (outPos - temp.length - lengthTemp.length - tagTemp.length) < 0) {
                                    newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * RECORD_LENGTH)];
                                    outPos += (VIEW_RECORD_COUNT * RECORD_LENGTH);
                                    System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * RECORD_LENGTH)));
                                    tempTemp = null;
                                    tempTemp = newArray;
                                }
                                outPos = outPos - temp.length - lengthTemp.length - tagTemp.length;
                                System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                tagList[tmpRec.Tags.length] += tagTemp.length;
                                tagList[tmpRec.Tags.length] += lengthTemp.length;
                                tagList[tmpRec.Tags.length] += temp.length;
                            }
                        }
                        temp = null;
                        tagTemp = null;
                        lengthTemp = null;
                        prevId = tmpRec.Tags.length;
                        temp = null;
                        startPos = savePos;
                        if (stopEncoding) {
                            break;
                        }
                    }
                    arlist.clear();
                    arpos.clear();
                    if (tempTemp != null) {
                        fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewReplaceMax - posi));
                        fos.write(tempTemp, outPos, tempTemp.length - outPos);
                        fos.close();
                    }
                    tempTemp = null;
                    fos = null;
                }
                catch (Exception ex) {
                    // Close open streams if something goes wrong
                    if (dataInView != null) {
                        try {
                            dataInView.close();
                        }
                        catch (Exception ex22) {}
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        }
                        catch (Exception ex25) {}
                    }
                    ex.printStackTrace();
                }
            }
            arlistView.clear();
            arposView.clear();
            arlistView = null;
            dataInView = null;
            tempTemp = null;
            tmpRec = null;
            if (!goodRecord) {
                System.out.println("NO FILE");
                SaveAsnFile(file);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showErrorMessage("Error when saving into file or directory:\n" + file.getAbsolutePath() + " !", ex);
        }
    }

    // Write data from temporary files into one file
    // (includes deleting of temporary files)
    private void writeFromTMPtoFile(File tmpName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpName);
            byte[] tmpBuffer = null;
            int posii = viewMax;
            if (replaceMod) {
                posii = viewReplaceMax;
            }
            //Copy source files to destination file
            for (int posi = 0; posi <= posii; posi++) {
                try {
                    File tmpFile = new File(tempDir + File.separator + "tmpsave_" + Integer.toString(posi));
                    if (tmpFile.exists()) {
                        fis = new FileInputStream(tmpFile);
                        tmpBuffer = new byte[4096];
                        int len = -1;
                        while ( (len = fis.read(tmpBuffer)) != -1) {
                            fos.write(tmpBuffer, 0, len);
                        }
                        fis.close();
                        tmpFile.delete();
                        tmpBuffer = null;
                    }
                    tmpFile = null;
                }
                catch (Exception ex) {
                    // If something is wrong, close file input stream
                    try {
                        fis.close();
                    }
                    catch (Exception ex2) {}
                    ex.printStackTrace();
                }
            }
            fos.flush();
            fos.close();
            fos = null;
            tmpBuffer = null;
        }
        catch (Exception ex) {
            // Close FOS if something went wrong
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception ex2) {}
            }
            fos = null;
            ex.printStackTrace();
        }
    }

    // Delete the temporary view and replace files
    private void deleteTempFiles() {
        File tmpDir = new File(tempDir);
        File[] files = tmpDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith("tmpview_") == true) {
                files[i].delete();
            }
            if (files[i].getName().startsWith("tmpreplace_") == true) {
                files[i].delete();
            }
        }
        tmpDir = null;
        files = null;
    }

    // Load previous page
    private void LoadPrevPage() {
        if (viewPos <= 0) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Load previous page (if exists)
        try {
            if (editedRecords) {
                SavePage();
            }
            editedRecords = false;
            viewPos -= 1;
            setGotoFile = false;
            LoadPage();
            if (viewPos <= 0) {
                actPrev.setEnabled(false);
            }
            if (viewPos < viewMax) {
                actNext.setEnabled(true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Load next page
    private void LoadNextPage() {
        if (viewPos >= viewMax) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Load next page (if exists)
        try {
            if (editedRecords) {
                SavePage();
            }
            editedRecords = false;
            viewPos += 1;
            setGotoFile = false;
            LoadPage();
            if (viewPos > 0) {
                actPrev.setEnabled(true);
            }
            if (viewPos >= viewMax) {
                actNext.setEnabled(false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }   

    private void GoToFirst() {
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        DefaultMutableTreeNode node;
        try {
            if (editedRecords) { 
                SavePage(); 
            }
            editedRecords = false;

            DefaultMutableTreeNode treeRoot = null; 
            int i;
            int fIndx = lstFiles.getSelectedIndex();
            int vpos = 0;
            if (fIndx >= 0) {
                vpos = altFilePos.get(fIndx);
            }
            viewPos = vpos;
            LoadPage();
            treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
            int kids = treeRoot.getChildCount();
            int pp = 0, fnum = 0;
            if (fIndx >= 0) {
                for (i = 0; i < altFilePos.size(); i++) {
                    if (altFilePos.get(i).equals(vpos) && i < fIndx) {
                        pp++;
                     }  
                    if (altFilePos.get(i).equals(vpos) ) {
                        fnum++;
                     }  
                 }
                 if (fnum < kids) pp++;
                 node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            } else {
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(0);
            }
            while (node != null) {
              TShowRecord sRec = (TShowRecord) node.getUserObject();
              if ( sRec.formatIndex >= 0 &&
                    activeFormat.Records.get(sRec.formatIndex).Tags.length == activeFormat.rowLevel + 1 ) {
                node = (DefaultMutableTreeNode) node.getParent();
                break;
              }
              if (node.getChildCount() > 0)
                  node = (DefaultMutableTreeNode) node.getChildAt(0);
              else  {
                  node = (DefaultMutableTreeNode) node.getParent();
                  break;
              }
            }
            if (node != null) {
                node = (DefaultMutableTreeNode) node.getChildAt(0);
                TShowRecord sRec = (TShowRecord) node.getUserObject();
                TreePath tp = new TreePath(node.getPath());
                treCDR.expandPath(tp);
                treCDR.scrollPathToVisible(tp);
                treCDR.addSelectionPath(tp);
            }
            actPrev.setEnabled(false);
            if (viewPos < viewMax) {
                actNext.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    
    private void GoToLast() {
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        DefaultMutableTreeNode node = null;
        try {
            if (editedRecords) { 
                SavePage(); 
            }
            editedRecords = false;

            DefaultMutableTreeNode treeRoot = null; 
            int fIndx = lstFiles.getSelectedIndex();
            if (fIndx == -1) fIndx = 0;
            int pp = -1;
            int vpos = viewMax;
            if (fIndx + 1 < lstFiles.getModel().getSize()) {
                    vpos = altFilePos.get(fIndx + 1);
                    if (altFilePos.get(fIndx + 1) > altFilePos.get(fIndx)) {
                        pp = 0;
                    }
            } else {
                fIndx = -1;
            }
            viewPos = vpos;
            LoadPage();
            treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
            int kids = treeRoot.getChildCount();
            int i, fnum = 0;
            if (fIndx == -1) {
              pp = kids - 1;
            }
            if (pp == -1) {
                for (i = 0; i < altFilePos.size(); i++) {
                    if (altFilePos.get(i).equals(vpos) && i < fIndx) {
                        pp++;
                    }    
                    if (altFilePos.get(i).equals(vpos) ) {
                        fnum++;
                    }    
                }
                if(fnum < kids) pp++;
                if (pp == -1) pp = 0;
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            } else {
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            }
            while (node != null) {
              TShowRecord sRec = (TShowRecord) node.getUserObject();
              if ( sRec.formatIndex >= 0 &&
                    activeFormat.Records.get(sRec.formatIndex).Tags.length == activeFormat.rowLevel + 1 ) {
                node = (DefaultMutableTreeNode) node.getParent();
                break;
              }
              if (node.getChildCount() > 0)
                  node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
              else  {
                  node = (DefaultMutableTreeNode) node.getParent();
                  break;
              }
            }
            if (node != null) {
                node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                TShowRecord sRec = (TShowRecord) node.getUserObject();
                TreePath tp = new TreePath(node.getPath());
                treCDR.expandPath(tp);
                treCDR.scrollPathToVisible(tp);
                treCDR.addSelectionPath(tp);
            }
            actNext.setEnabled(false);
            if (viewPos > 0) {
                actPrev.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    
    private void GoTo() {
        
        int vPos = -1;
        String str = (String)JOptionPane.showInputDialog( 
                this, 						    // parent component
                "Record number:", 				// message to user
                "Go to CDR", 					// title
                JOptionPane.PLAIN_MESSAGE, 	    // type of dialog 
                null, 							// icon (null - default)
                null, 							// selection values (null - text field)
                null 							// initial selection value
                );		 						// null when cancelled
        if (str == null || str.length() == 0) { return; }
        try {
            vPos = Integer.parseInt(str);
        } catch (Exception ex) {}
        if (vPos == -1) { return; }
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        int fIndx = 0, viewTemp;
        int ExtIntTmp, IntTemp;
        ExtIntTmp = IntTemp = 0;
        DataInputStream dts; 
        int ver = 0;
        DefaultMutableTreeNode treeRoot = null; 
        DefaultMutableTreeNode treeNode = null; 
        TreePath tp = null; 
        TShowRecord sRec;
        TRecord recFmt;
        
        if (editedRecords) {
            SavePage();
        }
        editedRecords = false;
        int RecordNumber   = -1;
        int bStart = 0;
        boolean fileReached = false;  // true once the selected file's records are reached
        
        TRecord record = null;
        int parentTag = -1;
        if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) { 
        	record = activeFormat.Records.get(activeFormat.recordParent);
        	parentTag = record.Tags[activeFormat.rowLevel - 1];
        }        
        
        try {             
            fIndx = lstFiles.getSelectedIndex();
            
            if (fIndx >= 0) {
                viewTemp = altFilePos.get(fIndx);
              for (int i = fIndx - 1; i >= 0; i--) {
                if (altFilePos.get(i).equals(viewTemp)) {
                    IntTemp++;
                 }    
              }
            } else {
                viewTemp = 0;
            }
            if (viewTemp > 0) {
                IntTemp++;
            }
            for ( ; (viewTemp <= viewMax) && bStart == 0; viewTemp++) {
                dts = new DataInputStream(new BufferedInputStream(new FileInputStream(
                    tempDir + File.separator + 
                    "tmpview_" + Integer.toString(viewTemp))));                        
                while (dts.available() != 0) {       
                    str = dts.readUTF();        
                    ver = dts.readInt();    
                    if (replaceMod) { 
                        dts.readLong();
                    }
                    if (ver == -1) {
                        if (IntTemp == ExtIntTmp) {
                            fileReached = true;
                        }
                        ExtIntTmp++;
                        continue;
                    }
                    if (fileReached == false) {
                        continue;
                    }
                    recFmt = activeFormat.Records.get(ver);
                    if (recFmt.Tags.length != activeFormat.rowLevel + 1) {
                        continue;
                    }
                    if (parentTag != -1 && recFmt.Tags[activeFormat.rowLevel - 1] != parentTag) {
                        continue;
                    }                   
                    if (str == null) {
                        continue;
                    }

                    try {
                        RecordNumber = Integer.parseInt(str);
                    } catch (Exception ex1) {}

                    if (RecordNumber != vPos) {
                        continue;
                    }
                    viewPos = viewTemp;
                    LoadPage();
                    if (viewPos > 0) { 
                        actPrev.setEnabled(true); 
                    } else { 
                        actPrev.setEnabled(false); 
                    }
                    if (viewPos >= viewMax) {
                        actNext.setEnabled(false); 
                    } else { 
                        actNext.setEnabled(true); 
                    }                    
                    
                    treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
                    int kids = treeRoot.getChildCount();
                    treeNode = (DefaultMutableTreeNode) treeRoot.getChildAt(IntTemp);
                    
                    // descend to the node holding the row level records
                    while (treeNode != null) {
                        sRec = (TShowRecord) treeNode.getUserObject();
                        if (sRec.formatIndex >= 0) { 
                            recFmt = activeFormat.Records.get(sRec.formatIndex);
                            if (recFmt.Tags.length == activeFormat.rowLevel + 1
                                    && (parentTag == -1 || recFmt.Tags[activeFormat.rowLevel - 1] == parentTag)) {
                                treeNode = (DefaultMutableTreeNode) treeNode.getParent();
                                if (treeNode.getChildCount() < ((DefaultMutableTreeNode) treeNode.getParent()).getChildCount()) {
                                treeNode = (DefaultMutableTreeNode) treeNode.getParent();
                                }
                                break;
                            }
                            if (parentTag != -1 && recFmt.Tags.length == record.Tags.length
                                    && recFmt.Tags[record.Tags.length - 1] != parentTag) {
                                treeNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeNode.getParent()).getChildAfter(treeNode);
                                continue;
                            }
                        }                        
                        if (treeNode.getChildCount() != 0)
                            treeNode = (DefaultMutableTreeNode) treeNode.getChildAt(0);
                        else  {
                            treeNode = null;
                            break;
                        }
                    }
                    if (treeNode == null) {
                        continue;
                    }
                    kids = treeNode.getChildCount();
                    for (int y = 0; y < kids; y++) {
                        DefaultMutableTreeNode myNode = (DefaultMutableTreeNode) treeNode.getChildAt(y);
                        sRec = (TShowRecord) myNode.getUserObject();
                        if ((activeFormat.Records.get(sRec.formatIndex).Tags.length) < (activeFormat.recordLevel + 1) ) {
                            myNode = (DefaultMutableTreeNode) myNode.getChildAt(0);
                            sRec = (TShowRecord) myNode.getUserObject();
                            recFmt = activeFormat.Records.get(sRec.formatIndex);
                        }

                        if (str.equals(sRec.Value)) {
                            tp = new TreePath(myNode.getPath());
                            if (treCDR.getSelectionPath() == null) {
                                treCDR.expandPath(tp);
                                treCDR.scrollPathToVisible(tp);
                            }
                            treCDR.addSelectionPath(tp);
                            bStart = 1; // exit record finding
                            break;
                        }                               
                    }
                }
                dts.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }

    private void SavePage() {
        try {
            int[] childPos = new int[MAX_LEVEL];        // child index on each tree level
            ArrayList<TShowRecord> list = new ArrayList<>();
            int rowCount = 0;
            int parentTag = -1;
            if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) {
                parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tmlCDR.getRoot();
            tneRoot = node;
            int level = 0;
            childPos[level] = 0;
            int kids = tneRoot.getChildCount();
            stopEncoding = false;
            // walk the tree depth first, collecting the records in file order
            while (childPos[level] < kids && !stopEncoding) {
                do {
                    if (node == tneRoot) {
                        node = (DefaultMutableTreeNode) tneRoot.getChildAt(childPos[level]);
                        list.add((TShowRecord) node.getUserObject());
                        level++;
                        childPos[level] = 0;
                        kids = node.getChildCount();
                    } else if (node.getChildCount() > 0 && childPos[level] < kids) {
                        if (node.getChildAt(childPos[level]).getChildCount() > 0) {
                            node = (DefaultMutableTreeNode) node.getChildAt(childPos[level]);
                            list.add((TShowRecord) node.getUserObject());
                            level++;
                            childPos[level] = 0;
                            kids = node.getChildCount();
                        } else {
                            list.add((TShowRecord) ((DefaultMutableTreeNode) node.getChildAt(childPos[level])).getUserObject());
                            childPos[level]++;
                        }
                    }
                    for (; node != tneRoot && kids <= childPos[level]; kids = node.getChildCount()) {
                        node = (DefaultMutableTreeNode) node.getParent();
                        level--;
                        childPos[level]++;
                    }
                } while (node != tneRoot);
            }
            int size = list.size();
            DataOutputStream dts = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                    tempDir + File.separator +
                    "tmpview_" + Integer.toString(viewPos))));
            for (int i = 0; i < size; i++) {
                TShowRecord sRec = list.get(i);
                if (sRec.formatIndex == -1) {
                    sRec.Value = sRec.Name;
                }
                if (sRec.Value == null) {
                    dts.writeUTF("");
                } else {
                    dts.writeUTF(sRec.Value);
                }
                dts.writeInt(sRec.formatIndex);
                if (replaceMod) {
                    dts.writeLong(sRec.fileIndex);
                }
                if (sRec.formatIndex != -1) {
                    TRecord record = activeFormat.Records.get(sRec.formatIndex);
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (parentTag == -1 || record.Tags[activeFormat.rowLevel - 1] == parentTag)) {
                        rowCount++;
                    }
                }
            }
            dts.flush();
            dts.close();
            list.clear();
            altViewRecCount.set(viewPos, rowCount);
            findRec = 0;
            for (int i = 0; i <= viewMax; i++) {
                findRec += altViewRecCount.get(i);
            }
            sbrCDR.setRecordText(Integer.toString(findRec));
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorMessage("Error when saving CDR(s) !", ex);
        }
    }

    private void LoadPage() {
        DataInputStream dts = null;
        DefaultMutableTreeNode node = null;
        long findex = -1L;
        int lastLevel = -1;                       // tag depth of the previous record
        int parentTag = -1;
        if (activeFormat.recordParent >= 0) {
            parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
        }
        tneRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
        tneRoot.removeAllChildren();
        tmlCDR.nodeStructureChanged((TreeNode) tmlCDR.getRoot());
        try {
            dts = new DataInputStream(new BufferedInputStream(new FileInputStream(
                    tempDir + File.separator +
                    "tmpview_" + Integer.toString(viewPos))));
            while (dts.available() != 0) {
                String str = dts.readUTF();
                int ver = dts.readInt();
                if (replaceMod) {
                    findex = dts.readLong();
                }
                if (ver == -1) {                  // file header node
                    node = new DefaultMutableTreeNode(new TShowRecord(str, null, -1, 0, findex));
                    tmlCDR.insertNodeInto(node, tneRoot, tneRoot.getChildCount());
                    lastLevel = -1;
                    continue;
                }
                TRecord record = activeFormat.Records.get(ver);
                if (lastLevel == -1) {
                    lastLevel = record.Tags.length;
                }
                for (int lvl = record.Tags.length; lvl < lastLevel; lvl++) {
                    node = (DefaultMutableTreeNode) node.getParent();
                }
                if (record.Tags.length > lastLevel) {
                    node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                }
                if (node == tmlCDR.getRoot()) {
                    node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                }
                if (record.Type != null && node != null) {
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (activeFormat.rowLevel > 0 && parentTag == record.Tags[activeFormat.rowLevel - 1] || parentTag == -1)) {
                        tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 1, findex)),
                                node, node.getChildCount());
                    } else {
                        tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 0, findex)),
                                node, node.getChildCount());
                    }
                } else if (node != null) {
                    DefaultMutableTreeNode newNode;
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (parentTag == -1 || parentTag == record.Tags[activeFormat.rowLevel - 1])) {
                        newNode = new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 1, findex));
                    } else {
                        newNode = new DefaultMutableTreeNode(new TShowRecord(record.Name, null, ver, 0, findex));
                    }
                    tmlCDR.insertNodeInto(newNode, node, node.getChildCount());
                }
                lastLevel = record.Tags.length;
            }
            dts.close();
        } catch (Exception ex) {
            if (dts != null) {
                try {
                    dts.close();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
            ex.printStackTrace();
            showErrorMessage("Error when loading CDR(s) !", ex);
        }
        tmlCDR.nodeStructureChanged((TreeNode) tmlCDR.getRoot());
        if (!setGotoFile) {
            int size = altFilePos.size();
            int lastKid = ((DefaultMutableTreeNode) tmlCDR.getRoot()).getChildCount() - 1;
            int fIndx = 0;
            for (int i = 0; i < size; i++) {
                if (altFilePos.get(i) > viewPos) {
                    fIndx = i - 1;
                    break;
                }
                fIndx = i - lastKid;
            }
            lstFiles.setSelectedIndex(fIndx);
        }
        setGotoFile = true;
        expandMainFields();
    }

    private void expandMainFields() {
        tneRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
        int kids = tneRoot.getChildCount();
        for (int i = 0; i < kids; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tneRoot.getChildAt(i);
            // go down along the first children to the level above the records
            for (int lvl = 0; lvl < activeFormat.recordLevel - 1 && node != null && node.getChildCount() > 0;
                    node = (DefaultMutableTreeNode) node.getChildAt(0), lvl++) {}
            expandOneLevelField(node);
        }
    }

    private void expandOneLevelField(DefaultMutableTreeNode node) {
        int kids = node.getChildCount();
        for (int i = 0; i < kids; i++) {
            treCDR.expandPath(new TreePath(((DefaultMutableTreeNode) node.getChildAt(i)).getPath()));
        }
    }

  private void expandAllNodes(JTree tree, TreePath path, boolean expand) {
    TreeNode node = (TreeNode) path.getLastPathComponent();

    if (node.getChildCount() >= 0) {
      for (Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
        TreeNode n = (TreeNode) enumeration.nextElement();
        TreePath p = path.pathByAddingChild(n);

        expandAllNodes(tree, p, expand);
      }
    }

    if (expand)
      tree.expandPath(path);
    else {

      tree.collapsePath(path);
    }
  }

  private void GoToFile() {
    try {
      DefaultMutableTreeNode parentNode = null;
      DefaultMutableTreeNode selNode = null;
      int idxFile = lstFiles.getSelectedIndex();
      int fPos = 0;

      if (idxFile >= 0) fPos = altFilePos.get(idxFile);

      parentNode = (DefaultMutableTreeNode) tmlCDR.getRoot();
      int nodeChildCount = parentNode.getChildCount();
      int index = 0, count = 0;

      if (idxFile >= 0) {
        for (int i = 0; i < altFilePos.size(); i++) {
          if (altFilePos.get(i) == fPos && i < idxFile) index++;
          if (altFilePos.get(i) == fPos) count++;
        }

        if (count < nodeChildCount) index++;

        selNode = (DefaultMutableTreeNode) parentNode.getChildAt(index);
      } else selNode = (DefaultMutableTreeNode) parentNode.getChildAt(0);

      treCDR.clearSelection();
      TreePath path = new TreePath(selNode.getPath());
      treCDR.scrollPathToVisible(path);
      treCDR.addSelectionPath(path);
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  private void SaveDeletePage(boolean saved, int Index) {
    try {
      DefaultMutableTreeNode curNode;
      TShowRecord tmp = null;
      int[] idxLev = new int[MAX_LEVEL];
      int depht = 0, cnt = 0;
      String curFile = null;
      DataOutputStream outFs = null;
      DataInputStream inFs = null;
      int pageCount = 0, pos = viewPos, count = 0;
      ArrayList<TShowRecord> children = new ArrayList<TShowRecord>();

      for (int k = 0; k < viewPos; k++) count += altViewRecCount.get(k);

      int formatRowRecord = -1;

      if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0)
        formatRowRecord = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];

      int replacerecindex = 0;

      if (Index != -1) replacerecindex = activeFormat.Records.get(Index).Tags.length;

      DefaultMutableTreeNode rootnde = (DefaultMutableTreeNode) (tmlCDR.getRoot());

      curNode = rootnde;
      tneRoot = rootnde;
      idxLev[depht] = 0;
      cnt = tneRoot.getChildCount();
      stopEncoding = false;

      while (idxLev[depht] < cnt && !stopEncoding) {
        // The depth-first search
        do {
          if (curNode == tneRoot) {
            curNode = (DefaultMutableTreeNode) (tneRoot.getChildAt(idxLev[depht]));

            children.add((TShowRecord) (curNode.getUserObject()));
            depht++;
            idxLev[depht] = 0;
            cnt = curNode.getChildCount();
          } else if (!(curNode.getChildCount() <= 0)) {
            if (idxLev[depht] < cnt)
              if (curNode.getChildAt(idxLev[depht]).getChildCount() > 0) {
                curNode = (DefaultMutableTreeNode) (curNode.getChildAt(idxLev[depht]));

                children.add((TShowRecord) (curNode.getUserObject()));
                depht++;
                idxLev[depht] = 0;
                cnt = curNode.getChildCount();
              } else {
                children.add(
                    (TShowRecord)
                        ((DefaultMutableTreeNode) (curNode.getChildAt(idxLev[depht]))).getUserObject());
                idxLev[depht]++;
                cnt = curNode.getChildCount();
              }
          }

          while (curNode != tneRoot && cnt <= idxLev[depht]) {
            curNode = (DefaultMutableTreeNode) (curNode.getParent());
            depht--;
            idxLev[depht]++;
            cnt = curNode.getChildCount();
          }
        } while (curNode != tneRoot);
      }

      int gCount = children.size();

      long filepos = -1;
      boolean frow = false;
      outFs =
          new DataOutputStream(
              new BufferedOutputStream(
                  new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewPos))));

      for (int i = 0; i < gCount; i++) {
        tmp = children.get(i);
        if (tmp.formatIndex == -1) tmp.Value = tmp.Name;

        if (tmp.Value == null)
          outFs.writeUTF("");
        else outFs.writeUTF(tmp.Value);

        outFs.writeInt(tmp.formatIndex);
        if (replaceMod) {

          outFs.writeLong(tmp.fileIndex);
        }
        if (tmp.formatIndex != -1) {

          TRecord tmpRec = activeFormat.Records.get(tmp.formatIndex);

          if (!(tmpRec.Tags.length != activeFormat.rowLevel + 1)) {
            if (!(formatRowRecord != -1 && tmpRec.Tags[activeFormat.rowLevel - 1] != formatRowRecord)) {

              pageCount++;
              count++;
            }
          }
        }
      }
      if ((pageCount < VIEW_RECORD_COUNT) || saved || Index != -1) {

        // once set, every following record is copied
        boolean write = false;

        for (int i = viewPos + 1; i <= viewMax; i++) {
          inFs =
              new DataInputStream(
                  new BufferedInputStream(
                      new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(i))));

          String tmpValue = inFs.readUTF();
          int recordIndex = inFs.readInt();
          filepos = -1;
          if (replaceMod) {

            filepos = inFs.readLong();
          }

          if (recordIndex == -1) {

            curFile = tmpValue;

            for (int h = 0; h < altFilePos.size(); h++) {
              if (((DefaultListModel) lstFiles.getModel()).get(h).equals(curFile)
                  && altFilePos.get(h) > pos) {
                altFilePos.set(h, pos);
                break;
              }
            }
          }

          while (inFs.available() != 0) {
            tmpValue = inFs.readUTF();
            recordIndex = inFs.readInt();
            filepos = -1;
            if (replaceMod) {

              filepos = inFs.readLong();
            }

            if (recordIndex == -1) {
              curFile = tmpValue;
              for (int k = 0; k < altFilePos.size(); k++) {
                if (((DefaultListModel) lstFiles.getModel()).get(k).equals(curFile)
                    && altFilePos.get(k) > pos) {

                  altFilePos.set(k, pos);
                  break;
                }
              }
            }

            if ((saved && recordIndex == -1)
                || (Index != -1
                    && recordIndex != -1
                    && activeFormat.Records.get(recordIndex).Tags.length <= replacerecindex)
                || (!saved && Index == -1)) write = true;

            if (write) {
              if (recordIndex != -1) {

                TRecord tmpRec = activeFormat.Records.get(recordIndex);

                if (!(tmpRec.Tags.length > activeFormat.rowLevel + 1)) {
                  if (formatRowRecord == -1
                      || (tmpRec.Tags.length > activeFormat.rowLevel - 1
                      && formatRowRecord == tmpRec.Tags[activeFormat.rowLevel - 1])) {

                    if (!frow) {
                      pageCount++;
                      count++;
                      frow = true;
                    }
                  } else frow = false;
                } else frow = false;
              }

              if (pageCount == VIEW_RECORD_COUNT) {

                outFs.flush();
                outFs.close();
                outFs = null;
                altViewRecCount.set(pos, pageCount);
                pageCount = 0;
              }

              if (outFs == null) {
                pos++;

                outFs =
                    new DataOutputStream(
                        new BufferedOutputStream(
                            new FileOutputStream(
                                tempDir
                                    + File.separator
                                    + "tmpview_"
                                    + "tmpview_"
                                    + Integer.toString(pos))));
                outFs.writeUTF(curFile);
                outFs.writeInt(-1);
                if (replaceMod) outFs.writeLong(-1);
              }

              outFs.writeUTF(tmpValue);
              outFs.writeInt(recordIndex);
              if (replaceMod) outFs.writeLong(filepos);
            }
          }
          inFs.close();
        }

        if (outFs != null) {
          outFs.flush();
          outFs.close();
          outFs = null;
          if (pageCount == 0) {
            File tmpFile =
                new File(tempDir + File.separator + "tmpview_" + "tmpview_" + Integer.toString(pos));
            if (tmpFile.exists()) tmpFile.delete();

            tmpFile = null;
            if (pos > 0) pos--;
          } else
            altViewRecCount.set(pos, pageCount + 1);
        }

        outFs = null;

        for (int i = 0; i <= viewMax; i++) {
          File tmpFile =
              new File(
                  tempDir + File.separator + "tmpview_" + "tmpview_" + Integer.toString(i));

          File tmpFData =
              new File(tempDir + File.separator + "tmpview_" + Integer.toString(i));

          if (tmpFile.exists()) {

            if (tmpFData.exists()) tmpFData.delete();

            tmpFile.renameTo(tmpFData);
          }

          tmpFData = null;
          tmpFile = null;
        }
        viewMax = pos;
        if (viewPos > viewMax) viewPos = viewMax;
      } else {
        // page is still full: keep the following pages and only add up their counts
        outFs.flush();
        outFs.close();
        altViewRecCount.set(viewPos, count);
        for (int i = viewPos + 1; i <= viewMax; i++) count += altViewRecCount.get(i);
      }

      children.clear();
      children = null;
      findRec = count;
      sbrCDR.setRecordText(Integer.toString(count));
      editedRecords = false;
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }
	
	private void	replaceValues(ArrayList<TShowRecord> vectorToReplace)
	{
		int		i=0,j=0,k=0,s=0, baseCount=0;
		TRecord	rec=null;
		int		vectorSize=vectorToReplace.size();
		int		formatIndex=-1,start=-1,start2=-1,count=-1,count2=0, equal=-1;
		TShowRecord	replace=null;
		long	ts=0;
		Date	date=null;
		StringBuilder	value=new StringBuilder();
		Object	returnValue=null;
		TReplace	tmpReplace=null;
		
		DateFormat		dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		int				bracketCount=0,partCount=0;
		String[]		parts;
		
		String		replacement=null;
		
		for (baseCount=0; baseCount<replaceRecords.length; baseCount++)
		{
			if (replaceRecords[baseCount].Value.startsWith("$ADD`") ||
				replaceRecords[baseCount].Value.startsWith("$ADA`"))
			{
				boolean	addAtStart=false;
				
				if (replaceRecords[baseCount].Value.startsWith("$ADA`"))
					addAtStart=true;
				//find the nearest record on each level and add the missing ones
				j=-2;
				for (i=activeFormat.recordLevel; i<replaceRecords[baseCount].Record.Tags.length; i++)
				{
					int	previous=j;
					j=-1;
					int	position=-1;
					for (k=0; k<vectorSize; k++)
					{
						replace=vectorToReplace.get(k);
						rec=activeFormat.Records.get(replace.formatIndex);
						if ((i+1)==rec.Tags.length)
						{
							//compare all levels
							boolean	match=true;
							for (s=0; s<rec.Tags.length; s++)
								if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
									match=false;
							if (match)
								j=k;
						}
						if (rec.Tags.length>=i)
						{
							//compare the levels above
							boolean	match=true;
							for (s=0; s<i; s++)
								if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
									match=false;
							if (match)
								position=k;
						}
					}
					
					//nothing found on the first level
					if (previous==-2 && j==-1)
						break;
					
					//append value
					if (j==-1 || ((i+1)==replaceRecords[baseCount].Record.Tags.length && addAtStart))
					{
						//look in Format
						for (k=0; k<activeFormat.Records.size(); k++)
						{
							rec=activeFormat.Records.get(k);
							if ((i+1)==rec.Tags.length)
							{
								boolean	match=true;
								for (s=0; s<rec.Tags.length; s++)
									if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
										match=false;
								if (match)
									j=k;
							}
						}
						
						if (j!=-1)
						{
							//search position
							if (position==-1)
								position=vectorToReplace.size()-1;
							
							if ((i+1)<replaceRecords[baseCount].Record.Tags.length)
								vectorToReplace.add(position+1, new TShowRecord(activeFormat.Records.get(j).Name, null, j, 0, vectorToReplace.get(0).fileIndex));
							else
								vectorToReplace.add(position+1, new TShowRecord(activeFormat.Records.get(j).Name, replaceRecords[baseCount].Value.substring(5), j, 0, vectorToReplace.get(0).fileIndex));
						}
						vectorSize=vectorToReplace.size();
						j=previous+1;
					}
				}
			}
			else
			{
				for (i=0; i<vectorSize; i++)
				{
					replace=vectorToReplace.get(i);
					rec=activeFormat.Records.get(replace.formatIndex);
					if (rec==replaceRecords[baseCount].Record)
					{
						if (replaceRecords[baseCount].Value.equals("$DEL"))
						{
							//first delete this one (all with all tags)
							for (k=vectorSize-1; k>=0; k--)
							{
								replace=vectorToReplace.get(k);
								formatIndex=replace.formatIndex;
								rec=activeFormat.Records.get(formatIndex);
								if (rec.Tags.length>=replaceRecords[baseCount].Record.Tags.length)
								{
									boolean	match=true;
									for (s=0; s<replaceRecords[baseCount].Record.Tags.length; s++)
										if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
											match=false;
									if (match)
										vectorToReplace.remove(k);
								}
							}				
							
							vectorSize=vectorToReplace.size();
							
							//remove tags from top to lowest and check if any lower ones left, if not remove them
							for (i=replaceRecords[baseCount].Record.Tags.length-1; i>activeFormat.rowLevel; i--)
							{
								count=0;
								//look for any below this tag left
								for (j=vectorSize-1; j>=0; j--)
								{
									replace=vectorToReplace.get(j);
									formatIndex=replace.formatIndex;
									rec=activeFormat.Records.get(formatIndex);
									if (rec.Tags.length==(i+1))
									{
										boolean	match=true;
										for (s=0; s<i; s++)
											if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
												match=false;
										if (match)
											count++;
									}
								}
								//delete if none was found
								if (count==0)
								{
									for (j=vectorSize-1; j>=0; j--)
									{
										replace=vectorToReplace.get(j);
										formatIndex=replace.formatIndex;
										rec=activeFormat.Records.get(formatIndex);
										if (rec.Tags.length==i)
										{
											boolean	match=true;
											for (s=0; s<i; s++)
												if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
													match=false;
											if (match)
											{
												vectorToReplace.remove(j);
												vectorSize=vectorToReplace.size();
											}
										}
									}
								}
							}
							break;
						}
												
						value.setLength(0);
						
						equal=0;
						while (equal!=-1)
						{
							start=replaceRecords[baseCount].Value.indexOf("$`", equal);						
							start2=replaceRecords[baseCount].Value.indexOf("&`", equal);
							count=replaceRecords[baseCount].Value.indexOf("~`", equal);
							if (start!=-1 || count!=-1 || start2!=-1)
							{
								if (start2==-1)
									start2=2000000;
								if (count==-1)
									count=2000000;
								if (start==-1)
									start=2000000;
								if (start<start2 && start<count)	//found value matching
								{
									
									//add everything not already added
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, start));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, start));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", start+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(start+2, equal).split(":");									
										if (parts.length>1)
										{
											if (parts[0]==null || parts[0].length()==0)
											{
												count2=0;
												try
												{
													count2=Integer.parseInt(parts[1]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(0, count2));
											}
											else if (parts[1]==null || parts[1].trim().length()==0)
											{
												count2=0;
												try
												{
													count2=Integer.parseInt(parts[0]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(count2));
											}
											else
											{
												count2=0;
												count=0;
												try
												{
													count2=Integer.parseInt(parts[0]);
												}
												catch (Exception e)
												{
												}
												try
												{
													count=Integer.parseInt(parts[1]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(count2, count));
											}
										}
										else
										{
											try
											{
												count2=Integer.parseInt(parts[0]);
											}
											catch (Exception e)
											{
											}
											value.append(replace.Value.charAt(count2));
										}
										replacement=null;
									}
								}
								else if (start2<start && start2<count)	//found value matching
								{
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, start2));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, start2));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", start2+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(start2+2, equal).split(",");									
										if (parts.length>1)
										{
											//get value to replace
											if (parts[0]==null || parts[0].length()==0 || parts[0].toUpperCase().equals("NOW"))
												date=new Date();
											else if (parts[0].charAt(0)=='U')
											{
												try
												{
													ts=Long.parseLong(parts[0].substring(1));
												}
												catch (Exception e)
												{
												}
												if (ts==0)
													date=new Date();
												else
													date=new Date(ts*1000);
											}
											else if (parts[0].length()<14)
											{
												int	diff=14-parts[0].length();
												StringBuilder	padded=new StringBuilder();
												padded.append(parts[0]);
												for (int counter1=0; counter1<diff; counter1++)
													padded.append("0");
												try
												{
													date=dateFormat.parse(padded.toString());
												}
												catch (Exception e)
												{
													
												}
											}
											else
												try
												{
													date=dateFormat.parse(parts[0]);
												}
												catch (Exception e)
												{
													
												}
											
											//format
											value.append(new SimpleDateFormat(parts[1]).format((Object)date));
										}
										replacement=null;
										date=null;
									}
								}
								else if (count<start && count<start2)	//found value matching
								{
									//add everything not already added
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, count));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, count));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", count+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(count+2, equal).split("/");									
										if (parts.length>1)
											value.append(replace.Value.replaceAll(parts[0], parts[1]));
										replacement=null;
									}
									
								}
							}
							else	//add rest
							{
								if (equal==0)
									value.append(replaceRecords[baseCount].Value);
								else
									value.append(replaceRecords[baseCount].Value.substring(equal+1));
								break;
							}
						}
						
						replace.Value=value.toString();
						break;
						
					}
				}
			}
		}
		parts=null;
	}
	
	private void	replaceValue(TShowRecord replace, TReplace tmpReplace, DefaultMutableTreeNode node)
	{
		int				baseCount=0, start=-1,start2=-1,count=-1,count2=0,equal=-1;
		long			ts=0;
		Object			returnValue=null;
		Date			date=null;
		StringBuilder	value=new StringBuilder();
		DateFormat		dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		String[]		parts=null;
				
		equal=0;
		while (equal!=-1)
		{
			start=tmpReplace.Value.indexOf("$`", equal);						
			start2=tmpReplace.Value.indexOf("&`", equal);
			count=tmpReplace.Value.indexOf("~`", equal);
			if (start!=-1 || count!=-1 || start2!=-1)
			{
				if (start2==-1)
					start2=2000000;
				if (count==-1)
					count=2000000;
				if (start==-1)
					start=2000000;
				if (start<start2 && start<count)	//found value matching
				{
					
					//add everything not already added
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, start));
					else
						value.append(tmpReplace.Value.substring(equal+1, start));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", start+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(start+2, equal).split(":");									
						if (parts.length>1)
						{
							if (parts[0]==null || parts[0].length()==0)
							{
								count2=0;
								try
								{
									count2=Integer.parseInt(parts[1]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(0, count2));
							}
							else if (parts[1]==null || parts[1].trim().length()==0)
							{
								count2=0;
								try
								{
									count2=Integer.parseInt(parts[0]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(count2));
							}
							else
							{
								count2=0;
								count=0;
								try
								{
									count2=Integer.parseInt(parts[0]);
								}
								catch (Exception e)
								{
								}
								try
								{
									count=Integer.parseInt(parts[1]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(count2, count));
							}
						}
						else
						{
							try
							{
								count2=Integer.parseInt(parts[0]);
							}
							catch (Exception e)
							{
							}
							value.append(replace.Value.charAt(count2));
						}
					}
				}
				else if (start2<start && start2<count)	//found value matching
				{
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, start2));
					else
						value.append(tmpReplace.Value.substring(equal+1, start2));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", start2+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(start2+2, equal).split(",");									
						if (parts.length>1)
						{
							//get value to replace
							if (parts[0]==null || parts[0].length()==0 || parts[0].toUpperCase().equals("NOW"))
								date=new Date();
							else if (parts[0].charAt(0)=='U')
							{
								try
								{
									ts=Long.parseLong(parts[0].substring(1));
								}
								catch (Exception e)
								{
								}
								if (ts==0)
									date=new Date();
								else
									date=new Date(ts*1000);
							}
							else if (parts[0].length()<14)
							{
								int	diff=14-parts[0].length();
								StringBuilder	padded=new StringBuilder();
								padded.append(parts[0]);
								for (int counter3=0; counter3<diff; counter3++)
									padded.append("0");
								try
								{
									date=dateFormat.parse(padded.toString());
								}
								catch (Exception e)
								{
									
								}
							}
							else
								try
								{
									date=dateFormat.parse(parts[0]);
								}
								catch (Exception e)
								{
									
								}
							
							//format
							value.append(new SimpleDateFormat(parts[1]).format((Object)date));
							date=null;
						}
					}
				}
				else if (count<start && count<start2)	//found value matching
				{
					//add everything not already added
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, count));
					else
						value.append(tmpReplace.Value.substring(equal+1, count));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", count+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(count+2, equal).split("/");									
						if (parts.length>1)
							value.append(replace.Value.replaceAll(parts[0], parts[1]));
					}
					
				}
			}
			else	//add rest
			{
				if (equal==0)
					value.append(tmpReplace.Value);
				else
					value.append(tmpReplace.Value.substring(equal+1));
				break;
			}
		}
		
		replace.Value=null;
		replace.Value=value.toString();
		tmpReplace=null;
		parts=null;
	}

	private void	addNode(DefaultMutableTreeNode parent, ArrayList<TShowRecord>	records)
	{
		int	vectorSize=records.size(), levelDiff=0;
		Object	returnValue=null;
		
		TShowRecord		record=null, v=null;
		DefaultMutableTreeNode	node=null, addNode=new DefaultMutableTreeNode(records.get(0)), lastNode=addNode;
		
		v=records.get(0);
		for (int counter2=1; counter2<vectorSize; counter2++)
		{
			record=records.get(counter2);
			levelDiff=activeFormat.Records.get(record.formatIndex).Tags.length-activeFormat.Records.get(v.formatIndex).Tags.length;
			node=new DefaultMutableTreeNode(record);
			if (levelDiff>0)	//if bigger then child of current node
				lastNode.add(node);
			else if (levelDiff<0)	//if smaller then go up the levels and add there
			{
				levelDiff=Math.abs(levelDiff)+1;
				for (int counter=0; counter<levelDiff; counter++)
					lastNode=(DefaultMutableTreeNode)lastNode.getParent();
				lastNode.add(node);
			}
			else
			{
				((DefaultMutableTreeNode)lastNode.getParent()).add(node);
			}
			lastNode=node;
			returnValue=null;
			v=record;
			record=null;
		}
		
		tmlCDR.insertNodeInto(addNode, parent, parent.getChildCount());
	}

	
	class RecordRenderer extends DefaultTreeCellRenderer
	{
		public Component	getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			TShowRecord tmp=(TShowRecord)((DefaultMutableTreeNode)value).getUserObject();
			Object returnValue=null;
			
			String text=null;
			if (tmp.Value!=null)
			{
				if (tmp.type==0)
					text=tmp.Name+"["+tmp.Value+"]";
				else
					text=tmp.Name+"("+tmp.Value+")";
			}
			else
				text=tmp.Name;
	
			setText(text);
			
			return this;
        }

	}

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
                        TRecord rec=selFormat.Records.get(i);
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
            parent=activeFormat.Records.get(activeFormat.recordParent);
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
                        record=activeFormat.Records.get(recType);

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

	public void showErrorMessage(String Message, Exception E)
	{
		String Error = null;
		StringWriter SW = null;
		PrintWriter PW = null;		
		if (E != null)
		{//exception hase been thrown
			SW = new StringWriter();
			PW = new PrintWriter(SW);
			E.printStackTrace(PW);						
			Error = SW.toString();
			SW = null;
			PW = null;
		}		
		else
		{//no exception
			Error = "";
		}
		
		if (Message == null)
		{//message is null, insert empty message
			Message = "";
		}
		
		ErrorDialog E_Dialog = new ErrorDialog(this,"Error",Message,Error);			
		E_Dialog.setLocationRelativeTo(this);
		E_Dialog.show();
		E_Dialog.dispose();
		E_Dialog = null;			
	}
	
	public class ErrorDialog extends JDialog implements ActionListener
	{
		public ErrorDialog(JFrame Parent, String Title, String Message, String Error)
		{
			super(Parent, Title, true);		
			
			CreateComponents(Message, Error);
		}
				
		private void CreateComponents(String Message, String Error)
		{
			setSize(500, 300);
			
			getContentPane().setLayout(new GridBagLayout());							
			
			GridBagConstraints C = new GridBagConstraints();
			C.insets = new Insets(5,5,5,5);
									
			//icon            
			JLabel L_Icon = new JLabel(hteIcons.get("dialog-error.png"));
			addGBComponent(C, this.getContentPane(), L_Icon, 0, 0, 1, 1, 0.0, 1.0, C.VERTICAL, C.CENTER);
			
			JTextPane STP_Msg = new JTextPane();
			StyledDocument STPD_Msg = STP_Msg.getStyledDocument();															    
			Style NormalStyle = STPD_Msg.addStyle("regular", StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
			Style BoldStyle = STPD_Msg.addStyle("bold", NormalStyle);
			StyleConstants.setBold(BoldStyle, true);
			
			try 
			{
				STPD_Msg.insertString(STPD_Msg.getLength(), Message, BoldStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "When this error persist please send text bellow to: support@vendor.example", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), Error, NormalStyle);
				
			}
			catch (Exception Ex) 
			{				
				Ex.printStackTrace();
			}
						
			STP_Msg.setCaretPosition(0);					
			STP_Msg.setEditable(false);
			JScrollPane SP_Msg = new JScrollPane(STP_Msg);						            
			addGBComponent(C, this.getContentPane(), SP_Msg, 1, 0, 1, 1, 1.0, 1.0, C.BOTH, C.CENTER);
				
			//bottom button panel
			JButton BTN_Ok = new JButton("OK",hteIcons.get("dialog-ok.png"));			
			addGBComponent(C, this.getContentPane(), BTN_Ok, 0, 1, 2, 1, 0.0, 0.0, C.NONE, C.CENTER);
			BTN_Ok.setActionCommand("OK");
			BTN_Ok.setMnemonic('O');
			BTN_Ok.addActionListener(this);
			getRootPane().setDefaultButton(BTN_Ok);			
			
			BTN_Ok = null;			
		}

		public void actionPerformed(ActionEvent E)
		{
			hide();
		}
	}
	
	private void DoSum()
	{
		int viewIndex = 0;
		int replaceIndex = 0;
		int viewIndexCounter = 0;
		int splitIndex = 0;
		int startIndex = 0;
		DataInputStream View_In = null;		
		DataInputStream Replace_In = null;
		DataOutputStream View_Out = null;
		DataOutputStream Replace_Out = null;				
		int recordIndex = -1;
		boolean startFromBuffer = false;
		int readBufferIndex = -1;
		long viewFileIndex = -1;
		long replaceFileIndex = -1;
		long lastFileIndex = 0;

		String Value = null;
		String lastValue = "";
		
		TRecord Temp_Rec = null;
		ArrayList viewBuffer = new ArrayList();
		ArrayList replaceBuffer = new ArrayList();
		int parentTag = -1;
		if ((activeFormat.recordParent >= 0) && (activeFormat.recordLevel >= 0))
		{
			parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
		}
		
		try
		{
			if (replaceMod)
			{
				Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
				Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));
			}
			
			for (viewIndexCounter = viewIndex; viewIndex <= viewMax; viewIndex++, viewIndexCounter = viewIndex)	
			{					
				View_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter))));
				View_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewIndexCounter))));
				
				while(View_In.available() != 0)
				{
					viewFileIndex = -1;					
										
					Value = View_In.readUTF();
					recordIndex = View_In.readInt();
										
					Temp_Rec = (recordIndex == -1) ? null : activeFormat.Records.get(recordIndex);
					if ((Temp_Rec == null) || ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag))))
					{
						//such bufferend dann...
						splitIndex = checkSum(viewBuffer);
						int bSize = viewBuffer.size();
						for(int bIndex = 0; bIndex < bSize; bIndex++)
						{
							TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

							if (act_Rec.Value == null)
							{
								View_Out.writeUTF("");
							}
							else
							{
								View_Out.writeUTF(act_Rec.Value);
							}																		
							View_Out.writeInt(act_Rec.recordIndex);
							if (replaceMod)
							{
								View_Out.writeLong(act_Rec.fileIndex);
							}
						}
						
						viewBuffer.clear();
					}
					if (replaceMod)
					{
						viewFileIndex = View_In.readLong();											
						
						while ((replaceFileIndex < viewFileIndex) || ((recordIndex == -1) && (lastValue.equals(Value) == false)))
						{//asynch reader and writer
							if (Replace_In != null)
							{
								String replaceValue;
								int replaceRecordIndex;
								if (Replace_In.available() != 0)
								{
									replaceValue = Replace_In.readUTF();
									replaceRecordIndex = Replace_In.readInt();
									replaceFileIndex = Replace_In.readLong();
								}								
								else
								{									
									checkSum(replaceBuffer);									
									int bSize = replaceBuffer.size();
									for(int bIndex = 0; bIndex < bSize; bIndex++)
									{
										TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

										if (act_Rec.Value == null)
										{
											Replace_Out.writeUTF("");
										}
										else
										{
											Replace_Out.writeUTF(act_Rec.Value);
										}																		
										Replace_Out.writeInt(act_Rec.recordIndex);
										Replace_Out.writeLong(act_Rec.fileIndex);
									}
									
									replaceBuffer.clear();
									
									Replace_In.close();
									if (replaceIndex >= viewReplaceMax)
									{//all files are done
										Replace_In = null;									
										
										continue;
									}
									else
									{
										Replace_Out.flush();
										Replace_Out.close();
										Replace_Out = null;			

										if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
										{
											
										}
									
										Replace_In = null;																			
										if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
										renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
										{
											
										}									

										replaceIndex++;
										Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
										Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));												
																	
										//check next file									
										if (Replace_In.available() == 0)
										{
											Replace_In = null;
											continue;										
										}
										else
										{
											replaceValue = Replace_In.readUTF();
											replaceRecordIndex = Replace_In.readInt();
											replaceFileIndex = Replace_In.readLong();										
										}
									}
								}

																								
								Temp_Rec = (replaceRecordIndex == -1) ? null : activeFormat.Records.get(replaceRecordIndex);
								if ((Temp_Rec == null) || ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag))))
								{
									//such bufferend dann...
									checkSum(replaceBuffer);									
									int bSize = replaceBuffer.size();
									for(int bIndex = 0; bIndex < bSize; bIndex++)
									{
										TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

										if (act_Rec.Value == null)
										{
											Replace_Out.writeUTF("");
										}
										else
										{
											Replace_Out.writeUTF(act_Rec.Value);
										}																		
										Replace_Out.writeInt(act_Rec.recordIndex);
										Replace_Out.writeLong(act_Rec.fileIndex);
									}
									replaceBuffer.clear();									
									if ((replaceRecordIndex == -1) && (lastValue.equals(replaceValue) == false))
									{
										//alles resetten...																		
										int sSize = activeFormat.SumRecords.size();
										for(int sIndex = 0; sIndex < sSize; sIndex++)
										{
											activeFormat.SumRecords.get(sIndex).sumValue = 0;
											if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
											{
												activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
											}					
											if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
											{
												activeFormat.SumRecords.get(sIndex).lstIndex.clear();
											}							
										}
										lastValue = replaceValue;
									}
								}
								replaceBuffer.add(new TBufferRecord(replaceValue,replaceRecordIndex,replaceFileIndex));
							}
							else
							{//the asynch buffers are emty, check only buffer for next element in writer
								break;
							}
						}						
					}
					
					
					if ((recordIndex == -1) && (lastValue.equals(Value) == false))
					{//a new file: its sums start again
						//alles resetten...
						int sSize = activeFormat.SumRecords.size();
						for(int sIndex = 0; sIndex < sSize; sIndex++)
						{
							activeFormat.SumRecords.get(sIndex).sumValue = 0;
							if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
							{
								activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
							}
							if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
							{
								activeFormat.SumRecords.get(sIndex).lstIndex.clear();
							}							
						}
						lastValue = Value;
					}						
					viewBuffer.add(new TBufferRecord(Value,recordIndex,viewFileIndex));
				}
					
				int bSize = viewBuffer.size();
				if (bSize > 0)
				{//such bufferend dann...
					splitIndex = checkSum(viewBuffer);
				}
				
				if (replaceMod)
				{
					for(int bIndex = 0; bIndex < bSize; bIndex++)
					{
						TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

						if ((splitIndex > 0) && (bIndex >= splitIndex))
						{
							if (act_Rec.Value == null)
							{
								Replace_Out.writeUTF("");
							}
							else
							{
								Replace_Out.writeUTF(act_Rec.Value);
							}																		
							Replace_Out.writeInt(act_Rec.recordIndex);
							Replace_Out.writeLong(act_Rec.fileIndex);							
						}
						else
						{
							if (act_Rec.Value == null)
							{
								View_Out.writeUTF("");
							}
							else
							{
								View_Out.writeUTF(act_Rec.Value);
							}																		
							View_Out.writeInt(act_Rec.recordIndex);
							View_Out.writeLong(act_Rec.fileIndex);
						}
					}						
				}
				else
				{
					for(int bIndex = 0; bIndex < bSize; bIndex++)
					{
						TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

						if (act_Rec.Value == null)
						{
							View_Out.writeUTF("");
						}
						else
						{
							View_Out.writeUTF(act_Rec.Value);
						}																		
						View_Out.writeInt(act_Rec.recordIndex);
						if (replaceMod)
						{
							View_Out.writeLong(act_Rec.fileIndex);
						}
					}											
				}
				viewBuffer.clear();

				View_In.close();
				View_Out.flush();
				View_Out.close();				

				if (new File(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter)).delete() == false)
				{

				}
				
				View_In = null;
				if (new File(tempDir + File.separator + "tmpsave_" + Integer.toString(viewIndexCounter)).
				renameTo(new File(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter))) == false)
				{

				}
				View_Out = null;
			}
			
			if (replaceMod)
			{
				while(Replace_In != null)
				{
					if (Replace_In.available() != 0)
					{
						Value = Replace_In.readUTF();
						recordIndex = Replace_In.readInt();
						replaceFileIndex = Replace_In.readLong();	
					}
					else
					{																	
						checkSum(replaceBuffer);									
						int bSize = replaceBuffer.size();
						for(int bIndex = 0; bIndex < bSize; bIndex++)
						{
							TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

							if (act_Rec.Value == null)
							{
								Replace_Out.writeUTF("");
							}
							else
							{
								Replace_Out.writeUTF(act_Rec.Value);
							}																		
							Replace_Out.writeInt(act_Rec.recordIndex);
							Replace_Out.writeLong(act_Rec.fileIndex);
						}
						replaceBuffer.clear();									
						
						Replace_In.close();
						if (replaceIndex >= viewReplaceMax)
						{//all files are done
							Replace_In = null;									
							
							continue;
						}
						else
						{
							Replace_Out.flush();
							Replace_Out.close();
							Replace_Out = null;										

							if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
							{
								
							}
							
							Replace_In = null;																			
							if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
							renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
							{
								
							}

							replaceIndex++;
							Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
							Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));												

							//check next file									
							if (Replace_In.available() == 0)
							{
								Replace_In = null;
								continue;										
							}
							else
							{
								Value = Replace_In.readUTF();
								recordIndex = Replace_In.readInt();
								replaceFileIndex = Replace_In.readLong();										
							}
						}																			
					}
								
					if (recordIndex == -1)
					{//land in else
						if (lastValue.equals(Value) == false)
						{
							//alles resetten...
							int sSize = activeFormat.SumRecords.size();
							for(int sIndex = 0; sIndex < sSize; sIndex++)
							{
								activeFormat.SumRecords.get(sIndex).sumValue = 0;
								if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
								{
									activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
								}					
								if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
								{
									activeFormat.SumRecords.get(sIndex).lstIndex.clear();
								}							
							}
							lastValue = Value;
						}
						replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));				
					}
					else
					{
						Temp_Rec = activeFormat.Records.get(recordIndex);
						if ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag)))
						{
							//such bufferend dann...
							checkSum(replaceBuffer);
							int bSize = replaceBuffer.size();
							for(int bIndex = 0; bIndex < bSize; bIndex++)
							{
								TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

								if (act_Rec.Value == null)
								{
									Replace_Out.writeUTF("");
								}
								else
								{
									Replace_Out.writeUTF(act_Rec.Value);
								}																		
								Replace_Out.writeInt(act_Rec.recordIndex);
								Replace_Out.writeLong(act_Rec.fileIndex);
							}
							replaceBuffer.clear();
							replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));
						}
						else
						{
							replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));				
						}
					}
				}
				
				int bSize = replaceBuffer.size();
				if (bSize > 0)
				{//such bufferend dann...
					checkSum(replaceBuffer);
				}				
				for(int bIndex = 0; bIndex < bSize; bIndex++)
				{								
					TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);
					if (act_Rec.Value == null)
					{
						Replace_Out.writeUTF("");
					}
					else
					{
						Replace_Out.writeUTF(act_Rec.Value);
					}																		
					Replace_Out.writeInt(act_Rec.recordIndex);
					Replace_Out.writeLong(act_Rec.fileIndex);
				}									
				replaceBuffer.clear();
				replaceBuffer = null;						

				if (Replace_In != null)
				{
					Replace_In.close();					
				}
				if (Replace_Out != null)
				{
					Replace_Out.flush();
					Replace_Out.close();
					Replace_Out = null;			

					if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
					{
						
					}

					Replace_In = null;																			
					if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
					renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
					{
						
					}							
				}
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Value = null;
		
		replaceBuffer = null;
		viewBuffer = null;
		lastValue = null;
		Value = null;		
	}

	private int checkSum(ArrayList<TBufferRecord> Buff) {
		int k = 0;
		int l = 0;
		int m = 0;
		int rest = 0;
		int nSum = 0;
		Object date = null;
		Object user = null;
		Object group = null;
		Object termRef = null;
		long result = 0;
		int diaResult = 0;
		int rowPos = 0;
		int rowNum = 0;
		int sumNum = activeFormat.SumRecords.size(); // mögliche summen
		int recNum = Buff.size(); // Records im Puffer
		// Alle Summen löschen
		for (int i = 0; i < sumNum; i++) {
			TSum sum = activeFormat.SumRecords.get(i);
			sum.lstIndex.clear();
			sum.lstpos = 0;
			nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
			for (int j = 0; j < nSum; j++) {
				TSumRecord sr1 = sum.sumRecords.get(j);
				if (sr1.conRecords != null) {
					int nCon = sr1.conRecords.size(); // mögliche Bedingungen
														// eines Records
					for (int k1 = 0; k1 < nCon; k1++) {
						TSumCon sc1 = sr1.conRecords.get(k1);
						sc1.boolCon = false;
					}
				}
			}
		}
		// Bei jeder Summe alle Records überprüfen
		for (int i = 0; i < sumNum; i++) {
			TSum sum = activeFormat.SumRecords.get(i);
			nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
			for (int j = 0; j < nSum; j++) {
				TSumRecord sr = sum.sumRecords.get(j);
				if (sr.conRecords != null) {
					int nCon = sr.conRecords.size(); // mögliche Bedingungen
														// eines Records
					for (int k1 = 0; k1 < nCon; k1++) {
						TSumCon sc = sr.conRecords.get(k1);
						boolean bindOne = false;
						for (int l1 = 0; l1 < recNum; l1++) // Alle Recors im
															// Tree
						{
							if (sc.recordIndex == Buff.get(l1).recordIndex) {
								bindOne = true;
								sc.boolCon = false;
								try {
									switch (sc.valOperator) {
									case 0:
										if (Long.parseLong(sc.Value) == Long
												.parseLong((Buff
														.get(l1)).Value)) {
											sc.boolCon = true;
										}
										break;
									case 1:
										if (Long.parseLong(sc.Value) != Long
												.parseLong((Buff
														.get(l1)).Value)) {
											sc.boolCon = true;
										}
										break;
									case 2:
										if (Long
												.parseLong((Buff
														.get(l1)).Value) > Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 3:
										if (Long
												.parseLong((Buff
														.get(l1)).Value) < Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 4:
										if (Long
												.parseLong((Buff
														.get(l1)).Value) >= Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 5:
										if (Long
												.parseLong((Buff
														.get(l1)).Value) <= Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 6:
										if (Buff.get(l1).Value
												.equals(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 7:
										if (Buff.get(l1).Value
												.indexOf(sc.Value) != -1) {
											sc.boolCon = true;
										}
										break;
									case 8:
										if (!Buff.get(l1).Value
												.equals(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 9:
										if (Buff.get(l1).Value
												.indexOf(sc.Value) == -1) {
											sc.boolCon = true;
										}
										break;
									case 10:
										if (Buff.get(l1).Value
												.startsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 11:
										if (Buff.get(l1).Value
												.endsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 12:
										if (!Buff.get(l1).Value
												.startsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 13:
										if (!Buff.get(l1).Value
												.endsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 15:
										sum.lstIndex.add((Buff
												.get(l1)).Value);
										sc.boolCon = true;
										break;
									}
								} catch (Exception e) {
								}
							}
						}
						if (!bindOne) {
							if (sc.valOperator == 14) // Beim null operator
														// wird einfach nur
														// geschaut ob der wert
														// noch nie vorkam
							{
								sc.boolCon = true;
							}
						}
					}
				}
			}
		}
		sumNum = activeFormat.SumRecords.size(); // mögliche summen
		for (int l1 = 0; l1 < recNum; l1++) // Für alle Recors im Tree
		{
			TBufferRecord tree = Buff.get(l1);
			// Die Position merken
			if (l1 > 0 && rowNum == 0) {
				TRecord selRec = activeFormat.Records
						.get(tree.recordIndex);
				if (selRec.Tags.length == activeFormat.rowLevel + 1) {
					rowNum = l1 - 1;
				}
			}

			// Alle Summen überprüfen
			for (int i = 0; i < sumNum; i++) {
				TSum sum = activeFormat.SumRecords.get(i);
				nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
				for (int j = 0; j < nSum; j++) {
					TSumRecord sr = sum.sumRecords.get(j);
					if (sr.recordIndex == tree.recordIndex) {
						// Prüfen ob Bedingungen erfüllt sind
						boolean bfound = true;
						if (sr.conRecords != null) {
							int nCon = sr.conRecords.size(); // mögliche
																// Bedingungen
																// eines Records
							bfound = false;

							for (int k1 = 0; k1 < nCon; k1++) {
								TSumCon sc = sr.conRecords.get(k1);
								if (sc.boolCon == false
										&& sc.boolOperator == 0) {
									bfound = false;
									break;
								}
								if (sc.boolCon == true && sc.boolOperator != 0
										&& (bfound == true || k1 == 0)) {
									bfound = true;
									break;
								}
								if (sc.boolCon) {
									bfound = true;
								} else {
									bfound = false;
								}
							}
						}

						if (bfound) {
							long tempSum = 0;
							switch (sum.sumOperator) {
							case 0: // Anzahl
								if (sum.lstIndex.size() > 0) {
									tempSum = 0;
									if (sum.lstSumValue == null) {
										sum.lstSumValue = new Hashtable<Object, Long>();
									} else {
										Long temp;
										try {
											Object obj;
											obj = sum.lstIndex
													.get(sum.lstpos);
											temp = sum.lstSumValue
													.get(obj);
											tempSum = temp.longValue();
										} catch (Exception e) {
										}
									}
									tempSum += 1;
									sum.lstSumValue.put(sum.lstIndex
											.get(sum.lstpos), new Long(tempSum));
									sum.lstpos += 1;
								} else {
									sum.sumValue += 1;
								}
								break;
							case 1: // Addition
								try {
									if (sum.lstIndex.size() > 0) {
										tempSum = 0;
										if (sum.lstSumValue == null) {
											sum.lstSumValue = new Hashtable<Object, Long>();
										} else {
											Long temp;
											try {
												Object obj = sum.lstIndex
														.get(sum.lstpos);
												temp = sum.lstSumValue
														.get(obj);
												tempSum = temp.longValue();
											} catch (Exception e) {
											}
										}
										tempSum = tempSum
												+ Long.parseLong(tree.Value);
										sum.lstSumValue.put(sum.lstIndex
												.get(sum.lstpos), new Long(
												tempSum));
										sum.lstpos += 1;
									} else {
										tempSum = Long.parseLong(tree.Value);
										sum.sumValue += tempSum;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								break;
							case 2: // kleinster wert
								try {
									tempSum = Long.parseLong(tree.Value);
									if (sum.sumValue > tempSum
											|| sum.sumValue == 0) {
										sum.sumValue = tempSum;
									}
								} catch (Exception e) {
								}
								break;
							case 3: // größter wert
								try {
									tempSum = Long.parseLong(tree.Value);
									if (sum.sumValue < tempSum) {
										sum.sumValue = tempSum;
									}
								} catch (Exception e) {
								}
								break;
							}
						}
						break;
					}
				}
				if (sum.sumRecordIndex == tree.recordIndex) {
					// Setze new Value für diesen record
					if (sum.lstSumValue != null) {
						long tempSum = 0;
						Long temp;
						try {
							Object obj = sum.lstIndex.get(sum.lstpos - 1);
							temp = sum.lstSumValue.get(obj);
							tempSum = temp.longValue();
						} catch (Exception e) {
						}
						tree.Value = Long.toString(tempSum
								- Long.parseLong(Buff.get(l1).Value));
					} else {
						tree.Value = Long.toString(sum.sumValue);
					}
					Buff.set(l1, tree);
				}
			}
		}
		return rowNum;
	}

	class SumDialog extends JFrame implements ActionListener, ItemListener,
			KeyListener, ListSelectionListener {
		private JComboBox cbxFormat = null;
		private JList lstSum = null;
		private JList lstSumRec = null; // Records aus denen die Summe gebildet
										// wird
		private JTable tabCon = null; // Bedingungen der Summe
		private JTextField tfdSumOp = null;
		private JComboBox cbxSumCon = null;
		private JButton butDelete = null;
		private JButton butClear = null;
		private JButton butConDelete = null;
		private JButton butConClear = null;
		private JButton butConApply = null;
		private JButton butSumDelete = null;
		private JButton butSumEdit = null;

		private Vector<TSum> vecSum = null;
		private Vector vecSearch = new Vector();

		private String strOperator[] = null;
		private String strBoolOperator[] = FIND_BOOL_OPERATORS;

		private TSumConTableModel tmlCon = null;

		private TFormat actFormat = null;
		private TRecord valSumCon[] = null;

		private boolean bedit = false;

		public SumDialog(JFrame owner, String title, boolean bedit1) {
			super(title);
			CreateComponents();
		}
 //Identificador si un Sum ha sido modificado

		private void CreateComponents() {
			//Inicializar Array con Operadores
			strOperator=new String[FIND_OPERATORS.length+2];
			for(int i=0;i<FIND_OPERATORS.length;i++) {
				strOperator[i]=FIND_OPERATORS[i];
			}
			strOperator[FIND_OPERATORS.length]="nex";
			strOperator[FIND_OPERATORS.length+1]="lst";
			java.awt.GridBagConstraints gbc;
			javax.swing.BorderFactory bf=null; //Object to Create Border
			javax.swing.border.TitledBorder tbBor=null; //Border

			//This Form Icon
			setIconImage(hteIcons.get("sumarization.png").getImage());
			setSize(1024,560);

			//Asignamos Layout Manager
			this.getContentPane().setLayout(new java.awt.GridBagLayout());
			gbc=new java.awt.GridBagConstraints();  //MainPanel Top part
			javax.swing.JPanel pnlTop=new javax.swing.JPanel();
			pnlTop.setLayout(new java.awt.GridBagLayout());

			//Select Format
			javax.swing.JLabel lbl=new javax.swing.JLabel(" Format:");
			addGBComponent(gbc,pnlTop,lbl,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			if (altFormats.size()>0) {
				String[] strs=new String[altFormats.size()];
				for(int i=0;i<strs.length;i++) strs[i]=altFormats.get(i).Name;
				cbxFormat=new javax.swing.JComboBox(strs);
			} else {
				cbxFormat=new javax.swing.JComboBox();
			}
			cbxFormat.addItemListener(this);
			addGBComponent(gbc,pnlTop,cbxFormat,1,0,1,1,1.0,0.0,java.awt.GridBagConstraints.HORIZONTAL,java.awt.GridBagConstraints.CENTER);

			//Left Panel para Mostrar los Sum definidos
			javax.swing.JPanel pnl1=new javax.swing.JPanel();
			tbBor=bf.createTitledBorder(" Sumarization Fields ");
			pnl1.setBorder(tbBor);
			pnl1.setLayout(new java.awt.GridBagLayout());
			vecSum=new java.util.Vector<TSum>();
			lstSum=new javax.swing.JList(vecSum);
			lstSum.setCellRenderer(new TSumRenderer());
			lstSum.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			lstSum.addListSelectionListener(this);
			javax.swing.JScrollPane jsc=new javax.swing.JScrollPane(lstSum);
			addGBComponent(gbc,pnl1,jsc,0,0,4,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);
			javax.swing.JLabel lbl1=new javax.swing.JLabel(" Sum Operator:");
			addGBComponent(gbc,pnl1,lbl1,0,1,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			tfdSumOp=new javax.swing.JTextField();
			tfdSumOp.setEditable(false);
			addGBComponent(gbc,pnl1,tfdSumOp,1,1,3,1,1.0,0.0,java.awt.GridBagConstraints.HORIZONTAL,java.awt.GridBagConstraints.CENTER);

			//Action buttons in the left panel
			javax.swing.JButton butAdd=new javax.swing.JButton("Add",hteIcons.get("list-add.png"));
			butAdd.setMnemonic('a');
			butAdd.setActionCommand("SUMADD");
			butAdd.addActionListener(this);
			javax.swing.JPanel pnl2=new javax.swing.JPanel();  //Panel con los buttons
			pnl2.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl2,butAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butSumDelete=new javax.swing.JButton("Delete",hteIcons.get("list-remove.png"));
			butSumDelete.setMnemonic('d');
			butSumDelete.setActionCommand("SUMDELETE");
			butSumDelete.addActionListener(this);
			butSumDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl2,butSumDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butSumEdit=new javax.swing.JButton("Edit",hteIcons.get("edit-edit.png"));
			butSumEdit.setMnemonic('e');
			butSumEdit.setActionCommand("SUMEDIT");
			butSumEdit.addActionListener(this);
			butSumEdit.setEnabled(false); //Inhibir Edit Button
			addGBComponent(gbc,pnl2,butSumEdit,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnl1,pnl2,0,2,4,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnlTop,pnl1,0,2,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Right Panel
			javax.swing.JPanel pnl3=new javax.swing.JPanel();
			tbBor=bf.createTitledBorder(" Field(s) to Sum ");
			pnl3.setBorder(tbBor);
			pnl3.setLayout(new java.awt.GridBagLayout());

			//En esta lista list los Records para ser combinado
			lstSumRec=new javax.swing.JList(new javax.swing.DefaultListModel());
			lstSumRec.setCellRenderer(new ComboBoxRenderer());
			lstSumRec.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION); //Seleccion de Simple a la vez
			lstSumRec.addListSelectionListener(this);
			javax.swing.JScrollPane jsc1=new javax.swing.JScrollPane(lstSumRec);
			addGBComponent(gbc,pnl3,jsc1,0,1,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Buttons para agregar, borrar, clear
			javax.swing.JButton butSumAdd=new javax.swing.JButton("Add",hteIcons.get("list-add.png"));
			butSumAdd.setMnemonic('a');
			butSumAdd.setActionCommand("RECADD");
			butSumAdd.addActionListener(this);
			javax.swing.JPanel pnl4=new javax.swing.JPanel(); //Panel con los buttons
			pnl4.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl4,butSumAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butDelete=new javax.swing.JButton("Delete",hteIcons.get("list-remove.png"));
			butDelete.setMnemonic('d');
			butDelete.setActionCommand("RECDELETE");
			butDelete.addActionListener(this);
			butDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl4,butDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butClear=new javax.swing.JButton("Clear",hteIcons.get("edit-clear.png"));
			butClear.setMnemonic('c');
			butClear.setActionCommand("RECCLEAR");
			butClear.addActionListener(this);
			butClear.setEnabled(false); //Inhibir Clear Button
			addGBComponent(gbc,pnl4,butClear,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnl3,pnl4,0,2,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);

			//Incorporamos dentro de un Split
			javax.swing.JSplitPane jsp=new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,pnlTop,pnl3);
			jsp.setContinuousLayout(true);
			jsp.setOneTouchExpandable(true);
			jsp.setDividerLocation(0.5);

			//Panel Inferior
			javax.swing.JPanel pnlBot=new javax.swing.JPanel();
			//Border
			tbBor=bf.createTitledBorder(" Condition Filed(s) ");
			pnlBot.setBorder(tbBor);
			pnlBot.setLayout(new java.awt.GridBagLayout());
			tmlCon=new TSumConTableModel();
			tabCon=new javax.swing.JTable(tmlCon);
			tabCon.setShowHorizontalLines(false); //Linea horizontal de Cuadricula
			tabCon.setRowSelectionAllowed(true);
			tabCon.setShowGrid(true);
			tabCon.getTableHeader().setReorderingAllowed(false); //No Reordering Column
			tabCon.setRowHeight(20); //Height de la fila es de 20 pixeles
			tabCon.getSelectionModel().addListSelectionListener(this);
			javax.swing.JScrollPane jscTabCon=new javax.swing.JScrollPane(tabCon);
			addGBComponent(gbc,pnlBot,jscTabCon,0,1,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Buttons para Add,Delete Row
			javax.swing.JButton butConAdd=new javax.swing.JButton("Add",hteIcons.get("list-add.png"));
			butConAdd.setMnemonic('a');
			butConAdd.setActionCommand("CONADD");
			butConAdd.addActionListener(this);
			javax.swing.JPanel pnl6=new javax.swing.JPanel();
			pnl6.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl6,butConAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butConDelete=new javax.swing.JButton("Delete",hteIcons.get("list-remove.png"));
			butConDelete.setMnemonic('d');
			butConDelete.setActionCommand("CONDELETE");
			butConDelete.addActionListener(this);
			butConDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl6,butConDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butConClear=new javax.swing.JButton("Clear",hteIcons.get("edit-clear.png"));
			butConClear.setMnemonic('c');
			butConClear.setActionCommand("CONCLEAR");
			butConClear.addActionListener(this);
			butConClear.setEnabled(false); //Inhibir Clear Button
			addGBComponent(gbc,pnl6,butConClear,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			javax.swing.JButton butConApply=new javax.swing.JButton("Apply",hteIcons.get("dialog-ok.png"));
			butConApply.setMnemonic('p');
			butConApply.setActionCommand("CONAPPLY");
			butConApply.addActionListener(this);
			addGBComponent(gbc,pnl6,butConApply,3,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnlBot,pnl6,0,2,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);

			//Split del panel superior con pnlBot
			javax.swing.JSplitPane jspMain=new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT,jsp,pnlBot);
			jspMain.setContinuousLayout(true);
			jspMain.setOneTouchExpandable(true);
			jspMain.setDividerLocation(280);

			//Add this to the Frame
			addGBComponent(gbc,this.getContentPane(),jspMain,0,0,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Botton Panel, con botton OK and Cancel
			javax.swing.JPanel pnl7=new javax.swing.JPanel();
			pnl7.setLayout(new java.awt.GridBagLayout());
			gbc.insets=new java.awt.Insets(0,5,0,0); //Margin left 5 pixeles
			javax.swing.JButton butOk=new javax.swing.JButton("OK",hteIcons.get("dialog-ok.png"));
			butOk.setMnemonic('o');
			butOk.setActionCommand("OK");
			butOk.addActionListener(this);
			addGBComponent(gbc,pnl7,butOk,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			javax.swing.JButton butCan=new javax.swing.JButton("Cancel",hteIcons.get("dialog-cancel.png"));
			butCan.setMnemonic('c');
			butCan.setActionCommand("CANCEL");
			butCan.addActionListener(this);
			addGBComponent(gbc,pnl7,butCan,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			addGBComponent(gbc,getContentPane(),pnl7,0,1,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);

			//Cargar Data en la forma
			if (altFormats.size()>0) ChangeFormat(altFormats.get(0).Name);

			//Recuperar Informacion acerca de las Sum
			cbxSumCon=new javax.swing.JComboBox(valSumCon);
			cbxSumCon.setRenderer(new ComboBoxRenderer());
			javax.swing.table.TableColumn tCol=tabCon.getColumnModel().getColumn(0);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(cbxSumCon));
			tCol.setCellRenderer(new CbxRenderer());
			tCol.setPreferredWidth(690); tCol=null;
			tCol=tabCon.getColumnModel().getColumn(1);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox(strOperator)));
			tCol.setPreferredWidth(45); tCol=null;
			tCol=tabCon.getColumnModel().getColumn(3);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox(strBoolOperator)));
			tCol.setPreferredWidth(60); tCol=null;
		}

		public void actionPerformed(java.awt.event.ActionEvent ae) {
			if (ae.getActionCommand()=="CONAPPLY") {  //Asignar los Condition
				TSum ts=(TSum) lstSum.getSelectedValue(); //Get el Sum Definition Requerido
				int iRec=lstSumRec.getSelectedIndex(); //Indice del Sum RRecord
				if (iRec>=0&&ts!=null) {
					TSumRecord tsCon=ts.sumRecords.get(iRec); //Asociamos el Record
					int nCon=tmlCon.getRowCount(); //Number de Rows
					//Si previamente habian condition eliminalas
					if (tsCon.conRecords!=null) tsCon.conRecords.clear();
					else tsCon.conRecords=new java.util.ArrayList<TSumCon>(); //Inicialiar
					int iRecCon=-1,iconop=-1; TRecord rCon=null; TSumCon tsCr=null;
					Object Con=null; Object val=null; String strOp=null;
					for(int i=0;i<nCon;i++) {
						Con=tmlCon.getValueAt(i,0); //Validate
						if (Con.getClass().getName().endsWith("String")) continue; //Rotos
						rCon=(TRecord) Con;
						iRecCon=rCon.recordIndex; //Indice del Record en la Lista
						Con=tmlCon.getValueAt(i,1); //Operador a ser aplicado
						strOp=(String) Con; iconop=-1; //Indice del Operador -1 Ninguno
						for(int k=0;k<strOperator.length;k++) {
							if (strOp.equals(strOperator[k])) { iconop=k; break;}
						}
						if (iconop==-1) continue; //No hay Operador properly
						Con=tmlCon.getValueAt(i,2); //Value a chequea
						val=(String) Con;
						if (val==null||((String) val).length()==0) { //Only "lst" may go without a value
							if (iconop!=FIND_OPERATORS.length+1) continue;
						}
						Con=tmlCon.getValueAt(i,3); //Bot Operator
						int iBot=2; //Default None
						strOp=(String) Con;
						for(int k=0;k<FIND_BOOL_OPERATORS.length;k++) {
							if (strOp.equals(FIND_BOOL_OPERATORS[k])) { iBot=k; break;}
						}
						tsCr=new TSumCon(iRecCon,iconop,(String) val,iBot);
						tsCon.conRecords.add(tsCr); //Agregar a la lista el Record con Condition
					}
					if (tsCon.conRecords.size()==0) tsCon.conRecords=null; //To avoid Write a NULL
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="CONADD") {
				if (lstSumRec.getSelectedIndex()>=0) { //Verifica si hay RRecord Seleccionado
					tmlCon.addRow(new Object[] {"", "", "","" });
					butConClear.setEnabled(true); //To enable clear button
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="CONDELETE") {
				int irows[]=tabCon.getSelectedRows();
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				while(irows.length>0) { //Eliminar los rows
					tmlCon.removeRow(irows[0]);
					irows=tabCon.getSelectedRows();
				}
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				butConDelete.setEnabled(false); //Inhibit Delete Button
				if (tabCon.getRowCount()==0) butConClear.setEnabled(false);
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="CONCLEAR") {
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				while(tabCon.getRowCount()>0) tmlCon.removeRow(0);
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				butConDelete.setEnabled(false); //Inhibir Delete Button
				butConClear.setEnabled(false); //Inhibir Clear Button
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="SUMADD") {
				SumAddDialog ad=new SumAddDialog(this,"Add Field to Sum",0,0,valSumCon,true);
				ad.setLocationRelativeTo(this);ad.show(); //Modal
				TSum tsu=ad.getTSum(); //Sum definida
				if (tsu!=null) {
					vecSum.addElement(tsu); //Agregar Sum Definition
					lstSum.updateUI(); //To Show El Record Sum
					bedit=true; //Indica que cambio el ts
				}
				ad.dispose(); ad=null; tsu=null;
			}
			if (ae.getActionCommand()=="SUMDELETE") {
				int iRec=lstSum.getSelectedIndex();
				vecSum.removeElementAt(iRec);
				lstSum.updateUI(); //To Show El Record Sum
				loadSumRecord(null); //To Remove el show de Record to Sum
				loadSumCon(null); //To limpia la table de Condition
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="SUMEDIT") { //Editar un Sum
				TSum tsum=(TSum) lstSum.getSelectedValue(); //Sum Desciption
				SumAddDialog ad=new SumAddDialog(this,"Edit Field to Sum",tsum.sumRecordIndex,tsum.sumOperator,valSumCon,true);
				ad.setLocationRelativeTo(this);ad.show(); //Modal
				TSum tsu=ad.getTSum(); //Retorna el Valor de Index y Operador Sum
				if (tsu!=null) {
					tsum.sumRecordIndex=tsu.sumRecordIndex; tsum.sumOperator=tsu.sumOperator; //Cambiar Index y Operator
					lstSum.updateUI(); //To Show El Record Sum
					tfdSumOp.setText(SUM_OPERATORS[tsum.sumOperator]);
					bedit=true; //Indica que cambio el ts
				}
				ad.dispose(); ad=null; tsu=null;
				tsum=null;
			}
			if (ae.getActionCommand()=="RECDELETE") {  //Eliminar un RRecord
				int iRec=lstSumRec.getSelectedIndex();
				if (iRec>=0) {
					((javax.swing.DefaultListModel) lstSumRec.getModel()).removeElementAt(iRec);
					TSum tmain = vecSum.get(lstSum.getSelectedIndex()); //Sum Main Definition (Record)
					tmain.sumRecords.remove(iRec); //Remueve el Sum Definition
					loadSumCon((TSum) lstSum.getSelectedValue());
					if ((lstSumRec.getModel()).getSize()==0) butClear.setEnabled(false); //Inhibir Clear Button
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="RECCLEAR") {
				//Revmoemos todos los RRecord de un Sum Definition
				((javax.swing.DefaultListModel) lstSumRec.getModel()).clear();
				butClear.setEnabled(false); //Inhibir Clear Button
				TSum tmain=vecSum.get(lstSum.getSelectedIndex());
				tmain.sumRecords.clear(); //Limpia el Sump Definitions
				loadSumCon((TSum) lstSum.getSelectedValue());
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="RECADD") { //Agregar un RRecord
				//Verificar si un Sum esta seleccionado
				if (lstSum.getSelectedIndex()>=0) {
					SumAddDialog ad=new SumAddDialog(this,"Add Field to Sum",0,0,valSumCon,false);
					ad.setLocationRelativeTo(this);ad.show(); //Modal
					TRecord rsum=ad.getTRecord(); //RRecord a sumarize
					if (rsum!=null) {
						TSum tmain=(TSum) lstSum.getSelectedValue(); //Definicion Sum Asociada a esta forma
						if (tmain.sumRecords==null) tmain.sumRecords=new java.util.ArrayList<TSumRecord>(); //Inicializar
						tmain.sumRecords.add(new TSumRecord(rsum.recordIndex));
						javax.swing.DefaultListModel dlm=(javax.swing.DefaultListModel) lstSumRec.getModel();
						dlm.addElement(rsum); //Agrega a la Lista el RRecord
						bedit=true; //Indica que cambio el ts
						tmain=null;
					}
					ad.dispose(); ad=null; rsum=null;
				}
			}
			if (ae.getActionCommand()=="OK") { //Store the Values
				saveSumDef(); //Guardar la lista de Summarized
				bedit=false;
				hide();
			}
			if (ae.getActionCommand()=="CANCEL") {
				hide();
			}
		}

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
	
	private void SaveSumDefinitions()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		BufferedWriter f=null;
		int c=altFormats.size();
		String sumString=null;
		TFormat actFormat=null;
		TSum actSum=null;
		TSumRecord actSumRecord=null;
		TSumCon actSumCon=null;
		int i1=0,i2=0,i3=0;
				
		for (i1=0;i1<c;i1++)
		{
			try
			{
				actFormat=this.altFormats.get(i1);
				if (actFormat.SumRecords!=null)
				{
					sumString=actFormat.FileName.substring(0,actFormat.FileName.lastIndexOf("."))+".sum";
					
					f=null;
					f = new BufferedWriter(new FileWriter(sumString));
					
					//1. record il nome del formato
					f.write(actFormat.Name);
					f.newLine();
					
					//2. For each sum
					int sumCount=actFormat.SumRecords.size();
					for (i2=0;i2<sumCount;i2++)
					{
						actSum=actFormat.SumRecords.get(i2);
						f.write("SUM"+"\t"+writeTRecord(actFormat.Records.get(actSum.sumRecordIndex))+"\t"+Integer.toString(actSum.sumOperator));
						f.newLine();
												
						//3. For each sum record
						if (actSum.sumRecords!=null)
						{
							i3=actSum.sumRecords.size();
							for (int i=0;i<i3;i++)
							{
								actSumRecord=actSum.sumRecords.get(i);
								f.write("REC"+"\t"+writeTRecord(actFormat.Records.get(actSumRecord.recordIndex)));
								f.newLine();
								
								// 4. For each cond of a record
								if (actSumRecord.conRecords!=null)
								{
									int count=actSumRecord.conRecords.size();
									for (int m=0;m<count;m++)
									{
										actSumCon=actSumRecord.conRecords.get(m);
										f.write("CON"+"\t"+writeTRecord(actFormat.Records.get(actSumCon.recordIndex))+"\t"+Integer.toString(actSumCon.valOperator)+"\t"+actSumCon.Value+"\t"+Integer.toString(actSumCon.boolOperator));
										f.newLine();
									}
								
								}
							}
						}
					}
					f.flush();
					f.close();
				}

			}catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					if (f!=null) f.close();
				}catch (Exception ex)
				{}
			}
			
		
		}
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private String writeTRecord(TRecord aRecord)
	{
		// Format: name[tag.tag...(A|U|P)](recordType)
		String res="";
		StringBuffer b=new StringBuffer();
		int first=0,i1=0;
		
		b.append(aRecord.Name);
		b.append("[");
		first=0;
		i1=aRecord.Tags.length;
		for (int i=0;i<i1;i++)
		{
			if (first>0) b.append(".");
			b.append(Integer.toString(aRecord.Tags[i]));
			first++;
		}
		
		if (aRecord.tagType>0)
		{
			switch (aRecord.tagType)
			{
			case 1: b.append("A"); break;
			case 2: b.append("U"); break;
			case 3: b.append("P"); break;
			}
		}
		
		b.append("]");
		b.append("(");
		b.append(aRecord.recordType);
		b.append(")");
				
		res=b.toString();
		b.setLength(0);
		b=null;		
		
		return res;
	}
	
	private void LoadSumDefinitions(String fileName)
	{
		// Format: name[tag.tag...(A|U|P)](recordType)
		
		BufferedReader f=null;
		String tmpString=null;
		String[] tmpSplit=null;
		
		TFormat actFormat=null;
		
		TSum actSum=null;
		TSumRecord actSumRecord=null;
		TSumCon actSumCon=null;
		
		TRecord tmpRecord=null;
		int actOperator=-1;
		int actBoolOperator=-1;
		
		
		try
		{
			f = new BufferedReader(new FileReader(fileName));
			String formatName=f.readLine();
			int c=this.altFormats.size();
			for (int i=0;i<c;i++)
			{
				if (this.altFormats.get(i).Name.equals(formatName))
				{
					actFormat=this.altFormats.get(i);
					break;
				}
			}
			
			if (actFormat==null)
			{
				f.close();
				return;	
			}
			
			while ((tmpString=f.readLine())!=null)
			{
				if (tmpString.startsWith("SUM"))
				{
					if (actSum!=null)
					{
						
						// salvo l'ultima condizione
						if (actSumCon!=null&&actSumRecord!=null)
						{
							if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
							actSumRecord.conRecords.add(actSumCon);
						}
						
						// salvo l'ultima record
						if (actSumRecord!=null)
						{
							if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
							actSum.sumRecords.add(actSumRecord);						
						}

						// salvo l'ultima somma
						if (actFormat.SumRecords==null) actFormat.SumRecords=new ArrayList<TSum>();
						actFormat.SumRecords.add(actSum);
						
						actSum=null;
						actSumRecord=null;
						actSumCon=null;
					}

					
					//splitto e cerco il record da sommare
					tmpSplit=tmpString.split("\t");
					
					tmpRecord=null;
					
					actOperator=-1;
					if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
					
					if (tmpSplit.length>2) try{
						actOperator=Integer.parseInt(tmpSplit[2]);
					}catch(Exception x){}
						
					if (tmpRecord!=null&&actOperator!=-1) actSum=new TSum(tmpRecord.Name,tmpRecord.recordIndex,actOperator);
				}
				
				if (tmpString.startsWith("REC"))
				{
					if (actSum!=null)
					{
						//salvo l'ultimo record
						if (actSumRecord!=null)
						{
							// salvo l'ultima condizione
							if (actSumCon!=null)
							{
								if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
								actSumRecord.conRecords.add(actSumCon);							
							}
							
							if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
							actSum.sumRecords.add(actSumRecord);
							
							actSumRecord=null;
							actSumCon=null;
						}
						
						//splitto
						tmpSplit=tmpString.split("\t");
						
						tmpRecord=null;
						if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
							
						if (tmpRecord!=null) actSumRecord=new TSumRecord(tmpRecord.recordIndex);			
					}
					
				}
				
				if (tmpString.startsWith("CON"))
				{
					if (actSumRecord!=null)
					{
						//salvo l'ultima condizione
						if (actSumCon!=null)
						{
							if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
							actSumRecord.conRecords.add(actSumCon);
							actSumCon=null;
						}
						//splitto record
						tmpSplit=tmpString.split("\t");
						
						tmpRecord=null;
						
						if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
					
						actOperator=-1;
						actBoolOperator=2;
						if (tmpSplit.length>2) try{
							actOperator=Integer.parseInt(tmpSplit[2]);
						}catch(Exception x){}
						
						if (tmpSplit.length>4) try{
							actBoolOperator=Integer.parseInt(tmpSplit[4]);
						}catch(Exception x){}
						
						if (tmpRecord!=null&&actOperator!=-1) actSumCon=new TSumCon(tmpRecord.recordIndex,actOperator,tmpSplit[3],actBoolOperator);						
					}
				}
			}
			
			//salvo l'eventuale l'ultima condizione
			if (actSumCon!=null&&actSumRecord!=null)
			{
				if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
				actSumRecord.conRecords.add(actSumCon);
			}
			
			//salvo l'ultima record
			if (actSumRecord!=null&&actSum!=null)
			{
				if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
				actSum.sumRecords.add(actSumRecord);						
			}

			//salvo l'ultima somma
			if (actSum!=null)
			{
				if (actFormat.SumRecords==null) actFormat.SumRecords=new ArrayList<TSum>();
				actFormat.SumRecords.add(actSum);
			}
			
			f.close();
					
		}catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (f!=null) f.close();
			}catch (Exception ex)
			{}
		}
		
	}
	
	private TRecord readTRecord(String recordString,TFormat actFormat)
	{
		TRecord res=null;
		int j=0;
		String tmpst=null;
		String[] tmpSplit=null;
		int[] tmpInt=null;
		
		tmpst=recordString.substring(0,recordString.indexOf('['));
		tmpst=recordString.substring(recordString.indexOf('(')+1,recordString.indexOf(')'));
		tmpst=recordString.substring(recordString.indexOf('[')+1,recordString.indexOf(']'));
		// drop the trailing tag type letter, if any
		if (tmpst.charAt(tmpst.length()-1)>'9') tmpst=tmpst.substring(0,tmpst.length()-1);
		tmpSplit=tmpst.split("\\.");
		tmpInt=new int[tmpSplit.length];
		for (j=0;j<tmpSplit.length;j++)
		{
			tmpInt[j]=Integer.parseInt(tmpSplit[j]);	
		}
		
		TRecord tmpRecord=null;
		boolean flagTags=true;
		
		j=actFormat.Records.size();
		for (int i=0;i<j;i++)
		{
			tmpRecord=actFormat.Records.get(i);
			if (tmpRecord.Tags.length!=tmpInt.length) continue; 
			flagTags=true;
			for (int k=0;k<tmpRecord.Tags.length;k++)
				if (tmpRecord.Tags[k]!=tmpInt[k]) {flagTags=false;break;};
			if (flagTags) {res=tmpRecord;break;}
		}
	
		return res;
	}

	public static void main(String[] args) {
        try {  
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());  
        } catch (Exception ex) { }    
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
            	CDRView viewer = new CDRView();
            	viewer.setVisible(true);
        	}
       	});
    }
	
	
	static class EventPump implements InvocationHandler {
	    Frame frame;

	    public EventPump(Frame f) {
	        this.frame = f;
	    }

	    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	        return frame.isShowing() ? Boolean.TRUE : Boolean.FALSE;
	    }

	    public void start() throws Exception {
	        Class conditionalClass = Class.forName("java.awt.Conditional");
	        Object proxy = Proxy.newProxyInstance(conditionalClass.getClassLoader(), 
	                                              new Class[]{conditionalClass},
	                                              this);
	        Class edtClass = Class.forName("java.awt.EventDispatchThread");
	        Method m = edtClass.getDeclaredMethod("pumpEvents", new Class[]{conditionalClass});
	        m.setAccessible(true);
	        m.invoke(Thread.currentThread(), new Object[]{proxy});
	    }

	}	

	
	public static void showAsModal(final Frame frame, final Frame owner) {
	        frame.addWindowListener(new WindowAdapter() {
	            public void windowOpened(WindowEvent e) {
	                owner.setEnabled(false);
	            }

	            public void windowClosing(WindowEvent e) {
	                owner.setEnabled(true);
	                frame.removeWindowListener(this);
	            }

	            public void windowClosed(WindowEvent e) {
	                owner.setEnabled(true);
	                frame.removeWindowListener(this);
	            }
	        });

	        owner.addWindowListener(new WindowAdapter() {
	            public void windowActivated(WindowEvent e) {
	                if (frame.isShowing()) {
	                    frame.setExtendedState(NORMAL);
	                    frame.toFront();
	                } else {
	                    owner.removeWindowListener(this);
	                }
	            }
	        });

	        frame.setVisible(true);
	        
	        try {
	        	new EventPump(frame).start();
	        } catch (Throwable t) {
	        	throw new RuntimeException(t);
	        }
	        
	        owner.toFront();
	    }
	

	boolean appRegistration()
	{
		boolean bReg=false;
		String licenseType="";
		
		// this build is fixed to the evaluation license
		if ("Evaluation License".equals("Single License")) licenseType="SINGLE";
		else if ("Evaluation License".equals("Site License")) licenseType="SITE";
		else if ("Evaluation License".equals("Evaluation License")) licenseType="EVALUATION";
		
		if (!licenseType.equals("EVALUATION")) //No-Evaluation version
		{
			RegistrationDialog regD=new RegistrationDialog(this,"Registration",licenseType);
			
			regD.setLocationRelativeTo(this);
			regD.show();
					
			bReg=regD.registred;
			
			regD.dispose();
			regD=null;
		}
		else
		{
			Connection cn=null;
						
			try {Class.forName(DATABASE_DRIVER[1]);} catch (ClassNotFoundException classnotfoundexception) { classnotfoundexception.printStackTrace();}  
			
			
		  	try
		  	{	  		
				cn=DriverManager.getConnection(System.getProperty("cdreditor.license.url", "jdbc:mysql://203.0.113.10:3306/example_db"),"DB_USER", "DB_PASSWORD");
				
				
			} catch (SQLException sqlexception) 
			{
				sqlexception.printStackTrace();
				showErrorMessage("Error when connecting to the database !",sqlexception);
				return bReg;
			} 
			
			String mac_addr=new VMID().toString().split(":")[0];
			
			DataResult dr=execSQLQuery(cn,"select license_date from cdreditor where identifier='"+mac_addr+"'"+" and license_type='EVALUATION'");
			
			if (dr!=null&&dr.rows!=null&&dr.rows.size()>0)
			{
				//La licenza esiste per quella macchina
				
				Date d=(Date)dr.rows.get(0)[0];
								
				Calendar C=Calendar.getInstance();
				C.setTime(d);
				C.add(Calendar.MONTH,1);
				
				if ((new Date()).getTime()<C.getTime().getTime()) bReg=true;
				
				APP_EXPIRATION=new SimpleDateFormat("yyyyMMdd").format(C.getTime().getTime());
								
				d=null;
				C=null;
			}
			else if (dr!=null&&dr.rows!=null&&dr.rows.size()==0)
			{
				execSQLCommand(cn,"insert into cdreditor(identifier,license_type) values('"+mac_addr+"','"+"EVALUATION"+"')");
								
				Calendar cal=Calendar.getInstance();
				
				cal.add(Calendar.MONTH, 1);
				APP_EXPIRATION=new SimpleDateFormat("yyyyMMdd").format(cal.getTime().getTime());
				
				cal=null;
				bReg=true;
			}
		
			try{cn.close();}catch(Exception x)
			{
			}
			cn=null;
			
		}
		
		return bReg;
	}


	
  
    
    class DataResult
    {
    	ArrayList<Object[]> rows=null;
    	String[] columns=null;
    	
    	public DataResult(String[] columns, ArrayList<Object[]> rows)
    	{
    		this.rows=rows;
    		this.columns=columns;
    	}
    }
    
    private DataResult execSQLQuery(Connection cn,String s)
    {
    	Statement st=null;
    	ResultSet rs=null;
    	ResultSetMetaData rsm=null;
    	
    	String[] columnNames=null;
    	ArrayList<Object[]> rows=new ArrayList<Object[]>();
    	Object[] r=null;
    	int col=0;
    	
    	DataResult dr=null;
    	
    	try
    	{
    		st=cn.createStatement();
    		rs=st.executeQuery(s);
    		rsm=rs.getMetaData();
    		col=rsm.getColumnCount();
    		
    		columnNames = new String[col];
    		
    		for(int i=0;i<col;i++) columnNames[i]=rsm.getColumnName(i+1);
    		
    		while (rs.next())
    		{
    			r=new Object[col];
    			for (int i=0;i<col;i++)
    			{
    				r[i]=rs.getObject(i+1);
    			}	
    			rows.add(r);
    			r=null;
    		}
    		
    		st.close();
    		
    		dr=new DataResult(columnNames,rows);
    	}catch (Exception e)
    	{
    		showErrorMessage("Error when selecting in the database !",e);
    	}
    	
    	st=null;
    	rs=null;
    	rsm=null;
    	columnNames=null;
    	rows=null;
    	r=null;
    	
    	return dr;
    	
    }
    
    private int execSQLCommand(Connection cn,String s)
    {
    	Statement st=null;
    	int ris=0;
    	
    	try
    	{    	
    		st=cn.createStatement();
    		
    		ris = st.executeUpdate(s);
    		
    		st.close();
    	}catch (Exception e)
    	{
    		showErrorMessage("Error when inserting/updating the database !",e);
    	}
    	
    	st=null;
    	return ris;
    }
	
	public class RegistrationDialog extends JDialog implements ActionListener
	{
		private JTextField tfdEmail = null;
		private JTextField tfdPassword = null;
		
		public boolean registred = false;
		
		private String strLicense = null;
		
		public RegistrationDialog(JFrame frame, String title, String license)
		{
			super(frame, title, true);
			
			strLicense = license;
			
			createComponents();
		}
		
		private void createComponents()
		{
			GridBagConstraints gridbagConstraints = null;
			JButton jButton = null, jButton2 = null;
			JLabel jLabel = null;
			JPanel jPanel = null;
			
			setSize(250, 120);
			getContentPane().setLayout(new GridBagLayout());
			gridbagConstraints = new GridBagConstraints();
			
			// setting gridbag constraints
			gridbagConstraints.insets = new Insets(5, 5, 5, 5);
			
			jLabel = new JLabel("Email ");
			addGBComponent(gridbagConstraints, getContentPane(), jLabel, 0, 0, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.EAST);
			
			tfdEmail = new JTextField();
			addGBComponent(gridbagConstraints, getContentPane(), tfdEmail, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			
			jLabel = new JLabel("Password ");
			addGBComponent(gridbagConstraints, getContentPane(), jLabel, 0, 1, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.EAST);
			
			tfdPassword = new JTextField();
			addGBComponent(gridbagConstraints, getContentPane(), tfdPassword, 1, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			gridbagConstraints.insets = new Insets(0, 5, 0, 0);
			
			jButton = new JButton("Register");
			addGBComponent(gridbagConstraints, jPanel, jButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			jButton.setActionCommand("REGISTER");
			jButton.setMnemonic('r');
			jButton.addActionListener(this);

			jButton2 = new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
			addGBComponent(gridbagConstraints, jPanel, jButton2, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			jButton2.setActionCommand("CANCEL");
			jButton2.setMnemonic('c');
			jButton2.addActionListener(this);
			
			getRootPane().setDefaultButton(jButton);
			
			addGBComponent(gridbagConstraints, getContentPane(), jPanel, 0, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getActionCommand() == "REGISTER")
			{
				if (tfdEmail.getText().length() > 0 && tfdPassword.getText().length() > 0)
				{
					registration();
					
					this.hide();
				}
				else
				{
					JOptionPane.showMessageDialog(CDRView.this, "You must fill your registration email and password !", "Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
			else
				this.hide();
		}
		
		private void registration()
		{
			Connection conn = null;
			DataResult result = null;
			BigInteger id = null;
			String osname = System.getProperty("os.name").toUpperCase().split("\\s")[0];
			
			try
			{
				Class.forName(DATABASE_DRIVER[1]);
			}
			catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			}
			
			try
			{
				conn = DriverManager.getConnection("jdbc:mysql://203.0.113.10:3306/registration_db", "DB_USER", "DB_PASSWORD");
			}
			catch (SQLException se)
			{
				se.printStackTrace();
				
				showErrorMessage("Error when connecting to the database !", se);
				
				return;
			}
			
			// check registration
			result = execSQLQuery(conn, "select recid from cdreditor where license_email='" + escapeSql(tfdEmail.getText()) + "' and license_password='" + escapeSql(tfdPassword.getText()) + "' and license_os='" + escapeSql(osname) + "' and license_type='" + escapeSql(strLicense) + "'");
			if (result != null && result.rows != null && result.rows.size() > 0)
			{
				id = (BigInteger) result.rows.get(0)[0];
				
				String identifier = new VMID().toString().split(":")[0];
				
				execSQLCommand(conn, "update cdreditor set identifier='" + escapeSql(identifier) + "' where recid=" + id.toString());
				
				try
				{
					identifier = encodePassword(identifier);
					
					BufferedWriter bos = new BufferedWriter(new FileWriter(cfgDir + File.separator + "registration.txt"));
					
					bos.write(tfdEmail.getText());
					bos.newLine();
					bos.write(identifier);
					bos.newLine();
					bos.flush();
					
					bos.close();
	
					registred = true;
					
					APP_REGISTRATION = tfdEmail.getText();
				}
				catch (Exception e)
				{
					showErrorMessage("Error when writnig file: '" + cfgDir + File.separator + "registration.txt" + "' !", e);
				}
			}

			try
			{
				conn.close();
			}
			catch (Exception e)
			{
			}
		}
		
		// escapes a value for use inside a single-quoted SQL literal
		private String escapeSql(String value)
		{
			if (value == null)
				return null;
			
			return value.replace("\\", "\\\\").replace("'", "''");
		}
	}
	
	
	private static String encodePassword(String password)
	{
		MessageDigest md = null;
		byte[] dbytes = null;

		try
		{
			md = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException e)
		{
		}

		try
		{
			md.update(password.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}

		dbytes = md.digest();

		return encodeBase64(dbytes);
	}

	private static String encodeBase64(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}
}
