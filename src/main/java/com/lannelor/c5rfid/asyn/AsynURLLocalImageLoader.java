/*
 * Loads bitmaps for ImageViews off the UI thread, either from URLs through an on-disk cache or
 * from SD card paths, and keeps decoded results in a soft-reference memory cache. Each ImageView's
 * tag names its image. A load call first checks imageCache and otherwise queues the view on one of
 * two lazily started worker threads, one for URLs and one for SD paths. Each worker drains its
 * queue in insertion order and sleeps when the queue is empty. It caches every decoded bitmap and
 * posts it through the handler only if the view's tag still matches.
 */
package com.lannelor.c5rfid.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.c5rfid.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 
 * 加载本地SD中的图片的异步线程
 * 
 */
public class AsynURLLocalImageLoader {
	public static int SMALL_PIC_LOAD = 1;
	public static int BIG_PIC_LOAD = 2;
	/**
	 * Created on the first network load and reused after that, so all URL loads run one after
	 * another on a single thread.
	 */
	private LoaderThread thread;

	private LoaderThreadBySD threadBySD;
	// 异步回调
	private Handler handler;
	/**
	 * Shared by callers and both workers, always accessed under a lock on itself; keys are tag
	 * strings, which are URLs or SD paths.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public void clearMemory() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	public AsynURLLocalImageLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 根据imageView获取图片url并加载网络图片
	 * 
	 * @param mImageView
	 */
	public void loadLocalBitmap(ImageView mImageView) {
		try {
			// The tag must be a String; any exception, such as a ClassCastException here, is
			// swallowed and nothing is loaded.
			String tag = (String) mImageView.getTag();
			synchronized (imageCache) {
				if (imageCache.containsKey(tag)) {
					Bitmap bp = imageCache.get(tag).get();
					if(bp!=null){
						mImageView.setImageBitmap(bp);
					}else{
						// A cleared soft reference means the bitmap was reclaimed, so the stale
						// key is dropped before queuing a reload.
						imageCache.remove(tag);
						loadBitmapThread(mImageView, tag);
					}
				} else {
					loadBitmapThread(mImageView, tag);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 根据imageView获取图片路径并加载SD卡中的图片
	 * 
	 * @param mImageView
	 */
	public void loadLocalBitmapBySD(ImageView mImageView) {
		try {
			String tag = (String) mImageView.getTag();
			synchronized (imageCache) {
				if (imageCache.containsKey(tag)) {
					Bitmap bp = imageCache.get(tag).get();
					if(bp!=null){
						mImageView.setImageBitmap(bp);
					}else{
						imageCache.remove(tag);
						loadBitmapThreadBySD(mImageView, tag);
					}
				} else {
					loadBitmapThreadBySD(mImageView, tag);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @param mImageView
	 * @param s
	 *            :图片地址
	 */
	public void loadBitmapThreadBySD(ImageView mImageView, String s) {
		try {
			
			// The first call starts the SD worker with this task already queued, and later calls
			// only add to its queue.
			if (threadBySD == null) {

				threadBySD = new LoaderThreadBySD(mImageView, s);
				threadBySD.start();
			} else {
				threadBySD.load(mImageView, s);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param mImageView
	 * @param s
	 *            :图片地址
	 */
	public void loadBitmapThread(ImageView mImageView, String s) {
		try {
			if (thread == null) {
				thread = new LoaderThread(mImageView, s);
				thread.start();
			} else {
				thread.load(mImageView, s);
			}
		} catch (Exception e) {
		}
	}

	public int getThreadCount() {
		int count = 0;
		try {
			// Before any network load the thread is null, so the exception is caught and 0 is
			// returned.
			count = thread.mTaskMap.size();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Decodes the response body directly, without any disk cache, and returns null on any failure;
	 * the stream is closed and the connection disconnected in every case.
	 */
	public Bitmap getBitMapFromUrl(String bmurl) {
		HttpURLConnection connection = null;
		InputStream is = null;
		try {

			URL url = new URL(bmurl);

			connection = (HttpURLConnection) url
					.openConnection();
			is = connection.getInputStream();
			Bitmap bitmap = BitmapFactory
					.decodeStream(is);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	/**
	 * 
	 * @param url
	 *            ：图片地址，缓存文件名由其生成
	 * @return
	 */
	public Bitmap loadImageFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String fileName = url.replace("http://", "");
		fileName = fileName.replace("/", "_");
		fileName = fileName.replace("?", "_");

		Bitmap bmp = null;
		File jpgFile = new File(FileUtils.FileCaCheImageFolder, fileName);
		if ((jpgFile.exists()) && (!jpgFile.isDirectory())) {
			if (jpgFile.isFile()) {
				bmp = FileUtils.getSDCardImg(jpgFile.getPath());
			}
		} else {
			// On a cache miss the image is first saved to that file, then read back from disk the
			// same way as a hit.
			FileUtils.saveUrlImageToSD(FileUtils.FileCaCheImageFolder
					+ File.separator + fileName, url);
			bmp = FileUtils.getSDCardImg(jpgFile.getPath());
		}

		return bmp;
	}

	/**
	 * 线程加载图片
	 * 
	 */
	private class LoaderThread extends Thread {

		/**
		 * Maps each URL to the view waiting for it; insertion order decides processing order, and
		 * a second request for the same URL replaces the view but keeps the entry's place.
		 */
		LinkedHashMap<String, ImageView> mTaskMap;
		private boolean mIsWait;

		public LoaderThread(ImageView mImageView, String url) {
			mTaskMap = new LinkedHashMap<String, ImageView>();
			mTaskMap.put(url, mImageView);
		}

		public void load(ImageView mImageView, String url) {
			synchronized (this) {
				mTaskMap.remove(mImageView);
				mTaskMap.put(url, mImageView);
				// Wakes the worker only when it is blocked in wait() on this same monitor.
				if (mIsWait)
					notify();
			}
		}

		@Override
		public void run() {
			while (mTaskMap.size() > 0) {
				mIsWait = false;
				try {
					Bitmap bp = null;
					String url;
					final ImageView imageView;
					synchronized (this) {
						// Takes the oldest queued task under the lock, so load() cannot change the
						// map while this entry is read and removed.
						url = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(url);
					}
					// Skips views whose tag has changed since they were queued, for example when a
					// list row is recycled for another image.
					if (imageView.getTag().equals(url)) {
						bp = loadImageFromUrl(url);
						if (bp != null) {
							// 将下载的图片通过软引用添加到对应的列表中
							synchronized (imageCache) {
								imageCache.put(url, new SoftReference<Bitmap>(bp));
							}
							// 为了在快速滚动时，异步支持。防止图片混淆的问题
							final Bitmap bitmap = bp;
							// The tag is checked again because it can change while the image is
							// loading; the bitmap stays cached either way.
							if (url.equals(imageView.getTag())) {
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
				if (mTaskMap.isEmpty()) {
					try {
						synchronized (this) {
							// Waits in a loop so a spurious wakeup with an empty map sleeps again;
							// the outer while then sees a non-empty map.
							while (mTaskMap.isEmpty()) {
								mIsWait = true;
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

	/**
	 * 线程加载SD中图片
	 * 
	 */
	private class LoaderThreadBySD extends Thread {

		LinkedHashMap<String, ImageView> mTaskMap;
		private boolean mIsWait;

		public LoaderThreadBySD(ImageView mImageView, String url) {
			mTaskMap = new LinkedHashMap<String, ImageView>();
			mTaskMap.put(url, mImageView);
		}

		public void load(ImageView mImageView, String url) {
			synchronized (this) {
				mTaskMap.remove(mImageView);
				mTaskMap.put(url, mImageView);
				if (mIsWait)
					notify();
			}
		}

		@Override
		public void run() {
			while (mTaskMap.size() > 0) {
				mIsWait = false;
				try {
					Bitmap bp = null;
					String url;
					final ImageView imageView;
					synchronized (this) {
						url = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(url);
					}
					if (imageView.getTag().equals(url)) {
						// Here the key is a file path read straight from the SD card, with no
						// download step.
						bp = FileUtils.getSDCardImg(url);
						if (bp != null) {
							// 将读取的图片通过软引用添加到对应的列表中
							synchronized (imageCache) {
								imageCache.put(url, new SoftReference<Bitmap>(bp));
							}
							// 为了在快速滚动时，异步支持。防止图片混淆的问题
							final Bitmap bitmap = bp;
							if (url.equals(imageView.getTag())) {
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
				if (mTaskMap.isEmpty()) {
					try {
						synchronized (this) {
							while (mTaskMap.isEmpty()) {
								mIsWait = true;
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
