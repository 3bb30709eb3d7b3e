// httpmime's MultipartEntity under its obfuscated name `org.a.b.a.a.h`: the served MultipartEntity
// (httpmime 4.5.14). Its writeTo is declared without the IOException, as the subclass that calls it
// (ProgressEntity) declares it; an IOException of the write still reaches the HTTP client unchanged.
package org.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class h extends MultipartEntity {

    public h(HttpMultipartMode mode, String boundary, Charset charset) {
        super(mode, boundary, charset);
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            super.writeTo(outputStream);
        } catch (IOException e) {
            throw h.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
