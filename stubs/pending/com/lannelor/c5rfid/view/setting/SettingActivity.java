/*
 * Temporary compile placeholder: the real view/setting/SettingActivity joins the build with the
 * settings issue; this file is deleted then.
 */
package com.lannelor.c5rfid.view.setting;

import android.app.Activity;

public class SettingActivity extends Activity {
}
