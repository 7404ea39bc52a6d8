package com.drarebex.food.relative;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.util.WheelViewBirthday;
import com.drarebex.food.util.WheelViewFTINHeight;
import com.drarebex.food.util.WheelViewSelect;
import com.drarebex.food.util.WheelViewSportSelect;
import com.drarebex.food.util.WheelViewTime;

/**
 * Bottom popup holding one to three wheels; the WheelView* pickers fill the wheels and write the
 * value on confirm.
 */
public class PopWindow_Option {

    /**
     * type: 1 birthdate, 2 unit, 3 height (cm or ft/in by the user's unit type), 4 sport,
     * 6 weight, 7 sex. The passed pop is replaced by a new popup.
     */
    public static void showPopWindow(PopupWindow pop, View v, Activity activity, TextView inputText, ImageView icon, int type, UserInfo user) {
        boolean threeWheels = type == 1 || (type == 3 && user.getUnitType() == 1);
        View view = inflate(activity, threeWheels ? 3 : 1);
        pop = build(view);
        switch (type) {
            case 1:
                WheelViewBirthday.view(view, activity, pop, inputText, user);
                break;
            case 2:
                WheelViewSelect.viewUnitType(view, activity, pop, inputText, user);
                break;
            case 3:
                if (threeWheels) WheelViewFTINHeight.view(view, activity, pop, inputText, user);
                else WheelViewSelect.viewHeight(view, activity, pop, inputText, user);
                break;
            case 4:
                WheelViewSportSelect.viewSport(view, activity, pop, inputText, icon, user);
                break;
            case 6:
                WheelViewSelect.viewWeight(view, activity, pop, inputText, user);
                break;
            case 7:
                WheelViewSelect.viewSex(view, activity, pop, inputText, user);
                break;
            default:
                return;
        }
        pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Hour and minute wheels; the caller reads the two text views when the popup is dismissed.
     */
    public static PopupWindow showPopTimeWindow(View v, Activity activity, TextView hour, TextView minutes) {
        View view = inflate(activity, 2);
        PopupWindow pop = build(view);
        WheelViewTime.view(view, activity, pop, hour, minutes);
        pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return pop;
    }

    // The layout holds wheel1..wheel3; wheels past the count are hidden.
    private static View inflate(Activity activity, int wheels) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_option, null);
        if (wheels < 3) view.findViewById(R.id.wheel3).setVisibility(View.GONE);
        if (wheels < 2) view.findViewById(R.id.wheel2).setVisibility(View.GONE);
        return view;
    }

    private static PopupWindow build(View view) {
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        return pop;
    }
}
