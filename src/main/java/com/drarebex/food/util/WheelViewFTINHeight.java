/*
 * Drives a three-wheel height picker in a popup: feet 3 to 8, whole inches 0 to 11, and a
 * half-inch wheel giving .0 or .5. Wheels, adapters and the activity sit in static fields set by
 * view(), so the listener and adapters depend on view() having run. Confirming builds a
 * CountHeight from the wheel positions, stores it on the user, and writes a label such as 5 ft 3.5
 * in.
 */
package com.drarebex.food.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.Utils;
import com.lee.wheel.widget.WheelView;
import com.drarebex.food.R;
import com.drarebex.food.entity.CountHeight;
import com.drarebex.food.entity.UserInfo;

public class WheelViewFTINHeight {
    private static final boolean mStart = false;
    private static Activity activity;

    private static WheelView mWheel1;
    private static WheelView mWheel2;
    private static WheelView mWheel3;
    private static NumberAdapter numberAdapter1;
    private static NumberAdapter numberAdapter2;
    private static NumberAdapter numberAdapter3;
    /**
     * Feet labels 3–8; confirm adds 3 back to the position instead of parsing the label.
     */
    private static final String[] mData1 = new String[6];
    private static final String[] mData2 = new String[12];
    /**
     * Holds only the digit after the decimal point, so the wheel has two rows.
     */
    private static final String[] mData3 = new String[2];
    private static final TextView mTextView = null;

    public static void view(View view, Activity activity, PopupWindow pop, TextView inputHeights, UserInfo user) {
        WheelViewFTINHeight.activity = activity;

        for (int i = 0; i <= 5; i++) {
            mData1[i] = i + 3 + "";
        }
        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter1 = new NumberAdapter(mData1);
        mWheel1.setAdapter(numberAdapter1);
        mWheel1.setOnItemSelectedListener(mListener);

        for (int i = 0; i <= 11; i++) {
            mData2[i] = i + "";
        }
        mWheel2 = (WheelView)  view.findViewById(R.id.wheel2);
        mWheel2.setScrollCycle(true);
        numberAdapter2 = new NumberAdapter(mData2);
        mWheel2.setAdapter(numberAdapter2);
        mWheel2.setOnItemSelectedListener(mListener);

        mData3[0] = "0";// " 0 in"
        mData3[1] = "5";// " 0.5 in"
        mWheel3 = (WheelView)  view.findViewById(R.id.wheel3);
        mWheel3.setScrollCycle(true);
        numberAdapter3 = new NumberAdapter(mData3);
        mWheel3.setAdapter(numberAdapter3);
        mWheel3.setOnItemSelectedListener(mListener);

        // Opens at 5 ft 3 in; the half-inch wheel is not positioned here.
        mWheel1.setSelection(2);
        mWheel2.setSelection(3);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions map directly to values: feet index 2 gives 5, inch index 3 gives 3.
                int ft=mWheel1.getSelectedItemPosition() + 3;
                int in=mWheel2.getSelectedItemPosition();
                int tenths=mWheel3.getSelectedItemPosition();

                // The wheel gives 0 or 1, which becomes 0 or 5, the tenths digit of the inches.
                tenths*=5;

                CountHeight countHeight = new CountHeight();
                // Inches go in scaled by ten: 3 in plus the half gives 3*10+5 = 35.
                countHeight.setHeightFtIn(ft, in*10+tenths, 0);
                user.setCountHeight(countHeight);

                // With ft 5, in 3 and tenths 5 the label reads 5 ft 3.5 in, followed by a trailing
                // space.
                inputHeights.setText(ft+" ft "+in+"."+tenths+" in ");

                pop.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * No list changes size here, so a selection on any wheel only pushes the three selected
     * positions to their adapters to move the highlight.
     */
    private static final TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            numberAdapter1.change(mWheel1.getSelectedItemPosition());
            numberAdapter2.change(mWheel2.getSelectedItemPosition());
            numberAdapter3.change(mWheel3.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };

    private static void startScrolling() {
        mWheel1.post(new ScrollRunnable(mWheel1));
    }

    /**
     * Posted by startScrolling to step the feet wheel one row on the view's thread.
     */
    private static class ScrollRunnable implements Runnable {
        WheelView mWheelView;

        public ScrollRunnable(WheelView wheelView) {
            mWheelView = wheelView;
        }

        @Override
        public void run() {
            int pos = mWheelView.getSelectedItemPosition();
            int size = mWheelView.getCount();

            // Wraps after the last row: the six-row feet wheel goes from 5 to 0. An empty wheel
            // would divide by zero.
            int next = (pos + 1) % size;
            mWheelView.setSelection(next);
        }
    }

    /**
     * Builds centred TextView rows coloured by distance from currPosition, wrapping at the ends
     * for cyclic scrolling.
     */
    private static class NumberAdapter extends BaseAdapter {
        String[] mData;
        int mHeight = 50;
        int currPosition = 0;

        public void change(int pos){
            currPosition=pos;
            notifyDataSetChanged();
        }

        public NumberAdapter(String[] data) {
            super();
            mData = data;
            // Relies on the static activity already set by view().
            mHeight = (int) Utils.pixelToDp(activity, mHeight);
        }

        @Override
        public int getCount() {
            // A null array reports zero rows.
            return mData == null ? 0 : mData.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = null;
            if (convertView == null) {
                text = new TextView(activity);
                text.setLayoutParams(new TosGallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                text.setTextColor(Color.BLACK);
                text.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                convertView = text;
            }

            String number = String.valueOf(mData[position]);
            if (text == null) {
                text = (TextView) convertView;
            }
            // A reused row may still carry the colour of an earlier selection.
            text.setTextColor(Color.BLACK);
            //按与选中项的距离设置颜色，循环滚动时首尾相接
            if(currPosition<=mData.length-2){
                if(position==currPosition+mData.length-2){
                    text.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }
                if(position==currPosition+mData.length-1){
                    text.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }
            }

            if(currPosition>=mData.length-2){
                if(position==currPosition-mData.length+1){
                    text.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }
                if(position==(currPosition-mData.length+2)){
                    text.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }
            }


            if(position==currPosition+2){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            if(position==currPosition+1){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            // Runs after the wrap checks, so on the two-row list the selected row ends as
            // sele_col1 even though a wrap check coloured it first. With currPosition 0, row 1
            // stays sele_col2.
            if(position==currPosition){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col1));
            }
            if(position==currPosition-1){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if(position==currPosition-2){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            text.setText(number);
            return convertView;
        }
    }
}
