import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class CDRView extends JFrame implements ListSelectionListener,
                                      ChangeListener,
                                      MouseListener,
                                      TreeSelectionListener,
                                      KeyListener  {
    private ArrayList<TFormat> altFormats = null; //all alternative format
    private ArrayList<TSearch> altSearch = new ArrayList<TSearch>();
    private JTree              treCDR = null;
    private Hashtable<String, ImageIcon> hteIcons = new Hashtable<String, ImageIcon>();
	
    class TFormat {
        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;                     //Record start level (empty row)
        int recordLevel = -1;                  //Sequence level
        int recordParent = -1;                 //Parent of element (for group count in parent)
        ArrayList<TRecord> Records;            //element definitions
        ArrayList<TSum> SumRecords = null;     //all group parent

        TFormat(String theName, String theFileName, int theType) {
            Name = theName;
            FileName = theFileName;
            Type = theType;
            Records = new ArrayList<TRecord>(); //vector of records
        }
    }

    class TSearch {
        String Name;
        String Format;
        TSearchRecord[] Records;   

        TSearch(String theName, String theFormat) {
            Name = theName;
            Format = theFormat;
            Records = null;
        }
    }

    class TSearchRecord {
        String Name = null;
        int[] Tags = null;

        TSearchRecord(String theName) {
            Name = theName;
            Tags = null;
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
			int iPathCount, iCount = 0, nSizeAll = 256;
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

			int iCount = 0, iSize, nSizeAll = 256, k, n0;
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

};
