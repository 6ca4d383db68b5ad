package de.bramezo.log.rcp;

import de.bramezo.log.Log;

import java.io.PrintStream;
import java.util.Date;

public class ConsoleLogListener extends AbstractRcpLogListener
{

    @Override
    public void objectLogged(Log log, long level, Date date, String msg, Object obj)
    {
        // Each message is written as one line to Log.systemOut, using the inherited format.
        String logMessage = formatMessage(log, level, date, msg, obj);
        PrintStream outstream = Log.systemOut;
        outstream.println(logMessage);
    }

}
