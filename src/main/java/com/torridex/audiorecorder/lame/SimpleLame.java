package com.torridex.audiorecorder.lame;

/**
 * Native LAME MP3 encoder (libmp3lame, loaded by Recorder). One encoder is open at a time: init
 * opens it, encode and flush write MP3 bytes into mp3buf and return their count or a negative
 * error, close frees it.
 */
public class SimpleLame {
  /** Opens the encoder for 16-bit PCM, closing any previous one. bitRateKbps is e.g. 128. */
  public static native void init(int inSampleRate, int channels, int outSampleRate, int bitRateKbps);

  public static native int encode(short[] left, short[] right, int samples, byte[] mp3buf);

  public static native int flush(byte[] mp3buf);

  public static native void close();

  /** Applies the record volume in place: gain 1 + volume * 0.25, clipped to 16 bits. */
  public static native void applyVolume(short[] samples, int length, int volume);
}
