import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener,
		KeyListener {
	private String NEW_LINE = null;
	private String appDir = null;
	private String cfgDir = null;
	private TFormat activeFormat = null;
	private Hashtable hteRemote = new Hashtable();
	private TFileTableModel tmlFile = null;
	private JTree treCDR = null;
	private DefaultMutableTreeNode tneRoot = null;
	private ArrayList altRecords = new ArrayList();
	public static String sftpPassword = null;
	private Hashtable<String, Object> hteRecordTypes = new Hashtable<String, Object>();
	private Hashtable<String, Method> hteRecordDecode = new Hashtable<String, Method>();
	private Hashtable<String, Method> hteRecordEncode = new Hashtable<String, Method>();
	private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String, ImageIcon>();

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
			int nv = 256;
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

	public static class MyUserInfo implements UserInfo, UIKeyboardInteractive {
		public String getPassword() {
			return passwd;
		}

		public boolean promptYesNo(String str) {

			return JOptionPane.showConfirmDialog(null, str, "Warning", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
		}

		String passwd = sftpPassword;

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

		public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt,
				boolean[] echo) {
			String[] prs = new String[1];
			prs[0] = "";
			return prs;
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

	class TRecord {
		String Name = null;
		Object Type = null;
		String recordType = "";
		Method Decode = null;
		Method Encode = null;
		int[] Tags = null;
		int tagType = 0; // 0=Context specific - 1=Application - 2=Universal -3=Private
		String allName = null;
		int recordIndex = -1;

		TRecord(String name, Object type, String recType) {
			Name = name;
			Type = type;
			Tags = null;
			recordType = recType;
		}
	}

	class TShowRecord {
		String Name = null;
		String Value = null;
		int formatIndex = -1;
		int type = 0;
		long fileIndex = -1;

		TShowRecord(String name, String value, int idx, int type) {
			Name = name;
			Value = value;
			formatIndex = idx;
			this.type = type;
		}

		TShowRecord(String name, String value, int idx, int type, long fi) {
			Name = name;
			Value = value;
			formatIndex = idx;
			this.type = type;
			fileIndex = fi;
		}
	}
}
