/*
 * Wraps a single Picasso instance, built once by init and handed out by getImageLoader, and sends
 * string or file load requests to it. displayImage builds a request for a file and, when resizing
 * is asked, fits it to the view's laid-out size and copies the view's centre-crop or centre-inside
 * scale type before loading into the view. getImageLoader returns null until init has run.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoaderWrapper {
    public static final String TAG = ImageLoaderWrapper.class.getSimpleName();
    private Picasso mPicassoInstance;

    private static ImageLoaderWrapper sInstance;

    private ImageLoaderWrapper(final Context context) {
        Picasso.Builder builder = new Picasso.Builder(context);
        mPicassoInstance = builder.build();
        mPicassoInstance.setDebugging(false);
        // Picasso.setSingletonInstance throws IllegalStateException if a global instance already
        // exists, so init may run at most once per process and before anything calls Picasso.with.
        Picasso.setSingletonInstance(mPicassoInstance);
    }

    /**
     * Returns null until init has been called; callers rely on init having run first.
     */
    public static ImageLoaderWrapper getImageLoader() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance = new ImageLoaderWrapper(context);
    }

    public RequestCreator load(final String url) {
        return mPicassoInstance.load(url);
    }

    public RequestCreator load(final File file) {
        return mPicassoInstance.load(file);
    }

    public void cancelRequest(ImageView imageView) {
      mPicassoInstance.cancelRequest(imageView);
    }

    /**
     * Resizing is on by default, so the view's size and scale type shape the request.
     */
    public void displayImage(File path, ImageView imageView) {
        displayImage(path, imageView, true);
    }

    /**
     * Loads the image file into the imageView specified
     * @param file the image file
     * @param imageView the imageView to load image into
     * @param resize true if we should resize to view
     */
    public void displayImage(File file, ImageView imageView, boolean resize) {

        RequestCreator requestCreator = load(file);

        // fit() is only used when neither dimension of the view is wrap_content
        if (resize) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Null layout params also take the else branch, so a view that has not been added to a
            // layout loads at full size with a warning.
            if (lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                   lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                requestCreator.fit();
            } else {
                Log.w(TAG,"Unable to fit image. Full image will be loaded!");
            }
        }

        // match the image view's scale type
        if (resize) {
            ScaleType imageViewScaleType = imageView.getScaleType();

            // Only these two scale types change the request; any other, such as FIT_XY, leaves
            // Picasso's default scaling.
            if (ScaleType.CENTER_CROP.equals(imageViewScaleType)) {
                requestCreator.centerCrop();
            } else if (ScaleType.CENTER_INSIDE.equals((imageViewScaleType))) {
                requestCreator.centerInside();
            }
        }

        requestCreator.into(imageView);
    }

    public Picasso getPicassoInstance() {
        return mPicassoInstance;
    }
}
