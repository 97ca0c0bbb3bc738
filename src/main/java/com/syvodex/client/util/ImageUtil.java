/*
 * Image helpers for picking, sizing, encoding and saving pictures. saveBlurredScreenShot writes a
 * blurred copy of the activity's content view to the cache directory and returns its path.
 * getScreenShotFromCache later decodes that path back into a bitmap.
 */
package com.syvodex.client.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.enrique.stackblur.StackBlurManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtil {
    private final static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * The file path is looked up in the MediaStore DATA column. When the query yields no row, the
     * uri's own path is returned, and a null uri gives null.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String picturePath = cursor.getString(column_index);
                cursor.close();
                return picturePath;
            } else {
                // A cursor with no rows is closed too.
                if (cursor != null) cursor.close();
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * The options must already carry the source size in outWidth and outHeight. The factor doubles
     * while both sides still exceed 512. For example, 3000×2000 goes 1 → 2 → 4, where 750×500
     * stops the loop, so the result is 4. A 1000×400 image gives 1, because one side is already
     * under 512.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        final int reqSize = 512;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqSize || width > reqSize) {
            while ((height / inSampleSize) > reqSize && (width / inSampleSize) > reqSize) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // The bytes are JPEG at quality 90, and Base64.DEFAULT inserts line breaks into the
        // encoded text.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Settle");
        File mediaFile;
        if (!mediaStorageDir.exists()) {
            // Returns null when the Pictures/Settle folder cannot be created.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The name has one-second resolution, so two calls within the same second return the same
        // file.
        String timeStamp = fileNameFormat.format(new Date());

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    public static String saveBlurredScreenShot(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        content.setDrawingCacheEnabled(true);

        if (content.getDrawingCache() == null) {
            content.buildDrawingCache();
        }

        StackBlurManager stackBlurManager = new StackBlurManager(content.getDrawingCache());
        // The drawing cache is blurred with radius 12 and then held in memory as a JPEG.
        stackBlurManager.processNatively(12);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        stackBlurManager.returnBlurredImage().compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bytes = baos.toByteArray();

        String result = "";
        FileOutputStream out = null;
        try {
            File backgroundImage = File.createTempFile("background", ".bmp", activity.getCacheDir());
            out = new FileOutputStream(backgroundImage);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The JPEG bytes are decoded again and written as a lossless PNG, even though the temp
            // file ends in ".bmp".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            result = backgroundImage.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the file's absolute path, or an empty string if creating or writing the file
        // threw.
        return result;
    }

    public static Bitmap getScreenShotFromCache(final String absolutePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // BitmapFactory returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(absolutePath, options);
    }
}
