import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView extends JFrame  implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {

	private ArrayList<TFtpConnection> altFtp = new ArrayList<TFtpConnection>();
	private ArrayList<TSftpConnection> altSftp = new ArrayList<TSftpConnection>();

	private Hashtable<String,ImageIcon> hteIcons = new Hashtable<String,ImageIcon>();

	class TFtpConnection {
		public String Name = null;
		public String Server = null;
		public String Username = null;
		public String Password = "";
		public int Port = 21;
		public TFtpConnection(String sName, String sServer, String sUser) {
			this.Name = sName;
			this.Server = sServer;
			this.Username = sUser;
		}
		public TFtpConnection(String sName, String sServer, String sUser, int iPort) {
			this.Name = sName;
			this.Server = sServer;
			this.Username = sUser;
			this.Port = iPort;
		}
	}

	class TSftpConnection {
		public String Name = null;
		public String Server = null;
		public String Username = null;
		public int Port = 22;
		public String Password = "";
		public TSftpConnection(String sName, String sServer, String sUser) {
			this.Name = sName;
			this.Server = sServer;
			this.Username = sUser;
		}
		public TSftpConnection(String sName, String sServer, String sUser, int iPort) {
			this.Name = sName;
			this.Server = sServer;
			this.Username = sUser;
			this.Port = iPort;
		}
	}

	public static class OptionDialog extends JDialog implements ActionListener, ListSelectionListener, KeyListener, MouseListener {
		private JList lstFtp;
		private JList lstSftp;
		private JButton butEdit;
		private JButton butDelete;
		private JButton butSEdit;
		private JButton butSDelete;
		private Vector vecFtp = new Vector();
		private Vector vecSftp = new Vector();
		private ArrayList alt = new ArrayList();
		private JTextField tfdInput;
		private JTextField tfdOutput;
		private JTextField tfdDef;

		final CDRView owner;

		public OptionDialog(CDRView formIpt, JFrame frmOwner, String sTitle) {
			super(frmOwner, sTitle, true);
			owner = formIpt;
			int iCnt = formIpt.altFtp.size();
			if (iCnt > 0) {
				for (int i = 0; i < iCnt; i++) alt.add(formIpt.altFtp.get(i));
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
				for (int i = 0; i < iCnt; i++) vecFtp.addElement(((TFtpConnection)owner.altFtp.get(i)).Name);
			}
			lstFtp = new JList(vecFtp);
			lstFtp.addListSelectionListener(this);
			lstFtp.addMouseListener(this);
			lstFtp.addKeyListener(this);
			owner.addGBComponent(gbc, pnlFtp, lstFtp, 0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			but = new JButton("Add", (ImageIcon)owner.hteIcons.get("list-add.png"));
			but.setMnemonic('A');
			but.setActionCommand("ADD");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlFtp, but, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butEdit = new JButton("Edit", (ImageIcon)owner.hteIcons.get("edit-edit.png"));
			butEdit.setMnemonic('E');
			butEdit.setEnabled(false);
			butEdit.setActionCommand("EDIT");
			butEdit.addActionListener(this);
			owner.addGBComponent(gbc, pnlFtp, butEdit, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butDelete = new JButton("Delete", (ImageIcon)owner.hteIcons.get("edit-delete.png"));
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
			for (int i = 0; i < iCntSftp; i++) vecSftp.addElement(((TSftpConnection)owner.altSftp.get(i)).Name);
			lstSftp = new JList(vecSftp);
			lstSftp.addListSelectionListener(this);
			lstSftp.addMouseListener(this);
			lstSftp.addKeyListener(this);
			owner.addGBComponent(gbc, pnlSftp, lstSftp, 0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			but = new JButton("Add", (ImageIcon)owner.hteIcons.get("list-add.png"));
			but.setMnemonic('A');
			but.setActionCommand("SADD");
			but.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, but, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butSEdit = new JButton("Edit", (ImageIcon)owner.hteIcons.get("edit-edit.png"));
			butSEdit.setMnemonic('E');
			butSEdit.setEnabled(false);
			butSEdit.setActionCommand("SEDIT");
			butSEdit.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, butSEdit, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			butSDelete = new JButton("Delete", (ImageIcon)owner.hteIcons.get("edit-delete.png"));
			butSDelete.setMnemonic('D');
			butSDelete.setEnabled(false);
			butSDelete.setActionCommand("SDELETE");
			butSDelete.addActionListener(this);
			owner.addGBComponent(gbc, pnlSftp, butSDelete, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
			owner.addGBComponent(gbc, getContentPane(), pnlSftp, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			but = new JButton("OK", (ImageIcon)owner.hteIcons.get("dialog-ok.png"));
			but.setMnemonic('O');
			but.setActionCommand("OK");
			but.addActionListener(this);
			JPanel pnlButtons = new JPanel();
			pnlButtons.setLayout(new GridBagLayout());
			gbc.insets = new Insets(0, 5, 0, 0);
			owner.addGBComponent(gbc, pnlButtons, but, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			but = new JButton("Cancel", (ImageIcon)owner.hteIcons.get("dialog-cancel.png"));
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
						TFtpConnection ftp = (TFtpConnection)owner.altFtp.get(index);
						tfdName.setText(ftp.Name);
						tfdServer.setText(ftp.Server);
						tfdUser.setText(ftp.Username);
					}
					else {
						TSftpConnection ftp = (TSftpConnection)owner.altSftp.get(index);
						tfdName.setText(ftp.Name);
						tfdServer.setText(ftp.Server);
						tfdUser.setText(ftp.Username);
					}
				}

				JButton but = new JButton("OK", (ImageIcon)owner.hteIcons.get("dialog-ok.png"));
				but.setMnemonic('O');
				but.setActionCommand("OK");
				but.addActionListener(this);
				owner.addGBComponent(gbc, getContentPane(), but, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
				but = new JButton("Cancel", (ImageIcon)owner.hteIcons.get("dialog-cancel.png"));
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
}
