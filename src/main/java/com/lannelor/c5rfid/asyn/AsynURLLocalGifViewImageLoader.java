/*
 * Loads GIF images for GifView widgets, keeping a file copy under FileUtils.FileCaCheImageFolder
 * and a memory map of soft-referenced streams. loadLocalGif shows a cached stream when one is
 * still reachable. Otherwise it passes the view and its URL, read from the view's tag, to a single
 * background LoaderThread. That thread serves requests in queue order, reads the file from disk or
 * downloads it first, caches the stream, and posts setGifImage to the Handler's thread if the
 * view's tag still matches. clearMemory stops the worker and empties the cache.
 */
package com.lannelor.c5rfid.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.GifHelper;
import com.lannelor.c5rfid.util.PlayGifTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 加载本地gif动画库 支持SD卡 缓存,用来读取网络GIF
 * 
 * 
 */
public class AsynURLLocalGifViewImageLoader {
	// 主线程的Handler,用来更新图片
	private Handler handler;
	// 缓存
	private HashMap<String, SoftReference<InputStream>> imageCache = new HashMap<String, SoftReference<InputStream>>();

	/**
	 * One worker thread serves all loads. It is created on the first loadBitmapThread call and
	 * reused afterwards, until clearMemory ends it; the next load then starts a new one.
	 */
	private LoaderThread thread;

	// 小图片加载
	public static int SMALL_PIC_LOAD = 1;
	// 大图片加载
	public static int BIG_PIC_LOAD = 2;

	/**
	 * 清除内存的方法
	 */
	public void clearMemory() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		imageCache.clear();
	}

	/**
	 * ImageLoader的加载方法
	 */
	public AsynURLLocalGifViewImageLoader(Handler handler) {
		this.handler = handler;
	}

	// 本地加载GIF
	public void loadLocalGif(GifView imageView) {
		try {
			// The view's tag must hold the image URL; it is both the cache key and the check that
			// the view was not reassigned before loading finished.
			String imgUrl = (String) imageView.getTag();
			if (imageCache.containsKey(imgUrl)) {
				InputStream reader = imageCache.get(imgUrl).get();
				if (reader != null) {
					// reset rewinds to the mark set in LoaderThread.run, so the same buffered
					// stream can be played again.
					reader.reset();
					imageView.setGifImage(reader);
					return;
				}
				// 如果软引用已被释放,重新加载
				imageCache.remove(imgUrl);
				// The garbage collector has cleared the reference, so the stale entry is dropped
				// and the image is read again from disk or network.
				loadBitmapThread(imageView, imgUrl);
			} else {
				// 开新线程去加载Gif - 网络加载
				loadBitmapThread(imageView, imgUrl);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 用来显示本地的gif动画
	 */
	private void LoadGif(ImageView iv, GifHelper.GifFrame[] gifFrames) {
		Log.i("HDD", "GIF数组" + gifFrames.length);
		PlayGifTask task = new PlayGifTask(iv, gifFrames);
		// 开始gif动画播放
		task.startTask();
		// 启用线程去显示动画
		new Thread(task).start();

	}

	// 开新线程去加载图片
	public void loadBitmapThread(GifView imageView, String imgUrl) {
		try {
			// Requests after the first are queued on the running thread, and load wakes it if it
			// is waiting for work.
			if (thread == null) {
				thread = new LoaderThread(imageView, imgUrl);
				thread.start();
			} else {
				thread.load(imageView, imgUrl);
			}
		} catch (Exception e) {
		}
	}

	// 获取任务栈的数量 - 注意
	public int getThreadCount() {
		int size = 0;
		try {
			// With no worker, the dereference throws and the catch leaves the count at 0.
			size = thread.mTaskMap.size();
		} catch (Exception e) {

		}
		return size;
	}

	// 开线程加载网络图片,先预加载,失败再去请求网络
	private class LoaderThread extends Thread {

		public LoaderThread(GifView ImageView, String imgUrl) {
			mTaskMap.put(imgUrl, ImageView);
		}

		public void load(GifView ImageView, String imgUrl) {
			synchronized (this) {
				mTaskMap.remove(ImageView);
				// mTaskMap is a LinkedHashMap keyed by URL, so putting a URL that is already
				// queued replaces its view but keeps its place in line.
				mTaskMap.put(imgUrl, ImageView);
				if (mIsWait)
					notify();
			}
		}

		public void run() {
			String imgUrl = "";
			while (mTaskMap.size() > 0) {
				mIsWait = false;
				try {
					final GifView imageView;
					// load() queues from other threads under the same lock
					synchronized (this) {
						// The first key is the oldest queued URL, so requests are served in the
						// order they were first queued.
						imgUrl = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(imgUrl);
					}
					// Skips loading when the view has since been tagged with another URL.
					if (imageView.getTag().equals(imgUrl)) {
						InputStream reader = loadImageFromUrl(imgUrl);
						if (reader != null) {
							// Marked at its start, so that a later display from the cache reads it again
							reader = new BufferedInputStream(reader);
							reader.mark(Integer.MAX_VALUE);
							imageCache.put(imgUrl, new SoftReference<InputStream>(reader));
							if (imgUrl.equals(imageView.getTag())) {
								final InputStream input = reader;
								handler.post(new Runnable() {
									public void run() {
										if (input != null) {
											imageView.setGifImage(input);
										}
									}
								});
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When the queue drains, the thread waits until load adds a task and calls notify;
				// the inner while loop waits again if it wakes with nothing queued.
				if (mTaskMap.isEmpty())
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

		private boolean mIsWait;
		LinkedHashMap<String, GifView> mTaskMap = new LinkedHashMap<String, GifView>();
	}

	// 通过网络给加载图片
	public Bitmap getBitMapFromUrl(String imgUrl) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			// Returns null when the connection or decoding fails.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 先从SD卡缓存读取,没有再从网络下载到SD卡后读取
	public InputStream loadImageFromUrl(String imgUrl) {
		if (imgUrl == null) {
			return null;
		}
		// 生成本地图片路径
		String fileName = imgUrl.replace("http://", "").replace("/", "_")
				.replace("?", "_");
		// 首先从本地加载,再从加载改成网络加载
		InputStream lInput = null;
		File filepath = new File(FileUtils.FileCaCheImageFolder,
				fileName);
		if (filepath.exists() && !filepath.isDirectory()) {
			if (filepath.isFile()) {
				Log.i("HDD", "本地已经出现");
				try {
					lInput = new FileInputStream(filepath);
					Log.i("HDD", "成功读取" + lInput.available());
				} catch (FileNotFoundException e) {
					Log.e("HDD", "FileInputStream" + "文件没有找到--");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// On a cache miss, saveUrlImageToSD writes the file to the same path and it is then
			// opened; if no file was written, FileInputStream throws and null is returned.
			try {
				FileUtils.saveUrlImageToSD(FileUtils.FileCaCheImageFolder
						+ File.separator + fileName, imgUrl);
				// 读输入流
				lInput = new FileInputStream(filepath);
				Log.i("HDD", "成功读取" + lInput.available());
			} catch (FileNotFoundException e) {
				Log.e("HDD", "FileInputStream" + "文件没有找到--");
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 返回本地
		return lInput;
	}

}
