// Stand-in for com.enrique.stackblur.StackBlurManager (StackBlur library): blurs a copy of the
// bitmap with a box blur of the given radius (one horizontal and one vertical pass) in Java
// instead of the library's stack blur.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {

    private final Bitmap image;
    private Bitmap result;

    public StackBlurManager(Bitmap image) {
        this.image = image;
        this.result = image;
    }

    public Bitmap processNatively(int radius) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            blurPass(pixels, temp, width, height, radius, 1, width);
            blurPass(temp, pixels, height, width, radius, width, 1);
        }
        result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return result;
    }

    public Bitmap returnBlurredImage() {
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along one axis. A line has length
     * pixels, step apart; successive lines start lineStep apart. Edges repeat the end pixel.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step,
                                 int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
