import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView extends JFrame implements ListSelectionListener,
		ChangeListener, MouseListener, TreeSelectionListener, KeyListener {

	private int VIEW_RECORD_COUNT = 3000;
	private String tempDir = null;
	private TFormat activeFormat = null;
	private boolean stopEncoding = false;
	private TStatusBar sbrCDR = null;
	private int viewMax = 0;
	private boolean editedRecords = false;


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

	
	private void SaveAsnFile(File CDRFile) {
//only formats of type 0 with a row level are saved here
		if ((activeFormat.Type != 0) || (activeFormat.rowLevel == -1))
			return;

		sbrCDR.setText("Summarizing...");
		if (activeFormat.SumRecords != null) {
			DoSum();
		}
		sbrCDR.setText("Saving...");
		
//write to a single file or directory
		boolean writeDIR = CDRFile.isDirectory();
		
		TRecord rec = null;
		byte[] tagBytes = null;
		byte[] lengthBytes = null;
		byte[] Div = null;

		DataInputStream dis = null;
		FileOutputStream fos = null;

		int lposTmp = -1;
		int rowNumber = -1;
		int rposTmp = 0;
		int scrTmp = 0;

		int cPreviousTags = -1;
//accumulated encoded lengths per tag level
		int[] rTagLengths = new int[256];
		int absMessage = 0;
		
//output buffer, filled backwards from its end
		byte[] baBuffer = null;
	
		ArrayList<Object[]> dirFiles = new ArrayList<Object[]>();
		Object[] entry = null;

//tag of the parent record that selects the rows to save
		int reportRecords = -1;

		if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) {
			reportRecords = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
		}


		if (editedRecords) {
			SavePage();
			editedRecords = false;
		}

		int fileno = 0;

		try {
//each record is counted twice: once when read, once when encoded
			int recordTotal = Integer.parseInt(sbrCDR.getRecordText()) * 2;

			while (fileno <= viewMax) {
				try {
//read a block
					dis = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + 
						File.separator + "tmpview_" + Integer.toString(viewMax - fileno))));

					while (dis.available() != 0) {
						entry = new Object[2];
						entry[0] = dis.readUTF();
						entry[1] = Integer.valueOf(dis.readInt());
						
						dirFiles.add(entry);

						if (
							((Integer) entry[1]).intValue() != -1

							&&
							activeFormat.Records.get(
							 ((Integer) entry[1]).intValue()).Tags.length
							==
							(activeFormat.rowLevel + 1)
						)
							absMessage++;

						scrTmp = absMessage * 100 / recordTotal;

						if (scrTmp != sbrCDR.getValue())
							sbrCDR.setValue(scrTmp);

					}
					dis.close();

//records are encoded from last to first so that the lengths of enclosing tags are known
					for (int j = dirFiles.size() - 1; j >= 0; j--) {
						entry = dirFiles.get(j);

						lposTmp = ((Integer) entry[1]).intValue();

						if (lposTmp == -1) {
//end of a record: in directory mode it is saved to its own file
							if (writeDIR && rowNumber == 1) {
								fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewMax - fileno));
								fos.write(baBuffer, rposTmp, baBuffer.length - rposTmp);
								fos.close();

								writeFromTMPtoFile(
									new File(CDRFile.getAbsolutePath() + File.separator + entry[0]));

								baBuffer = null;
							}

							continue;
						}

						rec = activeFormat.Records.get(lposTmp);

						if (rec.Tags.length == activeFormat.rowLevel + 1
								&& (reportRecords == -1 || rec.Tags[activeFormat.rowLevel - 1] == reportRecords)) {
							absMessage++;
							try {
								rowNumber = Integer.parseInt((String) entry[0]);
							}
							catch (Exception e1) {
								e1.printStackTrace();
							}
						}
								
						scrTmp = absMessage * 100 / recordTotal;

						if (scrTmp != sbrCDR.getValue())
							sbrCDR.setValue(scrTmp);
						
