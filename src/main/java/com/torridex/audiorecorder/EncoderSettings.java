/*
 * A sample-rate and bit-rate pair filled in by RecordQualityUtil.getQualitySettings.
 */
package com.torridex.audiorecorder;

public class EncoderSettings
{
    public int sampleRate;
    public int bitRate;
}
