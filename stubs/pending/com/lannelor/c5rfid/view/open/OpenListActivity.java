/*
 * Temporary compile placeholder: the real view/open/OpenListActivity imports every module screen
 * and joins the build with the menus issue; this file is deleted then.
 */
package com.lannelor.c5rfid.view.open;

import android.app.Activity;

public class OpenListActivity extends Activity {
}
