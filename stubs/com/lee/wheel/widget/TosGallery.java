// Stand-in for the wheel library's TosGallery: a vertical strip of adapter rows around the
// selected one, dragged and flung by touch, settling on a row and then reporting it; optionally
// cyclic.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;
import android.widget.SpinnerAdapter;

public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private boolean mCycle;
    private float mOffset;
    private float mLastY;
    private int mLastScrollY;
    int mRowHeight;
    private final OverScroller mScroller;
    private VelocityTracker mTracker;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
    }

    public void setScrollCycle(boolean cycle) {
        mCycle = cycle;
    }

    @Override
    public void setSelection(int position) {
        removeCallbacks(mStep);
        mScroller.forceFinished(true);
        mOffset = 0;
        super.setSelection(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        removeAllViewsInLayout();
        int count = getCount();
        if (count == 0) return;
        int width = r - l;
        View first = makeRow(mSelected, width);
        mRowHeight = Math.max(1, first.getMeasuredHeight());
        int centreTop = (b - t - mRowHeight) / 2 + Math.round(mOffset);
        int half = (b - t) / mRowHeight / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int pos = mSelected + i;
            if (mCycle) pos = ((pos % count) + count) % count;
            else if (pos < 0 || pos >= count) continue;
            View row = i == 0 ? first : makeRow(pos, width);
            int top = centreTop + i * mRowHeight;
            row.layout(0, top, width, top + mRowHeight);
        }
    }

    private View makeRow(int position, int width) {
        View row = mAdapter.getView(position, null, this);
        android.view.ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp == null) lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addViewInLayout(row, -1, lp, true);
        row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row;
    }

    /** Moves the rows by dy pixels; the row nearest the centre becomes the selection. */
    private void moveBy(float dy) {
        int count = getCount();
        if (count == 0 || mRowHeight == 0) return;
        mOffset += dy;
        float half = mRowHeight / 2f;
        while (mOffset > half) {
            if (!mCycle && mSelected == 0) { mOffset = half; break; }
            mSelected = (mSelected - 1 + count) % count;
            mOffset -= mRowHeight;
        }
        while (mOffset < -half) {
            if (!mCycle && mSelected == count - 1) { mOffset = -half; break; }
            mSelected = (mSelected + 1) % count;
            mOffset += mRowHeight;
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mStep);
                mScroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                mLastScrollY = 0;
                mScroller.fling(0, 0, 0, (int) mTracker.getYVelocity(), 0, 0, -100000, 100000);
                mTracker.recycle();
                mTracker = null;
                postOnAnimation(mStep);
                break;
        }
        mLastY = event.getY();
        return true;
    }

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                moveBy(mScroller.getCurrY() - mLastScrollY);
                mLastScrollY = mScroller.getCurrY();
                postOnAnimation(this);
            } else if (Math.round(mOffset) != 0) {
                // Settles the nearest row onto the centre.
                mLastScrollY = 0;
                mScroller.startScroll(0, 0, 0, -Math.round(mOffset), 150);
                postOnAnimation(this);
            } else {
                mOffset = 0;
                requestLayout();
                fireSelected();
            }
        }
    };
}
