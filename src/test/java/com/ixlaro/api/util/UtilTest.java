/*
 * Exercises smaller utilities against shipped settings and temporary files: Config lookup with
 * wildcards, XmlProperties nesting, include and store, Tidy and Unicode conversion, Queue and
 * Timer, License expiry, the Search crawler against a local HTTP server, and the file-name
 * wildcard matchers.
 */
package com.ixlaro.api.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.servlet.smart.file.FsoFilenameFilter;
import com.ixlaro.api.servlet.smart.file.WildCard;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void configReadsTheFileAndMatchesWildcards() throws Exception {
        // The expected values come from the settings file that Config loads.
        Config config = Config.getConfig();
        assertEquals("main", config.getProperty("VansDB.default"));
        assertEquals("fallback", config.getProperty("no.such.key", "fallback"));
        assertEquals(3, config.getPropertyInt("Trace.level", 0));
        String[] names = config.getPropertyNames("SecurityManager.factory.*.class");
        // Sorting first makes the comparison independent of the order the names come back in.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "SecurityManager.factory.jdbc.class", "SecurityManager.factory.xml.class" }, names);
        // The lower-case pattern still finds "VansDB.pool.main.url", so this lookup depends on
        // matching that ignores case.
        assertEquals("jdbc:h2:mem:portal;DB_CLOSE_DELAY=-1", config.getProperties("vansdb.pool.*").getProperty("VansDB.pool.main.url"));
        // "?" stands for exactly one character, here the "l" of "level".
        assertArrayEquals(new String[] { "Trace.level" }, config.getPropertyNames("Trace.?evel"));
        // A missing file makes load return false rather than throw.
        assertFalse(new Config().load("no/such/file.xml"));
    }

    @Test
    void xmlPropertiesNestIncludeAndStore() throws Exception {
        File included = File.createTempFile("inc", ".xml");
        // The included file's root element is dropped and its children join the path of the
        // element holding the include: port becomes db.port, not db.include.port.
        Files.writeString(included.toPath(), "<p><port>8080</port></p>");
        XmlProperties props = new XmlProperties();
        props.load(new java.io.ByteArrayInputStream(("<properties><db><host>h</host>"
                + "<include><file>" + included.getPath() + "</file></include></db></properties>").getBytes()));
        assertEquals("h", props.getProperty("db.host"));
        assertEquals("8080", props.getProperty("db.port"));
        assertNull(props.getProperty("db.include.port"));
        props.setProperty("db.user", "u");
        // "<" and "&" must be escaped on store and restored on load, as the reloaded value shows.
        props.setProperty("db.note", "a<b&c");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        props.store(out, "saved");
        String stored = out.toString().replaceAll("\\s+", "");
        assertTrue(stored.contains("<host>h</host>") && stored.contains("<user>u</user>"), stored);
        // keys read from an included file are not stored again
        assertFalse(stored.contains("8080"), stored);
        XmlProperties back = new XmlProperties();
        back.load(new java.io.ByteArrayInputStream(out.toByteArray()));
        assertEquals("u", back.getProperty("db.user"));
        assertEquals("a<b&c", back.getProperty("db.note"));
        // The reloaded copy still has db.port, so the include itself is written back and followed
        // again.
        assertEquals("8080", back.getProperty("db.port"));
    }

    @Test
    void getDomGivesOneTextAKey() throws Exception {
        XmlProperties props = new XmlProperties();
        // Dotted keys become nested elements: db.host is a host element inside db.
        props.setProperty("db.host", "9090");
        props.setProperty("db.port", "2");
        props.setProperty("name", "n");
        org.w3c.dom.Document doc = props.getDOM();
        assertEquals("9090", doc.getElementsByTagName("host").item(0).getTextContent());
        assertEquals("2", doc.getElementsByTagName("port").item(0).getTextContent());
    }

    @Test
    void xmlPropertyReadsTheShippedFile() throws Exception {
        assertEquals("1.0", new XmlProperty().getValue("version"));
    }

    @Test
    void tidyAndUnicodeConvertText() {
        String xml = Tidy.convert("<p>one<br>two");
        assertTrue(xml.contains("<br />") && xml.contains("</p>"), xml);
        // Decoding the two UTF-8 bytes of "é" as Latin-1 gives two wrong characters; transcoding
        // them back from ISO-8859-1 to UTF-8 restores "é".
        String latin = new String("é".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertEquals("é", Unicode.transcode(latin, "ISO-8859-1", "UTF-8"));
        assertEquals("x", Unicode.transcode("x", "UTF-8", "UTF-8"));
        // An unknown charset name gives null rather than an exception.
        assertNull(Unicode.transcode("x", "UTF-8", "no-such-charset"));
    }

    @Test
    void queueAndTimerHandOnInOrder() throws Exception {
        Queue queue = new Queue();
        CountDownLatch ticks = new CountDownLatch(2);
        // The timer passes "tick" to the callback every 10 units; the latch waits up to 5 seconds
        // for two calls, and the daemon flag keeps the thread from holding the JVM open.
        Timer timer = new Timer(object -> { queue.enqueue(object); ticks.countDown(); }, 10, "tick");
        timer.setDaemon(true);
        timer.start();
        assertTrue(ticks.await(5, TimeUnit.SECONDS));
        assertEquals("tick", queue.dequeue());
        Queue fifo = new Queue();
        fifo.enqueue("a");
        fifo.enqueue("b");
        assertEquals("a", fifo.dequeue());
        fifo.deactivate();
        // After deactivate, dequeue returns null even though "b" is still queued.
        assertNull(fifo.dequeue());
    }

    @Test
    void expiredLicenseIsRefused() throws Exception {
        File file = File.createTempFile("license", ".xml");
        // The key is a time in milliseconds one second in the past, so the license has expired.
        Files.writeString(file.toPath(), "<license><Key>" + (System.currentTimeMillis() - 1000) + "</Key></license>");
        assertFalse(new License(file.getPath()).checkLicense());
    }

    @Test
    void searchFindsTextInLinkedPages() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page(server, "/index.html", "<html><title>Home</title>\n<a href=\"news.html\">news</a>\n<a href=\"sub/a.html\">a</a>\n</html>");
        page(server, "/news.html", "<html><title>News</title>\n<p>the needle is here</p>\n</html>");
        // a relative link on a page in a sub directory
        page(server, "/sub/a.html", "<html><title>A</title>\n<a href=\"b.html\">b</a>\n</html>");
        page(server, "/sub/b.html", "<html><title>B</title>\n<p>a needle</p>\n</html>");
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Search search = new Search(base);
            search.search("needle");
            String[] links = search.getResultLinks();
            Arrays.sort(links);
            // Links are relative to the base URL, and only the pages containing "needle" are
            // listed.
            assertArrayEquals(new String[] { "news.html", "sub/b.html" }, links);
            // The first element of a result is the page title.
            assertEquals("News", search.getResult(links[0])[0]);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Serves the fixed HTML at the given path with status 200 and its exact byte length.
     */
    private static void page(HttpServer server, String path, String html) {
        server.createContext(path, exchange -> {
            byte[] body = html.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    void fileFiltersMatchWildcards() {
        // "*" matches any run of characters and "?" exactly one: "axxb.txt" fails because nothing
        // stands between "b" and ".", and "A1bz.txt" fails because this filter respects case.
        FsoFilenameFilter filter = new FsoFilenameFilter("a*b?.t*t");
        assertTrue(filter.accept(null, "axxbz.txt"));
        assertFalse(filter.accept(null, "axxb.txt"));
        assertFalse(filter.accept(null, "A1bz.txt"));
        // WildCard ignores case, so "*.TXT" matches "read.me.txt" and "r?ad*" matches "READ.ME".
        assertTrue(new WildCard("*.TXT").Match("read.me.txt"));
        assertTrue(new WildCard("r?ad*").Match("READ.ME"));
        assertFalse(new WildCard("*.txt").Match("a.doc"));
        // The stars must give the letters back in pattern order: a, b, c matches "axbycz", but a,
        // c, b does not.
        assertTrue(new WildCard("a*b*c*.txt").Match("axbycz.txt"));
        assertFalse(new WildCard("a*c*b*.txt").Match("axbycz.txt"));
    }
}
