/*
 * Tests RollingFileLogListener configured through setParameter. One test checks that it appends to
 * an existing file, rolls once the file passes maxSize and keeps at most maxFiles numbered
 * backups; the other checks that it opens the file again after an earlier open failed.
 */
package de.bramezo.log.rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.bramezo.log.Log;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RollingFileLogListenerTest {
    @Test
    void appendsAndRollsPastMaxSizeKeepingAtMostMaxFilesBackups(@TempDir Path dir) throws IOException {
        // Existing content lets the test show that the listener appends rather than truncating.
        Files.writeString(dir.resolve("app.log"), "old\n");
        RollingFileLogListener listener = new RollingFileLogListener();
        listener.setParameter("basedir", dir.toString());
        listener.setParameter("filename", "app.log");
        listener.setParameter("maxSize", "20");
        listener.setParameter("maxFiles", "2");
        listener.setParameter("format", "%m");
        Log log = Log.getLogger("rolling");
        log.setLevel("INFO");
        log.addLogObjectListener(listener);
        for (int i = 1; i <= 3; i++) {
            log.log(Log.INFO, "line " + i);
        }
        assertEquals(List.of("old", "line 1", "line 2", "line 3"), Files.readAllLines(dir.resolve("app.log.1")));
        for (int i = 4; i <= 9; i++) {
            log.log(Log.INFO, "line " + i);
        }
        log.log(Log.INFO, "end");
        assertEquals(List.of("end"), Files.readAllLines(dir.resolve("app.log")));
        assertEquals(List.of("line 7", "line 8", "line 9"), Files.readAllLines(dir.resolve("app.log.1")));
        assertEquals(List.of("line 4", "line 5", "line 6"), Files.readAllLines(dir.resolve("app.log.2")));
        // No third backup may exist.
        assertFalse(Files.exists(dir.resolve("app.log.3")));
    }

    @Test
    void opensTheLogFileAgainAfterAFailedOpen(@TempDir Path dir) throws IOException {
        // The constructor argument takes the place of the filename parameter.
        RollingFileLogListener listener = new RollingFileLogListener("app.log");
        listener.setParameter("basedir", dir.resolve("logs").toString());
        listener.setParameter("format", "%m");
        Log log = Log.getLogger("reopen");
        log.setLevel("INFO");
        log.addLogObjectListener(listener);
        // The base directory does not exist yet, so opening fails and this message is lost without
        // an exception reaching the caller.
        log.log(Log.INFO, "no directory yet");
        Files.createDirectory(dir.resolve("logs"));
        // The next message tries to open the file again and now succeeds.
        log.log(Log.INFO, "written");
        assertEquals(List.of("written"), Files.readAllLines(dir.resolve("logs").resolve("app.log")));
    }
}
