package de.bramezo.log.rcp;

import de.bramezo.log.AbstractLogListener;
import de.bramezo.log.Log;

import java.util.Date;

public abstract class AbstractRcpLogListener extends AbstractLogListener
{
    public AbstractRcpLogListener()
    {
        setParameter("format", "%d %l [%t] [%n] %m %o");
    }

    /**
     * The %t placeholder is filled in only after the base formatting, using the thread that is
     * delivering this message.
     */
    @Override
    protected String formatMessage(Log log, long level, Date date, String msg, Object obj)
    {
        String message = super.formatMessage(log, level, date, msg, obj);
        message = message.replace("%t", Thread.currentThread().getName());
        return message;
    }

}
