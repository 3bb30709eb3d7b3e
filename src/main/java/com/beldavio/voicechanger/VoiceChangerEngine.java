/*
 * Coordinates recording, pitch conversion and playback of 16-bit mono PCM at 8000 Hz, and offers
 * static helpers for file paths, WAV wrapping and loudness normalization. startRecord,
 * startConvert and startPlay each refuse to start while their previous worker thread is alive;
 * otherwise they create and start RecordThread, ConvertThread or PlayThread. The workers read and
 * write this object's package-visible fields directly: the format settings, recordedData,
 * playBuffer, audioTrack, playing and listener. Progress reaches the caller as message codes 1 to
 * 4 posted to the supplied handler.
 */
package com.beldavio.voicechanger;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.fragment.jiajia.PlaybackStopListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceChangerEngine {

    AudioRecord audioRecord = null;
    private int bufferSizeInBytes = 0;
    private int playBufferSize = 0;

    private boolean recording = false;
    /**
     * Shared with PlayThread, which polls it once per chunk. Writing false here is how playback is
     * stopped.
     */
    public boolean playing = false;

    RecordThread recordThread = null;
    private PlayThread playThread = null;
    private ConvertThread convertThread = null;

    AudioTrack audioTrack;
    /**
     * ConvertThread's constructor fills this with the whole raw recording, and its run then reuses
     * it as the receive buffer.
     */
    byte[] recordedData;
    /**
     * Sized at three times the minimum track buffer in startPlay. PlayThread reads file chunks
     * into it.
     */
    byte[] playBuffer;//播放的缓冲区
    /**
     * PlayThread notifies this once after playback ends and then sets it back to null.
     */
    PlaybackStopListener listener;
    int sampleRate = 8000;
    int channelConfig; //单声道
    private short bitsPerSample;
    private int position = 0;

    int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //量化位数

    /**
     * May be null; every worker checks it before posting a message code.
     */
    Handler handler = null;
    private Context context;


    public VoiceChangerEngine(Context context, Handler handler) {
        this.context = context;
        sampleRate = 8000;
        channelConfig = AudioFormat.CHANNEL_IN_MONO; //单声道
        audioFormat = AudioFormat.ENCODING_PCM_16BIT; //量化位数
        this.handler = handler;
        // With the format set just above this branch is taken, so bitsPerSample is 16, which
        // getDuration divides by.
        if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
            bitsPerSample = 16;
        } else {
            bitsPerSample = 8;
        }
    }

    public static String getRecordPath(String fileName) {
        File file;
        // Uses a fixed folder under external storage when storage is mounted, creating it on
        // demand. Otherwise it uses the app's internal files directory, and the name is appended
        // as given.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile()
                    + "/appexpert/jiajia/record/");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = GlobalApplication.instance.getFilesDir();
        }
        return file.getAbsolutePath() + "/" + fileName;
    }

    /**
     * Writes dstPath as a 44-byte WAV header for 8000 Hz mono 16-bit audio followed by the
     * unchanged bytes of srcPath. The source is read twice, first to count bytes and then to copy
     * them. Errors are printed and swallowed, so the caller gets no signal of failure.
     */
    public static void convertPcmToWav(String srcPath, String dstPath) {
        FileInputStream fis;
        FileOutputStream fos = null;
        byte[] buf = null;
        int PCMSize = 0;
        try {
            fis = new FileInputStream(srcPath);
            fos = new FileOutputStream(dstPath);
            buf = new byte[4096];
            int size = fis.read(buf);
            while (size != -1) {
                PCMSize += size;
                size = fis.read(buf);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WavHeader header = new WavHeader();
        // The RIFF size excludes the 8-byte RIFF preamble. For 16000 bytes of PCM, which is one
        // second in this format, it is 16036 while dataSize is 16000.
        header.fileSize = PCMSize + 44 - 8;//File Size
        header.fmtSize = 16; // fmt chunk size:16
        header.bitsPerSample = 16;
        header.numChannels = 1;
        header.audioFormat = 1;
        header.sampleRate = 8000;
        header.blockAlign = (short) (header.numChannels * header.bitsPerSample / 8);//2
        // 2 bytes per frame times 8000 Hz gives 16000 bytes per second.
        header.byteRate = header.blockAlign * header.sampleRate;
        header.dataSize = PCMSize;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            WavHeader.writeShort(bos, header.riffId);
            WavHeader.writeInt(bos, header.fileSize);
            WavHeader.writeShort(bos, header.waveId);
            //fmt chunk
            WavHeader.writeShort(bos, header.fmtId);
            WavHeader.writeInt(bos, header.fmtSize);
            WavHeader.writeShort(bos, header.audioFormat);
            WavHeader.writeShort(bos, header.numChannels);
            WavHeader.writeInt(bos, header.sampleRate);
            WavHeader.writeInt(bos, header.byteRate);
            WavHeader.writeShort(bos, header.blockAlign);
            WavHeader.writeShort(bos, header.bitsPerSample);
            //data chunk
            WavHeader.writeShort(bos, header.dataId);
            WavHeader.writeInt(bos, header.dataSize);
            bos.flush();
            byte[] h = bos.toByteArray();
            bos.close();
            // This check runs only when assertions are enabled in the runtime.
            assert h.length == 44;
            // write header
            fos.write(h, 0, h.length);
            // write pcm data
            fis = new FileInputStream(srcPath);
            int size = fis.read(buf);
            while (size != -1) {
                fos.write(buf, 0, size);
                size = fis.read(buf);
            }
            fis.close();
            fos.close();
            System.out.println("Convert OK!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * if achieving louder voice in recording
     */
    public static boolean normalizePcm(String pcmPath, String filePath) throws
            IOException {

        // The whole file is read in a single call sized by available() and treated as
        // little-endian 16-bit samples.
        FileInputStream isRecord = new FileInputStream(pcmPath);
        byte[] bRecode = new byte[isRecord.available()];
        isRecord.read(bRecode);
        isRecord.close();

        // Both start at 0, so max is never negative and min is never positive.
        float max = 0.0f;
        float min = 0.0f;
        for (int n = 0; n < bRecode.length; n += 2) {
            if (n + 1 < bRecode.length) {
                byte[] bits = new byte[2];
                bits[0] = bRecode[n];
                bits[1] = bRecode[n + 1];
                ByteBuffer bb = ByteBuffer.wrap(bits);
                bb.order(ByteOrder.LITTLE_ENDIAN);//小段序
                short value = bb.getShort();
                if (max < value)
                    max = value;
                if (min > value)
                    min = value;
            }
        }
        Log.d("SoundTouchRecorderNative", "Max=" + max + ", min=" + min);
        // Silent or empty input skips scaling and is written back unchanged.
        if (!(max == 0 && min == 0)) {
            // If only one side is nonzero, dividing by the zero peak gives infinity, so the finite
            // ratio from the other side is chosen.
            float percent1 = Math.abs(32767.0f / max);
            float percent2 = Math.abs(-32767.0f / min);
            // The smaller ratio is the gain that brings the larger peak to full scale. With max
            // 8000 and min -16000 the ratios are about 4.10 and 2.05, so the gain is about 2.05.
            float diff = percent1 < percent2 ? percent1 : percent2;
            Log.d("SoundTouchRecorderNative", "mul=" + diff);
            for (int n = 0; n < bRecode.length; n += 2) {
                // A trailing odd byte has no partner and is left as it is.
                if (n + 1 < bRecode.length) {
                    byte[] bits = new byte[2];
                    bits[0] = bRecode[n];
                    bits[1] = bRecode[n + 1];
                    ByteBuffer bb = ByteBuffer.wrap(bits);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    short value = bb.getShort();
                    // The extra factor of 1.5 pushes the loudest peak past full scale, and the
                    // clamp below limits it. With a gain of about 2.05, a sample of 8000 becomes
                    // about 24575, while -16000 becomes about -49150 and is clamped to -32767.
                    int amp = (int) (value * diff * 1.5);
                    if (value > 32767 || value < -32767) {
                        Log.d("SoundTouchRecorderNative", "mul=" + diff + ", unit=" + (int) value + ", amp=" + amp);
                    }
                    if (amp > 32767) {
                        amp = 32767;
                    } else if (amp < -32767) {
                        amp = -32767;
                    }
                    ByteBuffer buf = ByteBuffer.allocate(2);
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    buf.putShort((short) amp);
                    byte[] bytes = buf.array();
                    if (bytes.length == 2) {
                        bRecode[n] = bytes[0];
                        bRecode[n + 1] = bytes[1];
                    }
                }
            }
        }
        FileOutputStream osOggPcm;
        osOggPcm = new FileOutputStream(filePath);
        osOggPcm.write(bRecode);
        osOggPcm.close();
        // Returns true whenever no exception was thrown; I/O errors propagate to the caller.
        return true;
    }

    public final boolean startRecord() {
        Log.w("SoundTouchRecorderNative", "PlayerThread startRecordNew!");
        // Only a live thread blocks a new recording; a finished thread whose reference is still
        // set does not.
        if ((recordThread != null) && (recordThread.isAlive())) {
            Log.w("SoundTouchRecorderNative", "pcmRecorder is running, please stop pcmRecorder!");
            return false;
        } else {
            try {
                recording = true;
                recordThread = new RecordThread(this);
                // The flag is set before start, so run skips its wait and begins capturing at
                // once.
                recordThread.setRecording(true);
                recordThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    public final void stopRecord() {
        try {
            // This only clears the flag. The capture loop ends after its current read, and the
            // file is complete once message 1 arrives.
            if (recordThread != null)
                recordThread.setRecording(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean startPlay(String pcmFilePath) {
        if (playThread != null && playThread.isAlive()) {
            Log.w("SoundTouchRecorderNative", "AudioPlayer is already started!");
            return false;
        } else {
            try {
                playBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The track's buffer and playBuffer are both three times the minimum size, so each
                // chunk PlayThread reads fits within the track's buffer.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, playBufferSize * 3, AudioTrack.MODE_STREAM);
                // With a zero minimum size the track is created but never started, and false is
                // returned.
                if (playBufferSize != 0) {
                    playBuffer = new byte[playBufferSize * 3];
                    audioTrack.play();
                    playing = true;
                    playThread = new PlayThread(this, pcmFilePath);
                    playThread.start();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public final void stopPlay() {
        // PlayThread notices this after its current chunk, then stops and releases the track.
        playing = false;
    }

    public final int getDuration(String in) {
        FileInputStream fis = null;
        ByteArrayOutputStream out = null;
        int duration = 0;
        try {
            fis = new FileInputStream(in);
            out = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = fis.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            byte[] audio = out.toByteArray();
            int chanel = 1;//default is 1
            // The constructor sets channelConfig to mono, so the stereo branch applies only if the
            // field is changed elsewhere.
            if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                chanel = 1;
            } else if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                chanel = 2;
            }
            // Gives whole seconds, rounded up. For example, 24000 bytes at 8000 Hz mono 16-bit is
            // 24000/8000/1/2 = 1.5, which gives 2. Any read error leaves the result at 0.
            duration = (int) Math.ceil(audio.length * 1.0 / sampleRate / chanel / (bitsPerSample / 8));
        } catch (Exception e) {
            Log.d("SoundTouchRecorderNative", "getDuration Error in reading file");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    public final void clearListener() {
        listener = null;
    }

    public final boolean startConvert() {
        if ((convertThread != null) && (convertThread.isAlive())) {
            Log.w("SoundTouchRecorderNative", "convertThread is running, please stop converter!");
            return false;
        } else {
            try {
                // The constructor reads the whole recording on this calling thread before the
                // worker starts.
                convertThread = new ConvertThread(this);
                convertThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    public final void setListener(PlaybackStopListener listener) {
        this.listener = listener;
        // Clearing playing also ends a running PlayThread loop, which then calls this listener
        // once, about 200 ms later.
        this.playing = false;
    }
}
