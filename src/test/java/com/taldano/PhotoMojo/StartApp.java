/*
 * Every hop between activities is done by hand. Robolectric records started intents instead of
 * launching them, so each one is read back from a shadow and its target is built here. The
 * permission results passed back are all zeros, the granted value, matching the grant made on the
 * shadow application.
 */
package com.taldano.PhotoMojo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.taldano.PhotoMojo.Helpers.PhotoStorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tool.media.photo.editor.R;

/**
 * The start (not a test): does the device's part and no more. It copies the files of the folder
 * given as -Dpictures into the gallery folder, launches WelcomeActivity, allows the permissions
 * it asks for, opens the activity that the app started and prints it with each grid item's name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File[] files = new File(System.getProperty("pictures", ".")).listFiles();
        for (File file : files) {
            PhotoStorageHelper.copyFile(file.getPath());
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The permission request is started from the application, so it is read from the
        // application's shadow, not the activity's.
        Intent request = shadowOf(welcome.getApplication()).getNextStartedActivity();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        shadowOf(welcome.getApplication()).grantPermissions(asked);
        // new int[] holds zeros, meaning granted for each permission; 100 is the request code that
        // WelcomeActivityTest checks PermissionActivity uses.
        permission.onRequestPermissionsResult(100, asked, new int[asked.length]);

        Intent started = shadowOf(welcome).getNextStartedActivity();
        // The class is resolved from the intent, so the run follows whatever screen the app chose.
        Activity screen = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        GridView grid = screen.findViewById(R.id.gallery_grid);
        // grid is null when that screen has no gallery grid; then only the screen name is printed.
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.picture_title);
            System.out.println("Picture: " + title.getText());
        }
    }
}
