package com.beldavio.wxjj.net;

/**
 * Wraps a cause. errorCode stays -1 with every constructor shown. Unchecked: it is thrown
 * undeclared throughout the client.
 */
public final class RequestException extends RuntimeException {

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
