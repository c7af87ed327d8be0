// Stand-in (stubs/) for the Facebook SDK's ShareDialog: hands a link or photos to the Facebook
// app (com.facebook.katana) with an ACTION_SEND intent for a result, and turns that result,
// handed back through CallbackManager, into success or cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Both show methods send an ACTION_SEND intent straight to the Facebook app under request code
 * 64207, and the registered callback maps RESULT_OK, RESULT_CANCELED and any other code to
 * success, cancel and error.
 */
public class ShareDialog {
    private static final int SHARE_REQUEST_CODE = 64207;
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    private static final String EXTRA_QUOTE = "quote";
    private static final String EXTRA_PHOTOS = "photos";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** True when this content type can be shared: the Facebook app is installed. */
    public static boolean canShow(Class<?> contentType) {
        if (contentType != ShareLinkContent.class && contentType != SharePhotoContent.class) {
            return false;
        }
        // Only an installed Facebook app counts here, whereas the SDK can also show a link share
        // in a web dialog without it.
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result());
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Facebook share failed: result code " + resultCode));
                        }
                    }
                });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_APP_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        if (content.getQuote() != null) {
            intent.putExtra(EXTRA_QUOTE, content.getQuote());
        }
        start(intent);
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_APP_PACKAGE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        start(intent);
    }

    private void start(Intent intent) {
        try {
            activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // A missing app is reported only if registerCallback ran first; otherwise the failure
            // goes unheard.
            if (callback != null) {
                callback.onError(new FacebookException("The Facebook app is not installed"));
            }
        }
    }
}
