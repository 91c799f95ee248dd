import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

class CDRView extends JFrame
implements ListSelectionListener, ChangeListener, MouseListener,
	TreeSelectionListener, KeyListener
{
	private TFormat		activeFormat=null;
	private DefaultTreeModel	tmlCDR=null;
	
	private TReplace[]		replaceRecords=null;
	
	class TRecord
	{
		String	Name=null;
		Object	Type=null;
		String	recordType="";
		Method	Decode=null;
		Method	Encode=null;
		int[]	Tags=null;
		int		tagType=0;
		String	allName=null;
		int		recordIndex=-1;
		
		TRecord(String aName, Object aType, String aRecordType)
		{
			Name=aName;
			Type=aType;
			Tags=null;
			recordType=aRecordType;
		}
	}
	
	class TShowRecord
	{
		String		Name=null;
		String		Value=null;
		int			formatIndex=-1;
		int			type=0;
		long		fileIndex=-1;
		
		TShowRecord(String aName, String aValue, int format, int aType)
		{
			Name=aName;
			Value=aValue;
			formatIndex=format;
			type=aType;
		}
		
		TShowRecord(String aName, String aValue, int format, int aType, long aFileIndex)
		{
			Name=aName;
			Value=aValue;
			formatIndex=format;
			type=aType;
			fileIndex=aFileIndex;
		}
	}
	
	class TReplace
	{
		TRecord	Record=null;
		String	Value=null;
		
		public TReplace(TRecord aRecord, String aValue)
		{
			Record=aRecord;
			Value=aValue;
		}
	}
	
	private void	replaceValues(ArrayList<TShowRecord> vectorToReplace)
	{
		int		i=0,j=0,k=0,s=0, baseCount=0;
		TRecord	rec=null;
		int		vectorSize=vectorToReplace.size();
		int		formatIndex=-1,start=-1,start2=-1,count=-1,count2=0, equal=-1;
		TShowRecord	replace=null;
		long	ts=0;
		Date	date=null;
		StringBuilder	value=new StringBuilder();
		Object	returnValue=null;
		TReplace	tmpReplace=null;
		
		DateFormat		dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		int				bracketCount=0,partCount=0;
		String[]		parts;
		
		String		replacement=null;
		
		for (baseCount=0; baseCount<replaceRecords.length; baseCount++)
		{
			if (replaceRecords[baseCount].Value.startsWith("$ADD`") ||
				replaceRecords[baseCount].Value.startsWith("$ADA`"))
			{
				boolean	addAtStart=false;
				
				if (replaceRecords[baseCount].Value.startsWith("$ADA`"))
					addAtStart=true;
				//find the nearest record on each level and add the missing ones
				j=-2;
				for (i=activeFormat.recordLevel; i<replaceRecords[baseCount].Record.Tags.length; i++)
				{
					int	previous=j;
					j=-1;
					int	position=-1;
					for (k=0; k<vectorSize; k++)
					{
						replace=(TShowRecord)vectorToReplace.get(k);
						rec=(TRecord)activeFormat.Records.get(replace.formatIndex);
						if ((i+1)==rec.Tags.length)
						{
							//compare all levels
							boolean	match=true;
							for (s=0; s<rec.Tags.length; s++)
								if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
									match=false;
							if (match)
								j=k;
						}
						if (rec.Tags.length>=i)
						{
							//compare the levels above
							boolean	match=true;
							for (s=0; s<i; s++)
								if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
									match=false;
							if (match)
								position=k;
						}
					}
					
					//nothing found on the first level
					if (previous==-2 && j==-1)
						break;
					
					//append value
					if (j==-1 || ((i+1)==replaceRecords[baseCount].Record.Tags.length && addAtStart))
					{
						//look in Format
						for (k=0; k<activeFormat.Records.size(); k++)
						{
							rec=(TRecord)activeFormat.Records.get(k);
							if ((i+1)==rec.Tags.length)
							{
								boolean	match=true;
								for (s=0; s<rec.Tags.length; s++)
									if (replaceRecords[baseCount].Record.Tags[s]!=rec.Tags[s])
										match=false;
								if (match)
									j=k;
							}
						}
						
						if (j!=-1)
						{
							//search position
							if (position==-1)
								position=vectorToReplace.size()-1;
							
							if ((i+1)<replaceRecords[baseCount].Record.Tags.length)
								vectorToReplace.add(position+1, new TShowRecord(((TRecord)activeFormat.Records.get(j)).Name, null, j, 0, ((TShowRecord)vectorToReplace.get(0)).fileIndex));
							else
								vectorToReplace.add(position+1, new TShowRecord(((TRecord)activeFormat.Records.get(j)).Name, replaceRecords[baseCount].Value.substring(5), j, 0, ((TShowRecord)vectorToReplace.get(0)).fileIndex));
						}
						vectorSize=vectorToReplace.size();
						j=previous+1;
					}
				}
			}
			else
			{
				for (i=0; i<vectorSize; i++)
				{
					replace=(TShowRecord)vectorToReplace.get(i);
					rec=(TRecord)activeFormat.Records.get(replace.formatIndex);
					if (rec==replaceRecords[baseCount].Record)
					{
						if (replaceRecords[baseCount].Value.equals("$DEL"))
						{
							//first delete this one (all with all tags)
							for (k=vectorSize-1; k>=0; k--)
							{
								replace=(TShowRecord)vectorToReplace.get(k);
								formatIndex=replace.formatIndex;
								rec=(TRecord)activeFormat.Records.get(formatIndex);
								if (rec.Tags.length>=replaceRecords[baseCount].Record.Tags.length)
								{
									boolean	match=true;
									for (s=0; s<replaceRecords[baseCount].Record.Tags.length; s++)
										if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
											match=false;
									if (match)
										vectorToReplace.remove(k);
								}
							}				
							
							vectorSize=vectorToReplace.size();
							
							//remove tags from top to lowest and check if any lower ones left, if not remove them
							for (i=replaceRecords[baseCount].Record.Tags.length-1; i>activeFormat.rowLevel; i--)
							{
								count=0;
								//look for any below this tag left
								for (j=vectorSize-1; j>=0; j--)
								{
									replace=(TShowRecord)vectorToReplace.get(j);
									formatIndex=replace.formatIndex;
									rec=(TRecord)activeFormat.Records.get(formatIndex);
									if (rec.Tags.length==(i+1))
									{
										boolean	match=true;
										for (s=0; s<i; s++)
											if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
												match=false;
										if (match)
											count++;
									}
								}
								//delete if none was found
								if (count==0)
								{
									for (j=vectorSize-1; j>=0; j--)
									{
										replace=(TShowRecord)vectorToReplace.get(j);
										formatIndex=replace.formatIndex;
										rec=(TRecord)activeFormat.Records.get(formatIndex);
										if (rec.Tags.length==i)
										{
											boolean	match=true;
											for (s=0; s<i; s++)
												if (rec.Tags[s]!=replaceRecords[baseCount].Record.Tags[s])
													match=false;
											if (match)
											{
												vectorToReplace.remove(j);
												vectorSize=vectorToReplace.size();
											}
										}
									}
								}
							}
							break;
						}
												
						value.setLength(0);
						
						equal=0;
						while (equal!=-1)
						{
							start=replaceRecords[baseCount].Value.indexOf("$`", equal);						
							start2=replaceRecords[baseCount].Value.indexOf("&`", equal);
							count=replaceRecords[baseCount].Value.indexOf("~`", equal);
							if (start!=-1 || count!=-1 || start2!=-1)
							{
								if (start2==-1)
									start2=2000000;
								if (count==-1)
									count=2000000;
								if (start==-1)
									start=2000000;
								if (start<start2 && start<count)	//found value matching
								{
									
									//add everything not already added
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, start));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, start));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", start+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(start+2, equal).split(":");									
										if (parts.length>1)
										{
											if (parts[0]==null || parts[0].length()==0)
											{
												count2=0;
												try
												{
													count2=Integer.parseInt(parts[1]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(0, count2));
											}
											else if (parts[1]==null || parts[1].trim().length()==0)
											{
												count2=0;
												try
												{
													count2=Integer.parseInt(parts[0]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(count2));
											}
											else
											{
												count2=0;
												count=0;
												try
												{
													count2=Integer.parseInt(parts[0]);
												}
												catch (Exception e)
												{
												}
												try
												{
													count=Integer.parseInt(parts[1]);
												}
												catch (Exception e)
												{
												}
												value.append(replace.Value.substring(count2, count));
											}
										}
										else
										{
											try
											{
												count2=Integer.parseInt(parts[0]);
											}
											catch (Exception e)
											{
											}
											value.append(replace.Value.charAt(count2));
										}
										replacement=null;
									}
								}
								else if (start2<start && start2<count)	//found value matching
								{
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, start2));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, start2));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", start2+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(start2+2, equal).split(",");									
										if (parts.length>1)
										{
											//get value to replace
											if (parts[0]==null || parts[0].length()==0 || parts[0].toUpperCase().equals("NOW"))
												date=new Date();
											else if (parts[0].charAt(0)=='U')
											{
												try
												{
													ts=Long.parseLong(parts[0].substring(1));
												}
												catch (Exception e)
												{
												}
												if (ts==0)
													date=new Date();
												else
													date=new Date(ts*1000);
											}
											else if (parts[0].length()<14)
											{
												int	diff=14-parts[0].length();
												StringBuilder	padded=new StringBuilder();
												padded.append(parts[0]);
												for (int counter1=0; counter1<diff; counter1++)
													padded.append("0");
												try
												{
													date=dateFormat.parse(padded.toString());
												}
												catch (Exception e)
												{
													
												}
											}
											else
												try
												{
													date=dateFormat.parse(parts[0]);
												}
												catch (Exception e)
												{
													
												}
											
											//format
											value.append(new SimpleDateFormat(parts[1]).format((Object)date));
										}
										replacement=null;
										date=null;
									}
								}
								else if (count<start && count<start2)	//found value matching
								{
									//add everything not already added
									if (equal==0)
										value.append(replaceRecords[baseCount].Value.substring(0, count));
									else
										value.append(replaceRecords[baseCount].Value.substring(equal+1, count));
									
									//get the formatting codes
									equal=replaceRecords[baseCount].Value.indexOf("`", count+2);
									if (equal>=0)
									{
										parts=replaceRecords[baseCount].Value.substring(count+2, equal).split("/");									
										if (parts.length>1)
											value.append(replace.Value.replaceAll(parts[0], parts[1]));
										replacement=null;
									}
									
								}
							}
							else	//add rest
							{
								if (equal==0)
									value.append(replaceRecords[baseCount].Value);
								else
									value.append(replaceRecords[baseCount].Value.substring(equal+1));
								break;
							}
						}
						
						replace.Value=value.toString();
						break;
						
					}
				}
			}
		}
		parts=null;
	}
	
	private void	replaceValue(TShowRecord replace, TReplace tmpReplace, DefaultMutableTreeNode node)
	{
		int				baseCount=0, start=-1,start2=-1,count=-1,count2=0,equal=-1;
		long			ts=0;
		Object			returnValue=null;
		Date			date=null;
		StringBuilder	value=new StringBuilder();
		DateFormat		dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
		String[]		parts=null;
				
		equal=0;
		while (equal!=-1)
		{
			start=tmpReplace.Value.indexOf("$`", equal);						
			start2=tmpReplace.Value.indexOf("&`", equal);
			count=tmpReplace.Value.indexOf("~`", equal);
			if (start!=-1 || count!=-1 || start2!=-1)
			{
				if (start2==-1)
					start2=2000000;
				if (count==-1)
					count=2000000;
				if (start==-1)
					start=2000000;
				if (start<start2 && start<count)	//found value matching
				{
					
					//add everything not already added
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, start));
					else
						value.append(tmpReplace.Value.substring(equal+1, start));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", start+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(start+2, equal).split(":");									
						if (parts.length>1)
						{
							if (parts[0]==null || parts[0].length()==0)
							{
								count2=0;
								try
								{
									count2=Integer.parseInt(parts[1]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(0, count2));
							}
							else if (parts[1]==null || parts[1].trim().length()==0)
							{
								count2=0;
								try
								{
									count2=Integer.parseInt(parts[0]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(count2));
							}
							else
							{
								count2=0;
								count=0;
								try
								{
									count2=Integer.parseInt(parts[0]);
								}
								catch (Exception e)
								{
								}
								try
								{
									count=Integer.parseInt(parts[1]);
								}
								catch (Exception e)
								{
								}
								value.append(replace.Value.substring(count2, count));
							}
						}
						else
						{
							try
							{
								count2=Integer.parseInt(parts[0]);
							}
							catch (Exception e)
							{
							}
							value.append(replace.Value.charAt(count2));
						}
					}
				}
				else if (start2<start && start2<count)	//found value matching
				{
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, start2));
					else
						value.append(tmpReplace.Value.substring(equal+1, start2));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", start2+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(start2+2, equal).split(",");									
						if (parts.length>1)
						{
							//get value to replace
							if (parts[0]==null || parts[0].length()==0 || parts[0].toUpperCase().equals("NOW"))
								date=new Date();
							else if (parts[0].charAt(0)=='U')
							{
								try
								{
									ts=Long.parseLong(parts[0].substring(1));
								}
								catch (Exception e)
								{
								}
								if (ts==0)
									date=new Date();
								else
									date=new Date(ts*1000);
							}
							else if (parts[0].length()<14)
							{
								int	diff=14-parts[0].length();
								StringBuilder	padded=new StringBuilder();
								padded.append(parts[0]);
								for (int counter3=0; counter3<diff; counter3++)
									padded.append("0");
								try
								{
									date=dateFormat.parse(padded.toString());
								}
								catch (Exception e)
								{
									
								}
							}
							else
								try
								{
									date=dateFormat.parse(parts[0]);
								}
								catch (Exception e)
								{
									
								}
							
							//format
							value.append(new SimpleDateFormat(parts[1]).format((Object)date));
							date=null;
						}
					}
				}
				else if (count<start && count<start2)	//found value matching
				{
					//add everything not already added
					if (equal==0)
						value.append(tmpReplace.Value.substring(0, count));
					else
						value.append(tmpReplace.Value.substring(equal+1, count));
					
					//get the formatting codes
					equal=tmpReplace.Value.indexOf("`", count+2);
					if (equal>=0)
					{
						parts=tmpReplace.Value.substring(count+2, equal).split("/");									
						if (parts.length>1)
							value.append(replace.Value.replaceAll(parts[0], parts[1]));
					}
					
				}
			}
			else	//add rest
			{
				if (equal==0)
					value.append(tmpReplace.Value);
				else
					value.append(tmpReplace.Value.substring(equal+1));
				break;
			}
		}
		
		replace.Value=null;
		replace.Value=value.toString();
		tmpReplace=null;
		parts=null;
	}

	private void	addNode(DefaultMutableTreeNode parent, ArrayList<TShowRecord>	records)
	{
		int	vectorSize=records.size(), levelDiff=0;
		Object	returnValue=null;
		
		TShowRecord		record=null, v=null;
		DefaultMutableTreeNode	node=null, addNode=new DefaultMutableTreeNode(records.get(0)), lastNode=addNode;
		
		v=(TShowRecord)records.get(0);
		for (int counter2=1; counter2<vectorSize; counter2++)
		{
			record=(TShowRecord)records.get(counter2);
			levelDiff=((TRecord)activeFormat.Records.get(record.formatIndex)).Tags.length-((TRecord)activeFormat.Records.get(v.formatIndex)).Tags.length;
			node=new DefaultMutableTreeNode(record);
			if (levelDiff>0)	//if bigger then child of current node
				lastNode.add(node);
			else if (levelDiff<0)	//if smaller then go up the levels and add there
			{
				levelDiff=Math.abs(levelDiff)+1;
				for (int counter=0; counter<levelDiff; counter++)
					lastNode=(DefaultMutableTreeNode)lastNode.getParent();
				lastNode.add(node);
			}
			else
			{
				((DefaultMutableTreeNode)lastNode.getParent()).add(node);
			}
			lastNode=node;
			returnValue=null;
			v=record;
			record=null;
		}
		
		tmlCDR.insertNodeInto(addNode, parent, parent.getChildCount());
	}

	
	class RecordRenderer extends DefaultTreeCellRenderer
	{
		public Component	getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			TShowRecord tmp=(TShowRecord)((DefaultMutableTreeNode)value).getUserObject();
			Object returnValue=null;
			
			String text=null;
			if (tmp.Value!=null)
			{
				if (tmp.type==0)
					text=tmp.Name+"["+tmp.Value+"]";
				else
					text=tmp.Name+"("+tmp.Value+")";
			}
			else
				text=tmp.Name;
	
			setText(text);
			
			return this;
        }

	}

}
