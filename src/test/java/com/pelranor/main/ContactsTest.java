/*
 * Robolectric tests of the contacts round trip. AndroidApi.GetContactInfo asks for READ_CONTACTS,
 * and the activity's onRequestPermissionsResult then either sends the contacts as JSON with status
 * 1 or sends failure. The OCEANWAR preferences decide when the permission is asked again.
 */
package com.pelranor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Returns the same two rows for any query, with the caller's projection as column names, so
     * the values line up with sendContactInfo's name-then-number order.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"Ann", "555-0101"});
            c.addRow(new Object[] {"Bo", "555-0102"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void grantedContactsReachTheGameOncePerDay() {
        MyCocos2dxActivity a = Phone.start();
        // Registered under the contacts authority, so ContactsContract queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AndroidApi.GetContactInfo();
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, req.requestedPermissions);
        // A second call before any answer makes no new request; the same request object is still
        // the last one.
        AndroidApi.GetContactInfo();
        assertSame(req, shadowOf(a).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Phone.idle();
        // Both rows arrive as one JSON array after status 1, and IF_READ_CONTACTS is then true.
        assertEquals("nativeCallback 1 GetContactInfo#[{\"name\":\"Ann\",\"phone\":\"555-0101\"},{\"name\":\"Bo\",\"phone\":\"555-0102\"}]",
                Game.last("nativeCallback 1 GetContactInfo#"));
        SharedPreferences prefs = a.getSharedPreferences("OCEANWAR", 0);
        assertTrue(prefs.getBoolean("IF_READ_CONTACTS", false));

        // Cutting the stored date to its first five characters plus 000 still brings no new
        // request; only the far older 19990101 does.
        String today = prefs.getString("READ_CONTACTS_DATE", "");
        prefs.edit().putString("READ_CONTACTS_DATE", today.substring(0, 5) + "000").commit();
        AndroidApi.GetContactInfo();
        assertSame(req, shadowOf(a).getLastRequestedPermission());
        prefs.edit().putString("READ_CONTACTS_DATE", "19990101").commit();
        AndroidApi.GetContactInfo();
        assertNotSame(req, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void refusalSendsFailure() {
        MyCocos2dxActivity a = Phone.start();
        AndroidApiSdk.sdkCommand("GetContactInfo", "", "", "", "");
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // A denial gives status 0 with an empty payload and leaves IF_READ_CONTACTS false, since
        // only the success path writes it.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Phone.idle();
        assertEquals("nativeCallback 0 GetContactInfo#", Game.last("nativeCallback 0 GetContactInfo"));
        assertFalse(a.getSharedPreferences("OCEANWAR", 0).getBoolean("IF_READ_CONTACTS", false));
    }
}
