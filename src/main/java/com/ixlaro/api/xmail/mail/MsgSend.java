/*
 * Sends one plain-text message over SMTP, using the host and port held in an SMTPServer. setHost
 * and setPort must be called before msgsend, because each msgsend reads them again to build its
 * mail properties and session. The message has one sender, one TO recipient, a subject, the
 * current date as its sent date, and the body as text. Any MessagingException is printed and then
 * thrown again, so the caller still sees the failure.
 */
package com.ixlaro.api.xmail.mail;

import com.ixlaro.api.xmail.mail.server.SMTPServer;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MsgSend {
	SMTPServer m_smtpserver= new SMTPServer();
	public void setHost(String host){
		m_smtpserver.setHost(host);
	}
	public void setPort(String port){
		m_smtpserver.setPort(port);
	}

	public void msgsend(String to,String from,String subject,String body) throws MessagingException {

		boolean debug = false;
		String host=m_smtpserver.getHost();
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		// The port is set only when one was given; otherwise the mail library falls back to its
		// own default SMTP port.
		if (m_smtpserver.getPort() != null)
			props.put("mail.smtp.port", m_smtpserver.getPort());
		

		// A new session each time, so a host or port changed after the first send takes effect.
		Session session = Session.getInstance(props, null);
		session.setDebug(debug);

		try {

			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));

			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(subject);
			msg.setSentDate(new Date());
			msg.setText(body);
			Transport.send(msg);

		} catch (MessagingException mex) {
			// The exception is only logged here and then rethrown.
			System.out.println("\n--Exception handling in msgsendsample.java");

			mex.printStackTrace();
			System.out.println();
			throw mex;
		}
	}
	public static void main(String[] args) {
	
		try{
			MsgSend s= new MsgSend();

			s.m_smtpserver.setHost("smtp.sina.com.cn");
			s.msgsend("recipient@mail.example", "sender@mail.example", "Subject 的内容", "teaet1测试\t222\n3\thttp://127.0.0.1");
		}
		catch(Exception e){
			e.printStackTrace(System.out);
		}
	}
}
