/*
 * Gives listeners a default format and fills in the logging thread's name after the parent
 * formatting.
 */
package de.bramezo.log.rcp;

import de.bramezo.log.AbstractLogListener;
import de.bramezo.log.Log;

import java.util.Date;

public abstract class AbstractRcpLogListener extends AbstractLogListener {
    public AbstractRcpLogListener() {
        setParameter("format", "%d %l [%t] [%n] %m %o");
    }

    @Override
    protected String formatMessage(Log log, long level, Date date, String msg, Object obj) {
        String message = super.formatMessage(log, level, date, msg, obj);
        // Runs after the parent pass, so each %t left in the result becomes the name of the thread
        // calling formatMessage.
        message = message.replace("%t", Thread.currentThread().getName());
        return message;
    }
}
