import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView
    extends JFrame
    implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {
    private int VIEW_RECORD_COUNT = 3000;
    private long allRec = 0L;
    // Directory holding the temporary files
    private String tempDir = null;
    private TFormat activeFormat = null;
    private boolean stopEncoding = false;
    private TStatusBar sbrCDR = null;
    private Action actPrev = null;
    private Action actNext = null;
    private int viewPos = 0;
    private int viewMax = 0;
    private int viewReplaceMax = 0;
    private boolean editedRecords = false;
    private boolean replaceMod = false;
    private boolean setGotoFile = true;

    class TRecord {
        // Name of the record
        String Name = null;
        // Object the encode method is invoked on
        Object Type = null;
        String recordType = "";
        // Pointer to the decode function of the object
        Method Decode = null;
        // Pointer to the encode function of the object
        Method Encode = null;
        // Tag 
        int[] Tags = null;
        int tagType = 0;
        String allName = null;
        int recordIndex = -1;
        TRecord(String recName, Object recType, String recRecordType) {
            Name = recName;
            Type = recType;
            Tags = null;
            recordType = recRecordType;
        }
    }

    private void SaveAsnReplaceFile(File file) {
        if (activeFormat.rowLevel == -1) {
            return;
        }
        FileOutputStream fos = null;
        DataInputStream dataIn = null;
        DataInputStream dataInView = null;
        ArrayList<Object[]> arlist = new ArrayList<Object[]>();
        ArrayList<Long> arpos = new ArrayList<Long>();
        ArrayList<Object[]> arlistView = new ArrayList<Object[]>();
        ArrayList<Long> arposView = new ArrayList<Long>();
        Object[] objTemp;
        String tempRow;
        int tempRecord;
        int recordTag = -1;
        int maxTag = 255;
        int tagList[] = new int[maxTag + 1];
        int lastCorValue = -1;
        byte[] temp = null;
        byte[] tempTemp = null;
        byte[] tagTemp = null;
        byte[] lengthTemp = null;
        byte[] newArray = null;
        int outPos = 0;
        int filePos = viewPos;
        long startPos = 0;
        long savePos = -1;
        TRecord tmpRec = null;
        boolean goodRecord = true;
        long allu = 0;
        int prevId = -1;
        int lastRec = -1;
        int dumpLen = 0;
        int goodCounter = 0;
        if (activeFormat.recordParent >= 0) {
            if (activeFormat.recordLevel >= 0) {
                recordTag = activeFormat.Records.get(activeFormat.recordParent).Tags[activeFormat.rowLevel - 1];
            }
        }
        //Save changes to disk
        if (editedRecords) {
            SavePage();
            editedRecords = false;
        }
        sbrCDR.setText("Summarizing...");
        if (activeFormat.SumRecords != null) {
            DoSum();
        }
        sbrCDR.setText("Saving...");
        try {
            allu = allRec * 2;
            filePos = viewMax;
            dataIn = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(filePos))));
            while (dataIn.available() != 0) {
                tempRow = dataIn.readUTF();
                tempRecord = dataIn.readInt();
                objTemp = new Object[] {
                                          tempRow, tempRecord
                };
                arlistView.add(objTemp);
                arposView.add(new Long(dataIn.readLong()));
                if (tempRecord != -1) {
                    tmpRec = activeFormat.Records.get(tempRecord);
                    if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                        goodCounter += 1;
                    }
                }
                if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                    sbrCDR.setValue((int) (goodCounter * 100 / allu));
                }
            }
            dataIn.close();
            dataIn = null;
            for (int posi = 0; posi <= viewReplaceMax; posi++) {
                try {
                    dataIn = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpreplace_" + Integer.toString(viewReplaceMax - posi))));
                    while (dataIn.available() != 0) {
                        tempRow = dataIn.readUTF();
                        tempRecord = dataIn.readInt();
                        objTemp = new Object[] {
                                                  tempRow, tempRecord
                        };
                        arlist.add(objTemp);
                        arpos.add(new Long(dataIn.readLong()));
                        if (tempRecord != -1) {
                            tmpRec = activeFormat.Records.get(tempRecord);
                            if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                                goodCounter += 1;
                            }
                        }
                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                        }
                    }
                    dataIn.close();
                    dataIn = null;
                    // The output buffer is filled from its end towards its start
                    for (int posii = arlist.size() - 1; posii >= 0; posii--) {
                        objTemp = arlist.get(posii);
                        savePos = arpos.get(posii);
                        tempRecord = ((Integer) objTemp[1]).intValue();
                        if (tempRecord == -1) {
                            if (lastCorValue == 1) {
                                fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewReplaceMax - posi));
                                fos.write(tempTemp, outPos, tempTemp.length - outPos);
                                fos.close();
                                writeFromTMPtoFile(new File(file.getAbsolutePath() + File.separator + objTemp[0]));
                                fos = null;
                                tempTemp = null;
                            }
                            if (arlist.size() == 1 && viewReplaceMax == 0) {
                                goodRecord = false;
                            }
                            continue;
                        }
                        if (startPos - savePos > 1 || savePos == 1) {
                            // Encode the view records that follow this record
                            while (true) {
                                int viewPosition = arposView.indexOf(savePos + 1);
                                if (viewPosition == -1) {
                                    viewPosition = 0;
                                }
                                int jj = arlistView.size();
                                if (savePos != 1) {
                                    lastRec = prevId;
                                }
                                jj -= 1;
                                for (; jj >= viewPosition; jj--) {
                                    Object[] viewTemp = arlistView.get(jj);
                                    int i = ((Integer) viewTemp[1]).intValue();
                                    if (i == -1) {
                                        continue;
                                    }
                                    tmpRec = activeFormat.Records.get(i);
                                    if (tmpRec.Tags.length == activeFormat.rowLevel + 1 && (recordTag == -1 || tmpRec.Tags[activeFormat.rowLevel - 1] == recordTag)) {
                                        goodCounter += 1;
                                        try {
                                            lastCorValue = Integer.parseInt((String) viewTemp[0]);
                                        }
                                        catch (Exception ex13) {
                                            ex13.printStackTrace();
                                        }
                                    }
                                    if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                                        sbrCDR.setValue((int) (goodCounter * 100 / allu));
                                    }
                                    if (tmpRec.Tags.length > lastRec) {
                                        for (int tagi = lastRec + 1; tagi < tmpRec.Tags.length + 2; tagi++) {
                                            tagList[tagi] = 0;
                                        }
                                    }
                                    // Encode the value when possible
                                    temp = null;
                                    if ( (viewTemp[0] == null) || (tmpRec.Encode == null) || (tmpRec.Type == null)) {
                                        temp = null;
                                    }
                                    else {
                                        try {
                                            temp = (byte[]) tmpRec.Encode.invoke(tmpRec.Type, new Object[] {
                                                viewTemp[0]
                                            });
                                        }
                                        catch (Exception ex70) {
                                            ex70.printStackTrace();
                                        }
                                    }
                                    if (temp == null) {
                                        dumpLen = tagList[tmpRec.Tags.length + 1];
                                        lengthTemp = decodeLength(dumpLen);
                                        tagTemp = (byte[]) decodeTag(tmpRec);
                                        if (tempTemp == null) {
                                            tempTemp = new byte[(VIEW_RECORD_COUNT * 400)];
                                            outPos = ( (VIEW_RECORD_COUNT * 400) - (lengthTemp.length + tagTemp.length));
                                        }
                                        else {
                                            if ( (outPos - lengthTemp.length - tagTemp.length) < 0) {
                                                newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * 400)];
                                                outPos += (VIEW_RECORD_COUNT * 400);
                                                System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * 400), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * 400)));
                                                tempTemp = null;
                                                tempTemp = newArray;
                                            }
                                            outPos = outPos - lengthTemp.length - tagTemp.length;
                                        }
                                        System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                        System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                        tagList[tmpRec.Tags.length] += tagTemp.length;
                                        tagList[tmpRec.Tags.length] += lengthTemp.length;
                                        tagList[tmpRec.Tags.length] += dumpLen;
                                        tagTemp = null;
                                        lengthTemp = null;
                                    }
                                    else {
                                        // length
                                        lengthTemp = decodeLength(temp.length);
                                        tagTemp = (byte[]) decodeTag(tmpRec);
                                        if (tempTemp == null) {
                                            tempTemp = new byte[(VIEW_RECORD_COUNT * 400)];
                                            outPos = ( (VIEW_RECORD_COUNT * 400) - (lengthTemp.length + tagTemp.length + temp.length));
                                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                            System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                            tagList[tmpRec.Tags.length] += tagTemp.length;
                                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                                            tagList[tmpRec.Tags.length] += temp.length;
                                        }
                                        else {
                                            if ( (outPos - temp.length - lengthTemp.length - tagTemp.length) < 0) {
                                                newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * 400)];
                                                outPos += (VIEW_RECORD_COUNT * 400);
                                                System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * 400), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * 400)));
                                                tempTemp = null;
                                                tempTemp = newArray;
                                            }
                                            outPos = outPos - temp.length - lengthTemp.length - tagTemp.length;
                                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                            System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                            tagList[tmpRec.Tags.length] += tagTemp.length;
                                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                                            tagList[tmpRec.Tags.length] += temp.length;
                                        }
                                    }
                                    lastRec = tmpRec.Tags.length;
                                    temp = null;
                                    tagTemp = null;
                                    lengthTemp = null;
                                    if (stopEncoding) {
                                        break;
                                    }
                                }
                                for (int neededViewPos = arlistView.size() - 1; neededViewPos >= viewPosition; neededViewPos--) {
                                    arlistView.remove(neededViewPos);
                                    arposView.remove(neededViewPos);
                                }
                                if (filePos == 0) {
                                    break;
                                }
                                if (viewPosition < 1 && filePos > 0) {
                                    filePos -= 1;
                                    dataInView = new DataInputStream(new BufferedInputStream(new FileInputStream(tempDir + File.separator + "tmpview_" + Integer.toString(filePos))));
                                    while (dataInView.available() != 0) {
                                        String viewRow = dataInView.readUTF();
                                        int viewRecord = dataInView.readInt();
                                        arlistView.add(new Object[] {
                                                                       viewRow, viewRecord
                                        });
                                        arposView.add(new Long(dataInView.readLong()));
                                        if (viewRecord != -1) {
                                            tmpRec = activeFormat.Records.get(viewRecord);
                                            if (tmpRec.Tags.length == activeFormat.rowLevel + 1) {
                                                goodCounter += 1;
                                            }
                                        }
                                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                                        }
                                    }
                                    dataInView.close();
                                    dataInView = null;
                                    viewPosition = -1;
                                }
                                if (viewPosition != -1) {
                                    break;
                                }
                            }
                            if (savePos != 1) {
                                if (prevId < lastRec) {
                                    prevId = lastRec;
                                }
                            }
                            dataInView = null;
                        }
                        temp = null;
                        tmpRec = activeFormat.Records.get(tempRecord);
                        if (tmpRec.Tags.length == activeFormat.rowLevel + 1 && (recordTag == -1 || tmpRec.Tags[activeFormat.rowLevel - 1] == recordTag)) {
                            goodCounter += 1;
                            try {
                                lastCorValue = Integer.parseInt((String) objTemp[0]);
                            }
                            catch (Exception ex33) {
                                ex33.printStackTrace();
                            }
                        }
                        if (goodCounter * 100 / allu != sbrCDR.getValue()) {
                            sbrCDR.setValue((int) (goodCounter * 100 / allu));
                        }
                        if (tmpRec.Tags.length > prevId && prevId > 0) {
                            for (int tmpFor = prevId + 1; tmpFor < tmpRec.Tags.length + 2; tmpFor++) {
                                tagList[tmpFor] = 0;
                            }
                        }
                        // Encode the value when possible
                        if ( (objTemp[0] == null) || (tmpRec.Encode == null) || (tmpRec.Type == null)) {
                            temp = null;
                        }
                        else {
                            try {
                                temp = (byte[]) tmpRec.Encode.invoke(tmpRec.Type, new Object[] {
                                    objTemp[0]
                                });
                            }
                            catch (Exception ex28) {
                                ex28.printStackTrace();
                            }
                        }
                        if (temp == null) {
                            dumpLen = tagList[tmpRec.Tags.length + 1];
                            lengthTemp = decodeLength(dumpLen);
                            tagTemp = (byte[]) decodeTag(tmpRec);
                            if (tempTemp == null) {
                                tempTemp = new byte[(VIEW_RECORD_COUNT * 400)];
                                outPos = ( (VIEW_RECORD_COUNT * 400) - (lengthTemp.length + tagTemp.length));
                            }
                            else {
                                if ( (outPos - lengthTemp.length - tagTemp.length) < 0) {
                                    newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * 400)];
                                    outPos += (VIEW_RECORD_COUNT * 400);
                                    System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * 400), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * 400)));
                                    tempTemp = null;
                                    tempTemp = newArray;
                                }
                                outPos = outPos - lengthTemp.length - tagTemp.length;
                            }
                            System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                            System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                            tagList[tmpRec.Tags.length] += tagTemp.length;
                            tagList[tmpRec.Tags.length] += lengthTemp.length;
                            tagList[tmpRec.Tags.length] += dumpLen;
                            tagTemp = null;
                            lengthTemp = null;
                        }
                        else {
                            // length
                            dumpLen = temp.length;
                            lengthTemp = decodeLength(temp.length);
                            tagTemp = (byte[]) decodeTag(tmpRec);
                            if (tempTemp == null) {
                                tempTemp = new byte[(VIEW_RECORD_COUNT * 400)];
                                outPos = ( (VIEW_RECORD_COUNT * 400) - (lengthTemp.length + tagTemp.length + temp.length));
                                System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                tagList[tmpRec.Tags.length] += tagTemp.length;
                                tagList[tmpRec.Tags.length] += lengthTemp.length;
                                tagList[tmpRec.Tags.length] += temp.length;
                            }
                            else {
                                if ( (outPos - temp.length - lengthTemp.length - tagTemp.length) < 0) {
                                    newArray = new byte[tempTemp.length + (VIEW_RECORD_COUNT * 400)];
                                    outPos += (VIEW_RECORD_COUNT * 400);
                                    System.arraycopy(tempTemp, outPos - (VIEW_RECORD_COUNT * 400), newArray, outPos, tempTemp.length - (outPos - (VIEW_RECORD_COUNT * 400)));
                                    tempTemp = null;
                                    tempTemp = newArray;
                                }
                                outPos = outPos - temp.length - lengthTemp.length - tagTemp.length;
                                System.arraycopy(tagTemp, 0, tempTemp, outPos, tagTemp.length);
                                System.arraycopy(lengthTemp, 0, tempTemp, outPos + tagTemp.length, lengthTemp.length);
                                System.arraycopy(temp, 0, tempTemp, outPos + tagTemp.length + lengthTemp.length, temp.length);
                                tagList[tmpRec.Tags.length] += tagTemp.length;
                                tagList[tmpRec.Tags.length] += lengthTemp.length;
                                tagList[tmpRec.Tags.length] += temp.length;
                            }
                        }
                        temp = null;
                        tagTemp = null;
                        lengthTemp = null;
                        prevId = tmpRec.Tags.length;
                        temp = null;
                        startPos = savePos;
                        if (stopEncoding) {
                            break;
                        }
                    }
                    arlist.clear();
                    arpos.clear();
                    if (tempTemp != null) {
                        fos = new FileOutputStream(tempDir + File.separator + "tmpsave_" + Integer.toString(viewReplaceMax - posi));
                        fos.write(tempTemp, outPos, tempTemp.length - outPos);
                        fos.close();
                    }
                    tempTemp = null;
                    fos = null;
                }
                catch (Exception ex) {
                    // Close open streams if something goes wrong
                    if (dataInView != null) {
                        try {
                            dataInView.close();
                        }
                        catch (Exception ex22) {}
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        }
                        catch (Exception ex25) {}
                    }
                    ex.printStackTrace();
                }
            }
            arlistView.clear();
            arposView.clear();
            arlistView = null;
            dataInView = null;
            tempTemp = null;
            tmpRec = null;
            if (!goodRecord) {
                System.out.println("NO FILE");
                SaveAsnFile(file);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showErrorMessage("Error when saving into file or directory:\n" + file.getAbsolutePath() + " !", ex);
        }
    }

    // Write data from temporary files into one file
    // (includes deleting of temporary files)
    private void writeFromTMPtoFile(File tmpName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpName);
            byte[] tmpBuffer = null;
            int posii = viewMax;
            if (replaceMod) {
                posii = viewReplaceMax;
            }
            //Copy source files to destination file
            for (int posi = 0; posi <= posii; posi++) {
                try {
                    File tmpFile = new File(tempDir + File.separator + "tmpsave_" + Integer.toString(posi));
                    if (tmpFile.exists()) {
                        fis = new FileInputStream(tmpFile);
                        tmpBuffer = new byte[4096];
                        int len = -1;
                        while ( (len = fis.read(tmpBuffer)) != -1) {
                            fos.write(tmpBuffer, 0, len);
                        }
                        fis.close();
                        tmpFile.delete();
                        tmpBuffer = null;
                    }
                    tmpFile = null;
                }
                catch (Exception ex) {
                    // If something is wrong, close file input stream
                    try {
                        fis.close();
                    }
                    catch (Exception ex2) {}
                    ex.printStackTrace();
                }
            }
            fos.flush();
            fos.close();
            fos = null;
            tmpBuffer = null;
        }
        catch (Exception ex) {
            // Close FOS if something went wrong
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception ex2) {}
            }
            fos = null;
            ex.printStackTrace();
        }
    }

    // Delete the temporary view and replace files
    private void deleteTempFiles() {
        File tmpDir = new File(tempDir);
        File[] files = tmpDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith("tmpview_") == true) {
                files[i].delete();
            }
            if (files[i].getName().startsWith("tmpreplace_") == true) {
                files[i].delete();
            }
        }
        tmpDir = null;
        files = null;
    }

    // Load previous page
    private void LoadPrevPage() {
        if (viewPos <= 0) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Load previous page (if exists)
        try {
            if (editedRecords) {
                SavePage();
            }
            editedRecords = false;
            viewPos -= 1;
            setGotoFile = false;
            LoadPage();
            if (viewPos <= 0) {
                actPrev.setEnabled(false);
            }
            if (viewPos < viewMax) {
                actNext.setEnabled(true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Load next page
    private void LoadNextPage() {
        if (viewPos >= viewMax) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Load next page (if exists)
        try {
            if (editedRecords) {
                SavePage();
            }
            editedRecords = false;
            viewPos += 1;
            setGotoFile = false;
            LoadPage();
            if (viewPos > 0) {
                actPrev.setEnabled(true);
            }
            if (viewPos >= viewMax) {
                actNext.setEnabled(false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
