/*
 * Fixed pool of four threads with an unbounded queue: extra tasks wait instead of being rejected,
 * and because core equals maximum, no thread is ever timed out.
 */
package com.taldano.PhotoMojo.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's pool for work off the UI thread, such as decoding pictures.
 */
public class ThreadPool extends ThreadPoolExecutor {

	private static final int THREADS = 4;

	public ThreadPool() {
		super(THREADS, THREADS, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
