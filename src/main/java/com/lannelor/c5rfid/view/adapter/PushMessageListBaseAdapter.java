/*
 * Lists push messages with title, time and content, and opens a detail screen when a row is
 * tapped. getView binds a reused row and attaches a click listener that passes the row's message
 * to gotoActivityData. That method picks the target from the message. A type-data id holding an
 * http or https address opens WebViewDataActivity, with placeholders filled from stored session
 * values. Otherwise, a message whose content is longer than 20 characters opens
 * PushMessageViewActivity with its title and content, and any other message opens nothing.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.PushMessageList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.message.PushMessageViewActivity;
import com.lannelor.c5rfid.view.zxdata.WebViewDataActivity;

import java.util.ArrayList;

/**
 * 推送消息
 */
public class PushMessageListBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图容器
	private Context context; 
	/**
	 * Held by reference; getCount, getItem and getView index straight into the caller's list.
	 */
	private ArrayList<PushMessageList> listPushMessageList = null;

	public PushMessageListBaseAdapter(Activity context,ListView lv,ArrayList<PushMessageList> listPushMessageList) {
		this.context = context;
		inflater = LayoutInflater.from(context);  
		this.listPushMessageList = listPushMessageList;
	}

	@Override
	public int getCount() {
		return listPushMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return listPushMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view lacking the holder tag is replaced by a fresh inflation, so the cast in the else
		// branch is always to this adapter's ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_pushmessage_listview, parent, false);
			holder = new ViewHolder();
			holder.item_pushmessage_lv_lay = (LinearLayout) convertView.findViewById(R.id.item_pushmessage_lv_lay);
			holder.item_pushmessage_lv_ray1 = (RelativeLayout) convertView.findViewById(R.id.item_pushmessage_lv_ray1);
			holder.item_pushmessage_lv_ray2 = (RelativeLayout) convertView.findViewById(R.id.item_pushmessage_lv_ray2);
			holder.item_pushmessage_lv_view = convertView.findViewById(R.id.item_pushmessage_lv_view);
			holder.item_pushmessage_lv_text_title = (TextView) convertView.findViewById(R.id.item_pushmessage_lv_text_title);
			holder.item_pushmessage_lv_text_time = (TextView) convertView.findViewById(R.id.item_pushmessage_lv_text_time);
			holder.item_pushmessage_lv_text_context = (TextView) convertView.findViewById(R.id.item_pushmessage_lv_text_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can capture the message bound to this
		// row.
		final PushMessageList pushMessageList = listPushMessageList.get(position);
		holder.item_pushmessage_lv_text_title.setText(pushMessageList.getTypedataname());
		holder.item_pushmessage_lv_text_time.setText(pushMessageList.getDatatime());
		holder.item_pushmessage_lv_text_context.setText(pushMessageList.getContent());
		// A new listener is set on every bind, replacing the one from the row's previous item, so
		// a recycled row always opens the message it now shows.
		convertView.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				gotoActivityData(pushMessageList);
			} 
		}); 
		
		return convertView;
	}

	// 跳转到展示数据的Activity
	public void gotoActivityData(PushMessageList pushMessageList) {
		Intent intent = new Intent(); 
		// The null check comes first, so a message without a type-data id falls through to the
		// content branch instead of calling contains on null.
		if (pushMessageList.getTypedataid()!=null&&(pushMessageList.getTypedataid().contains(
				"http://")||pushMessageList.getTypedataid().contains("https://"))) {
			intent = new Intent(context, WebViewDataActivity.class);
			// The address's {accesstoken}, {userid} and {blocid} placeholders are replaced with
			// the values stored under commonApiAuthToken, commonUserId and commonBlocId.
			intent.putExtra(
					"url",
					pushMessageList
							.getTypedataid()
							.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
							.replace("{userid}",Common.get(IndexActivity.myIndexActivity, "commonUserId"))
							.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
			context.startActivity(intent);
		} else {// 跳转到单独页面数据显示
			// Null content, or content of 20 characters or fewer, opens nothing; content of 21
			// characters or more opens the full-text view.
			if(pushMessageList.getContent()!=null&&pushMessageList.getContent().length()>20){
				intent = new Intent(context, PushMessageViewActivity.class);
				intent.putExtra("messagetitle", pushMessageList.getTypedataname());
				intent.putExtra("messagedata", pushMessageList.getContent());
				context.startActivity(intent);
			}
		}
	}

	class ViewHolder {
		public LinearLayout item_pushmessage_lv_lay;
		public RelativeLayout item_pushmessage_lv_ray1;
		public RelativeLayout item_pushmessage_lv_ray2; 
		public View item_pushmessage_lv_view;
		public TextView item_pushmessage_lv_text_title;
		public TextView item_pushmessage_lv_text_time;
		public TextView item_pushmessage_lv_text_context;
	}
}
