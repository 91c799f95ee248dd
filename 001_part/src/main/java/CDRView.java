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
}
