/*
 * Extends MultipartEntity and changes only writeTo, so the request body goes through
 * ProgressOutputStream, which gets the real stream and the listener.
 */
package com.beldavio.wxjj.net;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 对MultipartEntity进行包装，以便每当在写一组(bytes)数据到网络时，都能在回调函数中收到最新通知。
 */
public final class ProgressEntity extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressEntity(org.apache.http.entity.mime.HttpMultipartMode subtype, String boundary,
            Charset charset, ProgressListener listener) {
        super(subtype, boundary, charset);
        this.listener = listener;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // The multipart encoding, boundary and charset still come from the parent; only the target
        // stream is wrapped.
        super.writeTo(new ProgressOutputStream(outputStream, listener));
    }
}
