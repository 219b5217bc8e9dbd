/*
 * A static, process-wide file logger that prints or writes nothing until enable is called. After
 * that, writeToFile appends one timestamped line to a per-day file under the directory given to
 * setLogDirectory. formatEntry only builds a timestamped stack-trace block and writes nothing.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    private static File logDir;
    /**
     * Starts false and no method resets it, so once enabled, logging stays on for the rest of the
     * process.
     */
    private static boolean enabled = false;

    public static String formatEntry(Throwable throwable, Date now) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(now);
        // The result is the time, CRLF, the stack-trace text, then two CRLFs, so consecutive
        // entries are separated by a blank line.
        return time+"\r\n"+Log.getStackTraceString(throwable)+"\r\n\r\n";
    }

    public static void enable(){
        enabled = true;
    }

    public static void setLogDirectory(File logDir){
        FileLogger.logDir = logDir;
    }

    public static void printIfEnabled(String message){
        if (enabled){
            System.out.println(message);
        }
    }

    public static void writeToFile(String strLogMsg) {
        if (!enabled){
            return;
        }
        try {
            SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            // The name is the current day plus ".log", so every call on the same day appends to
            // the same file; a null logDir makes the name resolve against the working directory.
            File logFile = new File(logDir, formatterDate.format(date) + ".log");

            FileWriter writer = null;
            try {
                // true opens the file in append mode, so earlier lines are kept.
                writer = new FileWriter(logFile, true);
                writer.write(formatterTime.format(date) + " " + strLogMsg+"\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
