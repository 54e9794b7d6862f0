package com.ixlaro.api.xmail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.HeaderTokenizer;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

/**
 * MIME header parameters, in RFC 2231 form for non-ASCII values.
 */
public class MailParameterExtension {
	private static final String HEX = "0123456789ABCDEF";

	public MailParameterExtension() {
	}

	/**
	 * Gives name=value, quoted where MIME needs it, when the value is all ASCII, else the
	 * RFC 2231 form name*=encoding'lang'%XX...
	 */
	public static String encodeParameter(String name, String value, String encoding, String lang) {
		if (isAllAscii(value))
			return name + "=" + MimeUtility.quote(value, HeaderTokenizer.MIME);
		StringBuffer sb = new StringBuffer(name).append("*=").append(encoding).append('\'')
				.append(lang == null ? "" : lang).append('\'');
		byte[] bytes = value.getBytes(Charset.forName(MimeUtility.javaCharset(encoding)));
		for (int i = 0; i < bytes.length; i++) {
			char c = (char) (bytes[i] & 0xff);
			if (c > ' ' && c < 127 && "*'%".indexOf(c) < 0 && HeaderTokenizer.MIME.indexOf(c) < 0)
				sb.append(c);
			else
				sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
		}
		return sb.toString();
	}

	public static boolean isAllAscii(String text) {
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) > 127)
				return false;
		return true;
	}

	/**
	 * Reads one parameter of a header value, such as the filename of
	 * attachment; filename*=UTF-8''%E4%B8%AD.txt. Null when it is not there.
	 */
	public static String getParameter(String header, String name) {
		HeaderTokenizer tokenizer = new HeaderTokenizer(header, HeaderTokenizer.MIME);
		try {
			// the first token is the value itself, such as attachment
			tokenizer.next();
			while (tokenizer.next().getType() == ';') {
				String attribute = tokenizer.next().getValue();
				if (tokenizer.next().getType() != '=')
					return null;
				String value = tokenizer.next().getValue();
				if (attribute.equalsIgnoreCase(name))
					return value;
				if (attribute.equalsIgnoreCase(name + "*"))
					return decodeRFC2231(value, new Encoding());
			}
		} catch (ParseException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * Decodes charset'lang'%XX... and keeps the charset and the language in encoding.
	 */
	private static String decodeRFC2231(String s, Encoding encoding) throws UnsupportedEncodingException {
		int charsetEnd = s.indexOf('\'');
		int langEnd = s.indexOf('\'', charsetEnd + 1);
		if (charsetEnd < 0 || langEnd < 0)
			return s;
		encoding.encoding = s.substring(0, charsetEnd);
		encoding.lang = s.substring(charsetEnd + 1, langEnd);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = langEnd + 1; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				bytes.write(c);
		}
		return new String(bytes.toByteArray(), MimeUtility.javaCharset(encoding.encoding));
	}

	/**
	 * Writes to standard output a message with the file named by the first argument attached
	 * under that file's name.
	 */
	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(file);
		part.setHeader("Content-Disposition", Part.ATTACHMENT + "; "
				+ encodeParameter("filename", file.getName(), "UTF-8", ""));
		MimeMultipart multipart = new MimeMultipart();
		multipart.addBodyPart(part);
		Message message = new MimeMessage(Session.getDefaultInstance(new Properties(), null));
		message.setContent(multipart);
		message.saveChanges();
		message.writeTo(System.out);
	}

	/**
	 * The charset and the language of an RFC 2231 value.
	 */
	static class Encoding {
		String encoding;
		/**
		 * Language
		 */
		String lang;
	}
}
