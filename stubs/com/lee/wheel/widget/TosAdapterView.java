// Stand-in for the wheel library's TosAdapterView: an adapter-backed view group with one selected
// position that tells an OnItemSelectedListener when the selection changes.
package com.lee.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    T mAdapter;
    int mSelected;
    private int mNotified = -1;
    private OnItemSelectedListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A shorter list keeps the selection on its last row.
            mSelected = Math.max(0, Math.min(mSelected, getCount() - 1));
            if (getCount() == 0 && mListener != null) mListener.onNothingSelected(TosAdapterView.this);
            requestLayout();
            invalidate();
        }
    };

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(T adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        mSelected = 0;
        mNotified = 0;
        requestLayout();
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getSelectedItemPosition() {
        return mSelected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelection(int position) {
        mSelected = position;
        requestLayout();
        fireSelected();
    }

    /** Tells the listener about a selection it has not heard of yet. */
    void fireSelected() {
        if (mNotified == mSelected || mListener == null) return;
        mNotified = mSelected;
        mListener.onItemSelected(this, null, mSelected, mAdapter.getItemId(mSelected));
    }
}
