import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener{
	private String inputDir = null;
	private String defDir = null;
	private String tempDir = null;
	private TFormat activeFormat = null;
	private ArrayList<TFormat> altFormats = null;
	private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String,ImageIcon>();

	/**
	* Class to repepresent CDR Format
	*/
	class TFormat {
		String Name = null;
		String FileName = null;
		int Type = 0;
		ArrayList<TRecord> Records = null;

		int rowLevel = -1;
		int recordLevel = -1;
		int recordParent = -1;

		ArrayList<TSum> SumRecords = null;

		/**
		* Constructor of format object
		* @param pName format name
		* @param pFileName definition file name
		* @param pType format type
		*/
		TFormat(String pName, String pFileName, int pType) {
			Name = pName;
			FileName = pFileName;
			Type = pType;
			Records = new ArrayList<TRecord>();
		}
	}

	/**
	* Format files filter
	*/
	public class TDefFilter extends FileFilter {
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			int extPos = f.getName().lastIndexOf(".") + 1;
			if (extPos > 0) {
				if (f.getName().substring(extPos).equals("def"))
					return true;
			}
			return false;
		}

		public String getDescription() {
			return "DEF Files (*.def)";
		}
	}

	/**
	* ASN files filter
	*/
	public class TAsnFilter extends FileFilter {
		public boolean accept(File f) {
			if ((f.isDirectory()) || (f.getName().endsWith("asn")) || (f.getName().endsWith("ASN")))
				return true;
			else
				return false;
		}

		public String getDescription() {
			return "ASN Files (*.asn,*.ASN)";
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
				TFormat aFormat = (TFormat) altFormats.get(i);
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
			ofdSelect.addChoosableFileFilter(new CDRView.TAsnFilter());

			int returnVal = ofdSelect.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File[] fSelect = ofdSelect.getSelectedFiles();
				int iMax = fSelect.length;

				ASN2DEF converter = new ASN2DEF();
				for(int i = 0; i < iMax; i++) {
					int iAltNo = tmlLoad.getRowCount();

					sAlias = converter.convert(fSelect[i].getAbsolutePath(),tempDir);
					sAlias = tempDir + File.separator + sAlias + ".def";

					int iDotPos = fSelect[i].getName().indexOf(".");
					if (iDotPos == -1) {
						iDotPos = fSelect[i].getName().length();
					}

					String baseName = fSelect[i].getName().substring(0,iDotPos);

					TFormat aFormat = CDRView.this.LoadFormat(sAlias);
					new File(sAlias).delete();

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
			this.setIconImage(((ImageIcon) CDRView.this.hteIcons.get("edit-edit.png")).getImage());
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

			this.treFormat.updateUI();

			this.treFormat.addMouseListener(this);
			this.treFormat.addKeyListener(this);
			JScrollPane scrFormat = new JScrollPane(this.treFormat);
			addGBComponent(constraints, this.getContentPane(), scrFormat, 0, 1, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			//create buttons panel
			JPanel panButtons = new JPanel();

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

	}
}
