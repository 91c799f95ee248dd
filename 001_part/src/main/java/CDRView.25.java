import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame implements 
    ListSelectionListener, ChangeListener, MouseListener,
    TreeSelectionListener, KeyListener {

    private int findRec = 0;

    private String tempDir = null;

    private TFormat activeFormat = null;

    private boolean stopEncoding = false;

    private TStatusBar sbrCDR = null;
    private JTree treCDR = null;
    private JList lstFiles = null;
    private DefaultMutableTreeNode tneRoot = null;
    private DefaultTreeModel tmlCDR = null;

    private Action actPrev = null;
    private Action actNext = null;

    private int viewPos = 0, viewMax = 0;
    private boolean editedRecords = false;   
    private boolean replaceMod = false;
    private ArrayList<Integer>altViewRecCount = new ArrayList<>();       // rec count in any altViews
    private ArrayList<Integer>altFilePos = new ArrayList<>();   // file pos in any  altViews
    private boolean setGotoFile = true;  // when false, LoadPage selects the matching file in the list
 
    class TRecord {							   // Field of Format
    	String Name = null;  	               // name of field
        Object Type = null;  	               // type of field (as little string or TRecord [as pointer])
        String recordType = "";
        Method Decode = null;                  // decode function
        Method Encode = null;                  // encode function
        int[] Tags = null;                     // Array of parentTags of field
        int tagType = 0;
        String allName = null;
        int recordIndex = -1;
    	
        TRecord(String str, Object _Type, String rt) {  // Constructor
            this.Name = str;		           // name of field
            this.Type = _Type;  	           // type of field (as little string or TRecord [as pointer])
            this.Tags = null;
            recordType = rt;
        }
    }   

    class TShowRecord {						   // Node field - pair: Name for any field and Value for leaf 
    	String Name = null;  	               // name of field
    	String Value = null;  	               // value of field
    	int formatIndex = -1;                  // index in array of Format records 
    	int type = 0;                          // 1 - row level record, 0 - other
    	long fileIndex = -1;
        TShowRecord(String _n, String _v, int _f, int _t) {  // Constructor
            this.Name = _n;		           // name of field
            this.Value = _v;  	           // value of field
            this.formatIndex = _f;
            this.type = _t;
        }
        TShowRecord(String _n, String _v, int _f, int _t, long _i) {  //Constructor
            this.Name = _n;		           // name of field
            this.Value = _v;  	           // value of field
            this.formatIndex = _f;
            this.type = _t;
            this.fileIndex = _i;
        }
    }   

    private void GoToFirst() {
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        DefaultMutableTreeNode node;
        try {
            if (editedRecords) { 
                SavePage(); 
            }
            editedRecords = false;

            DefaultMutableTreeNode treeRoot = null; 
            int i;
            int fIndx = lstFiles.getSelectedIndex();
            int vpos = 0;
            if (fIndx >= 0) {
                vpos = altFilePos.get(fIndx);
            }
            viewPos = vpos;
            LoadPage();
            treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
            int kids = treeRoot.getChildCount();
            int pp = 0, fnum = 0;
            if (fIndx >= 0) {
                for (i = 0; i < altFilePos.size(); i++) {
                    if (altFilePos.get(i).equals(vpos) && i < fIndx) {
                        pp++;
                     }  
                    if (altFilePos.get(i).equals(vpos) ) {
                        fnum++;
                     }  
                 }
                 if (fnum < kids) pp++;
                 node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            } else {
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(0);
            }
            while (node != null) {
              TShowRecord sRec = (TShowRecord) node.getUserObject();
              if ( sRec.formatIndex >= 0 &&
                    activeFormat.Records.get(sRec.formatIndex).Tags.length == activeFormat.rowLevel + 1 ) {
                node = (DefaultMutableTreeNode) node.getParent();
                break;
              }
              if (node.getChildCount() > 0)
                  node = (DefaultMutableTreeNode) node.getChildAt(0);
              else  {
                  node = (DefaultMutableTreeNode) node.getParent();
                  break;
              }
            }
            if (node != null) {
                node = (DefaultMutableTreeNode) node.getChildAt(0);
                TShowRecord sRec = (TShowRecord) node.getUserObject();
                TreePath tp = new TreePath(node.getPath());
                treCDR.expandPath(tp);
                treCDR.scrollPathToVisible(tp);
                treCDR.addSelectionPath(tp);
            }
            actPrev.setEnabled(false);
            if (viewPos < viewMax) {
                actNext.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    
    private void GoToLast() {
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        DefaultMutableTreeNode node = null;
        try {
            if (editedRecords) { 
                SavePage(); 
            }
            editedRecords = false;

            DefaultMutableTreeNode treeRoot = null; 
            int fIndx = lstFiles.getSelectedIndex();
            if (fIndx == -1) fIndx = 0;
            int pp = -1;
            int vpos = viewMax;
            if (fIndx + 1 < lstFiles.getModel().getSize()) {
                    vpos = altFilePos.get(fIndx + 1);
                    if (altFilePos.get(fIndx + 1) > altFilePos.get(fIndx)) {
                        pp = 0;
                    }
            } else {
                fIndx = -1;
            }
            viewPos = vpos;
            LoadPage();
            treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
            int kids = treeRoot.getChildCount();
            int i, fnum = 0;
            if (fIndx == -1) {
              pp = kids - 1;
            }
            if (pp == -1) {
                for (i = 0; i < altFilePos.size(); i++) {
                    if (altFilePos.get(i).equals(vpos) && i < fIndx) {
                        pp++;
                    }    
                    if (altFilePos.get(i).equals(vpos) ) {
                        fnum++;
                    }    
                }
                if(fnum < kids) pp++;
                if (pp == -1) pp = 0;
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            } else {
                node = (DefaultMutableTreeNode) treeRoot.getChildAt(pp);
            }
            while (node != null) {
              TShowRecord sRec = (TShowRecord) node.getUserObject();
              if ( sRec.formatIndex >= 0 &&
                    activeFormat.Records.get(sRec.formatIndex).Tags.length == activeFormat.rowLevel + 1 ) {
                node = (DefaultMutableTreeNode) node.getParent();
                break;
              }
              if (node.getChildCount() > 0)
                  node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
              else  {
                  node = (DefaultMutableTreeNode) node.getParent();
                  break;
              }
            }
            if (node != null) {
                node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                TShowRecord sRec = (TShowRecord) node.getUserObject();
                TreePath tp = new TreePath(node.getPath());
                treCDR.expandPath(tp);
                treCDR.scrollPathToVisible(tp);
                treCDR.addSelectionPath(tp);
            }
            actNext.setEnabled(false);
            if (viewPos > 0) {
                actPrev.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    
    private void GoTo() {
        
        int vPos = -1;
        String str = (String)JOptionPane.showInputDialog( 
                this, 						    // parent component
                "Record number:", 				// message to user
                "Go to CDR", 					// title
                JOptionPane.PLAIN_MESSAGE, 	    // type of dialog 
                null, 							// icon (null - default)
                null, 							// selection values (null - text field)
                null 							// initial selection value
                );		 						// null when cancelled
        if (str == null || str.length() == 0) { return; }
        try {
            vPos = Integer.parseInt(str);
        } catch (Exception ex) {}
        if (vPos == -1) { return; }
        
        setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)); 
        int fIndx = 0, viewTemp;
        int ExtIntTmp, IntTemp;
        ExtIntTmp = IntTemp = 0;
        DataInputStream dts; 
        int ver = 0;
        DefaultMutableTreeNode treeRoot = null; 
        DefaultMutableTreeNode treeNode = null; 
        TreePath tp = null; 
        TShowRecord sRec;
        TRecord recFmt;
        
        if (editedRecords) {
            SavePage();
        }
        editedRecords = false;
        int RecordNumber   = -1;
        int bStart = 0;
        boolean isProzrachnyi = false;  // true once the selected file's records are reached
        
        TRecord record = null;
        int parentTag = -1;
        if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) { 
        	record = (TRecord) activeFormat.Records.get(activeFormat.recordParent);
        	parentTag = record.Tags[activeFormat.rowLevel - 1];
        }        
        
        try {             
            fIndx = lstFiles.getSelectedIndex();
            
            if (fIndx >= 0) {
                viewTemp = altFilePos.get(fIndx);
              for (int i = fIndx - 1; i >= 0; i--) {
                if (altFilePos.get(i).equals(viewTemp)) {
                    IntTemp++;
                 }    
              }
            } else {
                viewTemp = 0;
            }
            if (viewTemp > 0) {
                IntTemp++;
            }
            for ( ; (viewTemp <= viewMax) && bStart == 0; viewTemp++) {
                dts = new DataInputStream(new BufferedInputStream(new FileInputStream(
                    tempDir + File.separator + 
                    "tmpview_" + Integer.toString(viewTemp))));                        
                while (dts.available() != 0) {       
                    str = dts.readUTF();        
                    ver = dts.readInt();    
                    if (replaceMod) { 
                        dts.readLong();
                    }
                    if (ver == -1) {
                        if (IntTemp == ExtIntTmp) {
                            isProzrachnyi = true;
                        }
                        ExtIntTmp++;
                        continue;
                    }
                    if (isProzrachnyi == false) {
                        continue;
                    }
                    recFmt = (TRecord) activeFormat.Records.get(ver);
                    if (recFmt.Tags.length != activeFormat.rowLevel + 1) {
                        continue;
                    }
                    if (parentTag != -1 && recFmt.Tags[activeFormat.rowLevel - 1] != parentTag) {
                        continue;
                    }                   
                    if (str == null) {
                        continue;
                    }

                    try {
                        RecordNumber = Integer.parseInt(str);
                    } catch (Exception ex1) {}

                    if (RecordNumber != vPos) {
                        continue;
                    }
                    viewPos = viewTemp;
                    LoadPage();
                    if (viewPos > 0) { 
                        actPrev.setEnabled(true); 
                    } else { 
                        actPrev.setEnabled(false); 
                    }
                    if (viewPos >= viewMax) {
                        actNext.setEnabled(false); 
                    } else { 
                        actNext.setEnabled(true); 
                    }                    
                    
                    treeRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
                    int kids = treeRoot.getChildCount();
                    treeNode = (DefaultMutableTreeNode) treeRoot.getChildAt(IntTemp);
                    
                    // descend to the node holding the row level records
                    while (treeNode != null) {
                        sRec = (TShowRecord) treeNode.getUserObject();
                        if (sRec.formatIndex >= 0) { 
                            recFmt = (TRecord) activeFormat.Records.get(sRec.formatIndex);
                            if (recFmt.Tags.length == activeFormat.rowLevel + 1
                                    && (parentTag == -1 || recFmt.Tags[activeFormat.rowLevel - 1] == parentTag)) {
                                treeNode = (DefaultMutableTreeNode) treeNode.getParent();
                                if (treeNode.getChildCount() < ((DefaultMutableTreeNode) treeNode.getParent()).getChildCount()) {
                                treeNode = (DefaultMutableTreeNode) treeNode.getParent();
                                }
                                break;
                            }
                            if (parentTag != -1 && recFmt.Tags.length == record.Tags.length
                                    && recFmt.Tags[record.Tags.length - 1] != parentTag) {
                                treeNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeNode.getParent()).getChildAfter(treeNode);
                                continue;
                            }
                        }                        
                        if (treeNode.getChildCount() != 0)
                            treeNode = (DefaultMutableTreeNode) treeNode.getChildAt(0);
                        else  {
                            treeNode = null;
                            break;
                        }
                    }
                    if (treeNode == null) {
                        continue;
                    }
                    kids = treeNode.getChildCount();
                    for (int y = 0; y < kids; y++) {
                        DefaultMutableTreeNode myNode = (DefaultMutableTreeNode) treeNode.getChildAt(y);
                        sRec = (TShowRecord) myNode.getUserObject();
                        if ((activeFormat.Records.get(sRec.formatIndex).Tags.length) < (activeFormat.recordLevel + 1) ) {
                            myNode = (DefaultMutableTreeNode) myNode.getChildAt(0);
                            sRec = (TShowRecord) myNode.getUserObject();
                            recFmt = (TRecord) activeFormat.Records.get(sRec.formatIndex);
                        }

                        if (str.equals(sRec.Value)) {
                            tp = new TreePath(myNode.getPath());
                            if (treCDR.getSelectionPath() == null) {
                                treCDR.expandPath(tp);
                                treCDR.scrollPathToVisible(tp);
                            }
                            treCDR.addSelectionPath(tp);
                            bStart = 1; // exit record finding
                            break;
                        }                               
                    }
                }
                dts.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }

    private void SavePage() {
        try {
            int[] childPos = new int[256];        // child index on each tree level
            ArrayList<TShowRecord> list = new ArrayList<>();
            int rowCount = 0;
            int parentTag = -1;
            if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0) {
                parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tmlCDR.getRoot();
            tneRoot = node;
            int level = 0;
            childPos[level] = 0;
            int kids = tneRoot.getChildCount();
            stopEncoding = false;
            // walk the tree depth first, collecting the records in file order
            while (childPos[level] < kids && !stopEncoding) {
                do {
                    if (node == tneRoot) {
                        node = (DefaultMutableTreeNode) tneRoot.getChildAt(childPos[level]);
                        list.add((TShowRecord) node.getUserObject());
                        level++;
                        childPos[level] = 0;
                        kids = node.getChildCount();
                    } else if (node.getChildCount() > 0 && childPos[level] < kids) {
                        if (node.getChildAt(childPos[level]).getChildCount() > 0) {
                            node = (DefaultMutableTreeNode) node.getChildAt(childPos[level]);
                            list.add((TShowRecord) node.getUserObject());
                            level++;
                            childPos[level] = 0;
                            kids = node.getChildCount();
                        } else {
                            list.add((TShowRecord) ((DefaultMutableTreeNode) node.getChildAt(childPos[level])).getUserObject());
                            childPos[level]++;
                        }
                    }
                    for (; node != tneRoot && kids <= childPos[level]; kids = node.getChildCount()) {
                        node = (DefaultMutableTreeNode) node.getParent();
                        level--;
                        childPos[level]++;
                    }
                } while (node != tneRoot);
            }
            int size = list.size();
            DataOutputStream dts = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                    tempDir + File.separator +
                    "tmpview_" + Integer.toString(viewPos))));
            for (int i = 0; i < size; i++) {
                TShowRecord sRec = list.get(i);
                if (sRec.formatIndex == -1) {
                    sRec.Value = sRec.Name;
                }
                if (sRec.Value == null) {
                    dts.writeUTF("");
                } else {
                    dts.writeUTF(sRec.Value);
                }
                dts.writeInt(sRec.formatIndex);
                if (replaceMod) {
                    dts.writeLong(sRec.fileIndex);
                }
                if (sRec.formatIndex != -1) {
                    TRecord record = activeFormat.Records.get(sRec.formatIndex);
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (parentTag == -1 || record.Tags[activeFormat.rowLevel - 1] == parentTag)) {
                        rowCount++;
                    }
                }
            }
            dts.flush();
            dts.close();
            list.clear();
            altViewRecCount.set(viewPos, rowCount);
            findRec = 0;
            for (int i = 0; i <= viewMax; i++) {
                findRec += altViewRecCount.get(i);
            }
            sbrCDR.setRecordText(Integer.toString(findRec));
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorMessage("Error when saving CDR(s) !", ex);
        }
    }

    private void LoadPage() {
        DataInputStream dts = null;
        DefaultMutableTreeNode node = null;
        long findex = -1L;
        int lastLevel = -1;                       // tag depth of the previous record
        int parentTag = -1;
        if (activeFormat.recordParent >= 0) {
            parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
        }
        tneRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
        tneRoot.removeAllChildren();
        tmlCDR.nodeStructureChanged((TreeNode) tmlCDR.getRoot());
        try {
            dts = new DataInputStream(new BufferedInputStream(new FileInputStream(
                    tempDir + File.separator +
                    "tmpview_" + Integer.toString(viewPos))));
            while (dts.available() != 0) {
                String str = dts.readUTF();
                int ver = dts.readInt();
                if (replaceMod) {
                    findex = dts.readLong();
                }
                if (ver == -1) {                  // file header node
                    node = new DefaultMutableTreeNode(new TShowRecord(str, null, -1, 0, findex));
                    tmlCDR.insertNodeInto(node, tneRoot, tneRoot.getChildCount());
                    lastLevel = -1;
                    continue;
                }
                TRecord record = activeFormat.Records.get(ver);
                if (lastLevel == -1) {
                    lastLevel = record.Tags.length;
                }
                for (int lvl = record.Tags.length; lvl < lastLevel; lvl++) {
                    node = (DefaultMutableTreeNode) node.getParent();
                }
                if (record.Tags.length > lastLevel) {
                    node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                }
                if (node == tmlCDR.getRoot()) {
                    node = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
                }
                if (record.Type != null && node != null) {
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (activeFormat.rowLevel > 0 && parentTag == record.Tags[activeFormat.rowLevel - 1] || parentTag == -1)) {
                        tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 1, findex)),
                                node, node.getChildCount());
                    } else {
                        tmlCDR.insertNodeInto(new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 0, findex)),
                                node, node.getChildCount());
                    }
                } else if (node != null) {
                    DefaultMutableTreeNode newNode;
                    if (record.Tags.length == activeFormat.rowLevel + 1
                            && (parentTag == -1 || parentTag == record.Tags[activeFormat.rowLevel - 1])) {
                        newNode = new DefaultMutableTreeNode(new TShowRecord(record.Name, str, ver, 1, findex));
                    } else {
                        newNode = new DefaultMutableTreeNode(new TShowRecord(record.Name, null, ver, 0, findex));
                    }
                    tmlCDR.insertNodeInto(newNode, node, node.getChildCount());
                }
                lastLevel = record.Tags.length;
            }
            dts.close();
        } catch (Exception ex) {
            if (dts != null) {
                try {
                    dts.close();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
            ex.printStackTrace();
            showErrorMessage("Error when loading CDR(s) !", ex);
        }
        tmlCDR.nodeStructureChanged((TreeNode) tmlCDR.getRoot());
        if (!setGotoFile) {
            int size = altFilePos.size();
            int lastKid = ((DefaultMutableTreeNode) tmlCDR.getRoot()).getChildCount() - 1;
            int fIndx = 0;
            for (int i = 0; i < size; i++) {
                if (altFilePos.get(i) > viewPos) {
                    fIndx = i - 1;
                    break;
                }
                fIndx = i - lastKid;
            }
            lstFiles.setSelectedIndex(fIndx);
        }
        setGotoFile = true;
        expandMainFields();
    }

    private void expandMainFields() {
        tneRoot = (DefaultMutableTreeNode) tmlCDR.getRoot();
        int kids = tneRoot.getChildCount();
        for (int i = 0; i < kids; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tneRoot.getChildAt(i);
            // go down along the first children to the level above the records
            for (int lvl = 0; lvl < activeFormat.recordLevel - 1 && node != null && node.getChildCount() > 0;
                    node = (DefaultMutableTreeNode) node.getChildAt(0), lvl++) {}
            expandOneLevelField(node);
        }
    }

    private void expandOneLevelField(DefaultMutableTreeNode node) {
        int kids = node.getChildCount();
        for (int i = 0; i < kids; i++) {
            treCDR.expandPath(new TreePath(((DefaultMutableTreeNode) node.getChildAt(i)).getPath()));
        }
    }
}
