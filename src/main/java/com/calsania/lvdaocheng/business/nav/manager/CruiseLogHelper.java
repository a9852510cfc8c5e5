/*
 * Appends navigation log lines, either a position fix or a free-text message, to a text file and
 * parses such files back into MsgItem and PosItem objects. Each writer call first goes through a
 * getWriteCruiseLogFile variant, which creates the directory and fixes the file name on first use.
 * It then appends one line shaped "ID:<n>,POS:lat,lng,bearing,speed,time:<t>,acc:<a>" or
 * "ID:<n>,MSG:<text>". The two readers split a file on newline bytes and rebuild items from that
 * same format. mLogid and mFileName belong to the instance, so one helper writes one file with a
 * running ID sequence.
 */
package com.calsania.lvdaocheng.business.nav.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calsania.lvdaocheng.business.nav.model.LogItem;
import com.calsania.lvdaocheng.business.nav.model.MsgItem;
import com.calsania.lvdaocheng.business.nav.model.PosItem;
import com.calsania.lvdaocheng.common.util.CharUtil;
import com.calsania.lvdaocheng.common.util.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CruiseLogHelper {
    //日志消息ID
    private int mLogid = 0;
    //记录日志文件路径
    private String mFileName="";



    public CruiseLogHelper() {
    }

    /**
     * Reads a log from the iecLog folder at the root of external storage and returns the items in
     * file order. A missing file gives an empty list, and any exception stops parsing and returns
     * the items built before it.
     */
    public List<LogItem> readCruiseLogFile(String fileName) {

        FileInputStream in=null;
        List<LogItem> rlist=new ArrayList<>();
        String path= Environment.getExternalStorageDirectory().getPath()+"/iecLog/"+fileName;
        
        try {
            File file = new File(path);
            if(!file.exists())return rlist;
            in = new FileInputStream(file);

            // The whole file goes into one buffer sized by available() and is scanned for byte 10.
            // Text after the last newline is never parsed, so every line must end in "\n", which
            // the writers always append.
            int  count=in.available();
            byte[] fileBuff=new byte[count];
            byte[] lineBuff=new byte[1024];
            in.read(fileBuff,0,count);
            int offset=0;
            for (int i = 0; i < count; i++) {
                if (fileBuff[i] == 10) {
                    //换行符
                    System.arraycopy(fileBuff,offset,lineBuff,0,i-offset);
                    // Example: "ID:7,POS:31.2,121.5,90.0,12.5,time:1600,acc:5.0" gives id "7"
                    // (substring from 3 skips "ID:"), type "POS" and item
                    // "31.2,121.5,90.0,12.5,time:1600,acc:5.0". The split uses the first comma and
                    // then the first colon, so a MSG text may itself contain commas and colons.
                    String line= CharUtil.byteToString(lineBuff,i-offset);
                    offset=i+1;//下一行数据起始位
                    //逐行解析
                    int pidx = line.indexOf(",");
                    //消息id
                    String str_id=line.substring(3,pidx);
                    //消息类型+消息内容部分
                    String line1=line.substring(pidx+1,line.length());
                    //消息类型
                    int idx = line1.indexOf(":");
                    //Pos、MSG等
                    String type=line1.substring(0,idx);
                    //消息内容
                    String item=line1.substring(idx+1,line1.length());

                    // Lines whose type is neither MSG nor POS are skipped without adding anything.
                    if(type.equals("MSG")){
                        MsgItem msgItem=new MsgItem();
                        msgItem.type=type;
                        msgItem.msg=item;
                        msgItem.ID=Integer.valueOf(str_id);
                        rlist.add(rlist.size(),msgItem);

                    }
                    else if(type.equals("POS")){
                        PosItem posItem=new PosItem();
                        posItem.ID=Integer.valueOf(str_id);
                        posItem.type=type;
                        // The POS payload is peeled one comma at a time into lat, lng, bearing and
                        // speed; the example item gives 31.2, 121.5, 90.0 and 12.5.
                        int idx1 = item.indexOf(",");
                        posItem.lat=Double.valueOf(item.substring(0,idx1));
                        String item1=item.substring(idx1+1,item.length());
                        int idx2 = item1.indexOf(",");
                        posItem.lng=Double.valueOf(item1.substring(0,idx2));
                        String item2=item1.substring(idx2+1,item1.length());
                        int idx3 = item2.indexOf(",");
                        posItem.bearing=Float.valueOf(item2.substring(0,idx3));
                        String item3=item2.substring(idx3+1,item2.length());
                        int idx4 = item3.indexOf(",");
                        posItem.speed=Float.valueOf(item3.substring(0,idx4));
                        String item4=item3.substring(idx4+1,item3.length());
                        int idx5 = item4.indexOf(",");
                        // substring(5, ...) drops the "time:" prefix, so "time:1600" yields 1600;
                        // the acc field below drops "acc:" the same way with substring(4).
                        posItem.time=Long.valueOf(item4.substring(5,idx5));
                        String item5=item4.substring(idx5+1,item4.length());
                        posItem.acc=Float.valueOf(item5.substring(4,item5.length()));
                        rlist.add(rlist.size(),posItem);
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures such as a non-numeric ID or a missing separator land here and end the
            // loop for the rest of the file.
            e.printStackTrace();
        }
        finally{
            if(in!=null)
                try {
                    in.close();
                }catch (Exception ex){
                }
        }
        return rlist;
    }

    /**
     * Same line parsing as readCruiseLogFile, but the file name is relative to the app's external
     * files directory (e.g. "iecLog/log20210803104137", where writeCruiseLog(context, ...) writes).
     */
    public List<LogItem> readCruiseLogFileV2(Context context, String fileName) {

        FileInputStream in=null;
        List<LogItem> rlist=new ArrayList<>();

        try {
            File file = new File(context.getExternalFilesDir(null), fileName);
            if(!file.exists())return rlist;
            in = new FileInputStream(file);

            // As in readCruiseLogFile, the buffer holds the whole file and only newline-terminated
            // lines are parsed, with the same id, type and field splitting.
            int  count=in.available();
            byte[] fileBuff=new byte[count];
            byte[] lineBuff=new byte[1024];
            in.read(fileBuff,0,count);
            int offset=0;
            for (int i = 0; i < count; i++) {
                if (fileBuff[i] == 10) {
                    //换行符
                    System.arraycopy(fileBuff,offset,lineBuff,0,i-offset);
                    String line= CharUtil.byteToString(lineBuff,i-offset);
                    offset=i+1;//下一行数据起始位
                    //逐行解析
                    int pidx = line.indexOf(",");
                    //消息id
                    String str_id=line.substring(3,pidx);
                    //消息类型+消息内容部分
                    String line1=line.substring(pidx+1,line.length());
                    //消息类型
                    int idx = line1.indexOf(":");
                    //Pos、MSG等
                    String type=line1.substring(0,idx);
                    //消息内容
                    String item=line1.substring(idx+1,line1.length());

                    if(type.equals("MSG")){
                        MsgItem msgItem=new MsgItem();
                        msgItem.type=type;
                        msgItem.msg=item;
                        msgItem.ID=Integer.valueOf(str_id);
                        rlist.add(rlist.size(),msgItem);

                    }
                    else if(type.equals("POS")){
                        PosItem posItem=new PosItem();
                        posItem.ID=Integer.valueOf(str_id);
                        posItem.type=type;
                        int idx1 = item.indexOf(",");
                        posItem.lat=Double.valueOf(item.substring(0,idx1));
                        String item1=item.substring(idx1+1,item.length());
                        int idx2 = item1.indexOf(",");
                        posItem.lng=Double.valueOf(item1.substring(0,idx2));
                        String item2=item1.substring(idx2+1,item1.length());
                        int idx3 = item2.indexOf(",");
                        posItem.bearing=Float.valueOf(item2.substring(0,idx3));
                        String item3=item2.substring(idx3+1,item2.length());
                        int idx4 = item3.indexOf(",");
                        posItem.speed=Float.valueOf(item3.substring(0,idx4));
                        String item4=item3.substring(idx4+1,item3.length());
                        int idx5 = item4.indexOf(",");
                        posItem.time=Long.valueOf(item4.substring(5,idx5));
                        String item5=item4.substring(idx5+1,item4.length());
                        posItem.acc=Float.valueOf(item5.substring(4,item5.length()));
                        rlist.add(rlist.size(),posItem);
                    }
                }
            }
        } catch (Exception e) {
            // As above, the first exception stops parsing and the partial list is returned.
            e.printStackTrace();
        }
        finally{
            if(in!=null)
                try {
                    in.close();
                }catch (Exception ex){
                }
        }
        return rlist;
    }

    /**
     * Returns the file that the Context-free writer appends to, under iecLog at the external
     * storage root. It creates the directory and an empty file if they are absent, and on the
     * first call names the file "log" plus the current time formatted yyyyMMddHHmmss. Creation
     * failures are only printed, so the returned File may not exist on disk.
     */
    private File getWriteCruiseLogFile()
    {
        File file = null;
        File fileRoot=new File(Environment.getExternalStorageDirectory()+"/iecLog");
        try
        {
            if (!fileRoot.exists()) {
                fileRoot.mkdir();
            }
        }
        catch (Exception e) {e.printStackTrace();}

        // Naming happens once: later calls see mFileName set and keep appending to the same file,
        // however much time has passed.
        if(TextUtils.isEmpty(mFileName))
            mFileName=fileRoot.getPath()+"/log"+ DateUtil.getDate("yyyyMMddHHmmss");

        try
        {
            file = new File(mFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        catch (Exception e) {e.printStackTrace();}

        return file;
    }

    /**
     * Same steps as the other variant, but rooted in the app's external files directory under
     * iecLog, which is the base that readCruiseLogFileV2 resolves names against.
     */
    private File getWriteCruiseLogFile(Context context)
    {
        File fileRoot = context.getExternalFilesDir("/iecLog");
        try
        {
            if (!fileRoot.exists()) {
                fileRoot.mkdir();
            }
        }
        catch (Exception e) {e.printStackTrace();}

        // getExternalFilesDir can return null when storage is unavailable; the exists() call above
        // then throws and is caught, and this check keeps the name from being built on a null
        // root.
        if(TextUtils.isEmpty(mFileName) && fileRoot != null)
            mFileName=fileRoot.getPath()+"/log"+ DateUtil.getDate("yyyyMMddHHmmss");

        File file = null;
        try
        {
            file = new File(mFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        catch (Exception e) {e.printStackTrace();}

        return file;
    }

    /**
     * Appends one line: a POS line when both latitude and longitude are positive, otherwise a MSG
     * line when msg is non-empty, otherwise nothing. Example: lati 31.2, longi 121.5, bearing
     * 90.0, speed 12.5, timeStamp 1600 and acc 5.0, with mLogid 7, write
     * "ID:7,POS:31.2,121.5,90.0,12.5,time:1600,acc:5.0".
     */
    public void writeCruiseLog(double lati, double longi, float bearing,
                               float speed, long timeStamp, float acc, String msg ) {
        FileOutputStream out = null;
        File f = getWriteCruiseLogFile();

        try
        {
            // Append mode keeps earlier lines; the stream is opened and closed again on every
            // call.
            out = new FileOutputStream(f,true);

            String line="";

            // A zero or negative coordinate counts as no fix, so the msg text is used instead; msg
            // is ignored whenever a fix is logged.
            if(lati>0&&longi>0)
                line = "ID:" + mLogid + ",POS:" + String.valueOf(lati) + "," + String.valueOf(longi) + "," + bearing + "," + speed+ ",time:"+timeStamp+",acc:"+acc + "\n";
            else if(msg.length()>0)
                line = "ID:" + mLogid + ",MSG:" + msg + "\n";

            // Nothing to log, so the method returns before the counter moves, and the next written
            // line reuses this ID.
            if(line.length()==0)
            {
                try {
                    out.close();
                }catch (Exception ex){ex.printStackTrace();}
                return;
            }

            out.write(line.getBytes());

        }
        catch (Exception e)
        {e.printStackTrace();}
        finally {
            if (out != null)
            {
                try {
                    out.close();
                }
                catch (Exception e) {e.printStackTrace();}
            }
        }

        // Reached after a written line and also after a caught exception, so a failed write still
        // uses up an ID.
        mLogid++;

    }

    /**
     * Context variant with the same line format and ID rules, writing into the app-specific
     * directory that readCruiseLogFileV2 reads. It shares mLogid and mFileName with the other
     * writer on the same instance.
     */
    public void writeCruiseLog(Context context,double lati, double longi, float bearing,
                               float speed, long timeStamp, float acc, String msg ) {
        FileOutputStream out = null;
        File f = getWriteCruiseLogFile(context);

        try
        {
            out = new FileOutputStream(f,true);

            String line="";

            if(lati>0&&longi>0)
                line = "ID:" + mLogid + ",POS:" + String.valueOf(lati) + "," + String.valueOf(longi) + "," + bearing + "," + speed+ ",time:"+timeStamp+",acc:"+acc + "\n";
            else if(msg.length()>0)
                line = "ID:" + mLogid + ",MSG:" + msg + "\n";

            if(line.length()==0)
            {
                try {
                    out.close();
                }catch (Exception ex){ex.printStackTrace();}
                return;
            }

            out.write(line.getBytes());

        }
        catch (Exception e)
        {e.printStackTrace();}
        finally {
            if (out != null)
            {
                try {
                    out.close();
                }
                catch (Exception e) {e.printStackTrace();}
            }
        }

        mLogid++;

    }
}
