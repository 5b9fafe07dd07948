package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The head image flow: the picked image is cropped by the system crop activity, whose result
 * (AppActivity.PHOTOZOOM) brings the bitmap back in the extra "data"; that bitmap is saved as
 * AppActivity.IMAGE_NAME in the external cache.
 */
public class ImageAgent {
    private static ImageAgent instance = null;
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

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, AppActivity.PHOTOZOOM);
    }

    public void bitMap2File(Bitmap bitmap) {
        File file = new File(mActivity.getExternalCacheDir(), AppActivity.IMAGE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } catch (IOException e) {
            Log.e("hgksolitaire", "ImageAgent bitMap2File failed " + e.getMessage());
        }
    }
}
