/*
 * Builds a two-wheel hour and minute picker inside a popup. view() fills static label arrays with
 * zero-padded numbers, binds each array to a cyclic WheelView through a NumberAdapter, and
 * preselects the current time. One shared selection listener passes both wheels' positions into
 * their adapters, and the adapters recolour the rows around the selected one. Confirm copies the
 * selected positions into the given TextViews and dismisses the popup, while cancel only dismisses
 * it. All state is static, so view() must run before any adapter or listener is used.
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

import java.util.Calendar;
import java.util.Locale;

public class WheelViewTime {

    private static final boolean mStart = false;
    /**
     * These static fields are shared by view(), the selection listener and the adapters, and each
     * call to view() overwrites them.
     */
    private static WheelView mWheel1;
    private static WheelView mWheel2;
    private static NumberAdapter numberAdapter1;
    private static NumberAdapter numberAdapter2;
    /**
     * The NumberAdapter constructor and getView read this, so view() assigns it before creating
     * any adapter.
     */
    private static Activity activity;

    /**
     * Serves string labels as centred TextView rows of one fixed height and colours each row by
     * its distance from currPosition.
     */
    private static class NumberAdapter extends BaseAdapter {

        String[] mData;
        int mHeight = 50;
        /**
         * Index of the selected row, set through change(); rows up to two steps away in either
         * direction get highlight colours.
         */
        int currPosition = 0;

        public NumberAdapter(String[] mData) {
            this.mData = mData;
            mHeight = (int) Utils.pixelToDp(activity, mHeight);
        }

        @Override
        public int getCount() {
            // A null array yields zero rows instead of throwing.
            return mData != null ? mData.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * notifyDataSetChanged makes the wheel rebind its visible rows, so the new highlight
         * colours appear.
         */
        public void change(int currPosition) {
            this.currPosition = currPosition;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A new row is sized and styled only when nothing is recycled; a recycled row keeps
            // those settings.
            if (convertView == null) {
                convertView = new TextView(activity);
                convertView.setLayoutParams(new TosGallery.LayoutParams(TosGallery.LayoutParams.MATCH_PARENT, mHeight));
                textView = (TextView) convertView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
            }
            String content = String.valueOf(mData[position]);
            if (textView == null) {
                textView = (TextView) convertView;
            }
            // A reused row may still carry the colour of an earlier selection.
            textView.setTextColor(Color.BLACK);

            // The wheels scroll cyclically, so rows at the far end of the array are visual
            // neighbours. With 24 hours and currPosition 0, rows 22 and 23 get the outer and inner
            // highlight.
            if (currPosition <= mData.length - 2) {
                if (position == currPosition + mData.length - 2) {
                    textView.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }

                if (position == currPosition + mData.length - 1) {
                    textView.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }
            }

            // With 24 hours and currPosition 23, row 0 gets sele_col2 and row 1 gets sele_col3. At
            // 22, only row 0 matches here.
            if (currPosition >= mData.length - 2) {
                if (position == currPosition - mData.length + 1) {
                    textView.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }

                if (position == currPosition - mData.length + 2) {
                    textView.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }
            }

            // The direct neighbours are set after the wrap checks and so win on any overlap;
            // indexes outside the array match no row.
            if (position == currPosition + 2) {
                textView.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            if (position == currPosition + 1) {
                textView.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if (position == currPosition) {
                textView.setTextColor(activity.getResources().getColor(R.color.sele_col1));
            }
            if (position == currPosition - 1) {
                textView.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if (position == currPosition - 2) {
                textView.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            textView.setText(content);
            return convertView;
        }
    }

    private final static String[] mData1 = new String[24];
    private final static String[] mData2 = new String[60];

    public static void view(View view, Activity activity,
                            final PopupWindow pop, final TextView hour, final TextView minutes) {
        WheelViewTime.activity = activity;

        // Locale.ENGLISH with %02d gives ASCII digits, so 7 becomes "07".
        for (int a = 0; a <= 23; a++) {
            mData1[a] = String.format(Locale.ENGLISH, "%02d", a);
        }

        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        // Cyclic scrolling lets 23 flow into 00, which is why the adapter also colours across the
        // array ends.
        mWheel1.setScrollCycle(true);
        numberAdapter1 = new NumberAdapter(mData1);
        mWheel1.setAdapter(numberAdapter1);
        mWheel1.setOnItemSelectedListener(mListener);

        for (int a = 0; a <= 59; a++) {
            mData2[a] = String.format(Locale.ENGLISH, "%02d", a);
        }

        mWheel2 = (WheelView) view.findViewById(R.id.wheel2);
        mWheel2.setScrollCycle(true);
        numberAdapter2 = new NumberAdapter(mData2);
        mWheel2.setAdapter(numberAdapter2);
        mWheel2.setOnItemSelectedListener(mListener);

        // HOUR_OF_DAY (0–23) and MINUTE (0–59) equal the indexes of their labels, so they select
        // directly.
        Calendar calendar = Calendar.getInstance();
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes1 = calendar.get(Calendar.MINUTE);

        mWheel1.setSelection(hour1);
        mWheel2.setSelection(minutes1);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each index equals its number, since label i is i zero-padded; String.valueOf
                // adds no padding, so index 7 is written as "7".
                hour.setText(String.valueOf(mWheel1.getSelectedItemPosition()));
                minutes.setText(String.valueOf(mWheel2.getSelectedItemPosition()));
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
     * Ignores its arguments and refreshes both adapters from both wheels, so either wheel moving
     * updates both; it needs view() to have set both adapters.
     */
    private final static TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position,
                                   long id) {
            numberAdapter1.change(mWheel1.getSelectedItemPosition());
            numberAdapter2.change(mWheel2.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };

    /**
     * Advances a wheel by one row, and the modulo wraps it: with 24 rows, position 23 goes to 0.
     */
    private static class ScrollRunnable implements Runnable {

        WheelView mWheelView;

        public ScrollRunnable(WheelView wheelView) {
            mWheelView = wheelView;
        }

        @Override
        public void run() {
            int position = mWheelView.getSelectedItemPosition();
            position = (position + 1) % mWheelView.getCount();
            mWheelView.setSelection(position);
        }
    }

    /**
     * Posts a single step onto mWheel1's message queue; it does not repeat and needs view() to
     * have set mWheel1.
     */
    private static void startScrolling() {
        mWheel1.post(new ScrollRunnable(mWheel1));
    }
}
