/*
 * Forwards each write to the wrapped stream, then reports the total bytes written so far to the
 * listener.
 */
package com.beldavio.wxjj.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {
    private long bytesWritten;

    private final ProgressListener listener;

    public ProgressOutputStream(final OutputStream out,
            final ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public final void write(final int oneByte) throws IOException {
        this.out.write(oneByte);
        // The count grows only after the underlying write returns, so a write that throws is
        // neither counted nor reported.
        bytesWritten += 1;
        listener.onProgress(bytesWritten);
    }

    @Override
    public final void write(final byte[] buffer, final int offset,
            final int count) throws IOException {
        this.out.write(buffer, offset, count);
        // Counts add up across calls: writes of 4096 and then 1000 bytes report 4096 and then
        // 5096.
        bytesWritten += count;
        listener.onProgress(bytesWritten);
    }
}
