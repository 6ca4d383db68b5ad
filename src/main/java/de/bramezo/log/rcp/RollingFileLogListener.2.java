package de.bramezo.log.rcp;

import de.bramezo.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class RollingFileLogListener extends AbstractRcpLogListener
{
    private File logFile;
    private File baseDir;
    private PrintWriter writer;
    private long maxSize = 10000000;
    private String logFilename = "log.txt";
    private int maxFiles = 5;

    public RollingFileLogListener()
    {
    }

    public RollingFileLogListener(String filename)
    {
        logFilename = filename;
    }

    /**
     * Synchronized, so writes and the roll-over to a new file do not interleave. The file is
     * opened lazily on the first message, so basedir, filename and size settings must be in place
     * before then.
     */
    @Override
    public synchronized void objectLogged(Log log, long level, Date date, String msg, Object obj)
    {
        if(logFile == null)
        {
            openLogFile();
        }
        if(writer != null)
        {
            String logMessage = formatMessage(log, level, date, msg, obj);
            writer.println(logMessage);
            writer.flush();
            // The flush above makes length() include this message. When the file grows past
            // maxSize, reopening triggers a backup.
            if(logFile.length() > maxSize)
            {
                writer.close();
                openLogFile();
            }
        }
        else
        {
            System.out.println("Logfile not open");
        }
    }

    private void openLogFile()
    {
        try
        {
            // With baseDir null, the file name is resolved against the working directory.
            logFile = new File(baseDir, logFilename);
            if(logFile.length() > maxSize)
            {
                FileBackup fb = new FileBackup(baseDir, maxFiles);
                fb.backup(logFile, true);
            }
            // The file is opened in append mode, so a restart continues the existing file.
            writer = new PrintWriter(new FileWriter(logFile, true));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void setParameter(String name, String param)
    {
        // Names are matched ignoring case. Non-numeric maxFiles or maxSize values throw
        // NumberFormatException.
        super.setParameter(name, param);
        if("basedir".equalsIgnoreCase(name))
        {
            baseDir = new File(param);
        }
        else if("maxFiles".equalsIgnoreCase(name))
        {
            maxFiles = Integer.parseInt(param);
        }
        else if("maxSize".equalsIgnoreCase(name))
        {
            maxSize = Long.parseLong(param);
        }
        else if("filename".equalsIgnoreCase(name))
        {
            logFilename = param;
        }
    }

    public File getBaseDir()
    {
        return baseDir;
    }

    public void setBaseDir(File baseDir)
    {
        this.baseDir = baseDir;
    }

    public long getMaxSize()
    {
        return maxSize;
    }

    public void setMaxSize(long maxSize)
    {
        this.maxSize = maxSize;
    }

    public String getLogFilename()
    {
        return logFilename;
    }

    public void setLogFilename(String logFilename)
    {
        this.logFilename = logFilename;
    }

    public int getMaxFiles()
    {
        return maxFiles;
    }

    public void setMaxFiles(int maxFiles)
    {
        this.maxFiles = maxFiles;
    }

}
