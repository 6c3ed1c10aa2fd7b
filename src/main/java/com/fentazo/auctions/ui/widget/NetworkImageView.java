package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ImageView that loads its image from a URL
 *
 * adds pinch zoom support and
 * a listener for started, success, and error events
 */
public class NetworkImageView extends ImageView {

    private String mUrl;
    private int mDefaultImageId;
    private int mErrorImageId;

    private ScaleType mImageScaleType;
    private int mLocalImageResourceId;
    private Listener mListener;

    private PhotoViewAttacher mPhotoViewAttacher;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the scale type from XML so it can be reapplied after each image change.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // store the original scale type to reapply if updated
        this.mImageScaleType = getScaleType();
    }

    /**
     * Loads the image at the given URL using the view's current scale type.
     */
    public void setImageUrl(String url, ImageLoaderWrapper imageLoader) {
        setImageUrl(url, imageLoader, 0, 0, mImageScaleType);
    }

    /**
     * Sets the URL of the image that should be loaded into this view. A null URL cancels
     * the pending request.
     * <p/>
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)} and
     * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url the URL of the image to be loaded.
     */
    public void setImageUrl(String url, ImageLoaderWrapper imageLoader, int fitWidth,
                            int fitHeight, ScaleType imageScaleType) {
        // The URL is stored before the null check, so a null URL also clears the stored one.
        mUrl = url;
        if (mUrl == null) {
            imageLoader.cancelRequest(this);
        } else {
            onRequestStart();
            // fit() is applied below only when no explicit size is given, so it is never set
            // together with resize on one request.
            RequestCreator requestCreator = imageLoader.load(url).noFade();
            // Zero means no placeholder or error image; resource ids are positive.
            if (mDefaultImageId > 0) {
                requestCreator.placeholder(mDefaultImageId);
            }

            if (mErrorImageId > 0) {
                requestCreator.error(mErrorImageId);
            }

            // Reads layout params, so the view must have them when this is called, or this throws.
            if (fitWidth == 0 && fitHeight == 0 &&
                    getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                    getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                requestCreator.fit();
            } else if (fitWidth > 0 && fitHeight > 0) {
                requestCreator.resize(fitWidth, fitHeight);
            }

            // Other scale types get no crop and rely on fit or resize alone.
            if (ScaleType.CENTER_CROP.equals(imageScaleType)) {
                requestCreator.centerCrop();
            } else if (ScaleType.CENTER_INSIDE.equals(imageScaleType) ||
                    ScaleType.FIT_CENTER.equals(imageScaleType)) {
                requestCreator.centerInside();
            }

            // The shared callback reports to whatever listener is current when the request ends;
            // after detach it is null and reports are dropped.
            requestCreator.into(this, mCallback);
        }
    }

    /**
     * Sets the drawable that should be loaded into this view immediately. This should only be
     * called for images that are bundled as resources of the APK.
     * 
     * @deprecated
     * 
     * @param resId the drawable id of the image to be loaded
     */
    @Deprecated
    public void setLocalImageResource(int resId) {
        mLocalImageResourceId = resId;
        setImageResource(resId);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    /**
     * Dropping the listener stops callbacks to the owner after detach, while the request can still
     * finish into the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        // don't set url to null as we may be reattached later
        mListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Redraws on state changes, such as pressed or focused, for drawables that depend on state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Records every scale type set, including reapplies from the image setters, so the last one
     * set is the one restored.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // save the original scale type to reapply after updating desired
        // displayed values
        this.mImageScaleType = scaleType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        // update the PhotoViewAttacher to accomodate the new image
        if (null != this.mPhotoViewAttacher) {
            this.mPhotoViewAttacher.update();
        }

        // reapply original desired settings
        if (null != this.mImageScaleType) {
            this.setScaleType(this.mImageScaleType);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        // update the PhotoViewAttacher to accomodate the new image
        if (null != this.mPhotoViewAttacher) {
            this.mPhotoViewAttacher.update();
        }

        // Only the default image gets CENTER_INSIDE; super is called so mImageScaleType keeps the
        // wanted type for the loaded image.
        if (resId == mDefaultImageId) {
            // reset scale type if default image is set
            // do not reuse image scale type as required to resize bitmap
            super.setScaleType(ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // update the PhotoViewAttacher to accomodate the new image
        if (null != this.mPhotoViewAttacher) {
            this.mPhotoViewAttacher.update();
        }

        // reapply original desired settings
        if (null != this.mImageScaleType) {
            setScaleType(this.mImageScaleType);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        // update the PhotoViewAttacher to accomodate the new image
        if (null != this.mPhotoViewAttacher) {
            this.mPhotoViewAttacher.update();
        }

        // reapply original desired settings
        if (null != this.mImageScaleType) {
            setScaleType(this.mImageScaleType);
        }
    }

    private void onRequestStart() {
        if (mListener != null) {
            mListener.onImageRequestStarted(this);
        }
    }

    private void onRequestError() {
        if (mListener != null) {
            mListener.onImageRequestError(this);
        }
    }

    private void onRequestSuccess() {
        if (mListener != null) {
            mListener.onImageRequestSuccess(this, getDrawable());
        }
    }

    private Callback mCallback = new Callback() {

        @Override
        public void onSuccess() {
            onRequestSuccess();
        }

        @Override
        public void onError() {
            onRequestError();
        }
    };

    public interface Listener {

        void onImageRequestStarted(NetworkImageView imageView);

        void onImageRequestError(NetworkImageView imageView);

        void onImageRequestSuccess(NetworkImageView imageView, Drawable drawable);
    }

    /**
     * Control pinch to zoom on displayed image
     * @param value true to enable zoom, false to disable
     */
    public void setPinchToZoomEnabled(boolean value) {
        if (value) {
           if (null == this.mPhotoViewAttacher) {
               this.mPhotoViewAttacher = new PhotoViewAttacher(this);
           }
        } else {
            if (null != this.mPhotoViewAttacher) {
                this.mPhotoViewAttacher.cleanup();
            }
            this.mPhotoViewAttacher = null;
        }
    }
}
