/*
 * Holds one ThreadPool per application, created on first request; synchronized so concurrent
 * callers share one instance.
 */
package com.taldano.PhotoMojo;

import android.app.Application;

import com.taldano.PhotoMojo.ImageView.ThreadPool;

public class PhotoEditorApplication extends Application {

	private ThreadPool mThreadPool;

	public synchronized ThreadPool getThreadPool() {
		if (mThreadPool == null) {
			mThreadPool = new ThreadPool();
		}
		return mThreadPool;
	}
}
