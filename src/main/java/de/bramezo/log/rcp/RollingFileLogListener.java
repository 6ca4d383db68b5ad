package de.bramezo.log.rcp;

import de.bramezo.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class RollingFileLogListener extends AbstractRcpLogListener {
    private File logFile;
    private File baseDir;
    private PrintWriter writer;
    private long maxSize = 10000000; //10 MB
    private String logFilename = "log.txt";
    private int maxFiles = 5;

    public RollingFileLogListener() {
        //Empty
    }

    /**
     * @param filename name of the log file
     */
    public RollingFileLogListener(String filename) {
        logFilename = filename;
    }

    /**
     * Synchronized, so writes and the roll-over to a new file do not interleave.
     */
    @Override
    public synchronized void objectLogged(Log log, long level, Date date, String msg, Object obj) {
        // Opened on the first message, so parameters set before it decide the file location.
        // After a failed open, the next message tries again.
        if (writer == null) {
            openLogFile();
        }
        if (writer != null) {
            String logMessage = formatMessage(log, level, date, msg, obj);
            writer.println(logMessage);
            writer.flush();
            // Checked after flush, so a file may exceed maxSize by one message before it is
            // rolled.
            if (logFile.length() > maxSize) {
                writer.close();
                openLogFile();
            }
        } else {
            System.out.println("Logfile not open");
        }
    }

    private void openLogFile() {
        try
        {
            // With no basedir, the name is relative to the working directory.
            logFile = new File(baseDir, logFilename);
            // Also rotates an oversized file found at open; reopening after rollover then appends
            // to a fresh file.
            if (logFile.length() > maxSize) {
                FileBackup fb = new FileBackup(baseDir, maxFiles);
                fb.backup(logFile, true);
            }
            // The file is opened in append mode, so a restart continues the existing file.
            writer = new PrintWriter(new FileWriter(logFile, true));
        }
        catch (Exception ex) {
            writer = null;
            ex.printStackTrace();
        }
    }

    /**
     * Base parameters are handled first; the names here match ignoring case.
     * Non-numeric maxFiles or maxSize values throw NumberFormatException.
     */
    @Override
    public void setParameter(String name, String param) {
        super.setParameter(name, param);
        if ("basedir".equalsIgnoreCase(name)) {
            baseDir = new File(param);
        } else if ("maxFiles".equalsIgnoreCase(name)) {
            maxFiles = Integer.parseInt(param);
        }  else if ("maxSize".equalsIgnoreCase(name)) {
            maxSize = Long.parseLong(param);
        } else if ("filename".equalsIgnoreCase(name)) {
            logFilename = param;
        }
    }

    public File getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public String getLogFilename() {
        return logFilename;
    }

    public void setLogFilename(String logFilename) {
        this.logFilename = logFilename;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }
}
