/*
 * Loads images from local file paths into ImageViews, using an in-memory soft-reference cache and
 * one reused worker thread with the same queue design as the remote loader. loadLocalBitmap uses
 * the view's tag as both path and cache key. On a miss the view is queued, and the worker decodes
 * the file with FileUtils in the size mode chosen at construction, caches it, and posts it through
 * the Handler if the tag still matches. The no-argument constructor binds its Handler to the
 * constructing thread's Looper and uses the small-picture mode.
 */
package com.lannelor.c5rfid.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.c5rfid.util.FileUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynLocalImageLoader {

	/**
	 * These are the only values getLocalPicBitmap handles. Any other mode yields a null bitmap, so
	 * nothing is shown.
	 */
	public static int SMALL_PIC_LOAD = 1;
	public static int BIG_PIC_LOAD = 2;
	private int mPicLoadMode;
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private LoaderThread thread;
	private Handler handler;

	public AsynLocalImageLoader(Handler handler, int picLoadMode) {
		this.handler = handler;
		mPicLoadMode = picLoadMode;
	}

	public AsynLocalImageLoader() {
		handler = new Handler();
		mPicLoadMode = SMALL_PIC_LOAD;
	}

	public void loadLocalBitmap(ImageView imageView) {
		try {
			// The tag must hold the file path as a String.
			String key = (String) imageView.getTag();
			if (imageCache.containsKey(key)) {
				Bitmap bitmap = imageCache.get(key).get();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					return;
				} else {
					imageCache.remove(key);
					loadBitmapThread(imageView, key);
				}
			} else {
				loadBitmapThread(imageView, key);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * No placeholder is set here, so the view keeps its current image until the decoded bitmap is
	 * posted.
	 */
	public void loadBitmapThread(ImageView imageView, String key) {
		try {
			if (thread == null) {
				thread = new LoaderThread(imageView, key);
				thread.start();
			} else {
				thread.load(imageView, key);
			}
		} catch (Exception e) {
		}
	}

	public int getThreadCount() {
		int count = 0;
		try {
			// Before the first load no worker exists, and the count comes out as 0.
			count = this.thread.mTaskMap.size();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Opens the string as a URL and decodes the response, returning null if anything fails. Unlike
	 * the worker's path, it neither caches the result nor writes a file.
	 */
	public Bitmap getBitMapFromUrl(String filePath) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(filePath);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				InputStream is = connection.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap getLocalPicBitmap(String filePath) {
		Bitmap bitmap = null;
		// Small mode calls FileUtils.getNativeImage, and big mode calls
		// getNativeImageForAppointSize.
		if (mPicLoadMode == SMALL_PIC_LOAD) {
			bitmap = FileUtils.getNativeImage(filePath);
		} else if (mPicLoadMode == BIG_PIC_LOAD) {
			bitmap = FileUtils.getNativeImageForAppointSize(filePath);
		}
		return bitmap;
	}

	private class LoaderThread extends Thread {
		LinkedHashMap<String, ImageView> mTaskMap;
		private boolean mIsWait;

		public LoaderThread(ImageView imageView, String filePath) {
			mTaskMap = new LinkedHashMap<String, ImageView>();
			mTaskMap.put(filePath, imageView);
		}

		public void load(ImageView imageView, String filePath) {
			synchronized (this) {
				mTaskMap.remove(imageView);
				mTaskMap.put(filePath, imageView);
				if (mIsWait) {
					notify();
				}
			}
		}

		@Override
		public void run() {
			while (mTaskMap.size() > 0) {
				mIsWait = false;
				try {
					String key = mTaskMap.keySet().iterator().next();
					final ImageView imageView = mTaskMap.remove(key);
					// A view whose tag has moved on to another path is skipped before any decode
					// happens.
					if (imageView.getTag().equals(key)) {
						final Bitmap bitmap = getLocalPicBitmap(key);
						if (bitmap != null) {
							imageCache.put(key, new SoftReference<Bitmap>(bitmap));
							if (key.equals(imageView.getTag())) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										imageView.setImageBitmap(bitmap);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The worker waits only once the queue is drained. The loop around wait holds it
				// there until load adds a task and calls notify.
				if (mTaskMap.isEmpty()) {
					try {
						synchronized (this) {
							mIsWait = true;
							while (mTaskMap.isEmpty()) {
								wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
