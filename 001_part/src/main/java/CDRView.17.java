import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

class CDRView extends JFrame implements ListSelectionListener, ChangeListener,MouseListener,TreeSelectionListener,KeyListener{

    private int DecodeASNFile(File file, TParameter parameter, int fileStartPos, int fileProgress){
        DataInputStream in = null;
        DataOutputStream out = null;
        try{
            int[] Tags = new int[256];
            int[] Length = new int[256];
            int[] Index = new int[256];
            int posIndex = 0;
            int index = 0;
            int recordLevelTag = -1;
            int minLevelOK = 0;
            int recCount = 0;
            int bufferLevel = -1;
            int parentTag = -1;
            int filterOK = 1;
            String LastValue = null;
            int aFind = -1;
            int fileCounted = 0;
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndex),true)));
            out.writeUTF(file.getName());
            out.writeInt(-1);
            altFilePos.add(viewIndex);
            ((DefaultListModel)lstFiles.getModel()).addElement(file.getName());
            ArrayList parRecords = new ArrayList();
            TRecord parRec = null;
            if (activeFormat.recordParent >= 0)
                parRec = activeFormat.Records.get(activeFormat.recordParent);
            long t1 = new Date().getTime();
            ArrayList bfRecord = new ArrayList();
            int posPointer = 0;
            int SwallowEnd = 0;
            int Level = 0;
            Length[Level] = 0;

            int maxCount = (int)file.length();
            byte[] aData = new byte[maxCount];
            in = new DataInputStream(new FileInputStream(file));
            in.readFully(aData);
            in.close();
            if (activeFormat.recordLevel >= 0){
                recordLevelTag = activeFormat.recordLevel;
                if (activeFormat.recordParent >= 0){
                    parentTag = activeFormat.Records.get(activeFormat.recordParent).Tags[recordLevelTag -1];
                }
                activeFormat.rowLevel = recordLevelTag;
            }
            while (posPointer < maxCount){
                 // skip filler bytes (0x00 and runs of 0xFF)
                 if (aData[posPointer] == 0){
                    index++;
                    posPointer ++;
                    continue;
                 }
                 if ((aData[posPointer] & 0xFF) == 0xff && (aData[posPointer + 1] & 0xFF) == 0xff){
                    while (posPointer < maxCount && (aData[posPointer] & 0xFF) == 0xff){
                        index ++;
                        posPointer ++;
                    }
                    continue;
                 }
                 int InitPos = posPointer;
                 int tagBits = aData[posPointer] & 0x1F;
                 int CurTag;
                 if (tagBits == 31){
                     // high tag number form
                     int Dummy = 0;
                     posPointer++;
                     int tagByte = aData[posPointer] & 0xFF;
                     if (tagByte > 128){
                         Dummy = 128 * (tagByte & 0x7F);
                         posPointer++;
                         tagByte = aData[posPointer] & 0xFF;
                     }
                     CurTag = Dummy + (tagByte & 0x7F);
                 }
                 else CurTag = tagBits;
                 posPointer++;
                 int lenByte = aData[posPointer] & 0xFF;
                 int TagLength;
                 if (lenByte == 128)
                    TagLength = - 1;
                 else if (lenByte > 128){
                    int TagLen = lenByte & 0x7F;
                    TagLength = 0;
                    for (int x=0; x < TagLen; x++){
                        posPointer++;
                        TagLength += (aData[posPointer] & 0xFF) * (int)Math.pow(256.0,TagLen - 1 - x);
                    }
                 }
                 else TagLength = lenByte;
                 // close finished constructed elements
                 while (Level > 0 && 
                      ((Length[Level - 1] >= 0 && posPointer - Index[Level - 1] > Length[Level - 1]) ||
                   index > 1)){
                        if (SwallowEnd > Level){
                            SwallowEnd--;
                            index -= 2;
                        }
                        else{
                            Level--;
                            SwallowEnd--;
                            if ( Length[Level] == - 1)
                                index -= 2;
                    }
                 }
                 if (index > 0) index = 0;
                 Tags[Level] = CurTag;
                 Length[Level] = TagLength;
                 int TokenMax = activeFormat.Records.size();
                 TRecord Rec = null;
                 for (int r=0; r < TokenMax; r++){
                     TRecord crToken = activeFormat.Records.get(r);
                     if (Level != crToken.Tags.length - 1) continue;
                     boolean Increase = true;
                     for (int i=0; i <= Level; i++){
                        if ( crToken.Tags[i] != Tags[i]){
                            Increase = false;
                            break;
                        }
                     }
                     if (Increase){
                         aFind = r;
                         Rec = crToken;
                         break;
                     }
                 }
                 if (Rec == null){
                     if (CurTag != 16 && CurTag != 17) {
                         System.out.println();
                         for (int i=0; i <= Level; i++){
                            System.out.print(Tags[i] + ",");
                         }
                         System.out.println("Error - Record:" + posIndex + " Tag:" + CurTag +",Size:" + TagLength + ",Position:" + posPointer + ",Level:" + Level);
                         int curSize = Index[Level - 1] + Length[Level - 1] - posPointer;
                         posPointer++;
                         posPointer += curSize;
                         if (curSize < 0) break;
                         continue;
                     }
                     posPointer++;
                     if (TagLength == -1) SwallowEnd++;
                     continue;
                 }
                 if (Rec.Type != null && Rec.allName != null && !altRecords.contains(Rec.allName)) altRecords.add(Rec.allName);
                 if (recordLevelTag == -1 && posPointer + TagLength + 1 < maxCount){
                     recordLevelTag = Level;
                     startLevel = Level;
                     activeFormat.rowLevel = recordLevelTag;
                 }
                 if (bufferLevel == -1 && recordLevelTag != -1){
                     bufferLevel = recordLevelTag;
                 }
                 if (Level == bufferLevel && (posIndex >= parameter.From || posIndex == 0)){
                     if (minLevelOK == 0) filterOK = 0;
                     int parCount = parameter.Records.length;
                     for (int t = 0; t < parCount; t++){
                        if (Rec.Tags[bufferLevel] == parameter.Records[t].Tags[bufferLevel] &&
                                (parRec == null || parRec.Tags[bufferLevel -1] == Rec.Tags[bufferLevel -1])){
                          filterOK = 1;
                          break;
                        }
                     }
                     if (parRec != null && parRec.Tags[activeFormat.recordLevel -1] != Rec.Tags[activeFormat.recordLevel -1])
                        filterOK = 1;
                 }
                 if (Level < bufferLevel && parentTag != -1 && Rec.Tags.length >= activeFormat.recordLevel
                         && parentTag != Rec.Tags[activeFormat.recordLevel -1])
                    filterOK = 1;
                 if (Level == recordLevelTag && 
                        (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1)){
                     posIndex++;
                     allRec += 1L;
                     long progress = (fileStartPos + posPointer) * 100L / fileProgress;
                     if (progress != sbrCDR.getValue()){
                         sbrCDR.setValue((int)progress);
                     }
                     if (parameter.From != 0 && posIndex > parameter.To){
                         if (filterOK != 0){
                             for (int z=0; z < parRecords.size(); z++){
                                TShowRecord crRec = (TShowRecord)parRecords.get(z);
                                if (crRec.Value == null) out.writeUTF("");
                                else out.writeUTF(crRec.Value);
                                out.writeInt(crRec.formatIndex);
                             }
                         }
                         out.flush();
                         out.close();
                         return 0;
                     }
                     if (filterOK != 0){
                         if (posIndex >= parameter.From && (posIndex <= parameter.To || parameter.To == 0) && filterOK != 0){
                             recCount++;
                             findRec++;
                         }
                         sbrCDR.setRecordText(Integer.toString(findRec));
                         filterOK = 1;
                         if (parameter.From != 0 && posIndex < parameter.From && filterOK == 1)
                             filterOK = 0;
                         if (fileCounted == 0){
                             decodedFileCount++;
                             fileCounted = 1;
                         }
                         for (int z=0; z < parRecords.size(); z++){
                            TShowRecord crRec = (TShowRecord)parRecords.get(z);
                            if (crRec.Value == null) out.writeUTF("");
                            else out.writeUTF(crRec.Value);
                            out.writeInt(crRec.formatIndex);
                         }
                         parRecords.clear();
                         // start a new view page every VIEW_RECORD_COUNT records
                         if (findRec > 0 && findRec % VIEW_RECORD_COUNT == 0){
                             out.flush();
                             out.close();
                             viewIndex++;
                             viewMax = viewIndex;
                             out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempDir + File.separator + "tmpview_" + Integer.toString(viewIndex))));
                             out.writeUTF(file.getName());
                             out.writeInt(-1);
                         }
                         if (bfRecord.size() > 0){
                             for (int z=0; z < bfRecord.size(); z++){
                                TBufferRecord bufRec = (TBufferRecord)bfRecord.get(z);
                                if (bufRec.Value == null) out.writeUTF("");
                                else out.writeUTF(bufRec.Value);
                                out.writeInt(bufRec.recordIndex);
                             }
                             bfRecord.clear();
                         }
                     }
                 }
                 if (Rec.Type != null){
                     posPointer ++;
                     try{
                         byte[] aByte = new byte[TagLength];
                         System.arraycopy(aData,posPointer,aByte,0,TagLength);
                         LastValue = (String)Rec.Decode.invoke(Rec.Type,new Object[]{aByte});
                     }
                     catch (Exception ex){
                         ex.printStackTrace();
                     }
                     if (filterOK != 0){
                         TShowRecord crRec = null;
                         if (Level == recordLevelTag && 
                                (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1))
                             crRec = new TShowRecord(Rec.Name,Integer.toString(posIndex),aFind,1);
                         else
                             crRec = new TShowRecord(Rec.Name,LastValue,aFind,0);
                         if (Level >= recordLevelTag && recordLevelTag != -1 && 
                         (Level < recordLevelTag || recordLevelTag <= 0 || parentTag == Rec.Tags[recordLevelTag -1]))
                             parRecords.add(crRec);
                         else
                             bfRecord.add(new TBufferRecord(crRec.Value,crRec.formatIndex, crRec.fileIndex));
                     }
                     posPointer += TagLength;
                 }
                 else{
                     if (filterOK != 0){
                         if (Level == recordLevelTag && 
                          (recordLevelTag > 0 && parentTag == Rec.Tags[recordLevelTag -1] || parentTag == -1)){
                             parRecords.add(new TShowRecord(Rec.Name,Integer.toString(posIndex),aFind,1,allRec));
                         }
                         else {
                             if (Level >= recordLevelTag && recordLevelTag != -1 &&
                              (Level < recordLevelTag || recordLevelTag <= 0 || parentTag == Rec.Tags[recordLevelTag - 1])){
                                  parRecords.add(new TShowRecord(Rec.Name,null,aFind,0,allRec));
                             }
                             else{
                                  if (Level < recordLevelTag && parRecords.size() > 0){
                                      for (int s=0; s < parRecords.size(); s++){
                                          TShowRecord s1Rec = (TShowRecord)parRecords.get(s);
                                          if (s1Rec.Value == null) out.writeUTF("");
                                          else out.writeUTF(s1Rec.Value);
                                          out.writeInt(s1Rec.formatIndex);
                                      }
                                      parRecords.clear();
                                  }
                                  TShowRecord crRec = new TShowRecord(Rec.Name,null,aFind,0,allRec);
                                  bfRecord.add(new TBufferRecord(crRec.Value,crRec.formatIndex,crRec.fileIndex));
                             }
                         }
                     }
                  Index[Level] = posPointer;
                  Level++;
                  SwallowEnd++;
                  posPointer++;
                  }
                  if (stopDecoding){
                      out.flush();
                      out.close();
                      return 0;
                  }
                  aFind = -1;
                  LastValue = null;
            }
            if (filterOK != 0){
                 for (int z=0; z < parRecords.size(); z++){
                    TShowRecord crRec = (TShowRecord)parRecords.get(z);
                    if (crRec.Value == null) out.writeUTF("");
                    else out.writeUTF(crRec.Value);
                    out.writeInt(crRec.formatIndex);
                }
                 sbrCDR.setRecordText(Integer.toString(findRec));
            }

            if (bfRecord.size() > 1 || 
            (bfRecord.size() == 1 && ((TBufferRecord)bfRecord.get(0)).Value != null)){
                for (int z=0; z < bfRecord.size(); z++){
                    TBufferRecord bufRec = (TBufferRecord)bfRecord.get(z);
                    if (bufRec.Value == null) out.writeUTF("");
                    else out.writeUTF(bufRec.Value);
                    out.writeInt(bufRec.recordIndex);
                }
                bfRecord.clear();
            }

            out.flush();
            out.close();

            long tDiff = new Date().getTime() - t1;
            return 0;
    }
    catch (IOException ioEx){
        if (in != null)
            try{
                in.close();
            }
        catch (IOException ex){
            ex.printStackTrace();
        }
        if (out != null)
            try{
            out.flush();
            out.close();
            }
        catch (IOException ex){
            ex.printStackTrace();
        }
        ioEx.printStackTrace();
        showErrorMessage("Error when decoding the file:\n" + file.getAbsolutePath() + " !" ,ioEx);
    }
    catch (Exception ex){
        ex.printStackTrace();
        showErrorMessage("Error when decoding the file:\n " + file.getAbsolutePath() + " !\nCheck if format is correct !",ex);
    }
    return 0;
    }

    private int viewIndex = 0;
    private int decodedFileCount = 0;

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

       TRecord(String Name, Object aType, String recordType){
            this.Name = Name;
            this.Type = aType;
            this.Tags = null;
            this.recordType = recordType;
       }
    }

    class TShowRecord{
        String Name = null;
        String Value = null;
        int formatIndex = -1;
        int type = 0;
        long fileIndex=-1;

        TShowRecord(String Name, String Value, int formatIndex,int type)
        {
            this.Name = Name;
            this.Value = Value;
            this.formatIndex = formatIndex;
            this.type = type;
        }
        TShowRecord(String Name, String Value, int formatIndex,int type, long fileIndex){
            this.Name = Name;
            this.Value = Value;
            this.formatIndex = formatIndex;
            this.type = type;
            this.fileIndex =fileIndex;
        }
    }

    class TBufferRecord{
        String Value = null;
        int recordIndex = -1;
        long fileIndex=-1;
    
        TBufferRecord(String Value, int recordIndex, long fileIndex){
            this.Value = Value;
            this.recordIndex = recordIndex;
            this.fileIndex=fileIndex;
        }
    }

    class TParameter{
        int Zip = 0;
        int From = 0;
        int To = 0;
        boolean Deleting = false;
        TRecord[] Records = null;

        public TParameter(int Zip, int From, int To, boolean Deleting){
            this.Zip = Zip;
            this.From = From;
            this.To = To;
            this.Deleting = Deleting;
        }
    }

    private int VIEW_RECORD_COUNT = 3000;
    private int findRec = 0;
    private long allRec = 0L;
    private String tempDir = null;
    private TFormat activeFormat = null;
    private boolean stopDecoding = false;
    private TStatusBar sbrCDR = null;
    private JList lstFiles = null;
    private ArrayList altRecords = new ArrayList();
    private ArrayList<Integer> altFilePos = new ArrayList<>();
    private int startLevel = -1;
    private int viewMax = 0;
}
