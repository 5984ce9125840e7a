/*
 * JNI side of com.torridex.audiorecorder.lame.SimpleLame. One encoder at a time: it is kept in
 * a static global, so only one recording can encode at once.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_torridex_audiorecorder_lame_SimpleLame_close(JNIEnv *env,
    jclass cls) {
  if (lame != NULL) {
    lame_close(lame);
    lame = NULL;
  }
}

JNIEXPORT void JNICALL Java_com_torridex_audiorecorder_lame_SimpleLame_init(JNIEnv *env, jclass cls,
    jint inSampleRate, jint channels, jint outSampleRate, jint bitRateKbps) {
  Java_com_torridex_audiorecorder_lame_SimpleLame_close(env, cls);
  lame = lame_init();
  if (lame == NULL) {
    return;
  }
  lame_set_in_samplerate(lame, inSampleRate);
  lame_set_num_channels(lame, channels);
  lame_set_out_samplerate(lame, outSampleRate);
  lame_set_brate(lame, bitRateKbps);
  lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_torridex_audiorecorder_lame_SimpleLame_encode(JNIEnv *env,
    jclass cls, jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
  if (lame == NULL) {
    return -1;
  }
  jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
  jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
  jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
  jsize outSize = (*env)->GetArrayLength(env, mp3buf);

  int result = lame_encode_buffer(lame, l, r, samples, (unsigned char *) out, outSize);

  (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
  (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
  (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
  return result;
}

JNIEXPORT jint JNICALL Java_com_torridex_audiorecorder_lame_SimpleLame_flush(JNIEnv *env,
    jclass cls, jbyteArray mp3buf) {
  if (lame == NULL) {
    return -1;
  }
  jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
  jsize outSize = (*env)->GetArrayLength(env, mp3buf);

  int result = lame_encode_flush(lame, (unsigned char *) out, outSize);

  (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
  return result;
}

/* Volume 0 leaves the samples as they are; each step adds 0.25 to the gain. */
JNIEXPORT void JNICALL Java_com_torridex_audiorecorder_lame_SimpleLame_applyVolume(JNIEnv *env,
    jclass cls, jshortArray samples, jint length, jint volume) {
  if (volume == 0) {
    return;
  }
  float gain = 1.0f + volume * 0.25f;
  jshort *s = (*env)->GetShortArrayElements(env, samples, NULL);
  for (int i = 0; i < length; i++) {
    float value = s[i] * gain;
    if (value > 32767.0f) {
      value = 32767.0f;
    } else if (value < -32768.0f) {
      value = -32768.0f;
    }
    s[i] = (jshort) value;
  }
  (*env)->ReleaseShortArrayElements(env, samples, s, 0);
}
