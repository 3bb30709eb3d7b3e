package com.beldavio.wxjj.net;

/**
 * Wraps a cause. errorCode stays -1 with every constructor shown.
 */
public final class RequestException extends Exception {

    private int errorCode = -1;

    public RequestException() {
        super();
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
