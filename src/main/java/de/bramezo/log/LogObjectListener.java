package de.bramezo.log;

import java.util.Date;

/**
 * Receives every message that passes its logger's level and filters.
 */
public interface LogObjectListener {
    void objectLogged(Log log, long level, Date date, String msg, Object obj);

    void setParameter(String name, String value);
}
