/*
 * Takes the title from GalleryFragment's shared static list at the "pos" extra, which falls back
 * to 0 when absent. The file is decoded on the application's pool, and the bitmap is then posted
 * back to the UI thread, because views may only be touched there. The ImageView stays empty until
 * that post runs.
 */
package com.taldano.PhotoMojo.ImageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.taldano.PhotoMojo.Fragment.GalleryFragment;
import com.taldano.PhotoMojo.Helpers.PhotoStorageHelper;
import com.taldano.PhotoMojo.PhotoEditorApplication;

/**
 * Shows the gallery picture at extra "pos", decoded on the application's pool.
 */
public class PlayPictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ImageView imageView = new ImageView(this);
		setContentView(imageView);
		final String title = GalleryFragment.pictures.get(getIntent().getIntExtra("pos", 0)).getTitle();
		((PhotoEditorApplication) getApplication()).getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap picture = PhotoStorageHelper.getPhotoByName(title);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(picture);
					}
				});
			}
		});
	}
}
