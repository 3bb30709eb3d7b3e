// Stand-in for the LAME MP3 encoder's Java binding net.sourceforge.lame.Lame (native, not served):
// one encoder at a time, handed on to the served Java port of LAME, de.sciss:jump3r. The PCM is
// 16-bit signed little-endian, channels interleaved. jump3r's LameEncoder takes the format as a
// javax.sound.sampled.AudioFormat, which the JVM has and Android has not.
package net.sourceforge.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class Lame {

    /** setEncoderPreset values. */
    public static final int LAME_PRESET_DEFAULT = 0;
    public static final int LAME_PRESET_MEDIUM = 1;
    public static final int LAME_PRESET_STANDARD = 2;
    public static final int LAME_PRESET_EXTREME = 3;

    private static int sampleRate;
    private static int channels;
    private static int preset = LAME_PRESET_DEFAULT;
    private static LameEncoder encoder;

    /** Starts an encoder for PCM of this rate and channel count; 0 when done. */
    public static synchronized int initializeEncoder(int sampleRate, int channels) {
        Lame.sampleRate = sampleRate;
        Lame.channels = channels;
        Lame.preset = LAME_PRESET_DEFAULT;
        encoder = null;
        return 0;
    }

    /** Default: LAME's defaults (constant bit rate); medium, standard, extreme: variable bit rate of rising quality. */
    public static synchronized void setEncoderPreset(int preset) {
        Lame.preset = preset;
        encoder = null;
    }

    private static LameEncoder encoder() {
        if (encoder == null) {
            if (sampleRate <= 0) {
                throw new IllegalStateException("encoder not initialized");
            }
            AudioFormat pcm = new AudioFormat(sampleRate, 16, channels, true, false);
            int quality;
            switch (preset) {
                case LAME_PRESET_MEDIUM:
                    quality = LameEncoder.QUALITY_MIDDLE;
                    break;
                case LAME_PRESET_STANDARD:
                    quality = LameEncoder.QUALITY_HIGH;
                    break;
                case LAME_PRESET_EXTREME:
                    quality = LameEncoder.QUALITY_HIGHEST;
                    break;
                default:
                    quality = LameEncoder.QUALITY_MIDDLE;
                    break;
            }
            encoder = new LameEncoder(pcm, LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, quality,
                    preset != LAME_PRESET_DEFAULT);
        }
        return encoder;
    }

    /** The most PCM bytes one encode call takes. */
    public static synchronized int getPcmBufferSize() {
        return encoder().getPCMBufferSize();
    }

    /** The room one encode or flush call may need for its MP3 bytes. */
    public static synchronized int getMp3BufferSize() {
        return encoder().getMP3BufferSize();
    }

    /** Encodes length PCM bytes from offset into mp3; returns the count of MP3 bytes written. */
    public static synchronized int encode(byte[] pcm, int offset, int length, byte[] mp3) {
        return encoder().encodeBuffer(pcm, offset, length, mp3);
    }

    /** Writes the last MP3 frames into mp3; returns their byte count. */
    public static synchronized int flushEncoder(byte[] mp3) {
        return encoder().encodeFinish(mp3);
    }

    /** Ends the encoder; 0 when done. */
    public static synchronized int closeEncoder() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
        sampleRate = 0;
        return 0;
    }
}
