package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

/**
 * A pulse: rises from 0 to 1 in the first half and falls back to 0 in the second, along a sine
 * arch. A scale animation run with it grows the view and returns it to its start size.
 */
public class CustomInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
