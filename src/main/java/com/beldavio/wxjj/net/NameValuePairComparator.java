/*
 * Orders NameValuePair objects by name only, using case-sensitive String.compareTo; values are
 * ignored, and equal names compare as 0.
 */
package com.beldavio.wxjj.net;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * Simple comparator, used to compare parameter names.
 */
final class NameValuePairComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        NameValuePair lhs = (NameValuePair) arg0;
        NameValuePair rhs = (NameValuePair) arg1;
        return lhs.getName().compareTo(rhs.getName());
    }
}
