package com.syvodex.client.views;

import android.view.animation.Interpolator;

/**
 * An ease-in-out curve (cubic Bezier 0.4, 0, 0.2, 1) baked into a table and read by linear
 * interpolation between its points.
 */
final class SBakedBezierInterpolator implements Interpolator {

    private static final SBakedBezierInterpolator INSTANCE = new SBakedBezierInterpolator();
    private static final float[] VALUES = new float[101];

    static {
        // Walks the curve's parameter finely and keeps, for each x step, the y first reached.
        int index = 0;
        // Sampling t at 10001 points fills the 101 entries. x only grows for these control points,
        // so the table is in x order.
        for (int i = 0; i <= 10000 && index <= 100; i++) {
            float t = i / 10000f;
            float u = 1 - t;
            // x uses control points 0.4 and 0.2, and y uses 0 and 1.
            float x = 3 * u * u * t * 0.4f + 3 * u * t * t * 0.2f + t * t * t;
            float y = 3 * u * t * t + t * t * t;
            while (index <= 100 && x >= index / 100f) VALUES[index++] = y;
        }
        while (index <= 100) VALUES[index++] = 1f;
    }

    public static SBakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    private SBakedBezierInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside 0..1 are clamped.
        if (input >= 1.0f) return 1.0f;
        if (input <= 0f) return 0f;
        // Capped at 99 so that position + 1 stays within the 101 entries.
        int position = Math.min((int) (input * 100), 99);
        float weight = (input - position / 100f) * 100;
        // For input 0.255, position is 25 and weight 0.5, giving the midpoint of VALUES[25] and
        // VALUES[26].
        return VALUES[position] + weight * (VALUES[position + 1] - VALUES[position]);
    }
}
