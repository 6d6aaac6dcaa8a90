/*
 * Computes a MessageDigest over a file's bytes read in 1 KB chunks and renders the result as text,
 * two table characters per byte taken from the high and low nibble. Any failure, from opening the
 * file to the digest, is printed and yields null.
 */
package com.welrevel.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHasher {
	private static final char HEX_DIGITS[] = {};

	public static String hashFile(File file) {
		try {
			InputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance("");
			int numRead = 0;
			// read returns -1 at end of file; the greater-than-zero test also ends the loop on a
			// zero-length read.
			while ((numRead = fis.read(buffer)) > 0) {
				digest.update(buffer, 0, numRead);
			}
			fis.close();
			return toHexString(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 before the unsigned shift drops sign extension; for example byte
			// 0xAB (-85) gives table indexes 10 and 11.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}

}
