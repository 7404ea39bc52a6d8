package com.drarebex.food.relative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.drarebex.food.R;

/**
 * Bottom popup naming the device being paired, filled with a suggested name; both buttons reach
 * the caller's listener, which reads the name through getMessView().
 */
public class PopupWindow_DeviceConfirm extends PopupWindow {
    private final EditText messView;

    public PopupWindow_DeviceConfirm(Activity context, String name, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_device_confirm, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        messView = (EditText) view.findViewById(R.id.message);
        messView.setText(name);
        view.findViewById(R.id.btn_confirm).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
    }

    public EditText getMessView() {
        return messView;
    }
}
