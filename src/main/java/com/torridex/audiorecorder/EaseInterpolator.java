/*
 * Maps animation progress 0..1 through exponential easing curves chosen by mode: 0 is ease-in, 1
 * is ease-out and 2 is ease-in-out. Any other mode returns 0 for every input.
 */
package com.torridex.audiorecorder;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator
{
    private int mode;

    public EaseInterpolator(int mode)
    {
        this.mode = mode;
    }

    private float easeIn(float input)
    {
        // Input 0 returns exactly 0 instead of 2^-10. Input 0.5 gives 2^-5 = 0.03125, and input 1
        // gives 1.
        return (float)(input == 0 ? 0 : Math.pow(2, 10 * (input - 1)));
    }

    private float easeOut(float input)
    {
        return (float)(input >= 1 ? 1 : -Math.pow(2, -10 * input) + 1);
    }

    private float easeInOut(float input)
    {
        float rlt;
        if (input == 0) rlt = 0;
        else if (input >= 1) rlt = 1;
        else
        {
            input *= 2;
            // Each half uses a halved curve. Input 0.25 doubles to 0.5 and gives 0.015625. Input
            // 0.75 doubles to 1.5, becomes 0.5 after the decrement and gives 0.984375.
            if (input < 1) rlt = (float)(0.5 * Math.pow(2, 10 * (input - 1)));
            else rlt = (float)(0.5 * (-Math.pow(2, -10 * --input) + 2));
        }

        return rlt;
    }

    @Override
    public float getInterpolation(float input)
    {
        float rlt;
        if (mode == 0)
        {
            rlt = easeIn(input);
        }
        else if (mode == 1)
        {
            rlt = easeOut(input);
        }
        else if (mode == 2)
        {
            rlt = easeInOut(input);
        }
        else rlt = 0;

        return rlt;
    }
}
