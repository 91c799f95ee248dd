import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener,
	TreeSelectionListener,KeyListener
{
	private String tempDir=null;
	private TFormat activeFormat=null;
	private JTree treCDR=null;
	private DefaultTreeModel tmlCDR=null;
	private Action actPrev=null;
	private Action actNext=null;
	private int viewPos=0;
	private int viewMax=0;
	private int findPos=-1;
	private int findFilePos=0;
	private boolean editedRecords=false;
	private boolean replaceMod=false;

	class TRecord
	{
		String Name=null;
		Object Type=null;
		String recordType="";
		Method Decode=null;
		Method Encode=null;
		int[] Tags=null;
		int tagType=0;
		String allName=null;
		int recordIndex=-1;

		TRecord(String name, Object type, String recordtype)
		{
			Name=name;
			Type=type;
			Tags=null;
			recordType=recordtype;
		}
	};

	class TShowRecord
	{
		String Name=null;
		String Value=null;
		int formatIndex=-1;
		int type=0;
		long fileIndex=-1;

		TShowRecord(String name, String value, int index, int typ)
		{
			Name=name;
			Value=value;
			formatIndex=index;
			type=typ;
		}

		TShowRecord(String name, String value, int index, int typ, long fileindex)
		{
			Name=name;
			Value=value;
			formatIndex=index;
			type=typ;
			fileIndex=fileindex;
		}
	};

	class TParameter
	{
		int Zip=0;
		int From=0;
		int To=0;
		boolean Deleting=false;
		TRecord[] Records=null;

		public TParameter(int zip, int from, int to, boolean deleting)
		{
			Zip=zip;
			From=from;
			To=to;
			Deleting=deleting;
		}
	};

	class TFind
	{
		boolean Left=false;
		boolean Right=false;
		TSearch Search=null;
		String Value=null;
		int Operator=0;
		int BoolOperator=0;

		TFind(boolean left, boolean right, TSearch search, String value, int operator, int boPerator)
		{
			Left=left;
			Right=right;
			Search=search;
			Value=value;
			Operator=operator;
			BoolOperator=boPerator;
		}
	};

	class TValid
	{
		boolean valid[]=null;
		boolean operator[]=null;
		TSearch search[]=null;
		int boolop=2;
		int pos=0;
		int valoperator[]=null;
		String[] value=null;

		public TValid(boolean[] valid, boolean[] operator, int boolOperator, TSearch[] search)
		{
			this.valid=valid;
			this.operator=operator;
			boolop=boolOperator;
			this.search=search;
			valoperator=new int[valid.length];
			value=new String[valid.length];
		}
	};

	private void FindInCDR(TParameter param, TFind[] find, boolean all)
	{
		if(activeFormat==null) return;

		if(editedRecords)
		{
			SavePage();
			editedRecords=false;
		}

		File file=null;
		File dir=null;
		File tmp=null;
		TShowRecord showrecord=null;
		DataInputStream df=null;
		DefaultMutableTreeNode node=null;
		DefaultMutableTreeNode parnode=null;
		DefaultMutableTreeNode stopnode=null;
		int valpos=-1;
		long fileindex=-1;
		String value=null;
		String equals=null;
		int valfoundet=-1;

		ArrayList valid=analyzeCondition(find);

		Object var=null;
		int order=0;
		int posnow=0;
		int zgrup=0;
		long ilemniej=0;
		int zgrup2=0;
		int[] zgrupy=new int[find.length];

		treCDR.clearSelection();

		TParameter param0=null;

		int yyy=viewPos;
		int PosParant=-1;
		TRecord Parent=null;
		int ontoplevel=0;
		if(activeFormat.recordParent>=0 && activeFormat.recordLevel>=0)
		{		
			Parent=(TRecord)activeFormat.Records.get(activeFormat.recordParent);
			PosParant=Parent.Tags[activeFormat.rowLevel-1];
		}
		try
		{
			if(findPos==-1) findFilePos=0;
			while(yyy<=viewMax)
			{
				df=new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir+
					File.separator+"tmpview_"+Integer.toString(yyy))));
				if(findFilePos>0)
				{
					df.skipBytes(findFilePos);
				}

				while(df.available()!=0)
				{
					if(value!=null)
					{
						findFilePos+=value.length()+6;
						if(replaceMod) findFilePos+=8;
					}
					int leng=df.readUnsignedShort();
					byte[] b=new byte[leng];
					df.read(b);
					value=new String(b,"UTF-8");
			
					int idx=df.readInt();
					if(replaceMod)
					{
						long endfile=df.readLong();
					}
			
				if(idx==-1) continue;
			
				TRecord trec=(TRecord)activeFormat.Records.get(idx);
				if(trec.Type!=null)
				{
					if(trec.Tags.length==activeFormat.rowLevel+1 &&(PosParant==-1 ||
						trec.Tags[activeFormat.rowLevel-1]==PosParant))
					{
						System.out.println("LEVEL1:"+trec.Name);
						continue;
					}

					for(int zz=0; zz<=zgrup2; zz++)
					{
						TValid validOne=(TValid)valid.get(zz);
					
						int count=validOne.valid.length;
						for(int n=0; n<count; n++)
						{
							int reccount=validOne.search[n].Records.length;
							for(int s=0; s<reccount; s++)
							{
								int tgcount=validOne.search[n].Records[s].Tags.length;
								boolean valit=true;
								if(trec.Tags.length>=tgcount)
								{
									for(int t=0; t<tgcount; t++)
									{
										if(validOne.search[n].Records[s].Tags[t]==-1) continue;
										if(trec.Tags[t]!=validOne.search[n].Records[s].Tags[t])
										{
											valit=false;
											break;
										}
									}
								} else valit=false;

								if(!valit) continue;
								int op=0;
								switch(validOne.valoperator[n])
								{
									case 0://=
										if(Long.parseLong(validOne.value[n])==Long.parseLong(value)) op=1;
										else op=2;
										break;
									case 1://<>
										if(Long.parseLong(validOne.value[n])!=Long.parseLong(value)) op=1;
										else op=2;
										break;
									case 2://>
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)>ilemniej) op=1;
										else op=2;
										break;
									case 3://<
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)<ilemniej) op=1;
										else op=2;
										break;
									case 4://>=
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)>=ilemniej) op=1;
										else op=2;
										break;
									case 5://<=
										ilemniej=Long.parseLong(validOne.value[n]);
										if(Long.parseLong(value)<=ilemniej) op=1;
										else op=2;
										break;
									case 6://equals
										if(validOne.value[n].equals(value)) op=1;
										else op=2;
										break;
									case 7://contains
										if(value.indexOf(validOne.value[n])!=-1) op=1;
										else op=2;
										break;
									case 8://for neq
										if(!validOne.value[n].equals(value)) op=1;
										else op=2;
										break;
									case 9://for not contains
										if(value.indexOf(validOne.value[n])==-1) op=1;
										else op=2;
										break;
									case 10://for starts
										if(value.startsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 11://for ends
										if(value.endsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 12://for not starts
										if(!value.startsWith(validOne.value[n])) op=1;
										else op=2;
										break;
									case 13://for not ends
										if(!value.endsWith(validOne.value[n])) op=1;
										else op=2;
										break;
								}

								if(op==1) validOne.valid[n]=true;
								else validOne.valid[n]=false;
							}
						}
						valid.set(zz,validOne);
					}
					continue;
				}
				else{
				if(trec.Tags.length==activeFormat.rowLevel+1 && (PosParant==-1 ||
					trec.Tags[activeFormat.rowLevel-1]==PosParant))
				{
					zgrup=0;
					for(int zz=0; zz<=zgrup2; zz++)
					{
						int state=0;// 0 = not set, 1 = true, 2 = false
						TValid v1=(TValid)valid.get(zz);
						TValid v2=null;
						if(zz>0) v2=(TValid)valid.get(zz-1);
						for(int z=0; z<v1.valid.length; z++)
						{
							if(v1.valid[z] && !v1.operator[z] && state==0) state=1;
							if(z>0 && v1.valid[z] && !v1.operator[z-1] && state==0) state=1;
							if(!v1.valid[z] && v1.operator[z]) state=2;
							if(z>0 &&!v1.valid[z] && v1.operator[z-1]) state=2;
						}
						if(v1.boolop!=0 && state==1 && zgrup==0) zgrup=1;
						if(v2!=null && v2.boolop!=0 && state==1 && zgrup==0) zgrup=1;
						if(v1.boolop==0 && state==2) zgrup=2;//dwa duze AND
						if(v2!=null && v2.boolop==0 && state==2) zgrup=2;
						Arrays.fill(v1.valid,false);
					}
					if(zgrup==1)
					{
						valfoundet=1;
					} else valfoundet=0;
//////////////////zaznacz////////////////////////////
					if(valfoundet==1 && yyy!=viewPos && treCDR.getSelectionPath()==null)
					{
						if(editedRecords) SavePage();
						editedRecords=false;

						viewPos=yyy;
						LoadPage();
						if(viewPos>0) actPrev.setEnabled(true);
						else actPrev.setEnabled(false);
						if(viewPos>=viewMax) actNext.setEnabled(false);
						else actNext.setEnabled(true);
					}

					if(valfoundet==1)
					{
						DefaultMutableTreeNode node1=(DefaultMutableTreeNode)tmlCDR.getRoot();
						int chl=node1.getChildCount();
						for(int m=0; m<chl; m++)
						{
							DefaultMutableTreeNode elm=(DefaultMutableTreeNode)node1.getChildAt(m);
							while(elm!=null)
							{
								showrecord=(TShowRecord)elm.getUserObject();
								if(showrecord.formatIndex>=0)
								{
									TRecord trc=(TRecord)activeFormat.Records.get(showrecord.formatIndex);
									if(trc.Tags.length==activeFormat.rowLevel+1 && (PosParant==-1 ||
										trc.Tags[activeFormat.rowLevel-1]==PosParant))
									{
										elm=(DefaultMutableTreeNode)elm.getParent();
										if(elm.getChildCount()<((DefaultMutableTreeNode)
											elm.getParent()).getChildCount())
										{
											elm=(DefaultMutableTreeNode)elm.getParent();
										}
										break;
									} else
									if(PosParant!=-1 && trc.Tags.length==Parent.Tags.length)
									{
										if(trc.Tags[Parent.Tags.length-1]!=PosParant)
										{
											elm=(DefaultMutableTreeNode)((DefaultMutableTreeNode)
												elm.getParent()).getChildAfter(elm);
											continue;
										}
									}
								}

								if(elm.getChildCount()!=0)
								{
									elm=(DefaultMutableTreeNode)elm.getChildAt(0);
									showrecord=null;
									var=null;
								} else			
								elm=null;		
							}

							if(elm!=null)
							{
								int chl2=elm.getChildCount();
								for(int o=0; o<chl2; o++)
								{
									DefaultMutableTreeNode rec=(DefaultMutableTreeNode)elm.getChildAt(o);
									showrecord=(TShowRecord)rec.getUserObject();
								
									TRecord trc=(TRecord)activeFormat.Records.get(showrecord.formatIndex);
									if(trc.Tags.length<activeFormat.recordLevel+1 && rec.getChildCount()>0)
									{
										rec=(DefaultMutableTreeNode)rec.getChildAt(0);
										showrecord=(TShowRecord)rec.getUserObject();
										trc=(TRecord)activeFormat.Records.get(showrecord.formatIndex);
									}

									if(!equals.equals(showrecord.Value)) continue;
									javax.swing.tree.TreePath path=new javax.swing.tree.TreePath(
										rec.getPath());

									if(treCDR.getSelectionPath()==null)
									{
										treCDR.expandPath(path);
										treCDR.scrollPathToVisible(path);
										findPos=Integer.parseInt(showrecord.Value);
									}
									treCDR.addSelectionPath(path);
									break;
								}
								if(equals.equals(showrecord.Value)) break;
							}	
						}
						if(!all) break;
					}

					Arrays.fill(zgrupy,0);
					zgrup2=0;
					order=0;
					equals=value;
					TRecord trec0=trec;
				}
				}
				}

				df.close();
				yyy++;
				if(yyy!=viewPos && treCDR.getSelectionPath()!=null) break;
				findFilePos=0;
				value=null;
			}
		} //try
		catch(Exception e)
		{
			if(df!=null)
			{
				try
				{
					df.close();
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			showErrorMessage("Error during searching in CDR(s) !",e);
			e.printStackTrace();
			System.err.println("Filepos:"+findFilePos);
		}
		param0=null;
		valid.clear();
		node=null;
		parnode=null;
		stopnode=null;
		file=null;
		dir=null;
		tmp=null;
		var=null;
	}

}
