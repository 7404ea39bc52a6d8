package com.drarebex.food.relative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A section that opens to its content height and closes to zero height. Starts open. */
public class ExpandableLayout extends LinearLayout {
    private int mContentHeight = 0;
    private boolean isExpand = true;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height in pixels when open; applied at once while open. */
    public void setmContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        if (isExpand)
            setHeight(mContentHeight);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void ExpandOpen() {
        isExpand = true;
        setHeight(mContentHeight);
    }

    public void ExpandClose() {
        isExpand = false;
        setHeight(0);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
}
