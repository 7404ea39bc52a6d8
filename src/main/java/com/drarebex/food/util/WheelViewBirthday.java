/*
 * Drives a three-wheel date picker in a popup: the last hundred years, the months, and the days.
 * Confirming stores the picked date on the user and in a text view. Wheels, adapters, data arrays
 * and the activity live in static fields that view() fills, so the shared listener and the
 * adapters work only after view() has run, and a new popup overwrites the previous one's state.
 * Any selection change rebuilds the day list for the chosen month and year, then recolours each
 * wheel around its selected row.
 */
package com.drarebex.food.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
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
import com.drarebex.food.application.MyApp;
import com.drarebex.food.entity.UserInfo;

import java.util.Calendar;
import java.util.Locale;

public class WheelViewBirthday {
    private static final boolean mStart = false;
    private static Activity activity;

    private static WheelView mWheel1;
    private static WheelView mWheel2;
    private static WheelView mWheel3;
    private static NumberAdapter numberAdapter1;
    private static NumberAdapter numberAdapter2;
    private static NumberAdapter numberAdapter3;
    /**
     * Year labels in ascending order: with current year Y, index 0 holds Y−100 and index 99 holds
     * Y−1.
     */
    private static final String[] mData1 = new String[100];
    private static final String[] mData2 = new String[12];
    /**
     * Sized for the longest month, but view() fills it only up to the current month's length.
     * After any selection the day wheel shows a separately built array instead.
     */
    private static final String[] mData3 = new String[31];

