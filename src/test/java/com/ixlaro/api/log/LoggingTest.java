/*
 * Checks the VansLog facade and ConsoleLogger by capturing what they print to System.out and
 * comparing it with the expected text. Level numbers rise with severity: the last test maps "info"
 * to 1, "warn" to 3 and "error" to 4.
 */
package com.ixlaro.api.log;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.util.VansLog;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class LoggingTest {

    /**
     * Swaps System.out for an in-memory buffer while the runnable runs and returns everything it
     * printed; the finally block puts the old stream back even when the runnable throws, so later
     * tests print to the console again.
     */
    private static String capture(Runnable r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void setLogLevelLetsDebugThrough() {
        // Level 3 hides a debug message for the "levels" log; lowering it to 1 lets the same call
        // print.
        VansLog.setLogLevel("levels", 3);
        assertEquals("", capture(() -> VansLog.debug("levels", "hidden")));
        VansLog.setLogLevel("levels", 1);
        // Trimming drops the trailing line break, so only the "[name] LEVEL: message" text is
        // compared.
        assertEquals("[levels] DEBUG: shown", capture(() -> VansLog.debug("levels", "shown")).trim());
    }

    @Test
    void namedLogTakesItsLevelFromTheSettings() {
        // VansLog.vans.level is INFO, and vans is the default log
        assertEquals("", capture(() -> VansLog.debug("quiet")));
        assertEquals("[vans] INFO: loud", capture(() -> VansLog.info("loud")).trim());
    }

    @Test
    void errorWritesTheStackTrace() {
        // The expected output is the message line followed by the exception's own stack trace,
        // whose frames begin with a tab and "at ".
        String out = capture(() -> VansLog.error("failed", new IllegalStateException("boom")));
        assertTrue(out.startsWith("[vans] ERROR: failed"), out);
        assertTrue(out.contains("java.lang.IllegalStateException: boom") && out.contains("\tat "), out);
    }

    @Test
    void baseLoggerMapsNamesAndClampsNumbers() {
        ConsoleLogger logger = new ConsoleLogger();
        // The level name is matched without regard to case: "warn" gives 3.
        logger.init(new LoggingConfig("n", "warn"));
        assertEquals(3, logger.logLevel);
        // Surrounding spaces are tolerated: " INFO" still gives 1.
        logger.setLogLevel(" INFO");
        assertEquals(1, logger.logLevel);
        logger.setLogLevel("ERROR");
        // An empty name changes nothing, so the 4 set by "ERROR" stays.
        logger.setLogLevel("");
        assertEquals(4, logger.logLevel);
        // Numbers are clamped to the range 1 to 4: 9 becomes 4 and 0 becomes 1.
        logger.setLogLevel(9);
        assertEquals(4, logger.logLevel);
        logger.setLogLevel(0);
        assertEquals(1, logger.logLevel);
    }
}
