package com.drarebex.food.relative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.entity.Food;

/**
 * Bottom popup asking to save the weighed portion: the food's name and its kcal; both buttons
 * reach the caller's listener, which tells them apart by id.
 */
public class PopupWindow_Save extends PopupWindow {

    public PopupWindow_Save(Activity context, Food food, String kcal, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_save, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.title)).setText(food.getFoodName());
        ((TextView) view.findViewById(R.id.message)).setText(kcal);
        view.findViewById(R.id.btn_confirm).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
    }
}
