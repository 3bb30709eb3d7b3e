/*
 * Reads the raw PCM written to last_record_new.pcm into engine.recordedData, runs it through the
 * native SoundTouch pitch shift, and streams the processed samples to last_change.pcm. The
 * constructor does all the file reading and opens the output, so run depends on it having
 * finished. A failed constructor leaves inputStream null, and run then returns with no output and
 * no message. On success, run posts message 2 to engine.handler only if no write failed.
 */
package com.beldavio.voicechanger;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class ConvertThread extends Thread {

    private FileInputStream inputStream = null;
    private FileOutputStream outputStream = null;
    final VoiceChangerEngine engine;

    ConvertThread(final VoiceChangerEngine engine) {
        super();
        this.engine = engine;
        try {
            // The whole recording is copied into memory in 1024-byte chunks before processing
            // starts; any failure in this block, even when opening the output, makes run do
            // nothing.
            this.inputStream = new FileInputStream(VoiceChangerEngine.getRecordPath("last_record_new.pcm"));
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] temp = new byte[1024];
            int size = 0;
            while ((size = inputStream.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            engine.recordedData = out.toByteArray();
            out.close();
            this.inputStream.close();
            outputStream = new FileOutputStream(VoiceChangerEngine.getRecordPath("last_change.pcm"));
        } catch (Exception e) {
            inputStream = null;
            Log.d("SoundTouchRecorderNative", "ConvertThread Error in reading file");
        }
    }

    @Override
    public final void run() {
        boolean writeFailed = false;
        try {
            int total2 = 0;
            if (inputStream == null) {
                return;
            }
            int length = engine.recordedData.length;
            // Samples are counted as two bytes each, so 44100 recorded bytes give 22050 input
            // samples; this total is only logged.
            int len = length / 2;
            int total1 = len;
            int len2;
            int len3;
            //do ST process
            try {
                Log.d("SoundTouchRecorderNative", "ConvertThread input ST pcm size :" + len);
                NativeSoundTouch.getSoundTouch().shiftingPitch(engine.recordedData, 0, length);
                do {
                    // The same recordedData array serves as the output buffer, so its contents are
                    // overwritten; each call returns a sample count, and a count of 512 writes
                    // 1024 bytes.
                    len2 = NativeSoundTouch.getSoundTouch().receiveSamples(engine.recordedData, engine.recordedData.length);
                    total2 += len2;
                    Log.d("SoundTouchRecorderNative", "ConvertThread receive ST pcm samples :" + len2);
                    if (len2 != 0) {
                        outputStream.write(engine.recordedData, 0, len2 * 2);
                        outputStream.flush();
                    }
                } while (len2 != 0);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
            // Flushing pushes out samples that SoundTouch still holds internally, and the second
            // loop drains them until a call returns zero.
            NativeSoundTouch.getSoundTouch().soundTouchFlushLastSamples();
            do {
                len3 = NativeSoundTouch.getSoundTouch().receiveSamples(engine.recordedData, engine.recordedData.length);
                Log.d("SoundTouchRecorderNative", "ConvertThread receive remainder ST samples:" + len3);
                total2 += len3;
                if (len3 != 0) {
                    try {
                        outputStream.write(engine.recordedData, 0, len3 * 2);
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        writeFailed = true;
                    }
                }
            } while (len3 != 0);
            Log.d("SoundTouchRecorderNative", "ConvertThread Total input pcm samples:" + total1);
            Log.d("SoundTouchRecorderNative", "ConvertThread Total receive ST samoles:" + total2);
            //clean up
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A write error in either loop suppresses message 2, though the output is still closed.
        if (engine.handler != null && !writeFailed) {
            // conversion finished
            engine.handler.obtainMessage(2).sendToTarget();
        }
    }
}
