package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fentazo.auctions.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides the ability to access images either by picking them from a gallery app or
 * by letting the user take a new photo using a camera app.
 */
public class ImageProvider {

    /** It receives the File of the image provided either by the photo library or by a camera app */
    public interface ImageProviderListener {
        void onImageFileProvided(File file);
    }

    private final Context mContext;

    private ImageProviderListener mImageProviderListener;
    private String mPendingImageFilePath;

    public ImageProvider(Context context) {
        mContext = context;
    }

    public void setImageProviderListener(ImageProviderListener imageProviderListener) {
        mImageProviderListener = imageProviderListener;
    }

    /**
     * The chooser offers gallery pick apps, plus the camera app when a capture intent can be
     * built.
     */
    public Intent createImageIntentRequest() {
        final Intent pickImageIntent = new Intent().setType("image/*").setAction(Intent.ACTION_PICK);
        final String pickTitle = mContext.getString(R.string.pick_image);
        final Intent chooserIntent = Intent.createChooser(pickImageIntent, pickTitle);
        final Intent captureImageIntent = createCaptureImageIntent();
        if(captureImageIntent != null) {
            // Building the capture intent creates the pending file, so each call leaves a new temp
            // file until a result deletes it.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureImageIntent});
        }

        return chooserIntent;
    }

    /** Handles the result received from the app activity that returned the image */
    public void handleImageIntentResult(int resultCode, Intent data) {
        // The listener must be set before the result arrives, or a successful result is dropped
        // and the pending file is kept.
        if (resultCode == Activity.RESULT_OK && mImageProviderListener != null) {

            File imageFile = null;

            // A data Uri from another authority means the gallery answered; the camera writes into
            // EXTRA_OUTPUT and returns no Uri or that output Uri, so the pending path is used instead.
            if(data != null && data.getData() != null
                    && !"com.fentazo.auctions.rogallery.provider".equals(data.getData().getAuthority())) {
                imageFile = getGalleryImageFile(data.getData());
                // The gallery won, so the unused camera file is removed.
                deletePendingImageFile();
            } else if (mPendingImageFilePath != null) {
                imageFile = new File(mPendingImageFilePath);
            }

            if (imageFile != null) {
                mImageProviderListener.onImageFileProvided(imageFile);
            }

        } else {
            // Cancelled or failed results remove the empty pending file.
            deletePendingImageFile();
        }
    }

    /** Creates an intent to take a picture from the device */
    private Intent createCaptureImageIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Do not create a file if the intent can't take the picture
        PackageManager packageManager = mContext.getPackageManager();
        // Without an app that handles the capture action, no file is created and only the gallery
        // is offered.
        ComponentName activity = intent.resolveActivity(packageManager);
        if (activity == null) {
            return null;
        }

        try {
            // Create the File where the pending picture should go
            File imageFile = createPendingImageFile();

            // Continue only if the File was successfully created
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.fentazo.auctions.rogallery.provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera app writes through a content Uri, so it needs both grants on the Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The explicit grant covers the case where the flags on the intent nested in the
            // chooser's initial intents do not reach the camera app.
            mContext.grantUriPermission(activity.getPackageName(), imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            return null;
        }

        return intent;
    }

    /**
     * Returns null when the query gives no cursor; the DATA column may hold a null path for some
     * providers.
     */
    private File getGalleryImageFile(Uri imageUri) {
        File galleryImageFile = null;
        final String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        final Cursor cursor = mContext.getContentResolver().query(imageUri,filePathColumn, null, null, null);
        if(cursor != null) {
            // An empty cursor, a missing column or a null path leaves the result null.
            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            final String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath != null) {
                galleryImageFile = new File(picturePath);
            }
        }

        return galleryImageFile;
    }

    /** Creates a File to save the picture that is about to be taken by the camera app */
    private File createPendingImageFile() throws IOException {
        // Create an image file name
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + "_";
        final File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a random part between prefix and suffix, so files from the same
        // second don't collide.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Only the latest path is kept; an earlier pending file is no longer tracked for deletion.
        mPendingImageFilePath = image.getAbsolutePath();
        return image;
    }

    private void deletePendingImageFile() {
        if (mPendingImageFilePath != null) {
            File pendingImageFile = new File(mPendingImageFilePath);
            // The path is cleared only if delete() succeeds, so a failed delete is retried on the
            // next result.
            if (pendingImageFile.delete()) {
                mPendingImageFilePath = null;
            }
        }
    }
}
