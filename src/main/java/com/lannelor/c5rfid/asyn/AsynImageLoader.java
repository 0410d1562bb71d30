/*
 * Shows remote images in ImageViews through three tiers: an in-memory cache of soft references, a
 * file copy on external storage, and a download on one reused worker thread. loadBitmap takes the
 * URL from the view's tag. On a cache miss, loadBitmapThread decodes the stored file on the
 * calling thread, or else shows the placeholder resource and queues the view with
 * LoaderChatThread. The worker downloads each queued URL, saves it to storage, caches it and posts
 * it to the view through the Handler, skipping views whose tag has changed. File names are built
 * from the URL the same way on the read and write paths, so both must stay in step.
 */
package com.lannelor.c5rfid.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynImageLoader {

	/**
	 * Both the caller's thread and the worker touch this map, so each access locks on the map
	 * itself. An entry whose bitmap has been reclaimed is removed when it is next looked up.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Created on the first miss and fed through load afterwards. Its run loop waits instead of
	 * ending when the queue empties, so one worker serves this loader for its whole life.
	 */
	private LoaderChatThread thread;
	private Handler handler; 
	public AsynImageLoader(Handler handler){ 
		this.handler = handler;
	}
	
	public void loadBitmap(ImageView imageView,int Resource){
		 try{
				// The tag must hold the image URL as a String. It serves as the cache key and as
				// the check the worker makes before setting a bitmap.
				String key = (String)imageView.getTag();
				synchronized (imageCache) {
        	    if (imageCache.containsKey(key)) {
        	    	Bitmap bitmap = imageCache.get(key).get(); 
        	     	if (bitmap != null){
        	     		imageView.setImageBitmap(bitmap); 
        	     		return;
        	     	}else{
        	     		imageCache.remove(key);
        	     		// The soft reference was cleared, so the entry is dropped and the image is
        	     		// loaded again.
        	     		loadBitmapThread(imageView,key,Resource);
        	     	}
        	    }else{
        	    	loadBitmapThread(imageView,key,Resource);
        	    }
				}
		 }catch(Exception e){
			 Log.e("HDD", "AsynImageLoader.loadBitmap" + e.toString());
		 } 
	}
 
	private void loadBitmapThread(ImageView imageView,String key,int Resource) {
		try{
			Bitmap imageBitmap = getNetworkPictureBitmap(key);
			// A placeholder is shown and a download queued only when no stored file decodes. An
			// existing file is decoded right here on the calling thread.
			if (imageBitmap == null){
				imageView.setImageResource(Resource);
				if (thread == null) {
		    		thread = new LoaderChatThread(imageView, key);
					thread.start();
				} else {
					thread.load(imageView, key);
		    	}
		    }else{
		    	imageView.setImageBitmap(imageBitmap);   
		    }
		} catch (Exception e) {
			Log.e("AsynImageLoader.loadBitmapThread", e.toString()); 
		}  
    }
	
    private class LoaderChatThread extends Thread {
    	/**
    	 * Keyed by URL in insertion order, so the worker takes the oldest request first. Putting a
    	 * URL that is already queued replaces its view but keeps its place in line.
    	 */
    	LinkedHashMap<String, ImageView> mTaskMap;
    	private boolean mIsWait;
    	public LoaderChatThread(ImageView imageView, String key) {
    		mTaskMap = new LinkedHashMap<String, ImageView>();
    		mTaskMap.put(key, imageView);
    	}
    	public void load(ImageView imageView, String key) {
    		synchronized (this) {
    			mTaskMap.remove(imageView);
    			mTaskMap.put(key, imageView);
    			// The worker is woken only once it has marked itself as waiting.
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
    				final String key;
    				final ImageView imageView;
    				synchronized (this) {
    					key = mTaskMap.keySet().iterator().next();
    					imageView = mTaskMap.remove(key);
    				}
    				// A recycled view whose tag now names another URL is skipped, so nothing is
    				// downloaded for it.
    				if (key.equals(imageView.getTag())) {
    					final Bitmap bitmap = getBitMapFromUrl(key);
        		     	if (bitmap != null) {
        		     		
            				synchronized (imageCache) {
            					imageCache.put(key, new SoftReference<Bitmap>(bitmap));
            				}
            				// The tag is checked again because it may change during the download.
            				// The bitmap is set on the Handler's thread.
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
    			synchronized (this) {
    				// Re-checking the queue around wait sends a spurious wake-up or an interrupt
    				// straight back to waiting.
    				while (mTaskMap.isEmpty()) {
    					try {
    						mIsWait = true;
    						wait();
    					} catch (InterruptedException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    	}
    }
    

    public Bitmap getNetworkPictureBitmap(String strUrl) {
    	
    	boolean isUsetSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	Bitmap bitmap = null;
    	if (isUsetSDCard){
	    	try {  
	    		// The scheme is dropped and each slash becomes ##$$##, so img/a/b.png is stored as
	    		// img##$$##a##$$##b.png under yongFolder/images. getBitMapFromUrl must build the
	    		// same name.
	    		String filePath = strUrl.replace("http://","");
	    		filePath = filePath.replace("/", "##$$##");
	    		File pictureFile = new File(Environment.getExternalStorageDirectory()+File.separator+"yongFolder"+File.separator+"images"+File.separator+filePath);
	    		if(pictureFile.exists()){
	    			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+File.separator+"yongFolder"+File.separator+"images"+File.separator+filePath);
	    		}
	    	} catch (Exception e) {
	    		Log.e("AsynImageLoader.getNetworkPictureBitmap.Exception",e.toString()); 
	    	}
    	}
    	return bitmap;
    }
    
    
    /**
     * Counts requests still queued, not the one in progress. The count is 0 before the first
     * worker exists.
     */
    public int getThreadCount() {
    	if (this.thread == null) {
    		return 0;
    	}
    	synchronized (this.thread) {
    		return this.thread.mTaskMap.size();
    	}
    }
    
  //下载图片
    public Bitmap getBitMapFromUrl(String imageUrl) {
    	// Downloads and decodes the image, returning null if anything fails. After a successful
    	// decode it also writes the file copy if none exists yet.
    	Bitmap bitmap = null;
        try {
        	URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
            	InputStream inputStream = connection.getInputStream();
            	try {
            		bitmap = BitmapFactory.decodeStream(inputStream);
            	} finally {
            		inputStream.close();
            	}
            } finally {
            	connection.disconnect();
            }
            if (bitmap!=null){
            	//代码保存图片
            	boolean isUsetSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            	if (isUsetSDCard){
            		try {
        	    		String filePath = imageUrl.replace("http://","");
        	    		filePath = filePath.replace("/", "##$$##");
        	    		File pictureFile = new File(Environment.getExternalStorageDirectory()+File.separator+"yongFolder"+File.separator+"images"+File.separator+filePath);
        	    		if(!pictureFile.exists()) {
        	    			 
        	    			// The extension is whatever follows the last dot, compared without
        	    			// regard to case. Only png is saved as PNG, at quality 100. Every
        	    			// other name, including one with no dot, is saved as JPEG.
        	    			String fType = filePath.substring(filePath.lastIndexOf('.')+1);  
        	    			FileOutputStream outStream = new FileOutputStream(pictureFile);
        	    			if(fType.toLowerCase().equals("png"))
        	    				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        	    			else
        	    				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);	    			
        	    			outStream.close();
        	    		}
        	    	} catch (Exception e) {
        	    		Log.e("AsynImageLoader.save.Exception",e.toString()); 
        	    	}
            	}
            } 
            	
        } catch (Exception e) {
        	Log.e("AsynImageLoader.down.Exception",e.toString());
        }
        return bitmap;
    }
    
}
