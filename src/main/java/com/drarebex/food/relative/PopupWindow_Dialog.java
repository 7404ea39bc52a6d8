package com.drarebex.food.relative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.R;

/**
 * Bottom confirm dialog: a title, a message and two buttons, both handed to the caller's listener,
 * which tells them apart by id (btn_confirm, btn_cancel).
 */
public class PopupWindow_Dialog extends PopupWindow {

    public PopupWindow_Dialog(Activity context, String title, String message, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.btn_confirm).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
    }
}
