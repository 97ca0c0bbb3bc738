/*
 * Holds the color, progress and timing state for an indicator painted onto a host view's canvas.
 * setProgress stores a fraction, clears startTime and asks for a redraw of the view on the next
 * animation frame. The draw methods then paint circles with one shared Paint.
 */
package com.syvodex.client.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

final class SSwipeProgressBar {

    View view;

    final RectF rect = new RectF();
    Rect clipRect = new Rect();

    int ringColor;
    float progress;
    boolean running;
    int sweepColor;
    int trackColor;
    private final Paint paint = new Paint();
    long startTime;
    long endTime;
    int shadowColor;

    /**
     * Static, so it is shared by all instances; it eases the scale passed to drawScaledCircle.
     */
    static final Interpolator interpolator = SBakedBezierInterpolator.getInstance();

    public SSwipeProgressBar(View view) {
        this.view = view;

        this.trackColor = 0xB3000000;
        this.shadowColor = 0x1A000000;
        this.sweepColor = 0x80000000;
        this.ringColor = 0x4D000000;
    }

    final void setProgress(float progress) {
        this.progress = progress;
        this.startTime = 0L;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    final void drawCircle(Canvas canvas, int width, int height) {
        paint.setColor(trackColor);
        // Centered at (width, height) rather than the view center, with the radius scaled by
        // progress; for example, width 200 and progress 0.5 give radius 100.
        canvas.drawCircle(width, height, width * progress, paint);
    }

    final void drawScaledCircle(Canvas canvas, float width, float height, int accentColor, float scale) {
        paint.setColor(accentColor);
        canvas.save();
        canvas.translate(width, height);
        final float interpolatedScale = interpolator.getInterpolation(scale);
        canvas.scale(interpolatedScale, interpolatedScale);
        // Drawn at the translated origin with radius equal to width, so the eased scale sets the
        // visible size; restore keeps the transform off later drawing.
        canvas.drawCircle(0.0F, 0.0F, width, paint);
        canvas.restore();
    }
}
