/*
 * ViewPager whose touch interception swallows IllegalArgumentException from the base class instead
 * of letting it propagate.
 */
package com.lannelor.c5rfid.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片的 ViewPager：页内缩放的多点触摸会让 ViewPager 抛出 IllegalArgumentException，这里忽略它。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the event is not intercepted, so it stays with the child page
            // and the gesture continues there.
            return false;
        }
    }
}
