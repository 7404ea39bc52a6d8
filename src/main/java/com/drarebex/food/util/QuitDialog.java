/*
 * Shows the quit question as a modal alert with confirm and cancel buttons.
 */
package com.drarebex.food.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarebex.food.R;

/**
 * Asks whether to quit; confirm finishes every screen in PageViews and ends the process.
 */
public class QuitDialog {

    public static void Exit(Activity activity) {
        // With setCancelable(false), back and outside taps do not close the dialog; the null
        // negative listener makes Cancel only dismiss it.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.sure_exit)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageViews.getInstance().exit();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }
}
