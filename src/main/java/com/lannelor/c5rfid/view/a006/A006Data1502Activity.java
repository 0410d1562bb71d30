/*
 * Shows a read-only list of checked items built from the "yeslist" string extra of the launching
 * intent. onCreate keeps the screen on, inflates the layout and calls initDate. initDate parses
 * the string into DataZsLike rows and binds them to the list view through
 * ZsLikeListDataTableAdapter. The back button only finishes the screen.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data1502Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.data_listview)
	ListView data_listview;

	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_1502scan);
		initDate();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		
		String yeslist="";
		Intent intent = this.getIntent();
		// Without extras, yeslist stays empty, so the loop below adds nothing, no adapter is set
		// and the list stays blank.
		if(intent != null && intent.getExtras() != null){
			yeslist = intent.getExtras().getString("yeslist");				
			yong_title_text_tv.setText("已检列表");
			intent.getExtras().clear();
		}
		
		lstDataZsLike = new ArrayList<DataZsLike>();
		// Records are separated by "##", and empty pieces such as the one after a trailing "##"
		// are skipped. Each record needs at least four comma-separated fields; fields 1, 2 and 3
		// form the row text and field 0 is ignored.
		for (int i = 0; i < yeslist.split("##").length; i++) {
			if(!yeslist.split("##")[i].equals("")){
				DataZsLike dataZsLike = new DataZsLike();
				dataZsLike.setDatadata("");
				dataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + yeslist.split("##")[i].split(",")[1] + " - " + yeslist.split("##")[i].split(",")[2] + " - " + yeslist.split("##")[i].split(",")[3] + "支");
				dataZsLike.setDatacount(0);
				// Inserting at index 0 puts the last record on top, while the number comes from
				// the parse order. For "a,X,Y,3##b,Z,W,5", "2. Z - W - 5支" appears above "1. X - Y
				// - 3支".
				lstDataZsLike.add(0, dataZsLike);			
			}
		}
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/*
	 * 返回按钮
	 */
	public void btnTitleBack(View v) {
		finish();
	}

}
