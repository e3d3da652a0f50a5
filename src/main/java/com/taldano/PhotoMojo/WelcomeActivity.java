/*
 * Entry screen that shows a blank white layout. On M and above it requests the phone-state and
 * external-storage permissions before opening MainTabActivity; below M it opens MainTabActivity
 * directly. The PermissionCallback methods decide what happens next: a grant opens the main tab, a
 * denial closes this screen, and a permanent denial sends the user to the app's settings page.
 */
package com.taldano.PhotoMojo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class WelcomeActivity extends Activity implements PermissionCallback {
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void goToMainTab() {
        Intent startIntent = new Intent();
        // Starts MainTabActivity by class name, then finishes so that Back does not return here.
        startIntent.setClassName(getApplicationContext(), "com.taldano.PhotoMojo.MainTabActivity");
        startActivity(startIntent);
        finish();
    }

    @Override
    public final void onPermissionGranted() {
        goToMainTab();
    }

    @Override
    public final void onPermissionDenied() {
        // Can run once per denied permission, because PermissionActivity reports each denial
        // separately.
        finish();
        Toast.makeText(this, "本应用需要用户权限才能运行", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPermissionDeniedPermanently() {
        Toast.makeText(this, "权限拒绝，请到权限设置页允许权限！", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK because the settings screen is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
        try {
            getApplicationContext().startActivity(intent);
            // This screen closes only if the settings screen starts; on failure the stack trace is
            // printed and the screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout parent = new RelativeLayout(this);
        parent.setBackgroundColor(Color.WHITE);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(parent);
        // 判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RequestPermission.with(getApplicationContext()).setPermissions(permissions).setPermissionCallback(this).request();
        } else {
            goToMainTab();
        }
    }
}
