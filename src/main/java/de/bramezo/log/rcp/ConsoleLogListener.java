/*
 * Prints each logged message to Log.systemOut, formatted by the inherited pattern.
 */
package de.bramezo.log.rcp;

import de.bramezo.log.Log;

import java.util.Date;

public class ConsoleLogListener extends AbstractRcpLogListener {
    @Override
    public void objectLogged(Log log, long level, Date date, String msg, Object obj) {
        Log.systemOut.println(formatMessage(log, level, date, msg, obj));
    }
}
