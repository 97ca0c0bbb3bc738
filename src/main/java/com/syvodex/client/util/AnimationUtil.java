package com.syvodex.client.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Short fades that show or hide a view.
 */
public class AnimationUtil {

    /**
     * Both fades last this many milliseconds.
     */
    private static final int DURATION = 300;

    /**
     * Fades the view in; it is visible from the start of the fade.
     */
    public static void show(final View view) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(DURATION);
        // The view is made visible before the fade starts, because a hidden view would not show
        // the animation.
        U.changeVisibility(View.VISIBLE, view);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out, gives it the visibility, then tells the listener.
     */
    public static void hide(final View view, final int visibility, final AnimationListener listener) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(DURATION);
        // Only the given listener's onAnimationEnd is forwarded. Its start and repeat callbacks
        // are never called.
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only after the fade ends, so the view stays on screen while
                // fading. The listener is called without a null check.
                U.changeVisibility(visibility, view);
                listener.onAnimationEnd(animation);
            }
        });
        view.startAnimation(animation);
    }

    /**
     * An animation listener whose callbacks do nothing, so users override only what they need.
     */
    public static class AnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
