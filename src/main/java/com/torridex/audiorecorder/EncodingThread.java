/*
 * Captures microphone audio from the recorder's AudioRecord, encodes it to MP3 with the native
 * encoder and writes it to the recorder's output path. The loop is steered only by the recorder's
 * volatile state field, which other threads change to pause or stop it. Status codes and waveform
 * data go out through the recorder's messenger, and progress goes through its handler. On exit the
 * thread flushes the encoder, stops capture, closes the file and sets the state to ready, waking
 * any thread waiting on the recorder's lock.
 */
package com.torridex.audiorecorder;

import android.media.AudioRecord;

import com.torridex.audiorecorder.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class EncodingThread extends Thread {
  final Recorder engine;

  EncodingThread(Recorder engine) {
    this.engine = engine;
  }

  @Override
  public void run() {
    FileOutputStream savedFile = null;

    try {
      short[] shortBuffer = new short[engine.bufferSize];
      // For example, a 1024-sample buffer gives 7200 + 1024 × 2 × 1.25 = 9760 bytes of output
      // space.
      byte[] mp3Buffer = new byte[(int) (7200 + (shortBuffer.length * 2 * 1.25))];

      try {
        // If the file can't be opened, status 33 is sent and the thread ends before the encoder is
        // set up, so there is nothing to close.
        savedFile = new FileOutputStream(new File(engine.outputPath));
      } catch (FileNotFoundException e) {
        engine.sendState(33);
        return;
      }

      // The encoder is set up for one channel with equal input and output rates, and every exit
      // path after this point must call close.
      SimpleLame.init(engine.sampleRate, 1, engine.sampleRate, engine.bitRate);

      try {
        engine.audioRecord.startRecording();
      } catch (IllegalStateException e) {
        engine.sendState(34);
        SimpleLame.close();
        return;
      } catch (Throwable e) {
        SimpleLame.close();
        throw e;
      }

      try {
        engine.sendState(0);
        engine.notifyHandler(0);
        engine.state = Recorder.STATE_RECORDING;

        engine.startTime = System.currentTimeMillis();

        long lastTime = System.currentTimeMillis();

        while (engine.state != Recorder.STATE_IDLE) {
          if (engine.state == Recorder.STATE_PAUSED) {
            // Moving lastTime forward while paused keeps paused time out of elapsedMillis after
            // resuming.
            lastTime = System.currentTimeMillis();

            // Capture is stopped once on entering pause, so status 3 is sent only on that change.
            if (engine.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
              engine.audioRecord.stop();
              engine.sendState(3);
            }

            try {
              Thread.sleep(100);
            } catch (Exception ignored) {
            }
            continue;
          }

          if (engine.state == Recorder.STATE_STOPPING) {
            break;
          }

          // After a pause the AudioRecord is stopped, so it is restarted and status 4 is sent
          // before reading again.
          if (engine.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            try {
              engine.audioRecord.startRecording();
              engine.sendState(4);
            } catch (IllegalStateException e) {
              e.printStackTrace();
              engine.sendState(34);
              break;
            }
          }

          int readSize = engine.audioRecord.read(shortBuffer, 0, engine.bufferSize);

          // A negative read is an AudioRecord error code and ends the run, while zero samples just
          // loops again.
          if (readSize < 0) {
            engine.sendState(35);
            break;
          } else if (readSize == 0) {
            continue;
          }

          boolean shouldSendMessage = false;
          long currentTime = System.currentTimeMillis();
          // With lastNotifyTime at 1000, reads at 1100, 1160 and 1320 send updates only at 1160
          // and 1320.
          if (currentTime - engine.lastNotifyTime >= 150) {
            shouldSendMessage = true;
            engine.lastNotifyTime = currentTime;
          }

          if (engine.messenger != null && shouldSendMessage) {
            // A null waveform is still sent, but latestChunk keeps the last good one for a
            // messenger that attaches later while paused.
            byte[] waveform = engine.computeWaveform(shortBuffer, readSize);
            if (waveform != null) {
              engine.latestChunk = waveform;
            }
            engine.sendToMessenger(2,
                (int) (engine.elapsedMillis / 1000L), waveform);
          }

          if (engine.handler != null && shouldSendMessage) {
            engine.sendToHandler(2,
                (int) (engine.elapsedMillis / 1000L));
          }

          // Volume is applied to the samples in place before encoding, and an encode result of
          // zero means there are no bytes to write yet.
          SimpleLame.applyVolume(shortBuffer, readSize, engine.volume);
          int bytesWrite = SimpleLame.encode(shortBuffer, shortBuffer, readSize, mp3Buffer);
          if (bytesWrite < 0) {
            engine.sendState(36);
            break;
          } else if (bytesWrite != 0) {
            try {
              savedFile.write(mp3Buffer, 0, bytesWrite);
            } catch (IOException e) {
              engine.sendState(37);
              break;
            }
          }

          long currentTime2 = System.currentTimeMillis();

          engine.elapsedMillis += (currentTime2 - lastTime);
          lastTime = currentTime2;
        }

        // Bytes still held by the encoder are written after the loop, and a failure here only
        // sends a status and cleanup still runs.
        int flushResult = SimpleLame.flush(mp3Buffer);
        if (flushResult < 0) {
          engine.sendState(36);
        } else if (flushResult != 0) {
          try {
            savedFile.write(mp3Buffer, 0, flushResult);
          } catch (IOException e) {
            engine.sendState(37);
          }
        }
      } finally {
        // The nested finally closes the encoder even if stopping the AudioRecord throws.
        try {
          engine.audioRecord.stop();
        } finally {
          SimpleLame.close();
        }
      }

      engine.sendState(1);
      engine.notifyHandler(1);

    } finally {
      if (savedFile != null) {
        try {
          savedFile.close();
        } catch (Exception ignored) {
        }
      }
      // This outer finally also runs on the early returns above, so the state goes back to ready
      // after a failed start as well.
      engine.latestChunk = null;
      synchronized (engine.lock) {
        // Setting ready before notify lets awaitIdle's wait loop end once it wakes.
        if (engine.state == Recorder.STATE_STOPPING) {
          engine.state = Recorder.STATE_READY;
          engine.lock.notify();
        } else {
          engine.state = Recorder.STATE_READY;
        }
      }
    }
  }
}
