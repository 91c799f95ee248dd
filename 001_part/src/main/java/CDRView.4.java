import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {
	private int findRec = 0;
	private int viewMax = 0; 		// Numer ostatniego pliku tymczasowego
	private long allRec = 0;
	private String tempDir = null;
	private TFormat activeFormat = null;
	private ArrayList<TFtpConnection> altFtp = new ArrayList<TFtpConnection>();
	private ArrayList<TSftpConnection> altSftp = new ArrayList<TSftpConnection>();
    private Hashtable hteRemote = new Hashtable();

	private TStatusBar sbrCDR = null;
	private TFileTableModel tmlFile = null;
	private JTable tabFile = null;
	private JTree treCDR = null;
	private DefaultMutableTreeNode tneRoot = null;
	private DefaultTreeModel tmlCDR = null;
	private Action actViewText = null;
	private Action actDelete = null;	
	private Action actFind = null;
	private Action actReplace = null;
	private Action actCDR = null;
	private int findPos = -1; 		// Znaleziona wartosc (-1 = nie znaleziono)
	private int findFilePos = 0; 	// Plik tymczasowy od ktorego sprawdzam
	private boolean editedRecords = false;
	private boolean replaceMod = false;
	
	//****************************************************************************//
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
		
        TRecord (String aName, Object aType, String aRecordType) {
            Name = aName;
            Type = aType;
            Tags = null;
            recordType = aRecordType;
        }
    }
        
    //****************************************************************************//
    class TShowRecord {
        String Name = null;
        String Value = null;
        int type = 0;
        int formatIndex = -1;
        long fileIndex = -1;
        
        TShowRecord(String aName, String aValue, int aFormatIndex, int aType) {
            Name=aName;
            Value=aValue;
            formatIndex=aFormatIndex;
            type=aType;
        }
        TShowRecord(String aName, String aValue, int aFormatIndex, int aType, long aFileIndex) {
            Name=aName;
            Value=aValue;
            formatIndex=aFormatIndex;
            type=aType;
            fileIndex=aFileIndex;
        }
    }

	//****************************************************************************//
	class TFtpConnection {
	    public String Name = null;
	    public String Server = null;
	    public String Username = null;
	    public String Password = ""; // Bez hasla
	    public int Port = 21;
	
	    public TFtpConnection(String aName, String aServer, String aUsername) {
	    	Name = aName;
	    	Server = aServer;
	    	Username = aUsername;
	    }

	    public TFtpConnection(String aName, String aServer, String aUsername, int aPort) {
	    	Name = aName;
	    	Server = aServer;
	    	Username = aUsername;
	    	Port = aPort;
	    }
	    
	}
	
	//****************************************************************************//
	class TSftpConnection {
	    public String Name = null;
	    public String Server = null;
	    public String Username = null;
	    public int Port = 22;
	    public String Password = ""; // Bez hasla
	
	    public TSftpConnection(String aName, String aServer, String aUsername) {
	    	Name = aName;
	    	Server = aServer;
	    	Username = aUsername;
	    }

	    public TSftpConnection(String aName, String aServer, String aUsername, int aPort) {
	    	Name = aName;
	    	Server = aServer;
	    	Username = aUsername;
	    	Port = aPort;
	    }
	    
	}

	//============================================================================//
	private void OpenCriteriaFile() {
		TSftpConnection[] sftpAccount = null;
		TFtpConnection[] ftpAccount = null;
		int acctab = 0;

		int tsize = altSftp.size();
		if(tsize != 0) {
			sftpAccount = new TSftpConnection[tsize];
			for(int x=0;x<tsize;x++) {
				sftpAccount[x] = (TSftpConnection)altSftp.get(x);
			}
		}
		
		tsize = altFtp.size();
		if(tsize != 0) {
			ftpAccount = new TFtpConnection[tsize];
			for(int x=0;x<tsize;x++) {
				ftpAccount[x] = (TFtpConnection)altFtp.get(x);
			}
		}
		
		OpenDialog dlgOpen = new OpenDialog(this,"File Search Dialog",sftpAccount,ftpAccount,this);
		dlgOpen.setLocationRelativeTo(this);
		dlgOpen.setVisible(true);
		
		if(dlgOpen.sftpAccount != null) {
			acctab = dlgOpen.sftpAccount.length;
		}
		for(int x=0;x<acctab;x++) {
			if((dlgOpen.sftpAccount[x].Password != null)&&(dlgOpen.sftpAccount[x].Password.length()>0)) {
				altSftp.set(x,dlgOpen.sftpAccount[x]);
			}
		}

		if(dlgOpen.ftpAccount != null) {
			acctab = dlgOpen.ftpAccount.length;
		}
		for(int x=0;x<acctab;x++) {
			if((dlgOpen.ftpAccount[x].Password != null)&&(dlgOpen.ftpAccount[x].Password.length()>0)) {
				altFtp.set(x,dlgOpen.ftpAccount[x]);
			}
		}
		
		dlgOpen = null;
	}
	
	//============================================================================//
	private void SaveTextFile(File saveFile) {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	
    	BufferedWriter bfWrite = null;
    	DataInputStream dis = null;
		
    	try {
    		String recId = "";
    		int recDep = -1;
    		int sav = 1;    		
    		StringBuffer sbVal = new StringBuffer();
    		
    		
    	    //.Otwieram plik do zapisu
            bfWrite = new BufferedWriter(new FileWriter(saveFile.getAbsolutePath()));
            
            //.Pliki tymczasowe
			for(int x=0;x<=viewMax;x++) {
		    	 //.Odczyt pliku tymczasowego
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(x))));

				if(x > 0) sav = 0;
				while(dis.available()!=0) {
					recId = dis.readUTF();
					recDep = dis.readInt();
					if(replaceMod == true) {
						dis.readLong();
					}
					if((recDep == -1)&&(sav == 1)) {
			            bfWrite.write(recId);
			            bfWrite.newLine();
					}
					else if(recDep != -1) {
		                TRecord trc = (TRecord)activeFormat.Records.get(recDep);

		        		sbVal.setLength(0);
		                for(int y=0;y<trc.Tags.length;y++) {
		                	sbVal.append("\t");
		                }
		                sbVal.append(trc.Name);
		        		sbVal.append("\t");
		        		sbVal.append(recId);
			            bfWrite.write(sbVal.toString());
   					    bfWrite.newLine();
					}
					
					sav = 1;	
					recId = null;
				}
				
				dis.close();
			}
	        bfWrite.close();
	        
	        sbVal.setLength(0);
	        sbVal = null;
	        dis = null;
    	}
        catch (IOException isv) {
        	showErrorMessage("Error when saving the file:\n" + saveFile.getAbsolutePath() + " !", isv);
        	isv.printStackTrace();

        	try {
        		if(dis!=null) dis.close();
		        if(bfWrite!=null) bfWrite.close();
        	}
        	catch(IOException e) {}
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	//============================================================================//
	private void SaveTSVFile(File saveFile, String[] colFile) {
		if(colFile == null) { return; }
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	BufferedWriter bfWrite = null;
    	DataInputStream dis = null;
		
    	try {
    		int recNew = -1;
    		String cdrInd = null;
    		String recId = ""; //.Wartosc rekordu
    		String smRec = null;
    		int pLev = -1;
    		
    		StringBuffer sbVal = new StringBuffer();
    		Hashtable hte = null;
    		TRecord trc = null;
    		int columnCount = 0;
    		
    		if(activeFormat.recordParent >= 0) {
    			pLev = ((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.rowLevel-1];
    		}
    		
    		//.Liczba kolumn
			columnCount = colFile.length;
    	    
    		//.Inicjuje tablice mieszajaca dla rekordu szerszego niz aktualnie zaznaczony wiersz
    		hte = new Hashtable();
    		
    	    //.Otwieram plik do zapisu
            bfWrite = new BufferedWriter(new FileWriter(saveFile.getAbsolutePath()));

            //.Zapisuje naglowek
    		sbVal.setLength(0);
			for (int x=0;x<columnCount;x++) {
				if(x > 0) sbVal.append("\t");
				sbVal.append(colFile[x]);
   			}
			bfWrite.write(sbVal.toString());
            bfWrite.newLine();

            
            //.Pliki tymczasowe
			for(int x=0;x<=viewMax;x++) {
		    	 //.Odczyt pliku tymczasowego
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(x))));

				while(dis.available()!=0) {
					recId = dis.readUTF();
					recNew = dis.readInt();
					if(replaceMod == true) {
						dis.readLong();
					}
				
                    //.Jesli nowy plik to pobieram jego nazwe
                    if(recNew == -1) {
                    	cdrInd = recId;
                    }
				
					//.Jesli do przetwarzania
					if(recNew != -1) {
						trc = (TRecord)activeFormat.Records.get(recNew);
						if((trc.Tags.length == activeFormat.rowLevel+1)&&
							((pLev == -1)||
							 (pLev != -1)&&(trc.Tags[activeFormat.rowLevel-1] == pLev))) {
							
							if(hte.size() > 0) {
				        		sbVal.setLength(0);
				        		
				        		//.Pobieram wszystkie wartosci
				    			for (int y=0;y<columnCount;y++) {
				    				if(y > 0) sbVal.append("\t");
				    				
					    			smRec = (String)hte.get(colFile[y]);
					    			if(smRec == null) smRec = "";
									sbVal.append(smRec);
				    			}

								//.Zapis rekordu
					            bfWrite.write(sbVal.toString());
   							    bfWrite.newLine();
							}
							hte.clear();
							
							hte.put("CDR_File", cdrInd);
		    				hte.put("CDR_Number", recId);
		    				hte.put("CDR_Type", trc.Name);
						} //.if
						else if(trc.Tags.length > activeFormat.rowLevel+1) {
		    				hte.put(trc.allName,"'"+recId);
						} //.else
					} //.if

					recId = null;
					smRec = null;
				} //.while
				
				//.Dla ostatniego rekordu
				if(hte.size() > 0) {
	        		sbVal.setLength(0);
	        		
	        		//.Pobieram wszystkie wartosci
	    			for (int y=0;y<columnCount;y++) {
	    				if(y > 0) sbVal.append("\t");
	    				
		    			recId = (String)hte.get(colFile[y]);
		    			if(recId == null) recId = "";
						sbVal.append(recId);
	    			}

					//.Zapis rekordu
		            bfWrite.write(sbVal.toString());
					    bfWrite.newLine();
				} //.if
				
				dis.close();
				
				hte.clear();
			} //.for
	        bfWrite.close();
	        
	        sbVal.setLength(0);
	        sbVal = null;
	        trc = null;
	        dis = null;
	        hte.clear();
	        hte = null;
    	} //.try
        catch (IOException isv) {
        	showErrorMessage("Error when saving the file:\n" + saveFile.getAbsolutePath() + " !", isv);
        	isv.printStackTrace();

        	try {
        		if(dis != null) dis.close();
		        if(bfWrite != null) bfWrite.close();
        	}
        	catch(IOException e) {}
        }
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	//============================================================================//
	public class TTextFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if(f.isDirectory()) {
				return true;
			}

			int s = f.getName().lastIndexOf(".") + 1;
			if(s <= 0) {
				return false;
			}
			if(f.getName().substring(s).equals("txt")) {
				return true; 
			}
			return false;
		}
		//.Tytul
		public String getDescription() {
			return "TXT Files (*.txt)";
		}
	}
	
	//============================================================================//
	public class TTSVFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if(f.isDirectory()) {
				return true;
			}
			if(f.getName().endsWith("tsv") == false) {
				return false;
			}
			return true;
		}
		//.Tytul
		public String getDescription() {
			return "TSV Files (*.tsv)";
		}
	}
	
	//============================================================================//
	public class TDefFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if(f.isDirectory()) {
				return true;
			}

			int s = f.getName().lastIndexOf(".") + 1;
			if(s <= 0) {
				return false;
			}
			if(f.getName().substring(s).equals("def")) {
				return true; 
			}
			return false;
		}
		//.Tytul
		public String getDescription() {
			return "DEF Files (*.def)";
		}
	}
	
	//============================================================================//
	public class TAsnFilter extends FileFilter {
		//.Funkcja akceptujaca
		public boolean accept(File f) {
			if((f.isDirectory())||(f.getName().endsWith("asn")) ||(f.getName().endsWith("ASN"))) {
				return true;
			}
			return false;
		}
		//.Tytul
		public String getDescription() {
			return "ASN Files (*.asn,*.ASN)";
		}
	}

	//============================================================================//
    private void AddTreeNodes() {
        AddDialog dlgAdd = null;
       
        int rl = 0;      
        
        TreePath tpath[] = treCDR.getSelectionPaths();
        TShowRecord tsr = null;
        TRecord trc = null;
        DefaultMutableTreeNode tne = null;
        DefaultMutableTreeNode ptn = null;
        ArrayList<TRecord> arl = new ArrayList<TRecord>(); //.Lista dodawanych rekordow
        int recDep = 0;
        boolean allOk = false;
        int iPos = -1;
        
        int pLev = -1;
        if((activeFormat.recordParent >= 0)&&(activeFormat.recordLevel >= 0)) {
        	pLev = ((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.rowLevel-1];
		}
        
 
        recDep = activeFormat.Records.size();
        for(int i=0;i<tpath.length;i++) {                    
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            ptn = (DefaultMutableTreeNode)tne.getParent();
            tsr = (TShowRecord)tne.getUserObject();
            iPos = ptn.getIndex(tne);
            iPos++;
            arl.clear();
            
            if(tsr.formatIndex >= 0) {
                trc = (TRecord)activeFormat.Records.get(tsr.formatIndex);
                
                //.Podbieram liste mozliwych do dodania rekordow
                for(int x=0;x<recDep;x++) {
                    TRecord trDef = (TRecord)activeFormat.Records.get(x);
                    
                    if(trc.Tags.length == trDef.Tags.length) {
                        allOk = true;
                        rl = trDef.Tags.length - 1;
                        for(int y=0;y<rl;y++) {
                            if(trc.Tags[y] != trDef.Tags[y]) {
                                allOk = false;
                            }
                        }
                        
                        if(allOk) {
                            arl.add(trDef);
                        }
                    }
                }
                
                dlgAdd = new AddDialog(this,"Add Field",arl);
                dlgAdd.setLocationRelativeTo(this);
                dlgAdd.show();

                
                //.Jesli dodawanie
                if(dlgAdd.retAdd == true) {
                   	editedRecords = true;
                	findPos = -1;
            		findFilePos = 0;
                    
            		if(dlgAdd.recValue != null) {
	                	try {
	    					dlgAdd.recValue = new String(dlgAdd.recValue.getBytes("US-ASCII"));
	    				} catch (Exception e) {
	    		        	e.printStackTrace();
	    				}            		
            		}

            		allOk=false;
                    if(dlgAdd.recAdd.Tags.length == activeFormat.rowLevel+1) {
                   		if((pLev == -1)||
                       	   ((pLev != -1)&&(dlgAdd.recAdd.Tags[activeFormat.rowLevel-1] == pLev))) {
                   			allOk=true;
                   		}
                    }
                    if(allOk == true) {
                    	findRec++; //.Ile dodalem rekordow 
                    	//.Budowa rekordu
                    	if(dlgAdd.recValue == null) {	
                        	allRec++;
                        	dlgAdd.recValue = Long.toString(allRec);
                    	}
                    	sbrCDR.setRecordText(Integer.toString(findRec));
                    	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),1)),ptn,iPos);
                    }
                    else {
                        if(dlgAdd.recValue != null) {
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,iPos);
                        }
                        else {
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,null,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,iPos);
                        }
                    }
                 }
                 dlgAdd.dispose();
                 dlgAdd = null;
            }
         }
         arl.clear();
                    
         arl = null;
                    
         tpath = null;
         tne = null;
         ptn = null;
         tsr = null;
         trc = null;
         
         treCDR.updateUI();
	}
	
	//============================================================================//
    private void AddSubTreeNodes() {
        AddDialog dlgAdd = null;
        
        
        int rl = 0;      
        
        TreePath tpath[] = treCDR.getSelectionPaths();
        TShowRecord tsr = null;
        TRecord trc = null;
        DefaultMutableTreeNode tne = null;
        DefaultMutableTreeNode ptn = null;
        ArrayList<TRecord> arl = new ArrayList<TRecord>(); //.Lista dodawanych rekordow
        int recDep = 0;
        boolean allOk = false;
        
        int pLev = -1;
        if((activeFormat.recordParent >= 0)&&(activeFormat.recordLevel >= 0)) {
            pLev = ((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.rowLevel-1];
        }

         
        recDep = activeFormat.Records.size();
        for(int i=0;i<tpath.length;i++) {                    
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            tsr = (TShowRecord)tne.getUserObject();
            ptn = tne;
            arl.clear();

            if(tsr.formatIndex >= 0) {
                trc = (TRecord)activeFormat.Records.get(tsr.formatIndex);

                //.Podbieram liste mozliwych do dodania rekordow
                for(int x=0;x<recDep;x++) {
                    TRecord trDef = (TRecord)activeFormat.Records.get(x);
                    if(trc.Tags.length == trDef.Tags.length-1) {
                        allOk = true;
                        rl = trDef.Tags.length - 1;
                        for(int y=0;y<rl;y++) {
                            if(trc.Tags[y] != trDef.Tags[y]) {
                                allOk = false;
                            }
                        }

                        if(allOk) {
                            arl.add(trDef);
                        }
                    }
                }

                if(arl.size() > 0) {
                    dlgAdd = new AddDialog(this,"Add Subfield",arl);
                    dlgAdd.setLocationRelativeTo(this);
                    dlgAdd.show();

                    //.Jesli dodawanie
                    if(dlgAdd.retAdd == true) {
                        if(dlgAdd.recValue != null) {
                        	try {
            					dlgAdd.recValue = new String(dlgAdd.recValue.getBytes("US-ASCII"));
            				} catch (Exception e) {
            		        	e.printStackTrace();
            				}            		
                        }
                        
                    	editedRecords = true;
                		findPos = -1;
                		findFilePos = 0;
                    	allOk=false;
                        if(dlgAdd.recAdd.Tags.length == activeFormat.rowLevel+1) {
                        	if((pLev == -1)||
                            	   ((pLev != -1)&&(dlgAdd.recAdd.Tags[activeFormat.rowLevel-1] == pLev))) {
                            	allOk=true;
                        	}
                        }
                        if(allOk == true) {
                        	findRec++;
                        	if(dlgAdd.recValue == null) {	
                            	allRec++;
                            	dlgAdd.recValue = Long.toString(allRec);
                        	}
                        	sbrCDR.setRecordText(Integer.toString(findRec));
                        	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),1)),ptn,0);
                        }
                        else {
                            if(dlgAdd.recValue != null) {
                            	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,dlgAdd.recValue,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,0);
                            }
                            else {
                            	tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(dlgAdd.recAdd.Name,null,activeFormat.Records.indexOf(dlgAdd.recAdd),0)),ptn,0);
                            }
                        }
                     }
                     dlgAdd.dispose();
                     dlgAdd = null;
                }
            }
        }
        arl.clear();

        arl = null;
        
        tpath = null;
        tne = null;
        ptn = null;
        tsr = null;
        trc = null;
         
        treCDR.updateUI();
	}
	
	//============================================================================//
	private void EditTreeNodes() {
	    TreePath tpath[] = treCDR.getSelectionPaths();
	    DefaultMutableTreeNode tne = null;
	    TShowRecord tsr = null;
	    
        for(int i=0;i<tpath.length;i++) {
            tne = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
            tsr = (TShowRecord)tne.getUserObject();
            
            if((tne != tneRoot)&&(tsr.formatIndex != -1)&&
            	((TRecord)activeFormat.Records.get(tsr.formatIndex)).Type != null) {
                
                String recEd=(String)JOptionPane.showInputDialog(this,tsr.Name+":",
	                     "Edit Field",JOptionPane.PLAIN_MESSAGE,
	                     null,null,tsr.Value);

                //.Zapis zmian
                if(recEd != null) {
                	try {
    					tsr.Value = new String(recEd.getBytes("US-ASCII"));
    				} catch (Exception e) {
    		        	e.printStackTrace();
    				}            				
                    tne.setUserObject(tsr);
                    editedRecords = true;

                    findPos = -1;
            		findFilePos = 0;
                }
            }
            
            tne = null;
            tsr = null;
            treCDR.updateUI();
        }        
	}
	
	//============================================================================//
	private void DeleteFile() {
		TableSorter tsc = (TableSorter)tabFile.getModel();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int[] selRow = tabFile.getSelectedRows();
			int rowNum = selRow.length;
			Object rowAct[] = new Object[rowNum];

			for(int i=0;i<rowNum;i++) {
				rowAct[i] = tmlFile.getRow(tsc.modelIndex(selRow[i]));
				//.Zdalne pliki
				if(tsc.getValueAt(selRow[i],0) != null) {
		            hteRemote.remove(tsc.getValueAt(selRow[i],1));
				}
			} 
			for(int i=0;i<rowNum;i++) {
				tmlFile.removeRow(rowAct[i]);
			}
		}
		catch (Exception e) {e.printStackTrace();}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		actDelete.setEnabled(false);

		actCDR.setEnabled(false);
		actFind.setEnabled(false);
		actReplace.setEnabled(false);
		actViewText.setEnabled(false);
	}
}
