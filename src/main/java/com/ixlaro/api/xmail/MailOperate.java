/*
 * Reads a POP3 INBOX through JavaMail and turns a message list or a single message into an XML
 * string, or returns a message count or an attachment's stream. Each fetch method first calls
 * finalized to close any earlier connection, then opens a new store and a read-only INBOX in the
 * shared store and folder fields. The XML methods read message data from the open folder, so the
 * wrapper methods build their XML before finalized runs in their finally block. Direct callers of
 * getMailList or getMailDetail get messages whose folder stays open until the next fetch on this
 * object.
 */
package com.ixlaro.api.xmail;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

public class MailOperate {
	/**
	 * Shared by every fetch method; each call replaces them, so one instance holds at most one
	 * open connection.
	 */
	private Store store;
	private Folder folder;

	public MailOperate() {
	}

	/**
	 * Returns null when building the XML throws MessagingException. A failed connect inside
	 * getMailList gives null messages, which XML renders as an empty XmailList.
	 */
	public String getXmlMailList(String host, String port, String username,
			String passwd) {

		try {
			Message[] messages = this.getMailList(host, port, username, passwd);
			return MailOperate.XML(messages);
		} catch (MessagingException e) {
			e.printStackTrace();
			return null;
		} finally {
			finalized();
		}

	}

	// Builds an XML list of the given messages with their number, subject and
	// read state.
	public static String XML(Message[] message) throws MessagingException {

		StringBuffer strXml = new StringBuffer();

		strXml.append("<XmailList>");
		if (message != null) {
			for (int i = 0; i < message.length; i++) {
				strXml.append("<Xmail>");
				strXml.append("<ID>").append(message[i].getMessageNumber())
						.append("</ID>");
				strXml.append("<Subject><![CDATA[").append(
						cdata(message[i].getSubject())).append("]]></Subject>");
				strXml.append("<Seen>").append(
						message[i].isSet(Flags.Flag.SEEN)).append("</Seen>");
				strXml.append("</Xmail>");
			}
		}
		strXml.append("</XmailList>");

		return strXml.toString();

	}

