// Stands for the JNI class over the native SoundTouch library (libsoundtouch: pitch and tempo
// change of 16-bit PCM). This replacement does the work in plain Java: a WSOLA time stretch
// followed by resampling, on 16-bit little-endian mono samples.
package com.beldavio.voicechanger;

/**
 * Samples put in with shiftingPitch are held until soundTouchFlushLastSamples, which changes them
 * all; receiveSamples then hands the result out in pieces and returns 0 once it is all out.
 */
public final class NativeSoundTouch {

    private static final NativeSoundTouch INSTANCE = new NativeSoundTouch();

    // WSOLA frame, hop and search range in samples (40 ms, 20 ms and 7.5 ms at 8 kHz)
    private static final int FRAME = 320;
    private static final int HOP = FRAME / 2;
    private static final int SEEK = 60;

    private float pitch = 1.0f;
    private float tempo = 1.0f;

    private short[] input = new short[0];
    private int inputLength = 0;
    private short[] output = new short[0];
    private int outputPos = 0;

    private NativeSoundTouch() {
    }

    public static NativeSoundTouch getSoundTouch() {
        return INSTANCE;
    }

    /** Pitch change in semitones: 12 is an octave up, -12 an octave down. */
    public synchronized void setPitchSemiTones(float semiTones) {
        pitch = (float) Math.pow(2.0, semiTones / 12.0);
    }

    /** Tempo change in percent: 50 plays half again as fast, -50 at half the speed. */
    public synchronized void setTempoChange(float percent) {
        tempo = Math.max(0.1f, 1.0f + percent / 100.0f);
    }

    /** Puts in length bytes of PCM from data, starting at offset. */
    public synchronized void shiftingPitch(byte[] data, int offset, int length) {
        int count = length / 2;
        if (inputLength + count > input.length) {
            short[] grown = new short[Math.max(inputLength + count, input.length * 2)];
            System.arraycopy(input, 0, grown, 0, inputLength);
            input = grown;
        }
        for (int i = 0; i < count; i++) {
            int lo = data[offset + 2 * i] & 0xff;
            int hi = data[offset + 2 * i + 1];
            input[inputLength++] = (short) ((hi << 8) | lo);
        }
    }

    /**
     * Copies changed samples into buffer, at most maxBytes / 2 of them, as bytes; returns how many
     * samples it copied.
     */
    public synchronized int receiveSamples(byte[] buffer, int maxBytes) {
        int count = Math.min(output.length - outputPos, Math.min(maxBytes, buffer.length) / 2);
        for (int i = 0; i < count; i++) {
            short s = output[outputPos + i];
            buffer[2 * i] = (byte) (s & 0xff);
            buffer[2 * i + 1] = (byte) ((s >> 8) & 0xff);
        }
        outputPos += count;
        return count;
    }

    /** Changes all the samples put in so far, for receiveSamples to hand out. */
    public synchronized void soundTouchFlushLastSamples() {
        float[] x = new float[inputLength];
        for (int i = 0; i < inputLength; i++) {
            x[i] = input[i];
        }
        inputLength = 0;
        // Stretching by pitch / tempo and then reading at pitch speed gives the pitch times the
        // frequency and 1 / tempo times the length.
        float[] y = stretch(x, pitch / tempo);
        float[] z = resample(y, pitch);
        short[] result = new short[z.length];
        for (int i = 0; i < z.length; i++) {
            result[i] = (short) Math.max(-32768, Math.min(32767, Math.round(z[i])));
        }
        short[] rest = new short[output.length - outputPos + result.length];
        System.arraycopy(output, outputPos, rest, 0, output.length - outputPos);
        System.arraycopy(result, 0, rest, output.length - outputPos, result.length);
        output = rest;
        outputPos = 0;
    }

    /**
     * WSOLA: Hann-windowed frames laid out every HOP samples, each taken from near its place in the
     * input where it best continues the previous frame, so the length grows by factor without a
     * change of pitch.
     */
    private static float[] stretch(float[] x, float factor) {
        if (Math.abs(factor - 1.0f) < 0.001f || x.length < FRAME + 2 * SEEK) {
            return x;
        }
        int outLength = (int) (x.length * factor);
        float[] y = new float[outLength + FRAME];
        float[] weight = new float[outLength + FRAME];
        float[] window = new float[FRAME];
        for (int n = 0; n < FRAME; n++) {
            window[n] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * n / FRAME));
        }
        double inHop = HOP / (double) factor;
        int previous = 0;
        for (int k = 0; k * HOP < outLength; k++) {
            int nominal = (int) Math.round(k * inHop);
            int pos = nominal;
            if (k > 0) {
                // the input right after the previous frame's first half is what would follow it
                int natural = previous + HOP;
                double best = -Double.MAX_VALUE;
                for (int d = -SEEK; d <= SEEK; d++) {
                    int p = nominal + d;
                    if (p < 0 || p + HOP > x.length || natural + HOP > x.length) {
                        continue;
                    }
                    double corr = 0;
                    for (int n = 0; n < HOP; n++) {
                        corr += x[p + n] * x[natural + n];
                    }
                    if (corr > best) {
                        best = corr;
                        pos = p;
                    }
                }
            }
            if (pos >= x.length) {
                break;
            }
            int out = k * HOP;
            for (int n = 0; n < FRAME && pos + n < x.length; n++) {
                y[out + n] += window[n] * x[pos + n];
                weight[out + n] += window[n];
            }
            previous = pos;
        }
        float[] result = new float[outLength];
        for (int i = 0; i < outLength; i++) {
            result[i] = weight[i] > 0.05f ? y[i] / weight[i] : y[i];
        }
        return result;
    }

    /** Reads y at rate times its speed, with linear interpolation. */
    private static float[] resample(float[] y, float rate) {
        if (Math.abs(rate - 1.0f) < 0.001f || y.length < 2) {
            return y;
        }
        int length = (int) ((y.length - 1) / rate);
        float[] z = new float[length];
        for (int m = 0; m < length; m++) {
            double t = m * (double) rate;
            int i = (int) t;
            float frac = (float) (t - i);
            z[m] = y[i] * (1 - frac) + y[Math.min(i + 1, y.length - 1)] * frac;
        }
        return z;
    }
}
