/*
 * Rounds a picture's corners for Picasso by drawing the source through a clamped BitmapShader onto
 * a same-size ARGB_8888 bitmap as a rounded rectangle. key() includes the radius, so each radius
 * is cached as its own result.
 */
package com.syvodex.client.util.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Clips a picture to a rectangle with rounded corners of the given radius.
 */
public class RoundedTransformation implements Transformation {

    private final int radius;

    public RoundedTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // The source is recycled because a new bitmap is returned in its place.
        if (source != output) source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(" + radius + ")";
    }
}
