/*
 * Shows a five-entry activity-level picker in a popup's wheel. On confirm, it stores the chosen
 * level in a UserInfo, shows its label and reveals an icon. viewSport fills the static mData and
 * stores the activity, then attaches a new NumberAdapter and the shared listener. The listener
 * passes each selected index to the adapter, so the rows recolour around it. All picker state
 * lives in static fields that are replaced on each call.
 */
package com.drarebex.food.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.Utils;
import com.lee.wheel.widget.WheelView;
import com.drarebex.food.R;
import com.drarebex.food.entity.UserInfo;

/**
 * Select Sport type Data
 */

public class WheelViewSportSelect {

    private static WheelView mWheel1;
    private static NumberAdapter numberAdapter;
    private static Activity activity;
    private static String[] mData;
    private static final boolean mStart = false;

    public static void viewSport(final View view, Activity activity, final PopupWindow pop, final TextView inputText,final ImageView seleSportIcon, final UserInfo user) {

        // The order of the five labels fixes the saved mode and the switch below: indexes 0 to 4
        // map to modes 1 to 5.
        mData = new String[5];
        mData[0] = activity.getString(R.string.nosport_man);
        mData[1] = activity.getString(R.string.office_man);
        mData[2] = activity.getString(R.string.standing_man);
        mData[3] = activity.getString(R.string.manual_man);
        mData[4] = activity.getString(R.string.sport_man);
        WheelViewSportSelect.activity = activity;
        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        // This wheel does not cycle, so the wrap-around colouring below is skipped (mStart).
        mWheel1.setScrollCycle(false);
        // Created after activity and mData are set, because its constructor and getCount read
        // them.
        numberAdapter = new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is the index plus one, so the first level is saved as 1 and the last as
                // 5.
                user.setSportmode(mWheel1.getSelectedItemPosition()+1);
                seleSportIcon.setVisibility(View.VISIBLE);

                    // The label is set from the string resource for the index, which matches the
                    // mData text at the same index.
                    switch (mWheel1.getSelectedItemPosition()){
                        case 0: inputText.setText(R.string.nosport_man);break;
                        case 1: inputText.setText(R.string.office_man);break;
                        case 2: inputText.setText(R.string.standing_man);break;
                        case 3: inputText.setText(R.string.manual_man);break;
                        case 4: inputText.setText(R.string.sport_man);break;
                    }
                    pop.dismiss();

            }
        });
        // Cancel only closes the popup; the mode, label and icon stay as they were.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }



    /**
     * Parses the <img> source as a decimal resource id, loads it from the current activity and
     * draws it square at 60 by 60 pixels.
     */
    static final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {

            int id = Integer.parseInt(source);
            Drawable d = activity.getResources().getDrawable(id);
            d.setBounds(0, 0, 60, 60);
            return d;
        }
    };

    /**
     * Colours rows by distance from the selected index like the height picker's adapter, except
     * that the centre row uses sele_col1.
     */
    private static class NumberAdapter extends BaseAdapter {
        int mHeight = 50;
        int currPosition=0;
        public NumberAdapter() {
            // Row height 50 goes through Utils.pixelToDp with the activity, so activity must be
            // set first.
            mHeight = (int) Utils.pixelToDp(activity, mHeight);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.length;
        }

        /**
         * Records the centre index and redraws, so the colours follow the selection.
         */
        public void change(int position) {
            currPosition=position;
            notifyDataSetChanged();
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
            TextView view = null;
            if (convertView == null) {
                convertView = new TextView(activity);
                TosGallery.LayoutParams params = new TosGallery.LayoutParams(
                        TosGallery.LayoutParams.MATCH_PARENT, mHeight);
                convertView.setLayoutParams(params);
                view = (TextView) convertView;
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
            } else {
                view = (TextView) convertView;
            }
            String str = String.valueOf(mData[position]);

            if (view == null) {
                view = (TextView) convertView;
            }
            // A reused row may still carry the colour of an earlier selection.
            view.setTextColor(Color.BLACK);

            // Wrap-around colouring for the wheel ends
            if(mStart && currPosition<=mData.length-2){
                if (position==currPosition+mData.length-2){
                    view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }
                if (position==currPosition+mData.length-1){
                    view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }

            }
            if(mStart && currPosition>=mData.length-2){
                if (position==currPosition-mData.length+1){
                    view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                }
                if (position==currPosition-mData.length+2){
                    view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                }
            }
            // Graded colours: the centre gets sele_col1, rows one away get sele_col2, rows two
            // away get sele_col3, and all others stay black. For example, at index 2, rows 0 and 4
            // get sele_col3.
            if (position==currPosition+2){
                view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }
            if (position==currPosition+1){
                view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if (position==currPosition){
                view.setTextColor(activity.getResources().getColor(R.color.sele_col1));
            }
            if (position==currPosition-1){
                view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
            }
            if (position==currPosition-2){
                view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
            }

            // Text goes through Html.fromHtml, so any <img> source is loaded by imageGetter.
            view.setText(Html.fromHtml(str,imageGetter,null));
            return convertView;
        }
    }

    private static class ScrollRunnable implements Runnable {
        WheelView mWheelView;

        public ScrollRunnable(WheelView gallery) {
            mWheelView = gallery;
        }

        @Override
        public void run() {
            int position = mWheelView.getSelectedItemPosition();
            // Modulo wraps the last row back to the first: with 5 rows, index 4 becomes 0.
            position = (position + 1) % mWheelView.getCount();
            mWheelView.setSelection(position);
        }

    }

    private static void startScrolling() {
        // Posts one step to the wheel's message queue; it is not repeated.
        mWheel1.post(new ScrollRunnable(mWheel1));
    }

    /**
     * Reads the static wheel's selection instead of the position argument and hands it to the
     * adapter.
     */
    private static final TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position,
                                   long id) {
            numberAdapter.change(mWheel1.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };
}
