/*
 * Captures microphone audio with AudioRecord and appends the raw bytes to last_record_new.pcm. The
 * thread may be started early: run blocks on lock until setRecording(true), then keeps reading
 * until setRecording(false), ending after the read in progress. Settings come from
 * engine.sampleRate, channelConfig and audioFormat, and message 1 goes to engine.handler once
 * recording ends.
 */
package com.beldavio.voicechanger;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordThread extends Thread {

    private FileOutputStream outputStream = null;
    final VoiceChangerEngine engine;
    private final Object lock = new Object();
    private volatile boolean recording = false;

    public RecordThread(final VoiceChangerEngine engine) {
        super();
        this.engine = engine;
        try {
            // An existing file is deleted and recreated before opening; if the stream cannot be
            // opened, outputStream stays null and the exception is only printed.
            File file = new File(VoiceChangerEngine.getRecordPath("last_record_new.pcm"));
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(VoiceChangerEngine.getRecordPath("last_record_new.pcm"));
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes happen under lock so the waiting run loop cannot miss the notify; setting false
     * needs no wake-up because the record loop polls the volatile flag.
     */
    public final void setRecording(final boolean isRecording) {
        synchronized (lock) {
            recording = isRecording;
            if (recording)
                lock.notify();
        }
    }

    @Override
    public final void run() {
        synchronized (lock) {
            // The wait sits in a loop so a wake-up while recording is still false waits again; an
            // interrupt here throws out of run before any message is sent.
            while (!recording) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException("Wait() interrupted!", e);
                }
            }
        }
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            // write loop:
            int bufferSize = AudioRecord.getMinBufferSize(engine.sampleRate, engine.channelConfig, engine.audioFormat);
            byte[] buff = new byte[bufferSize];

            // The recorder gets twice the minimum buffer size internally, while each read asks for
            // one minimum-sized chunk.
            AudioRecord aRec = new AudioRecord(MediaRecorder.AudioSource.MIC, engine.sampleRate,
                    engine.channelConfig, engine.audioFormat, bufferSize * 2);
            try {
                aRec.startRecording();

                while (recording) {
                    Log.d("SoundTouchRecorderNative", "pcmRecorder isRecording");
                    // read next buffer
                    int readSize = aRec.read(buff, 0, buff.length);

                    // check for read error:
                    if (readSize == AudioRecord.ERROR_INVALID_OPERATION)
                        throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                    // Any negative result throws, which goes through the finally block to the
                    // outer catch, so engine.recordThread is not cleared but message 1 is still
                    // sent.
                    if (readSize == AudioRecord.ERROR_BAD_VALUE)
                        throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                    if (readSize < 0)
                        throw new IllegalStateException("read() returned error " + readSize);
                    //write it into file
                    try {
                        outputStream.write(buff, 0, readSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                try {
                    aRec.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                aRec.release();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("SoundTouchRecorderNative", "pcmRecorder = null");
            engine.recordThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (engine.handler != null) {
            // recording finished
            engine.handler.obtainMessage(1).sendToTarget();
        }
    }
}
