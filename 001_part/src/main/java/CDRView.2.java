import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

class CDRView extends JFrame
	implements ListSelectionListener, ChangeListener, MouseListener, 
	TreeSelectionListener, KeyListener
{
	
	private String NEW_LINE                      = null; //newline character
	private int sizex                            = 620;
	private int sizey                            = 400;
	private int state                            = 0;
	private String outputDir                     = null;
	private String picDir                        = null;
	private String helpDir                       = null;
	private TFormat activeFormat                 = null;
	private String textFileName                  = null;
	private String tsvFileName                   = null;
	private String binaryFileName                = null;

	private TStatusBar sbrCDR                    = null;

	private JTabbedPane pteCDR                   = null;
	private TFileTableModel tmlFile              = null;
	private JTable tabFile                       = null;
	private JTree treCDR                         = null;
	private JList lstFiles                       = null;
	private DefaultMutableTreeNode tneRoot       = null;
	private DefaultTreeModel tmlCDR              = null;
	private JScrollPane speCDR                   = null;
	private JScrollPane speFile                  = null;
	private JPopupMenu pmuCDR                    = null;

	private Action actOpen                       = null;
	private Action actOpenFtp                    = null;
	private Action actOpenSftp                   = null;
	private Action actOpenCriteria               = null;
	private Action actSave                       = null;
	private Action actSaveas                     = null;
	private Action actSaveasbinary               = null;
	private Action actExport                     = null;
	private Action actExit                       = null;
	private Action actViewText                   = null;

	private Action actAdd                        = null;
	private Action actAddsub                     = null;
	private Action actEdit                       = null;
	private Action actDelete                     = null;
	private Action actFind                       = null;
	private Action actReplace                    = null;
	private Action actCDR                        = null;
	private Action actFile                       = null;
	private Action actLoader                     = null;
	private Action actEditor                     = null;
	private Action actSearch                     = null;
	private Action actOption                     = null;
	private Action actAbout                      = null;
	private Action actSelectAll                  = null;
	private Action actDeselectAll                = null;
	private Action actHelpHelp                   = null;
	private Action actViewTSV                    = null;

	private Action actPrev                       = null;
	private Action actNext                       = null;
	private Action actFirst                      = null;
	private Action actLast                       = null;
	private Action actGoto                       = null;

	private Action actSum                        = null;
	private Action actSumRun                     = null;

	private TFind[] findRecords                   = null;
	private ArrayList altRecords                  = new ArrayList ();
	private boolean replaceMod                    = false;

	
	class TFormat {
		
		String Name                             = null;
		String FileName                         = null;
		
		int Type                                = 0;
		int rowLevel                            = -1;
		int recordLevel                         = -1;
		int recordParent                        = -1;
		
		ArrayList<TRecord> Records;
		ArrayList<TSum> SumRecords              = null;
		
		TFormat (String name, String fileName, int type) {
			Name = name;
			FileName = fileName;
			Type = type;
			Records = new ArrayList<TRecord> ();
		}
	}
	class TShowRecord {
		
		String Name                             = null;
		String Value                            = null;
		
		int formatIndex                         = -1;
		int type                                = 0;
		
		long fileIndex                          = -1;
		
		TShowRecord (String name, String value, int formatIndex, int type) {
			Name = name;
			Value = value;
			this.formatIndex = formatIndex;
			this.type = type;
		}
		
		TShowRecord (String name, String value, int formatIndex, int type, long fileIndex) {
			Name = name;
			Value = value;
			this.formatIndex = formatIndex;
			this.type = type;
			this.fileIndex = fileIndex;
		}
	}
	class TParameter {
		
		int Zip;
		int From;
		int To;
		
		boolean Deleting;
		
		TRecord[] Records;
		
		public TParameter (int zip, int from, int to, boolean del) {
			Zip = zip;
			From = from;
			To = to;
			Deleting = del;
		}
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
	}
	
	private Hashtable<String, ImageIcon> hteIcons            = new Hashtable<String, ImageIcon>();
	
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
				if (actCDR.isEnabled ()) {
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
}
