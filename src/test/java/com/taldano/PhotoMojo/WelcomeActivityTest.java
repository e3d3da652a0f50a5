/*
 * Walks the permission flow for three answers. WelcomeActivity starts PermissionActivity through
 * the application, and the test answers that request. It then checks what Welcome does next: it
 * opens MainTabActivity, finishes with a toast, or opens the app's details settings. 0 and -1 are
 * PackageManager's granted and denied values, and the rationale flag separates a plain denial from
 * one the user will not be asked about again.
 */
package com.taldano.PhotoMojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The launcher asks for its permissions and acts on the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void forgetEarlierApplication() throws Exception {
        // RequestPermission keeps the first application context for the process's life; each
        // test here has an application of its own.
        Field instance = RequestPermission.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Launches the welcome screen and answers its permission request with result and rationale. */
    private Activity launchAndAnswer(int result, boolean rationale) {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The request is started from the application, so it is read from the application's
        // shadow.
        Intent request = shadowOf(welcome.getApplication()).getNextStartedActivity();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertEquals(100, shadowOf(permission).getLastRequestedPermission().requestCode);
        for (String name : asked) {
            // The rationale must be set for each permission before the result is delivered,
            // because the denial branch reads it then.
            shadowOf(permission.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        permission.onRequestPermissionsResult(100, asked, results);
        // PermissionActivity finishes after any answer.
        assertTrue(permission.isFinishing());
        return welcome;
    }

    @Test
    public void allowedOpensMainTab() {
        Activity welcome = launchAndAnswer(0, false);
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedWithRationaleFinishes() {
        Activity welcome = launchAndAnswer(-1, true);
        assertTrue(welcome.isFinishing());
        // A denial with rationale shows this toast and closes Welcome without starting anything
        // else.
        assertEquals("本应用需要用户权限才能运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedForGoodOpensDetailsSettings() {
        Activity welcome = launchAndAnswer(-1, false);
        Intent settings = shadowOf(welcome.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings URI names this app's own package.
        assertEquals("package:tool.media.photo.editor", settings.getDataString());
        assertTrue(welcome.isFinishing());
    }
}
