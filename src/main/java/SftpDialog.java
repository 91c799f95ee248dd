/*
 * A modal dialog that connects to an SFTP server through JSch, lets the user browse remote
 * directories in a sortable table, and adds the selected remote files to the main window's file
 * table. An account chosen in the combo box fills the server, user, password and port fields.
 * connectToServer opens the session and channel. listFiles then fills the table, and ChangeDir and
 * ItemActivated move through directories on that open channel. OpenFiles writes each new path into
 * the main window's table model and records the connection details under that path in its
 * remote-values hashtable. closeConnection tears down the session, channel and sftpChannel fields
 * that connectToServer sets.
 */
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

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
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Also acts as its own listener: button and path-field actions, double-click and Enter on the
 * table, and account selection changes.
 */
class SftpDialog extends JDialog implements ActionListener, MouseListener,
                                            KeyListener, ItemListener
{
    private JTextField                  tfdServer = null, tfdUsername = null, tfdPath = null;
    private JPasswordField              tfdPassword = null;
    private JCheckBox                   cbxCAT = null;
    private JTable                      tabFile = null;
    private ImageIcon                   iinPath = null;
    /**
     * A single JSch instance creates every session this dialog opens.
     */
    private JSch                        jsch = new JSch();
    /**
     * Non-null only while connected; closeConnection and the failure paths of connectToServer
     * reset it to null, and ChangeDir treats null as "not connected".
     */
    private Session                     sftpSession = null;
    private Channel                     sChannel = null;
    private ChannelSftp                 sftpChannel = null;
    private SftpTableModel              tmlSftp = null;
    /**
     * The main window's account array is shared, not copied, so the passwords that connectToServer
     * writes into it are visible to the caller.
     */
    public CDRView.TSftpConnection[]    sftpAccount = null;
    private JComboBox                   cbxAccount = null;
    /**
     * Static so that the static MyUserInfo class can read the password when it is constructed;
     * connectToServer sets it before creating MyUserInfo.
     */
    public static String                sftpPassword = "";
    private CDRView                     main = null;
    private JSpinner                    sprPort = null;

    public SftpDialog(JFrame frame, String title, CDRView.TSftpConnection[] Accounts, CDRView MainForm)
    {
        super(frame, title, true);

        main = MainForm;
        sftpAccount = Accounts;

        CreateComponents();
    }

    /**
     * Reuses one GridBagConstraints object for every cell; all eight layout fields are overwritten
     * on each call, so no setting carries over from the previous component.
     */
    private void addGBC(GridBagConstraints constraints, Container container,
                        Component component, int gridx, int gridy, int gridwidth,
                        int gridheight, double weightx, double weighty, int fill,
                        int anchor)
    {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.fill = fill;
        constraints.anchor = anchor;
        container.add(component, constraints);
    }

    /**
     * Builds a five-column grid: rows 0 to 2 hold the account, server, user, password, path and
     * port inputs; row 3 holds the file table; row 4 holds the close-after-add option and the Add
     * and Cancel buttons.
     */
    private void CreateComponents()
    {
        JLabel                  jlbtmp;
        GridBagConstraints      constraints = new GridBagConstraints();
        FileCellRenderer        cell_render = new FileCellRenderer();
        JButton                 btnOK, btnCancel, btnConnect;

        setSize(540, 400);
        getContentPane().setLayout(new GridBagLayout());

        // Kept as a field because the same icon marks directory rows in listFiles, and because
        // getColumnClass uses its class for column 0.
        iinPath = main.getIcon("folder-remote.png");

        jlbtmp = new JLabel("Account:");
        addGBC(constraints, getContentPane(), jlbtmp, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        jlbtmp = new JLabel("Server: ");
        addGBC(constraints, getContentPane(), jlbtmp, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        tfdServer = new JTextField();
        addGBC(constraints, getContentPane(), tfdServer, 3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        jlbtmp = new JLabel("Username: ");
        addGBC(constraints, getContentPane(), jlbtmp, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        tfdUsername = new JTextField();
        addGBC(constraints, getContentPane(), tfdUsername, 1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        jlbtmp = new JLabel(" Password: ");
        addGBC(constraints, getContentPane(), jlbtmp, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        tfdPassword = new JPasswordField();
        addGBC(constraints, getContentPane(), tfdPassword, 3, 1, 2, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        jlbtmp = new JLabel("Port:");
        addGBC(constraints, getContentPane(), jlbtmp, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        // The port spinner starts at 22, accepts 0 to 65535 and steps by 1.
        sprPort = new JSpinner(new SpinnerNumberModel(22, 0, 65535, 1));
        addGBC(constraints, getContentPane(), sprPort, 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        // The server, user, password and port fields must already exist here, because
        // ChangeConnection writes into them to show the first account.
        if (sftpAccount != null)
        {
            String[] as = new String[sftpAccount.length];

            for (int i = 0; i < as.length; i++)
                as[i] = sftpAccount[i].Name;
            cbxAccount = new JComboBox(as);

            ChangeConnection((String)cbxAccount.getSelectedItem());
        }
        else
        {
            cbxAccount = new JComboBox();
        }
        // The listener is added only after the initial fill, so building the combo box does not
        // trigger ChangeConnection a second time.
        cbxAccount.addItemListener(this);

        addGBC(constraints, getContentPane(), cbxAccount, 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        btnConnect = new JButton("Connect", main.getIcon("connect.png"));
        btnConnect.setActionCommand("CONNECT");
        btnConnect.addActionListener(this);
        btnConnect.setMnemonic('c');

        addGBC(constraints, getContentPane(), btnConnect, 4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        jlbtmp = new JLabel("Path:");
        addGBC(constraints, getContentPane(), jlbtmp, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        tfdPath = new JTextField();
        tfdPath.setActionCommand("ENTER");
        tfdPath.addActionListener(this);
        addGBC(constraints, getContentPane(), tfdPath, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        // Enter in a field that does not consume it presses Connect; the path field has its own
        // action listener, so Enter there runs ChangeDir instead.
        getRootPane().setDefaultButton(btnConnect);

        tmlSftp = new SftpTableModel();
        // The JTable sees the sorter, not tmlSftp, so the row indices it reports are view indices
        // and have to be read back through tabFile or its model.
        TableSorter tms = new TableSorter(tmlSftp);
        tabFile = new JTable(tms);
        tms.setTableHeader(tabFile.getTableHeader());
        tabFile.getTableHeader().setReorderingAllowed(false);

        tabFile.setShowHorizontalLines(false);
        tabFile.setRowSelectionAllowed(true);
        tabFile.setShowGrid(true);

        // Only the Date column gets the custom renderer; column 0 is narrowed to 25 pixels because
        // it only shows the directory icon.
        tabFile.getColumnModel().getColumn(2).setCellRenderer(cell_render);
        tabFile.getColumnModel().getColumn(0).setPreferredWidth(25);
        tabFile.getColumnModel().getColumn(0).setMaxWidth(25);
        tabFile.getColumnModel().getColumn(1).setPreferredWidth(240);
        tabFile.getColumnModel().getColumn(2).setPreferredWidth(160);
        tabFile.getColumnModel().getColumn(3).setPreferredWidth(80);

        tabFile.addMouseListener(this);
        tabFile.addKeyListener(this);

        JScrollPane scrollPane = new JScrollPane(tabFile);
        scrollPane.setBorder((BevelBorder)BorderFactory.createLoweredBevelBorder());

        // Row 3 is the only cell with weight 1.0 in both directions, so the table absorbs all
        // extra space when the dialog is resized.
        addGBC(constraints, getContentPane(), scrollPane, 0, 3, 5, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

        cbxCAT = new JCheckBox("Close dialog after add", true);
        addGBC(constraints, getContentPane(), cbxCAT, 0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);

        btnOK = new JButton("Add", main.getIcon("list-add.png"));
        btnOK.setActionCommand("OPEN");
        btnOK.addActionListener(this);
        btnOK.setMnemonic('a');
        addGBC(constraints, getContentPane(), btnOK, 3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        btnCancel = new JButton("Cancel", main.getIcon("dialog-cancel.png"));
        btnCancel.setActionCommand("CANCEL");
        btnCancel.addActionListener(this);
        addGBC(constraints, getContentPane(), btnCancel, 4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

        // Closing the window with the frame control ends any open SFTP session; Cancel only hides
        // the dialog.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                try { closeConnection(); } catch (Exception ee) { ee.printStackTrace(); }
            }
        });
    }

    /**
     * Expects every value in its column to be a java.util.Date, which listFiles guarantees for
     * column 2, and shows it as a locale-formatted string.
     */
    public class FileCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col)
        {
            return super.getTableCellRendererComponent(table,
                ((Date) value).toLocaleString(), isSelected, hasFocus,
                row, col);
        }
    }

    /**
     * Backing store for the file list: each row is an Object[4] of icon (directory) or null
     * (file), name, Date and size.
     */
    private class SftpTableModel extends AbstractTableModel
    {
        private String[]    colNames = {"", "Name", "Date", "Size"};
        private Vector      rows = new Vector();

        public void addRow(Object[] values)
        {
            rows.addElement(values);
            // Rows are always appended, so the inserted range is just the last index.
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

        /**
         * Column indices above 3 and row indices past the end return null instead of throwing.
         */
        public Object getValueAt(int row, int col)
        {
            if ((col <= 3) && (row < rows.size()))
                return ((Object[])rows.get(row))[col];

            return null;
        }

        public void setValueAt(Object value, int row, int col)
        {
            if ((col <= 3) && (row < rows.size()))
            {
                ((Object[])rows.get(row))[col] = value;
                fireTableCellUpdated(row, col);
            }
        }

        /**
         * Column 0 reports the ImageIcon class so JTable draws the icon. The other columns take
         * their class from model row 0, which after listFiles is always the ".." entry.
         */
        public Class getColumnClass(int col)
        {
            if (col == 0)
                return iinPath.getClass();

            if (getValueAt(0, col) == null)
                return Object.class.getClass();

            return getValueAt(0, col).getClass();
        }
    }

    /**
     * Dispatches on the command strings assigned to the buttons and path field in
     * CreateComponents; each event matches at most one branch.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getActionCommand() == "CONNECT")
        {
            connectToServer();
        }

        if (evt.getActionCommand() == "OPEN")
        {
            OpenFiles();
        }

        if (evt.getActionCommand() == "ENTER")
        {
            ChangeDir();
        }

        if (evt.getActionCommand() == "CANCEL")
        {
            hide();
        }
    }

    /**
     * A JComboBox fires a deselect for the old item and then a select for the new one. Each event
     * reloads its own account, so the fields end up showing the newly selected one.
     */
    public void itemStateChanged(ItemEvent e)
    {
        ChangeConnection((String)e.getItem());
    }

    /**
     * Linear search by account name; the first match fills the fields and puts focus on the
     * password field. An unknown name leaves the fields unchanged.
     */
    private void ChangeConnection(String value)
    {
        int i = 0;

        while (i < sftpAccount.length)
            if (value.equals(sftpAccount[i].Name))
            {
                tfdServer.setText(sftpAccount[i].Server);
                tfdUsername.setText(sftpAccount[i].Username);
                tfdPassword.setText(sftpAccount[i].Password);
                sprPort.setValue(sftpAccount[i].Port);

                tfdPassword.grabFocus();

                break;
            }
            else
                i++;
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    /**
     * A double-click and Enter (keyPressed) both go through ItemActivated.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
            ItemActivated();
    }

    public void mouseExited(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            ItemActivated();
    }

    public void keyReleased(KeyEvent e) {}

    /**
     * Rows with a non-null icon are directories, and so is the ".." row. Activating one changes
     * into it on the open channel, shows the server's resolved path and reloads the listing; file
     * rows are ignored.
     */
    private void ItemActivated()
    {
        int selindx = tabFile.getSelectedRow();

        if (selindx < 0)
            return;

        if (tabFile.getValueAt(selindx, 0) != null)
        {
            String str = (String)tabFile.getValueAt(selindx, 1);

            try
            {
                sftpChannel.cd(str);
                tfdPath.setText(sftpChannel.pwd());

                listFiles();

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                main.showErrorMessage(ex.toString(), ex);
            }
        }
    }

    /**
     * Always closes any previous connection first, so a second Connect replaces the session
     * instead of adding another.
     */
    private void connectToServer()
    {
        try
        {
            closeConnection();
            // Set before MyUserInfo is created, because that object captures sftpPassword only
            // once, when it is constructed.
            sftpPassword = tfdPassword.getText();
            sftpSession = jsch.getSession(tfdUsername.getText(), tfdServer.getText(), ((Integer)sprPort.getValue()).intValue());

            // Every saved account whose server and user both match the typed values gets the typed
            // password, not only the first match.
            if (sftpAccount != null)
            {
                for (int i = 0, n = sftpAccount.length; i < n; i++)
                {
                    if (sftpAccount[i].Server.equals(tfdServer.getText()) &&
                        sftpAccount[i].Username.equals(tfdUsername.getText()))
                    {
                        sftpAccount[i].Password = tfdPassword.getText();
                    }
                }
            }

            MyUserInfo ui = new MyUserInfo();
            sftpSession.setUserInfo(ui);

            // Connecting uses a 3000 ms timeout; afterwards the session's previous timeout is
            // restored for normal channel use.
            int ot = sftpSession.getTimeout();

            sftpSession.setTimeout(3000);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                sftpSession.connect();
                sChannel = sftpSession.openChannel("sftp");
                sChannel.connect();
            }
            catch (Exception ex)
            {
                // Any failure while connecting the session or opening the sftp channel shows the
                // same message, drops the session and returns before sftpChannel is set.
                JOptionPane.showMessageDialog(this, "Auth failed !", "Error", JOptionPane.ERROR_MESSAGE);
                sftpSession.disconnect();
                sftpSession = null;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                return;
            }

            sftpSession.setTimeout(ot);

            sftpChannel = (ChannelSftp)sChannel;

            // With an empty path the channel stays in the server's starting directory; in both
            // cases the field is overwritten with pwd, so it always shows the absolute path.
            if (!tfdPath.getText().equals(""))
            {
                sftpChannel.cd(tfdPath.getText());
            }
            tfdPath.setText(sftpChannel.pwd());

            listFiles();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            main.showErrorMessage(e.toString(), e);

            if (sftpSession != null)
                sftpSession.disconnect();
            sftpSession = null;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Rebuilds the table from the channel's current directory. It requires an open sftpChannel
     * from connectToServer.
     */
    private void listFiles()
    {
        Vector vFiles = null;
        TableSorter tms = (TableSorter)tabFile.getModel();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Rows are removed one at a time from the front so that the model fires a delete event for
        // each.
        while (tmlSftp.getRowCount() > 0)
            tmlSftp.removeRow(0);

        try
        {
            ChannelSftp.LsEntry ccl;

            vFiles = sftpChannel.ls("*");

            ImageIcon iinFile = null;

            // The synthetic ".." row is added first with the directory icon, so ItemActivated
            // treats it as a directory and cd("..") moves up one level.
            tmlSftp.addRow(new Object[] { iinPath, "..", new Date(), 0 });

            for (int i = 0; i < vFiles.size(); i++)
            {
                ccl = (ChannelSftp.LsEntry)vFiles.get(i);
                SftpATTRS attrs = ccl.getAttrs();

                if (attrs.isDir())
                    iinFile = iinPath;
                else
                    iinFile = null;

                // SFTP modification times are seconds since the epoch; multiplying by 1000 gives
                // Date's milliseconds, e.g. 1000000000 becomes 1000000000000.
                long ftime = attrs.getMTime();

                tmlSftp.addRow(new Object[] { iinFile, ccl.getFilename(),
                               new Date(ftime * 1000), attrs.getSize() });
            }

            vFiles.clear();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            main.showErrorMessage(ex.toString(), ex);
        }

        // The sorter status is applied again after every reload, even when listing failed.
        tms.setSortingStatus(0, -1);
        tms.setSortingStatus(1, 1);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * For each selected file row this builds the full remote path. If neither a non-remote row nor
     * a remote row from the same server already has that path in the main table, it adds the path
     * there and stores the connection details under it.
     */
    private void OpenFiles()
    {
        String  str, server, username, password, delimer = "/";
        ImageIcon icon;

        server = tfdServer.getText();
        username = tfdUsername.getText();
        sftpPassword = password = tfdPassword.getText();

        icon = main.getIcon("sftp.png");

        // The separator is "/" unless the path field has none, in which case it is a backslash.
        if (tfdPath.getText().indexOf(delimer) == -1)
            delimer = "\\";

        int[] row = tabFile.getSelectedRows();
        int n = row.length;
        AbstractTableModel fl = (AbstractTableModel)tabFile.getModel();
        CDRView.TFileTableModel tmod = main.getFileTableModel();
        Hashtable htab = main.getRemoteValues();
        int nrc  = tmod.getRowCount();
        boolean found;

        for (int i = 0, j = 0; i < n; i++)
        {
            // Directory rows, including "..", are skipped. This is also why the ".." row's Integer
            // size never reaches the Long cast below.
            if (fl.getValueAt(row[i], 0) == null)
            {
                found = false;

                // Adds the separator only when needed: "/home/u" with "a.txt" gives
                // "/home/u/a.txt", while "/" with "a.txt" gives "/a.txt".
                str = tfdPath.getText() + (tfdPath.getText().endsWith(delimer) ? "" : delimer) + (String)fl.getValueAt(row[i], 1);

                // A row whose column 0 is null counts as a duplicate on path alone. A row with an
                // icon counts only if the hashtable entry for that path names the same server.
                for (j = 0; j < nrc; j++)
                {
                    if (str.equals(tmod.getValueAt(j, 1)))
                    {
                        if (tmod.getValueAt(j, 0) != null)
                        {
                            if (htab.containsKey(str))
                                if (((String[])htab.get(str))[0].equals(server))
                                    found = true;
                        }
                        else
                            found = true;
                    }
                }

                if (!found)
                {
                    tmod.addRow(new Object[] { icon, str, (Date)fl.getValueAt(row[i], 2), (Long)fl.getValueAt(row[i], 3) });
                    // The stored array holds the server, user name, password, the literal "SFTP"
                    // and the port as a decimal string, in that order, keyed by the full path.
                    htab.put(str, new String[] { server, username, password, "SFTP", Integer.toString(((Integer)sprPort.getValue()).intValue()) });
                }
            }
        }

        // With the option checked, the session is closed before hiding, so the next Connect starts
        // fresh.
        if (cbxCAT.isSelected())
        {
            try { closeConnection(); } catch (Exception ex) { System.out.println(ex); }
            hide();
        }
    }

    /**
     * A null session means there is nothing to close. Otherwise the SFTP channel is exited, then
     * the channel and the session are disconnected, and all three fields are nulled so later calls
     * do nothing.
     */
    private void closeConnection()
    {
        if (sftpSession != null)
        {
            sftpChannel.exit();
            sChannel.disconnect();
            sftpSession.disconnect();
            sftpSession = null;
            sftpChannel = null;
            sChannel = null;
        }
    }

    /**
     * Changes to the directory typed into the path field and reloads the list; it does nothing
     * while no session is open.
     */
    private void ChangeDir()
    {
        String  str;

        str = tfdPath.getText();

        if (sftpSession == null) return;

        try
        {
            sftpChannel.cd(str);
            tfdPath.setText(sftpChannel.pwd());

            listFiles();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            main.showErrorMessage(e.toString(), e);
        }
    }

    /**
     * JSch callback object. It supplies the password captured from sftpPassword, asks the user
     * yes/no questions in a warning dialog, and answers every keyboard-interactive request with a
     * single empty response.
     */
    public static class MyUserInfo implements UserInfo, UIKeyboardInteractive
    {
        public String getPassword()
        {
            return passwd;
        }

        public boolean promptYesNo(String str)
        {
            int answer = JOptionPane.showConfirmDialog(null, str, "Warning",
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
            return answer == JOptionPane.YES_OPTION;
        }

        /**
         * Evaluated once per instance at construction, so changing sftpPassword later does not
         * affect an existing MyUserInfo.
         */
        String passwd = sftpPassword;

        public String getPassphrase()
        {
            return null;
        }

        public boolean promptPassphrase(String message)
        {
            return true;
        }

        /**
         * Returning true tells JSch to go on and fetch the password through getPassword.
         */
        public boolean promptPassword(String message)
        {
            return true;
        }

        public void showMessage(String message) {}

        public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo)
        {
            return new String[] { "" };
        }
    }
}
