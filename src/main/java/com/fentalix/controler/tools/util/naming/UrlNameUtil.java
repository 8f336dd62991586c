package com.fentalix.controler.tools.util.naming;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a URL into a file name: the hex MD5 of the URL, so each URL has its own cache file.
 */
public final class UrlNameUtil {

	private UrlNameUtil() {
	}

	public static String toFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
