// Stand-in for a WAV reading library's WaveReader (not served): a WAV file, its stream and the
// values of its header, which the caller reads with the static readers, field by field.
package com.audio.wave;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WaveReader {

    public File file;
    public InputStream inputStream;
    public int chunkSize;
    public int channels;
    public int sampleRate;
    public int bitsPerSample;
    public int dataSize;

    public WaveReader(File file) {
        this.file = file;
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    /** Four bytes, big-endian (the chunk ids: "RIFF" is 0x52494646). */
    public static int readInt(InputStream in) throws IOException {
        return read(in) << 24 | read(in) << 16 | read(in) << 8 | read(in);
    }

    /** Four bytes, little-endian. */
    public static int readIntLittleEndian(InputStream in) throws IOException {
        return read(in) | read(in) << 8 | read(in) << 16 | read(in) << 24;
    }

    /** Two bytes, little-endian. */
    public static short readShortLittleEndian(InputStream in) throws IOException {
        return (short) (read(in) | read(in) << 8);
    }
}
