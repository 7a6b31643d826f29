/*
 * Two stateless string encoders that any caller can share. Both read the text as UTF-8 bytes, so
 * non-ASCII input such as Chinese gives the same bytes on every device.
 */
package com.solnerel.bbs;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The server's encodings: encode is Base64 of the UTF-8 bytes, encodePassword the lowercase hex MD5.
 */
public class CryptoHelper {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public String encode(String text) {
		// NO_WRAP keeps the output on one line. BackupUploadTask needs that because it puts this
		// value in a request header, and header values cannot contain line breaks.
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public String encodePassword(String password) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(UTF8)))
				sb.append(String.format("%02x", b & 0xff));
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
