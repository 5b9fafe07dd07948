// Stand-in for the Facebook SDK's share dialog (the Facebook app is not reached here): show starts
// a share activity for result with the dialog's request code, and the activity's result, handed to
// the CallbackManager, reaches the registered callback: RESULT_OK success, RESULT_CANCELED cancel,
// anything else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed with result " + resultCode));
                }
            }
        });
    }

    public void show(Object content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof SharePhotoContent) {
            intent.setType("image/*");
            intent.putExtra("photo", ((SharePhotoContent) content).getPhotos().get(0).getBitmap());
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
