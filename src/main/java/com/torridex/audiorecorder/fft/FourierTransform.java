package com.torridex.audiorecorder.fft;

/**
 * Radix-2 fast Fourier transform. The input length must be a power of two.
 */
public class FourierTransform
{
    /**
     * Returns the discrete Fourier transform X[k] = sum x[n] e^(-2 pi i k n / N) of the input.
     */
    public static ComplexNumber[] transform(ComplexNumber[] x)
    {
        int n = x.length;
        if (n == 1)
        {
            return new ComplexNumber[]{x[0]};
        }
        if (n % 2 != 0)
        {
            throw new IllegalArgumentException("length is not a power of 2");
        }

        ComplexNumber[] half = new ComplexNumber[n / 2];
        for (int k = 0; k < n / 2; k++)
        {
            half[k] = x[2 * k];
        }
        ComplexNumber[] even = transform(half);
        for (int k = 0; k < n / 2; k++)
        {
            half[k] = x[2 * k + 1];
        }
        ComplexNumber[] odd = transform(half);

        ComplexNumber[] result = new ComplexNumber[n];
        for (int k = 0; k < n / 2; k++)
        {
            double angle = -2 * Math.PI * k / n;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // twiddle factor times the odd part
            double re = cos * odd[k].real() - sin * odd[k].imaginary();
            double im = cos * odd[k].imaginary() + sin * odd[k].real();
            result[k] = new ComplexNumber(even[k].real() + re, even[k].imaginary() + im);
            result[k + n / 2] = new ComplexNumber(even[k].real() - re, even[k].imaginary() - im);
        }
        return result;
    }
}
