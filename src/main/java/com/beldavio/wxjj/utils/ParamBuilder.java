/*
 * Appends pairs in call order to the public query buffer, encoding only the values.
 */
package com.beldavio.wxjj.utils;

/**
 * Builds a query string "name=value&name=value" with form-encoded values.
 */
public class ParamBuilder {
	public final StringBuilder query = new StringBuilder();

	public ParamBuilder add(String name, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		// A null value leaves just "name=", so add("a", null).add("b", "x y") gives "a=&b=x+y".
		query.append(name).append('=');
		if (value != null) {
			query.append(UrlEncoder.encode(value));
		}
		return this;
	}

	@Override
	public String toString() {
		return query.toString();
	}
}
