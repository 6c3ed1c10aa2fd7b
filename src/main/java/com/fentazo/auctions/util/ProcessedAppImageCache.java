package com.fentazo.auctions.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fentazo.auctions.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps blurred copies of the app's background images in the app's files folder, so screens can
 * show them without blurring again. Image 1 is the sign-in background (R.drawable.bg_login),
 * image 2 the empty-screen background (R.drawable.background).
 */
public class ProcessedAppImageCache {

    private static final String TAG = ProcessedAppImageCache.class.getSimpleName();

    /**
     * The image is scaled down to this width before blurring; it is shown stretched anyway.
     */
    private static final int PROCESSED_WIDTH = 320;

    private static final int BLUR_RADIUS = 8;

    private ProcessedAppImageCache() {
    }

    /**
     * The file of a processed image. It may not exist yet (see processAppImage).
     */
    public static File getProcessedImageFile(Context context, int imageNumber) {
        return new File(context.getFilesDir(), "processed_app_image_" + imageNumber + ".png");
    }

    /**
     * Blurs the image with the given number and writes it to its file. Failures are logged and
     * leave no file behind.
     */
    public static void processAppImage(Context context, int imageNumber) {
        int resId = imageNumber == 1 ? R.drawable.bg_login : R.drawable.background;
        File file = getProcessedImageFile(context, imageNumber);
        try {
            // The image may be any drawable (a picture or a shape), so it is drawn into a bitmap;
            // one without a size of its own gets a portrait screen's proportions.
            Drawable drawable = context.getResources().getDrawable(resId);
            int sourceWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : PROCESSED_WIDTH;
            int sourceHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : PROCESSED_WIDTH * 16 / 9;
            Bitmap source = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, sourceWidth, sourceHeight);
            drawable.draw(new Canvas(source));
            int width = Math.min(PROCESSED_WIDTH, source.getWidth());
            int height = Math.max(1, source.getHeight() * width / source.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
            Bitmap blurred = blur(scaled, BLUR_RADIUS);

            FileOutputStream out = new FileOutputStream(file);
            try {
                blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.LOGE(TAG, e, "Image %d could not be processed", imageNumber);
            file.delete();
        }
    }

    /**
     * A box blur, run horizontally then vertically, with the given radius.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
