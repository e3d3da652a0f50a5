/*
 * Builder-style front for PermissionActivity: with returns one shared instance, the setters store
 * permissions and callback, and request launches the activity.
 */
package com.taldano.PhotoMojo;

import android.content.Context;

public class RequestPermission {
    private final Context context;
    private String[] permissions;
    private static RequestPermission mInstance;
    private PermissionCallback callback;

    public RequestPermission(Context context) {
        this.context = context;
    }

    /**
     * The first context passed in is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static RequestPermission with(Context context) {
        if (mInstance == null) {
            synchronized ("") {
                if (mInstance == null) {
                    mInstance = new RequestPermission(context);
                }
            }
        }
        return mInstance;
    }

    public void request() {
        // Null or empty permissions launch nothing, so no callback fires.
        if (permissions != null && permissions.length > 0) {
            PermissionActivity.launch(context, permissions, callback);
        }
    }

    public RequestPermission setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
        // Returns the shared instance rather than this, for chaining.
        return mInstance;
    }

    public RequestPermission setPermissions(String[] permissions) {
        this.permissions = permissions;
        return mInstance;
    }
}
