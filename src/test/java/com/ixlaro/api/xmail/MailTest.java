/*
 * Runs GreenMail's SMTP and POP3 servers on the test ports and checks mail sending through
 * MsgSend, mailbox listing, detail, counts and attachments through MailOperate over POP3, and RFC
 * 2231 parameter encoding in MailParameterExtension. The server is shared by every test, so each
 * test empties the mailboxes and sets up the user again before it runs.
 */
package com.ixlaro.api.xmail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ixlaro.api.xmail.mail.MsgSend;
import java.io.File;
import java.nio.file.Files;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MailTest {
    /**
     * GreenMail's test setup listens for SMTP on 3025 and POP3 on 3110, the ports used below.
     */
    static GreenMail mail = new GreenMail(ServerSetupTest.SMTP_POP3);

    @BeforeAll
    static void start() {
        mail.start();
        // the default session, whoever makes it first, sees these
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3025");
        // Session.getDefaultInstance keeps the properties of its first call, so setting them here
        // fixes the host and port for later callers.
        Session.getDefaultInstance(System.getProperties(), null);
    }

    @AfterAll
    static void stop() {
        mail.stop();
    }

    @BeforeEach
    void clean() throws Exception {
        mail.purgeEmailFromAllMailboxes();
        // The mailbox to@localhost logs in as "to" with password "secret".
        mail.setUser("to@localhost", "to", "secret");
    }

    @Test
    void msgSendDeliversToTheGivenPort() throws Exception {
        MsgSend send = new MsgSend();
        send.setHost("127.0.0.1");
        send.setPort("3025");
        // Arguments are recipient, sender, subject and body, as the assertions on the received
        // message show.
        send.msgsend("to@localhost", "from@localhost", "Hello", "Body text");
        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("Hello", got[0].getSubject());
        assertTrue(GreenMailUtil.getBody(got[0]).contains("Body text"));
        // a port changed later is used, and its failure reaches the caller
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        send.setPort(String.valueOf(closed.getLocalPort()));
        assertThrows(javax.mail.MessagingException.class, () -> send.msgsend("to@localhost", "from@localhost", "Again", "x"));
    }

    @Test
    void mailOperateListsReadsCountsAndFetchesAttachments() throws Exception {
        GreenMailUtil.sendTextEmail("to@localhost", "a@localhost", "First", "one", ServerSetupTest.SMTP);
        // The multipart holds a single part, a text file named data.txt.
        MimeMessage withFile = new MimeMessage(GreenMailUtil.getSession(ServerSetupTest.SMTP));
        withFile.setFrom("b@localhost");
        withFile.setRecipients(javax.mail.Message.RecipientType.TO, "to@localhost");
        withFile.setSubject("Second");
        MimeBodyPart file = new MimeBodyPart();
        file.setFileName("data.txt");
        file.setText("attached bytes");
        MimeMultipart parts = new MimeMultipart(file);
        withFile.setContent(parts);
        GreenMailUtil.sendMimeMessage(withFile);

        MailOperate op = new MailOperate();
        String list = op.getXmlMailList("127.0.0.1", "3110", "to", "secret");
        // IDs are message numbers in arrival order: 1 for First, 2 for Second.
        assertTrue(list.contains("<ID>1</ID>") && list.contains("<ID>2</ID>"), list);
        assertTrue(list.contains("First") && list.contains("Second"), list);
        String detail = op.getXmlMailDetail("127.0.0.1", "3110", "to", "secret", "1");
        assertTrue(detail.contains("<From><![CDATA[a@localhost]]></From>"), detail);
        assertTrue(detail.contains("<Subject><![CDATA[First]]></Subject>"), detail);
        // The sent date is written as yyyy-MM-dd HH:mm:ss inside CDATA.
        assertTrue(detail.matches("(?s).*<SentDate><!\\[CDATA\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d]]></SentDate>.*"), detail);
        assertTrue(detail.contains("<Content><![CDATA[one"), detail);
        assertEquals("2", op.getMailNum("127.0.0.1", "3110", "to", "secret"));
        // Asking for "DATA.txt" finds data.txt, so the test expects attachment names to match
        // without regard to case.
        byte[] bytes = op.getAttach("127.0.0.1", "3110", "to", "secret", "2", "DATA.txt").readAllBytes();
        assertEquals("attached bytes", new String(bytes));

        // A wrong password gives an empty list and a count of "0" rather than an exception.
        assertEquals("<XmailList></XmailList>", op.getXmlMailList("127.0.0.1", "3110", "to", "wrong"));
        assertEquals("0", op.getMailNum("127.0.0.1", "3110", "to", "wrong"));
        // every call has closed its POP3 connection
        Thread.sleep(300);
        assertEquals(0, established(3110));
    }

    /** Connections open on the local port, from Linux's socket tables. */
    static long established(int port) throws Exception {
        // /proc lists each local address as a hex IP and port, so port 3110 becomes ":0C26".
        String local = String.format(":%04X", port);
        long n = 0;
        // Field 1 is the local address and field 3 the state, where "01" means ESTABLISHED; IPv4
        // and IPv6 tables are both counted, and the header line never matches.
        for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" })
            n += Files.readAllLines(new File(table).toPath()).stream().map(l -> l.trim().split("\\s+"))
                    .filter(f -> f[1].endsWith(local) && f[3].equals("01")).count();
        return n;
    }

    @Test
    void parametersRoundTripInRfc2231() throws Exception {
        // The value becomes charset'language'percent-encoded UTF-8 bytes, with the space as %20.
        String encoded = MailParameterExtension.encodeParameter("filename", "中文 a.txt", "UTF-8", "zh");
        assertEquals("filename*=UTF-8'zh'%E4%B8%AD%E6%96%87%20a.txt", encoded);
        assertEquals("中文 a.txt", MailParameterExtension.getParameter("attachment; " + encoded, "filename"));
        // With an empty language, quotes and a backslash in the value still round-trip through
        // getParameter.
        String quoted = MailParameterExtension.encodeParameter("filename", "say \"hi\" back\\slash.txt", "UTF-8", "");
        assertEquals("say \"hi\" back\\slash.txt", MailParameterExtension.getParameter("attachment; " + quoted, "filename"));
        // Other parameters before it are skipped, and the quoted value comes back without its
        // quotes.
        assertEquals("plain.txt", MailParameterExtension.getParameter("attachment; size=3; filename=\"plain.txt\"", "filename"));
        // A parameter that is absent gives null.
        assertNull(MailParameterExtension.getParameter("attachment; size=3", "filename"));
    }

    @Test
    void mainWritesTheFileAttachedUnderItsName() throws Exception {
        File dir = Files.createTempDirectory("mail").toFile();
        File file = new File(dir, "报告.txt");
        Files.writeString(file.toPath(), "report");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream old = System.out;
        System.setOut(new java.io.PrintStream(out));
        try {
            // Given a file path, main prints a MIME message with that file attached, which is then
            // parsed back from the captured output.
            MailParameterExtension.main(new String[] { file.getPath() });
        } finally {
            System.setOut(old);
        }
        MimeMessage message = new MimeMessage(null, new java.io.ByteArrayInputStream(out.toByteArray()));
        javax.mail.BodyPart part = ((MimeMultipart) message.getContent()).getBodyPart(0);
        // The filename in the first part's Content-Disposition decodes back to the original
        // non-ASCII name.
        assertEquals("报告.txt", MailParameterExtension.getParameter(part.getHeader("Content-Disposition")[0], "filename"));
    }
}
