package de.bramezo.log;

import de.bramezo.log.rcp.LogImpl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named logger. Levels are bits: a message is logged when its level is positive and shares a
 * bit with the logger's level.
 */
public class Log {
    public static final long ERROR = 1;
    public static final long WARN = 2;
    public static final long INFO = 4;
    public static final long DEBUG = 8;
    public static final long ALL = -1;

    private static final Map<String, Long> LEVELS = Map.of("ERROR", ERROR, "WARN", WARN, "INFO", INFO, "DEBUG", DEBUG, "ALL", ALL);
    private static final Map<String, Log> loggers = new HashMap<>();

    /**
     * The real standard output, taken before any redirect of System.out.
     */
    public static PrintStream systemOut = System.out;

    private String name;
    private long level;
    private final List<LogFilter> filters = new ArrayList<>();
    private final List<LogObjectListener> listeners = new ArrayList<>();

    /**
     * One logger per name, created as LogImpl.
     */
    public static synchronized Log getLogger(String name) {
        Log log = loggers.get(name);
        if (log == null) {
            log = new LogImpl();
            log.name = name;
            loggers.put(name, log);
        }
        return log;
    }

    /**
     * True sends each line printed to System.out as an INFO message of the logger "System.out";
     * false sets System.out back to systemOut.
     */
    public static void setRedirectSystemOut(boolean redirect) {
        if (redirect) {
            System.setOut(new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public synchronized void write(int b) {
                    if (b == '\n') {
                        String msg = line.toString();
                        line.reset();
                        getLogger("System.out").log(INFO, msg);
                    } else if (b != '\r') {
                        line.write(b);
                    }
                }
            }, true));
        } else {
            System.setOut(systemOut);
        }
    }

    static String getLevelName(long level) {
        for (Map.Entry<String, Long> entry : LEVELS.entrySet()) {
            if (entry.getValue() == level) {
                return entry.getKey();
            }
        }
        return String.valueOf(level);
    }

    public String getName() {
        return name;
    }

    public long getLevel() {
        return level;
    }

    /**
     * @param levelNames level names joined by |, such as "ERROR|WARN" or "ALL"
     */
    public void setLevel(String levelNames) {
        long newLevel = 0;
        for (String levelName : levelNames.split("\\|")) {
            Long value = LEVELS.get(levelName.trim());
            if (value == null) {
                throw new IllegalArgumentException("Unknown level: " + levelName);
            }
            newLevel |= value;
        }
        level = newLevel;
    }

    public void addLogFilter(LogFilter filter) {
        filters.add(filter);
    }

    public void addLogObjectListener(LogObjectListener listener) {
        listeners.add(listener);
    }

    public void log(long level, String msg) {
        log(level, msg, null);
    }

    public void log(long level, String msg, Object obj) {
        if (((level & getLevel()) != 0) && (level > 0)) {
            for (LogFilter filter : filters) {
                if (filter.isFiltered(msg, obj)) {
                    return;
                }
            }
            Date date = new Date();
            for (LogObjectListener listener : listeners) {
                listener.objectLogged(this, level, date, msg, obj);
            }
        }
    }
}
