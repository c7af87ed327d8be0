/*
 * Checks that a picture taken with the camera or picked from a gallery is turned into a 96×96
 * thumbnail at `tmp.jpg`, and that the game is told 1 on success and 0 on cancel. The test answers
 * the started activities itself, and the nested provider serves a gallery image from the cache
 * directory.
 */
package com.pelranor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.pelranor.common.AndroidApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /** A gallery's provider: serves the picture kept under the uri's last segment. */
    public static class Gallery extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations are stubs: the resize path only reads through `openFile`.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Sources of 640×480 and 400×900 both come out as 96×96, so neither the size nor the aspect
     * ratio of the source is kept.
     */
    static void assertThumbnail(File f) throws Exception {
        BufferedImage img = ImageIO.read(f);
        assertEquals(96, img.getWidth());
        assertEquals(96, img.getHeight());
        assertEquals("nativeCallBackImageTake 1", Game.last("nativeCallBackImageTake"));
    }

    @Test
    public void cameraPictureBecomesThumbnail() throws Exception {
        Activity a = Phone.start();
        File tmp = new File(AndroidApi.GetSDResPath() + "tmp.jpg");
        // A stale `tmp.jpg` is written before the request so the test can see that the camera
        // request deletes it.
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "jpg", tmp);
        AndroidApi.GetImageFromCamera("0");
        Phone.idle();
        assertFalse(tmp.exists());
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(2, r.requestCode);
        // The camera is told to write straight to `tmp.jpg`.
        assertEquals(Uri.fromFile(tmp), r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // This stands for the photo the camera app saved; the result intent itself carries no
        // data.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", tmp);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        Phone.idle();
        assertThumbnail(tmp);
    }

    @Test
    public void galleryPictureBecomesThumbnailAndCancelFails() throws Exception {
        Activity a = Phone.start();
        // The image is saved under `314` so that `Gallery` finds it from the picked uri's last
        // segment.
        ImageIO.write(new BufferedImage(400, 900, BufferedImage.TYPE_INT_RGB), "png", new File(a.getCacheDir(), "314"));
        Robolectric.setupContentProvider(Gallery.class, "media");
        AndroidApi.GetImageFromLocal("0");
        Phone.idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.intent.getData());
        assertEquals("image/*", r.intent.getType());
        assertEquals(1, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/314")));
        Phone.idle();
        assertThumbnail(new File(AndroidApi.GetSDResPath() + "tmp.jpg"));

        AndroidApi.GetImageFromLocal("0");
        Phone.idle();
        // A cancelled pick with no data must report status 0.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Phone.idle();
        assertEquals("nativeCallBackImageTake 0", Game.last("nativeCallBackImageTake"));
    }
}
