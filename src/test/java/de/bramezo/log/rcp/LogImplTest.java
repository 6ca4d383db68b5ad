/*
 * Tests the logging core: level masks, the console listener's format, XML configuration, regex
 * filtering, System.out redirection, configuration failures and memory logging. Each test swaps
 * Log.systemOut for an in-memory stream, where the console listener's lines are expected, and
 * restores it afterwards. Loggers live in a static map shared by all tests, so each test uses its
 * own logger name.
 */
package de.bramezo.log.rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bramezo.log.AbstractLogListener;
import de.bramezo.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogImplTest {
    @TempDir
    Path dir;
    /**
     * Read when each test instance is built, before the swap, so the real stream can be put back.
     */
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

    private void configure(String loggers) throws IOException {
        Path file = dir.resolve("log.xml");
        Files.writeString(file, loggers);
        LogImpl.loadConfiguration(file.toUri().toURL());
    }

    private String printed() {
        // Normalizes the platform line separator so expectations can use \n.
        return out.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void onlyMessagesOfTheLoggersLevelArePrintedAsOneLineInTheDefaultFormat() {
        Log log = Log.getLogger("console");
        // getLogger keeps one instance per name.
        assertSame(log, Log.getLogger("console"));
        log.setLevel("ERROR|INFO");
        log.addLogObjectListener(new ConsoleLogListener());
        // The %n inside the message stays as written, because the message text is filled in after
        // the other placeholders.
        log.log(Log.INFO, "started %n", 42);
        // ERROR|INFO is 1|4 = 5; DEBUG (8) and WARN (2) share no bit with it.
        log.log(Log.DEBUG, "not logged");
        log.log(Log.WARN, "not logged");
        // ALL (-1) shares every bit but is negative, so the level > 0 check rejects it.
        log.log(Log.ALL, "not logged");
        String thread = Pattern.quote(Thread.currentThread().getName());
        String line = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} INFO \\[" + thread + "\\] \\[console\\] started %n 42\n";
        assertTrue(printed().matches(line), printed());
    }

    @Test
    void configurationSetsTheLevelAndGivesListenersTheirParamsInOrder() throws IOException {
        // Both params go to setParameter in document order, so the second format replaces the
        // first.
        configure("""
                <loggers>
                  <log name="config" level="ERROR|INFO">
                    <listener class="de.bramezo.log.rcp.ConsoleLogListener">
                      <param name="format" value="%m"/>
                      <param name="format" value="%l %n: %m"/>
                    </listener>
                  </log>
                </loggers>""");
        Log log = Log.getLogger("config");
        log.log(Log.INFO, "hello");
        log.log(Log.DEBUG, "hidden");
        log.log(Log.ERROR, "bad");
        assertEquals("INFO config: hello\nERROR config: bad\n", printed());
    }

    @Test
    void regExFilterDropsOnlyMessagesThatMatchWhole() throws IOException {
        configure("""
                <loggers>
                  <log name="filtered" level="INFO">
                    <filter class="de.bramezo.log.rcp.RegExFilter"><param name="regex" value="secret.*"/></filter>
                    <listener class="de.bramezo.log.rcp.ConsoleLogListener"><param name="format" value="%m"/></listener>
                  </log>
                </loggers>""");
        Log log = Log.getLogger("filtered");
        // The regex must match the whole message: "secret data" matches, while "no secret here"
        // does not start with "secret".
        log.log(Log.INFO, "secret data");
        log.log(Log.INFO, "no secret here");
        // A null message passes the filter and is printed as "null".
        log.log(Log.INFO, null);
        assertEquals("no secret here\nnull\n", printed());
    }

    @Test
    void redirectedSystemOutLinesReachTheSystemOutLogger() throws IOException {
        PrintStream console = System.out;
        try {
            // redirectSystemOut="true" routes each printed line to the "System.out" logger, whose
            // console listener writes to the captured Log.systemOut rather than back into the
            // redirected stream.
            configure("""
                    <loggers redirectSystemOut="true">
                      <log name="System.out" level="INFO">
                        <listener class="de.bramezo.log.rcp.ConsoleLogListener"><param name="format" value="%n: %m"/></listener>
                      </log>
                    </loggers>""");
            System.out.println("printed");
        } finally {
            // The configuration replaced System.out, so the test restores it itself.
            System.setOut(console);
        }
        assertEquals("System.out: printed\n", printed());
    }

    @Test
    void failureStopsTheConfigurationAndKeepsTheLoggersBeforeIt() throws IOException {
        // The unknown level LOUD makes setLevel throw; configure still returns, so
        // loadConfiguration handles the failure and "before" stays configured.
        configure("""
                <loggers>
                  <log name="before" level="INFO">
                    <listener class="de.bramezo.log.rcp.ConsoleLogListener"><param name="format" value="%n %m"/></listener>
                  </log>
                  <log name="badLevel" level="INFO|LOUD"/>
                </loggers>""");
        // A listener class that cannot be loaded is likewise absorbed without an exception.
        configure("""
                <loggers>
                  <log name="badClass" level="INFO">
                    <listener class="de.bramezo.log.rcp.NoSuchListener"/>
                  </log>
                </loggers>""");
        // The logger's level was never set, so it stays 0 and nothing it receives passes.
        assertEquals(0, Log.getLogger("badLevel").getLevel());
        Log.getLogger("before").log(Log.INFO, "still logged");
        assertEquals("before still logged\n", printed());
    }

    @Test
    void logMemoryUsageLogsTotalUsedAndFreeOnlyForAnEnabledLevel() {
        LogImpl log = (LogImpl) Log.getLogger("memory");
        log.setLevel("INFO");
        List<String> messages = new ArrayList<>();
        log.addLogObjectListener(new AbstractLogListener() {
            @Override
            public void objectLogged(Log log, long level, Date date, String msg, Object obj) {
                messages.add(msg);
            }
        });
        // DEBUG is outside the INFO level and ALL is negative, so neither produces messages.
        log.logMemoryUsage(Log.DEBUG);
        log.logMemoryUsage(Log.ALL);
        assertEquals(List.of(), messages);
        log.logMemoryUsage(Log.INFO);
        assertEquals(3, messages.size());
        String[] names = {"Total", "Used", "Free"};
        long[] bytes = new long[3];
        for (int i = 0; i < 3; i++) {
            assertTrue(messages.get(i).startsWith(names[i] + " Memory:"), messages.get(i));
            // Strips every non-digit so only the byte count is parsed.
            bytes[i] = Long.parseLong(messages.get(i).replaceAll("\\D", ""));
        }
        // Used memory must equal total minus free.
        assertEquals(bytes[0] - bytes[2], bytes[1]);
    }
}
