package com.taldano.PhotoMojo.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a picture to the editor apps installed on the device.
 */
public class PhotoEditorHelper {

	public static void launchEditorWithImagePath(Activity activity, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
		activity.startActivity(intent);
	}
}
