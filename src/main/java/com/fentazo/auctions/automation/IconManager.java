/*
 * Supplies branded drawables and the logo files used when branding graphics are present. With
 * graphics, two LogoTarget instances are built once, each owning a PNG file in the app's internal
 * files directory: "logo.png" and "logo_big.png". prefetchLogoImages fills each file from a
 * Picasso download, or from a bundled drawable when that logo has no URI. Both targets report to
 * the same callback, so a full success calls onSuccess twice, once per logo. The file getters need
 * graphics, because the targets are only built when graphics exist.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IconManager works with drawables.
 * If needed it allows you to retrieve branded instance of the drawable.
 */
public class IconManager extends Manager {
    /**
     * Null when no branding response was given. That makes isUsingResources true and makes
     * prefetchLogoImages report onError at once.
     */
    private Graphics mGraphics;
    /**
     * Built lazily by initLogoTargets and held as fields, since Picasso keeps only a weak
     * reference to a Target and an unreferenced one could be collected before the download ends.
     */
    private LogoTarget mLogoTarget;
    private LogoTarget mSplashScreenLogoTarget;
    private Context mContext;

    public IconManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);
        // Requires a non-null response, since getGraphics is called on it directly.
        mGraphics = brandingResponse.getGraphics();
        mContext = context;
    }

    /**
     * Leaves mGraphics null, so logos come from resources and no targets are ever built.
     */
    public IconManager(Context context) {
        super(context, null);
        mContext = context;
    }

    /**
     * Mutates the given drawable and returns the same instance. SRC_IN keeps the icon's alpha
     * shape and replaces its colours with tintColor.
     */
    public Drawable getBrandedIcon(Drawable icon, @ColorInt int tintColor) {
        icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    public boolean isUsingResources() {
        return (mGraphics == null);
    }

    public Graphics getGraphics() {
        return mGraphics;
    }

    public File getLogoFile() {
        initLogoTargets();
        return mLogoTarget.getFile();
    }

    public File getSplashScreenLogoFile() {
        initLogoTargets();
        return mSplashScreenLogoTarget.getFile();
    }

    /**
     * Each target reports separately, so the callback can receive two results, e.g. onSuccess for
     * the small logo and onError for a failed splash download.
     */
    public void prefetchLogoImages(IconManagerCallback iconManagerCallback) {
        if (mGraphics == null) {
            if (iconManagerCallback != null) {
                iconManagerCallback.onError();
            }
        } else {
            initLogoTargets();
            mLogoTarget.tryToPrefetch(iconManagerCallback);
            mSplashScreenLogoTarget.tryToPrefetch(iconManagerCallback);
        }
    }

    /**
     * Builds the pair of targets on the first call and reuses them afterwards, so a running
     * prefetch keeps its target and callback.
     */
    private void initLogoTargets() {
        if (mGraphics != null && mLogoTarget == null) {
            mLogoTarget = new LogoTarget(mContext, mGraphics.getLogo3x(), "logo");
            mSplashScreenLogoTarget = new LogoTarget(mContext, mGraphics.getSplashScreenLogo3x(), "logo_big");
        }
    }

    public interface IconManagerCallback {
        void onSuccess();

        void onError();
    }

    private class LogoTarget implements Target {

        private Context mContext;
        private String mImageUri;
        private File mFile;
        private String mFileName;
        private IconManagerCallback mIconManagerCallback;

        LogoTarget(Context context, String imageUri, String fileName) {
            mContext = context;
            mFileName = fileName;
            // The path is fixed at construction, e.g. "logo" becomes <filesDir>/logo.png, so
            // getFile works before any prefetch has written it.
            mFile = new File(mContext.getFilesDir() + "/" + mFileName + ".png");
            mImageUri = imageUri;
        }

        void tryToPrefetch(IconManagerCallback iconManagerCallback) {
            // Stored before loading so that asynchronous results reach the most recent callback.
            mIconManagerCallback = iconManagerCallback;
            if (mImageUri != null && !mImageUri.isEmpty()) {
                // Picasso requires into() to be called on the main thread, so the load is posted
                // there whatever thread prefetch runs on.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderWrapper.getImageLoader().getPicassoInstance().load(mImageUri).into(LogoTarget.this);
                    }
                });
            } else {
                // With a null or empty URI the bundled drawable is chosen by file name, with
                // logo_big for any other name. This path runs synchronously, so the callback fires
                // before prefetch returns.
                int resourceId = R.drawable.logo_big;
                switch (mFileName) {
                    case "logo":
                        resourceId = R.drawable.logo;
                        break;
                    case "logo_big":
                        resourceId = R.drawable.logo_big;
                        break;
                    default:
                        break;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
                saveBitmapToFile(bitmap);
            }
        }

        File getFile() {
            return mFile;
        }

        /**
         * Picasso delivers this on the main thread. Saving on a new thread keeps file I/O off it,
         * so onSuccess or onError then arrive on that background thread.
         */
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // Logo image is already loaded.
            // Let's save it to internal storage on a separate thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    saveBitmapToFile(bitmap);
                }
            });
            thread.start();
        }

        /**
         * A failed download reports onError to the callback for that logo.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (mIconManagerCallback != null) {
                mIconManagerCallback.onError();
            }
        }

        /**
         * No placeholder is needed because the image only goes to a file.
         */
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        private void saveBitmapToFile(Bitmap bitmap) {
            try {
                // createNewFile returns false if the file already exists. The stream below then
                // overwrites it, so a repeated prefetch replaces the old logo.
                mFile.createNewFile();
                FileOutputStream ostream = new FileOutputStream(mFile);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.close();
                if (mIconManagerCallback != null) {
                    mIconManagerCallback.onSuccess();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mIconManagerCallback != null) {
                    mIconManagerCallback.onError();
                }
            }
        }
    }

}
