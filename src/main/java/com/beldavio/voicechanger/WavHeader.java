package com.beldavio.voicechanger;

import java.io.ByteArrayOutputStream;

/**
 * The fields of a 44-byte PCM WAV header, and the writers that put them out in the file's byte
 * order: the four-letter chunk ids as they are, numbers little-endian.
 */
public class WavHeader {
    public final char[] riffId = {'R', 'I', 'F', 'F'};
    public int fileSize;
    public final char[] waveId = {'W', 'A', 'V', 'E'};
    public final char[] fmtId = {'f', 'm', 't', ' '};
    public int fmtSize;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public final char[] dataId = {'d', 'a', 't', 'a'};
    public int dataSize;

    /** A chunk id, one byte a letter. */
    public static void writeShort(ByteArrayOutputStream out, char[] id) {
        for (char c : id) {
            out.write(c);
        }
    }

    public static void writeShort(ByteArrayOutputStream out, short value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    public static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }
}
