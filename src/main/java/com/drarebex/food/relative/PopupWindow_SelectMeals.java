package com.drarebex.food.relative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarebex.food.R;

/**
 * Bottom meal picker: the breakfast, lunch, dinner and snacks buttons all go to the caller's
 * listener, which tells them apart by id. A tap outside closes it without a choice.
 */
public class PopupWindow_SelectMeals extends PopupWindow {

    public PopupWindow_SelectMeals(Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_meals, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.breakfast).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.lunch).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.dinner).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.snacks).setOnClickListener(itemsOnClick);
    }
}
