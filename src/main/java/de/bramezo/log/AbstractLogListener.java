package de.bramezo.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractLogListener implements LogObjectListener {
    private String format = "%m";

    @Override
    public void setParameter(String name, String value) {
        if ("format".equals(name)) {
            format = value;
        }
    }

    /**
     * Fills %d, %l, %n and %o, then %m last, so that text inside a message is not filled again.
     */
    protected String formatMessage(Log log, long level, Date date, String msg, Object obj) {
        String message = format.replace("%d", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date));
        message = message.replace("%l", Log.getLevelName(level));
        message = message.replace("%n", log.getName());
        message = message.replace("%o", obj == null ? "" : obj.toString());
        return message.replace("%m", String.valueOf(msg));
    }
}
