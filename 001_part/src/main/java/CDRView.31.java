class CDRView extends javax.swing.JFrame implements javax.swing.event.ListSelectionListener,javax.swing.event.ChangeListener,java.awt.event.MouseListener,javax.swing.event.TreeSelectionListener,java.awt.event.KeyListener {
	private final String[] FIND_OPERATORS={"=","<>",">","<",">=","<=","eq","cn","ne","nc","sw","ew","nsw","new"};
	private final String[] FIND_BOOL_OPERATORS={"And","Or","None"};
	private final String[] SUM_OPERATORS={"Count","Sum","Min","Max"}; 
	private java.util.ArrayList<TFormat> altFormats=null;
	private java.util.Hashtable<String,javax.swing.ImageIcon> hteIcons=new java.util.Hashtable<String,javax.swing.ImageIcon>(); //Table with Icons

	//Temporary class to hold description data
	class TFormat	{
		String Name=null;
		String FileName=null;
		int Type=0; //Format type
		int rowLevel=-1; //Indice of row Level Recrod
		int recordLevel=-1; //Indice of Summarization Reacord Level
		int recordParent=-1; //Indice of pojos and pojos[]
		java.util.ArrayList<TRecord> Records;
		java.util.ArrayList<TSum> SumRecords=null; //Summarization Records
		TFormat(String name,String fileName,int type) {
			Name=name;
			FileName=fileName;
			Type=type;
			Records=new java.util.ArrayList<TRecord>();
		}
	}

	//Temporary class to hold record description for running views...
	class TRecord {
		String Name=null; //Record Column Name
		Object Type=null; //Type of Daata in the table
		String recordType=""; //Type of Record (child, parent, posjos)
		java.lang.reflect.Method Decode=null; //Decode Method Used for this record
		java.lang.reflect.Method Encode=null; //Method to code a sNMS value
		int Tags[]=null;
		int tagType=0; //Tag Storage Length
		String allName=null; //Completa record Name
		int recordIndex=-1; //Index of this Record
		TRecord(String name,Object type,String recordType) {
			Name=name; Type=type; Tags=null;
			this.recordType=recordType;
		}
	}

	//Temporary class to hold record description for running views...
	class TSum {
		String Name=null; //Record Column Name
		int sumRecordIndex=-1; //Indice de Record to be Sumarized
		int sumOperator=-1; //Indice of the Operator sum
		long sumValue=0; //Value to be sumarize
		int lstpos=0; //Last Pos in the list of index
		java.util.Hashtable<Object,Long> lstSumValue=null; //Sum value for each index Record
		java.util.ArrayList<Object> lstIndex=new java.util.ArrayList<Object>(); //List with the Index value of group record
		java.util.ArrayList<TSumRecord> sumRecords=null; //Records that will be sumarized
		public TSum(String name,int sumRecordIndex,int sumOperator) {
			Name=name;
			this.sumRecordIndex=sumRecordIndex;
			this.sumOperator=sumOperator;
		}
	}

	//Classe temporal para acumular Sumarization datas
	class TSumRecord {
		int recordIndex=-1; //Indice del Record : to be sumarized
		java.util.ArrayList<TSumCon> conRecords=null; //Condition for sum
		public TSumRecord(int recordIndex) {
			this.recordIndex=recordIndex;
		}
	}

	//Class to hold Condition for Summarize
	class TSumCon {
		int recordIndex=-1; //Index del Record to be checked
		int valOperator=-1; //Value Operator
		int boolOperator=-1; //Bool Operator
		String Value=null; //Value to be compare
		boolean boolCon=false; //Cuando se utiliza un Record Boolean
		public TSumCon(int recordIndex,int valOperator,String Value,int boolOperator) {
			this.recordIndex=recordIndex;
			this.valOperator=valOperator;
			this.Value=Value;
			this.boolOperator=boolOperator;
		}
	}

	//Description of Summarization Dialog Box
	class SumDialog extends javax.swing.JFrame implements java.awt.event.ActionListener,java.awt.event.ItemListener,java.awt.event.KeyListener,javax.swing.event.ListSelectionListener {
		private javax.swing.JComboBox cbxFormat=null; //Formatos Soportados
		private javax.swing.JList lstSum=null; //Lista con Record to Sum
		private javax.swing.JList lstSumRec=null; //Lista con Records to sum
		private javax.swing.JTable tabCon=null;
		private javax.swing.JTextField tfdSumOp=null;
		private javax.swing.JComboBox cbxSumCon=null;
		private javax.swing.JButton butDelete=null; //Button para remove record
		private javax.swing.JButton butClear=null; //Button para Clear All record
		private javax.swing.JButton butConDelete=null; //Delete Condition
		private javax.swing.JButton butConClear=null; //Clear Condition
		private javax.swing.JButton butSumDelete=null; //Boton para delete una Sum
		private javax.swing.JButton butSumEdit=null; //Boton para Edit a Sum
		private java.util.Vector<TSum> vecSum=null; //Vector para las Sum
		private String strOperator[]=null; //Operator
		private String strBoolOperator[]=FIND_BOOL_OPERATORS; //Valor de Operadores Bool
		private TSumConTableModel tmlCon=null; //Modelo de Tabla con Condition
		private TRecord valSumCon[]=null; //Value con Sumarization Record
		private boolean bedit=false; //Identificador si un Sum ha sido modificado

		private void CreateComponents() {
			//Inicializar Array con Operadores
			strOperator=new String[FIND_OPERATORS.length+2];
			for(int i=0;i<FIND_OPERATORS.length;i++) {
				strOperator[i]=FIND_OPERATORS[i];
			}
			strOperator[FIND_OPERATORS.length]="nex";
			strOperator[FIND_OPERATORS.length+1]="lst";
			java.awt.GridBagConstraints gbc;
			javax.swing.BorderFactory bf=null; //Object to Create Border
			javax.swing.border.TitledBorder tbBor=null; //Border

			//This Form Icon
			setIconImage(((javax.swing.ImageIcon) hteIcons.get("sumarization.png")).getImage());
			setSize(1024,560);

			//Asignamos Layout Manager
			this.getContentPane().setLayout(new java.awt.GridBagLayout());
			gbc=new java.awt.GridBagConstraints();  //MainPanel Top part
			javax.swing.JPanel pnlTop=new javax.swing.JPanel();
			pnlTop.setLayout(new java.awt.GridBagLayout());

			//Select Format
			javax.swing.JLabel lbl=new javax.swing.JLabel(" Format:");
			addGBComponent(gbc,pnlTop,lbl,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			if (altFormats.size()>0) {
				String[] strs=new String[altFormats.size()];
				for(int i=0;i<strs.length;i++) strs[i]=((TFormat) altFormats.get(i)).Name;
				cbxFormat=new javax.swing.JComboBox(strs);
			} else {
				cbxFormat=new javax.swing.JComboBox();
			}
			cbxFormat.addItemListener(this);
			addGBComponent(gbc,pnlTop,cbxFormat,1,0,1,1,1.0,0.0,java.awt.GridBagConstraints.HORIZONTAL,java.awt.GridBagConstraints.CENTER);

			//Left Panel para Mostrar los Sum definidos
			javax.swing.JPanel pnl1=new javax.swing.JPanel();
			tbBor=bf.createTitledBorder(" Sumarization Fields ");
			pnl1.setBorder(tbBor);
			pnl1.setLayout(new java.awt.GridBagLayout());
			vecSum=new java.util.Vector<TSum>();
			lstSum=new javax.swing.JList(vecSum);
			lstSum.setCellRenderer(new TSumRenderer());
			lstSum.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			lstSum.addListSelectionListener(this);
			javax.swing.JScrollPane jsc=new javax.swing.JScrollPane(lstSum);
			addGBComponent(gbc,pnl1,jsc,0,0,4,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);
			javax.swing.JLabel lbl1=new javax.swing.JLabel(" Sum Operator:");
			addGBComponent(gbc,pnl1,lbl1,0,1,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			tfdSumOp=new javax.swing.JTextField();
			tfdSumOp.setEditable(false);
			addGBComponent(gbc,pnl1,tfdSumOp,1,1,3,1,1.0,0.0,java.awt.GridBagConstraints.HORIZONTAL,java.awt.GridBagConstraints.CENTER);

			//Action buttons in the left panel
			javax.swing.JButton butAdd=new javax.swing.JButton("Add",(javax.swing.ImageIcon) hteIcons.get("list-add.png"));
			butAdd.setMnemonic('a');
			butAdd.setActionCommand("SUMADD");
			butAdd.addActionListener(this);
			javax.swing.JPanel pnl2=new javax.swing.JPanel();  //Panel con los buttons
			pnl2.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl2,butAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butSumDelete=new javax.swing.JButton("Delete",(javax.swing.ImageIcon) hteIcons.get("list-remove.png"));
			butSumDelete.setMnemonic('d');
			butSumDelete.setActionCommand("SUMDELETE");
			butSumDelete.addActionListener(this);
			butSumDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl2,butSumDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butSumEdit=new javax.swing.JButton("Edit",(javax.swing.ImageIcon) hteIcons.get("edit-edit.png"));
			butSumEdit.setMnemonic('e');
			butSumEdit.setActionCommand("SUMEDIT");
			butSumEdit.addActionListener(this);
			butSumEdit.setEnabled(false); //Inhibir Edit Button
			addGBComponent(gbc,pnl2,butSumEdit,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnl1,pnl2,0,2,4,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnlTop,pnl1,0,2,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Right Panel
			javax.swing.JPanel pnl3=new javax.swing.JPanel();
			tbBor=bf.createTitledBorder(" Field(s) to Sum ");
			pnl3.setBorder(tbBor);
			pnl3.setLayout(new java.awt.GridBagLayout());

			//En esta lista list los Records para ser combinado
			lstSumRec=new javax.swing.JList(new javax.swing.DefaultListModel());
			lstSumRec.setCellRenderer(new ComboBoxRenderer());
			lstSumRec.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION); //Seleccion de Simple a la vez
			lstSumRec.addListSelectionListener(this);
			javax.swing.JScrollPane jsc1=new javax.swing.JScrollPane(lstSumRec);
			addGBComponent(gbc,pnl3,jsc1,0,1,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Buttons para agregar, borrar, clear
			javax.swing.JButton butSumAdd=new javax.swing.JButton("Add",(javax.swing.ImageIcon) hteIcons.get("list-add.png"));
			butSumAdd.setMnemonic('a');
			butSumAdd.setActionCommand("RECADD");
			butSumAdd.addActionListener(this);
			javax.swing.JPanel pnl4=new javax.swing.JPanel(); //Panel con los buttons
			pnl4.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl4,butSumAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butDelete=new javax.swing.JButton("Delete",(javax.swing.ImageIcon) hteIcons.get("list-remove.png"));
			butDelete.setMnemonic('d');
			butDelete.setActionCommand("RECDELETE");
			butDelete.addActionListener(this);
			butDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl4,butDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butClear=new javax.swing.JButton("Clear",(javax.swing.ImageIcon) hteIcons.get("edit-clear.png"));
			butClear.setMnemonic('c');
			butClear.setActionCommand("RECCLEAR");
			butClear.addActionListener(this);
			butClear.setEnabled(false); //Inhibir Clear Button
			addGBComponent(gbc,pnl4,butClear,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnl3,pnl4,0,2,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);

			//Incorporamos dentro de un Split
			javax.swing.JSplitPane jsp=new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,pnlTop,pnl3);
			jsp.setContinuousLayout(true);
			jsp.setOneTouchExpandable(true);
			jsp.setDividerLocation(0.5);

			//Panel Inferior
			javax.swing.JPanel pnlBot=new javax.swing.JPanel();
			//Border
			tbBor=bf.createTitledBorder(" Condition Filed(s) ");
			pnlBot.setBorder(tbBor);
			pnlBot.setLayout(new java.awt.GridBagLayout());
			tmlCon=new TSumConTableModel();
			tabCon=new javax.swing.JTable(tmlCon);
			tabCon.setShowHorizontalLines(false); //Linea horizontal de Cuadricula
			tabCon.setRowSelectionAllowed(true);
			tabCon.setShowGrid(true);
			tabCon.getTableHeader().setReorderingAllowed(false); //No Reordering Column
			tabCon.setRowHeight(20); //Height de la fila es de 20 pixeles
			tabCon.getSelectionModel().addListSelectionListener(this);
			javax.swing.JScrollPane jscTabCon=new javax.swing.JScrollPane(tabCon);
			addGBComponent(gbc,pnlBot,jscTabCon,0,1,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Buttons para Add,Delete Row
			javax.swing.JButton butConAdd=new javax.swing.JButton("Add",(javax.swing.ImageIcon) hteIcons.get("list-add.png"));
			butConAdd.setMnemonic('a');
			butConAdd.setActionCommand("CONADD");
			butConAdd.addActionListener(this);
			javax.swing.JPanel pnl6=new javax.swing.JPanel();
			pnl6.setLayout(new java.awt.GridBagLayout());
			addGBComponent(gbc,pnl6,butConAdd,0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butConDelete=new javax.swing.JButton("Delete",(javax.swing.ImageIcon) hteIcons.get("list-remove.png"));
			butConDelete.setMnemonic('d');
			butConDelete.setActionCommand("CONDELETE");
			butConDelete.addActionListener(this);
			butConDelete.setEnabled(false); //Inhibir Delete Button
			addGBComponent(gbc,pnl6,butConDelete,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			butConClear=new javax.swing.JButton("Clear",(javax.swing.ImageIcon) hteIcons.get("edit-clear.png"));
			butConClear.setMnemonic('c');
			butConClear.setActionCommand("CONCLEAR");
			butConClear.addActionListener(this);
			butConClear.setEnabled(false); //Inhibir Clear Button
			addGBComponent(gbc,pnl6,butConClear,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			javax.swing.JButton butConApply=new javax.swing.JButton("Apply",(javax.swing.ImageIcon) hteIcons.get("dialog-ok.png"));
			butConApply.setMnemonic('p');
			butConApply.setActionCommand("CONAPPLY");
			butConApply.addActionListener(this);
			addGBComponent(gbc,pnl6,butConApply,3,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);
			addGBComponent(gbc,pnlBot,pnl6,0,2,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.WEST);

			//Split del panel superior con pnlBot
			javax.swing.JSplitPane jspMain=new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT,jsp,pnlBot);
			jspMain.setContinuousLayout(true);
			jspMain.setOneTouchExpandable(true);
			jspMain.setDividerLocation(280);

			//Add this to the Frame
			addGBComponent(gbc,this.getContentPane(),jspMain,0,0,2,1,1.0,1.0,java.awt.GridBagConstraints.BOTH,java.awt.GridBagConstraints.CENTER);

			//Botton Panel, con botton OK and Cancel
			javax.swing.JPanel pnl7=new javax.swing.JPanel();
			pnl7.setLayout(new java.awt.GridBagLayout());
			gbc.insets=new java.awt.Insets(0,5,0,0); //Margin left 5 pixeles
			javax.swing.JButton butOk=new javax.swing.JButton("OK",(javax.swing.ImageIcon) hteIcons.get("dialog-ok.png"));
			butOk.setMnemonic('o');
			butOk.setActionCommand("OK");
			butOk.addActionListener(this);
			addGBComponent(gbc,pnl7,butOk,1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			javax.swing.JButton butCan=new javax.swing.JButton("Cancel",(javax.swing.ImageIcon) hteIcons.get("dialog-cancel.png"));
			butCan.setMnemonic('c');
			butCan.setActionCommand("CANCEL");
			butCan.addActionListener(this);
			addGBComponent(gbc,pnl7,butCan,2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);
			addGBComponent(gbc,getContentPane(),pnl7,0,1,2,1,0.0,0.0,java.awt.GridBagConstraints.NONE,java.awt.GridBagConstraints.EAST);

			//Cargar Data en la forma
			if (altFormats.size()>0) ChangeFormat(((TFormat) altFormats.get(0)).Name);

			//Recuperar Informacion acerca de las Sum
			cbxSumCon=new javax.swing.JComboBox(valSumCon);
			cbxSumCon.setRenderer(new ComboBoxRenderer());
			javax.swing.table.TableColumn tCol=tabCon.getColumnModel().getColumn(0);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(cbxSumCon));
			tCol.setCellRenderer(new CbxRenderer());
			tCol.setPreferredWidth(690); tCol=null;
			tCol=tabCon.getColumnModel().getColumn(1);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox(strOperator)));
			tCol.setPreferredWidth(45); tCol=null;
			tCol=tabCon.getColumnModel().getColumn(3);
			tCol.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox(strBoolOperator)));
			tCol.setPreferredWidth(60); tCol=null;
		}

		public void actionPerformed(java.awt.event.ActionEvent ae) {
			if (ae.getActionCommand()=="CONAPPLY") {  //Asignar los Condition
				TSum ts=(TSum) lstSum.getSelectedValue(); //Get el Sum Definition Requerido
				int iRec=lstSumRec.getSelectedIndex(); //Indice del Sum RRecord
				if (iRec>=0&&ts!=null) {
					TSumRecord tsCon=(TSumRecord) ts.sumRecords.get(iRec); //Asociamos el Record
					int nCon=tmlCon.getRowCount(); //Number de Rows
					//Si previamente habian condition eliminalas
					if (tsCon.conRecords!=null) tsCon.conRecords.clear();
					else tsCon.conRecords=new java.util.ArrayList<TSumCon>(); //Inicialiar
					int iRecCon=-1,iconop=-1; TRecord rCon=null; TSumCon tsCr=null;
					Object Con=null; Object val=null; String strOp=null;
					for(int i=0;i<nCon;i++) {
						Con=tmlCon.getValueAt(i,0); //Validate
						if (Con.getClass().getName().endsWith("String")) continue; //Rotos
						rCon=(TRecord) Con;
						iRecCon=rCon.recordIndex; //Indice del Record en la Lista
						Con=tmlCon.getValueAt(i,1); //Operador a ser aplicado
						strOp=(String) Con; iconop=-1; //Indice del Operador -1 Ninguno
						for(int k=0;k<strOperator.length;k++) {
							if (strOp.equals(strOperator[k])) { iconop=k; break;}
						}
						if (iconop==-1) continue; //No hay Operador properly
						Con=tmlCon.getValueAt(i,2); //Value a chequea
						val=(String) Con;
						if (val==null||((String) val).length()==0) { //Only "lst" may go without a value
							if (iconop!=FIND_OPERATORS.length+1) continue;
						}
						Con=tmlCon.getValueAt(i,3); //Bot Operator
						int iBot=2; //Default None
						strOp=(String) Con;
						for(int k=0;k<FIND_BOOL_OPERATORS.length;k++) {
							if (strOp.equals(FIND_BOOL_OPERATORS[k])) { iBot=k; break;}
						}
						tsCr=new TSumCon(iRecCon,iconop,(String) val,iBot);
						tsCon.conRecords.add(tsCr); //Agregar a la lista el Record con Condition
					}
					if (tsCon.conRecords.size()==0) tsCon.conRecords=null; //To avoid Write a NULL
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="CONADD") {
				if (lstSumRec.getSelectedIndex()>=0) { //Verifica si hay RRecord Seleccionado
					tmlCon.addRow(new Object[] {"", "", "","" });
					butConClear.setEnabled(true); //To enable clear button
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="CONDELETE") {
				int irows[]=tabCon.getSelectedRows();
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				while(irows.length>0) { //Eliminar los rows
					tmlCon.removeRow(irows[0]);
					irows=tabCon.getSelectedRows();
				}
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				butConDelete.setEnabled(false); //Inhibit Delete Button
				if (tabCon.getRowCount()==0) butConClear.setEnabled(false);
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="CONCLEAR") {
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				while(tabCon.getRowCount()>0) tmlCon.removeRow(0);
				setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				butConDelete.setEnabled(false); //Inhibir Delete Button
				butConClear.setEnabled(false); //Inhibir Clear Button
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="SUMADD") {
				SumAddDialog ad=new SumAddDialog(this,"Add Field to Sum",0,0,valSumCon,true);
				ad.setLocationRelativeTo(this);ad.show(); //Modal
				TSum tsu=ad.getTSum(); //Sum definida
				if (tsu!=null) {
					vecSum.addElement(tsu); //Agregar Sum Definition
					lstSum.updateUI(); //To Show El Record Sum
					bedit=true; //Indica que cambio el ts
				}
				ad.dispose(); ad=null; tsu=null;
			}
			if (ae.getActionCommand()=="SUMDELETE") {
				int iRec=lstSum.getSelectedIndex();
				vecSum.removeElementAt(iRec);
				lstSum.updateUI(); //To Show El Record Sum
				loadSumRecord(null); //To Remove el show de Record to Sum
				loadSumCon(null); //To limpia la table de Condition
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="SUMEDIT") { //Editar un Sum
				TSum tsum=(TSum) lstSum.getSelectedValue(); //Sum Desciption
				SumAddDialog ad=new SumAddDialog(this,"Edit Field to Sum",tsum.sumRecordIndex,tsum.sumOperator,valSumCon,true);
				ad.setLocationRelativeTo(this);ad.show(); //Modal
				TSum tsu=ad.getTSum(); //Retorna el Valor de Index y Operador Sum
				if (tsu!=null) {
					tsum.sumRecordIndex=tsu.sumRecordIndex; tsum.sumOperator=tsu.sumOperator; //Cambiar Index y Operator
					lstSum.updateUI(); //To Show El Record Sum
					tfdSumOp.setText(SUM_OPERATORS[tsum.sumOperator]);
					bedit=true; //Indica que cambio el ts
				}
				ad.dispose(); ad=null; tsu=null;
				tsum=null;
			}
			if (ae.getActionCommand()=="RECDELETE") {  //Eliminar un RRecord
				int iRec=lstSumRec.getSelectedIndex();
				if (iRec>=0) {
					((javax.swing.DefaultListModel) lstSumRec.getModel()).removeElementAt(iRec);
					TSum tmain = (TSum) vecSum.get(lstSum.getSelectedIndex()); //Sum Main Definition (Record)
					tmain.sumRecords.remove(iRec); //Remueve el Sum Definition
					loadSumCon((TSum) lstSum.getSelectedValue());
					if ((lstSumRec.getModel()).getSize()==0) butClear.setEnabled(false); //Inhibir Clear Button
					bedit=true; //Indica que cambio el ts
				}
			}
			if (ae.getActionCommand()=="RECCLEAR") {
				//Revmoemos todos los RRecord de un Sum Definition
				((javax.swing.DefaultListModel) lstSumRec.getModel()).clear();
				butClear.setEnabled(false); //Inhibir Clear Button
				TSum tmain=(TSum) vecSum.get(lstSum.getSelectedIndex());
				tmain.sumRecords.clear(); //Limpia el Sump Definitions
				loadSumCon((TSum) lstSum.getSelectedValue());
				bedit=true; //Indica que cambio el ts
			}
			if (ae.getActionCommand()=="RECADD") { //Agregar un RRecord
				//Verificar si un Sum esta seleccionado
				if (lstSum.getSelectedIndex()>=0) {
					SumAddDialog ad=new SumAddDialog(this,"Add Field to Sum",0,0,valSumCon,false);
					ad.setLocationRelativeTo(this);ad.show(); //Modal
					TRecord rsum=ad.getTRecord(); //RRecord a sumarize
					if (rsum!=null) {
						TSum tmain=(TSum) lstSum.getSelectedValue(); //Definicion Sum Asociada a esta forma
						if (tmain.sumRecords==null) tmain.sumRecords=new java.util.ArrayList<TSumRecord>(); //Inicializar
						tmain.sumRecords.add(new TSumRecord(rsum.recordIndex));
						javax.swing.DefaultListModel dlm=(javax.swing.DefaultListModel) lstSumRec.getModel();
						dlm.addElement(rsum); //Agrega a la Lista el RRecord
						bedit=true; //Indica que cambio el ts
						tmain=null;
					}
					ad.dispose(); ad=null; rsum=null;
				}
			}
			if (ae.getActionCommand()=="OK") { //Store the Values
				saveSumDef(); //Guardar la lista de Summarized
				bedit=false;
				hide();
			}
			if (ae.getActionCommand()=="CANCEL") {
				hide();
			}
		}
	}
}
