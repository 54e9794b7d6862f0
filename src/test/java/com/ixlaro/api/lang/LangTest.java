/*
 * Checks several parts of the lang layer and its neighbours. These are Trace levels and HTML
 * rendering, sessions bound to a thread's session id, and loading and running a class from a
 * repository added at run time. The rest cover ObjectURI parsing, FileService confined to its home
 * directory, Mapping lookups and XmlMessageCreator output. Several tests change shared static
 * state: the trace file and level, the thread context, the class loader's repositories and
 * FileService's home. Only the trace level and System.out are put back in finally blocks.
 */
package com.ixlaro.api.lang;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.io.FileManager;
import com.ixlaro.api.mapping.Entry;
import com.ixlaro.api.mapping.Mapping;
import com.ixlaro.api.mapping.MappingImpl;
import com.ixlaro.api.service.FileService;
import com.ixlaro.api.session.Session;
import com.ixlaro.api.xml.DOM;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;

class LangTest {

    @Test
    void traceWritesAtItsLevelToItsFileAndRendersHtml() throws Exception {
        File file = File.createTempFile("trace", ".txt");
        // The trace target is given as the path with a file: prefix.
        Trace.setTraceFile("file:" + file.getPath());
        try {
            // At WARNING level an error is written and a debug message is not. Lowering the
            // threshold to DEBUG then lets debug messages through.
            Trace.setTraceLevel(Trace.WARNING);
            Trace.error("shown error");
            Trace.debug("hidden debug");
            Trace.setTraceLevel(Trace.DEBUG);
            Trace.debug("shown debug");
        } finally {
            // Resets the shared trace level even when a call above throws.
            Trace.setTraceLevel(3);
        }
        String text = Files.readString(file.toPath());
        assertTrue(text.contains("shown error") && text.contains("shown debug"), text);
        assertFalse(text.contains("hidden debug"), text);
        // The exception's message is escaped in the h3 heading, and the stack trace follows in a
        // pre block.
        String html = Trace.getHtml(new IllegalStateException("broken <thing>"));
        assertTrue(html.contains("<h3>java.lang.IllegalStateException: broken &lt;thing&gt;</h3>"), html);
        assertTrue(html.contains("<pre>java.lang.IllegalStateException"), html);
    }

