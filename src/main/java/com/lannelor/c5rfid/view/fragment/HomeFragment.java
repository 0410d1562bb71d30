/*
 * Builds the home tab: a title bar, a banner carousel and a grid of app tiles for the stored
 * default project. onCreateView fills the title bar, runs initDate at once if a project is already
 * stored, and asks the server for the project list. initDate redraws from the cached banner and
 * app lists, then requests fresh banners and apps. The answers come back to the handler as message
 * codes, and the handler replaces those cached lists. m_strProjectData remembers which project the
 * screen was built for, so a reply with code 5404 or an "updateModuleData" broadcast reruns
 * initDate only when the stored project has changed.
 */
package com.lannelor.c5rfid.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynDataLoader;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.AppsList;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.bean.TopBanner;
import com.lannelor.c5rfid.ui.ImageIndicatorView;
import com.lannelor.c5rfid.ui.MyGridview;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.DisplayUtil;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.HomeDataBaseAdapter;
import com.lannelor.c5rfid.view.adapter.OpneHomeDataBaseAdapter;
import com.lannelor.c5rfid.view.open.OpenHomeActivity;
import com.lannelor.c5rfid.view.open.OpenListActivity;
import com.lannelor.c5rfid.view.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeFragment extends Fragment
{
    /**
     * 公司标题
     */
    @ViewInject(id = R.id.select_company_name)
    TextView select_company_name;
    /**
     * 标题
     */
    @ViewInject(id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_right1_img)
    ImageView yong_title_right1_img;
    @ViewInject(id = R.id.yong_title_right2_img)
    ImageView yong_title_right2_img;
    @ViewInject(id = R.id.yong_title_left1_img)
    ImageView yong_title_left1_img;
    @ViewInject(id = R.id.yongmeum_layout_other)
    RelativeLayout yongmeum_layout_other;
    @ViewInject(id = R.id.indicate_view)
    ImageIndicatorView imageIndicatorView;
    @ViewInject(id = R.id.apps_gv, itemClick = "gvItemClick")
    MyGridview apps_gv;
    @ViewInject(id = R.id.home_open_row, click = "btnOpenHome")
    TextView home_open_row;

    /**
     * Both loaders are created the first time they are needed and then reused; they report their
     * results by posting messages to handler.
     */
    private AsynUserLoader myAsynUserLoader = null;
    private AsynDataLoader myAsynDataLoader = null;

    /**
     * Banners currently shown in the carousel; handler case 3041 compares new banners with these
     * by path to decide whether to rebuild.
     */
    private ArrayList<TopBanner> lstTopBanner = null;
    public ArrayList<ModuleList> lstModuleList = null;
    public OpneHomeDataBaseAdapter opneHomeDataBaseAdapter;
    public ArrayList<OpenMenu> lstOpenMenu = null;

    public HomeDataBaseAdapter homeDataBaseAdapter;
    /**
     * Last app list received in case 5402; initDate rebuilds the grid from it before the new
     * request answers.
     */
    public ArrayList<AppsList> lstAppsList = null;
    /**
     * Project value the views were last built for; a broadcast or a 5404 reply reloads only when
     * the stored value differs from this.
     */
    private String m_strProjectData = "";
    /**
     * Keeps registration to one per fragment, because onResume runs many times and onDestroy must
     * know whether there is a receiver to unregister.
     */
    private boolean receiverRegistered = false;

    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                // Failure of the project list request is shown only when no project is stored, so
                // a screen already built from stored data stays as it is.
                case 5405:
                    // 项目列表获取失败
                    if (m_strProjectData == null || m_strProjectData.equals(""))
                    {
                        imageIndicatorView.setVisibility(View.GONE);
                        apps_gv.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3041:
                    // hasBanner is worked out before lstTopBanner is replaced, because it later
                    // decides whether old carousel pages must be cleared.
                    boolean hasBanner = true;
                    if (lstTopBanner == null || !(lstTopBanner.size() > 0))
                    {
                        hasBanner = false;
                    }

                    // 广告数据获取成功
                    ArrayList<TopBanner> lstNewTopBanner = (ArrayList<TopBanner>) msg.obj;
                    // isEdit starts true and is cleared only when the counts match and every path
                    // matches in order. For example, old paths [a,b] and new [a,c] mismatch at
                    // i=1, so the carousel is rebuilt; new [a,b] keeps the current carousel
                    // untouched.
                    boolean isEdit = true;
                    if (hasBanner && (lstTopBanner.size() == lstNewTopBanner.size()))
                    {
                        isEdit = false;
                        for (int i = 0; i < lstNewTopBanner.size(); i++)
                        {
                            if (lstNewTopBanner.get(i).getBanpath().equals(lstTopBanner.get(i).getBanpath()) == false)
                            {
                                isEdit = true;
                                break;
                            }
                        }
                    }

                    if (isEdit && lstNewTopBanner != null && lstNewTopBanner.size() > 0)
                    {
                        List<String> imgPaths = new ArrayList<String>();
                        List<String> imgUrls = new ArrayList<String>();
                        List<String> imgTitles = new ArrayList<String>();
                        for (int i = 0; i < lstNewTopBanner.size(); i++)
                        {
                            imgPaths.add((lstNewTopBanner.get(i)).getBanpath());
                            imgUrls.add((lstNewTopBanner.get(i)).getBanurl());
                            imgTitles.add((lstNewTopBanner.get(i)).getBantitle());
                        }
                        lstTopBanner = lstNewTopBanner;
                        // Old pages are removed and the indicator is re-initialised only when a
                        // carousel was built before; the first build sets up directly.
                        if (hasBanner)
                        {
                            imageIndicatorView.removeAllViews();
                            imageIndicatorView.init(getActivity());
                        }
                        imageIndicatorView.setupLayoutByPhoto(getActivity(), imgPaths, imgUrls, imgTitles);
                        imageIndicatorView.show();
                    }
                    // The carousel is made visible even when nothing changed or the new list was
                    // empty.
                    imageIndicatorView.setVisibility(View.VISIBLE);
                    break;
                // Banner request failed: the carousel is hidden but lstTopBanner is kept.
                case 5041:
                    imageIndicatorView.setVisibility(View.GONE);
                    break;
                case 5402:
                    // 获取用户应用列表权限成功
                    lstAppsList = (ArrayList<AppsList>) msg.obj;

                    lstModuleList = new ArrayList<ModuleList>();
                    if (lstAppsList != null && lstAppsList.size() > 0)
                    {
                        // The loop walks from the last app to the first and inserts each tile at
                        // index 0, so the tiles keep the server's order. Every tile gets type
                        // "apps", which gvItemClick checks.
                        for (int i = lstAppsList.size() - 1; i >= 0; i--)
                        {
                            ModuleList tempModuleList = new ModuleList();
                            tempModuleList.setModulecode(lstAppsList.get(i).getAppurl());
                            tempModuleList.setModuleico(lstAppsList.get(i).getAppico());
                            tempModuleList.setModulename(lstAppsList.get(i).getAppname());
                            tempModuleList.setModuletime(lstAppsList.get(i).getApptime());
                            tempModuleList.setModuletype("apps");
                            tempModuleList.setModuleblocid(lstAppsList.get(i).getBlocid());
                            lstModuleList.add(0, tempModuleList);
                        }
                        apps_gv.setVisibility(View.VISIBLE);
                        homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
                        apps_gv.setAdapter(homeDataBaseAdapter);
                    }
                    else
                    {
                        apps_gv.setVisibility(View.GONE);
                    }
                    break;
                // No app permissions: lstModuleList becomes empty behind an empty adapter, so it
                // still matches what the grid shows.
                case 5411:

                    lstModuleList = new ArrayList<ModuleList>();
                    homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
                    apps_gv.setAdapter(homeDataBaseAdapter);
                    apps_gv.setVisibility(View.GONE);

                    break;

                case 5404:
                    // msg.obj is not used here; the reply only prompts a recheck of the stored
                    // project value, and initDate reruns when that value differs from the one the
                    // screen was built for.
                    String strNewProjectData = Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData");
                    if (strNewProjectData.equals(m_strProjectData) == false)
                    {
                        // 议程名称数据获取成功
                        m_strProjectData = strNewProjectData;
                        // 加载数据
                        initDate();
                    }
                    break;
            }
        }
    };

    /**
     * Injects the annotated views first, since every later line uses them. The title bar is then
     * set up, with only the right-hand settings icon visible at first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 定义布局文件
        View view = inflater.inflate(R.layout.tab_home, container, false);
        // 初始化视图控件
        FinalActivity.initInjectedView(this, view);

        // 加载公司数据
        String commonUsercompanylist = Common.get(IndexActivity.myIndexActivity, "commonUsercompanylist");
        // The company name is shown only when the stored company list has a comma after its first
        // character; otherwise the label is blank.
        if (commonUsercompanylist != null && commonUsercompanylist.indexOf(",") > 0)
        {
            select_company_name.setText(Common.get(IndexActivity.myIndexActivity, "commonUsercompanyname"));
        }
        else
        {
            select_company_name.setText("");
        }
        yong_title_text_tv.setText(R.string.app_name);
        yong_title_back_button.setVisibility(View.GONE);
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_right2_img.setVisibility(View.GONE);
        yong_title_left1_img.setVisibility(View.GONE);

        // The left switch icon is set up here but stays hidden until initDate finds more than one
        // module.
        yong_title_left1_img.setImageDrawable(getResources().getDrawable(R.drawable.module_left));
        yong_title_left1_img.setPadding(DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14));
        yong_title_left1_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 选择应用列表
                Intent intent = new Intent(getActivity(), UdateModuleActivity.class);
                startActivity(intent);
            }
        });

        yong_title_right1_img.setVisibility(View.VISIBLE);
        yong_title_right1_img.setImageDrawable(getResources().getDrawable(R.drawable.message_system));
        yong_title_right1_img.setPadding(DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14), DisplayUtil.dip2px(getActivity(), 14));
        yong_title_right1_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 用户设置功能
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        apps_gv.setVisibility(View.VISIBLE);
        // With no stored project nothing is built here; the 5404 reply to the request below will
        // call initDate once a value is stored.
        m_strProjectData = Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData");
        // 加载数据
        if (m_strProjectData != null && !m_strProjectData.equals(""))
        {
            // 加载数据
            initDate();
        }
        // 获取议程列表
        if (myAsynUserLoader == null)
            myAsynUserLoader = new AsynUserLoader(handler);
        // The answer comes back to handler as 5404 on success or 5405 on failure.
        myAsynUserLoader.getUserSystemProjectListMethod();

        return view;
    }

    // 初始化数据
    private void initDate()
    {
        // The project name and the switch icon appear only when the local source returns more than
        // one module, so there is something to switch between.
        ArrayList<ModuleList> mylist = IndexActivity.myDataSource.getModuleList("1", 0);
        if (mylist != null && mylist.size() > 1)
        {
            yong_title_text_tv.setText(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectName2"));
            yong_title_left1_img.setVisibility(View.VISIBLE);
        }
        else
        {
            yong_title_left1_img.setVisibility(View.GONE);
        }

        // Cached banners are drawn at once; the request below then brings a fresh list, which case
        // 3041 compares with this one.
        if (lstTopBanner != null && lstTopBanner.size() > 0)
        {
            List<String> imgPaths = new ArrayList<String>();
            List<String> imgUrls = new ArrayList<String>();
            List<String> imgTitles = new ArrayList<String>();
            for (int i = 0; i < lstTopBanner.size(); i++)
            {
                imgPaths.add((lstTopBanner.get(i)).getBanpath());
                imgUrls.add((lstTopBanner.get(i)).getBanurl());
                imgTitles.add((lstTopBanner.get(i)).getBantitle());
            }
            imageIndicatorView.removeAllViews();
            imageIndicatorView.init(getActivity());
            imageIndicatorView.setupLayoutByPhoto(getActivity(), imgPaths, imgUrls, imgTitles);
            imageIndicatorView.show();
            imageIndicatorView.setVisibility(View.VISIBLE);
        }
        else
        {
            imageIndicatorView.setVisibility(View.GONE);
        }
        // 获取广告列表
        if (myAsynDataLoader == null)
            myAsynDataLoader = new AsynDataLoader(handler);
        // Result comes back as 3041 with the banner list or 5041 on failure.
        myAsynDataLoader.getBannerListMethod();

        // 加载应用列表
        lstModuleList = new ArrayList<ModuleList>();
        // Cached apps are drawn only when there are more than one, while case 5402 accepts a
        // single app; with exactly one cached app the grid stays hidden until 5402 arrives.
        if (lstAppsList != null && lstAppsList.size() > 1)
        {
            for (int i = lstAppsList.size() - 1; i >= 0; i--)
            {
                ModuleList tempModuleList = new ModuleList();
                tempModuleList.setModulecode(lstAppsList.get(i).getAppurl());
                tempModuleList.setModuleico(lstAppsList.get(i).getAppico());
                tempModuleList.setModulename(lstAppsList.get(i).getAppname());
                tempModuleList.setModuletime(lstAppsList.get(i).getApptime());
                tempModuleList.setModuletype("apps");
                tempModuleList.setModuleblocid(lstAppsList.get(i).getBlocid());
                lstModuleList.add(0, tempModuleList);
            }
            apps_gv.setVisibility(View.VISIBLE);
            homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
            apps_gv.setAdapter(homeDataBaseAdapter);
        }
        else
        {
            apps_gv.setVisibility(View.GONE);
        }
        // 获取用户权限
        if (myAsynUserLoader == null)
            myAsynUserLoader = new AsynUserLoader(handler);
        // Result comes back as 5402 with the app list or 5411 when there is none.
        myAsynUserLoader.getUserAppListMethod();
    }

    /**
     * position indexes lstModuleList, the same list the current adapter was built from in initDate
     * or in case 5402 or 5411. An "apps" tile opens OpenListActivity with the stored project as
     * appcode, the tile's module code (the app url) as menuid and its name as title.
     */
    public void gvItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ModuleList modelEvent = lstModuleList.get(position);
        Intent intent = new Intent();
        // 业务应用调用方法
        if (modelEvent.getModuletype().equals("apps"))
        {
            intent = new Intent(getActivity(), OpenListActivity.class);
            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            intent.putExtra("menuid", modelEvent.getModulecode());
            intent.putExtra("apptitle", modelEvent.getModulename());
        }
        startActivity(intent);
    }

    /**
     * 开放平台：当前项目与公司的根菜单（其消息菜单打开推送消息）
     */
    public void btnOpenHome(View v)
    {
        // Opens the open-platform home for the stored project and company; the title passed on is
        // whatever text the row currently shows.
        Intent intent = new Intent(getActivity(), OpenHomeActivity.class);
        intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
        intent.putExtra("blocid", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
        intent.putExtra("apptitle", home_open_row.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Called on every resume; the flag inside registeredBroadcast makes only the first call
        // register.
        registeredBroadcast();
    }

    /**
     * Listens for "updateModuleData" at priority 2; the receiver stays registered until onDestroy.
     */
    public void registeredBroadcast()
    {
        // Registered once, on the first resume.
        if (receiverRegistered)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateModuleData");
        filter.setPriority(2);
        getActivity().registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    /**
     * Reloads when the stored project differs from the one the screen was built for; a broadcast
     * with the same project does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("updateModuleData"))
            {
                String strNewProjectData = Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData");
                if (m_strProjectData != null && !m_strProjectData.equals(strNewProjectData))
                {
                    m_strProjectData = strNewProjectData;
                    // 加载数据
                    initDate();
                }
            }
        }
    };

    @Override
    public void onDestroy()
    {
        // Unregistering only when registered avoids the IllegalArgumentException Android throws
        // for a receiver that is not registered; the flag is cleared so the fragment can register
        // again.
        if (receiverRegistered)
        {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

}
