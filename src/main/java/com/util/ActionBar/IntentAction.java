/*
 * An action-bar button that starts its stored Intent from the given Context when pressed. If no
 * activity can handle the Intent, it shows a short actionbar_activity_not_found toast instead of
 * failing. Built without an Intent, pressing it does nothing.
 */
package com.util.ActionBar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.util.useutil.R;

/**
 * 加载Activity动作
 *
 */
public class IntentAction extends zdyActionBar.AbstractAction {
	private final Context mContext;
	/**
	 * Not final, because the three-argument constructor leaves it null.
	 */
	private Intent mIntent;

	/**
	 * 初始化Activity动作
	 * 
	 * @param context
	 *            上下文对象
	 * @param intent
	 *            加载Activity动作
	 * @param drawable
	 *            资源id
	 */
	public IntentAction(Context context, Intent intent, int drawable,int Btn_id) {
		super(drawable,Btn_id);
		mContext = context;
		mIntent = intent;
	}

	public IntentAction(Context context, int drawable,int Btn_id) {
		super(drawable,Btn_id);
		mContext = context;
	}

	@Override
	public void performAction(View view) {
		// Built without an intent, the button has nothing to start.
		if (mIntent == null) {
			return;
		}
		// startActivity throws ActivityNotFoundException when nothing matches the Intent.
		try {
			mContext.startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext,mContext.getText(R.string.actionbar_activity_not_found),
					Toast.LENGTH_SHORT).show();
		}
	}
}
