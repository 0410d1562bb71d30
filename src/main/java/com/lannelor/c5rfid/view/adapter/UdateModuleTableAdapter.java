/*
 * Lists projects by their second module name, marks the one matching the stored default project,
 * and reports a tapped project. The mark is hidden on each bind and shown only when the value
 * stored under "user_defaultProjectData" equals the row's module code. A tap writes the module
 * code, second code and second name into static fields on UdateModuleActivity. It then sends a
 * "selectProjectData" broadcast, which itself carries nothing.
 */
package com.lannelor.c5rfid.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.fragment.UdateModuleActivity;

import java.util.ArrayList;

/**
 * 更新任务
 */
public class UdateModuleTableAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图容器
	private Context context;
	/**
	 * Held by reference; getCount, getItem and getView index straight into the caller's list.
	 */
	private ArrayList<ModuleList> listModuleList = null;

	public UdateModuleTableAdapter(Activity context, ListView lv,
			ArrayList<ModuleList> listModuleList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listModuleList = listModuleList;
	}

	@Override
	public int getCount() {
		return listModuleList.size();
	}

	@Override
	public Object getItem(int position) {
		return listModuleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_updatemodule_data, parent,
					false);
			holder = new ViewHolder();
			holder.home_text_item = (TextView) convertView.findViewById(R.id.home_text_item);
			holder.home_text_gou = (ImageView) convertView.findViewById(R.id.home_text_gou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ModuleList moduleList = listModuleList.get(position);
		// The row shows modulename2, while the default-project match and the selection key below
		// use modulecode.
		holder.home_text_item.setText(moduleList.getModulename2());   //设置文字 
		holder.home_text_gou.setVisibility(View.GONE);   //设置选中时的反应
		// An exact, case-sensitive string match, so a stored "P01" marks only the row whose code
		// is "P01"; the mark was hidden just above, so a recycled row never keeps a stale check.
		if (Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData").equals(moduleList.getModulecode())) {
			holder.home_text_gou.setVisibility(View.VISIBLE);
		}
		
		// Rebound on every bind, so a recycled row reports the project it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击项目，记录所选项目并发送广播通知
				UdateModuleActivity.selectModuleList=moduleList.getModulecode();
				UdateModuleActivity.selectModule2List=moduleList.getModulecode2();
				UdateModuleActivity.selectModule2Name=moduleList.getModulename2();
				// The broadcast has no extras; the three static fields set just above are the
				// payload, so they are written before it goes out.
				Intent intent = new Intent("selectProjectData");
				context.sendBroadcast(intent);
			}
		}); 
		return convertView;
	}

	class ViewHolder {
		public ImageView home_text_gou;
		public TextView home_text_item;
	}

}
