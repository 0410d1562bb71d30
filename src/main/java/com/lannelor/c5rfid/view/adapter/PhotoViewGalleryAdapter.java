/*
 * Pages through a set of photos given as strings, building one zoomable ScaleView per page.
 * Addresses containing "http:" or "https:" go to an AsynURLLocalImageLoader driven by the handler
 * passed in. Anything else is read as a local file path and decoded at once. addDataAdapterNotify
 * swaps the whole array and asks the pager to redraw.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.c5rfid.asyn.AsynURLLocalImageLoader;
import com.lannelor.c5rfid.util.FileUtils;
import com.example.scaleimageview.ScaleView;

/**
 * PhotoView照片浏览适配器
 */ 
public class PhotoViewGalleryAdapter extends PagerAdapter {
	private String[] myImageNames;
	private AsynURLLocalImageLoader asynUrlLocalImageLoader=null;

	public PhotoViewGalleryAdapter() {
		
	}

	public PhotoViewGalleryAdapter(Context context) {
		
	}

	public PhotoViewGalleryAdapter(String[] imageNames,Handler mUI_Handler) {
		super();
		myImageNames = imageNames;
		// Only this constructor sets the names and the loader, and getCount, instantiateItem and
		// clearMemory need both.
		asynUrlLocalImageLoader=new AsynURLLocalImageLoader(mUI_Handler);
	}
	
	public void clearMemory(){
		asynUrlLocalImageLoader.clearMemory();
	}
	//替换全部图片数据并刷新
	public void addDataAdapterNotify(String[] imgURLs){
		myImageNames=imgURLs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myImageNames.length;
	}


	@Override
	public View instantiateItem(ViewGroup container, int position) {
		String imgurl = myImageNames[position];
		ScaleView photoView = new ScaleView(container.getContext(), null);
		// The URL is stored as the view's tag before the view goes to the loader, which receives
		// no other argument.
		photoView.setTag(imgurl);  
		if(imgurl.indexOf("http:")>-1 || imgurl.indexOf("https:")>-1){
			asynUrlLocalImageLoader.loadLocalBitmap(photoView);
		}else{ 
			photoView.setImageBitmap(FileUtils.getNativeImageForAppointSize(imgurl) );
		}
		container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page is built fresh for its position, so destroying one only detaches its view;
		// isViewFromObject matches by identity because instantiateItem returns the view itself as
		// the page key.
		container.removeView((View) object);   
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
