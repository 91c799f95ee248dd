import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {
	
	//Decoding thread
	private DecodingThread dtdCDR = null;
	
	//Records
	private Hashtable<String, Object> hteRecordTypes = new Hashtable<>(); //for records meta data:RecordType
	private Hashtable<String, Method> hteRecordDecode = new Hashtable<>(); //to decode methods
	private Hashtable<String, Method> hteRecordEncode = new Hashtable<>(); //to encode methods
	
	/*****************************/
	/* Classes                   */
	/*****************************/
	class TRecord {
		String Name = null;
		Object Type = null;
		String recordType = "";
		Method Decode = null;
		Method Encode = null;
		//Tags
		int[] Tags = null;
		int tagType = 0;
		String allName = null;
		int recordIndex = -1;
		TRecord(String _Name, Object _Type, String _recordType) {
			Name = _Name;
			Type = _Type;
			Tags = null;
			recordType = _recordType;
		}
	}
	
	class TParameter {
		int Zip;
		int From;
		int To;
		boolean Deleting;
		TRecord[] Records;
		public TParameter(int _Zip, int _From, int _To, boolean _Deleting){
			Zip = _Zip;
			From = _From;
			To = _To;
			Deleting = _Deleting;
		}
	}
	
	class TFind {
		boolean Left = false;
		boolean Right = false;
		TSearch Search = null;
		String Value = null;
		int Operator = 0;
		int BoolOperator = 0;
		TFind(boolean _Left, boolean _Right, TSearch _Search, String _Value, int _Operator, int _BoolOperator) {
			Left = _Left;
			Right = _Right;
			Search = _Search;
			Value = _Value;
			Operator = _Operator;
			BoolOperator = _BoolOperator;
		}
	}
	
	class TFormat {
		String Name = null;
		String FileName = null;
		int Type = 0;
		int rowLevel = -1;
		int recordLevel = -1;
		int recordParent = -1;
		ArrayList<TRecord> Records = null;
		ArrayList<TSum> SumRecords = null;
		TFormat(String _Name, String _FileName, int _Type) {
			Name = _Name;
			FileName = _FileName;
			Type = _Type;
			Records = new ArrayList<>();
		}
	}
	
	/*****************************/
	/* File loads                */
	/*****************************/
	
	//Load a Decoding Format
	private TFormat LoadFormat(String _fileName) {
		TRecord actRecord = null;
		TFormat Format = null;
		int lvl = 0;
		int locRecLevel = -1;
		int locRecParent = -1;
		StringBuffer sbfAll = new StringBuffer();
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int[] mem = new int[256];
			BufferedReader brdAST = new BufferedReader(new FileReader(_fileName));
			String locLine = brdAST.readLine();
			//-->Format
			if (!locLine.substring(0, 7).equals("Format=")) {
				brdAST.close();
				return Format;
			}
			int locFormatType = 0;
			String[] locFormat = locLine.split(":");
			if (locFormat.length == 2)
				try {
					locRecLevel = Integer.parseInt(locFormat[0].substring(7));
					locRecParent = Integer.parseInt(locFormat[1].trim());
				} catch (Exception _e) {
				}
			//<--Format
			//-->Name
			locLine = brdAST.readLine();
			Format = new TFormat(locLine.substring(5), _fileName, locFormatType);
			Format.recordLevel = locRecLevel;
			Format.recordParent = locRecParent;
			//<--Name
			switch (Format.Type) {
				case 0: //--> Records
					while ((locLine = brdAST.readLine())!=null) {
						String locTag = locLine.substring(0, locLine.indexOf('['));
						String locParametr = locLine.substring(locLine.indexOf('(') + 1, locLine.indexOf(')'));
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								System.err.println(locLine);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						String locTags = locLine.substring(locLine.indexOf('[') + 1, locLine.indexOf(']'));
						char lastIndex = locTags.charAt(locTags.length() - 1);
						actRecord = new TRecord(locTag, locType, locParametr);

						if (lastIndex > '9') {
							switch (lastIndex) {
								case 'C':
									actRecord.tagType = 0;
									break;
								case 'A':
									actRecord.tagType = 1;
									break;
								case 'U':
									actRecord.tagType = 2;
									break;
								case 'P':
									actRecord.tagType = 3;
									break;
							}
							locTags = locTags.substring(0, locTags.length() - 1);
						}
						actRecord.Decode = hteRecordDecode.get(locParametr);
						actRecord.Encode = hteRecordEncode.get(locParametr);
						//-->Get Tags
						int posEreg = 0;
						int posStart = 0;
						lvl = 0;
						while (posEreg != -1) {
							posEreg = locTags.indexOf('.');
							if (posEreg != -1){
								mem[lvl] = Integer.parseInt(locTags.substring(0, posEreg));
							}
							else {
								mem[lvl] = Integer.parseInt(locTags);
							}
							lvl++;
							if (posEreg != -1) {
								posStart = posEreg + 1;
								locTags = locTags.substring(posStart);
							}
						}

						actRecord.Tags = new int[lvl];
						System.arraycopy(mem, 0, actRecord.Tags, 0, lvl);
						//<--Get Tags

						//Name
						sbfAll.setLength(0);
						int iMax = Format.Records.size();
						for (int i = Format.recordLevel + 1; i < actRecord.Tags.length - 1; i++) {
							for (int j = 0; j < iMax; j++) {
								TRecord locRec = (TRecord) Format.Records.get(j);
								if (locRec.Tags.length == i + 1)
									if (locRec.Tags[i] == actRecord.Tags[i]) {
										if (sbfAll.length() > 0)
											sbfAll.append("_");
										sbfAll.append(locRec.Name);
										break;
									}
							}
						}
						if (actRecord.Tags.length > Format.recordLevel + 1) {
							if (sbfAll.length() > 0)
								sbfAll.append("_" + actRecord.Name);
							else
								sbfAll.append(actRecord.Name);
							actRecord.allName = sbfAll.toString();
						}
						//<--Name

						actRecord.recordIndex = Format.Records.size();
						Format.Records.add(actRecord);
						actRecord = null;
						locType = null;
						locLine = null;
						locTag = null;
						locParametr = null;
					}
					break; //<-- Records
			}
			brdAST.close();

			sbfAll.setLength(0);
			sbfAll = null;
		} catch (Exception e) {
			showErrorMessage("Error when loading the file: " + _fileName + " !", e);
			e.printStackTrace();
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return Format;
	}
	
	//Show a Decoding Format in tree
	private void ShowFormat(TFormat _Format, DefaultTreeModel _trPattern) {
		TRecord locRecord = null;
		DefaultMutableTreeNode locNode = null;
		String locParametr = null;
		int actLevel = 0;
		if (_Format == null) return;

		//-->Record Format
		if (_Format.Type == 0) {
			DefaultMutableTreeNode locShifNode = null;
			DefaultMutableTreeNode locTreNode = (DefaultMutableTreeNode) _trPattern.getRoot();
			locTreNode.removeAllChildren();
			_trPattern.reload();

			int iMax = _Format.Records.size();
			for (int i = 0; i < iMax; i++) {
				locRecord = (TRecord) _Format.Records.get(i);
				int locLevel = locRecord.Tags.length - 1;
				if (locLevel > actLevel) {
					locTreNode = locShifNode;
					actLevel++;
				} else if (actLevel > locLevel)
					for (; actLevel > locLevel; actLevel--)
						locTreNode = (DefaultMutableTreeNode) locTreNode.getParent();
				if (locTreNode != null) {
					switch (locRecord.tagType) {
						case 0:
							locParametr = "C";
							break;
						case 1:
							locParametr = "A";
							break;
						case 2:
							locParametr = "U";
							break;
						case 3:
							locParametr = "P";
							break;
					}
					locNode = new DefaultMutableTreeNode(locRecord.Name + ":" + Integer.toString(locRecord.Tags[locRecord.Tags.length - 1]) + ":" + locRecord.recordType + ":" + locParametr);
					_trPattern.insertNodeInto(locNode, locTreNode, locTreNode.getChildCount());
					locShifNode = locNode;
					locParametr = null;
				}
			}
		}
		//<--Record Format
	}
	
	//Read a TNodeTRecord path
	private TFormat ReadFormat(DefaultTreeModel _trTnodeFormat, String _Name, String _FileName, int _Type) {
		int[] locTto = new int[256];

		int[] mem = new int[256];
		TFormat actFormat = new TFormat(_Name, _FileName, _Type);
		TRecord actRecord = null;
		String locParametr = null;
		//Init
		int locTempLevel = 0;
		//Read first level
		DefaultMutableTreeNode locMainNode = (DefaultMutableTreeNode) _trTnodeFormat.getRoot();
		DefaultMutableTreeNode locSubNode = locMainNode;
		locTto[locTempLevel] = 0;
		int locCountMax = locSubNode.getChildCount();
		//Read
		while (locTto[locTempLevel] < locCountMax) {
			do {
				//To new Level
				if (locMainNode == locSubNode) {
					locMainNode = (DefaultMutableTreeNode) locSubNode.getChildAt(locTto[locTempLevel]);
					locParametr = (String) locMainNode.getUserObject();
					String[] locMem = locParametr.split(":");
					mem[locTempLevel] = Integer.parseInt(locMem[1]);
					locParametr = locMem[2]; // RecordType
					//Type
					Object locType = null;
					if (!locParametr.equals("FIELD")) {
						locType = hteRecordTypes.get(locParametr);
						if (locType == null) {
							System.err.println("Can't find record type: " + locParametr);
							JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					actRecord = new TRecord(locMem[0], locType, locParametr);
					actRecord.Tags = new int[locTempLevel + 1];
					//Tag type
					int length = locMem.length;
					if (length > 3) {
						if (locMem[3].equals("A"))
							actRecord.tagType = 1;
						else if (locMem[3].equals("P"))
							actRecord.tagType = 3;
						else if (locMem[3].equals("U"))
							actRecord.tagType = 2;
					} else
						actRecord.tagType = 0;
					//Decode
					actRecord.Decode = null;
					actRecord.Encode = null;
					//Tags
					System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
					actFormat.Records.add(actRecord);
					//Next level
					locTempLevel++;
					locTto[locTempLevel] = 0;
				}

				//To subNode
				if (locMainNode.getChildCount() != 0)
					if (locMainNode.getChildAt(locTto[locTempLevel]).getChildCount() > 0) {
						locMainNode = (DefaultMutableTreeNode) locMainNode.getChildAt(locTto[locTempLevel]);
						locParametr = (String) locMainNode.getUserObject();
						String[] locMem = locParametr.split(":");
						mem[locTempLevel] = Integer.parseInt(locMem[1]);
						locParametr = locMem[2]; // RecordType
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						actRecord = new TRecord(locMem[0], locType, locParametr);
						actRecord.Tags = new int[locTempLevel + 1];
						//Tag type
						if (locMem.length > 3) {
							if (locMem[3].equals("A"))
								actRecord.tagType = 1;
							else if (locMem[3].equals("P"))
								actRecord.tagType = 3;
							else if (locMem[3].equals("U"))
								actRecord.tagType = 2;
						} else
							actRecord.tagType = 0;
						//Decode
						actRecord.Decode = null;
						actRecord.Encode = null;
						//Tags
						System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
						actFormat.Records.add(actRecord);
						locTempLevel++;
						locTto[locTempLevel] = 0;
					}//To next level
					else {
						DefaultMutableTreeNode locMMN = (DefaultMutableTreeNode) locMainNode.getChildAt(locTto[locTempLevel]);
						locParametr = (String) locMMN.getUserObject();
						String[] locMem = locParametr.split(":");
						mem[locTempLevel] = Integer.parseInt(locMem[1]);
						locParametr = locMem[2];// RecordType
						Object locType = null;
						if (!locParametr.equals("FIELD")) {
							locType = hteRecordTypes.get(locParametr);
							if (locType == null) {
								System.err.println("Can't find record type: " + locParametr);
								JOptionPane.showMessageDialog(this, "Can't find record type: " + locParametr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						actRecord = new TRecord(locMem[0], locType, locParametr);
						actRecord.Tags = new int[locTempLevel + 1];
						//Tag type
						if (locMem.length > 3) {
							if (locMem[3].equals("A"))
								actRecord.tagType = 1;
							else if (locMem[3].equals("P"))
								actRecord.tagType = 3;
							else if (locMem[3].equals("U"))
								actRecord.tagType = 2;
						} else
							actRecord.tagType = 0;
						//Decode
						actRecord.Decode = null;
						actRecord.Encode = null;
						//Tags
						System.arraycopy(mem, 0, actRecord.Tags, 0, locTempLevel + 1);
						actFormat.Records.add(actRecord);
						locTto[locTempLevel]++;
						locMMN = null;
					}
				//Back to parent while its children are done
				while ((locMainNode != locSubNode) && (locMainNode.getChildCount() <= locTto[locTempLevel])) {
					locMainNode = (DefaultMutableTreeNode) locMainNode.getParent();
					locTempLevel--;
					locTto[locTempLevel]++;
				}
			} while (locMainNode != locSubNode);
		}

		return actFormat;
	}
	
	//Save a Decoding Format
	private void SaveFormat(String _sFileName, TFormat _Format) {
		TRecord actRecord = null;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			BufferedWriter brdAST = new BufferedWriter(new FileWriter(_sFileName));
			if (_Format.recordLevel == -1) brdAST.write("Format=" + Integer.toString(_Format.Type));
			else brdAST.write("Format=" + Integer.toString(_Format.recordLevel) + ":" + Integer.toString(_Format.recordParent));
			brdAST.newLine();
			brdAST.write("Name=" + _Format.Name);
			brdAST.newLine();
			int iMax = _Format.Records.size();
			StringBuffer sbfs = new StringBuffer();
			for (int i = 0; i < iMax; i++) {
				actRecord = (TRecord) _Format.Records.get(i);
				sbfs.setLength(0);
				sbfs.append(actRecord.Name);
				sbfs.append("[");
				int length = actRecord.Tags.length;
				for (int j = 0; j < length; j++) {
					sbfs.append(Integer.toString(actRecord.Tags[j]));
					if (j < length - 1)
						sbfs.append(".");
				}
				if (actRecord.tagType > 0)
					switch (actRecord.tagType) {
						case 1:
							sbfs.append("A");
							break;
						case 2:
							sbfs.append("U");
							break;
						case 3:
							sbfs.append("P");
							break;
					}
				sbfs.append("](");
				sbfs.append(actRecord.recordType);
				sbfs.append(")");
				brdAST.write(sbfs.toString());
				brdAST.newLine();
			}

			brdAST.close();
		} catch (Exception e) {
			showErrorMessage("Error when saving the file:\n" + _sFileName + " !\nBe sure that you have writing right !", e);
			e.printStackTrace();
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/*****************************/
	/* VIEW                      */
	/*****************************/
	private void DecodeFiles(TParameter _Parameter, TFind[] _Finds) {
		dtdCDR = null;
		dtdCDR = new DecodingThread("Decoding ASN.1 file", _Parameter, _Finds);
		dtdCDR.start();
	}

}
