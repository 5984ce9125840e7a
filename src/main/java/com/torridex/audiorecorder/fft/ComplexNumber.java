/*
 * Value type for the FFT: a real and imaginary pair fixed at construction and read through its two
 * accessors.
 */
package com.torridex.audiorecorder.fft;

/**
 * An immutable complex number.
 */
public class ComplexNumber
{
    private final double re;
    private final double im;

    public ComplexNumber(double real, double imaginary)
    {
        re = real;
        im = imaginary;
    }

    public double real()
    {
        return re;
    }

    public double imaginary()
    {
        return im;
    }
}
