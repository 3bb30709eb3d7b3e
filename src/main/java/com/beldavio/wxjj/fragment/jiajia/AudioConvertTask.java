/*
 * Runs in the background to turn the fragment's recording into an MP3 and, when the screen was
 * opened from the menu, to upload it as well. convertAudio takes the changed or the raw recording,
 * normalises it to PCM and wraps it as WAV. It then reads the WAV header by hand into the
 * encoder's WaveReader before starting Lame and Mp3Encoder. statusCode gates each later step, and
 * streams and the encoder are closed whatever happened. onPostExecute acts only when success
 * holds: it shares and finishes the activity, or shows the share dialog. The overlay from
 * onPreExecute is dismissed on both completion and cancellation.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.audio.encoder.Mp3Encoder;
import com.audio.wave.WaveReader;
import com.audio.wave.exception.InvalidWaveException;
import com.beldavio.voicechanger.VoiceChangerEngine;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.model.Account;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.net.ProgressEntity;
import com.beldavio.wxjj.share.WeixinShareHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sourceforge.lame.Lame;

final class AudioConvertTask extends ProgressAsyncTask {
	final VoiceChangerFragment fragment;
	private ProgressOverlayView progressDialog = null;
	/**
	 * 0 means no failure so far; -3 is a missing file, -4 another I/O error while reading the
	 * header or opening output, and -5 a failed encode. Encoding and building the item both need
	 * it to be 0.
	 */
	private int statusCode = 0;
	private Mp3Encoder encoder;
	private File inputFile;
	private File outputFile;

	public AudioConvertTask(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}

	private Void convertAudio() {
		try {
			// isChanged picks the input: the effect output at changedPath or the raw recording at
			// recordPath. Either way the result lands in normalPcmPath.
			if (fragment.isChanged) {
				VoiceChangerEngine.normalizePcm(fragment.changedPath,
						fragment.normalPcmPath);
			} else {
				VoiceChangerEngine.normalizePcm(fragment.recordPath,
						fragment.normalPcmPath);
			}
		} catch (Exception localException) {
			// A failed normalisation is printed and reported; conversion does not continue.
			localException.printStackTrace();
			setFailure(localException);
			return null;
		}
		// This call is outside any try in this method, so its exceptions are not turned into a
		// failure here.
		VoiceChangerEngine.convertPcmToWav(fragment.normalPcmPath,
				fragment.normalWavPath);
		
		inputFile = new File(fragment.normalWavPath);
		outputFile = new File(fragment.normalMp3Path);
		encoder = new Mp3Encoder(inputFile, outputFile);
		try {
			Mp3Encoder encoder = this.encoder;
			// Each read advances the same buffered stream, so these reads must stay in exactly the
			// byte order of the WAV header. Moving or dropping one shifts every later field.
			encoder.reader = new WaveReader(encoder.inputFile);
			WaveReader reader = encoder.reader;
			FileInputStream stream = new FileInputStream(reader.file);
			reader.inputStream = new BufferedInputStream(stream, 4096);
			// "RIFF"
			int chunkId = WaveReader.readInt(reader.inputStream);
			if (chunkId != 1380533830) {
				throw new InvalidWaveException(String.format("Invalid WAVE header chunk ID: %d", Integer.valueOf(chunkId)));
			}
			reader.chunkSize = WaveReader.readIntLittleEndian(reader.inputStream);
			// "WAVE"
			if (WaveReader.readInt(reader.inputStream) != 1463899717) {
				throw new InvalidWaveException("Invalid WAVE format");
			}
			// "fmt "
			if (WaveReader.readInt(reader.inputStream) != 1718449184) {
				throw new InvalidWaveException("Invalid WAVE format chunk ID");
			}
			// The format chunk's size is read and dropped, so the code expects the standard format
			// fields to be followed directly by the data chunk.
			WaveReader.readIntLittleEndian(reader.inputStream);
			if (WaveReader.readShortLittleEndian(reader.inputStream) != 1) {
				throw new InvalidWaveException("Not PCM WAVE format");
			}
			reader.channels = WaveReader.readShortLittleEndian(reader.inputStream);
			reader.sampleRate = WaveReader.readIntLittleEndian(reader.inputStream);
			// Byte rate and block align are consumed only to keep the stream position. Only
			// channels, sample rate and bits per sample are kept.
			WaveReader.readIntLittleEndian(reader.inputStream);
			WaveReader.readShortLittleEndian(reader.inputStream);
			reader.bitsPerSample = WaveReader.readShortLittleEndian(reader.inputStream);
			// "data"
			if (WaveReader.readInt(reader.inputStream) != 1684108385) {
				throw new InvalidWaveException("Invalid WAVE data chunk ID");
			}
			reader.dataSize = WaveReader.readIntLittleEndian(reader.inputStream);
			// The output file is opened only after the whole header has passed its checks.
			encoder.outputStream = new BufferedOutputStream(new FileOutputStream(encoder.outputFile), 8192);
			// Lame is set up from the sample rate and channel count just read from the header.
			Lame.initializeEncoder(encoder.reader.sampleRate, encoder.reader.channels);
			if (this.encoder.reader != null && this.encoder.outputStream != null) {
				Lame.setEncoderPreset(0);
			}
		} catch (FileNotFoundException e1) {
			statusCode = -3;
			setFailure(e1);
		} catch (IOException e1) {
			statusCode = -4;
			setFailure(e1);
		}
		// Encoding runs only if the header and stream setup left statusCode at 0.
		if (this.statusCode == 0) {
			try {
				this.encoder.encode();
			} catch (IOException e) {
				this.statusCode = -5;
				setFailure(e);
			}
		}
		// Cleanup runs on every path. The null checks cover failures that happened before a stream
		// was opened.
		Mp3Encoder encoder = this.encoder;
		try {
			if (encoder.reader != null) {
				WaveReader reader = encoder.reader;
				if (reader.inputStream != null) {
					reader.inputStream.close();
				}
			}
			if (encoder.outputStream != null) {
				encoder.outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// closeEncoder is called even when the header failed before initializeEncoder ran.
		Lame.closeEncoder();
		if (this.statusCode != 0) {
			return null;
		}
		// It always points at normalMp3Path.
		fragment.selectedItem = new VoiceEffectItem();
		// modeId is written into both modeId and id of the item.
		fragment.selectedItem.modeId = fragment.modeId;
		fragment.selectedItem.id = fragment.modeId;
		fragment.selectedItem.filePath = fragment.normalMp3Path;
		// The duration is measured from the finished MP3, not from the recording.
		fragment.selectedItem.duration = fragment.getAudioDuration(fragment.selectedItem.filePath);
		try {
			// Only menu launches upload here. The parsed Account goes to fragment.account, which
			// onPostExecute hands to the share helper.
			if (fragment.fromMenu) {
				fragment.selectedItem.shareTarget = NetConfig.wxSource;
				final ProgressEntity ProgressEntity = ApiClient2.getInstance(fragment.activity)
						.buildVoiceTransRequest(fragment.selectedItem);
				final String resStr = ApiClient2.getInstance(fragment.activity)
						.executeMultipart(ProgressEntity);
				fragment.account = Account.parse(resStr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// An upload or parse failure is reported through setFailure. The method still returns
			// null, as it does on every path.
			setFailure(ex);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return convertAudio();
	}

	@Override
	protected final void onCancelled() {
		if (this.progressDialog != null)
			progressDialog.dismiss();
		// Cancellation restores the same recording flag and send button as a normal finish does.
		fragment.isRecording = false;
		fragment.sendButton.setEnabled(true);
	}

	@Override
	protected final void onPostExecute(Object result) {
		fragment.isRecording = false;
		fragment.sendButton.setEnabled(true);
		if (this.progressDialog != null)
			progressDialog.dismiss();
		// A menu launch shares straight away and closes the activity. Otherwise the user picks a
		// target in the share dialog.
		if (success) {
			if (fragment.fromMenu) {
				WeixinShareHelper.shareMusicInfo(fragment.savedState, fragment.account);
				fragment.activity.finish();
			} else {
				fragment.showShareDialog();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
        progressDialog = new ProgressOverlayView(fragment.activity, fragment.getString(R.string.jiajia_voicechange_send));
        progressDialog.show();	
	}
}
