// Stand-in for the baseutil library's TipView: a banner with one message, hidden until shown; while
// attached it hands each broadcast of its action to the listener's onTipStatus, and a tap goes to
// the listener's onClick.
package com.sensun.baseutil.tipview.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TipView extends TextView {

    public interface OnTipViewListener {
        void onTipStatus(TipView tipView);

        void onClick(TipView tipView);
    }

    private final String mAction;
    private final OnTipViewListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mListener.onTipStatus(TipView.this);
        }
    };

    public TipView(Context context, String action, String text, OnTipViewListener listener) {
        super(context);
        mAction = action;
        mListener = listener;
        setText(text);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF212121);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(TipView.this);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(mAction);
        // The actions are system broadcasts, sent from outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }
}
