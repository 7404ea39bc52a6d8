/*
 * An action-bar button that passes a press to the Activity's onBackPressed, so the Context given
 * must be an Activity. It uses the same not-found toast as IntentAction.
 */
package com.util.ActionBar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.util.useutil.R;

public class OnBackAction extends zdyActionBar.AbstractAction {
	private final Context mContext;

	public OnBackAction(Context context, int drawable,int Btn_id) {
		super(drawable,Btn_id);
		mContext = context;

	}

	@Override
	public void performAction(View view) {
		try {
			((Activity)mContext).onBackPressed();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext,mContext.getText(R.string.actionbar_activity_not_found),
					Toast.LENGTH_SHORT).show();
		}
	}
}
