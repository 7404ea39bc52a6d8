/*
 * Fills a popup's wheel picker with height, unit, sex or weight choices, then writes the confirmed
 * choice into a UserInfo and a TextView. Each view* method builds the static mData list and stores
 * the activity. It then attaches a fresh NumberAdapter and the shared selection listener to the
 * view's wheel1, and binds the confirm and cancel buttons. When the wheel moves, the listener
 * hands the selected index to the adapter, which redraws rows with colours graded by distance from
 * it. All state is static, so the wheel, data and adapter belong to whichever view* method ran
 * last, and confirm handlers read them at click time.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.Utils;
import com.lee.wheel.widget.WheelView;
import com.drarebex.food.R;
import com.drarebex.food.entity.CountHeight;
import com.drarebex.food.entity.UserInfo;

/**
 * Select Data
 */

public class WheelViewSelect {
    /**
     * Wheel of the most recent popup. The listener and every confirm handler read it through this
     * field rather than through a captured reference.
     */
    private static WheelView mWheel1;
    private static  NumberAdapter numberAdapter;
    /**
     * Context used for resources and row views. It must be set before a NumberAdapter is built,
     * because the constructor uses it.
     */
    private static Activity activity;
    /**
     * Row labels for the current wheel. The adapter's count and text both come from here, so the
     * list is replaced before the adapter is attached.
     */
    private static String [] mData ;
    private static final boolean mStart = false;

