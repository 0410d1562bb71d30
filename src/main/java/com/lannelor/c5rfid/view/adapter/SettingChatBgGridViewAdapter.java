/*
 * Shows a fixed grid of four chat background thumbnails and marks at most one as in use.
 * qiPaoIndex holds the marked position and starts at -1, so nothing is marked at first.
 * setQipaoUse stores a new index and redraws. setQipaoUseNoChanged only stores it, leaving the
 * redraw to the next refresh.
 */
package com.lannelor.c5rfid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.ui.RoundImageView;

/**
 * 聊天背景设置
 */
public class SettingChatBgGridViewAdapter extends BaseAdapter{

	private LayoutInflater mInflater = null; 
	/**
	 * -1 matches no position, so every tile starts unmarked; any index outside 0..3 likewise marks
	 * none.
	 */
	private int qiPaoIndex=-1;
	public SettingChatBgGridViewAdapter(Context context){  
        this.mInflater = LayoutInflater.from(context);   
	}
	
	/**
	 * getCount returns this array's length, so each drawable added here adds a tile.
	 */
	private int[] chatBgImgList = new int[] { 
			R.drawable.setting_chat_bg_show_0, R.drawable.setting_chat_bg_show_1,
			R.drawable.setting_chat_bg_show_2, R.drawable.setting_chat_bg_show_3 }; 

	@Override
	public int getCount() { 
		return chatBgImgList.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_setting_qipao_gv, parent, false);
			holder.qiPao=(RoundImageView) convertView.findViewById(R.id.qiPao);
			holder.isUse=(ImageView) convertView.findViewById(R.id.isUse);
			convertView.setTag(holder);
		}
		holder.qiPao.setImageResource(chatBgImgList[position]); 
		
		if(position==qiPaoIndex){
			holder.isUse.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the mark's space, so a tile's layout is the same
			// whether it is marked or not.
			holder.isUse.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public void setQipaoUse(int index){
		qiPaoIndex=index;
		notifyDataSetChanged();
	}
	
	/**
	 * Stores the index without calling notifyDataSetChanged, so a grid already on screen keeps its
	 * old mark until something else refreshes it.
	 */
	public void setQipaoUseNoChanged(int index){
		qiPaoIndex=index;
	}

	class ViewHolder { 
		public RoundImageView qiPao;    
		public ImageView isUse; 
	}
}
