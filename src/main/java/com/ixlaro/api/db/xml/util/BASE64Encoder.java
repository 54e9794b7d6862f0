/*
 * Encodes bytes as standard Base64, with padding and no line breaks.
 */
package com.ixlaro.api.db.xml.util;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
