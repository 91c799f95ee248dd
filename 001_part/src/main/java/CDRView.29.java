import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener
{
	private String tempDir = null;
	private TFormat activeFormat = null;
	private int viewMax = 0;
	private int viewReplaceMax = 0;
	private boolean replaceMod = false;
	private Hashtable<String,ImageIcon> hteIcons = new Hashtable<String,ImageIcon>();	

	class TRecord
	{
		String Name = null;
		Object Type = null;
		String recordType = "";
		Method Decode = null;
		Method Encode = null;
		int[] Tags = null;
		int tagType = 0;
		
		String allName = null;
		int recordIndex = -1;
		
		TRecord(String Name, Object Type, String recordType)
		{
			this.Name = Name;
			this.Type = Type;
			Tags = null;
			this.recordType = recordType;
		}
	}
	
	class TBufferRecord
	{
		String Value = null;
		int recordIndex = -1;
		long fileIndex = -1;
		TBufferRecord(String Value, int recordIndex, long fileIndex)
		{
			this.Value = Value;
			this.recordIndex = recordIndex;
			this.fileIndex = fileIndex;
		}
	}

	public void showErrorMessage(String Message, Exception E)
	{
		String Error = null;
		StringWriter SW = null;
		PrintWriter PW = null;		
		if (E != null)
		{//exception hase been thrown
			SW = new StringWriter();
			PW = new PrintWriter(SW);
			E.printStackTrace(PW);						
			Error = SW.toString();
			SW = null;
			PW = null;
		}		
		else
		{//no exception
			Error = "";
		}
		
		if (Message == null)
		{//message is null, insert empty message
			Message = "";
		}
		
		ErrorDialog E_Dialog = new ErrorDialog(this,"Error",Message,Error);			
		E_Dialog.setLocationRelativeTo(this);
		E_Dialog.show();
		E_Dialog.dispose();
		E_Dialog = null;			
	}
	
	public class ErrorDialog extends JDialog implements ActionListener
	{
		public ErrorDialog(JFrame Parent, String Title, String Message, String Error)
		{
			super(Parent, Title, true);		
			
			CreateComponents(Message, Error);
		}
				
		private void CreateComponents(String Message, String Error)
		{
			setSize(500, 300);
			
			getContentPane().setLayout(new GridBagLayout());							
			
			GridBagConstraints C = new GridBagConstraints();
			C.insets = new Insets(5,5,5,5);
									
			//icon            
			JLabel L_Icon = new JLabel(hteIcons.get("dialog-error.png"));
			addGBComponent(C, this.getContentPane(), L_Icon, 0, 0, 1, 1, 0.0, 1.0, C.VERTICAL, C.CENTER);
			
			JTextPane STP_Msg = new JTextPane();
			StyledDocument STPD_Msg = STP_Msg.getStyledDocument();															    
			Style NormalStyle = STPD_Msg.addStyle("regular", StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
			Style BoldStyle = STPD_Msg.addStyle("bold", NormalStyle);
			StyleConstants.setBold(BoldStyle, true);
			
			try 
			{
				STPD_Msg.insertString(STPD_Msg.getLength(), Message, BoldStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "When this error persist please send text bellow to: support@vendor.example", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), "\r\n", NormalStyle);
				STPD_Msg.insertString(STPD_Msg.getLength(), Error, NormalStyle);
				
			}
			catch (Exception Ex) 
			{				
				Ex.printStackTrace();
			}
						
			STP_Msg.setCaretPosition(0);					
			STP_Msg.setEditable(false);
			JScrollPane SP_Msg = new JScrollPane(STP_Msg);						            
			addGBComponent(C, this.getContentPane(), SP_Msg, 1, 0, 1, 1, 1.0, 1.0, C.BOTH, C.CENTER);
				
			//bottom button panel
			JButton BTN_Ok = new JButton("OK",hteIcons.get("dialog-ok.png"));			
			addGBComponent(C, this.getContentPane(), BTN_Ok, 0, 1, 2, 1, 0.0, 0.0, C.NONE, C.CENTER);
			BTN_Ok.setActionCommand("OK");
			BTN_Ok.setMnemonic('O');
			BTN_Ok.addActionListener(this);
			getRootPane().setDefaultButton(BTN_Ok);			
			
			BTN_Ok = null;			
		}

		public void actionPerformed(ActionEvent E)
		{
			hide();
		}
	}
	
	private void DoSum()
	{
		int viewIndex = 0;
		int replaceIndex = 0;
		int viewIndexCounter = 0;
		int splitIndex = 0;
		int startIndex = 0;
		DataInputStream View_In = null;		
		DataInputStream Replace_In = null;
		DataOutputStream View_Out = null;
		DataOutputStream Replace_Out = null;				
		int recordIndex = -1;
		boolean startFromBuffer = false;
		int readBufferIndex = -1;
		long viewFileIndex = -1;
		long replaceFileIndex = -1;
		long lastFileIndex = 0;

		String Value = null;
		String lastValue = "";
		
		TRecord Temp_Rec = null;
		ArrayList viewBuffer = new ArrayList();
		ArrayList replaceBuffer = new ArrayList();
		int parentTag = -1;
		if ((activeFormat.recordParent >= 0) && (activeFormat.recordLevel >= 0))
		{
			parentTag = ((TRecord)activeFormat.Records.get(activeFormat.recordParent)).Tags[activeFormat.rowLevel - 1];
		}
		
		try
		{
			if (replaceMod)
			{
				Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
				Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));
			}
			
			for (viewIndexCounter = viewIndex; viewIndex <= viewMax; viewIndex++, viewIndexCounter = viewIndex)	
			{					
				View_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter))));
				View_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewIndexCounter))));
				
				while(View_In.available() != 0)
				{
					viewFileIndex = -1;					
										
					Value = View_In.readUTF();
					recordIndex = View_In.readInt();
										
					if (replaceMod)
					{
						viewFileIndex = View_In.readLong();											
						
						while (replaceFileIndex < viewFileIndex)
						{//asynch reader and writer
							if (Replace_In != null)
							{
								String replaceValue;
								int replaceRecordIndex;
								if (Replace_In.available() != 0)
								{
									replaceValue = Replace_In.readUTF();
									replaceRecordIndex = Replace_In.readInt();
									replaceFileIndex = Replace_In.readLong();
								}								
								else
								{									
									checkSum(replaceBuffer);									
									int bSize = replaceBuffer.size();
									for(int bIndex = 0; bIndex < bSize; bIndex++)
									{
										TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

										if (act_Rec.Value == null)
										{
											Replace_Out.writeUTF("");
										}
										else
										{
											Replace_Out.writeUTF(act_Rec.Value);
										}																		
										Replace_Out.writeInt(act_Rec.recordIndex);
										Replace_Out.writeLong(act_Rec.fileIndex);
									}
									
									replaceBuffer.clear();
									
									Replace_In.close();
									if (replaceIndex >= viewReplaceMax)
									{//all files are done
										Replace_In = null;									
										
										continue;
									}
									else
									{
										Replace_Out.flush();
										Replace_Out.close();
										Replace_Out = null;			

										if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
										{
											
										}
									
										Replace_In = null;																			
										if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
										renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
										{
											
										}									

										replaceIndex++;
										Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
										Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));												
																	
										//check next file									
										if (Replace_In.available() == 0)
										{
											Replace_In = null;
											continue;										
										}
										else
										{
											replaceValue = Replace_In.readUTF();
											replaceRecordIndex = Replace_In.readInt();
											replaceFileIndex = Replace_In.readLong();										
										}
									}
								}

																								
								if (replaceRecordIndex == -1)
								{//land in else
									if (lastValue.equals(replaceValue) == false)
									{
										//alles resetten...																		
										int sSize = activeFormat.SumRecords.size();
										for(int sIndex = 0; sIndex < sSize; sIndex++)
										{
											activeFormat.SumRecords.get(sIndex).sumValue = 0;
											if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
											{
												activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
											}					
											if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
											{
												activeFormat.SumRecords.get(sIndex).lstIndex.clear();
											}							
										}
										lastValue = replaceValue;
									}
									replaceBuffer.add(new TBufferRecord(replaceValue,replaceRecordIndex,replaceFileIndex));				
								}
								else
								{
									Temp_Rec = (TRecord)activeFormat.Records.get(replaceRecordIndex);
									if ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag)))
									{
										//such bufferend dann...
										checkSum(replaceBuffer);									
										int bSize = replaceBuffer.size();
										for(int bIndex = 0; bIndex < bSize; bIndex++)
										{
											TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

											if (act_Rec.Value == null)
											{
												Replace_Out.writeUTF("");
											}
											else
											{
												Replace_Out.writeUTF(act_Rec.Value);
											}																		
											Replace_Out.writeInt(act_Rec.recordIndex);
											Replace_Out.writeLong(act_Rec.fileIndex);
										}
										replaceBuffer.clear();									
										replaceBuffer.add(new TBufferRecord(replaceValue,replaceRecordIndex,replaceFileIndex));
									}
									else
									{
										replaceBuffer.add(new TBufferRecord(replaceValue,replaceRecordIndex,replaceFileIndex));									
									}
								}
							}
							else
							{//the asynch buffers are emty, check only buffer for next element in writer
								break;
							}
						}						
					}
					
					
					if (recordIndex == -1)
					{//land in else																													
						if (lastValue.equals(Value) == false)
						{
							//alles resetten...
							int sSize = activeFormat.SumRecords.size();
							for(int sIndex = 0; sIndex < sSize; sIndex++)
							{
								activeFormat.SumRecords.get(sIndex).sumValue = 0;
								if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
								{
									activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
								}
								if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
								{
									activeFormat.SumRecords.get(sIndex).lstIndex.clear();
								}							
							}
							lastValue = Value;
						}						
						viewBuffer.add(new TBufferRecord(Value,recordIndex,viewFileIndex));				
					}
					else
					{
						Temp_Rec = (TRecord)activeFormat.Records.get(recordIndex);
						if ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag)))
						{
							{
								//such bufferend dann...
								splitIndex = checkSum(viewBuffer);
								int bSize = viewBuffer.size();
								for(int bIndex = 0; bIndex < bSize; bIndex++)
								{
									TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

									if (act_Rec.Value == null)
									{
										View_Out.writeUTF("");
									}
									else
									{
										View_Out.writeUTF(act_Rec.Value);
									}																		
									View_Out.writeInt(act_Rec.recordIndex);
									if (replaceMod)
									{
										View_Out.writeLong(act_Rec.fileIndex);
									}
								}
								
								viewBuffer.clear();
								viewBuffer.add(new TBufferRecord(Value,recordIndex,viewFileIndex));
							}
						}
						else
						{
							viewBuffer.add(new TBufferRecord(Value,recordIndex,viewFileIndex));					
						}
					}					
				}
					
				int bSize = viewBuffer.size();
				if (bSize > 0)
				{//such bufferend dann...
					splitIndex = checkSum(viewBuffer);
				}
				
				if (replaceMod)
				{
					for(int bIndex = 0; bIndex < bSize; bIndex++)
					{
						TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

						if (bIndex >= splitIndex)
						{
							if (act_Rec.Value == null)
							{
								Replace_Out.writeUTF("");
							}
							else
							{
								Replace_Out.writeUTF(act_Rec.Value);
							}																		
							Replace_Out.writeInt(act_Rec.recordIndex);
							Replace_Out.writeLong(act_Rec.fileIndex);							
						}
						else
						{
							if (act_Rec.Value == null)
							{
								View_Out.writeUTF("");
							}
							else
							{
								View_Out.writeUTF(act_Rec.Value);
							}																		
							View_Out.writeInt(act_Rec.recordIndex);
							View_Out.writeLong(act_Rec.fileIndex);
						}
					}						
				}
				else
				{
					for(int bIndex = 0; bIndex < bSize; bIndex++)
					{
						TBufferRecord act_Rec = (TBufferRecord)viewBuffer.get(bIndex);

						if (act_Rec.Value == null)
						{
							View_Out.writeUTF("");
						}
						else
						{
							View_Out.writeUTF(act_Rec.Value);
						}																		
						View_Out.writeInt(act_Rec.recordIndex);
						if (replaceMod)
						{
							View_Out.writeLong(act_Rec.fileIndex);
						}
					}											
				}
				viewBuffer.clear();

				View_In.close();
				View_Out.flush();
				View_Out.close();				

				if (new File(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter)).delete() == false)
				{

				}
				
				View_In = null;
				if (new File(tempDir + File.separator + "tmpsave_" + Integer.toString(viewIndexCounter)).
				renameTo(new File(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndexCounter))) == false)
				{

				}
				View_Out = null;
			}
			
			if (replaceMod)
			{
				while(Replace_In != null)
				{
					if (Replace_In.available() != 0)
					{
						Value = Replace_In.readUTF();
						recordIndex = Replace_In.readInt();
						replaceFileIndex = Replace_In.readLong();	
					}
					else
					{																	
						checkSum(replaceBuffer);									
						int bSize = replaceBuffer.size();
						for(int bIndex = 0; bIndex < bSize; bIndex++)
						{
							TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

							if (act_Rec.Value == null)
							{
								Replace_Out.writeUTF("");
							}
							else
							{
								Replace_Out.writeUTF(act_Rec.Value);
							}																		
							Replace_Out.writeInt(act_Rec.recordIndex);
							Replace_Out.writeLong(act_Rec.fileIndex);
						}
						replaceBuffer.clear();									
						
						Replace_In.close();
						if (replaceIndex >= viewReplaceMax)
						{//all files are done
							Replace_In = null;									
							
							continue;
						}
						else
						{
							Replace_Out.flush();
							Replace_Out.close();
							Replace_Out = null;										

							if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
							{
								
							}
							
							Replace_In = null;																			
							if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
							renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
							{
								
							}

							replaceIndex++;
							Replace_In = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))));					
							Replace_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex))));												

							//check next file									
							if (Replace_In.available() == 0)
							{
								Replace_In = null;
								continue;										
							}
							else
							{
								Value = Replace_In.readUTF();
								recordIndex = Replace_In.readInt();
								replaceFileIndex = Replace_In.readLong();										
							}
						}																			
					}
								
					if (recordIndex == -1)
					{//land in else
						if (lastValue.equals(Value) == false)
						{
							//alles resetten...
							int sSize = activeFormat.SumRecords.size();
							for(int sIndex = 0; sIndex < sSize; sIndex++)
							{
								activeFormat.SumRecords.get(sIndex).sumValue = 0;
								if (activeFormat.SumRecords.get(sIndex).lstSumValue != null)
								{
									activeFormat.SumRecords.get(sIndex).lstSumValue.clear();
								}					
								if (activeFormat.SumRecords.get(sIndex).lstIndex != null)
								{
									activeFormat.SumRecords.get(sIndex).lstIndex.clear();
								}							
							}
							lastValue = Value;
						}
						replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));				
					}
					else
					{
						Temp_Rec = (TRecord)activeFormat.Records.get(recordIndex);
						if ((Temp_Rec.Tags.length == (activeFormat.rowLevel + 1)) && ((parentTag == -1) || (Temp_Rec.Tags[activeFormat.rowLevel - 1] == parentTag)))
						{
							//such bufferend dann...
							checkSum(replaceBuffer);
							int bSize = replaceBuffer.size();
							for(int bIndex = 0; bIndex < bSize; bIndex++)
							{
								TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);

								if (act_Rec.Value == null)
								{
									Replace_Out.writeUTF("");
								}
								else
								{
									Replace_Out.writeUTF(act_Rec.Value);
								}																		
								Replace_Out.writeInt(act_Rec.recordIndex);
								Replace_Out.writeLong(act_Rec.fileIndex);
							}
							replaceBuffer.clear();
							replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));
						}
						else
						{
							replaceBuffer.add(new TBufferRecord(Value,recordIndex,replaceFileIndex));				
						}
					}
				}
				
				int bSize = replaceBuffer.size();
				if (bSize > 0)
				{//such bufferend dann...
					checkSum(replaceBuffer);
				}				
				for(int bIndex = 0; bIndex < bSize; bIndex++)
				{								
					TBufferRecord act_Rec = (TBufferRecord)replaceBuffer.get(bIndex);
					if (act_Rec.Value == null)
					{
						Replace_Out.writeUTF("");
					}
					else
					{
						Replace_Out.writeUTF(act_Rec.Value);
					}																		
					Replace_Out.writeInt(act_Rec.recordIndex);
					Replace_Out.writeLong(act_Rec.fileIndex);
				}									
				replaceBuffer.clear();
				replaceBuffer = null;						

				if (Replace_In != null)
				{
					Replace_In.close();					
				}
				if (Replace_Out != null)
				{
					Replace_Out.flush();
					Replace_Out.close();
					Replace_Out = null;			

					if (new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex)).delete() == false)
					{
						
					}

					Replace_In = null;																			
					if (new File(tempDir + File.separator + "tmpsavereplace_" + Integer.toString(replaceIndex)).
					renameTo(new File(tempDir + File.separator + "tmpreplace_" + Integer.toString(replaceIndex))) == false)
					{
						
					}							
				}
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Value = null;
		
		replaceBuffer = null;
		viewBuffer = null;
		lastValue = null;
		Value = null;		
	}
	
}
