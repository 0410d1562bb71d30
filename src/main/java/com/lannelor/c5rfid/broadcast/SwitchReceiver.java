/*
 * Launches IndexActivity for every broadcast it receives, without looking at the intent's action
 * or extras.
 */
package com.lannelor.c5rfid.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.c5rfid.view.IndexActivity;

public class SwitchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent intentIndex = new Intent(context, IndexActivity.class);

		intentIndex.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A receiver's context is not an activity, so starting one from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		intentIndex.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intentIndex);

	}

}
