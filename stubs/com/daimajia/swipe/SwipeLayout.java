// Stand-in for the AndroidSwipeLayout library's SwipeLayout: a row whose last child (the surface)
// swipes left to uncover the first child (the bottom view) at its right edge. A tap on the closed
// row is an item click of the list holding it; a tap on the open row closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int mSlop;
    private float mDownX, mDownY, mStartX;
    private boolean mDragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int openWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getChildAt(0);
        int r = getWidth() - getPaddingRight();
        bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        follow(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        follow(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging) {
            surface().setTranslationX(Math.max(-openWidth(), Math.min(0, mStartX + ev.getX() - mDownX)));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mDragging) {
            if (surface().getTranslationX() != 0) {
                surface().animate().translationX(0);
            } else if (getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) getParent();
                int position = list.getPositionForView(this);
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mDragging) {
                // Snaps open past half the bottom view's width, shut otherwise.
                surface().animate().translationX(surface().getTranslationX() < -openWidth() / 2f ? -openWidth() : 0);
            }
            mDragging = false;
        }
        return true;
    }

    /** Tracks the gesture; a sideways move beyond the touch slop starts a drag. */
    private void follow(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartX = surface().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
    }
}
