/*
 * Keeps one shared instance that holds the activity given to init, and the static jni entry points
 * reach that activity through it, so init must run before either of them is called. Each entry
 * point posts an activity start to the UI thread under its request code. startPhotoZoom and
 * bitMap2File are instance methods for the result handling: the first sends a picked image to the
 * crop activity and the second writes the returned bitmap to disk.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The head image flow, started by the game with jniOpenPhoto (album, AppActivity.OPENPHOTO) or
 * jniPhotograph (camera, AppActivity.PHOTOGRAPH): the picked image is cropped by the system crop
 * activity, whose result (AppActivity.PHOTOZOOM) brings the bitmap back in the extra "data"; that
 * bitmap is saved as AppActivity.IMAGE_NAME in the external cache.
 */
public class ImageAgent {
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still share
     * one instance.
     */
    private static ImageAgent instance = null;
    /**
     * Stays null until init runs; the jni methods and both instance methods dereference it.
     */
    private AppActivity mActivity = null;

    public static synchronized ImageAgent getInstance() {
        if (instance == null) {
            instance = new ImageAgent();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        mActivity = activity;
    }

    public static void jniOpenPhoto() {
        final AppActivity activity = getInstance().mActivity;
        // The entry points may be called off the main thread, and runOnUiThread posts the start
        // there, or runs it at once when already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // setData and setType each clear the other, so the combined setter is needed to
                // keep both.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, AppActivity.OPENPHOTO);
            }
        });
    }

    public static void jniPhotograph() {
        final AppActivity activity = getInstance().mActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The camera result returns under PHOTOGRAPH through the activity's
                // onActivityResult.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), AppActivity.PHOTOGRAPH);
            }
        });
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop activity read the content URI that the picker returned.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect of 1 by 1 asks the crop activity for a square selection.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks the crop activity to return the cropped bitmap in the result's "data" extra.
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, AppActivity.PHOTOZOOM);
    }

    /**
     * Overwrites the same cache file on each call.
     */
    public void bitMap2File(Bitmap bitmap) {
        File file = new File(mActivity.getExternalCacheDir(), AppActivity.IMAGE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 75.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } catch (IOException e) {
            // An IOException is only logged under "hgksolitaire", so the caller gets no failure
            // signal.
            Log.e("hgksolitaire", "ImageAgent bitMap2File failed " + e.getMessage());
        }
    }
}