	// Splits any "]]>" so that the value stays inside its CDATA section.
	private static String cdata(Object value) {
		// For example a]]>b becomes a]]]]><![CDATA[>b, which ends one CDATA section after ]] and
		// starts another that holds >. A null value becomes the text null through String.valueOf.
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	public String getXmlMailDetail(String host, String port, String username,
			String passwd, String mailID) throws IOException {

		Message messages;
		try {
			// A failed connect makes getMailDetail return null. XML(Message) then throws
			// NullPointerException inside its try block, prints it and returns only
			// <Xmail></Xmail>.
			messages = this.getMailDetail(host, port, username, passwd,
					mailID);
			return MailOperate.XML(messages);
		} catch (MessagingException e) {
			e.printStackTrace();
			return null;
		} finally {
			finalized();
		}

	}

	public Message[] getMailList(String host, String port, String username,
			String passwd) throws MessagingException {
		// The connection of an earlier call is closed first.
		finalized();
		try {
			Session session = Session.getDefaultInstance(System.getProperties(), null);
			store = session.getStore("pop3");
			// The port arrives as a string. A non-numeric value throws NumberFormatException,
			// which is not a MessagingException, so it leaves the method.
			store.connect(host, Integer.parseInt(port), username, passwd);
			// store and folder stay open in fields because the returned messages read their data
			// through the open folder; finalized closes them, at the next call or once the XML
			// is built.
			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);

			Message message[] = folder.getMessages();

			return message;
		} catch (MessagingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Message getMailDetail(String host, String port, String username,
			String passwd, String mailID) throws MessagingException {

		finalized();
		try {

			Session session = Session.getDefaultInstance(System.getProperties(), null);
			store = session.getStore("pop3");

			store.connect(host, Integer.parseInt(port), username, passwd);
			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);

			// POP3 message numbers start at 1. The folder is left open so the returned message can
			// still be read, until finalized closes it.
			return folder.getMessage(Integer.parseInt(mailID));

		} catch (MessagingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getMailNum(String host, String port, String username,
			String passwd) {

		// Starts as "0" so that a failed connection or count still returns a number string.
		String number = "0";

		finalized();
		try {

			Session session = Session.getDefaultInstance(System.getProperties(), null);
			store = session.getStore("pop3");

			store.connect(host, Integer.parseInt(port), username, passwd);
			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			number = String.valueOf(folder.getMessageCount());
			return number;
		} catch (MessagingException e) {
			e.printStackTrace();
			return number;
		} finally {
			finalized();
		}

	}

	public InputStream getAttach(String host, String port, String username,
			String passwd, String mailID, String attachfilename)
			throws IOException {
		InputStream in = null;
		finalized();
		try {
			Session session = Session.getDefaultInstance(System.getProperties(), null);
			store = session.getStore("pop3");
			store.connect(host, Integer.parseInt(port), username, passwd);
			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			Message msg = folder.getMessage(Integer.parseInt(mailID));
			// Only multipart messages are handled here; any other content makes this cast throw
			// ClassCastException out of the method.
			Multipart mp = (Multipart) msg.getContent();
			BodyPart mpp;
			for (int i = 0, n = mp.getCount(); i < n; i++) {
				mpp = mp.getBodyPart(i);
				// File names are compared ignoring case, and the first match wins. If no part
				// matches, null is returned.
				if (mpp.getFileName() != null
						&& mpp.getFileName().toLowerCase().equals(
								attachfilename.toLowerCase())) {
					in = mp.getBodyPart(i).getDataHandler()
							.getInputStream();
					break;
				}
			}
			return in;
		} catch (MessagingException e) {
			e.printStackTrace();
			return in;
		} finally {
			// The stream holds the part's content, already fetched.
			finalized();
		}

	}

	private void finalized() {
		try {
			// close(false) closes the folder without expunging messages. The fields keep their
			// closed objects, so the folder test checks isOpen as well as null.
			if (folder != null && folder.isOpen())
				folder.close(false);
			if (store != null)
				store.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] argc) {

	}

	public static String XML(Message msg) throws MessagingException {

		StringBuffer strXml = new StringBuffer();

		strXml.append("<Xmail>");
		try {

			// Only the first From address is written, as the bare address with no display name.
			strXml.append("<From><![CDATA[").append(
					cdata(((InternetAddress) msg.getFrom()[0]).getAddress())).append(
					"]]></From>");
			strXml.append("<Subject><![CDATA[").append(cdata(msg.getSubject()))
					.append("]]></Subject>");

			Date mailSentOn = msg.getSentDate();
			Calendar cal = Calendar.getInstance();
			if (mailSentOn != null) {
				cal.setTime(mailSentOn);
				strXml.append("<SentDate><![CDATA[").append(
						Utils.calendarToString(cal)).append("]]></SentDate>");
			}

			Date mailCreateDate = msg.getReceivedDate();
			cal = Calendar.getInstance();
			if (mailCreateDate != null) {
				cal.setTime(mailCreateDate);
				strXml.append("<ReceivedDate><![CDATA[").append(
						Utils.calendarToString(cal)).append("]]></ReceivedDate>");
			}

			Object objContent = msg.getContent();
			// Plain text bodies go straight into Content. Multipart bodies are walked one level
			// deep: inline parts become Content and every other part is listed as an Attachment by
			// name. Any other content is written through String.valueOf.
			if (objContent instanceof String) {
				strXml.append("<Content><![CDATA[").append(cdata(msg.getContent()))
						.append("]]></Content>");

			} else if (objContent instanceof Multipart) {
				Multipart mp = (Multipart) msg.getContent();
				BodyPart mpp;
				for (int i = 0; i < mp.getCount(); i++) {
					mpp = mp.getBodyPart(i);
					if (Part.INLINE.equals(mpp.getDisposition())) {
						strXml.append("<Content><![CDATA[").append(cdata(mpp.getContent())).append(
								"]]></Content>");
					} else {

						// Take the attachment name from the content type
						String attachName="";
						String str=mp.getBodyPart(i).getDataHandler().getContentType();
                        // For a content type such as application/pdf; name="a.pdf" the quoted form
                        // gives a.pdf, passed through MimeUtility.decodeText in case it is a MIME
                        // encoded word. The unquoted form takes everything after name= to the end
                        // of the string. With neither form, the name stays empty.
                        if(str.indexOf("name=\"")!=-1)
                         attachName=MimeUtility.decodeText(str.substring(str.indexOf("name=\"")+6,str.indexOf("\"",str.indexOf("name=\"")+6)));
                        else if (str.indexOf("name=")!=-1)
                         attachName=str.substring(str.indexOf("name=")+5);
                        
                       
     
						strXml.append("<Attachment><![CDATA[").append(cdata(attachName))
								.append("]]></Attachment>");

					}
				}

			} else {
				strXml.append("<Content><![CDATA[").append(cdata(msg.getContent()))
						.append("]]></Content>");
			}
			

		} catch (Exception e) {

			// Any failure while reading the message is printed, and the XML built so far is still
			// closed with </Xmail>.
			e.printStackTrace();
		}
		strXml.append("</Xmail>");

		return strXml.toString();

	}

}
