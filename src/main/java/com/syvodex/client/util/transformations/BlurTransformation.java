/*
 * Blurs each bitmap Picasso loads, using StackBlur at the radius fixed in the constructor.
 */
package com.syvodex.client.util.transformations;

import android.graphics.Bitmap;

import com.enrique.stackblur.StackBlurManager;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        StackBlurManager manager = new StackBlurManager(source);

        manager.processNatively(radius);

        source.recycle();
        return manager.returnBlurredImage();
    }

    @Override
    public String key() {
        // Picasso caches by this key, so the radius must be part of it to keep blurs of different
        // radii apart.
        return "blur(" + radius + ")";
    }
}
