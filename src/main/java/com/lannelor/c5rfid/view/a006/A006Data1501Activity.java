/*
 * Shows details of one order line whose order number and line number arrive as intent extras,
 * along with an image when one is returned. initDate shows those two values straight away, then
 * asks the loader, which is built with this activity's handler, for "pro_get_sod" with the two
 * values joined by a comma. Message 3048 brings the result list: an error text in its first entry
 * is appended under the two values; otherwise labeled fields and an optional image URL are shown.
 * Messages 4048 to 4050 only toast their text, and tapping the image opens it full size.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data1501Activity extends FinalActivity {
	   
	@ViewInject(id=R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	   public ArrayList<OpenMenu> lstOpenMenu = null;	   

	    @ViewInject(id = R.id.show_text)
	    TextView show_text;	    

		@ViewInject(click="btnBigPhoto",id=R.id.in_ptpartold_img)  
		ImageView in_ptpartold_img;
		
		/**
		 * Image URL from es_chr15 of the last successful result; when it is empty there is no
		 * image and btnBigPhoto does nothing.
		 */
		private  String in_ptpartold_img_string = "";

	    public  String m_appcode = "";
	    private  String murldata = "";
	    
	    /**
	     * Order number and line number come from the nbrid and lineid extras; every version of the
	     * display text starts with them.
	     */
	    private  String so_nbr = "";
	    private  String sod_line = "";
	    
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	     
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
	        setContentView(R.layout.activity_order_a006_1501scan);
	        initDate();
	    }


	    
	    private void initDate() {    
	    	yong_title_text_tv.setText("");
	    	yong_title_back_button.setVisibility(View.VISIBLE);
	    	// The image stays hidden until a result carries a non-empty URL.
	    	in_ptpartold_img.setVisibility(View.GONE);
	    	Intent intent = getIntent();    		
	    	if (intent != null) {
				if (intent.getExtras() != null) {							
					m_appcode = intent.getExtras().getString("appcode");
					murldata = intent.getExtras().getString("urldata");
					so_nbr = intent.getExtras().getString("nbrid");
					sod_line = intent.getExtras().getString("lineid");
					yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
					intent.getExtras().clear();
				}
			} 

	    	// This two-line text is shown before the request is sent, and each 3048 reply rebuilds
	    	// the same two lines first.
	    	String lots_strshow = "";
	    	String lots_strtitle = "订单编号：";
			String lots_strstring = so_nbr;
			lots_strshow+=lots_strtitle+lots_strstring+"\n";
			
	    	lots_strtitle = "项次：";
			lots_strstring = sod_line;
			lots_strshow+=lots_strtitle+lots_strstring+"\n";

			show_text.setText(lots_strshow);
			// The request is sent once per activity creation. Its parameter joins order and line;
			// for example, order "SO1" and line "2" give "SO1,2".
			if (myAsynOrderA006Loader==null){
				myAsynOrderA006Loader=new AsynOrderA006Loader(handler);                  		  
			}
			myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_sod", m_appcode, so_nbr+","+sod_line,"");	    	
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
	   
	    	      
	    /**
	     * The handler is created as a field before onCreate runs, so it already exists when
	     * initDate passes it to the loader.
	     */
	    private Handler handler = new Handler() {
	 	   	@Override
	 		public void handleMessage(Message msg) {
	 		   super.handleMessage(msg);
	 		   switch (msg.what) {
	    		   case 3048:
	    	            try {
	    	            	// An empty list makes get(0) throw. The catch only logs it, and the
	    	            	// two-line text stays on screen.
	    	            	lstOpenMenu=(ArrayList<OpenMenu>)msg.obj;   
	    	            	String lots_errorstr = lstOpenMenu.get(0).getValue();
	    	            	String lots_strshow = "";
	    	            	
	    	            	// A non-empty value in the first entry is an error text and is
	    	            	// appended after the order and line lines.
	    	            	if (!lots_errorstr.equals("")){
	    	            		String lots_strtitle = "订单编号：";
	    						String lots_strstring = so_nbr;
	    						lots_strshow+=lots_strtitle+lots_strstring+"\n";
	    						
	    				    	lots_strtitle = "项次：";
	    						lots_strstring = sod_line;
	    						lots_strshow+=lots_strtitle+lots_strstring+"\n";
	    				    	
								lots_strshow += lots_errorstr;    	            	    
							}else{
								lots_strshow = "";
								
	    	            		String lots_strtitle = "订单编号：";
	    						String lots_strstring = so_nbr;
	    						lots_strshow+=lots_strtitle+lots_strstring+"\n";
	    						
	    				    	lots_strtitle = "项次：";
	    						lots_strstring = sod_line;
	    						lots_strshow+=lots_strtitle+lots_strstring+"\n";	    				    	
	    						
						    	// Fields es_chr03 to es_chr07 and es_chr10 to es_chr14 follow in
						    	// that order, each on its own labeled line; es_chr08 and es_chr09
						    	// are not shown.
						    	lots_strtitle = "客户编号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr03();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "客户简称：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr04();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "表面代号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr05();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "表面名称：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr06();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";								

								lots_strtitle = "订单数量：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr07();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "订单日期：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr10();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "物料编号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr11();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "型号编号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr12();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "物料名称：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr13();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "长度：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr14();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";								
								
	    	            		// es_chr15 holds the image URL. When it is empty, the image is
	    	            		// hidden and the stored URL is cleared, so an earlier image cannot
	    	            		// be opened full size.
	    	            		if (lstOpenMenu.get(0).getEs_chr15().equals("")){
	  						      in_ptpartold_img.setVisibility(View.GONE);
	  						      in_ptpartold_img_string = "";
	    						}else{
	    		    			  in_ptpartold_img.setVisibility(View.VISIBLE);
	    						in_ptpartold_img_string = lstOpenMenu.get(0).getEs_chr15();
	    		    			// ImageLoader loads the URL into the view asynchronously, using
	    		    			// the options object YongApplication.anim.
	    		    			ImageLoader.getInstance().displayImage(lstOpenMenu.get(0).getEs_chr15(), in_ptpartold_img, YongApplication.anim);
	    						} 
	    	            		
							}
	    	            	show_text.setText(lots_strshow);
	    	            } catch (Exception e) {
	    	                e.printStackTrace();
	    	            }
		   		   break; 
	    		   // Messages 4048 to 4050 only toast; the text and image keep their previous
	    		   // state.
	    		   case 4048:
	    	     			 Toast.makeText(A006Data1501Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   			  break; 	  
	    		    case 4049:
	    	     		 Toast.makeText(A006Data1501Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   		      break; 
	    		    case 4050:
	    	     		 Toast.makeText(A006Data1501Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   		    break; 
	 		   }
	 	   }
	    };
	   
     public void btnTitleBack(View v){//事件
    	 finish();     	  
     }
     
     public void btnBigPhoto(View v){//事件
    	 // Only a stored non-empty URL opens the full-size viewer, which receives it as photourl.
    	 if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
	         Intent intent = new Intent(this, BigPhotoActivity.class); 
	         intent.putExtra("photourl", in_ptpartold_img_string);
	         startActivity(intent);
    	 }
     }
    private AsynOrderA006Loader myAsynOrderA006Loader;
}
