/*
 * Checked exception holding a server error code and message, both set together by setError; until
 * then the code is 0 and the message null.
 */
package com.beldavio.wxjj.net;

/**
 * 携带服务器返回的错误码和错误信息。
 */
public final class ServerException extends Exception {
    private int errorCode;
    private String errorMessage;

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setError(final int errorCode, final String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
