/*
 * Checks Solid_PermissionHelper's request flow under Robolectric. Only permissions not yet granted
 * are requested. The listener hears one call per granted entry in the result, and a dialog names
 * the permission groups. A result that arrives with another request code is ignored. counting
 * records each onPermissionGranted call in granted.
 */
package com.lorratec.Subfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.R;

@RunWith(RobolectricTestRunner.class)
public class Solid_PermissionHelperTest {

    private final String[] three = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A one-element array lets the anonymous listener increment it; JUnit builds a new test object
     * for each method, so each test starts from 0.
     */
    private final int[] granted = {0};
    private final Solid_PermissionHelper.PermissionListener counting = new Solid_PermissionHelper.PermissionListener() {
        public void onPermissionGranted() {
            granted[0]++;
        }

        public void onPermissionDenied() {
        }
    };

    @Test
    public void onlyTheDeniedPermissionsAreAskedAndNamedByGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RECORD_AUDIO is granted in advance, so only CAMERA and WRITE_EXTERNAL_STORAGE remain to
        // be asked, in their given order.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Solid_PermissionHelper.Builder.goWithPermission(activity, three, counting).start();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Nothing counts as granted until the result arrives.
        assertEquals(0, granted[0]);

        // The result grants CAMERA (0) and refuses storage (-1), so the listener runs exactly
        // once; 1337 is the code the helper accepts.
        Solid_PermissionHelper.onRequestPermissionsResult(activity, 1337, new int[]{0, -1});
        assertEquals(1, granted[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is the group names joined by a comma, then a space and the
        // areFailed text.
        assertEquals("Camera,Storage " + activity.getString(R.string.areFailed), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void allGrantedTellsTheListenerAtOnceAndOtherRequestCodesAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With all three already granted, start calls the listener at once without making any
        // request.
        shadowOf(activity.getApplication()).grantPermissions(three);
        Solid_PermissionHelper.Builder.goWithPermission(activity, three, counting).start();
        assertEquals(1, granted[0]);
        // Code 7 is not the helper's request code, so the count stays at 1.
        Solid_PermissionHelper.onRequestPermissionsResult(activity, 7, new int[]{0});
        assertEquals(1, granted[0]);
    }
}
