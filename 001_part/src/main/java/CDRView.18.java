import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView extends JFrame implements ListSelectionListener,ChangeListener,MouseListener, TreeSelectionListener, KeyListener {
	private int VIEW_RECORD_COUNT = 3000;
	private int REPLACE_RECORD_COUNT = 3000;
	// Number of found records
	private int findRec=0;
	// Number of all records
	private long allRec=0L;
	private String tempDir=null;
	private TFormat activeFormat=null;
	private boolean stopDecoding=false;
	private TStatusBar sbrCDR=null;
	private JList lstFiles = null;
	private ArrayList altRecords = new ArrayList<>();
	private int startLevel=-1;
	private int viewMax=0;
	private int viewIndex=0;
	private int viewReplaceMax=0;
	private int viewReplaceIndex=0;
	private long fileRecordIndex=0L;
	private boolean replaceMod=false;
	private int decodedFileCount=0;
	// Replace Records
	private TReplace[] replaceRecords=null;
	private ArrayList<Integer> altFilePos = new ArrayList<>();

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

		TRecord(String name, Object type, String recordType) {
			Name = name;
			Type = type;
			Tags = null;
			this.recordType = recordType;
		}
	}

	class TShowRecord {
		String Name = null;
		String Value = null;
		int formatIndex = -1;
		int type = 0;
		long fileIndex = -1L;

		TShowRecord(String name, String value, int formatIndex, int type) {
			Name = name;
			Value = value;
			this.formatIndex = formatIndex;
			this.type = type;
		}

		TShowRecord(String name, String value, int formatIndex, int type, long fileIndex) {
			Name = name;
			Value = value;
			this.formatIndex = formatIndex;
			this.type = type;
			this.fileIndex = fileIndex;
		}
	}

	class TBufferRecord {
		String Value = null;
		int recordIndex = -1;
		long fileIndex = -1L;

		TBufferRecord(String value, int recordIndex, long fileIndex) {
			Value = value;
			this.recordIndex = recordIndex;
			this.fileIndex = fileIndex;
		}
	}

	class TParameter {
		int Zip;
		int From;
		int To;
		boolean Deleting;
		TRecord[] Records;

		public TParameter(int zip, int from, int to, boolean deleting) {
			Zip = zip;
			From = from;
			To = to;
			Deleting = deleting;
		}
	}

	class TFind {
		boolean Left = false;
		boolean Right = false;
		TSearch Search = null;
		String Value = null;
		int Operator = 0;
		int BoolOperator = 0;

		TFind(boolean left, boolean right, TSearch search, String value, int operator, int boolOperator) {
			Left = left;
			Right = right;
			Search = search;
			Value = value;
			Operator = operator;
			BoolOperator = boolOperator;
		}
	}

	class TValid {
		boolean[] valid = null;
		boolean[] operator = null;
		TSearch[] search = null;
		int boolop = 2;
		int pos = 0;
		int[] valoperator = null;
		String[] value = null;

		public TValid(boolean[] valid, boolean[] operator, int boolop, TSearch[] search) {
			this.valid = valid;
			this.operator = operator;
			this.boolop = boolop;
			this.search = search;
			valoperator = new int[valid.length];
			value = new String[valid.length];
		}
	}

	private int DecodeASNFind(File aFile,TParameter parameter,TFind[] finds,int scanIndex,int scanMax) {
		DataInputStream in = null;
		DataOutputStream dosReplace = null;
		ArrayList valList=analyzeCondition(finds);
		try {
			int[] lastIndex=new int[finds.length];
			int[] tags=new int[256];
			int[] fileTag=new int[256];
			int[] fileIndex=new int[256];
			int recordCount=0;
			int noLength=0;
			int rowLevel=-1;
			int tagSavedIndex=0;
			int subTagCount=100;
			int tagPadTag=-1;
			int tagSubLevel=-1;
			int writeFileCount=0;
			boolean checkRecord=true;
			int written=0;
			String intValue1=null;
			Hashtable tagTable=new Hashtable<>();
			int recordIndex=-1;
			boolean padTag=false;
			ArrayList<TShowRecord> arrList=new ArrayList<>();
			// Record parent
			TRecord parentRecord=null;
			if (activeFormat.recordParent>=0) {
				parentRecord=activeFormat.Records.get(activeFormat.recordParent);
			}
			// Record Buffer
			ArrayList<TBufferRecord> bufferList=new ArrayList<>();
			DataOutputStream dosView = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpview_"+Integer.toString(viewIndex),true)));
			dosView.writeUTF(aFile.getName());
			dosView.writeInt(-1);
			if (replaceMod) {
				dosView.writeLong(-1L);
			}
			fileRecordIndex+=1L;
			if (replaceMod) {
				dosReplace = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpreplace_"+Integer.toString(viewReplaceIndex),true)));
				dosReplace.writeUTF(aFile.getName());
				dosReplace.writeInt(-1);
				dosReplace.writeLong(-1L);
			}

			altFilePos.add(Integer.valueOf(viewIndex));
			((DefaultListModel)lstFiles.getModel()).addElement(aFile.getName());
			int depth=0;
			int index=0;
			int level=0;
			fileTag[level]=0;
			int length=(int)aFile.length();
			byte[] buffer=new byte[length];
			in=new DataInputStream(new FileInputStream(aFile));
			in.readFully(buffer);
			in.close();
			if (activeFormat.recordLevel>=0) {
				rowLevel=activeFormat.recordLevel;
				if (activeFormat.recordParent>=0) tagPadTag=activeFormat.Records.get(activeFormat.recordParent).Tags[rowLevel-1];
				activeFormat.rowLevel=rowLevel;
			}
			while (index<length) {
				// skip fill bytes
				if (buffer[index]==0) {
					noLength++;
					index++;
					continue;
				}
				if ((buffer[index]&0xFF)==255 && (buffer[index+1]&0xFF)==255) {
					for (;index<length && (buffer[index]&0xFF)==255;index++) {
						noLength++;
					}
					continue;
				}
				// tag number
				int a=buffer[index]&0x1F;
				int tagType;
				if (a==31) {
					int high=0;
					index++;
					int b=buffer[index]&0xFF;
					if (b>128) {
						high=128*(b&0x7F);
						index++;
						b=buffer[index]&0xFF;
					}
					tagType=high+(b&0x7F);
				} else {
					tagType=a;
				}
				// tag length, -1 for indefinite length
				index++;
				int lengthByte=buffer[index]&0xFF;
				int tagLength;
				if (lengthByte!=128) {
					if (lengthByte>128) {
						int lengthBytes=lengthByte&0x7F;
						tagLength=0;
						for (int i2=0;i2<lengthBytes;i2++) {
							index++;
							tagLength+=(buffer[index]&0xFF)*(int)Math.pow(256.0,lengthBytes-1-i2);
						}
					} else {
						tagLength=lengthByte;
					}
				} else {
					tagLength=-1;
				}
				// leave finished constructed levels
				while (level>0 && (fileTag[level-1]>=0 && index-fileIndex[level-1]>fileTag[level-1] || noLength>1)) {
					if (depth>level) {
						depth--;
						noLength-=2;
						continue;
					}
					level--;
					depth--;
					if (fileTag[level]==-1) noLength-=2;
				}
				if (noLength>0) noLength=0;
				tags[level]=tagType;
				fileTag[level]=tagLength;
				// find the format record for the current tag path
				int size=activeFormat.Records.size();
				TRecord record=null;
				for (int i2=0;i2<size;i2++) {
					TRecord formatRecord=activeFormat.Records.get(i2);
					if (level!=formatRecord.Tags.length-1) continue;
					boolean match=true;
					for (int i3=0;i3<=level;i3++) {
						if (formatRecord.Tags[i3]!=tags[i3]) { match=false; break; }
					}
					if (!match) continue;
					record=formatRecord;
					recordIndex=i2;
					break;
				}
				if (record==null) {
					if (tagType!=16 && tagType!=17) {
						System.out.println();
						for (int i2=0;i2<=level;i2++) {
							System.out.print(tags[i2]+",");
						}
						System.out.println("Error - Record:"+recordCount+" Tag:"+tagType+",Size:"+tagLength+",Position:"+index+",Level:"+level);
						int skip=fileIndex[level-1]+fileTag[level-1]-index;
						index++;
						index+=skip;
						if (skip<0) break;
						continue;
					}
					index++;
					if (tagLength==-1) depth++;
					continue;
				}
				if (record.Type!=null && record.allName!=null && !altRecords.contains(record.allName)) altRecords.add(record.allName);
				if (rowLevel==-1 && index+tagLength+1<length) {
					rowLevel=level;
					startLevel=level;
					activeFormat.rowLevel=rowLevel;
				}
				if (tagSubLevel==-1 && rowLevel!=-1) tagSubLevel=rowLevel;
				if (level==tagSubLevel && (recordCount>=parameter.From || recordCount==0)) {
					if (tagSavedIndex==0) checkRecord=false;
					int length2=parameter.Records.length;
					for (int i3=0;i3<length2;i3++) {
						if (record.Tags[tagSubLevel]==parameter.Records[i3].Tags[tagSubLevel] && (parentRecord==null || parentRecord.Tags[tagSubLevel-1]==record.Tags[tagSubLevel-1])) { checkRecord=true; break; }
					}
					if (parentRecord!=null && parentRecord.Tags[activeFormat.recordLevel-1]!=record.Tags[activeFormat.recordLevel-1]) checkRecord=true;
				}
				if (level<tagSubLevel && tagPadTag!=-1 && record.Tags.length>=activeFormat.recordLevel && tagPadTag!=record.Tags[activeFormat.recordLevel-1]) checkRecord=true;
				// start of a new row: evaluate and write the previous one
				if (!padTag && level<=rowLevel && (rowLevel>0 && record.Tags.length>=rowLevel && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
					allRec+=1L;
					if (recordCount!=0 || level>=rowLevel) {
						padTag=true;
						int findState=0;
						int size1=valList.size();
						for (int i2=0;i2<size1;i2++) {
							int validEval=0;
							TValid valid=(TValid)valList.get(i2);
							TValid lastValid=null;
							if (i2>0) lastValid=(TValid)valList.get(i2-1);
							for (int i5=0;i5<valid.valid.length;i5++) {
								if (valid.valid[i5] && !valid.operator[i5] && validEval==0) validEval=1;
								if (i5>0 && valid.valid[i5] && !valid.operator[i5-1] && validEval==0) validEval=1;
								if (!valid.valid[i5] && valid.operator[i5]) validEval=2;
								if (i5>0 && !valid.valid[i5] && valid.operator[i5-1]) validEval=2;
							}
							if (valid.boolop!=0 && validEval==1 && findState==0) findState=1;
							if (lastValid!=null && lastValid.boolop!=0 && validEval==1 && findState==0) findState=1;
							if (valid.boolop==0 && validEval==2) findState=2;
							if (lastValid!=null && lastValid.boolop==0 && validEval==2) findState=2;
							Arrays.fill(valid.valid,false);
						}
						boolean isFind=findState==1;
						Arrays.fill(lastIndex,0);
						tagTable.clear();
						subTagCount=0;
						if (isFind) {
							findRec++;
							sbrCDR.setRecordText(Integer.toString(findRec));
							if (replaceMod && replaceRecords!=null) replaceValues(arrList);
							if (writeFileCount==0) {
								decodedFileCount++;
								writeFileCount=1;
							}
							// write all buffer
							int lastLen=-10;
							if (bufferList.size()>0) {
								int size2=bufferList.size();
								for (int i2=0;i2<size2;i2++) {
									TBufferRecord bufferRec=bufferList.get(i2);
									if (bufferRec.recordIndex!=lastLen) {
										lastLen=bufferRec.recordIndex;
										if (bufferRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(bufferRec.Value);
										dosView.writeInt(bufferRec.recordIndex);
										if (replaceMod) {
											dosView.writeLong(bufferRec.fileIndex);
										}
									}
								}
								bufferList.clear();
							}
							// write record elements
							int size2=arrList.size();
							for (int i2=0;i2<size2;i2++) {
								TShowRecord auxRec=arrList.get(i2);
								if (auxRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(auxRec.Value);
								dosView.writeInt(auxRec.formatIndex);
								if (replaceMod) {
									dosView.writeLong(auxRec.fileIndex);
								}
							}
							written=1;
							// continue in the next view file
							if (findRec>0 && findRec%VIEW_RECORD_COUNT==0) {
								dosView.flush();
								dosView.close();
								viewIndex++;
								viewMax=viewIndex;
								dosView = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpview_"+Integer.toString(viewIndex))));
								dosView.writeUTF(aFile.getName());
								dosView.writeInt(-1);
								if (replaceMod) {
									dosView.writeLong(-1L);
								}
							}
						}
						if (replaceMod && written==0) {
							if (bufferList.size()>0) {
								int size2=bufferList.size();
								for (int i2=0;i2<size2;i2++) {
									TBufferRecord bufferRec=bufferList.get(i2);
									if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
									dosReplace.writeInt(bufferRec.recordIndex);
									dosReplace.writeLong(bufferRec.fileIndex);
								}
								bufferList.clear();
							}
							int size2=arrList.size();
							for (int i2=0;i2<size2;i2++) {
								TShowRecord auxRec=arrList.get(i2);
								if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
								dosReplace.writeInt(auxRec.formatIndex);
								dosReplace.writeLong(auxRec.fileIndex);
							}
							// continue in the next replace file
							if (allRec>0L && allRec%REPLACE_RECORD_COUNT==0L) {
								dosReplace.flush();
								dosReplace.close();
								viewReplaceIndex++;
								viewReplaceMax=viewReplaceIndex;
								dosReplace = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir+File.separator+"tmpreplace_"+Integer.toString(viewReplaceIndex))));
								dosReplace.writeUTF(aFile.getName());
								dosReplace.writeInt(-1);
								dosReplace.writeLong(-1L);
							}
						}
						arrList.clear();
						written=0;
						recordCount++;

						long ppc=(scanIndex+index)*100L/scanMax;
						if (ppc!=sbrCDR.getValue()) {
							sbrCDR.setValue((int)ppc);
						}

						if (parameter.From!=0) {
							if (recordCount<parameter.From && checkRecord) checkRecord=false;
							if (recordCount>parameter.To) {
								arrList.clear();
								dosView.flush(); dosView.close();
								if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
								return 0;
							}
						}
						tagSavedIndex=0;
						if (recordCount==1 && bufferList.size()>1) {
							int size2=bufferList.size();
							for (int i2=0;i2<size2;i2++) {
								TBufferRecord record2=bufferList.get(i2);
								if (record2!=null) {
									if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
									dosView.writeInt(record2.recordIndex);
									if (replaceMod) {
										dosView.writeLong(record2.fileIndex);
									}
								}
							}
						}
						if (checkRecord && recordCount!=1 || recordCount==1 && bufferList.size()!=1) {
							bufferList.clear();
						}
					}
				}
				if (level==rowLevel && (rowLevel>0 && record.Tags.length>=rowLevel && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) padTag=false;
				if (record.Type!=null) {
					// primitive value
					index++;
					try {
						byte[] b2=new byte[tagLength];
						System.arraycopy(buffer,index,b2,0,tagLength);
						intValue1=(String)record.Decode.invoke(record.Type,new Object[]{b2});
					} catch (Exception ex) { ex.printStackTrace(); }
					if (checkRecord) {
						// check the value against the search conditions
						int size1=valList.size();
						for (int i2=0;i2<size1;i2++) {
							TValid valid=(TValid)valList.get(i2);
							int length2=valid.valid.length;
							for (int i3=0;i3<length2;i3++) {
								int length3=valid.search[i3].Records.length;
								for (int i4=0;i4<length3;i4++) {
									int length4=valid.search[i3].Records[i4].Tags.length;
									boolean isMatch=true;
									if (record.Tags.length>=length4) {
										for (int i5=0;i5<length4;i5++) {
											if (valid.search[i3].Records[i4].Tags[i5]!=-1 && record.Tags[i5]!=valid.search[i3].Records[i4].Tags[i5]) { isMatch=false; break; }
										}
									} else {
										isMatch=false;
									}
									if (isMatch) {
										int validEval=0;
										try {
											switch (valid.valoperator[i3]) {
												// numeric equal
												case 0: if (Long.parseLong(valid.value[i3])==Long.parseLong(intValue1)) validEval=1; else validEval=2; break;
												// numeric not equal
												case 1: if (Long.parseLong(valid.value[i3])!=Long.parseLong(intValue1)) validEval=1; else validEval=2; break;
												// greater than
												case 2: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)>l) validEval=1; else validEval=2; break; }
												// less than
												case 3: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)<l) validEval=1; else validEval=2; break; }
												// greater or equal
												case 4: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)>=l) validEval=1; else validEval=2; break; }
												// less or equal
												case 5: { long l=Long.parseLong(valid.value[i3]); if (Long.parseLong(intValue1)<=l) validEval=1; else validEval=2; break; }
												// string equal
												case 6: if (valid.value[i3].equals(intValue1)) validEval=1; else validEval=2; break;
												// string contains
												case 7: if (intValue1.indexOf(valid.value[i3])!=-1) validEval=1; else validEval=2; break;
												// string not equal
												case 8: if (!valid.value[i3].equals(intValue1)) validEval=1; else validEval=2; break;
												// string not contains
												case 9: if (intValue1.indexOf(valid.value[i3])==-1) validEval=1; else validEval=2; break;
												// string starts with
												case 10: if (intValue1.startsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string ends with
												case 11: if (intValue1.endsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string not starts with
												case 12: if (!intValue1.startsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												// string not ends with
												case 13: if (!intValue1.endsWith(valid.value[i3])) validEval=1; else validEval=2; break;
												default: break;
											}
										} catch (Exception ex) {}
										if (validEval==1) { valid.valid[i3]=true; } else { valid.valid[i3]=false; }
									}
								}
							}
							valList.set(i2,valid);
						}
						// Add to view list
						TShowRecord showRec;
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							showRec=new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec);
						} else {
							showRec=new TShowRecord(record.Name,intValue1,recordIndex,0,allRec);
						}
						if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(showRec);
							padTag=false;
						} else {
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					} else if (recordCount>=parameter.From) {
						TShowRecord showRec;
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							showRec=new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec);
						} else {
							showRec=new TShowRecord(record.Name,intValue1,recordIndex,0,allRec);
						}
						// Add only lower Level
						if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(showRec);
						} else {
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					}
					index+=tagLength;
				} else {
					// constructed value: descend one level
					if (level==rowLevel+1) subTagCount++;
					if (checkRecord) {
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							arrList.add(new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec));
						} else if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(new TShowRecord(record.Name,null,recordIndex,0,allRec));
							padTag=false;
						} else {
							TShowRecord showRec=new TShowRecord(record.Name,null,recordIndex,0,allRec);
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					} else if (recordCount>=parameter.From) {
						if (level==rowLevel && (rowLevel>0 && tagPadTag==record.Tags[rowLevel-1] || tagPadTag==-1)) {
							arrList.add(new TShowRecord(record.Name,Integer.toString(recordCount),recordIndex,1,allRec));
						} else if (level>=rowLevel && rowLevel!=-1 && (level<rowLevel || rowLevel<=0 || tagPadTag==record.Tags[rowLevel-1])) {
							arrList.add(new TShowRecord(record.Name,null,recordIndex,0,allRec));
						} else {
							TShowRecord showRec=new TShowRecord(record.Name,null,recordIndex,0,allRec);
							bufferList.add(new TBufferRecord(showRec.Value,showRec.formatIndex,showRec.fileIndex));
						}
					}
					fileIndex[level]=index;
					level++;
					depth++;
					index++;
				}
				if (stopDecoding) {
					arrList.clear();
					dosView.flush(); dosView.close();
					if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
					return 0;
				}
				recordIndex=-1;
				intValue1=null;
			}
			// evaluate the last row
			int found=0;
			int findState=0;
			int size=valList.size();
			for (int i2=0;i2<size;i2++) {
				int validEval=0;
				TValid valid=(TValid)valList.get(i2);
				TValid lastValid=null;
				if (i2>0) lastValid=(TValid)valList.get(i2-1);
				for (int i5=0;i5<valid.valid.length;i5++) {
					if (valid.valid[i5] && !valid.operator[i5] && validEval==0) validEval=1;
					if (i5>0 && valid.valid[i5] && !valid.operator[i5-1] && validEval==0) validEval=1;
					if (!valid.valid[i5] && valid.operator[i5]) validEval=2;
					if (i5>0 && !valid.valid[i5] && valid.operator[i5-1]) validEval=2;
				}
				if (valid.boolop!=0 && validEval==1 && findState==0) findState=1;
				if (lastValid!=null && lastValid.boolop!=0 && validEval==1 && findState==0) findState=1;
				if (valid.boolop==0 && validEval==2) findState=2;
				if (lastValid!=null && lastValid.boolop==0 && validEval==2) findState=2;
			}
			if (findState==1) {
				// Replace
				if (replaceMod && replaceRecords!=null) replaceValues(arrList);
				// write all buffer
				if (bufferList.size()==1 && bufferList.get(0).Value==null) {
					int size1=bufferList.size();
					for (int i2=0;i2<size1;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(bufferRec.Value);
						dosView.writeInt(bufferRec.recordIndex);
						if (replaceMod) {
							dosView.writeLong(bufferRec.fileIndex);
						}
					}
					bufferList.clear();
				}
				findRec++;
				sbrCDR.setRecordText(Integer.toString(findRec));
				found=1;
				int size1=arrList.size();
				for (int i2=0;i2<size1;i2++) {
					TShowRecord auxRec=arrList.get(i2);
					if (auxRec.Value==null) dosView.writeUTF(""); else dosView.writeUTF(auxRec.Value);
					dosView.writeInt(auxRec.formatIndex);
					if (replaceMod) {
						dosView.writeLong(auxRec.fileIndex);
					}
				}
				if (bufferList.size()==1 && bufferList.get(0).Value!=null) {
					int size2=bufferList.size();
					for (int i2=0;i2<size2;i2++) {
						TBufferRecord record2=bufferList.get(i2);
						if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
						dosView.writeInt(record2.recordIndex);
						if (replaceMod) {
							dosView.writeLong(record2.fileIndex);
						}
					}
					bufferList.clear();
				}
			}
			if (found==0 && replaceMod) {
				if (bufferList.size()<=1 && (bufferList.size()!=1 || bufferList.get(0).Value==null)) {
					int size1=bufferList.size();
					int lastLen=-10;
					for (int i2=0;i2<size1;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.recordIndex!=lastLen) {
							lastLen=bufferRec.recordIndex;
							if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
							dosReplace.writeInt(bufferRec.recordIndex);
							if (replaceMod) {
								dosReplace.writeLong(bufferRec.fileIndex);
							}
						}
					}
					bufferList.clear();
					int size2=arrList.size();
					for (int i2=0;i2<size2;i2++) {
						TShowRecord auxRec=arrList.get(i2);
						if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
						dosReplace.writeInt(auxRec.formatIndex);
						dosReplace.writeLong(auxRec.fileIndex);
					}
				} else {
					int size1=arrList.size();
					for (int i2=0;i2<size1;i2++) {
						TShowRecord auxRec=arrList.get(i2);
						if (auxRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(auxRec.Value);
						dosReplace.writeInt(auxRec.formatIndex);
						dosReplace.writeLong(auxRec.fileIndex);
					}
					int size2=bufferList.size();
					for (int i2=0;i2<size2;i2++) {
						TBufferRecord bufferRec=bufferList.get(i2);
						if (bufferRec.Value==null) dosReplace.writeUTF(""); else dosReplace.writeUTF(bufferRec.Value);
						dosReplace.writeInt(bufferRec.recordIndex);
						if (replaceMod) {
							dosReplace.writeLong(bufferRec.fileIndex);
						}
					}
					bufferList.clear();
				}
			}
			if (bufferList.size()>1) {
				int size1=bufferList.size();
				int lastLen=-10;
				for (int i2=0;i2<size1;i2++) {
					TBufferRecord record2=bufferList.get(i2);
					// skip consecutive entries of the same record
					if (record2.recordIndex!=lastLen) {
						lastLen=record2.recordIndex;
						if (record2.Value==null) dosView.writeUTF(""); else dosView.writeUTF(record2.Value);
						dosView.writeInt(record2.recordIndex);
						if (replaceMod) {
							dosView.writeLong(record2.fileIndex);
						}
					}
				}
				bufferList.clear();
			}
			arrList.clear();
			dosView.flush(); dosView.close();
			if (replaceMod) { dosReplace.flush(); dosReplace.close(); }
		} catch (IOException e) {
			if (in!=null) {
				try { in.close(); } catch (IOException e2) { e2.printStackTrace(); }
			}
			e.printStackTrace();
			showErrorMessage("Error when decoding the file:\n "+aFile.getAbsolutePath()+" !\nCheck if format is correct !",e);
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error when decoding the file:\n "+aFile.getAbsolutePath()+" !\nCheck if format is correct !",e);
		}
		valList.clear();
		return 0;
	}

}