    @Test
    void sessionFollowsTheThreadsSessionId() throws Exception {
        // getSession without an argument looks the session up by the thread context's session-id.
        ThreadContext.getThreadContext().set("session-id", "s1");
        Session session = Session.getSession();
        session.setPrincipal("ann");
        // The same id gives the same session object, whether looked up by id or through the thread
        // context.
        assertSame(session, Session.getSession("s1"));
        assertEquals("ann", Session.getSession().getPrincipal());
        ThreadContext.getThreadContext().set("session-id", "s2");
        // Changing the id in the context gives a different session.
        assertNotSame(session, Session.getSession());
        assertNull(ThreadContext.getThreadContext().get("never-set"));

        // two threads that both set the id each keep their own
        Context context = ThreadContext.getThreadContext();
        // The latch makes both threads set their id before either reads it, so a value shared
        // between threads would show up as the same id twice.
        CountDownLatch bothSet = new CountDownLatch(2);
        String[] ids = new String[2];
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            threads[i] = new Thread(() -> {
                context.set("session-id", "s-" + n);
                bothSet.countDown();
                try {
                    bothSet.await();
                } catch (InterruptedException e) {
                }
                ids[n] = Session.getSession().getId();
            });
            threads[i].start();
        }
        for (Thread thread : threads) thread.join();
        // Each thread sees its own id, even though both used the same Context object.
        assertArrayEquals(new String[] { "s-0", "s-1" }, ids);
    }

    @Test
    void bootstrapRunsAClassFromAnAddedRepository() throws Exception {
        Path dir = Files.createTempDirectory("repo");
        Path src = dir.resolve("Hello.java");
        Files.writeString(src, "public class Hello { public static void main(String[] a) { System.out.print(\"hello \" + a[0]); } }");
        // Compiles Hello.class next to its source in the temporary directory; 0 means the compiler
        // succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.toString()));
        // Before its directory is added as a repository, the class cannot be found.
        assertThrows(ClassNotFoundException.class, () -> DynamicClass.forName("Hello"));
        // The directory is added as a file URL, after which DynamicClass.forName finds Hello.
        DynamicClass.getDynamicClassLoader().addRepository(dir.toUri().toURL().toString());
        assertEquals("Hello", DynamicClass.forName("Hello").getName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped for a buffer to capture what Hello prints, and restored in
        // finally.
        System.setOut(new PrintStream(out));
        try {
            // Bootstrap passes the arguments after the class name to that class's main, so a[0] is
            // world.
            Bootstrap.main(new String[] { "Hello", "world" });
        } finally {
            System.setOut(old);
        }
        assertEquals("hello world", out.toString());
    }

    @Test
    void objectUriSplitsObjectMethodAndTypes() throws Exception {
        // Scheme, object class, method and parameter types come out of one string, and toString
        // rebuilds it unchanged.
        ObjectURI uri = new ObjectURI("java:com.acme.Tool.run(java.lang.String,int)");
        assertEquals("java", uri.getScheme());
        assertEquals("com.acme.Tool", uri.getObject());
        assertEquals("run", uri.getMethod());
        assertArrayEquals(new String[] { "java.lang.String", "int" }, uri.getTypes());
        assertEquals("java:com.acme.Tool.run(java.lang.String,int)", uri.toString());
    }

    @Test
    void fileServiceKeepsToItsHome() throws Exception {
        FileService files = FileService.getFileService();
        // getFileService and getInstance return the same instance.
        assertSame(files, FileService.getInstance());
        assertTrue(files.home().endsWith("src/main/resources/portal"), files.home());
        Path home = Files.createTempDirectory("home");
        // Moves the home to a temporary directory; the file calls below resolve against it.
        files.home(home.toString());
        files.write("a.txt", "one".getBytes());
        files.append("a.txt", "two".getBytes());
        assertEquals("onetwo", new String(files.read("a.txt")));
        // A listing is XML with one file element per file, carrying name and size; 3 + 3 bytes
        // give size 6.
        assertTrue(files.list("").contains("<file name='a.txt' size='6'/>"));
        files.write("Tom's & Jerry's.txt", new byte[0]);
        // Quotes and an ampersand in a file name still give parsable XML with two file elements.
        assertEquals(2, DOM.create(files.list("")).getElementsByTagName("file").getLength());
        // A path leading out of the home fails with IOException.
        assertThrows(IOException.class, () -> files.read("../outside.txt"));
        // setFolder creates missing nested directories.
        File deep = FileManager.setFolder(home.resolve("x/y").toString());
        assertTrue(deep.isDirectory());
    }

    @Test
    void mappingReadsItemsAndEntries() throws Exception {
        Mapping mapping = new MappingImpl("<Mapping><Item Context='A/b' Description='d'><Entry ClassID='c1' Context='e'>"
                + "<ResourceXPath>/r</ResourceXPath><Target>t</Target><Type>x</Type></Entry></Item></Mapping>");
        assertEquals(1, mapping.getItems().length);
        // Lookups with true ignore case, so E finds e and a/B finds A/b; the same lookup with
        // false finds nothing.
        assertEquals("c1", mapping.getItems()[0].getEntryByContext("E", true).getClassID());
        assertEquals("/r", ((MappingImpl) mapping).getItemByContext("a/B", true).getEntries()[0].getResourceXPath());
        assertNull(((MappingImpl) mapping).getItemByContext("a/B", false));
        // an entry without a Target keeps its own fields
        Entry[] entries = new MappingImpl("<Mapping><Item Context='c' Description='d'><Entry ClassID='e1'><Type>x</Type></Entry>"
                + "<Entry ClassID='e2'><Target>t2</Target><Type>y</Type></Entry></Item></Mapping>").getItems()[0].getEntries();
        assertEquals(2, entries.length);
        // An entry without Target reads it as an empty string, not null, and the next entry keeps
        // its own Target and Type.
        assertEquals("", entries[0].getTarget());
        assertEquals("t2", entries[1].getTarget());
        assertEquals("y", entries[1].getType());
    }

    @Test
    void xmlMessagesWrapTheirText() {
        // The one-argument form wraps the text in a CDATA section inside a Message element.
        assertEquals("<Message><![CDATA[a<b]]></Message>", XmlMessageCreator.getXmlMessage("a<b"));
        // The text null gives an empty element.
        assertEquals("<E></E>", XmlMessageCreator.getXmlMessage("null", "E"));
        // With a stylesheet, an XML declaration in GB2312 and a stylesheet instruction come before
        // the element, with no line breaks between them.
        assertEquals("<?xml version=\"1.0\" encoding=\"GB2312\"?><?xml-stylesheet type=\"text/xsl\" href=\"s.xsl\"?><E>m</E>",
                XmlMessageCreator.getXmlMessage("m", "E", "s.xsl"));
    }
}
