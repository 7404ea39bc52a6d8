/*
 * Builds the popup from a layout, sized full width and to its content's height, and passes the
 * focusable flag. The field shows the initial text until the user edits it.
 */
package com.drarebex.food.relative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarebex.food.R;

/**
 * Bottom popup with a title and one text field; both buttons reach the caller's listener, which
 * reads the field through getMessView().
 */
public class PopupWindow_Edit extends PopupWindow {
    private final EditText messView;

    public PopupWindow_Edit(Activity context, String title, String text, View.OnClickListener itemsOnClick) {
        // The true last argument makes the popup focusable, which the EditText needs in order to
        // take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_edit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.title)).setText(title);
        messView = (EditText) view.findViewById(R.id.message);
        messView.setText(text);
        // Neither button closes the popup here; dismissing it is left to the listener.
        view.findViewById(R.id.btn_confirm).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
    }

    public EditText getMessView() {
        return messView;
    }
}
