/*
 * Modal dialog that connects to an FTP server with Apache Commons Net, lets the user browse remote
 * directories in a sortable table, and adds chosen files to the owning CDRView's file table.
 * Picking a saved account fills the server, user, password and port fields. Connect logs in,
 * changes to the typed path if there is one, and lists it. Double-click or Enter on a directory
 * row, or Enter in the path field, changes directory and lists it again. Add turns each selected
 * file row into a full remote path and registers it with the main view, together with its
 * connection details. One shared FTPClient serves all of these actions and is logged out on close,
 * on Cancel, or after Add when the checkbox is set.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.net.ftp.FTPFile;

class FtpDialog extends JDialog implements ActionListener, MouseListener, KeyListener, ItemListener {
    private JTextField tfdServer = null;
    private JTextField tfdUsername = null;
    private JPasswordField tfdPassword = null;
    private JCheckBox cbxCAT = null;
    /**
     * Holds the remote working directory as the server reports it after each listing. Its text is
     * also where Enter jumps to, and the prefix OpenFiles puts before each file name.
     */
    private JTextField tfdPath = null;
    private JTable tabFile = null;
    /**
     * Folder icon. A non-null icon in column 0 marks a row as a directory, which ItemActivated and
     * OpenFiles both test.
     */
    private ImageIcon iinPath = null;
    /**
     * The single FTP session that connect, browse and add all share. It is created at the end of
     * CreateComponents.
     */
    private org.apache.commons.net.ftp.FTPClient ftp = null;
    private FtpTableModel tmlFtp = null;
    /**
     * Saved accounts passed in by the caller. connectToServer writes the typed password into any
     * entry whose server and user match the fields.
     */
    public CDRView.TFtpConnection[] ftpAccount = null;
    private JComboBox cbxAccount = null;
    private JSpinner sprPort = null;
    /**
     * Owning view that supplies icons, error reporting, the destination file table and the
     * remote-details map.
     */
    private CDRView main = null;

    /**
     * Shows column 2 as locale-formatted text. The value is cast to Date, so every cell in that
     * column must hold one, as listFiles puts there.
     */
    public class FileCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            return super.getTableCellRendererComponent(table, ((Date) value).toLocaleString(), isSelected, hasFocus, row, col);
        }
    }

    /**
     * Each row is an Object[4] holding the folder icon or null, the name, a Date and a size. The
     * JTable reaches this model only through a TableSorter.
     */
    private class FtpTableModel extends AbstractTableModel {
        private String[] colNames;
        private Vector rows;

        private FtpTableModel() {
            this.colNames = new String[]{"", "Name", "Date", "Size"};
            this.rows = new Vector();
        }

        /**
         * Appends the row and signals one insertion at the new last index, e.g. index 0 when the
         * model was empty.
         */
        public void addRow(Object[] row) {
            this.rows.addElement(row);
            fireTableRowsInserted(this.rows.size() - 1, this.rows.size() - 1);
        }

        public void removeRow(int row) {
            this.rows.removeElementAt(row);
            fireTableRowsDeleted(row, row);
        }

        public int getColumnCount() {
            return this.colNames.length;
        }

        public int getRowCount() {
            return this.rows.size();
        }

        @Override
        public String getColumnName(int column) {
            return this.colNames[column];
        }

        /**
         * Returns null for out-of-range cells instead of throwing. getColumnClass relies on this
         * when the table has no rows.
         */
        public Object getValueAt(int row, int col) {
            if (col > 3 || row >= this.rows.size()) {
                return null;
            }
            return ((Object[]) this.rows.get(row))[col];
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (col <= 3 && row < this.rows.size()) {
                ((Object[]) this.rows.get(row))[col] = value;
                fireTableCellUpdated(row, col);
            }
        }

        /**
         * Column 0 reports ImageIcon's class so that JTable draws it as an icon. Other columns
         * take the class of the value in row 0, with a fallback when that cell is null or there
         * are no rows.
         */
        @Override
        public Class getColumnClass(int col) {
            if (col == 0) {
                return FtpDialog.this.iinPath.getClass();
            }
            if (getValueAt(0, col) == null) {
                return Object.class.getClass();
            }
            return getValueAt(0, col).getClass();
        }
    }

    public FtpDialog(JFrame parent, String title, CDRView.TFtpConnection[] ftpAccount, CDRView main) {
        super(parent, title, true);
        this.main = main;
        this.ftpAccount = ftpAccount;
        CreateComponents();
    }

    /**
     * Sets every position, span, weight, fill and anchor field on the shared constraints before
     * each add, so nothing carries over from the previous call. Fill uses GridBagConstraints codes
     * (0 none, 1 both, 2 horizontal) and anchor uses 10 center, 13 east and 17 west.
     */
    private void addGBC(GridBagConstraints gbc, Container cont, Component obj, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor) {
        GridBagConstraints gridBagConstraints = gbc;
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.gridheight = gridheight;
        gridBagConstraints.weightx = weightx;
        gridBagConstraints.weighty = weighty;
        gridBagConstraints.fill = fill;
        gridBagConstraints.anchor = anchor;
        cont.add(obj, gbc);
    }

    /**
     * Lays out a five-column grid. Rows 0 to 2 hold account, server, user, password, port, path
     * and Connect. Row 3 holds the file table, spanning all columns and taking all extra space.
     * Row 4 holds the checkbox, Add and Cancel.
     */
    private void CreateComponents() {
        setSize(540, 400);
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Loaded before the table model is built, because getColumnClass reads it for column 0.
        this.iinPath = this.main.getIcon("folder-remote.png");
        addGBC(gbc, getContentPane(), new JLabel("Account:"), 0, 0, 1, 1, 0.0d, 0.0d, 0, 13);
        addGBC(gbc, getContentPane(), new JLabel("Server: "), 2, 0, 1, 1, 0.0d, 0.0d, 0, 13);
        this.tfdServer = new JTextField();
        addGBC(gbc, getContentPane(), this.tfdServer, 3, 0, 2, 1, 0.0d, 0.0d, 2, 10);
        addGBC(gbc, getContentPane(), new JLabel("Username: "), 0, 1, 1, 1, 0.0d, 0.0d, 0, 13);
        this.tfdUsername = new JTextField();
        addGBC(gbc, getContentPane(), this.tfdUsername, 1, 1, 1, 1, 0.5d, 0.0d, 2, 10);
        addGBC(gbc, getContentPane(), new JLabel(" Password: "), 2, 1, 1, 1, 0.0d, 0.0d, 0, 13);
        this.tfdPassword = new JPasswordField();
        addGBC(gbc, getContentPane(), this.tfdPassword, 3, 1, 2, 1, 0.0d, 0.0d, 2, 10);
        addGBC(gbc, getContentPane(), new JLabel("Port:"), 2, 2, 1, 1, 0.0d, 0.0d, 0, 13);
        // The port defaults to 21 and is limited to 0 through 65535 in steps of 1.
        this.sprPort = new JSpinner(new SpinnerNumberModel(21, 0, 65535, 1));
        addGBC(gbc, getContentPane(), this.sprPort, 3, 2, 1, 1, 0.0d, 0.0d, 2, 10);
        // When accounts exist, the combo preselects the first name and its details are copied into
        // the fields right away. The item listener is attached only afterwards, so this first fill
        // does not pass through itemStateChanged.
        if (this.ftpAccount != null) {
            int n = this.ftpAccount.length;
            String[] data = new String[n];
            for (int i = 0; i < n; i++) {
                data[i] = this.ftpAccount[i].Name;
            }
            this.cbxAccount = new JComboBox(data);
            ChangeConnection((String) this.cbxAccount.getSelectedItem());
        } else {
            this.cbxAccount = new JComboBox();
        }
        this.cbxAccount.addItemListener(this);
        addGBC(gbc, getContentPane(), this.cbxAccount, 1, 0, 1, 1, 0.5d, 0.0d, 2, 10);
        JButton btnConnect = new JButton("Connect", this.main.getIcon("connect.png"));
        btnConnect.setActionCommand("CONNECT");
        btnConnect.addActionListener(this);
        btnConnect.setMnemonic('c');
        addGBC(gbc, getContentPane(), btnConnect, 4, 2, 1, 1, 0.0d, 0.0d, 0, 13);
        addGBC(gbc, getContentPane(), new JLabel("Path:"), 0, 2, 1, 1, 0.0d, 0.0d, 0, 13);
        this.tfdPath = new JTextField();
        this.tfdPath.setActionCommand("ENTER");
        this.tfdPath.addActionListener(this);
        addGBC(gbc, getContentPane(), this.tfdPath, 1, 2, 1, 1, 0.0d, 0.0d, 2, 10);
        // Makes Connect the button that Enter presses in the dialog's text fields. The exception
        // is the path field, which has its own ENTER action.
        getRootPane().setDefaultButton(btnConnect);
        this.tmlFtp = new FtpTableModel();
        // The JTable shows the sorter, so selected row indices are view indices. Rows are
        // therefore read through the table or the sorter, never by index from tmlFtp.
        TableSorter tabHelper = new TableSorter(this.tmlFtp);
        this.tabFile = new JTable(tabHelper);
        tabHelper.setTableHeader(this.tabFile.getTableHeader());
        this.tabFile.getTableHeader().setReorderingAllowed(false);
        this.tabFile.setShowHorizontalLines(false);
        this.tabFile.setRowSelectionAllowed(true);
        this.tabFile.setShowGrid(true);
        this.tabFile.getColumnModel().getColumn(2).setCellRenderer(new FileCellRenderer());
        this.tabFile.getColumnModel().getColumn(0).setPreferredWidth(25);
        this.tabFile.getColumnModel().getColumn(0).setMaxWidth(25);
        this.tabFile.getColumnModel().getColumn(1).setPreferredWidth(240);
        this.tabFile.getColumnModel().getColumn(2).setPreferredWidth(160);
        this.tabFile.getColumnModel().getColumn(3).setPreferredWidth(80);
        this.tabFile.addMouseListener(this);
        this.tabFile.addKeyListener(this);
        JScrollPane scrollPane = new JScrollPane(this.tabFile);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        addGBC(gbc, getContentPane(), scrollPane, 0, 3, 5, 1, 1.0d, 1.0d, 1, 10);
        this.cbxCAT = new JCheckBox("Close dialog after add", true);
        addGBC(gbc, getContentPane(), this.cbxCAT, 0, 4, 2, 1, 0.0d, 0.0d, 0, 17);
        JButton btnOk = new JButton("Add", this.main.getIcon("list-add.png"));
        btnOk.setActionCommand("OPEN");
        btnOk.addActionListener(this);
        btnOk.setMnemonic('a');
        addGBC(gbc, getContentPane(), btnOk, 3, 4, 1, 1, 0.0d, 0.0d, 0, 13);
        JButton btnCancel = new JButton("Cancel", this.main.getIcon("dialog-cancel.png"));
        btnCancel.setActionCommand("CANCEL");
        btnCancel.addActionListener(this);
        addGBC(gbc, getContentPane(), btnCancel, 4, 4, 1, 1, 0.0d, 0.0d, 0, 13);
        // Closing the window logs out, disconnects and drops the client if a session is open. Any
        // I/O error is only printed.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                try {
                    if (FtpDialog.this.ftp != null && FtpDialog.this.ftp.isConnected()) {
                        FtpDialog.this.ftp.logout();
                        FtpDialog.this.ftp.disconnect();
                        FtpDialog.this.ftp = null;
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.ftp = new org.apache.commons.net.ftp.FTPClient();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand() == "CONNECT") {
            connectToServer();
        }
        if (e.getActionCommand() == "OPEN") {
            OpenFiles();
        }
        if (e.getActionCommand() == "ENTER") {
            ChangeDir();
        }
        // Cancel runs the same logout as closing the window, then hides the dialog.
        if (e.getActionCommand() == "CANCEL") {
            processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            hide();
        }
    }

    /**
     * JComboBox fires a deselect event for the old item and then a select event for the new one.
     * ChangeConnection therefore runs twice, and the new account's values are the ones that
     * remain.
     */
    public void itemStateChanged(ItemEvent e) {
        ChangeConnection((String) e.getItem());
    }

    /**
     * Copies the first account whose Name matches into the fields and moves focus to the password.
     * An unknown name leaves everything unchanged.
     */
    private void ChangeConnection(String name) {
        int i = 0;
        while (i < this.ftpAccount.length) {
            if (name.equals(this.ftpAccount[i].Name)) {
                this.tfdServer.setText(this.ftpAccount[i].Server);
                this.tfdUsername.setText(this.ftpAccount[i].Username);
                this.tfdPassword.setText(this.ftpAccount[i].Password);
                this.sprPort.setValue(this.ftpAccount[i].Port);
                this.tfdPassword.grabFocus();
                return;
            }
            i++;
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * A double-click anywhere on the table acts on the selected row.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ItemActivated();
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Key code 10 is Enter, so the keyboard follows a directory row just as a double-click does.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == 10) {
            ItemActivated();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Only rows with a folder icon are followed, including "..", which moves to the parent. File
     * rows are ignored here and are added through OpenFiles. The path field is refreshed from the
     * server's own report of the directory before the listing is reloaded.
     */
    private void ItemActivated() {
        int selrow = this.tabFile.getSelectedRow();
        if (selrow < 0) {
            return;
        }
        if (this.tabFile.getValueAt(selrow, 0) != null) {
            String item = (String) this.tabFile.getValueAt(selrow, 1);
            try {
                this.ftp.changeWorkingDirectory(item);
                this.tfdPath.setText(this.ftp.printWorkingDirectory());
                listFiles();
            } catch (IOException e) {
                e.printStackTrace();
                this.main.showErrorMessage(e.toString(), e);
            }
        }
    }

    /**
     * Ends any current session, then connects with the values in the fields, logs in, optionally
     * changes directory and lists the result. Any failure is reported through the main view.
     */
    private void connectToServer() {
        try {
            if (this.ftp != null && this.ftp.isConnected()) {
                this.ftp.logout();
                this.ftp.disconnect();
            }
            // Every account whose Server and Username equal the typed values gets the typed
            // password. Because the array belongs to the caller, the caller sees the change.
            if (this.ftpAccount != null) {
                int n = this.ftpAccount.length;
                for (int i = 0; i < n; i++) {
                    if (this.ftpAccount[i].Server.equals(this.tfdServer.getText())) {
                        if (this.ftpAccount[i].Username.equals(this.tfdUsername.getText())) {
                            this.ftpAccount[i].Password = this.tfdPassword.getText();
                        }
                    }
                }
            }
            // The spinner model was built with int bounds, so its value is an Integer.
            this.ftp.connect(this.tfdServer.getText(), ((Integer) this.sprPort.getValue()).intValue());
            if (this.ftp.login(this.tfdUsername.getText(), this.tfdPassword.getText())) {
                // An empty path keeps the directory the server starts the login in.
                if (!this.tfdPath.getText().equals("")) {
                    this.ftp.changeWorkingDirectory(this.tfdPath.getText());
                }
                this.tfdPath.setText(this.ftp.printWorkingDirectory());
                listFiles();
                return;
            }
            // Reached only when login returns false. Message type 0 is JOptionPane's error style.
            JOptionPane.showMessageDialog(this, "Auth failed !", "Error", 0);
        } catch (Exception e) {
            e.printStackTrace();
            this.main.showErrorMessage(e.toString(), e);
        }
    }

    /**
     * Clears the model one row at a time, then adds a ".." row and one row for each entry in the
     * current directory. Finally it sets sort states on the sorter for columns 0 and 1. The wait
     * cursor (3) shows during the reload. The default cursor (0) is restored even when listing
     * fails, because the catch does not return.
     */
    private void listFiles() {
        Object icoFile = null;
        TableSorter tabHelper = (TableSorter) this.tabFile.getModel();
        setCursor(Cursor.getPredefinedCursor(3));
        while (this.tmlFtp.getRowCount() > 0) {
            this.tmlFtp.removeRow(0);
        }
        try {
            ImageIcon icon;
            FTPFile[] files = this.ftp.listFiles();
            // The ".." row carries the folder icon so that activating it goes up a level. It shows
            // the current time and an Integer 0 as its size, while real entries store a Long.
            this.tmlFtp.addRow(new Object[]{this.iinPath, "..", new Date(), Integer.valueOf(0)});
            for (int i = 0; i < files.length; i++) {
                // Only directories get the icon. A null in column 0 is what makes a row count as a
                // file in OpenFiles.
                if (files[i].isDirectory()) {
                    icon = this.iinPath;
                } else {
                    icon = null;
                }
                Object[] objArr = new Object[4];
                objArr[0] = icon;
                objArr[1] = files[i].getName();
                objArr[2] = files[i].getTimestamp().getTime();
                objArr[3] = Long.valueOf(files[i].getSize());
                this.tmlFtp.addRow(objArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.main.showErrorMessage(e.toString(), e);
        }
        tabHelper.setSortingStatus(0, -1);
        tabHelper.setSortingStatus(1, 1);
        setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * For each selected file row (directory rows are skipped), builds a full path, adds it to the
     * main file table unless it is already there, and records how to reach it in the main view's
     * remote map.
     */
    private void OpenFiles() {
        String server = this.tfdServer.getText();
        String username = this.tfdUsername.getText();
        String password = this.tfdPassword.getText();
        String separator = "/";
        ImageIcon icoFile = this.main.getIcon("ftp.png");
        // A path field with no "/" is joined with a backslash instead. Examples: "/pub" plus
        // "a.cdr" gives "/pub/a.cdr", "/" plus "a.cdr" gives "/a.cdr", and "C:\data" plus "a.cdr"
        // gives "C:\data\a.cdr".
        if (this.tfdPath.getText().indexOf("/") == -1) {
            separator = "\\";
        }
        int[] rows = this.tabFile.getSelectedRows();
        int rowcount = rows.length;
        AbstractTableModel tabModel = (AbstractTableModel) this.tabFile.getModel();
        CDRView.TFileTableModel tmlFile = this.main.getFileTableModel();
        Hashtable remote = this.main.getRemoteValues();
        // n counts only the rows present before this call, so files added in this loop are not
        // checked against each other.
        int n = tmlFile.getRowCount();
        Object val = null;
        for (int r = 0; r < rowcount; r++) {
            if (tabModel.getValueAt(rows[r], 0) == null) {
                boolean rexists = false;
                String path = new StringBuilder(String.valueOf(this.tfdPath.getText())).append(this.tfdPath.getText().endsWith(separator) ? "" : separator).append((String) tabModel.getValueAt(rows[r], 1)).toString();
                // A row with the same path counts as a duplicate when its column 0 is null. It
                // also counts when column 0 is set and the remote map records the same server for
                // that path. The same path from a different server is added again.
                for (int i = 0; i < n; i++) {
                    if (path.equals(tmlFile.getValueAt(i, 1))) {
                        if (tmlFile.getValueAt(i, 0) != null) {
                            if (remote.containsKey(path) && ((String[]) remote.get(path))[0].equals(server)) {
                                rexists = true;
                            }
                        } else {
                            rexists = true;
                        }
                    }
                }
                if (!rexists) {
                    Object[] objArr = new Object[4];
                    objArr[0] = icoFile;
                    objArr[1] = path;
                    objArr[2] = (Date) tabModel.getValueAt(rows[r], 2);
                    objArr[3] = (Long) tabModel.getValueAt(rows[r], 3);
                    tmlFile.addRow(objArr);
                    // Stores the server, user, password, the literal "FTP" and the port as text,
                    // under the same path string used as the file table's name.
                    remote.put(path, new String[]{server, username, password, "FTP", Integer.toString(((Integer) this.sprPort.getValue()).intValue())});
                }
            }
        }
        // With the checkbox set, the session ends and the dialog hides. Otherwise the dialog stays
        // open and connected for further adds.
        if (this.cbxCAT.isSelected()) {
            try {
                if (this.ftp != null && this.ftp.isConnected()) {
                    this.ftp.logout();
                    this.ftp.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            hide();
        }
    }

    /**
     * Enter in the path field changes to the typed directory and then rewrites the field with the
     * server's working directory. Nothing happens when there is no connection.
     */
    private void ChangeDir() {
        String item = this.tfdPath.getText();
        if (this.ftp != null && this.ftp.isConnected()) {
            try {
                this.ftp.changeWorkingDirectory(item);
                this.tfdPath.setText(this.ftp.printWorkingDirectory());
                listFiles();
            } catch (IOException e) {
                e.printStackTrace();
                this.main.showErrorMessage(e.toString(), e);
            }
        }
    }
}
