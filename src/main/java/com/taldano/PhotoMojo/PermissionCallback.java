/*
 * Receives the outcome of a PermissionActivity request: granted, denied, or permanently denied.
 */
package com.taldano.PhotoMojo;

public interface PermissionCallback {
    /* 同意授予权限* */
    void onPermissionGranted();

    /* 拒绝授予权限*/
    void onPermissionDenied();

    /* 拒绝授予权限，并且不再提示*/
    void onPermissionDeniedPermanently();
}
