/*
 * Chooses a working microphone AudioRecord and runs one MP3 recording at a time on an
 * EncodingThread. Callers control that thread only through the shared volatile state field, using
 * pause, resume and awaitIdle, while the thread writes elapsed time and waveform data back into
 * fields here. Status and waveform data go to an optional Messenger, progress goes to an optional
 * Handler, and lock lets awaitIdle block until the thread has finished.
 */
package com.torridex.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.torridex.audiorecorder.fft.ComplexNumber;
import com.torridex.audiorecorder.fft.FourierTransform;

public class Recorder {

	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_RECORDING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_STOPPING = 4;

	/**
	 * awaitIdle and the thread's final state change both synchronize on this object for the stop
	 * handshake.
	 */
	Object lock = new Object();

	String outputPath = null;
	int bitRate;
	int volume;
	int sampleRate;
	private int channelConfig;
	private int encoding;
	int bufferSize;

	volatile int state = STATE_IDLE;
	volatile long startTime = 0;
	volatile long elapsedMillis = 0;
	volatile byte[] latestChunk = null;

	AudioRecord audioRecord = null;
	volatile long lastNotifyTime = 0;

	volatile Messenger messenger = null;

	volatile Handler handler = null;

	static {
		// The native encoder library is loaded when the class is first initialised, before any
		// encoding thread can call it.
		System.loadLibrary("mp3lame");
	}

	public Recorder() {
		this.state = STATE_IDLE;
	}

	void sendToHandler(int what, int arg1) {
		if (handler != null) {
			Message message = Message.obtain(null, what);
			message.arg1 = arg1;
			handler.sendMessage(message);
		}
	}

	final void sendToMessenger(int messageWhat, int arg1, Object obj) {
		if (messenger != null) {
			Message msg = Message.obtain(null, messageWhat);
			if (obj != null)
				msg.obj = obj;
			msg.arg1 = arg1;
			try {
				messenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries each rate, starting with the requested one, with 16-bit before 8-bit and mono before
	 * stereo, and keeps the first AudioRecord that reports initialised. For example, if the
	 * requested rate fails in all four setups, 22050 Hz 16-bit mono comes next. Failed instances
	 * are released, and exceptions move on to the next setup.
	 */
	private boolean initRecorder(int sampleRate) {
		audioRecord = null;

		int[] sampleRates = {sampleRate, 22050, 44100, 11025, 16000, 8000, 32000};

		for (int tryRate : sampleRates) {
			for (short encoding : new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
				for (short channelConfig : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
					try {
						int bufferSize = AudioRecord.getMinBufferSize(tryRate, channelConfig, encoding);

						if (bufferSize > 0) {
							this.bufferSize = bufferSize;
							audioRecord = new AudioRecord(
									MediaRecorder.AudioSource.MIC,
									tryRate,
									channelConfig,
									encoding,
									this.bufferSize
							);

							if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
								Recorder.this.sampleRate = tryRate;
								Recorder.this.encoding = encoding;
								Recorder.this.channelConfig = channelConfig;
								this.state = STATE_READY;
								return true;
							} else {
								audioRecord.release();
								audioRecord = null;
							}
						}
					} catch (Exception ignored) {
					}
				}
			}
		}

		return false;
	}

	/**
	 * Transforms the first 256 samples and packs the result into twice as many bytes as transform
	 * entries. Slot 0 holds the real part of the first entry and slot 1 the real part of the last,
	 * while each other entry i fills slots 2i and 2i+1 with its real and imaginary parts, cast to
	 * byte.
	 */
	byte[] computeWaveform(short[] buffer, int readSize) {
		// The loop reads buffer[i] for i up to 255, so it needs 256 entries.
		if (readSize < 256) return null;

		final int fftSize = 256;
		ComplexNumber[] complexNumbers = new ComplexNumber[fftSize];

		for (int i = 0; i < fftSize; ++i) {
			// Each input is one 16-bit sample, divided by 32768 and multiplied by 10.
			double norm = buffer[i] / 32768.0;
			complexNumbers[i] = new ComplexNumber(norm * 10.0, 0.0);
		}

		ComplexNumber[] transform = FourierTransform.transform(complexNumbers);
		byte[] waveform = new byte[transform.length * 2];

		waveform[0] = (byte) transform[0].real();
		waveform[1] = (byte) transform[transform.length - 1].real();

		for (int i = 1; i < transform.length - 1; ++i) {
			waveform[i * 2] = (byte) transform[i].real();
			waveform[i * 2 + 1] = (byte) transform[i].imaginary();
		}

		return waveform;
	}

	final void sendState(int messageWhat) {
		sendToMessenger(messageWhat, 0, null);
	}

	final void notifyHandler(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * awaitIdle runs first so the encoding thread has finished before the AudioRecord is released.
	 */
	public void release() {
		awaitIdle();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		latestChunk = null;
		messenger = null;
		state = STATE_IDLE;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Sends status 5 before storing the messenger, then replays the current state: status 0 while
	 * recording, or status 3 with elapsed seconds and the last chunk while paused.
	 */
	public void attachMessenger(Messenger messenger) {
		Message statusMessage = Message.obtain(null, 5);
		try {
			messenger.send(statusMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.messenger = messenger;

		switch (state) {
			case STATE_RECORDING:
				sendState(0);
				break;
			case STATE_PAUSED:
				sendState(3);
				sendToMessenger(2, (int) (elapsedMillis / 1000L), latestChunk);
				break;
		}
	}

	/**
	 * Accepted only from ready or idle, and otherwise returns false without touching a running
	 * thread. Each start picks a new AudioRecord and sends status 39 if no setup works, then
	 * resets the counters before the thread starts.
	 */
	public boolean startRecording(String outputPath, int sampleRate, int bitRate, int volume) {
		if (this.state == STATE_READY || this.state == STATE_IDLE) {
			if (!initRecorder(sampleRate)) {
				sendState(39);
				return false;
			}
		} else {
			return false;
		}

		this.volume = volume;
		this.bitRate = bitRate;
		this.outputPath = outputPath;
		startTime = 0L;
		elapsedMillis = 0L;
		lastNotifyTime = 0L;

		Thread encodingThread = new EncodingThread(this);
		try {
			encodingThread.start();
			this.state = STATE_RECORDING;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets STATE_STOPPING under the lock and waits until the thread sets ready and notifies,
	 * returning at once if nothing is running. An interrupt ends the wait and is swallowed.
	 */
	public void awaitIdle() {
		synchronized (lock) {
			if (state == STATE_READY || state == STATE_IDLE) return;
			try {
				state = STATE_STOPPING;
				while (state == STATE_STOPPING) {
					lock.wait();
				}
			} catch (Exception ignored) {
			}
		}
		latestChunk = null;
	}

	/**
	 * Only the state changes here, and the encoding thread stops or restarts the AudioRecord on
	 * its next pass.
	 */
	public void pause() {
		if (state == STATE_RECORDING) {
			state = STATE_PAUSED;
		}
	}

	public void resume() {
		if (state == STATE_PAUSED) {
			state = STATE_RECORDING;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * The field is cleared first so the thread stops sending to the old messenger. A failed send,
	 * including when none was attached, is only printed.
	 */
	public void detachMessenger() {
		Messenger tempMessenger = this.messenger;
		this.messenger = null;

		Message message = Message.obtain(null, 6);
		try {
			tempMessenger.send(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getStartTime() {
		return startTime;
	}

	public long getElapsedMillis() {
		return elapsedMillis;
	}
}
