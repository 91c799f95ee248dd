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
import java.util.Enumeration;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CDRView extends JFrame
    implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {

  private int VIEW_RECORD_COUNT = 3000;

  private int findRec = 0;
  private String tempDir = null;
  private TFormat activeFormat = null;
  private boolean stopEncoding = false;

  private TStatusBar sbrCDR = null;
  private JTree treCDR = null;
  private JList lstFiles = null;
  private DefaultMutableTreeNode tneRoot = null;
  private DefaultTreeModel tmlCDR = null;

  private int viewPos = 0, viewMax = 0;
  private boolean editedRecords = false, replaceMod = false;
  private ArrayList<Integer> altViewRecCount = new ArrayList<Integer>();

  private ArrayList<Integer> altFilePos = new ArrayList<Integer>();

  private void expandAllNodes(JTree tree, TreePath path, boolean expand) {
    TreeNode node = (TreeNode) path.getLastPathComponent();

    if (node.getChildCount() >= 0) {
      for (Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
        TreeNode n = (TreeNode) enumeration.nextElement();
        TreePath p = path.pathByAddingChild(n);

        expandAllNodes(tree, p, expand);
      }
    }

    if (expand)
      tree.expandPath(path);
    else {

      tree.collapsePath(path);
    }
  }

  private void GoToFile() {
    try {
      DefaultMutableTreeNode parentNode = null;
      DefaultMutableTreeNode selNode = null;
      int idxFile = lstFiles.getSelectedIndex();
      int fPos = 0;

      if (idxFile >= 0) fPos = altFilePos.get(idxFile);

      parentNode = (DefaultMutableTreeNode) tmlCDR.getRoot();
      int nodeChildCount = parentNode.getChildCount();
      int index = 0, count = 0;

      if (idxFile >= 0) {
        for (int i = 0; i < altFilePos.size(); i++) {
          if (altFilePos.get(i) == fPos && i < idxFile) index++;
          if (altFilePos.get(i) == fPos) count++;
        }

        if (count < nodeChildCount) index++;

        selNode = (DefaultMutableTreeNode) parentNode.getChildAt(index);
      } else selNode = (DefaultMutableTreeNode) parentNode.getChildAt(0);

      treCDR.clearSelection();
      TreePath path = new TreePath(selNode.getPath());
      treCDR.scrollPathToVisible(path);
      treCDR.addSelectionPath(path);
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  private void SaveDeletePage(boolean saved, int Index) {
    try {
      DefaultMutableTreeNode curNode;
      TShowRecord tmp = null;
      int[] idxLev = new int[256];
      int depht = 0, cnt = 0;
      String curFile = null;
      DataOutputStream outFs = null;
      DataInputStream inFs = null;
      int pageCount = 0, pos = viewPos, count = 0;
      ArrayList<TShowRecord> children = new ArrayList<TShowRecord>();

      for (int k = 0; k < viewPos; k++) count += altViewRecCount.get(k);

      int formatRowRecord = -1;

      if (activeFormat.recordParent >= 0 && activeFormat.recordLevel >= 0)
        formatRowRecord = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];

      int replacerecindex = 0;

      if (Index != -1) replacerecindex = activeFormat.Records.get(Index).Tags.length;

      DefaultMutableTreeNode rootnde = (DefaultMutableTreeNode) (tmlCDR.getRoot());

      curNode = rootnde;
      tneRoot = rootnde;
      idxLev[depht] = 0;
      cnt = tneRoot.getChildCount();
      stopEncoding = false;

      while (idxLev[depht] < cnt && !stopEncoding) {
        // The depth-first search
        do {
          if (curNode == tneRoot) {
            curNode = (DefaultMutableTreeNode) (tneRoot.getChildAt(idxLev[depht]));

            children.add((TShowRecord) (curNode.getUserObject()));
            depht++;
            idxLev[depht] = 0;
            cnt = curNode.getChildCount();
          } else if (!(curNode.getChildCount() <= 0)) {
            if (idxLev[depht] < cnt)
              if (curNode.getChildAt(idxLev[depht]).getChildCount() > 0) {
                curNode = (DefaultMutableTreeNode) (curNode.getChildAt(idxLev[depht]));

                children.add((TShowRecord) (curNode.getUserObject()));
                depht++;
                idxLev[depht] = 0;
                cnt = curNode.getChildCount();
              } else {
                children.add(
                    (TShowRecord)
                        ((DefaultMutableTreeNode) (curNode.getChildAt(idxLev[depht]))).getUserObject());
                idxLev[depht]++;
                cnt = curNode.getChildCount();
              }
          }

          while (curNode != tneRoot && cnt <= idxLev[depht]) {
            curNode = (DefaultMutableTreeNode) (curNode.getParent());
            depht--;
            idxLev[depht]++;
            cnt = curNode.getChildCount();
          }
        } while (curNode != tneRoot);
      }

      int gCount = children.size();

      long filepos = -1;
      boolean frow = false;
      outFs =
          new DataOutputStream(
              new BufferedOutputStream(
                  new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewPos))));

      for (int i = 0; i < gCount; i++) {
        tmp = children.get(i);
        if (tmp.formatIndex == -1) tmp.Value = tmp.Name;

        if (tmp.Value == null)
          outFs.writeUTF("");
        else outFs.writeUTF(tmp.Value);

        outFs.writeInt(tmp.formatIndex);
        if (replaceMod) {

          outFs.writeLong(tmp.fileIndex);
        }
        if (tmp.formatIndex != -1) {

          TRecord tmpRec = activeFormat.Records.get(tmp.formatIndex);

          if (!(tmpRec.Tags.length != activeFormat.rowLevel + 1)) {
            if (!(formatRowRecord != -1 && tmpRec.Tags[activeFormat.rowLevel - 1] != formatRowRecord)) {

              pageCount++;
              count++;
            }
          }
        }
      }
      if ((pageCount < VIEW_RECORD_COUNT) || saved || Index != -1) {

        // once set, every following record is copied
        boolean write = false;

        for (int i = viewPos + 1; i <= viewMax; i++) {
          inFs =
              new DataInputStream(
                  new BufferedInputStream(
                      new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(i))));

          String tmpValue = inFs.readUTF();
          int recordIndex = inFs.readInt();
          filepos = -1;
          if (replaceMod) {

            filepos = inFs.readLong();
          }

          if (recordIndex == -1) {

            curFile = tmpValue;

            for (int h = 0; h < altFilePos.size(); h++) {
              if (((DefaultListModel) lstFiles.getModel()).get(h).equals(curFile)
                  && altFilePos.get(h) > pos) {
                altFilePos.set(h, pos);
                break;
              }
            }
          }

          while (inFs.available() != 0) {
            tmpValue = inFs.readUTF();
            recordIndex = inFs.readInt();
            filepos = -1;
            if (replaceMod) {

              filepos = inFs.readLong();
            }

            if (recordIndex == -1) {
              curFile = tmpValue;
              for (int k = 0; k < altFilePos.size(); k++) {
                if (((DefaultListModel) lstFiles.getModel()).get(k).equals(curFile)
                    && altFilePos.get(k) > pos) {

                  altFilePos.set(k, pos);
                  break;
                }
              }
            }

            if ((saved && recordIndex == -1)
                || (Index != -1
                    && recordIndex != -1
                    && activeFormat.Records.get(recordIndex).Tags.length <= replacerecindex)
                || (!saved && Index == -1)) write = true;

            if (write) {
              if (recordIndex != -1) {

                TRecord tmpRec = activeFormat.Records.get(recordIndex);

                if (!(tmpRec.Tags.length > activeFormat.rowLevel + 1)) {
                  if (formatRowRecord == -1
                      || (tmpRec.Tags.length > activeFormat.rowLevel - 1
                      && formatRowRecord == tmpRec.Tags[activeFormat.rowLevel - 1])) {

                    if (!frow) {
                      pageCount++;
                      count++;
                      frow = true;
                    }
                  } else frow = false;
                } else frow = false;
              }

              if (pageCount == VIEW_RECORD_COUNT) {

                outFs.flush();
                outFs.close();
                outFs = null;
                altViewRecCount.set(pos, pageCount);
                pageCount = 0;
              }

              if (outFs == null) {
                pos++;

                outFs =
                    new DataOutputStream(
                        new BufferedOutputStream(
                            new FileOutputStream(
                                tempDir
                                    + File.separator
                                    + "tmpview_"
                                    + "tmpview_"
                                    + Integer.toString(pos))));
                outFs.writeUTF(curFile);
                outFs.writeInt(-1);
                if (replaceMod) outFs.writeLong(-1);
              }

              outFs.writeUTF(tmpValue);
              outFs.writeInt(recordIndex);
              if (replaceMod) outFs.writeLong(filepos);
            }
          }
          inFs.close();
        }

        if (outFs != null) {
          outFs.flush();
          outFs.close();
          outFs = null;
          if (pageCount == 0) {
            File tmpFile =
                new File(tempDir + File.separator + "tmpview_" + "tmpview_" + Integer.toString(pos));
            if (tmpFile.exists()) tmpFile.delete();

            tmpFile = null;
            if (pos > 0) pos--;
          } else
            altViewRecCount.set(pos, pageCount + 1);
        }

        outFs = null;

        for (int i = 0; i <= viewMax; i++) {
          File tmpFile =
              new File(
                  tempDir + File.separator + "tmpview_" + "tmpview_" + Integer.toString(i));

          File tmpFData =
              new File(tempDir + File.separator + "tmpview_" + Integer.toString(i));

          if (tmpFile.exists()) {

            if (tmpFData.exists()) tmpFData.delete();

            tmpFile.renameTo(tmpFData);
          }

          tmpFData = null;
          tmpFile = null;
        }
        viewMax = pos;
        if (viewPos > viewMax) viewPos = viewMax;
      } else {
        // page is still full: keep the following pages and only add up their counts
        outFs.flush();
        outFs.close();
        altViewRecCount.set(viewPos, count);
        for (int i = viewPos + 1; i <= viewMax; i++) count += altViewRecCount.get(i);
      }

      children.clear();
      children = null;
      findRec = count;
      sbrCDR.setRecordText(Integer.toString(count));
      editedRecords = false;
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  class TRecord {
    String Name = null;
    Object Type = null;
    String recordType = "";
    Method Decode = null, Encode = null;
    int[] Tags = null;
    int tagType = 0;
    String allName = null;

    int recordIndex = -1;

    TRecord(String as_Name, Object ao_Type, String String_recordType) {
      Name = as_Name;
      Type = ao_Type;
      Tags = null;
      recordType = String_recordType;
    }
  }

  class TShowRecord {
    String Name = null;
    String Value = null;
    int formatIndex = -1;
    int type;
    long fileIndex = -1;

    TShowRecord(String s_recordName, String s_length, int formatRecordIndex, int i_type) {
      Name = s_recordName;
      Value = s_length;
      formatIndex = formatRecordIndex;
      type = i_type;
    }

    TShowRecord(
        String s_recordName, String s_length, int formatRecordIndex, int i_type, long filepos) {
      Name = s_recordName;
      Value = s_length;
      formatIndex = formatRecordIndex;
      type = i_type;
      fileIndex = filepos;
    }
  }
}
