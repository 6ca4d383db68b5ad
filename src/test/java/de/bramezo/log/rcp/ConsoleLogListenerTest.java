package de.bramezo.log.rcp;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bramezo.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConsoleLogListenerTest {
    private final PrintStream realOut = Log.systemOut;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void captureSystemOut() {
        Log.systemOut = new PrintStream(out, true);
    }

    @AfterEach
    void restoreSystemOut() {
        Log.systemOut = realOut;
    }

    @Test
    void onlyMessagesOfTheLoggersLevelArePrintedAsOneLineInTheDefaultFormat() {
        Log log = Log.getLogger("console");
        assertSame(log, Log.getLogger("console"));
        log.setLevel("ERROR|INFO");
        log.addLogObjectListener(new ConsoleLogListener());
        log.log(Log.INFO, "started %n", 42);
        log.log(Log.DEBUG, "not logged");
        log.log(Log.WARN, "not logged");
        log.log(Log.ALL, "not logged");
        String thread = Pattern.quote(Thread.currentThread().getName());
        String line = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} INFO \\[" + thread + "\\] \\[console\\] started %n 42\\R";
        assertTrue(out.toString().matches(line), out.toString());
    }
}
