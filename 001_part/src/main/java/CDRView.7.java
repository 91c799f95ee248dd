import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener,
    TreeSelectionListener, KeyListener {
    private int VIEW_RECORD_COUNT = 3000;

    //decoding parameters
    private int findRec = 0;
    private long allRec = 0;
    private String tempDir = null;
    private TFormat activeFormat = null;
    private EncodingThread etdCDR = null;
    private boolean stopDecoding = false;
    private boolean stopEncoding = false;

    private Hashtable hteRemote = new Hashtable();
    private TStatusBar sbrCDR = null;

    private JTabbedPane pteCDR = null;
    private JTable tabFile = null;
    private JList lstFiles = null;
    private DefaultMutableTreeNode tneRoot = null;
    private JScrollPane speCDR = null;
    private Action actSave = null;
    private Action actSaveas = null;
    private Action actSaveasbinary = null;
    private Action actExport = null;
    private Action actAdd = null;
    private Action actAddsub = null;
    private Action actEdit = null;
    private Action actDelete = null;
    private Action actFind = null;
    private Action actReplace = null;
    private Action actCDR = null;
    private Action actPrev = null;
    private Action actNext = null;
    private Action actFirst = null;
    private Action actLast = null;
    private Action actGoto = null;
    private Action actSumRun = null;

    private ArrayList altRecords = new ArrayList();
    private JSch jsch = new JSch();
    public static String sftpPassword = null;

    private int viewIndex = 0;
    private int viewReplaceMax = 0;
    private int viewReplaceIndex = 0;
    private long fileRecordIndex = 0;
    private boolean replaceMod = false;
    private int decodedFileCount = 0;
    private ArrayList<Integer> altViewRecCount = new ArrayList<>();
    private ArrayList<Integer> altFilePos = new ArrayList<>();

    class TParameter {
        int Zip, From, To;
        boolean Deleting;
        TRecord[] Records;

        public TParameter(int ZipFlag, int IdFrom, int IdTo, boolean bDeleting) {
            Zip = ZipFlag;
            From = IdFrom;
            To = IdTo;
            Deleting = bDeleting;
        }
    }

    class TFind {
        boolean Left = false;
        boolean Right = false;
        TSearch Search = null;
        String Value = null;
        int Operator = 0;
        int BoolOperator = 0;

        TFind(boolean bLeft, boolean bRight, TSearch search, String value, int op, int boolOp) {
            Left = bLeft;
            Right = bRight;
            Search = search;
            Value = value;
            Operator = op;
            BoolOperator = boolOp;
        }
    }

    public static class MyUserInfo implements UserInfo, UIKeyboardInteractive {
        public String getPassword() {
            return passwd;
        }

        public boolean promptYesNo(String str) {
            return true;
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

    private int viewPos = 0,
        viewMax = 0;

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

}
