/*
 * Asks the system for runtime permissions on a caller's behalf and reports the outcome through a
 * PermissionCallback. launch stores the callback in a static field and passes the permission names
 * as the "permission" extra. onCreate requests them with code 100, and onRequestPermissionsResult
 * sends the callbacks and then finishes.
 */
package com.taldano.PhotoMojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

public class PermissionActivity extends Activity {
    /**
     * Static so the instance the system creates can reach the callback set in launch; a later
     * launch replaces it.
     */
    private static PermissionCallback permissionCallback;

    public static void launch(Context context, String[] permissions, PermissionCallback callback) {
        PermissionActivity.permissionCallback = callback;
        Intent intent = new Intent(context,PermissionActivity.class);
        intent.putExtra("permission", permissions);
        // Needed when the context is not an Activity, such as the application context that
        // WelcomeActivity passes in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!intent.hasExtra("permission")) return;

        String[] permissions = intent.getStringArrayExtra("permission");
        // Below M no request is made here, so no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 100);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 100) return;

        // Read once the user has answered: false for a denied permission is taken to mean the user
        // chose not to be asked again.
        boolean[] showRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            showRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        int grant = 0;
        for (int i = 0; i < permissions.length; i++) {
            // Any result but PERMISSION_GRANTED counts as denied, and each denied permission fires
            // its own callback, so one result can lead to several calls.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (showRationale[i]) {
                    /* 权限拒绝，询问用户* */
                    permissionCallback.onPermissionDenied();
                } else {
                    /* 权限拒绝，不再提示* */
                    permissionCallback.onPermissionDeniedPermanently();
                }
            } else {
                grant++;
            }
        }

        // Granted is reported only when every result is granted; with two permissions and one
        // denied, grant is 1 and only the denial callback fires.
        if (grant == permissions.length) {
            permissionCallback.onPermissionGranted();
        }
        finish();
    }
}