    public static void  viewHeight(final View view,Activity activitys,final PopupWindow pop, final TextView inputText,final UserInfo user){

        // Holds 201 entries covering 50 to 250 cm: index i holds i+50, so index 0 is "50cm" and
        // index 200 is "250cm".
        mData=new String[201];
        activity=activitys;
        int j=0;
        for (int i=0;i<=200;i++){
            j=i+50;
            mData[i]=j+"cm";
        }
        mWheel1 = (WheelView)view. findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        // Built after activity and mData are set, since the constructor and getCount read them.
        numberAdapter=new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        // Index 110 starts the wheel at 160 cm.
        int selectIndex = 110;
        mWheel1.setSelection(selectIndex);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds back the 50 cm offset of the list, so index 110 gives 160.
                int mValue=mWheel1.getSelectedItemPosition()+50;
                CountHeight countHeight=new CountHeight();
                countHeight.setHeightCm(mValue,1);
                // A new CountHeight replaces the user's previous one rather than updating it.
                user.setCountHeight(countHeight);
                inputText.setText(mValue + " cm ");

                pop.dismiss();

            }
        });
        // Cancel only closes the popup; the user and the text are left unchanged.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();

            }
        });

    }

    public static void viewUnitType( final View view, final Activity activitys, final PopupWindow pop, final TextView inputText,final UserInfo user){
        // Index 0 is metric and index 1 is imperial, and that index is stored directly as the unit
        // type.
        mData=new String[2];
        mData[0]=activitys.getString(R.string.metric);
        mData[1]=activitys.getString(R.string.imperial);
        activity= activitys;
        mWheel1 = (WheelView)view. findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter=new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        int selectIndex = 0;
        mWheel1.setSelection(selectIndex);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The height and weight fields are looked up in the activity, not in the popup
                // view, so that they can be redrawn in the chosen unit.
                TextView weight=  ((TextView) activitys.findViewById(R.id.weight));
                TextView height=  ((TextView) activitys.findViewById(R.id.height));
                int UnitType=mWheel1.getSelectedItemPosition();
                user.setUnitType(UnitType);
                inputText.setText(mData[mWheel1.getSelectedItemPosition()]);
                // Redisplays the stored values in the new unit. A stored zero shows as an empty
                // field instead of "0 cm" or "0kg".
                switch (user.getUnitType()){
                    case 0:
                        int heightcm=user.getCountHeight().getHeightCm();
                        String  heightstr = (heightcm==0)?"":heightcm+" cm ";
                        height.setText(heightstr);
                        int weightkg=user.getCountWeight().getWeightKg();
                        String str=(weightkg==0)?"": weightkg +"kg";
                        weight.setText(str);
                        break;
                    case 1:
                        int heightft=user.getCountHeight().getHeightFt();
                        int heightin=user.getCountHeight().getHeightIn();
                        // The field is empty only when both feet and inches are zero. The inch
                        // value is divided by ten for display, so 5 ft with a stored 55 shows as
                        // "5 ft 5.5 in ".
                        String  heightstr1 = (heightft==0&&heightin==0)?"":heightft+" ft "+(double)heightin/10+" in ";
                        height.setText(heightstr1);
                        int weightlb=user.getCountWeight().getWeightLb();
                        String str1=(weightlb==0)?"": weightlb +"lb";
                        weight.setText(str1);
                        break;
                }
                pop.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();

            }
        });
    }

    public static void viewSex(final View view, Activity activity, final PopupWindow pop, final TextView inputText, final UserInfo user){
        mData=new String[2];
        mData[0]=activity.getString(R.string.male);
        mData[1]=activity.getString(R.string.female);
        WheelViewSelect.activity=activity;
        mWheel1 = (WheelView)view. findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter=new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        int selectIndex = 0;
        mWheel1.setSelection(selectIndex);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wheel index 0 (male) saves sex 1 and index 1 (female) saves 0, so the stored
                // value is the reverse of the index.
                int sex=mWheel1.getSelectedItemPosition()==0?1:0;
                user.setSex(sex);
                // The label comes from mData, so it matches the wheel row even though the saved
                // value is inverted.
                inputText.setText(mData[mWheel1.getSelectedItemPosition()]);
                pop.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    public static void viewWeight(final View view,Activity activity,final PopupWindow pop,final TextView inputText,final UserInfo user){
        int j=0;
        WheelViewSelect.activity=activity;
        // Unit type 0 lists 1 to 200 kg and unit type 1 lists 1 to 500 lb; in both, index i holds
        // i+1.
        switch (user.getUnitType()){
            case 0: mData=new String [200];
                    for (int i=0;i<200;i++){
                        j=i+1;
                         mData[i]=j+"kg";
                    }
                    break;
            case 1: mData=new String [500];
                    for (int i=0;i<500;i++){
                        j=i+1;
                         mData[i]=j+"lb";
                    }
                    break;
        }
        mWheel1 = (WheelView)view. findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter=new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        switch (user.getUnitType()){
            // Starting indexes 49 and 109 show 50 kg and 110 lb.
            case 0: mWheel1.setSelection(49); break;
            case 1: mWheel1.setSelection(109); break;
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds back the list's starting value of 1, so index 49 gives 50.
                int mValue=mWheel1.getSelectedItemPosition()+1;
                switch (user.getUnitType()){
                    // The unit type is read again at click time to pick the setter that matches
                    // the list built above.
                    case 0: user.getCountWeight().setWeightKg(mValue,true); break;
                    case 1: user.getCountWeight().setWeightLb(mValue,true); break;
                }
                inputText.setText(mData[mWheel1.getSelectedItemPosition()]);
                pop.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });





    }
    /**
     * Shared by every wheel set up here. It ignores the position argument, reads the static
     * wheel's selection, and makes the adapter redraw so the row colours follow the centre.
     */
    private static final TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position,
                                   long id) {
            numberAdapter.change( mWheel1.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };

    /**
     * Resolves <img> sources found by Html.fromHtml in row text. The source must be a decimal
     * resource id; it is loaded from the current activity and drawn at 120 by 60 pixels.
     */
    static final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {

            int id = Integer.parseInt(source);
            Drawable d = activity.getResources().getDrawable(id);
                 d.setBounds(0,0,120,60);
            return d;
        }
    };

    /**
     * Adapter over the static mData. It keeps only the selected index, which it uses to colour the
     * rows around the centre.
     */
    private static class NumberAdapter extends BaseAdapter {
        int mHeight = 50;
        int currPosition=0;
        public NumberAdapter() {
            // Row height starts at 50 and is passed through Utils.pixelToDp with the activity,
            // which is why activity must already be set.
            mHeight = (int)Utils.pixelToDp(activity, mHeight);
        }

        @Override
        public int getCount() {
            // A null list yields an empty wheel with no rows.
            return mData == null ? 0 : mData.length;
        }
        public void change(int position) {
            currPosition=position;
            // Makes the wheel call getView again for its rows, so the colours move with the
            // selection.
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built only from mData in getView; item and id lookups return placeholders.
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
                view = (TextView)convertView;
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
            } else {
                view = (TextView)convertView;
            }
           String str= String.valueOf(mData[position]);

            if (view == null) {
                view = (TextView)convertView;
            }
            // A reused row may still carry the colour of an earlier selection.
            view.setTextColor(Color.BLACK);

             // Wrap-around colouring for the cyclic wheel ends
             if(currPosition<=mData.length-2){
                 // Example with 201 entries and current index 0: row 199 gets sele_col3 and row
                 // 200 gets sele_col2, the two rows above the centre across the wrap.
                 if (position==currPosition+mData.length-2){
                     view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                 }
                 if (position==currPosition+mData.length-1){
                     view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                 }

              }
             if(currPosition>=mData.length-2){
                  // Mirror case: with current index 200 of 201, row 0 gets sele_col2 and row 1
                  // gets sele_col3.
                  if (position==currPosition-mData.length+1){
                      view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                  }
                  if (position==currPosition-mData.length+2){
                      view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                  }

             }
                     // Nearby rows are checked last, so they override any wrap match. On the
                     // two-entry wheels with current index 0, row 0 first matches
                     // currPosition+length-2 but ends up as colorAccent.
                     if (position==currPosition+2){
                         view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                     }
                     if (position==currPosition+1){
                         view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                     }
                     if (position==currPosition){
                         view.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                     }
                     if (position==currPosition-1){
                         view.setTextColor(activity.getResources().getColor(R.color.sele_col2));
                     }
                     if (position==currPosition-2){
                         view.setTextColor(activity.getResources().getColor(R.color.sele_col3));
                     }

            // Labels are parsed as HTML, so any <img> source in the text goes through imageGetter.
            view.setText(Html.fromHtml(str,imageGetter,null));
            // convertView and view are the same TextView, so the styled row is what is returned.
            return convertView;
        }
    }
    /**
     * Advances the wheel one step and wraps with modulo: with 201 rows, index 200 becomes 0.
     */
    private static class ScrollRunnable implements Runnable {
        WheelView mWheelView;

        public ScrollRunnable(WheelView gallery) {
            mWheelView = gallery;
        }

        @Override
        public void run() {
            int position = mWheelView.getSelectedItemPosition();
            position = (position + 1) % mWheelView.getCount();
            mWheelView.setSelection(position);
        }

    }
    private  static void startScrolling() {
        // Posts a single step onto the wheel's message queue, so it runs on the UI thread after
        // pending work; it does not repeat.
        mWheel1.post(new ScrollRunnable(mWheel1));
    }



}
