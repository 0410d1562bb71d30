package com.lannelor.c5rfid.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.FormatTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AvatarLoader {

	// ----------------------------------------------------
	// 两级内存缓存
	// ----------------------------------------------------
	private int MAX_CAPACITY = 10;
	/**
	 * Both caches are cleared 10 s after the most recent load call. Each loadImage pushes this
	 * deadline back.
	 */
	private long DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds

	// Hard cache, with a fixed maximum capacity and a life duration
	@SuppressWarnings("serial")
	private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			MAX_CAPACITY / 2, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			if (size() > MAX_CAPACITY) {
				// Entries push-out of first level cache are sent to the second
				// level cache
				mSecondLevelCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	
	// Soft cache for bitmaps kicked out of first level cache
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			MAX_CAPACITY / 2);

	private void resetPurgeTimer() {
		mPurgeHandler.removeCallbacks(mClearCache);
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	// Runs in the UI thread
	private Handler mPurgeHandler = new Handler();
	private Runnable mClearCache = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	/**
	 * 清理缓存
	 */
	public void clear() {
		mFirstLevelCache.clear();
		mSecondLevelCache.clear();
	}

	/**
	 * 从缓存中获取图片
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap;

		// First try the hard reference cache
		bitmap = getFromFirstLevelCache(url);
		if (bitmap != null)
			return bitmap;

		// Then try the soft reference cache
		return getFromSecondLevelCache(url);
	}

	/**
	 * 第二层缓存
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getFromSecondLevelCache(String url) {
		Bitmap bitmap;
		SoftReference<Bitmap> bitmapReference = mSecondLevelCache.get(url);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			// Cleared references are removed so the key reads as a plain miss next time.
			if (bitmap == null) {
				// The soft reference got collected, remove the key from map
				mSecondLevelCache.remove(url);
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 第一层缓存
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getFromFirstLevelCache(String url) {
		synchronized (mFirstLevelCache) {
			final Bitmap bitmap = mFirstLevelCache.get(url);
			if (bitmap != null) {
				// Put element on the tail of the LRU cache since it was used
				// recently
				// 先删除再添加，保证在链表的尾端有最新数据
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            网络路径
	 * @param img
	 */
	public void loadImage(final String url, final ImageView img) {
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			// Every miss starts a new task, so repeated calls for the same url each load it.
			new ImageURLTask().execute(url, img);
		} else {
			img.setImageBitmap(bitmap);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            网络路径
	 * @param img
	 */
	public void loadImage(Context context, final String url, final ImageView img, boolean isBackground) {
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			new ImageURLAndSDLoadTask().execute(url, img, isBackground);
		} else {
			if(isBackground){
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bitmap));
		    }else{
                img.setImageBitmap(bitmap);
		    }
		}
	}
	
	/**
	 * 加载图片
	 * 
	 * @param url
	 *            网络路径
	 * @param img
	 */
	public void loadImage(Context context, final String url, final ImageView img, boolean isBackground,
			int pixels) {
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			// On a miss the task rounds with pixels, as a hit does.
			// The cache stores the unrounded bitmap, and rounding is applied on each display.
			new ImageURLAndCornerSDLoadTask().execute(url, img, isBackground, pixels);
		} else {
			if (isBackground) {
				img.setBackgroundDrawable(FormatTools.getInstance()
						.bitmap2Drawable(FileUtils.toRoundedCornerBitmap(bitmap, pixels)));
			} else {
				img.setImageBitmap(FileUtils.toRoundedCornerBitmap(bitmap, pixels));
			}
		}
	}
	
	/**
	 * 添加图片到cache中
	 * 
	 * @param key
	 *            图片地址
	 * @param value
	 *            图片引用
	 */
	public void addImage2Cache(String key, Bitmap value) {
		// Null keys or bitmaps are ignored, so getFromFirstLevelCache never returns a stored null.
		if (value == null || key == null) {
			return;
		}
		// Locks on the map, as getFromFirstLevelCache does, because reads also reorder entries.
		synchronized (mFirstLevelCache) {
			mFirstLevelCache.put(key, value);
		}
	}

	class ImageURLAndCornerSDLoadTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView img;
		boolean isBackground ;
		int pixels;

		@Override
		protected Bitmap doInBackground(Object... params) {
			this.url = (String) params[0];
			this.img = (ImageView) params[1];
			// Parameter order is url, ImageView, Boolean, Integer, and it must match the execute calls.
			this.isBackground = (Boolean)params[2];;
			this.pixels = (Integer) params[3];
			Bitmap bitmap = null;
			// Background images use loadImageFromSDAndUrl and foreground images use
			// loadAvatarFromSDAndUrl, both for the same url.
			if(isBackground){
				 bitmap = FileUtils.loadImageFromSDAndUrl(url);
			}else{
				 bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed load leaves the view unchanged and caches nothing.
			if (result == null) {
				return;
			}
			if (isBackground) {
				img.setBackgroundDrawable(FormatTools
						.getInstance()
						.bitmap2Drawable(
								FileUtils.toRoundedCornerBitmap(result, pixels)));
			} else {
				img.setImageBitmap(FileUtils.toRoundedCornerBitmap(result, pixels));
			}
			addImage2Cache(url, result);
		}
	}
	
	class ImageURLAndSDLoadTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView img;
		boolean isBackground ;
		@Override
		protected Bitmap doInBackground(Object... params) {
			this.url = (String) params[0];
			this.img = (ImageView) params[1];
			this.isBackground = (Boolean)params[2];;
			Bitmap bitmap = null;
			if(isBackground){
				 bitmap = FileUtils.loadImageFromSDAndUrl(url);
			}else{
				 bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}
			if(isBackground){
			    img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(result));
			}else{
	            img.setImageBitmap(result);
			}
			addImage2Cache(url, result);
		}
	}

	class ImageURLTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(Object... params) {
			this.url = (String) params[0];
			this.imageView = (ImageView) params[1];
			Bitmap bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}
			addImage2Cache(url, result);
			imageView.setImageBitmap(result);
		}
	}
}
