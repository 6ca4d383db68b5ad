/*
 * Loads the log configuration from example/log.xml, then sends twenty INFO messages with objects,
 * a warning, an error carrying an exception, two more INFO and DEBUG messages, one plain
 * System.out line and a memory report through the "example" logger.
 */
import de.bramezo.log.Log;
import de.bramezo.log.rcp.LogImpl;

import java.io.File;

/**
 * Configures the log from example/log.xml and logs through it; run from the project root.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        LogImpl.loadConfiguration(new File("example/log.xml").toURI().toURL());
        // The cast holds because getLogger creates every new logger as a LogImpl, the class that
        // has logMemoryUsage.
        LogImpl log = (LogImpl) Log.getLogger("example");
        for (int i = 1; i <= 20; i++) {
            log.log(Log.INFO, "Message " + i, "object " + i);
        }
        log.log(Log.WARN, "A warning");
        log.log(Log.ERROR, "An error", new IllegalStateException("example"));
        log.log(Log.INFO, "This password is dropped by the filter");
        log.log(Log.DEBUG, "DEBUG is not in the level, so this is not logged");
        System.out.println("A line printed to System.out");
        log.logMemoryUsage(Log.INFO);
    }
}
