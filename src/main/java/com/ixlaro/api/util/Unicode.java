/*
 * Converts text between character encodings, and between bytes and digit strings. transcode
 * encodes a string in one charset and decodes those bytes in another; localize and
 * internationalize fix that pair to ISO-8859-1 and local_code. The package helpers handle
 * "UNICODE" (two big-endian bytes per char) and "UTF-32" (four per code point) by hand and pass
 * other names to the JDK. digitsPerByte sets the digit width shared by digits2Bytes and
 * bytes2Digits.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.lang.Trace;

import java.io.UnsupportedEncodingException;

public class Unicode {
	public static final String default_code = "ISO-8859-1";

	/**
	 * Fixed when the class loads, so later changes to the file.encoding setting are not picked up
	 * here.
	 */
	public static final String local_code = getLocalCode();

	public static String getLocalCode() {
		String p = Config.getConfig().getProperty("file.encoding");
		// A GBK setting is reported as GB2312; other values, including null, pass through
		// unchanged.
		if ("GBK".equals(p)) p = "GB2312";
		return p;
	}

	public static String localize(String s) {
		// Suits strings whose chars each hold one raw byte, as ISO-8859-1 decoding produces; those
		// bytes are decoded again in the local charset.
		return transcode(s, default_code, local_code); 
	}

	public static String internationalize(String s) {
		return transcode(s, local_code, default_code);
	}

	public static String iso2gb(String s) {
		return localize(s);
	}

	public static String gb2iso(String s) {
		return internationalize(s);
	}

	public static String transcode(String s, String from, String to) {
		if (s == null || from == null || to == null || from.equals(to)) {
			return s;
		}
		try {
			byte[] t = s.getBytes(from);
			return new String(t, to);
		} catch (Exception ex) {
			Trace.printStackTrace(ex);
		}
		return null;
	}

	static String fromEncoding(byte[] bytes, String encoding) {
		try {
			if (!encoding.equals("UNICODE") && !encoding.equals("UTF-32")) {
				return new String(bytes, encoding);
			}
		} catch (UnsupportedEncodingException ex) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (encoding.equals("UTF-32")) {
			for (int i = 0; i < bytes.length;) {
				int cp0 = (0xFF & bytes[i++]);
				int cp1 = (i < bytes.length) ? (0xFF & bytes[i++]) : 0;
				int cp2 = (i < bytes.length) ? (0xFF & bytes[i++]) : 0;
				int cp3 = (i < bytes.length) ? (0xFF & bytes[i++]) : 0;
				// Four bytes form one big-endian value, so 00 00 00 41 gives 'A'; a short tail is
				// padded with zero bytes.
				long codePoint = (cp0 << 24) | (cp1 << 16) | (cp2 << 8)
						| (cp3 << 0);

				if (codePoint <= 65535) {
					sb.append((char) codePoint);
				} else {
					// Larger values become a surrogate pair: 0x1F600 minus 0x10000 is 0xF600,
					// which gives 0xD83D and then 0xDE00.
					codePoint -= 65536;
					sb.append((char) (0xD800L + ((codePoint >> 10) & 0x3FFL)));
					sb.append((char) (0xDC00L + (codePoint & 0x3FFL)));
				}
			}
		} else {
			for (int i = 0; i < bytes.length; i++) {
				// Two bytes form one char, high byte first; the header's i++ steps past the second
				// byte, and an odd last byte pairs with zero.
				int b1 = (0xFF & bytes[i++]);
				int b0 = (i < bytes.length) ? (0xFF & bytes[i]) : 0;
				sb.append((char) ((b1 << 8) | b0));
			}
		}
		return sb.toString();
	}

	static byte[] toEncoding(String str, String encoding) {
		// up to four bytes are written per character
		byte[] bytes = new byte[str.length() * 4];
		try {
			if (!encoding.equals("UNICODE") && !encoding.equals("UTF-32")) {
				return str.getBytes(encoding);
			}
		} catch (UnsupportedEncodingException ex) {
			return new byte[0];
		}
		int k = 0;
		if (encoding.equals("UTF-32")) {
			for (int i = 0; i < str.length(); i++) {
				int codePoint = str.charAt(i);
				// A valid surrogate pair is folded into one code point and both chars are
				// consumed; a lone surrogate is written as its own value.
				if ((codePoint >= 0xD800 && codePoint <= 0xDBFF)
						&& (i + 1 < str.length())) {
					char t = str.charAt(i + 1);
					if ((t >= 0xDC00) && (t <= 0xDFFF)) {
						i++;
						codePoint = ((codePoint - 0xD800) << 10)
								+ (t - 0xDC00) + 65536;
					}
				}
				bytes[k++] = (byte) (codePoint >>> 24);
				bytes[k++] = (byte) (codePoint >>> 16);
				bytes[k++] = (byte) ((codePoint >>> 8));
				bytes[k++] = (byte) (codePoint);
			}
		} else {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				bytes[k++] = (byte) (c >> 8);
				bytes[k++] = (byte) c;
			}
		}
		byte[] final_bytes = new byte[k];
		System.arraycopy(bytes, 0, final_bytes, 0, k);
		return final_bytes;
	}

	static int digitsPerByte(int radix) {
		// Digits needed per byte: radix 16 gives 2, radix 10 gives 3 and radix 2 gives 8; radix 0
		// means one raw char per byte.
		if (radix == 0) {
			return 1;
		} else {
			int t = 1, n = radix;
			while (n < 256) {
				t++;
				n *= radix;
			}
			return t;
		}
	}

	static byte[] digits2Bytes(String digits, int radix) {
		int t;
		byte[] bytes = new byte[digits.length()];

		if (radix == 0) {
			byte[] final_bytes = new byte[digits.length()];
			for (int i = 0; i < digits.length(); i++) {
				final_bytes[i] = (byte) digits.charAt(i);
			}
			return final_bytes;
		}
		int pos = 0;
		int k = 0, n1 = digitsPerByte(radix), n2 = 0;
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);

			// Letters count as 10 and up, so hex digits of either case work; any other char closes
			// a partial group, so radix 16 "A F" gives 0x0A, 0x0F.
			t = Character.getNumericValue(c);
			if ((t >= 0) && (t < radix)) {
				n2 = (n2 * radix) + t;
				if (++k >= n1) {
					bytes[pos++] = (byte) n2;
					n2 = 0;
					k = 0;
				}
			} else if (k != 0) {
				bytes[pos++] = (byte) n2;
				n2 = 0;
				k = 0;
			}
		}
		if (k > 0) {
			bytes[pos++] = (byte) n2;
		}

		byte[] final_bytes = new byte[pos];
		System.arraycopy(bytes, 0, final_bytes, 0, pos);
		return final_bytes;
	}

	static String bytes2Digits(byte[] bytes, int radix, int sep) {
		StringBuffer sb = new StringBuffer();

		if (radix == 0) {
			sb.setLength(0);
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xff;
				sb.append((char) b);
			}
			return sb.toString();
		}
		String message = "", s;
		int t, n = digitsPerByte(radix);

		for (int i = 0; i < bytes.length; i++) {
			// With radix 16 and sep 2, {0x01, 0xAB, 0xFF} becomes "01AB FF": a space goes before
			// every sep-th byte and each byte is zero-padded.
			if ((i != 0) && ((i % sep) == 0)) {
				message += " ";
			}
			t = 0xff & bytes[i];
			s = Integer.toString(t, radix).toUpperCase();
			if (s.length() < n) {
				s = "00000000".substring(0, (n - s.length())) + s;
			}
			message += s;
		}
		return message;
	}

	public static void main(String[] args) {
		// Prints the local charset, then transcodes args[0] from charset args[1] to args[2].
		System.out.println(getLocalCode());
		System.out.println(transcode(args[0], args[1], args[2]));
	}
}
