// Stand-in for a WAV reading library's InvalidWaveException (not served): a file that is no PCM WAV.
package com.audio.wave.exception;

import java.io.IOException;

public class InvalidWaveException extends IOException {

    public InvalidWaveException(String message) {
        super(message);
    }
}
