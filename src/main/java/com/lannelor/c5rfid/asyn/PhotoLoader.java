/*
 * Loads bitmaps for views by URL and keeps them in a two-level cache. The first level is an
 * access-ordered LinkedHashMap holding at most 10 bitmaps, and the entries it evicts move into a
 * ConcurrentHashMap of SoftReferences. Each load method tags the view with its URL, restarts a
 * 10-second timer that clears both caches, and checks the cache. On a miss it loads through
 * FileUtils.loadImageFromSDAndUrl in an AsyncTask, or in a plain thread with a listener, then
 * caches the bitmap and applies it on the UI side. The static lock()/unlock() pair holds back only
 * the thread-based loader, and loadImageFromInternet is a separate synchronous HTTP download.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.FormatTools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PhotoLoader {

    /**
     * Applies the loaded bitmap to the view regardless of the view's current tag, so the view
     * shows whatever finishes last.
     */
    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap>{
        String url;
        ImageView img;
        @Override
        protected Bitmap doInBackground(Object... params) {
            // Callers must pass exactly (String url, ImageView view), or these casts throw
            // ClassCastException on the worker thread.
            url = (String)params[0];
            img = (ImageView) params[1];
            return FileUtils.loadImageFromSDAndUrl(url);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if (null == result) {
                return;
            }
            addImage2Cache(url, result);
            img.setImageBitmap(result);
        }
    }

    class ImageLoadFriendInfoPhotoTask extends AsyncTask<Object, Void, Bitmap>{
        String url;
        ImageView img;
        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String)params[0];
            img = (ImageView) params[1];
            return FileUtils.loadImageFromSDAndUrl(url);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if (null == result) {
                return;
            }
            addImage2Cache(url, result);
            // The load methods overwrite the tag with each new URL, so a view re-bound during the
            // download keeps its newer image. The bitmap is still cached for later lookups.
            if (url.equals(img.getTag())) {
                img.setImageBitmap(result);
            }
        }
    }

    class Image2LoadFriendInfoPhotoTask extends AsyncTask<Object, Void, Bitmap>{
        String url;
        ImageView img;
        boolean isBackground;
        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String)params[0];
            img = (ImageView) params[1];
            // params[2] must be a Boolean, as autoboxed by loadImagePhoto(Context, ...). Both
            // branches load the same way, and the flag is read again in onPostExecute.
            isBackground = (Boolean) params[2];
            if(isBackground){
                return FileUtils.loadImageFromSDAndUrl(url);
            }else {
                return  FileUtils.loadImageFromSDAndUrl(url);
            }
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if (null == result) {
                return;
            }
            // True shows the bitmap as the view's background drawable, while false sets it as the
            // image content.
            if(isBackground){
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(result));
            }else {
                img.setImageBitmap(result);
            }
            addImage2Cache(url, result);
        }
    }


    /**
     * Always applies the result as the layout's background, since a RelativeLayout has no image
     * content.
     */
    class Image3LoadFriendInfoPhotoTask extends AsyncTask<Object, Void, Bitmap>{
        String url;
        RelativeLayout img;
        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String)params[0];
            img = (RelativeLayout) params[1];
            return FileUtils.loadImageFromSDAndUrl(url);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if (null == result) {
                return;
            }
            img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(result));
            addImage2Cache(url, result);
        }
    }

    /**
     * Ten seconds after the most recent load call, the posted purge empties both cache levels.
     */
    private static final long DELAY_BEFORE_PURGE = 10 * 1000 ; // in milliseconds  
    // 硬引用缓存区，当正在使用的缓存大于某个值的时候，它就把近期最少使用的数据移到软引用缓存  
    private HashMap<String, Bitmap> mFirstLevelCache;  
    // 软引用缓存区, 当一级缓存满后，则将数据移到二级缓存  
    private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache;

    private Runnable mClearCache;

    private Handler mPurgeHandler;

    private static final int MAX_CAPACITY = 10;


    /**
     * Static, so one monitor and one mAllowLoad flag are shared by every PhotoLoader instance.
     */
    private static Object lock = new Object();

    public interface OnImageLoadListener{
        /**
         * 图片加載成功
         * @param iv
         * @param bitmap
         */
        public void onImageLoad(ImageView iv, Bitmap bitmap);

        /**
         * 图片加载失败
         * @param iv
         */
        public void onError(ImageView iv);
    }

    private static boolean mAllowLoad = true;

    /**
     * 加锁
     */
    public static void lock(){
        // Only clears the flag. Threads that already passed the wait check keep loading.
        mAllowLoad = false;
    }

    /**
     * 解锁
     */
    public static void unlock(){
        // The flag is set before notifyAll, so woken threads pass the check after their wait and
        // proceed to load.
        mAllowLoad = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @SuppressWarnings("serial")
    public PhotoLoader() {  
        // Passing true selects access order, so each get moves an entry to the tail.
        // removeEldestEntry runs after every put, and when an 11th URL is added the least recently
        // used entry moves to the soft cache and is dropped, leaving 10.
        mFirstLevelCache =  new LinkedHashMap<String, Bitmap>(  
                        MAX_CAPACITY / 2,  
                        0.75F, true) {  
                    @Override  
                    protected boolean removeEldestEntry(  
                            Map.Entry<String, Bitmap> eldest) {  
                        if (size() > MAX_CAPACITY) {
							// mSecondLevelCache is assigned below, but this callback only runs on
							// a put, after the constructor has finished.
							mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                            return true;  
                        }  
                        return false;  
                    }  
                };  
        mSecondLevelCache =  
                        new ConcurrentHashMap<String, SoftReference<Bitmap>>(  
                                MAX_CAPACITY / 2);  
        // A Handler with no looper argument binds to the constructing thread's Looper. The purge
        // and all listener callbacks run there, so the loader must be built on a thread that has
        // one, normally the main thread.
        mPurgeHandler = new Handler ();  
        mClearCache =  new Runnable() {  
            @Override  
            public void run() {  
                clear();  
            }  
        };  
    }  
  
    /**  
     * 重置清理缓存队列  
     */  
    private void resetPurgeTimer() {  
        // Removing the pending purge first means repeated loads push the clear back instead of
        // stacking several clears.
        mPurgeHandler.removeCallbacks(mClearCache);  
        mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);  
    }  
  
    /**  
     * 清除缓存  
     */  
    public void clear() {  
        // The LinkedHashMap is not thread-safe and is guarded by its own monitor. The second level
        // is a ConcurrentHashMap and needs no lock.
        synchronized (mFirstLevelCache) {
            mFirstLevelCache.clear();
        }
        mSecondLevelCache.clear();  
    }  
  
    /**  
     * 从缓存中获取图片  
     */  
    public Bitmap getBitmapFromCache(String url) {  
        Bitmap bitmap;  
        // 先从一级缓存中获取  
        bitmap = getFromFirstLevelCache(url);  
        if (bitmap != null) {  
            return  bitmap;  
        }  
        // 如果一级缓存中没有，则从二级缓存中获取  
        bitmap = getFromSecondLevelCache(url);  
        return bitmap;  
    }  
  
    /**  
     * 从二级缓存中获取图片  
     * 
     */  
    private Bitmap getFromSecondLevelCache(String url) {  
        Bitmap bitmap = null;  
        // 软引用缓存区  
        SoftReference<Bitmap> softRef = mSecondLevelCache.get(url);  
        if (softRef != null) {  
            bitmap = softRef.get();  
            // The garbage collector has cleared the soft reference, so the stale key is dropped
            // and null is returned, which makes the caller reload.
            if (bitmap == null) {  
                // 该 软引用 无效，从缓存区（Map）中移除  
                mSecondLevelCache.remove(url);  
            }  
        }  
        return bitmap;  
    }  
  
    /**  
     * 从一级缓存中获取图片  
     * 
     */  
    private Bitmap getFromFirstLevelCache(String url) {  
        // 第一缓存区  
        synchronized (mFirstLevelCache) {  
            Bitmap bitmap =  mFirstLevelCache.get(url);  
            // With access order the get already moved the entry to the tail, and the remove/put
            // pair keeps it there.
            if (bitmap != null) {  
                // 如果找到的话，把元素移到linkedhashmap的末尾，  
                // 从而保证在LRU算法中是最后被删除  
                mFirstLevelCache.remove(url);  
                mFirstLevelCache.put(url, bitmap);   
                return bitmap;  
            }  
        }  
        return null;  
    }
  
    /**  
     * 加载图片  
     * @param url  
     */  
    public void loadImagePhoto(String url, ImageView img){  
        // The tag is set before the lookup so that any still-running task for an earlier URL sees
        // a mismatch.
        img.setTag(url);  
        resetPurgeTimer();  
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {  
        	new ImageLoadFriendInfoPhotoTask().execute(url, img);
        }else {  
            img.setImageBitmap(bitmap);  
        }  
    }

    /**
     * 使用新线程加载图片资源
     * @param url
     * @param img
     * @param listener
     */
    public void loaThreadImagePhoto(final String url, final ImageView img, final OnImageLoadListener listener){
        img.setTag(url);

		new Thread(new Runnable() {
			
			@Override
			public void run() {
                // Waits only while loading is locked, and unlock() wakes all waiting threads
                // together.
                synchronized (lock) {
                    if(!mAllowLoad){
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // After an interrupted wait the flag may still be false. The thread then ends
                // without calling either listener method.
                if(mAllowLoad){
                    resetPurgeTimer();
                    final Bitmap bitmap = getBitmapFromCache(url);
                    if (bitmap == null) {
						try {

							// Runs directly on this worker thread, so loading blocks only it and
							// not the UI.
							final Bitmap value = FileUtils.loadImageFromSDAndUrl(url);
                            if (value != null) {
                                addImage2Cache(url, value);
                            }

							// value may be null here, and onImageLoad then receives null. A null
							// tag makes toString throw, and the catch below reports that as
							// onError.
							if (url.equals(img.getTag().toString())) {
								mPurgeHandler.post(new Runnable() {
									
									@Override
									public void run() {
										listener.onImageLoad(img, value);
									}
								});
							}
						} catch (Exception e) {
							
							// Any exception from loading, caching or the tag check is reported
							// through onError on the handler's thread.
							mPurgeHandler.post(new Runnable() {
								@Override
								public void run() {
									listener.onError(img);
								}
							});
							
							e.printStackTrace();
						}
					} else {
					       // On a cache hit the listener is still notified through the handler, so
					       // callbacks always arrive on the handler's thread.
					       if (url.equals(img.getTag().toString())) {
							mPurgeHandler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onImageLoad(img, bitmap);
								}
							});
						}
					}

				}
			
			}
		}).start();
    }


    /**  
     * 加载图片
     * @param context  
     * @param url  
     */  
    public void loadImagePhoto(Context context, String url, ImageView img, boolean isBackground) {
        img.setTag(url);
        resetPurgeTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            // AsyncTask.execute must be called on the main thread, so this method and the other
            // AsyncTask-based loaders are meant for UI-thread callers.
            new Image2LoadFriendInfoPhotoTask().execute(url, img, isBackground);
        }else {
            if(isBackground){
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bitmap));
            }else {
                img.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 加载图片
     * @param url
     */
    public void loadRelativeLayoutPhoto(String url, RelativeLayout img, boolean isBackground) {
        img.setTag(url);
        resetPurgeTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            // The isBackground argument is not passed on, and the task always sets the background.
            new Image3LoadFriendInfoPhotoTask().execute(url, img);
        }else {
            img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bitmap));
        }
    }
  
    /**  
     * 加载图片  
     * @param url  
     */  
    public void loadImageFriendInfoPhotoPhoto(String url, ImageView img){
        img.setTag(url);  
        resetPurgeTimer();  
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
        	new ImageLoadFriendInfoPhotoTask().execute(url, img);
        }else {  
            img.setImageBitmap(bitmap);  
        }  
    }  
  
    /**  
     * 将图片添加到缓存  
     *   
     * @param url  
     * @param value  
     */  
    public void addImage2Cache(String url, Bitmap value) {
        // A null bitmap or URL is ignored. A put can evict the eldest entry into the soft cache,
        // and this runs from worker threads as well as from onPostExecute.
        if (value != null) {
            if (url != null) {
                synchronized (mFirstLevelCache) {  
                    // 添加进入一级缓存  
                    mFirstLevelCache.put(url, value);  
                }   
            }  
        }  
    }

    public Bitmap loadImageFromInternet(String url){

        // A new client is created for each call and closed in the outer finally.
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpParams httpParameters = client.getParams();
        // The connection timeout is 3000 ms. The second setting is the socket buffer size in
        // bytes, not a read timeout.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 3000);

        HttpGet get = null;
        InputStream is = null;
        Bitmap bitmap = null;

        try {
            // 设置URI，以及获得流
            get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // Any status other than 200 skips decoding, and the method falls through to return
            // null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    try {
                        is = entity.getContent();
                        // 将Stream转为Bitmap类型
                        bitmap = BitmapFactory.decodeStream(is);

                        // The inner finally still closes the stream and consumes the entity before
                        // returning, and the outer finally then closes the client. decodeStream
                        // yields null for data it cannot decode.
                        return bitmap;
                    } finally {
                        if (is != null) {
                            is.close();
                        }

                        entity.consumeContent();
                    }
                }
            }
        } catch (ClientProtocolException e) {
            // abort releases the request's connection after a protocol or I/O failure. get is
            // non-null here because client.execute can only fail after it is assigned.
            get.abort();
            e.printStackTrace();
        } catch (IOException e) {
            get.abort();
            e.printStackTrace();
        } finally {
            if (client != null)
                client.close();
        }
        // Reached for a non-200 status, a missing entity, or a caught exception.
        return null;

    }
}
