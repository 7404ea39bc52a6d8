/*
 * A LinearLayout that claims every touch event from onInterceptTouchEvent. Its children never
 * receive touches, and each gesture goes to this layout's own onTouchEvent.
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {
    public InterceptScrollContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("pdwy", "ScrollContainer onInterceptTouchEvent");
        // Returning true even for the down event means no child ever starts handling a gesture.
        return true;
    }
}