//reset the lengths of the levels below the current one
						if (rec.Tags.length > cPreviousTags) {
							for (int i = (cPreviousTags + 1); i < rec.Tags.length + 2; i++) {
								rTagLengths[i] = 0;
							}
						}

						if (entry[0] != null && rec.Encode != null && rec.Type != null) {
//encode
							try {
								Div = (byte[]) rec.Encode.invoke(rec.Type, new Object[] { entry[0] });
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
						if (Div == null) {
//constructed record: its length is the sum of its children
							lengthBytes = decodeLength(rTagLengths[rec.Tags.length + 1]);
							tagBytes = decodeTag(rec);

							if (baBuffer == null) {
								baBuffer = new byte[VIEW_RECORD_COUNT * 400];
								rposTmp = baBuffer.length - lengthBytes.length - tagBytes.length;
							}
							else {
//grow the buffer at its front when space runs out
								if (rposTmp - lengthBytes.length - tagBytes.length < 0) {
									byte[] xVec = new byte[baBuffer.length + VIEW_RECORD_COUNT * 400];
									rposTmp += VIEW_RECORD_COUNT * 400;
									System.arraycopy(baBuffer, rposTmp - VIEW_RECORD_COUNT * 400, xVec, rposTmp,
										baBuffer.length - (rposTmp - VIEW_RECORD_COUNT * 400));

									baBuffer = null;

									baBuffer = xVec;
									xVec = null;
								}
								rposTmp = rposTmp - lengthBytes.length - tagBytes.length;
							}

//MOVE TAG AND LENGTH BYTES
							System.arraycopy(
								tagBytes,
								0,
								baBuffer,
								rposTmp,
								tagBytes.length);

							System.arraycopy(
								lengthBytes, 
								0,
								baBuffer,
								rposTmp + tagBytes.length,
								lengthBytes.length);								

							rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length +
								rTagLengths[rec.Tags.length + 1];

						}
						else {
							lengthBytes = decodeLength(Div.length);
							tagBytes = decodeTag(rec);

							if (baBuffer == null) {
								baBuffer = new byte[VIEW_RECORD_COUNT * 400];
								rposTmp = baBuffer.length - Div.length - lengthBytes.length - tagBytes.length;
//MOVE TAG AND LENGTH BYTES AT ONCE
								System.arraycopy(
									tagBytes,
									0,
									baBuffer,
									rposTmp,
									tagBytes.length);

								System.arraycopy(
									lengthBytes, 
									0,
									baBuffer,
									rposTmp + tagBytes.length,
									lengthBytes.length);								
								
//MOVE ACTUAL DATA BYTES
								System.arraycopy(
									Div, 
									0,
									baBuffer,
									rposTmp + tagBytes.length + lengthBytes.length,
									Div.length);
									
								rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length + Div.length;
							}
							else {
//grow the buffer at its front when space runs out
								if (rposTmp - Div.length - lengthBytes.length - tagBytes.length < 0) {
									byte[] xVec = new byte[baBuffer.length + VIEW_RECORD_COUNT * 400];
									rposTmp += VIEW_RECORD_COUNT * 400;
//PUT AT BUFFER END
									System.arraycopy(baBuffer, rposTmp - VIEW_RECORD_COUNT * 400, xVec, rposTmp,
										baBuffer.length - (rposTmp - VIEW_RECORD_COUNT * 400));

									baBuffer = null;
									baBuffer = xVec;
									xVec = null;
								}

								rposTmp = rposTmp - Div.length - lengthBytes.length - tagBytes.length;

//MOVE TAG AND LENGTH BYTES
								System.arraycopy(
									tagBytes, 			
									0,
									baBuffer,
									rposTmp,
									tagBytes.length);

								System.arraycopy(
									lengthBytes, 
									0,
									baBuffer,
									rposTmp + tagBytes.length,
									lengthBytes.length);								
								
//MOVE ACTUAL DATA BYTES
								System.arraycopy(
									Div, 
									0,
									baBuffer,
									rposTmp + tagBytes.length + lengthBytes.length,
									Div.length);
									
								rTagLengths[rec.Tags.length] += tagBytes.length + lengthBytes.length + Div.length;

							}
						}

//remember the tag level of this record
						cPreviousTags = rec.Tags.length;

						Div = null;
						
						if (stopEncoding) {
							break;
						}
					}

					dirFiles.clear();

					if (baBuffer != null) {

						fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewMax - fileno));
						fos.write(baBuffer, rposTmp, baBuffer.length - rposTmp);
						fos.close();
						
					}


					baBuffer = null;
				}
				catch (Exception e) {
					if (dis != null)
						try { dis.close(); } catch (Exception ignored) { };
					if (fos != null)
						try { fos.close(); } catch (Exception ignored) { };

					e.printStackTrace();
				}

				fileno++;
			}

			fos = null;

			if (!writeDIR) {
				writeFromTMPtoFile(CDRFile);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error when saving into file or directory:\n" + CDRFile.getAbsolutePath() + " !", e);
		}
	}

	
}
