package com.ixlaro.api.xmail;

import java.io.UnsupportedEncodingException;

/**
 * Built without the javax.mail and javax.activation libraries, so every
 * member only reports the unresolved compilation problems.
 */
public class MailParameterExtension {
	/**
	 * Always throws Error, so no instance of this class can ever be created. A caller's catch
	 * (Exception) does not stop it, because Error is not a subclass of Exception.
	 */
	public MailParameterExtension() {
		throw new Error("Unresolved compilation problems: \n\tThe import javax.mail cannot be resolved\n\tThe import javax.mail cannot be resolved\n\tThe import javax.activation cannot be resolved\n\tPart cannot be resolved (or is not a valid type) for the argument part of the method setFileName\n\tMessagingException cannot be resolved (or is not an exception type) for the method setFileName\n\tContentDisposition cannot be resolved or is not a type\n\tContentDisposition cannot be resolved or is not a type\n\tPart cannot be resolved\n\tContentDisposition cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tMimeUtility cannot be resolved\n\tMessagingException cannot be resolved or is not a type\n\tMimeUtility cannot be resolved\n\tMimeUtility cannot be resolved\n\tHeaderTokenizer cannot be resolved\n\tPart cannot be resolved (or is not a valid type) for the argument part of the method getFileName\n\tMessagingException cannot be resolved (or is not an exception type) for the method getFileName\n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved\n\tHeaderTokenizer cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved (or is not a valid type) for the argument token of the method checkType\n\tParseException cannot be resolved (or is not an exception type) for the method checkType\n\tHeaderTokenizer cannot be resolved\n\tHeaderTokenizer cannot be resolved\n\tParseException cannot be resolved or is not a type\n\tParseException cannot be resolved (or is not an exception type) for the method decodeRFC2231\n\tParseException cannot be resolved or is not a type\n\tMessage cannot be resolved or is not a type\n\tMimeMessage cannot be resolved or is not a type\n\tSession cannot be resolved\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tDataHandler cannot be resolved or is not a type\n\tFileDataSource cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n");
	}

	/**
	 * Throws Error on every call, whatever the arguments are, null ones included. Nothing is
	 * encoded and no string is ever returned.
	 */
	public static String encodeParameter(String name, String value, String encoding, String lang) {
		throw new Error("Unresolved compilation problems: \n\tMimeUtility cannot be resolved\n\tMimeUtility cannot be resolved\n\tHeaderTokenizer cannot be resolved\n");
	}

	/**
	 * Always throws Error, even for empty or null text. So it cannot be used as an ASCII check,
	 * even a quick one.
	 */
	public static boolean isAllAscii(String text) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Always throws Error. No header is parsed and no value, not even null, is returned to the
	 * caller.
	 */
	public static String getParameter(String header, String name) {
		throw new Error("Unresolved compilation problems: \n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved\n\tHeaderTokenizer cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n");
	}

	/**
	 * No member of this class can reach this method, since every body throws first. Its declared
	 * UnsupportedEncodingException is never thrown, because the Error comes before anything else
	 * runs.
	 */
	private static String decodeRFC2231(String s, Encoding encoding) throws UnsupportedEncodingException {
		throw new Error("Unresolved compilation problems: \n\tParseException cannot be resolved (or is not an exception type) for the method decodeRFC2231\n\tParseException cannot be resolved or is not a type\n");
	}

	/**
	 * Running this class as a program ends at once with this Error, before any argument is looked
	 * at.
	 */
	public static void main(String[] args) throws Exception {
		throw new Error("Unresolved compilation problems: \n\tMessage cannot be resolved or is not a type\n\tMimeMessage cannot be resolved or is not a type\n\tSession cannot be resolved\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tDataHandler cannot be resolved or is not a type\n\tFileDataSource cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n");
	}

	/**
	 * The fields are package-private with no accessors. The only constructor throws, so no
	 * instance ever holds values in them.
	 */
	static class Encoding {
		String encoding;
		/**
		 * Language
		 */
		String lang;

		/**
		 * Throws the same Error as the outer constructor, so an Encoding can never be created,
		 * even by code in this package.
		 */
		Encoding() {
			throw new Error("Unresolved compilation problems: \n\tThe import javax.mail cannot be resolved\n\tThe import javax.mail cannot be resolved\n\tThe import javax.activation cannot be resolved\n\tPart cannot be resolved (or is not a valid type) for the argument part of the method setFileName\n\tMessagingException cannot be resolved (or is not an exception type) for the method setFileName\n\tContentDisposition cannot be resolved or is not a type\n\tContentDisposition cannot be resolved or is not a type\n\tPart cannot be resolved\n\tContentDisposition cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tContentType cannot be resolved or is not a type\n\tMimeUtility cannot be resolved\n\tMessagingException cannot be resolved or is not a type\n\tMimeUtility cannot be resolved\n\tMimeUtility cannot be resolved\n\tHeaderTokenizer cannot be resolved\n\tPart cannot be resolved (or is not a valid type) for the argument part of the method getFileName\n\tMessagingException cannot be resolved (or is not an exception type) for the method getFileName\n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved\n\tHeaderTokenizer cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n\tParseException cannot be resolved or is not a type\n\tHeaderTokenizer cannot be resolved (or is not a valid type) for the argument token of the method checkType\n\tParseException cannot be resolved (or is not an exception type) for the method checkType\n\tHeaderTokenizer cannot be resolved\n\tHeaderTokenizer cannot be resolved\n\tParseException cannot be resolved or is not a type\n\tParseException cannot be resolved (or is not an exception type) for the method decodeRFC2231\n\tParseException cannot be resolved or is not a type\n\tMessage cannot be resolved or is not a type\n\tMimeMessage cannot be resolved or is not a type\n\tSession cannot be resolved\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tBodyPart cannot be resolved or is not a type\n\tMimeBodyPart cannot be resolved or is not a type\n\tDataHandler cannot be resolved or is not a type\n\tFileDataSource cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n\tMimeMultipart cannot be resolved or is not a type\n");
		}
	}
}