    /**
     * API 23 is required because View.OnScrollChangeListener, registered on the year wheel below,
     * was added at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void view(View view, Activity activity, PopupWindow pop, TextView inputText, UserInfo user) {
        WheelViewBirthday.activity = activity;
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int allDay=calendar.getActualMaximum(Calendar.DATE);

        for (int i = 0; i <= 99; i++) {
            // Fills from the end so the list ascends: i = 0 writes Y−1 at index 99, and i = 99
            // writes Y−100 at index 0.
            mData1[99 - i] = year - 1 - i + "";
        }
        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter1 = new NumberAdapter(mData1);
        mWheel1.setAdapter(numberAdapter1);
        mWheel1.setOnItemSelectedListener(mListener);
        mWheel1.setOnScrollChangeListener(onScrollChangeListener);

        for (int i = 1; i <= 12; i++) {
            mData2[i - 1] = i<10?"0"+i:i+"";
        }
        mWheel2 = (WheelView)  view.findViewById(R.id.wheel2);
        mWheel2.setScrollCycle(true);
        numberAdapter2 = new NumberAdapter(mData2);
        mWheel2.setAdapter(numberAdapter2);
        mWheel2.setOnItemSelectedListener(mListener);

        for (int i = 1; i <= allDay; i++) {
            mData3[i - 1] = i<10?"0"+i:i+"";
        }
        mWheel3 = (WheelView)  view.findViewById(R.id.wheel3);
        mWheel3.setScrollCycle(true);
        numberAdapter3 = new NumberAdapter(mData3);
        mWheel3.setAdapter(numberAdapter3);
        mWheel3.setOnItemSelectedListener(mListener);


        // Index 80 opens the year wheel at Y−20. Calendar.MONTH is zero-based, so it maps straight
        // to the month index.
        mWheel1.setSelection(80);
        mWheel2.setSelection(month);
        mWheel3.setSelection(day-1);//0开始

        // Confirm reads the three wheel positions. The day comes from position plus one rather
        // than from mData3, because the listener swaps the day adapter's array without touching
        // mData3.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y=Integer.valueOf(mData1[mWheel1.getSelectedItemPosition()]);
                int m=Integer.valueOf(mData2[mWheel2.getSelectedItemPosition()]);//m 1-12
                // Formatting to two digits and parsing back yields position + 1 unchanged; for
                // example, position 4 gives 5.
                int d=Integer.valueOf(String.format(Locale.ENGLISH,"%02d",mWheel3.getSelectedItemPosition() + 1));

                Calendar calendar=Calendar.getInstance();
                // Calendar months are zero-based, so the 1–12 label is shifted down; hour, minute
                // and second are set to zero.
                calendar.set(y,m-1,d,0,0,0);
                user.setBirthdate(calendar.getTime());

                inputText.setText(MyApp.defaultDF.format(calendar.getTime()));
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
     * Shared by all three wheels. Whichever one moves, it rebuilds the days for the selected
     * month, then passes each wheel's selected position to its adapter so the highlight follows.
     */
    private static final TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            String[] days = null;
            // Month labels parse to 1–12, so every path sets days. February depends on the
            // selected year, so changing only the year can switch between 28 and 29 rows.
            switch (Integer.valueOf(mData2[mWheel2.getSelectedItemPosition()])){
                case 2:
                    if(isLeapYear(Integer.valueOf(mData1[mWheel1.getSelectedItemPosition()]))){//闰年
                        days = new String[29];
                        for (int i=1;i<=29;i++){
                            days[i-1]=String.format(Locale.ENGLISH,"%02d", i);
                        }
                    }else{//平年
                        days = new String[28];
                        for (int i=1;i<=28;i++){
                            days[i-1]=String.format(Locale.ENGLISH,"%02d", i);
                        }
                    }
                    break;
                case 1://大月
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    days = new String[31];
                    for (int i=1;i<=31;i++){
                        days[i-1]=String.format(Locale.ENGLISH,"%02d", i);
                    }
                    break;
                case 4://小月
                case 6:
                case 9:
                case 11:
                    days = new String[30];
                    for (int i=1;i<=30;i++){
                        days[i-1]=String.format(Locale.ENGLISH,"%02d", i);
                    }
                    break;
            }
            // The new array belongs only to the adapter; mData3 keeps the fill made in view().
            numberAdapter3.setmData(days);
            numberAdapter3.change(mWheel3.getSelectedItemPosition());
            numberAdapter1.change(mWheel1.getSelectedItemPosition());
            numberAdapter2.change(mWheel2.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };
    /**
     * Leap when divisible by 4 and not by 100, or when divisible by 400: 1900 gives false, 2000
     * gives true.
     */
    private static boolean isLeapYear(int year)
    {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            return true;
        else
            return false;
    }
    /**
     * Attached only to the year wheel; it only writes a debug log line on each scroll.
     */
    private static final View.OnScrollChangeListener onScrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            Log.d("aa",">>>>>>>>>>");
        }
    };

    private static void startScrolling() {
        mWheel1.post(new ScrollRunnable(mWheel1));
    }

    private static class ScrollRunnable implements Runnable {
        WheelView mWheelView;

        public ScrollRunnable(WheelView wheelView) {
            mWheelView = wheelView;
        }

        @Override
        public void run() {
            int pos = mWheelView.getSelectedItemPosition();
            int size = mWheelView.getCount();

            // Wraps to the first row after the last: size 12 and pos 11 give 0. A wheel with no
            // rows would make the modulo divide by zero.
            int next = (pos + 1) % size;
            mWheelView.setSelection(next);
        }
    }

    /**
     * Renders each label as a centred TextView and colours it by distance from currPosition, the
     * index the listener last reported as selected.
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
            // Reads the static activity, which is why view() assigns it before creating any
            // adapter.
            mHeight = (int) Utils.pixelToDp(activity, mHeight);
        }

        public void setmData(String[] data){
            mData=data;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // A null array counts as empty, so the wheel gets no rows.
            return mData == null ? 0 : mData.length;
        }

        @Override
        public Object getItem(int position) {
            // The code here reads selections by position and takes labels from the data arrays, so
            // items and ids carry nothing.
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


            // These direct distance checks run last, so the selected row keeps its highlight even
            // on short lists, where a wrapped index can coincide with it.
            if(position==currPosition+2){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            if(position==currPosition+1){
                text.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if(position==currPosition){
                text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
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
