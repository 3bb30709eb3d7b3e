/*
 * Checked exception with an optional message and no extra data.
 */
package com.beldavio.wxjj.net;

public final class DataException extends Exception {
    public DataException() {
        super();
    }

    public DataException(String str) {
        super(str);
    }
}
