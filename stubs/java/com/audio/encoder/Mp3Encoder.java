// Stand-in for an MP3 encoding library's Mp3Encoder (not served): the PCM data of a WAV file, whose
// header the caller has read into `reader`, encoded by net.sourceforge.lame.Lame into outputStream.
package com.audio.encoder;

import com.audio.wave.WaveReader;
import com.audio.wave.exception.InvalidWaveException;

import net.sourceforge.lame.Lame;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp3Encoder {

    public File inputFile;
    public File outputFile;
    public WaveReader reader;
    public OutputStream outputStream;

    public Mp3Encoder(File inputFile, File outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
    }

    /** Encodes the data chunk (dataSize bytes, or up to the end of the file) with the started encoder. */
    public void encode() throws IOException {
        if (reader.bitsPerSample != 16) {
            throw new InvalidWaveException("Not 16-bit PCM: " + reader.bitsPerSample + " bits");
        }
        InputStream in = reader.inputStream;
        int frame = 2 * reader.channels;
        // Whole sample frames only, as many as one encode call takes.
        byte[] pcm = new byte[Lame.getPcmBufferSize() / frame * frame];
        byte[] mp3 = new byte[Lame.getMp3BufferSize()];
        long left = reader.dataSize > 0 ? reader.dataSize : Long.MAX_VALUE;
        int filled = 0;
        while (left > 0) {
            int read = in.read(pcm, filled, (int) Math.min(pcm.length - filled, left));
            if (read < 0) {
                break;
            }
            filled += read;
            left -= read;
            if (filled == pcm.length) {
                outputStream.write(mp3, 0, Lame.encode(pcm, 0, filled, mp3));
                filled = 0;
            }
        }
        filled -= filled % frame;
        if (filled > 0) {
            outputStream.write(mp3, 0, Lame.encode(pcm, 0, filled, mp3));
        }
        outputStream.write(mp3, 0, Lame.flushEncoder(mp3));
        outputStream.flush();
    }
}
