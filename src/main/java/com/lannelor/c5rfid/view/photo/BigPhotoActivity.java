/*
 * Shows a swipeable gallery of images whose URLs arrive as one "photourl" intent extra. onCreate
 * calls initDate, which posts a parsing task to the activity's handler. That task splits the extra
 * into imgURLS and sends message 2000 back to the same handler, which builds a
 * PhotoViewGalleryAdapter over the URLs and attaches it to the pager. The page-change listener
 * keeps currIndex in step with the visible page, and onDestroy asks the adapter to release its
 * memory.
 */
package com.lannelor.c5rfid.view.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.ui.HackyViewPager;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 自定义缩放的放大效果
 * */
public class BigPhotoActivity extends FinalActivity 
{
	@ViewInject(id = R.id.view_pager) 
	HackyViewPager view_pager; 
	
	/**
	 * Created only once a non-empty URL string has been parsed, so it stays null when the extra is
	 * missing or empty; onDestroy checks for that.
	 */
	private PhotoViewGalleryAdapter adapter=null; 
 
	private Intent intent=null;//标题页面传过来的
	private String strPhotosJson=null;//轮转图json集合
	private int currIndex=0;//当前显示页面
	private String[] imgURLS = new String[]{};//图片地址URL
	

	@Override
	public  void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		initDate();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(adapter != null)
		adapter.clearMemory();
	}


	public void btnTitleBack(View v) 
	{
		this.finish();
	}
	
	private void initDate() 
	{
		intent=getIntent(); 
		strPhotosJson=intent.getStringExtra("photourl");
		view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		handler.post(new Runnable() 
		{
			public void run() 
			{
				if(StringUtils.isNotEmpty(strPhotosJson))
				{
					// Several URLs are separated by "|" and each piece is cut at its first "!", so
					// "a.jpg!s|b.jpg" gives {"a.jpg", "b.jpg"}; a single URL with no "|" is kept
					// whole, "!" included.
					if(strPhotosJson.contains("|")){
						String[] imgURLSTemp=strPhotosJson.split("\\|");
						if(imgURLSTemp.length>0){
							imgURLS=new String[imgURLSTemp.length];
							for(int ii = 0;ii<imgURLSTemp.length ; ii++){
								String tempUrl=imgURLSTemp[ii];
								if(tempUrl!=null&&tempUrl.length()>0)
								{
									if(tempUrl.contains("!"))
									{
										tempUrl = tempUrl.substring(0,tempUrl.indexOf("!"));
									}
									imgURLS[ii]=tempUrl;
								}
							}
						}
					}else{
						imgURLS =new String[1];
						imgURLS[0]=strPhotosJson;
					}
					Message message = new Message();  
			    	message.what = 2000;
			    	handler.sendMessage(message);  
				}  
			}
		});
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int arg0) {
			
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		public void onPageSelected(int arg0) 
		{
			currIndex=arg0;//取得当前显示的页面
		}
	}
	
	private Handler handler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			 if (msg.what == 2000) 
			 {
				 if(imgURLS.length > 0)
				 {
					 adapter = new PhotoViewGalleryAdapter(imgURLS,handler);
					 view_pager.setAdapter(adapter);
					 if(strPhotosJson != null)
					 {
						 view_pager.setCurrentItem(currIndex); //跳转
					 }
				 }
			 }
		};
	}; 
}
