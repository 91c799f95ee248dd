/*
 * Modal Swing dialog that searches the local disk, an SFTP server and an FTP server for files
 * matching a name pattern, a modification-time window and a size range, then hands chosen results
 * to the owning CDRView. The constructor builds all widgets. The Search button starts a
 * SearchingThread that runs searchFiles, which locks the inputs, walks each ticked location and
 * posts matches to the result model on the event thread. The stopSearch flag lets Stop end the
 * loops. Add copies result rows into CDRView's file table and remote-credential map, closes
 * connections and hides the dialog.
 */
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.MaskFormatter;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * The dialog is the listener for its own buttons, text field, check boxes, account combos, date
 * choosers and result table, and it tells events apart by action command or event source.
 */
class OpenDialog extends JDialog implements 
	ActionListener,MouseListener,KeyListener,ItemListener,PropertyChangeListener{
	private CDRView main = null;
	private JCheckBox cbxSftp = null;
	private JCheckBox cbxFtp = null;
	private JCheckBox cbxLocal = null;
	private JTextField tfdSftpServer = null;
	private JTextField tfdSftpUsername = null;
	private JPasswordField tfdSftpPassword = null;
	private JTextField tfdSftpPath = null;
	private JSpinner sprSftpPort = null;
	private JComboBox cbxSftpAccount = null;
	private JTextField tfdFtpServer = null;
	private JTextField tfdFtpUsername = null;
	private JPasswordField tfdFtpPassword = null;
	private JTextField tfdFtpPath = null;
	private JSpinner sprFtpPort = null;
	private JComboBox cbxFtpAccount = null;
	private JTextField tfdLocalPath = null;
	private JButton butLocal = null;
	private JTextField tfdFilename = null;
	private JSpinner sprSizeFrom = null;
	private JSpinner sprSizeTo = null;
	private JDateChooser dcrDateFrom = null;
	private JDateChooser dcrDateTo = null;
	private JFormattedTextField ftfTimeFrom = null;
	private JFormattedTextField ftfTimeTo = null;
	private JButton butSearch = null;
	private JButton butStop = null;
	private JTextField labFindDir = null;
	private JTable tabFile = null;
	private ImageIcon iinSftp = null;
	private ImageIcon iinFtp = null;
	/**
	 * One JSch instance serves every connect; each connectToSftpServer call gets a new session
	 * from it.
	 */
	private JSch jsch = new JSch();
	/**
	 * The session, the raw channel and its ChannelSftp cast are set together after a successful
	 * connect and cleared together by closeSftpConnection; a non-null session is what marks the
	 * connection as open.
	 */
	private Session sftpSession = null;
	private Channel sChannel = null;
	private ChannelSftp sftpChannel = null;
	/**
	 * Backing model of the result table; search threads add rows only through invokeLater, and the
	 * Search action removes old rows on the event thread.
	 */
	private OpenTableModel tmlOpen = null;
	/**
	 * The arrays are stored as given, not copied, so the password updates in connectToSftpServer
	 * and connectToFtpServer change the caller's account objects.
	 */
	public CDRView.TSftpConnection[] sftpAccount = null;
	public CDRView.TFtpConnection[] ftpAccount = null;
	private FTPClient ftp = null;
	/**
	 * Written on the event thread by the Search and Stop actions and read by the search thread in
	 * every loop condition; volatile makes the write visible to that thread.
	 */
	private volatile boolean stopSearch = false;
	private SearchingThread stdOpen = null;
	public ArrayList<Object[]> openFiles = new ArrayList<Object[]>();
	
	/**
	 * Static so that MyUserInfo, a static nested class, can copy it when constructed; it has to be
	 * set before each new MyUserInfo is created.
	 */
	public static String sftpPassword = "";
	// Constructor
	public OpenDialog(JFrame owner,String title,CDRView.TSftpConnection[] sftpAccount,
			CDRView.TFtpConnection[] ftpAccount,CDRView main){
		// The true argument makes the dialog modal, so showing it blocks input to the owner until
		// it is hidden.
		super(owner, title, true);
		this.sftpAccount = sftpAccount;
		this.ftpAccount = ftpAccount;
		this.main = main;
		// Widgets are built only after the account arrays and main are stored, because
		// CreateComponents reads all three.
		CreateComponents();
	}
	/**
	 * Result-table model holding one Object[] per row: icon (null for local files), absolute path,
	 * modification Date and size as Long.
	 */
	private class OpenTableModel extends AbstractTableModel{
		private String[] colNames = 
			{"","Name","Date","Size"};
		private Vector rows = new Vector();

		public void addRow(Object[] values){
			rows.addElement(values);
			// Notifies listeners of the single appended row at the new last index.
			fireTableRowsInserted(rows.size()-1,rows.size()-1);
		}
		public void removeRow(int row){
			rows.removeElementAt(row);
			fireTableRowsDeleted(row,row);
		}
		public int getColumnCount(){
			return colNames.length;
		}
		public int getRowCount(){
			return rows.size();
		}
		public String getColumnName(int col){
			return colNames[col];
		}
		public Object getValueAt(int row,int col){
			// Out-of-range columns or rows yield null instead of throwing; this also covers
			// getColumnClass probing row 0 while the table is empty.
			if (col<=3 && row<rows.size()){
				return ((Object[])rows.get(row))[col];
			}
			else
				return null;
		}
		public void setValueAt(Object o,int row,int col){
			if (col<=3 && row<rows.size()){
				((Object[])rows.get(row))[col] = o;
				fireTableCellUpdated(row, col);
			}
			else
				return;
		}
		/**
		 * Column 0 always reports the ImageIcon class so JTable paints icons, even though local
		 * rows hold null there. The other columns take the class of row 0's value, for example
		 * Long for the size once a row exists, and fall back to Object when there are no rows or
		 * the value is null.
		 */
		public Class getColumnClass(int col){
			if (col==0)
				return iinSftp.getClass();
			else if (getValueAt(0,col)==null)
				return Object.class;
			else
				return getValueAt(0,col).getClass();
		}
	}
	/**
	 * Overwrites the eight placement fields of the shared constraints object and adds the
	 * component. GridBagLayout stores a copy of the constraints on add, so one object can be
	 * reused for every component. Fields not set here, such as insets, keep whatever value they
	 * last had.
	 */
	private void addGBC(
			GridBagConstraints c,Container parent,Component comp,
			int gridx,int gridy,
			int gridwidth,int gridheight,double weightx,double weighty,
			int fill,int anchor
		) {
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.weightx = weightx;
		c.weighty = weighty;
		c.fill = fill;
		c.anchor = anchor;
		parent.add(comp,c);
	}
	/**
	 * The content pane is a grid: type check boxes at gridy 0, SFTP, FTP and LOCAL panels at 1 to
	 * 3, criteria at 4, the result table at 5 (the only row with vertical weight, so it takes
	 * extra height) and Add/Cancel at 6. Each panel has its own GridBagLayout but shares the
	 * constraints object c.
	 */
	private void CreateComponents(){
		setSize(540,580);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Icons are fetched once and kept, because OpenFiles tells SFTP rows from FTP rows by
		// comparing icon references with these same objects.
		iinSftp = main.getIcon("sftp.png");
		iinFtp = main.getIcon("ftp.png");
		// *** Type Selection ***
		cbxSftp = new JCheckBox("SFTP");
		cbxSftp.addItemListener(this);
		cbxFtp = new JCheckBox("FTP");
		cbxFtp.addItemListener(this);
		cbxLocal = new JCheckBox("LOCAL");
		cbxLocal.addItemListener(this);
		addGBC(c,getContentPane(),cbxSftp,0,0,1,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		addGBC(c,getContentPane(),cbxFtp,1,0,1,1,0.3,0.0,
				GridBagConstraints.NONE,GridBagConstraints.CENTER);
		addGBC(c,getContentPane(),cbxLocal,2,0,1,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		// SFTP
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(" SFTP "));
		// account
		addGBC(c,panel,new JLabel("Account:"),0,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		addGBC(c,panel,new JLabel("Server: "),2,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdSftpServer = new JTextField();
		addGBC(c,panel,tfdSftpServer,3,0,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// username
		addGBC(c,panel,new JLabel("Username: "),0,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdSftpUsername = new JTextField();
		addGBC(c,panel,tfdSftpUsername,1,1,1,1,0.5,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		addGBC(c,panel,new JLabel(" Password: "),2,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdSftpPassword = new JPasswordField();
		addGBC(c,panel,tfdSftpPassword,3,1,2,1,0.2,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// port
		addGBC(c,panel,new JLabel("Port:"),2,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		// Port range is 0 to 65535, starting at the SFTP default 22; the FTP spinner below starts
		// at 21.
		sprSftpPort = new JSpinner(new SpinnerNumberModel(22,0,65535,1));
		addGBC(c,panel,sprSftpPort,3,2,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// account selection
		if (sftpAccount!=null){
			int sz = sftpAccount.length;
			String[] itemName = new String[sz];
			for(int i=0;i<sz;i++){
				itemName[i] = sftpAccount[i].Name;
			}
			cbxSftpAccount = new JComboBox(itemName);
			ChangeSftpConnection((String)cbxSftpAccount.getSelectedItem());
		}
		else
			cbxSftpAccount = new JComboBox();
		cbxSftpAccount.addItemListener(this);
		addGBC(c,panel,cbxSftpAccount,1,0,1,1,0.5,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// path
		addGBC(c,panel,new JLabel("Path:"),0,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdSftpPath = new JTextField();
		tfdSftpPath.setActionCommand("ENTER");
		tfdSftpPath.addActionListener(this);
		addGBC(c,panel,tfdSftpPath,1,2,1,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		addGBC(c,getContentPane(),panel,0,1,3,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// FTP
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(" FTP "));
		// account
		addGBC(c,panel,new JLabel("Account:"),0,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		addGBC(c,panel,new JLabel("Server: "),2,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdFtpServer = new JTextField();
		addGBC(c,panel,tfdFtpServer,3,0,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// username
		addGBC(c,panel,new JLabel("Username: "),0,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdFtpUsername = new JTextField();
		addGBC(c,panel,tfdFtpUsername,1,1,1,1,0.5,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		addGBC(c,panel,new JLabel(" Password: "),2,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdFtpPassword = new JPasswordField();
		addGBC(c,panel,tfdFtpPassword,3,1,2,1,0.2,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// port
		addGBC(c,panel,new JLabel("Port:"),2,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		sprFtpPort = new JSpinner(new SpinnerNumberModel(21,0,65535,1));
		addGBC(c,panel,sprFtpPort,3,2,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// account selection
		int sz;
		if (ftpAccount!=null){
			sz = ftpAccount.length;
			String[] itemName = new String[sz];
			for(int i=0;i<sz;i++){
				itemName[i] = ftpAccount[i].Name;
			}
			cbxFtpAccount = new JComboBox(itemName);
			ChangeFtpConnection((String)cbxFtpAccount.getSelectedItem());
		}
		else
			cbxFtpAccount = new JComboBox();
		cbxFtpAccount.addItemListener(this);
		addGBC(c,panel,cbxFtpAccount,1,0,1,1,0.5,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// path
		addGBC(c,panel,new JLabel("Path:"),0,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdFtpPath = new JTextField();
		addGBC(c,panel,tfdFtpPath,1,2,1,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		addGBC(c,getContentPane(),panel,0,2,3,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// LOCAL
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(" LOCAL "));
		addGBC(c,panel,new JLabel("Path:"),0,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdLocalPath = new JTextField();
		addGBC(c,panel,tfdLocalPath,1,0,1,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		butLocal = new JButton(main.getIcon("folder.png"));
		butLocal.setActionCommand("LOCAL");
		butLocal.addActionListener(this);
		addGBC(c,panel,butLocal,2,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		addGBC(c,getContentPane(),panel,0,3,3,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);

		// All three source panels start disabled and are enabled only when their check box is
		// ticked; this call needs every panel widget, including both account combos, to exist
		// already.
		enableSftp(false);
		enableFtp(false);
		enableLocal(false);
		
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(" Criteria "));
		// filename
		addGBC(c,panel,new JLabel("Filename:"),0,0,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		tfdFilename = new JTextField();
		// A lone '*' matches every name; searchFiles turns '*' into '.*' and '?' into '.' and then
		// matches names as regular expressions.
		tfdFilename.setText("*");
		addGBC(c,panel,tfdFilename,1,0,5,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// date from
		addGBC(c,panel,new JLabel("Date From:"),0,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		dcrDateFrom = new JDateChooser();
		// The dialog listens to each chooser so propertyChange can keep To no earlier than From,
		// and the text editors are disabled so dates can only be picked from the calendar.
		dcrDateFrom.addPropertyChangeListener(this);
	    ((JTextFieldDateEditor)dcrDateFrom.getDateEditor()).setEnabled(false);		
		addGBC(c,panel,dcrDateFrom,1,1,1,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
	    // Times are masked as HH:MM:SS. The raw text 000000 fills the mask as 00:00:00, which
	    // searchFiles reads as zero hours, minutes and seconds.
	    try{
	    	ftfTimeFrom = new JFormattedTextField(new MaskFormatter("##:##:##"));
	    }
	    catch(Exception ex){
	    	
	    }
	    ftfTimeFrom.setText("000000");
	    addGBC(c,panel,ftfTimeFrom,2,1,1,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// date to
		addGBC(c,panel,new JLabel(" Date To:"),3,1,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		dcrDateTo = new JDateChooser();
		dcrDateTo.addPropertyChangeListener(this);
	    ((JTextFieldDateEditor)dcrDateTo.getDateEditor()).setEnabled(false);		
	    addGBC(c,panel,dcrDateTo,4,1,1,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
	    try{
	    	ftfTimeTo = new JFormattedTextField(new MaskFormatter("##:##:##"));
	    }
	    catch(Exception ex){
	    	
	    }
	    ftfTimeTo.setText("000000");
	    addGBC(c,panel,ftfTimeTo,5,1,1,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// size from
		addGBC(c,panel,new JLabel("Size From:"),0,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		sprSizeFrom = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
		addGBC(c,panel,sprSizeFrom,1,2,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// size to
		addGBC(c,panel,new JLabel(" Size To:"),3,2,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		// The upper size bound starts at Integer.MAX_VALUE, so by default only files larger than
		// that many bytes are excluded.
		sprSizeTo = new JSpinner(new SpinnerNumberModel(Integer.MAX_VALUE,0,Integer.MAX_VALUE,1));
		addGBC(c,panel,sprSizeTo,4,2,2,1,0.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// search command
		butSearch = new JButton("Search",main.getIcon("edit-find.png"));
		butSearch.setActionCommand("SEARCH");
		butSearch.addActionListener(this);
		addGBC(c,panel,butSearch,0,3,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.WEST);
		butStop = new JButton("Stop",main.getIcon("stop.png"));
		butStop.setActionCommand("STOP");
		butStop.addActionListener(this);
		butStop.setEnabled(false);
		addGBC(c,panel,butStop,1,3,1,1,0.3,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		labFindDir = new JTextField();
		labFindDir.setEnabled(false);
		addGBC(c,panel,labFindDir,2,3,4,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		addGBC(c,getContentPane(),panel,0,4,3,1,1.0,0.0,
				GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		// Search becomes the dialog's default button, pressed by Enter.
		getRootPane().setDefaultButton(butSearch);
		
		tmlOpen = new OpenTableModel();
		// The JTable views tmlOpen through TableSorter, so OpenFiles reads rows through the
		// table's model, which is the sorter, rather than through tmlOpen directly.
		TableSorter sorter = new TableSorter(tmlOpen);
		tabFile = new JTable(sorter);
		sorter.setTableHeader(tabFile.getTableHeader());
		tabFile.getTableHeader().setReorderingAllowed(false);
		tabFile.setShowHorizontalLines(false);
		tabFile.setRowSelectionAllowed(true);
		tabFile.setShowGrid(true);
		// cell renderer for date
        FileCellRenderer dcr = new FileCellRenderer();
        // Only the Date column gets the custom renderer, which prints each Date in the default
        // locale's format.
        tabFile.getColumnModel().getColumn(2).setCellRenderer(dcr);
		tabFile.getColumnModel().getColumn(0).setPreferredWidth(25);
		tabFile.getColumnModel().getColumn(0).setMaxWidth(25);
		tabFile.getColumnModel().getColumn(1).setPreferredWidth(240);
		tabFile.getColumnModel().getColumn(2).setPreferredWidth(160);
		tabFile.getColumnModel().getColumn(3).setPreferredWidth(80);
		tabFile.addMouseListener(this);
		tabFile.addKeyListener(this);
		JScrollPane pane = new JScrollPane(tabFile);
		pane.setBorder((BevelBorder)BorderFactory.createLoweredBevelBorder());
		addGBC(c,getContentPane(),pane,0,5,3,1,1.0,1.0,
				GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		// add / cancel buttons
		JButton but = new JButton("Add",main.getIcon("list-add.png"));
		but.setActionCommand("OPEN");
		but.addActionListener(this);
		but.setMnemonic('a');
		addGBC(c,getContentPane(),but,1,6,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		but = new JButton("Cancel",main.getIcon("dialog-cancel.png"));
		but.setActionCommand("CANCEL");
		but.addActionListener(this);
		addGBC(c,getContentPane(),but,2,6,1,1,0.0,0.0,
				GridBagConstraints.NONE,GridBagConstraints.EAST);
		// Closing the window from its frame mirrors Cancel by closing both remote connections; any
		// exception from closing is only printed.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				try{
					closeSftpConnection();
					closeFtpConnection();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});		
	}

	// Property Change Method
	public void propertyChange(PropertyChangeEvent evt) {
		// Keeps the range ordered: when From is set and To is empty or earlier, To is set to From,
		// so From on day 10 with To on day 5 makes To day 10. The setDate call fires this method
		// again, but then To equals From and nothing changes, so it does not loop. Clearing From
		// leaves To as it is.
		Date dateFrom = dcrDateFrom.getDate();
		Date dateTo = dcrDateTo.getDate();
		if (dateFrom==null)
			return;
		else if (dateTo==null || dateFrom.getTime()>dateTo.getTime())
			dcrDateTo.setDate(dateFrom);
	}
	
	// Auxiliary methods
	private void enableSftp(boolean b){
		// The whole SFTP group, including the account combo, is switched together; the SFTP check
		// box itself is switched separately by searchFiles.
		tfdSftpServer.setEnabled(b);
		tfdSftpUsername.setEnabled(b);
		tfdSftpPassword.setEnabled(b);
		tfdSftpPath.setEnabled(b);
		sprSftpPort.setEnabled(b);
		cbxSftpAccount.setEnabled(b);
	}
	private void enableFtp(boolean b){
		tfdFtpServer.setEnabled(b);
		tfdFtpUsername.setEnabled(b);
		tfdFtpPassword.setEnabled(b);
		tfdFtpPath.setEnabled(b);
		sprFtpPort.setEnabled(b);
		cbxFtpAccount.setEnabled(b);
	}
	private void enableLocal(boolean b){
		tfdLocalPath.setEnabled(b);
		butLocal.setEnabled(b);
	}
	/**
	 * The two date text editors are forced off after the choosers are toggled, so dates stay
	 * calendar-only whatever b is.
	 */
	private void enableCriteria(boolean b){
		tfdFilename.setEnabled(b);
		sprSizeFrom.setEnabled(b);
		sprSizeTo.setEnabled(b);
		dcrDateFrom.setEnabled(b);
		dcrDateTo.setEnabled(b);
		ftfTimeFrom.setEnabled(b);
		ftfTimeTo.setEnabled(b);
	    ((JTextFieldDateEditor)dcrDateFrom.getDateEditor()).setEnabled(false);
	    ((JTextFieldDateEditor)dcrDateTo.getDateEditor()).setEnabled(false);
	}
    /**
     * Renders column 2 by turning the Date into default-locale text; a null cell shows the current
     * time rather than a blank.
     */
    public class FileCellRenderer extends DefaultTableCellRenderer { 
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) { 
            if (value==null)
            	value = new Date();
	        return super.getTableCellRendererComponent(table,((Date)value).toLocaleString(),isSelected,hasFocus, row, column); 
        } 
    } 
	// Worker class for file-searching from all locations
	class SearchWorker extends SwingWorker<Integer,Void>{
		@Override
		public Integer doInBackground(){
			// Runs the same searchFiles as SearchingThread, but on a SwingWorker thread; the
			// returned 0 carries no information.
			searchFiles();
			return 0;
		}
		@Override
		public void done(){
			
		}
	}
	
	// Action Method
	public void actionPerformed(ActionEvent evt) {
		// Commands are compared by reference with the literals passed to setActionCommand; equal
		// string literals are one interned object, so each comparison matches its own button.
		if (evt.getActionCommand()=="OPEN"){
			OpenFiles();
		}
		else if (evt.getActionCommand()=="CANCEL"){
			closeFtpConnection();
			closeSftpConnection();
			hide();
		}
		else if (evt.getActionCommand()=="LOCAL"){
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
				tfdLocalPath.setText(fc.getSelectedFile().getAbsolutePath());
			}
		}
		else if (evt.getActionCommand()=="SEARCH"){
			// Resets the stop flag and disables Search before starting; searchFiles enables Search
			// again at the end of a run. Old results are removed from the front one at a time, and
			// each removal fires a delete event.
			stopSearch = false;
			butSearch.setEnabled(false);
			while(tmlOpen.getRowCount()>0)
				tmlOpen.removeRow(0);
			stdOpen = null;
			stdOpen = new SearchingThread("Search Thread");
			stdOpen.start();
        }
		else if (evt.getActionCommand()=="STOP"){
			// Only sets the flag; the search thread sees it at its next loop check, so a listing
			// or connect that is already in progress still finishes first.
			stopSearch = true;
		}
	}

	// Item State Changed Method
	public void itemStateChanged(ItemEvent evt) {
		// Check boxes toggle their panel. For the account combos, a selection change delivers a
		// DESELECTED event for the old name and then a SELECTED event for the new one; both load
		// fields, and the later event leaves the new account in place.
		ItemSelectable tem = evt.getItemSelectable();
        if (tem==cbxSftp){
        	if (cbxSftp.isSelected()){
        		enableSftp(true);
        	}
        	else{
        		enableSftp(false);
        	}
        }
        else if (tem==cbxFtp){
        	if (cbxFtp.isSelected()){
        		enableFtp(true);
        	}
        	else{
        		enableFtp(false);
        	}
        }
        else if (tem==cbxLocal){
        	if (cbxLocal.isSelected()){
        		enableLocal(true);
        	}
        	else{
        		enableLocal(false);
        	}
        }
        else if (tem==cbxSftpAccount){
            ChangeSftpConnection((String)evt.getItem());
        }
        else if (tem==cbxFtpAccount){
            ChangeFtpConnection((String)evt.getItem());
        }
	}
	/**
	 * Loads the first account whose Name equals the given name into the SFTP fields and moves
	 * focus to the password field; a name that matches no account changes nothing.
	 */
	private void ChangeSftpConnection(String connectionName){
        for(int i=0;i<sftpAccount.length;i++)
        	if (connectionName.equals(sftpAccount[i].Name)){
        		tfdSftpServer.setText(sftpAccount[i].Server);
        		tfdSftpUsername.setText(sftpAccount[i].Username);
        		tfdSftpPassword.setText(sftpAccount[i].Password);
        		sprSftpPort.setValue(sftpAccount[i].Port);
        		tfdSftpPassword.grabFocus();
        		break;
        	}
	}
	private void ChangeFtpConnection(String connectionName){
        for(int i=0;i<ftpAccount.length;i++)
        	if (connectionName.equals(ftpAccount[i].Name)){
        		tfdFtpServer.setText(ftpAccount[i].Server);
        		tfdFtpUsername.setText(ftpAccount[i].Username);
        		tfdFtpPassword.setText(ftpAccount[i].Password);
        		sprFtpPort.setValue(ftpAccount[i].Port);
        		tfdFtpPassword.grabFocus();
        		break;
        	}
	}
	// Mouse Adapter Methods
	public void mousePressed(MouseEvent evt) {
	}
	public void mouseReleased(MouseEvent evt) {
	}
	public void mouseClicked(MouseEvent evt) {
		// Only double-clicks on the result table are acted on, and they are routed to
		// ItemActivated.
		if (evt.getClickCount()==2){
			ItemActivated();
		}
	}
	public void mouseExited(MouseEvent evt) {
	}
	public void mouseEntered(MouseEvent evt) {
	}
	// Key Adapter Methods
	public void keyTyped(KeyEvent evt) {
	}
	public void keyPressed(KeyEvent evt) {
	}
	public void keyReleased(KeyEvent evt) {
	}
	// Event handling
	private void ItemActivated(){
	}
	////////////////////////////////////////////////////////////////////////
	// Connecting to remote servers
	// SFTP
	private boolean connectToSftpServer(){
		// Opens a fresh SFTP session and channel from the dialog fields and returns true on
		// success. A wait cursor is shown for the whole call, and on failure the three connection
		// fields are nulled so closeSftpConnection treats the connection as closed.
		boolean success = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			// connect to server
			closeSftpConnection();
			// Set before MyUserInfo is created below, because its passwd field copies this static
			// value at construction.
			sftpPassword = tfdSftpPassword.getText();
			sftpSession = jsch.getSession(tfdSftpUsername.getText(), tfdSftpServer.getText(), (Integer)sprSftpPort.getValue());
			// Every stored account with the same server and username gets the typed password, so
			// an edited password is kept in the shared account array.
			if(sftpAccount!=null){
				int sz = sftpAccount.length;
				for(int i=0;i<sz;i++){
					if(sftpAccount[i].Server.equals(tfdSftpServer.getText()) &&
							sftpAccount[i].Username.equals(tfdSftpUsername.getText())){
						// if account information is edited, then update it
						sftpAccount[i].Password = tfdSftpPassword.getText();
					}
				}
			}
	        MyUserInfo ui = new MyUserInfo();
	        sftpSession.setUserInfo(ui);
	        // The 3000 ms timeout covers only the connect and the channel open; the session's
	        // earlier timeout is restored after success.
	        int tOut = sftpSession.getTimeout();
	        sftpSession.setTimeout(3000);
	    	try{
	        	sftpSession.connect();
	        	// open sftp channel
	        	sChannel = sftpSession.openChannel("sftp");
	        	sChannel.connect();
	    	}
	    	catch(Exception ex){
    			// Any failure in connect or channel open, whether authentication, network or
    			// channel, is reported as the same authentication message.
    			JOptionPane.showMessageDialog(OpenDialog.this,"Auth failed !","Error",
	    				JOptionPane.ERROR_MESSAGE);
	        	sftpSession.disconnect();
	        	sftpSession = null;
	        	sChannel = null;
	        	sftpChannel = null;
	        	success = false;
	    	}
	    	if (success){
	    		sftpSession.setTimeout(tOut);
	    		sftpChannel = (ChannelSftp)sChannel;
	    	}
		}
		catch(Exception ex){
			// Reached when getSession or the setup before connect throws; the error is passed to
			// CDRView's message display.
			success = false;
        	sftpSession = null;
        	sChannel = null;
        	sftpChannel = null;
			ex.printStackTrace();
			main.showErrorMessage(ex.toString(), ex);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}
	// FTP
	private boolean connectToFtpServer(){
		// Connects and logs in with the FTP fields, returning false when login is refused or
		// anything throws. closeFtpConnection nulls a connected client, so a new FTPClient is
		// usually created here.
		boolean success = true;
		try{
			// connect to server
			closeFtpConnection();
			if (ftp==null)
				ftp = new FTPClient();
			if(ftpAccount!=null){
				int sz = ftpAccount.length;
				for(int i=0;i<sz;i++){
					if(ftpAccount[i].Server.equals(tfdFtpServer.getText()) &&
							ftpAccount[i].Username.equals(tfdFtpUsername.getText())){
						// if account information is edited, then update it
						ftpAccount[i].Password = tfdFtpPassword.getText();
					}
				}
			}
	    	ftp.connect(tfdFtpServer.getText(), (Integer)sprFtpPort.getValue());
	    	// login reports bad credentials by returning false rather than throwing, hence the
	    	// explicit check.
	    	if(!ftp.login(tfdFtpUsername.getText(), tfdFtpPassword.getText())){
	    		main.showErrorMessage("Auth failed !", null);
	    		success = false;
	    	}
		}
		catch(Exception ex){
			success = false;
			ex.printStackTrace();
			main.showErrorMessage(ex.toString(), ex);
		}
		return success;
	}
	// Open Files
	private void OpenFiles(){
		// Copies every result row into CDRView's file table, skipping rows already there, and for
		// remote rows records server, user, password, type and port under the file path. The
		// fields are read once up front, so every remote row is tied to the current SFTP or FTP
		// settings.
		String sftpServer = tfdSftpServer.getText();
		String sftpUser = tfdSftpUsername.getText();
		String sftpPass = tfdSftpPassword.getText();
		int sftpPort = (Integer)sprSftpPort.getValue();
		String ftpServer = tfdFtpServer.getText();
		String ftpUser = tfdFtpUsername.getText();
		String ftpPass = tfdFtpPassword.getText();
		int ftpPort = (Integer)sprFtpPort.getValue();
		sftpPassword = tfdSftpPassword.getText();
		ImageIcon ii = null;
		AbstractTableModel mdl = (AbstractTableModel)tabFile.getModel();
		int szOpen = tmlOpen.getRowCount();
		String typ = null;
		String filename = null;
		// This local shadows the tabFile field and refers to CDRView's table model, not to the
		// result JTable.
		CDRView.TFileTableModel tabFile = main.getFileTableModel();
		Hashtable remoteValues = main.getRemoteValues();
		String[] values = null;
		int szTable = tabFile.getRowCount();
		boolean foundEqual = false;
		// Adding Files to Current File Table List
		for(int i=0;i<szOpen;i++){
			// The type comes from the icon's identity: iinSftp gives SFTP, iinFtp gives FTP, and a
			// null icon leaves typ null for a local file.
			ii = (ImageIcon)mdl.getValueAt(i, 0);
			if (ii==iinSftp)
				typ = "SFTP";
			else if (ii==iinFtp)
				typ = "FTP";
			filename = (String)mdl.getValueAt(i, 1);
			foundEqual = false;
			// A row counts as present when the main table holds the same path and either that row
			// is local (null icon) or the stored remote entry's server equals the current server
			// for this row's type. For example, /data/a.cdr found on SFTP host X is skipped only
			// if remoteValues maps it to host X.
			for(int j=0;j<szTable;j++){
				if (filename.equals(tabFile.getValueAt(j, 1))){
					if (tabFile.getValueAt(j, 0)==null)
						foundEqual = true;
					else if (remoteValues.containsKey(filename)){
						values = (String[])remoteValues.get(filename);
						if (typ.equals("SFTP") && values[0].equals(sftpServer)){
							foundEqual = true;
						}
						else if (typ.equals("FTP") && values[0].equals(ftpServer)){
							foundEqual = true;
						}
					}
				}
			}
			if (!foundEqual){
				// New rows keep icon, path, Date and Long. Remote rows also put into remoteValues
				// keyed by path, so a same-named file from another server replaces the earlier
				// credentials.
				if (typ==null){
					tabFile.addRow(new Object[]{null,filename,(Date)mdl.getValueAt(i, 2),(Long)mdl.getValueAt(i, 3)});
				}
				else if (typ.equals("SFTP")){
					tabFile.addRow(new Object[]{iinSftp,filename,(Date)mdl.getValueAt(i, 2),(Long)mdl.getValueAt(i, 3)});
					remoteValues.put(filename, new String[]{sftpServer,sftpUser,sftpPass,typ,Integer.toString(sftpPort)});
				}
				else if (typ.equals("FTP")){
					tabFile.addRow(new Object[]{iinFtp,filename,(Date)mdl.getValueAt(i, 2),(Long)mdl.getValueAt(i, 3)});
					remoteValues.put(filename, new String[]{ftpServer,ftpUser,ftpPass,typ,Integer.toString(ftpPort)});
				}
			}
			// Reset for each row so that a local row following a remote one is not taken for
			// remote.
			typ = null;
			filename = null;
		}
		try{
			closeSftpConnection();
			closeFtpConnection();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
        hide();
	}
	/**
	 * Closes in reverse order of opening (SFTP subsystem, channel, then session) and nulls all
	 * three.
	 */
	private void closeSftpConnection(){
        if(sftpSession!=null){
        	sftpChannel.exit();
        	sChannel.disconnect();
        	sftpSession.disconnect();
        	sftpSession = null;
        	sftpChannel = null;
        	sChannel = null;
        }		
	}
	/**
	 * Acts only when the client is connected: it logs out, disconnects and drops the client so the
	 * next connect builds a new one. If logout or disconnect throws, the trace is printed and ftp
	 * stays set.
	 */
	private void closeFtpConnection(){
		try{
	        if(ftp!=null && ftp.isConnected()){
	        	ftp.logout();
	        	ftp.disconnect();
	        	ftp = null;
	        }
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
	}
	/**
	 * JSch authentication callbacks. promptPassword answers true so JSch asks getPassword, which
	 * returns the password captured when this object was made. promptYesNo shows a Yes/No dialog,
	 * which JSch uses for questions such as accepting an unknown host key.
	 */
	public static class MyUserInfo
	                    implements UserInfo, UIKeyboardInteractive{
	    public String getPassword(){ return passwd; }
	    public boolean promptYesNo(String str){
	      return JOptionPane.showConfirmDialog(null,str,"Warning",
	    		  JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE)==JOptionPane.YES_OPTION;
	    }
	  
	    /**
	     * The field initializer copies the static at construction time, so later changes to
	     * sftpPassword do not reach an existing instance.
	     */
	    String passwd = sftpPassword;
	    public String getPassphrase(){ return null; }
	    public boolean promptPassphrase(String message){ return true; }
	    public boolean promptPassword(String message){ return true; }
	    public void showMessage(String message){
	    }
	    public String[] promptKeyboardInteractive(String destination,
	                                              String name,
	                                              String instruction,
	                                              String[] prompt,
	                                              boolean[] echo){
	      // Keyboard-interactive prompts always get a single empty answer, whatever the number of
	      // prompts.
	      return new String[]{""};
	    }
	}
	// file-searching for all locations
	private void searchFiles(){
		// Returns at once when all three type check boxes are disabled, which is the state they
		// are put in while a search runs.
		if (!cbxLocal.isEnabled() && !cbxSftp.isEnabled() && !cbxFtp.isEnabled()){
			return;
		}
		String filename = tfdFilename.getText();
		boolean found = false;
		int its = 0;
		File f = null;
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> inList = new ArrayList<String>();
		ArrayList<Integer> pos = new ArrayList<Integer>();
		String[] ss = null;
		Date df = dcrDateFrom.getDate();
		Date dt = dcrDateTo.getDate();
		long lf = 0,lt = 0;
		String[] time = null;
		int h=0,m=0,s=0;
		int size_from = 0,size_to = 0;
		int i = 0;
		// temporary variable
		File[] fls = null;
		String strTmp = null;
		StringBuffer strBuf = new StringBuffer();
		String[] trueDir = null;
		
		// Locks every input and enables Stop for the whole run; the block at the end restores each
		// panel only if its box is ticked.
		enableLocal(false);
		enableFtp(false);
		enableSftp(false);
		enableCriteria(false);
		cbxLocal.setEnabled(false);
		cbxSftp.setEnabled(false);
		cbxFtp.setEnabled(false);
		butStop.setEnabled(true);
		// Converts the shell-style pattern to a regex: empty means match all, '*' becomes '.*' and
		// '?' becomes '.'. Other characters keep their regex meaning, so 'A*.cdr' becomes
		// 'A.*.cdr', whose dot matches any character. String.matches is used, so the whole name
		// must match.
		if (filename==null || filename.length()==0)
			filename = ".*";
		else
			filename = filename.replaceAll("\\*",".*").replaceAll("\\?", ".");
		// Builds the lower bound in epoch ms. The Date is cut back to a multiple of 86400000 ms,
		// the typed time of day is added, and the default zone's offset at that instant is
		// subtracted. For example, 01:30:00 adds 5400000 ms, and in a zone at UTC+2 the offset of
		// 7200000 is then subtracted. If the time text does not parse, h, m and s keep their
		// previous values. With no From date, lf stays 0.
		if (df!=null){
			time = ftfTimeFrom.getText().split(":");
			try{
				h = Integer.parseInt(time[0]);
				m = Integer.parseInt(time[1]);
				s = Integer.parseInt(time[2]);
			}
			catch(Exception ex){}
			lf = df.getTime();
			lf = (lf-lf%(86400*1000))+(h*3600+m*60+s)*1000-TimeZone.getDefault().getOffset(lf);
		}
		// Same computation for the upper bound. If the To time does not parse, the From time's h,
		// m and s are reused. Without a To date lt stays 0, which the filters read as no upper
		// bound.
		if (dt!=null){
			time = ftfTimeTo.getText().split(":");
			try{
				h = Integer.parseInt(time[0]);
				m = Integer.parseInt(time[1]);
				s = Integer.parseInt(time[2]);
			}
			catch(Exception ex){}
			lt = dt.getTime();
			lt = (lt-lt%(86400*1000))+(h*3600+m*60+s)*1000-TimeZone.getDefault().getOffset(lt);
		}
		size_from = (Integer)sprSizeFrom.getValue();
		size_to = (Integer)sprSizeTo.getValue();
		// LOCAL
		if (cbxLocal.isSelected()){
			String dir = tfdLocalPath.getText();
			labFindDir.setText("Searching...");
			if (dir==null || dir.length()==0){
				dir = File.listRoots()[0].getAbsolutePath();
				tfdLocalPath.setText(dir);
			}
			else{
				// Expands wildcard path segments into concrete directories. The separator is
				// escaped so the split treats it literally. Literal segments are appended to every
				// candidate. The first wildcard segment seeds the list with the segments before
				// it, joined back together. Each candidate is then replaced by its subdirectories
				// whose names match the segment. For example, with C:\data\r*\logs the list
				// becomes [C:\data], then [C:\data\ra, C:\data\rb] if those exist, and logs is
				// appended to each. A path without wildcards leaves the list empty.
				ss = dir.split("\\"+File.separator);
				// Finding true directory
				for(i=0;i<ss.length && !stopSearch;i++){
					if (ss[i].indexOf("*")<0 && ss[i].indexOf("?")<0){
						int sz = list.size();
						for(int k=0;k<sz;k++){
							list.set(k, list.get(k)+File.separator+ss[i]);
						}
					}
					else{
						if (list.size()==0){
							for(int k=0;k<i;k++){
								if (k>0)
									strBuf.append(File.separator);
								strBuf.append(ss[k]);
							}
							list.add(strBuf.toString());
							strBuf.setLength(0);
						}
						trueDir = list.toArray(new String[list.size()]);
						for(int k=0;k<trueDir.length;k++){
							strTmp = ss[i].replaceAll("\\*",".*").replaceAll("\\?", ".");
							// A bare drive such as C: needs a trailing backslash to name the
							// drive's root directory.
							if (trueDir[k].endsWith(":")){
								f = new File(trueDir[k]+"\\");
							}
							else
								f = new File(trueDir[k]);
							if (f.exists()){
								fls = f.listFiles();
								if (fls!=null){
									for(int m2=0;m2<fls.length && !stopSearch;m2++){
										if (fls[m2].isDirectory()){
											if (fls[m2].getName().matches(strTmp))
												inList.add(fls[m2].getName());
										}
									}
									// A candidate that exists and can be listed is replaced by its
									// matches, so one with no matching subdirectory drops out; a
									// missing or unlistable candidate stays in the list unchanged.
									list.remove(trueDir[k]);
									int sz = inList.size();
									for(int m2=0;m2<sz;m2++){
										list.add(trueDir[k]+File.separator+inList.get(m2));
									}
									inList.clear();
									fls = null;
								}
							}
						}
					}
				}
				// end of true directory finding
			}
			// No wildcard expansion took place, so the typed path is searched as it stands.
			if (list.size()==0)
				list.add(dir);
			int sz = list.size();
			for(int d=0;d<sz && !stopSearch;d++){
				dir = list.get(d);
				labFindDir.setText(dir+".");
				f = new File(dir);
				if (f.exists()){
					// its is the index at which to resume in the current directory's listing. On
					// reaching a subdirectory, the walk pushes the current directory and index and
					// then descends. When a listing is exhausted, it pops, lists the parent again
					// and resumes one past the saved index, which assumes listFiles returns the
					// same order each time.
					its = 0;
					// depth-first walk; the stack keeps parent directories and the index to resume from
					while(!stopSearch){
						fls = f.listFiles();
						if (fls==null)
							break;
						found = false;
						for(i=its;i<fls.length && !stopSearch;i++){
							if ((i%2)==0)
								labFindDir.setText(fls[i].getAbsolutePath()+"..");
							else
								labFindDir.setText(fls[i].getAbsolutePath()+"...");
							if (fls[i].isDirectory()){
								inList.add(f.getAbsolutePath());
								pos.add(i);
								f = null;
								f = fls[i];
								its = 0;
								found = true;
								break;
							}
							else if(
									fls[i].getName().matches(filename) &&
									fls[i].length()>=size_from && fls[i].length()<=size_to &&
									fls[i].lastModified()>lf && (lt==0 || fls[i].lastModified()<lt)){
								// Only plain files are tested: the name against the regex, the
								// size within [size_from, size_to], and the time strictly after lf
								// and, when lt is set, strictly before lt. A file larger than
								// Integer.MAX_VALUE bytes never passes, since size_to is an int.
								final Object[] oo = new Object[]{
										null,
										fls[i].getAbsolutePath(),new Date(fls[i].lastModified()),fls[i].length()};
								// The row is added on the event thread because this code runs on
								// the search thread and the model fires table events.
								SwingUtilities.invokeLater(new Runnable(){
									public void run(){
										tmlOpen.addRow(oo);
									}
								});
							}
						}
						// After descending, the outer loop lists the new directory starting from
						// index 0.
						if (found)
							continue;
						// The inner loop ends early only when Stop was pressed, so the walk ends
						// too.
						if (i<fls.length)
							break;
						// Pops the deepest parent, and an empty stack means the starting directory
						// is finished. For example, with stack [D, D/x] and positions [3, 0],
						// finishing D/x/y pops D/x and resumes it at index 1.
						i = inList.size()-1;
						if (i==-1)
							break;
						f = null;
						f = new File(inList.get(i));
						its = pos.get(i);
						its++;
						inList.remove(i);
						pos.remove(i);
					}
					f = null;
					fls = null;
				}
			}
        }
        // SFTP
        if (cbxSftp.isSelected()){
			// Remote searches run after the local one on the same thread and receive the already
			// converted regex and bounds.
			searchInSftpFiles(filename,size_from,size_to,lf,lt);
        }
		// FTP
		if (cbxFtp.isSelected()){
			searchInFtpFiles(filename,size_from,size_to,lf,lt);
		}			
		// Restores the inputs locked at the start; each panel comes back only for a ticked type,
		// the same state itemStateChanged would set.
		butStop.setEnabled(false);
		if (cbxLocal.isSelected())
			enableLocal(true);
		if (cbxFtp.isSelected())
			enableFtp(true);
		if (cbxSftp.isSelected())
			enableSftp(true);
		enableCriteria(true);
		cbxLocal.setEnabled(true);
		cbxSftp.setEnabled(true);
		cbxFtp.setEnabled(true);
		labFindDir.setText("");
		f = null;
		ss = null;
		list = null;
		inList = null;
		pos = null;
		butSearch.setEnabled(true);
	}
	/**
	 * Same expansion and depth-first walk as the local search, over an SFTP channel with '/' as
	 * separator. It runs only when server and username are filled in, and it opens its own
	 * connection and closes it at the end. Paths are built by string joins.
	 */
	private void searchInSftpFiles(String filename,int size_from,int size_to,long lf,long lt){
		int i = 0;
		String dirName = null;
		String dir = null;
		String sftpDir = null;
		String tmp = null;
		String[] ss = null;
		Vector fileList = null;
		boolean found = false;
		int its = 0;
		ArrayList<String> dirList = new ArrayList<String>();
		ArrayList<String> inList = new ArrayList<String>();
		ArrayList<Integer> pos = new ArrayList<Integer>();
		StringBuffer strBuf = new StringBuffer();
		String[] trueDir = null;
		// temporary variable
		SftpATTRS attrs = null;
		boolean failed = false;
		long ltmp = 0;
		int sz = 0;
		
		// SFTP
		if (tfdSftpServer.getText()!=null && tfdSftpServer.getText().length()!=0
				&& tfdSftpUsername.getText()!=null && tfdSftpUsername.getText().length()!=0){
			if(!connectToSftpServer())
				return;
			// Defining which Directory to Open
			dir = tfdSftpPath.getText();
			labFindDir.setText("Searching...");
			// For an empty path, the search starts from the server's working directory after
			// login, or from '/' if pwd fails, and that directory is shown in the field.
			if (dir==null || dir.length()==0){
				try{
					dir = sftpChannel.pwd();
				}
				catch(Exception ex){
					dir = "/";
				}
				dirList.add(dir);
				tfdSftpPath.setText(dir);
			}
			else{
				ss = dir.split("/");
				// Finding true directory
				for(i=0;i<ss.length && !stopSearch;i++){
					failed = false;
					if (ss[i].indexOf("*")<0 && ss[i].indexOf("?")<0){
						sz = dirList.size();
						for(int k=0;k<sz;k++){
							dirList.set(k, dirList.get(k)+"/"+ss[i]);
						}
					}
					else{
						if (dirList.size()==0){
							for(int k=0;k<i;k++){
								if (k>0)
									strBuf.append("/");
								strBuf.append(ss[k]);
							}
							dirList.add(strBuf.toString());
							strBuf.setLength(0);
						}
						trueDir = dirList.toArray(new String[dirList.size()]);
						for(int k=0;k<trueDir.length && !stopSearch;k++){
							failed = false;
							tmp = ss[i].replaceAll("\\*",".*").replaceAll("\\?", ".");
							try{
								// A candidate that cannot be stat'ed, is not a directory or cannot
								// be listed stays in the list unchanged.
								attrs = sftpChannel.stat(trueDir[k]);
							}
							catch(Exception ex){
								failed = true;
							}
							if (!failed && attrs.isDir()){
								try{
									sftpChannel.cd(trueDir[k]);
									// cd followed by ls of '*' lists the candidate's entries; only
									// directory entries whose names match the segment's regex are
									// kept.
									fileList = sftpChannel.ls("*");
								}
								catch(Exception ex){
									failed = true;
								}
								if (!failed){
									sz = fileList.size();
									for(int m=0;m<sz;m++){
										ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry)fileList.get(m);
										attrs = entry.getAttrs();
										if (attrs.isDir()){
											dirName = entry.getFilename();
											if (dirName.matches(tmp)){
												inList.add(dirName);
											}
											dirName = null;
										}
									}
									dirList.remove(trueDir[k]);
									sz = inList.size();
									for(int m=0;m<sz;m++){
										dirList.add(trueDir[k]+"/"+inList.get(m));
									}
									inList.clear();
								}
							}
						}
					}
				}
				// end of true directory finding
			}
			if (dirList.size()==0)
				dirList.add(dir);
			sz = dirList.size();
			for(int m=0;m<sz && !stopSearch;m++){
				failed = false;
				dir = dirList.get(m);
				labFindDir.setText(dir+".");
				try{
					attrs = sftpChannel.stat(dir);
				}
				catch(Exception ex){
					failed = true;
				}
				if (!failed && attrs.isDir()){
					// sftpDir is the glob used for every listing, and the walk always changes into
					// dir before listing.
					sftpDir = "*";
					its = 0;
					// depth-first walk; the stack keeps parent directories and the index to resume from
					while(!stopSearch){
						failed = false;
						// A failed cd or ls ends the walk of this starting directory, including
						// any parents still on the stack.
						try{
							sftpChannel.cd(dir);
							fileList = sftpChannel.ls(sftpDir);
						}
						catch(Exception ex){
							failed = true;
						}
						if (failed){
							break;
						}
						found = false;
						for(i=its;i<fileList.size() && !stopSearch;i++){
							if ((i%2)==0)
								labFindDir.setText(dir+"..");
							else
								labFindDir.setText(dir+"...");
							ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry)fileList.get(i);
							failed = false;
							try{
								// Each entry is stat'ed by its full path, which follows symbolic
								// links, instead of using the ls attributes; an entry that cannot
								// be stat'ed is skipped.
								attrs = sftpChannel.stat(dir+"/"+entry.getFilename());
							}
							catch(Exception ex){
								failed = true;
							}
							if (!failed && attrs.isDir()){
								inList.add(dir);
								pos.add(i);
								dir = dir+"/"+entry.getFilename();
								its = 0;
								found = true;
								break;
							}
							else if (!failed){
								// getMTime is in seconds, so it is scaled to milliseconds before
								// being compared with lf and lt.
								ltmp = attrs.getMTime()*1000L;
								if(entry.getFilename().matches(filename) &&
										attrs.getSize()>=size_from && attrs.getSize()<=size_to &&
										ltmp>lf && (lt==0 || ltmp<lt)){
									final Object[] oo = new Object[]{
											iinSftp,dir+"/"+entry.getFilename(),
											new Date(ltmp),attrs.getSize()};
									SwingUtilities.invokeLater(new Runnable(){
										public void run(){
											tmlOpen.addRow(oo);
										}
									});
								}
							}
						}
						if (found)
							continue;
						if (i<fileList.size())
							break;
						i = inList.size()-1;
						if (i==-1)
							break;
						dir = inList.get(i);
						its = pos.get(i);
						its++;
						inList.remove(i);
						pos.remove(i);
					}
				}
			}
			// end of remote file listing
			closeSftpConnection();
			labFindDir.setText("");
			dirName = null;
			dir = null;
			sftpDir = null;
			tmp = null;
			ss = null;
			fileList = null;
			dirList = null;
			inList = null;
			pos = null;
			trueDir = null;
		}
	}
	/**
	 * FTP counterpart of searchInSftpFiles that uses the FTPClient connection; each listing is
	 * taken after changing into the directory, and directories are recognised from the listFiles
	 * entries.
	 */
	private void searchInFtpFiles(String filename,int size_from,int size_to,long lf,long lt){
		int i = 0;
		String dirName = null;
		String dir = null;
		String tmp = null;
		String[] ss = null;
		FTPFile[] fileList = null;
		boolean found = false;
		int its = 0;
		ArrayList<String> dirList = new ArrayList<String>();
		ArrayList<String> inList = new ArrayList<String>();
		ArrayList<Integer> pos = new ArrayList<Integer>();
		StringBuffer strBuf = new StringBuffer();
		String[] trueDir = null;
		// temporary variable
		boolean failed = false;
		boolean changed = false;
		long ltmp = 0;
		int sz = 0;

		if (tfdFtpServer.getText()!=null && tfdFtpServer.getText().length()!=0
				&& tfdFtpUsername.getText()!=null && tfdFtpUsername.getText().length()!=0){
			if(!connectToFtpServer())
				return;
			// Defining which Directory to Open
			dir = tfdFtpPath.getText();
			labFindDir.setText("Searching...");
			if (dir==null || dir.length()==0){
				try{
					// For an empty path, the search starts at the login directory, or at '/' if
					// that cannot be read.
					dir = ftp.printWorkingDirectory();
				}
				catch(Exception ex){
					dir = "/";
				}
				dirList.add(dir);
				tfdFtpPath.setText(dir);
			}
			else{
				ss = dir.split("/");
				// Finding true directory
				for(i=0;i<ss.length && !stopSearch;i++){
					failed = false;
					if (ss[i].indexOf("*")<0 && ss[i].indexOf("?")<0){
						sz = dirList.size();
						for(int k=0;k<sz;k++){
							dirList.set(k, dirList.get(k)+"/"+ss[i]);
						}
					}
					else{
						if (dirList.size()==0){
							for(int k=0;k<i;k++){
								if (k>0)
									strBuf.append("/");
								strBuf.append(ss[k]);
							}
							dirList.add(strBuf.toString());
							strBuf.setLength(0);
						}
						trueDir = dirList.toArray(new String[dirList.size()]);
						for(int k=0;k<trueDir.length && !stopSearch;k++){
							failed = false;
							tmp = ss[i].replaceAll("\\*",".*").replaceAll("\\?", ".");
							try{
								// changeWorkingDirectory returns false for a directory it cannot
								// enter, and only a successful change is listed.
								changed = ftp.changeWorkingDirectory(trueDir[k]);
							}
							catch(Exception ex){
								failed = true;
							}
							if (!failed && changed){
								try{
									fileList = ftp.listFiles();
								}
								catch(Exception ex){
									failed = true;
								}
								if (!failed){
									for(int m=0;m<fileList.length;m++){
										if (fileList[m].isDirectory()){
											dirName = fileList[m].getName();
											if (dirName.matches(tmp))
												inList.add(dirName);
											dirName = null;
										}
									}
									dirList.remove(trueDir[k]);
									sz = inList.size();
									for(int m=0;m<sz;m++){
										dirList.add(trueDir[k]+"/"+inList.get(m));
									}
									inList.clear();
								}
							}
						}
					}
				}
				// end of true directory finding
			}
			if (dirList.size()==0)
				dirList.add(dir);
			sz = dirList.size();
			for(int m=0;m<sz && !stopSearch;m++){
				failed = false;
				dir = dirList.get(m);
				labFindDir.setText(dir+".");
				try{
					// A starting directory that cannot be entered is skipped.
					failed = !ftp.changeWorkingDirectory(dir);
				}
				catch(Exception ex){
					failed = true;
				}
				if (!failed){
					its = 0;
					// depth-first walk; the stack keeps parent directories and the index to resume from
					while(!stopSearch){
						// failed starts as true so that a throw from either call counts as
						// failure; a false result from changeWorkingDirectory also ends this walk.
						failed = true;
						try{
							failed = !ftp.changeWorkingDirectory(dir);
							fileList = ftp.listFiles();
						}
						catch(Exception ex){
							failed = true;
						}
						if (failed){
							break;
						}
						found = false;
						for(i=its;i<fileList.length && !stopSearch;i++){
							if ((i%2)==0)
								labFindDir.setText(dir+"..");
							else
								labFindDir.setText(dir+"...");
							if (fileList[i].isDirectory()){
								inList.add(dir);
								pos.add(i);
								// Unlike the SFTP walk, entries are not stat'ed here;
								// FTPFile.isDirectory from the listing decides.
								dir = dir+"/"+fileList[i].getName();
								its = 0;
								found = true;
								break;
							}
							else{
								// The listing's timestamp Calendar is converted to epoch ms for
								// the same strict lf and lt window.
								ltmp = fileList[i].getTimestamp().getTime().getTime();
								if(fileList[i].getName().matches(filename) &&
										fileList[i].getSize()>=size_from && fileList[i].getSize()<=size_to &&
										ltmp>lf && (lt==0 || ltmp<lt)){
									final Object[] oo = new Object[]{
											iinFtp,dir+"/"+fileList[i].getName(),
											new Date(ltmp),fileList[i].getSize()};
									SwingUtilities.invokeLater(new Runnable(){
										public void run(){
											tmlOpen.addRow(oo);
										}
									});
								}
							}
						}
						if (found)
							continue;
						if (i<fileList.length)
							break;
						i = inList.size()-1;
						if (i==-1)
							break;
						dir = inList.get(i);
						its = pos.get(i);
						its++;
						inList.remove(i);
						pos.remove(i);
					}
				}
			}
			// end of remote file listing
			closeFtpConnection();
			dirName = null;
			dir = null;
			tmp = null;
			ss = null;
			fileList = null;
			dirList = null;
			inList = null;
			pos = null;
			trueDir = null;
		}
	}
	// searching file thread
	class SearchingThread extends Thread{
		public SearchingThread(String str){
			super(str);
		}
		public void run(){
			// Runs the whole search off the event thread, so the dialog stays responsive and Stop
			// can be pressed.
			searchFiles();
		}
	}
	/**
	 * Standalone launch: applies the system look and feel, ignoring any failure, then builds and
	 * shows the dialog on the event thread with no accounts and no CDRView.
	 */
	public static void main(String[] a){
		try	{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());	
		}
		catch(Exception ex){
			
		}
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				OpenDialog d = new OpenDialog(null,"Open Dialog",null,null,null);
				d.setVisible(true);				
			}
		});
	}
}
