/*
 * Streams a PCM file to engine.audioTrack on its own thread, with message 3 to engine.handler
 * before and message 4 after. Playback continues until engine.playing turns false or the file
 * ends, after which the track is stopped and released and playing is reset.
 */
package com.beldavio.voicechanger;

import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class PlayThread extends java.lang.Thread {

    private FileInputStream inputStream = null;
    final VoiceChangerEngine engine;

    PlayThread(final VoiceChangerEngine engine, String file) {
        super();
        this.engine = engine;
        // A null or missing file leaves inputStream null, so run skips the loop but still sends
        // both messages and releases the track.
        if (file != null) {
            try {
                this.inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        if (engine.handler != null) {
            // playback started
            engine.handler.obtainMessage(3).sendToTarget();
        }
        try {
            while (engine.playing && inputStream != null) {
                int readSize = 0;
                try {
                    // If the read throws, readSize stays 0, nothing is written and the loop tries
                    // again.
                    readSize = inputStream.read(engine.playBuffer, 0, engine.playBuffer.length);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (readSize == -1) {
                    Log.d("SoundTouchRecorderNative", "PlayThread file read finish!");
                    break;
                }
                if (readSize != 0) {
                    engine.audioTrack.write(engine.playBuffer, 0, readSize);
                    Log.d("SoundTouchRecorderNative", "PlayThread write [" + readSize + "]pcm data into player!");
                }
            }
            // stop is only called on an initialized track, while release runs whenever the track
            // exists.
            if (engine.audioTrack != null && engine.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                engine.audioTrack.stop();
            }
            if (engine.audioTrack != null)
                engine.audioTrack.release();

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            engine.playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (engine.handler != null) {
            // playback finished
            engine.handler.obtainMessage(4).sendToTarget();
        }
        // The listener is called once, 200 ms after message 4, and then cleared so a later
        // playback needs a new one.
        if (engine.listener != null) {
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            engine.listener.onPlaybackStopped();
            engine.listener = null;
        }
    }
}
