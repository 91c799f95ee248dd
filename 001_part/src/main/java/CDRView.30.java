import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

// Diese Klasse stellt die Oberfläche des CDR-View dar.
class CDRView extends JFrame implements ListSelectionListener, ChangeListener,
		MouseListener, TreeSelectionListener, KeyListener {
	private TFormat activeFormat = null;
	private final String FIND_BOOL_OPERATORS[] = new String[] {
			"And", "Or", "None" };

	class TFormat {
		String Name = null;
		String FileName = null;
		int Type = 0; // 0 = 1 Datei; 1 = Mehrere Dateien;
		int rowLevel = -1; // auf dieser Ebene wird durch das new value getrennt
		int recordLevel = -1; // auf dieser Ebene ist die Name des Records
		int recordParent = -1; // auf dieser ebene steht der record
		ArrayList<TRecord> Records = null;
		ArrayList<TSum> SumRecords = null;

		TFormat(String N, String FN, int T) {
			Name = N;
			FileName = FN;
			Type = T;
			Records = new ArrayList<TRecord>();
		}
	}

	class TRecord {
		String Name = null;
		Object Type = null;
		String recordType = ""; // Zahl; Big-Endian; Little-Endian
		Method Decode = null;
		Method Encode = null;
		int Tags[] = null;
		int tagType = 0; // 0 = dekaDivint; 1 = Hex
		String allName = null;
		int recordIndex = -1;

		TRecord(String N, Object T, String rType) {
			Name = N;
			Type = T;
			Tags = null;
			recordType = rType;
		}
	}

	class TBufferRecord {
		String Value = null;
		int recordIndex = -1;
		long fileIndex = -1;

		TBufferRecord(String V, int rindex, long findex) {
			Value = V;
			recordIndex = rindex;
			fileIndex = findex;
		}
	}

	class TSum {
		String Name = null;
		int sumRecordIndex = -1;
		int sumOperator = -1;
		// 0 = anzahl; 1 = Addition; 2 = kleinster wert; 3 = größter wert
		long sumValue = 0;
		int lstpos = 0;
		Hashtable<Object, Long> lstSumValue = null;
		ArrayList<Object> lstIndex = new ArrayList<Object>();
		ArrayList<TSumRecord> sumRecords = null;

		public TSum(String N, int SRI, int SO) {
			Name = N;
			sumRecordIndex = SRI;
			sumOperator = SO;
		}
	}

	class TSumRecord {
		int recordIndex = -1;
		ArrayList<TSumCon> conRecords = null;

		public TSumRecord(int RI) {
			recordIndex = RI;
		}
	}

	class TSumCon {
		int recordIndex = -1;
		int valOperator = -1;
		int boolOperator = -1;
		String Value = null;
		boolean boolCon = false;

		public TSumCon(int RI, int VO, String V, int BO) {
			recordIndex = RI;
			valOperator = VO;
			Value = V;
			boolOperator = BO;
		}
	}

	private int checkSum(ArrayList<TBufferRecord> Buff) {
		int k = 0;
		int l = 0;
		int m = 0;
		int rest = 0;
		int nSum = 0;
		Object date = null;
		Object user = null;
		Object group = null;
		Object termRef = null;
		long result = 0;
		int diaResult = 0;
		int rowPos = 0;
		int rowNum = 0;
		int sumNum = activeFormat.SumRecords.size(); // mögliche summen
		int recNum = Buff.size(); // Records im Puffer
		// Alle Summen löschen
		for (int i = 0; i < sumNum; i++) {
			TSum sum = (TSum) activeFormat.SumRecords.get(i);
			sum.lstIndex.clear();
			sum.lstpos = 0;
			nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
			for (int j = 0; j < nSum; j++) {
				TSumRecord sr1 = (TSumRecord) sum.sumRecords.get(j);
				if (sr1.conRecords != null) {
					int nCon = sr1.conRecords.size(); // mögliche Bedingungen
														// eines Records
					for (int k1 = 0; k1 < nCon; k1++) {
						TSumCon sc1 = (TSumCon) sr1.conRecords.get(k1);
						sc1.boolCon = false;
					}
				}
			}
		}
		// Bei jeder Summe alle Records überprüfen
		for (int i = 0; i < sumNum; i++) {
			TSum sum = (TSum) activeFormat.SumRecords.get(i);
			nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
			for (int j = 0; j < nSum; j++) {
				TSumRecord sr = (TSumRecord) sum.sumRecords.get(j);
				if (sr.conRecords != null) {
					int nCon = sr.conRecords.size(); // mögliche Bedingungen
														// eines Records
					for (int k1 = 0; k1 < nCon; k1++) {
						TSumCon sc = (TSumCon) sr.conRecords.get(k1);
						boolean bindOne = false;
						for (int l1 = 0; l1 < recNum; l1++) // Alle Recors im
															// Tree
						{
							if (sc.recordIndex == ((TBufferRecord) Buff.get(l1)).recordIndex) {
								bindOne = true;
								sc.boolCon = false;
								try {
									switch (sc.valOperator) {
									case 0:
										if (Long.parseLong(sc.Value) == Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value)) {
											sc.boolCon = true;
										}
										break;
									case 1:
										if (Long.parseLong(sc.Value) != Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value)) {
											sc.boolCon = true;
										}
										break;
									case 2:
										if (Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value) > Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 3:
										if (Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value) < Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 4:
										if (Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value) >= Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 5:
										if (Long
												.parseLong(((TBufferRecord) Buff
														.get(l1)).Value) <= Long
												.parseLong(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 6:
										if (((TBufferRecord) Buff.get(l1)).Value
												.equals(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 7:
										if (((TBufferRecord) Buff.get(l1)).Value
												.indexOf(sc.Value) != -1) {
											sc.boolCon = true;
										}
										break;
									case 8:
										if (!((TBufferRecord) Buff.get(l1)).Value
												.equals(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 9:
										if (((TBufferRecord) Buff.get(l1)).Value
												.indexOf(sc.Value) == -1) {
											sc.boolCon = true;
										}
										break;
									case 10:
										if (((TBufferRecord) Buff.get(l1)).Value
												.startsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 11:
										if (((TBufferRecord) Buff.get(l1)).Value
												.endsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 12:
										if (!((TBufferRecord) Buff.get(l1)).Value
												.startsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 13:
										if (!((TBufferRecord) Buff.get(l1)).Value
												.endsWith(sc.Value)) {
											sc.boolCon = true;
										}
										break;
									case 15:
										sum.lstIndex.add(((TBufferRecord) Buff
												.get(l1)).Value);
										sc.boolCon = true;
										break;
									}
								} catch (Exception e) {
								}
							}
						}
						if (!bindOne) {
							if (sc.valOperator == 14) // Beim null operator
														// wird einfach nur
														// geschaut ob der wert
														// noch nie vorkam
							{
								sc.boolCon = true;
							}
						}
					}
				}
			}
		}
		sumNum = activeFormat.SumRecords.size(); // mögliche summen
		for (int l1 = 0; l1 < recNum; l1++) // Für alle Recors im Tree
		{
			TBufferRecord tree = (TBufferRecord) Buff.get(l1);
			// Die Position merken
			if (l1 > 0 && rowNum == 0) {
				TRecord selRec = (TRecord) activeFormat.Records
						.get(tree.recordIndex);
				if (selRec.Tags.length == activeFormat.rowLevel + 1) {
					rowNum = l1 - 1;
				}
			}

			// Alle Summen überprüfen
			for (int i = 0; i < sumNum; i++) {
				TSum sum = (TSum) activeFormat.SumRecords.get(i);
				nSum = sum.sumRecords.size(); // mögliche Records in einer Summe
				for (int j = 0; j < nSum; j++) {
					TSumRecord sr = (TSumRecord) sum.sumRecords.get(j);
					if (sr.recordIndex == tree.recordIndex) {
						// Prüfen ob Bedingungen erfüllt sind
						boolean bfound = true;
						if (sr.conRecords != null) {
							int nCon = sr.conRecords.size(); // mögliche
																// Bedingungen
																// eines Records
							bfound = false;

							for (int k1 = 0; k1 < nCon; k1++) {
								TSumCon sc = (TSumCon) sr.conRecords.get(k1);
								if (sc.boolCon == false
										&& sc.boolOperator == 0) {
									bfound = false;
									break;
								}
								if (sc.boolCon == true && sc.boolOperator != 0
										&& (bfound == true || k1 == 0)) {
									bfound = true;
									break;
								}
								if (sc.boolCon) {
									bfound = true;
								} else {
									bfound = false;
								}
							}
						}

						if (bfound) {
							long tempSum = 0;
							switch (sum.sumOperator) {
							case 0: // Anzahl
								if (sum.lstIndex.size() > 0) {
									tempSum = 0;
									if (sum.lstSumValue == null) {
										sum.lstSumValue = new Hashtable<Object, Long>();
									} else {
										Long temp;
										try {
											Object obj;
											obj = sum.lstIndex
													.get(sum.lstpos);
											temp = (Long) sum.lstSumValue
													.get(obj);
											tempSum = temp.longValue();
										} catch (Exception e) {
										}
									}
									tempSum += 1;
									sum.lstSumValue.put(sum.lstIndex
											.get(sum.lstpos), new Long(tempSum));
									sum.lstpos += 1;
								} else {
									sum.sumValue += 1;
								}
								break;
							case 1: // Addition
								try {
									if (sum.lstIndex.size() > 0) {
										tempSum = 0;
										if (sum.lstSumValue == null) {
											sum.lstSumValue = new Hashtable<Object, Long>();
										} else {
											Long temp;
											try {
												Object obj = sum.lstIndex
														.get(sum.lstpos);
												temp = (Long) sum.lstSumValue
														.get(obj);
												tempSum = temp.longValue();
											} catch (Exception e) {
											}
										}
										tempSum = tempSum
												+ Long.parseLong(tree.Value);
										sum.lstSumValue.put(sum.lstIndex
												.get(sum.lstpos), new Long(
												tempSum));
										sum.lstpos += 1;
									} else {
										tempSum = Long.parseLong(tree.Value);
										sum.sumValue += tempSum;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								break;
							case 2: // kleinster wert
								try {
									tempSum = Long.parseLong(tree.Value);
									if (sum.sumValue > tempSum
											|| sum.sumValue == 0) {
										sum.sumValue = tempSum;
									}
								} catch (Exception e) {
								}
								break;
							case 3: // größter wert
								try {
									tempSum = Long.parseLong(tree.Value);
									if (sum.sumValue < tempSum) {
										sum.sumValue = tempSum;
									}
								} catch (Exception e) {
								}
								break;
							}
						}
						break;
					}
				}
				if (sum.sumRecordIndex == tree.recordIndex) {
					// Setze new Value für diesen record
					if (sum.lstSumValue != null) {
						long tempSum = 0;
						Long temp;
						try {
							Object obj = sum.lstIndex.get(sum.lstpos - 1);
							temp = (Long) sum.lstSumValue.get(obj);
							tempSum = temp.longValue();
						} catch (Exception e) {
						}
						tree.Value = Long.toString(tempSum
								- Long.parseLong(Buff.get(l1).Value));
					} else {
						tree.Value = Long.toString(sum.sumValue);
					}
					Buff.set(l1, tree);
				}
			}
		}
		return rowNum;
	}

	class SumDialog extends JFrame implements ActionListener, ItemListener,
			KeyListener, ListSelectionListener {
		private JComboBox cbxFormat = null;
		private JList lstSum = null;
		private JList lstSumRec = null; // Records aus denen die Summe gebildet
										// wird
		private JTable tabCon = null; // Bedingungen der Summe
		private JTextField tfdSumOp = null;
		private JComboBox cbxSumCon = null;
		private JButton butDelete = null;
		private JButton butClear = null;
		private JButton butConDelete = null;
		private JButton butConClear = null;
		private JButton butConApply = null;
		private JButton butSumDelete = null;
		private JButton butSumEdit = null;

		private Vector<TSum> vecSum = null;
		private Vector vecSearch = new Vector();

		private String strOperator[] = null;
		private String strBoolOperator[] = FIND_BOOL_OPERATORS;

		private TSumConTableModel tmlCon = null;

		private TFormat actFormat = null;
		private TRecord valSumCon[] = null;

		private boolean bedit = false;

		public SumDialog(JFrame owner, String title, boolean bedit1) {
			super(title);
			CreateComponents();
		}
	}

}
