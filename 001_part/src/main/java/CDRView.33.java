import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView extends JFrame implements ListSelectionListener,ChangeListener ,MouseListener, TreeSelectionListener, KeyListener  {
	
	private String APP_EXPIRATION = "Never"; //yyyyMMdd once the evaluation date is known
	private final String[] DATABASE_DRIVER = {
		"oracle.jdbc.driver.OracleDriver",
		"com.mysql.jdbc.Driver", 
		"org.postgresql.Driver"
	};
	
	private ArrayList<TFormat> altFormats=null;
	
	class TFormat
	{
		String Name=null;
		String FileName=null;
		int Type=0;
		int rowLevel=-1;
		int recordLevel=-1;
		int recordParent=-1;
		ArrayList<TRecord> Records;
		ArrayList<TSum> SumRecords =null;
		
		TFormat(String Name,String FileName,int Type)
		{
			this.Name=Name;
			this.FileName=FileName;
			this.Type=Type;
			this.Records=new ArrayList<TRecord>();
		}
	
		
		
	}
	
	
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
		
		TRecord(String Name,Object Type,String recordType)
		{
			this.Name=Name;
			this.Type=Type;
			this.Tags=null;
			this.recordType=recordType;
		}
	}
	
	class TSum
	{
		String Name=null;
		int sumRecordIndex=-1;
		int sumOperator=-1;
		long sumValue=0;
		int lstpos=0;
		Hashtable<Object,Long> lstSumValue=null;
		ArrayList<Object> lstIndex=new ArrayList<Object>();
		ArrayList<TSumRecord> sumRecords=null;
		
		public TSum(String Name,int sumRecordIndex,int sumOperator)
		{
			this.Name=Name;
			this.sumRecordIndex=sumRecordIndex;
			this.sumOperator=sumOperator;
		}
	}

	
	class TSumRecord
	{	
		int recordIndex=-1;
		ArrayList<TSumCon> conRecords=null;
		
		public TSumRecord(int recordIndex)
		{
			this.recordIndex=recordIndex;
		}
	}
	
	class TSumCon
	{
		int recordIndex=-1;
		int valOperator=-1;
		int boolOperator=-1;
		String Value=null;
		boolean boolCon=false;
		
		public TSumCon(int recordIndex,int valOperator,String Value,int boolOperator)
		{
			this.recordIndex=recordIndex;
			this.valOperator=valOperator;
			this.Value=Value;
			this.boolOperator=boolOperator;
					
		}
	}
	
	private void SaveSumDefinitions()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		BufferedWriter f=null;
		int c=altFormats.size();
		String sumString=null;
		TFormat actFormat=null;
		TSum actSum=null;
		TSumRecord actSumRecord=null;
		TSumCon actSumCon=null;
		int i1=0,i2=0,i3=0;
				
		for (i1=0;i1<c;i1++)
		{
			try
			{
				actFormat=this.altFormats.get(i1);
				if (actFormat.SumRecords!=null)
				{
					sumString=actFormat.FileName.substring(0,actFormat.FileName.indexOf("."))+".sum";
					
					f=null;
					f = new BufferedWriter(new FileWriter(sumString));
					
					//1. record il nome del formato
					f.write(actFormat.Name);
					f.newLine();
					
					//2. For each sum
					int sumCount=actFormat.SumRecords.size();
					for (i2=0;i2<sumCount;i2++)
					{
						actSum=actFormat.SumRecords.get(i2);
						f.write("SUM"+"\t"+writeTRecord(actFormat.Records.get(actSum.sumRecordIndex))+"\t"+Integer.toString(actSum.sumOperator));
						f.newLine();
												
						//3. For each sum record
						if (actSum.sumRecords!=null)
						{
							i3=actSum.sumRecords.size();
							for (int i=0;i<i3;i++)
							{
								actSumRecord=actSum.sumRecords.get(i);
								f.write("REC"+"\t"+writeTRecord(actFormat.Records.get(actSumRecord.recordIndex)));
								f.newLine();
								
								// 4. For each cond of a record
								if (actSumRecord.conRecords!=null)
								{
									int count=actSumRecord.conRecords.size();
									for (int m=0;m<count;m++)
									{
										actSumCon=actSumRecord.conRecords.get(m);
										f.write("CON"+"\t"+writeTRecord(actFormat.Records.get(actSumCon.recordIndex))+"\t"+Integer.toString(actSumCon.valOperator)+"\t"+actSumCon.Value+"\t"+Integer.toString(actSumCon.boolOperator));
										f.newLine();
									}
								
								}
							}
						}
					}
					f.flush();
					f.close();
				}

			}catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					if (f!=null) f.close();
				}catch (Exception ex)
				{}
			}
			
		
		}
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private String writeTRecord(TRecord aRecord)
	{
		// Format: name[tag.tag...(A|U|P)](recordType)
		String res="";
		StringBuffer b=new StringBuffer();
		int first=0,i1=0;
		
		b.append(aRecord.Name);
		b.append("[");
		first=0;
		i1=aRecord.Tags.length;
		for (int i=0;i<i1;i++)
		{
			if (first>0) b.append(".");
			b.append(Integer.toString(aRecord.Tags[i]));
			first++;
		}
		
		if (aRecord.tagType>0)
		{
			switch (aRecord.tagType)
			{
			case 1: b.append("A"); break;
			case 2: b.append("U"); break;
			case 3: b.append("P"); break;
			}
		}
		
		b.append("]");
		b.append("(");
		b.append(aRecord.recordType);
		b.append(")");
				
		res=b.toString();
		b.setLength(0);
		b=null;		
		
		return res;
	}
	
	private void LoadSumDefinitions(String fileName)
	{
		// Format: name[tag.tag...(A|U|P)](recordType)
		
		BufferedReader f=null;
		String tmpString=null;
		String[] tmpSplit=null;
		
		TFormat actFormat=null;
		
		TSum actSum=null;
		TSumRecord actSumRecord=null;
		TSumCon actSumCon=null;
		
		TRecord tmpRecord=null;
		int actOperator=-1;
		int actBoolOperator=-1;
		
		
		try
		{
			f = new BufferedReader(new FileReader(fileName));
			String formatName=f.readLine();
			int c=this.altFormats.size();
			for (int i=0;i<c;i++)
			{
				if (this.altFormats.get(i).Name.equals(formatName))
				{
					actFormat=this.altFormats.get(i);
					break;
				}
			}
			
			if (actFormat==null)
			{
				f.close();
				return;	
			}
			
			while ((tmpString=f.readLine())!=null)
			{
				if (tmpString.startsWith("SUM"))
				{
					if (actSum!=null)
					{
						
						// salvo l'ultima condizione
						if (actSumCon!=null&&actSumRecord!=null)
						{
							if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
							actSumRecord.conRecords.add(actSumCon);
						}
						
						// salvo l'ultima record
						if (actSumRecord!=null)
						{
							if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
							actSum.sumRecords.add(actSumRecord);						
						}

						// salvo l'ultima somma
						if (actFormat.SumRecords==null) actFormat.SumRecords=new ArrayList<TSum>();
						actFormat.SumRecords.add(actSum);
						
						actSum=null;
						actSumRecord=null;
						actSumCon=null;
					}

					
					//splitto e cerco il record da sommare
					tmpSplit=tmpString.split("\t");
					
					tmpRecord=null;
					
					actOperator=-1;
					if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
					
					if (tmpSplit.length>2) try{
						actOperator=Integer.parseInt(tmpSplit[2]);
					}catch(Exception x){}
						
					if (tmpRecord!=null&&actOperator!=-1) actSum=new TSum(tmpRecord.Name,tmpRecord.recordIndex,actOperator);
				}
				
				if (tmpString.startsWith("REC"))
				{
					if (actSum!=null)
					{
						//salvo l'ultimo record
						if (actSumRecord!=null)
						{
							// salvo l'ultima condizione
							if (actSumCon!=null)
							{
								if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
								actSumRecord.conRecords.add(actSumCon);							
							}
							
							if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
							actSum.sumRecords.add(actSumRecord);
							
							actSumRecord=null;
							actSumCon=null;
						}
						
						//splitto
						tmpSplit=tmpString.split("\t");
						
						tmpRecord=null;
						if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
							
						if (tmpRecord!=null) actSumRecord=new TSumRecord(tmpRecord.recordIndex);			
					}
					
				}
				
				if (tmpString.startsWith("CON"))
				{
					if (actSumRecord!=null)
					{
						//salvo l'ultima condizione
						if (actSumCon!=null)
						{
							if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
							actSumRecord.conRecords.add(actSumCon);
							actSumCon=null;
						}
						//splitto record
						tmpSplit=tmpString.split("\t");
						
						tmpRecord=null;
						
						if (tmpSplit.length>1) tmpRecord=readTRecord(tmpSplit[1],actFormat);
					
						actOperator=-1;
						actBoolOperator=2;
						if (tmpSplit.length>2) try{
							actOperator=Integer.parseInt(tmpSplit[2]);
						}catch(Exception x){}
						
						if (tmpSplit.length>4) try{
							actBoolOperator=Integer.parseInt(tmpSplit[4]);
						}catch(Exception x){}
						
						if (tmpRecord!=null&&actOperator!=-1) actSumCon=new TSumCon(tmpRecord.recordIndex,actOperator,tmpSplit[3],actBoolOperator);						
					}
				}
			}
			
			//salvo l'eventuale l'ultima condizione
			if (actSumCon!=null&&actSumRecord!=null)
			{
				if (actSumRecord.conRecords==null) actSumRecord.conRecords=new ArrayList<TSumCon>();
				actSumRecord.conRecords.add(actSumCon);
			}
			
			//salvo l'ultima record
			if (actSumRecord!=null&&actSum!=null)
			{
				if (actSum.sumRecords==null) actSum.sumRecords=new ArrayList<TSumRecord>();
				actSum.sumRecords.add(actSumRecord);						
			}

			//salvo l'ultima somma
			if (actSum!=null)
			{
				if (actFormat.SumRecords==null) actFormat.SumRecords=new ArrayList<TSum>();
				actFormat.SumRecords.add(actSum);
			}
			
			f.close();
					
		}catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (f!=null) f.close();
			}catch (Exception ex)
			{}
		}
		
	}
	
	private TRecord readTRecord(String recordString,TFormat actFormat)
	{
		TRecord res=null;
		int j=0;
		String tmpst=null;
		String[] tmpSplit=null;
		int[] tmpInt=null;
		
		tmpst=recordString.substring(0,recordString.indexOf('['));
		tmpst=recordString.substring(recordString.indexOf('(')+1,recordString.indexOf(')'));
		tmpst=recordString.substring(recordString.indexOf('[')+1,recordString.indexOf(']'));
		// drop the trailing tag type letter, if any
		if (tmpst.charAt(tmpst.length()-1)>'9') tmpst=tmpst.substring(0,tmpst.length()-1);
		tmpSplit=tmpst.split("\\.");
		tmpInt=new int[tmpSplit.length];
		for (j=0;j<tmpSplit.length;j++)
		{
			tmpInt[j]=Integer.parseInt(tmpSplit[j]);	
		}
		
		TRecord tmpRecord=null;
		boolean flagTags=true;
		
		j=actFormat.Records.size();
		for (int i=0;i<j;i++)
		{
			tmpRecord=actFormat.Records.get(i);
			if (tmpRecord.Tags.length!=tmpInt.length) continue; 
			flagTags=true;
			for (int k=0;k<tmpRecord.Tags.length;k++)
				if (tmpRecord.Tags[k]!=tmpInt[k]) {flagTags=false;break;};
			if (flagTags) {res=tmpRecord;break;}
		}
	
		return res;
	}

	public static void main(String[] args) {
        try {  
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());  
        } catch (Exception ex) { }    
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
            	CDRView viewer = new CDRView();
            	viewer.setVisible(true);
        	}
       	});
    }
	
	
	static class EventPump implements InvocationHandler {
	    Frame frame;

	    public EventPump(Frame f) {
	        this.frame = f;
	    }

	    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	        return frame.isShowing() ? Boolean.TRUE : Boolean.FALSE;
	    }

	    public void start() throws Exception {
	        Class conditionalClass = Class.forName("java.awt.Conditional");
	        Object proxy = Proxy.newProxyInstance(conditionalClass.getClassLoader(), 
	                                              new Class[]{conditionalClass},
	                                              this);
	        Class edtClass = Class.forName("java.awt.EventDispatchThread");
	        Method m = edtClass.getDeclaredMethod("pumpEvents", new Class[]{conditionalClass});
	        m.setAccessible(true);
	        m.invoke(Thread.currentThread(), new Object[]{proxy});
	    }

	}	

	
	public static void showAsModal(final Frame frame, final Frame owner) {
	        frame.addWindowListener(new WindowAdapter() {
	            public void windowOpened(WindowEvent e) {
	                owner.setEnabled(false);
	            }

	            public void windowClosing(WindowEvent e) {
	                owner.setEnabled(true);
	                frame.removeWindowListener(this);
	            }

	            public void windowClosed(WindowEvent e) {
	                owner.setEnabled(true);
	                frame.removeWindowListener(this);
	            }
	        });

	        owner.addWindowListener(new WindowAdapter() {
	            public void windowActivated(WindowEvent e) {
	                if (frame.isShowing()) {
	                    frame.setExtendedState(NORMAL);
	                    frame.toFront();
	                } else {
	                    owner.removeWindowListener(this);
	                }
	            }
	        });

	        frame.setVisible(true);
	        
	        try {
	        	new EventPump(frame).start();
	        } catch (Throwable t) {
	        	throw new RuntimeException(t);
	        }
	        
	        owner.toFront();
	    }
	

	private boolean appRegistration()
	{
		boolean bReg=false;
		String licenseType="";
		
		// this build is fixed to the evaluation license
		if ("Evaluation License".equals("Single License")) licenseType="SINGLE";
		else if ("Evaluation License".equals("Site License")) licenseType="SITE";
		else if ("Evaluation License".equals("Evaluation License")) licenseType="EVALUATION";
		
		if (!licenseType.equals("EVALUATION")) //No-Evaluation version
		{
			RegistrationDialog regD=new RegistrationDialog(this,"Registration",licenseType);
			
			regD.setLocationRelativeTo(this);
			regD.show();
					
			bReg=regD.registred;
			
			regD.dispose();
			regD=null;
		}
		else
		{
			Connection cn=null;
						
			try {Class.forName(DATABASE_DRIVER[1]);} catch (ClassNotFoundException classnotfoundexception) { classnotfoundexception.printStackTrace();}  
			
			
		  	try
		  	{	  		
				cn=DriverManager.getConnection("jdbc:mysql://203.0.113.10:3306/example_db","DB_USER", "DB_PASSWORD");
				
				
			} catch (SQLException sqlexception) 
			{
				sqlexception.printStackTrace();
				showErrorMessage("Error when connecting to the database !",sqlexception);
				return bReg;
			} 
			
			String mac_addr=new VMID().toString().split(":")[0];
			
			DataResult dr=execSQLQuery(cn,"select license_date from cdreditor where identifier='"+mac_addr+"'"+" and license_type='EVALUATION'");
			
			if (dr!=null&&dr.rows!=null&&dr.rows.size()>0)
			{
				//La licenza esiste per quella macchina
				
				Date d=(Date)dr.rows.get(0)[0];
								
				Calendar C=Calendar.getInstance();
				C.setTime(d);
				C.add(Calendar.MONTH,1);
				
				if ((new Date()).getTime()<C.getTime().getTime()) bReg=true;
				
				APP_EXPIRATION=new SimpleDateFormat("yyyyMMdd").format(C.getTime().getTime());
								
				d=null;
				C=null;
			}
			else if (dr!=null&&dr.rows!=null&&dr.rows.size()==0)
			{
				execSQLCommand(cn,"insert into cdreditor(identifier,license_type) values('"+mac_addr+"','"+"EVALUATION"+"')");
								
				Calendar cal=Calendar.getInstance();
				
				cal.add(Calendar.MONTH, 1);
				APP_EXPIRATION=new SimpleDateFormat("yyyyMMdd").format(cal.getTime().getTime());
				
				cal=null;
				bReg=true;
			}
		
			try{cn.close();}catch(Exception x)
			{
			}
			cn=null;
			
		}
		
		return bReg;
	}


	
  
    
    class DataResult
    {
    	ArrayList<Object[]> rows=null;
    	String[] columns=null;
    	
    	public DataResult(String[] columns, ArrayList<Object[]> rows)
    	{
    		this.rows=rows;
    		this.columns=columns;
    	}
    }
    
    private DataResult execSQLQuery(Connection cn,String s)
    {
    	Statement st=null;
    	ResultSet rs=null;
    	ResultSetMetaData rsm=null;
    	
    	String[] columnNames=null;
    	ArrayList<Object[]> rows=new ArrayList<Object[]>();
    	Object[] r=null;
    	int col=0;
    	
    	DataResult dr=null;
    	
    	try
    	{
    		st=cn.createStatement();
    		rs=st.executeQuery(s);
    		rsm=rs.getMetaData();
    		col=rsm.getColumnCount();
    		
    		columnNames = new String[col];
    		
    		for(int i=0;i<col;i++) columnNames[i]=rsm.getColumnName(i+1);
    		
    		while (rs.next())
    		{
    			r=new Object[col];
    			for (int i=0;i<col;i++)
    			{
    				r[i]=rs.getObject(i+1);
    			}	
    			rows.add(r);
    			r=null;
    		}
    		
    		st.close();
    		
    		dr=new DataResult(columnNames,rows);
    	}catch (Exception e)
    	{
    		showErrorMessage("Error when selecting in the database !",e);
    	}
    	
    	st=null;
    	rs=null;
    	rsm=null;
    	columnNames=null;
    	rows=null;
    	r=null;
    	
    	return dr;
    	
    }
    
    private int execSQLCommand(Connection cn,String s)
    {
    	Statement st=null;
    	int ris=0;
    	
    	try
    	{    	
    		st=cn.createStatement();
    		
    		ris = st.executeUpdate(s);
    		
    		st.close();
    	}catch (Exception e)
    	{
    		showErrorMessage("Error when inserting/updating the database !",e);
    	}
    	
    	st=null;
    	return ris;
    }
}
