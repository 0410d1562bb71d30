/*
 * Menu GridView that measures to its full content height rather than scrolling inside its parent.
 */
package com.lannelor.c5rfid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 应用菜单的 GridView，高度随内容展开（放在可滚动的页面中）。
 */
public class MyOpenGridview extends GridView {

    public MyOpenGridview(Context context) {
        super(context);
    }

    public MyOpenGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold removes the height limit, so every
        // row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
