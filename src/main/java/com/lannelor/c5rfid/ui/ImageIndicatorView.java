/*
 * Builds an ad carousel in code: a ViewPager filling the frame, with a translucent bottom bar
 * holding a title and a row of dots. setupLayoutByPhoto fills the shared slides and titles lists
 * and adds one dot per slide. show then installs an adapter over those lists and selects page 0.
 * Every page change goes through select, which copies that page's title into the bar and
 * highlights the dot at the same index.
 */
package com.lannelor.c5rfid.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.zxdata.AdsDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：每张图一页，下方显示标题和页码圆点，点击打开广告页面。
 */
public class ImageIndicatorView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicateLayout;
    private TextView titleView;

    private final List<View> slides = new ArrayList<View>();
    private final List<String> titles = new ArrayList<String>();

    public ImageIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 创建轮播的内部视图（removeAllViews 之后重新调用）
    public void init(Context context) {
        // Each call adds a fresh pager and bar as new children and points the fields at them; the
        // lists are cleared so no earlier slide survives.
        slides.clear();
        titles.clear();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title take all the space the dots leave, which keeps the
        // dots at the right.
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicateLayout = new LinearLayout(context);
        bottom.addView(indicateLayout);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    // 按图片地址建立轮播页，urls 为点击后打开的页面，titles 为标题
    public void setupLayoutByPhoto(final Context context, List<String> paths, final List<String> urls, List<String> titles) {
        // Rebuilds slides, titles and dots from scratch; the pager does not show them until show
        // installs a new adapter.
        slides.clear();
        this.titles.clear();
        indicateLayout.removeAllViews();
        for (int i = 0; i < paths.size(); i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(paths.get(i), image, YongApplication.anim);
            // urls and titles may be null or shorter than paths, and missing entries become "".
            // With 3 paths and 2 titles, the third slide gets an empty title.
            final String url = urls != null && i < urls.size() ? urls.get(i) : "";
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdsDataActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
            slides.add(image);
            this.titles.add(titles != null && i < titles.size() ? titles.get(i) : "");

            // Dots are added in the same order as the slides, which select relies on to match dot
            // index to page.
            TextView dot = new TextView(context);
            dot.setText("●");
            dot.setPadding(4, 0, 4, 0);
            indicateLayout.addView(dot);
        }
    }

    // 显示第一页
    public void show() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each slide is a single view instance reused across visits; destroyItem must
                // detach it so the same view can be added to the container again later.
                View slide = slides.get(position);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(0);
        // select is called directly because the pager may fire no page-change event when the
        // current item is already 0.
        select(0);
    }

    private void select(int position) {
        // With no slides, the title is emptied and there are no dots to colour. Position 1 of
        // three dots colours them gray, white, gray.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < indicateLayout.getChildCount(); i++) {
            ((TextView) indicateLayout.getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
