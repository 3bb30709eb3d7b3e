/*
 * A static wrapper over URLEncoder.
 */
package com.beldavio.wxjj.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form-encodes text as UTF-8; null stays null.
 */
public final class UrlEncoder {

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Spaces become "+", so "a b&c" gives "a+b%26c".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this is not expected to throw.
			throw new IllegalStateException(e);
		}
	}
}
