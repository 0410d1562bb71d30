/*
 * Screen that gathers a part, a surface, a location and a length, then opens the detail query with
 * them. Each picker screen is started with the app code and a server URL and sends its choice back
 * as a broadcast. The receiver stores each chosen id in an `in_*_string` field and shows its label
 * in the matching view. The search button needs a part and a surface id before it opens the next
 * screen. The receiver is registered in `onCreate` and unregistered in `onDestroy`, and the view
 * fields are bound through `@ViewInject`, whose `click` attribute names the handler method.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data08Activity extends FinalActivity {
    public String m_appcode = "";
    private String murldata = "";
    public A006Data08Activity() {

    }

    /**
     * Ids of the current picks; an empty string means nothing has been picked yet, and
     * `btnSearchDataItem` checks the part and surface ids against that.
     */
    private String in_surface_string="";
    private String in_loc_string = "";
    private String in_ptpartold_string = "";
    private String in_ptpartold_img_string="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_08scan);
        // Extras are read before the receiver is registered, so `m_appcode` and `murldata` are set
        // before any picker can be opened.
        initDate();
        registeredBroadcast();

    }
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        // The part photo stays hidden until a picked part brings a non-empty image URL.
        in_ptpartold_img.setVisibility(View.GONE);

        Intent myintent = getIntent();
        if(myintent!=null){
            if(myintent.getExtras()!=null){
                m_appcode = myintent.getExtras().getString("appcode");
                murldata = myintent.getExtras().getString("urldata");
                yong_title_text_tv.setText(myintent.getExtras().getString("apptitle"));
                myintent.getExtras().clear();
            }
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
        // Pairs with the registration made in `onCreate`; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SelectLikeSurfaceData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("confirmSelectListData");
        filter.setPriority(1);
        // From Android 13, a receiver registered at runtime must state whether it is exported;
        // `RECEIVER_NOT_EXPORTED` keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Returns the comma-separated fields, or null when `data` is null or has fewer than
     * `minFields` parts. `String.split` drops trailing empty fields, so "S01,Polished" gives two
     * fields and "S01" gives null. "P1,u,,," collapses to two fields.
     */
    private static String[] splitFields(String data, int minFields) {
        if (data == null) {
            return null;
        }
        String[] fields = data.split(",");
        return fields.length >= minFields ? fields : null;
    }
    // Receives the selections made in the picker activities as comma-separated fields
    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Surface and location payloads use "id,label": field 0 is kept as the id and field 1
            // is shown.
            if("SelectLikeSurfaceData".equals(action)){
                String[] fields = splitFields(intent.getStringExtra("data"), 2);
                if(fields == null){
                    return;
                }
                in_surface_string = fields[0];
                in_surface_data.setText(fields[1]);
            }else if("SelectLikeLocData".equals(action)){
                String[] fields = splitFields(intent.getStringExtra("data"), 2);
                if(fields == null){
                    return;
                }
                in_loc_string = fields[0];
                in_loc_data.setText(fields[1]);
            }else if("confirmSelectListData".equals(action)){
                // The part payload comes in "data2" and needs five fields. For
                // "P1,url,120,x,Name", "P1" becomes the part id, "url" the photo, "120" the length
                // and "Name" the label; field 3 is not used.
                String[] fields = splitFields(intent.getStringExtra("data2"), 5);
                if(fields == null){
                    return;
                }
                in_ptpartold_string = fields[0];
                in_ptpartold_data.setText(fields[4]);
                in_length_data.setText(fields[2]);


                // The photo URL is kept so `btnBigPhoto` can open it full size later.
                in_ptpartold_img_string = fields[1];

                // An empty middle field, as in "P1,,120,x,Name", still yields five fields and here
                // hides the image.
                if(in_ptpartold_img_string.equals("")){
                    in_ptpartold_img.setVisibility(View.GONE);
                }else {
                    in_ptpartold_img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(fields[1], in_ptpartold_img, YongApplication.anim);
                }

            }
        }

    };

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    public void btnTitleBack(View v) {
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen through the same path as the title back button, and `false` is
        // returned after `finish()`.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            btnTitleBack(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }


    @ViewInject(id = R.id.in_ptpartold_data, click = "btnPtPartOldItem")
    TextView in_ptpartold_data;
    public void btnPtPartOldItem(View v) {
        hideInputMethodManager(v);

        Intent intent = new Intent();
        intent = new Intent(this, SelectDataListActivity.class);
        intent.putExtra("appcode", m_appcode);
        // Reuse the base address of murldata for the part lookup endpoint
        String m_urldata101 = (murldata.startsWith("https://") ? "" : "http://")+murldata.replace("http://","").split("usererpordera006hold")[0];
        intent.putExtra("urldata",m_urldata101+"usererpordera006hold!pro_get_pt_part_old.do");
        intent.putExtra("urlitem","");
        startActivity(intent);
    }

    @ViewInject(id = R.id.in_surface_data, click = "btnSurfaceItem")
    TextView in_surface_data;
    public void btnSurfaceItem(View v) {
        hideInputMethodManager(v);

        Intent intent = new Intent();
        intent = new Intent(this, SurfaceMstrListActivity.class);
        intent.putExtra("appcode", m_appcode);
        // The surface and location pickers get `murldata` unchanged, unlike the part picker.
        intent.putExtra("urldata",murldata );
        startActivity(intent);
    }


    @ViewInject(id = R.id.in_loc_data, click = "btnLocItem")
    TextView in_loc_data;
    public void btnLocItem(View v) {
        hideInputMethodManager(v);

        Intent intent = new Intent();
        intent = new Intent(this, LocMstrListActivity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata",murldata );
        startActivity(intent);
    }



    @ViewInject(id = R.id.in_length_data)
    EditText in_length_data;

    @ViewInject(id = R.id.deletenext_btn, click = "btnDeleteNextItem")
    Button deletenext_btn;
    /**
     * Clears every pick, both the stored ids and the labels shown, and hides the photo, so a new
     * search starts from empty input.
     */
    public void btnDeleteNextItem(View v){
        in_surface_string="";
        in_surface_data.setText("");
        in_loc_string = "";
        in_loc_data.setText("");
        in_ptpartold_string = "";
        in_ptpartold_data.setText("");
        in_ptpartold_img_string="";
        in_ptpartold_img.setVisibility(View.GONE);
        // Resets the image background to white along with hiding it.
        in_ptpartold_img.setBackgroundColor(getResources().getColor(R.color.white));
        in_length_data.setText("");
    }

    @ViewInject(id = R.id.searchdata_btn, click = "btnSearchDataItem")
    Button searchdata_btn;

    /**
     * The part is checked before the surface, so with both missing only the part message is shown.
     * Length and location may be empty and are passed through as they are.
     */
    public void btnSearchDataItem(View v){

        if(!in_ptpartold_string.equals("")){
            if(!in_surface_string.equals("")){
                Intent intent = new Intent();
                intent = new Intent(this, A006Data0801Activity.class);
                intent.putExtra("appcode", m_appcode);
                intent.putExtra("urldata",murldata );
                intent.putExtra("apptitle",yong_title_text_tv.getText().toString().trim());
                intent.putExtra("ptpartold", in_ptpartold_string);
                intent.putExtra("surfaceid", in_surface_string);
                intent.putExtra("lengthid", in_length_data.getText().toString().trim());
                intent.putExtra("locid", in_loc_string);
                startActivity(intent);
            }else {
                Toast.makeText(com.lannelor.c5rfid.view.a006.A006Data08Activity.this,"表面名称不能为空",Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(com.lannelor.c5rfid.view.a006.A006Data08Activity.this,"型号编号不能为空",Toast.LENGTH_LONG).show();
        }
        // The keyboard is hidden whether the search was started or refused.
        hideInputMethodManager(v);
    }

    public void hideInputMethodManager(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Always uses the length field's window token, not `v`; that field is the screen's only
        // editable input.
        imm.hideSoftInputFromWindow(in_length_data.getWindowToken(), 0);
    }

    @ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
    ImageView in_ptpartold_img;
    public void btnBigPhoto(View v){
        // Does nothing while no part with a photo has been picked.
        if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
            Intent intent = new Intent(com.lannelor.c5rfid.view.a006.A006Data08Activity.this,BigPhotoActivity.class);
            intent.putExtra("photourl",in_ptpartold_img_string);
            startActivity(intent);
        }
    }
}
