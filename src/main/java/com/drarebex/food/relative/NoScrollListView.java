/*
 * A ListView that reports the full height of all its items, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView 中绘制子项 */
public class NoScrollListView extends ListView {
    /** 实例化 */
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置不滚动 */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// MeasureSpec keeps its mode in the top two bits, so the size must fit below them; AT_MOST
    	// with this huge limit lets ListView add up every child's height.
    	int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
