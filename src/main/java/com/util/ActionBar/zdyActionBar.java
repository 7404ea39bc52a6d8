/*
 * A title bar view that inflates the zdy_actionbar layout into itself; callers set a title, one
 * home button on the left and any number of buttons on the right. Each button takes its icon,
 * optional id and click behaviour from an AbstractAction.
 */
package com.util.ActionBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.useutil.R;

/**
 * 自定义标题栏：左边返回动作，中间标题，右边动作按钮
 *
 */
public class zdyActionBar extends RelativeLayout {
	private final ImageButton mHomeBtn;
	private final TextView mTitleView;
	private final LinearLayout mActionsView;

	public zdyActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zdy_actionbar, this);
		// A background set in XML is kept; the primary colour applies only when none is set.
		if (getBackground() == null) {
			setBackgroundResource(R.color.colorPrimary);
		}
		mHomeBtn = (ImageButton) findViewById(R.id.actionbar_home);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	/**
	 * 设置左边的动作
	 */
	public void setHomeAction(AbstractAction action) {
		bind(mHomeBtn, action);
		// The home button is shown only once an action is set; calling this again rebinds the same
		// button rather than adding another.
		mHomeBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 在右边添加一个动作按钮
	 */
	public void addAction(AbstractAction action) {
		// Inflated with mActionsView as parent for its layout params but not attached, then added
		// after any buttons already there.
		ImageButton btn = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.zdy_actionbar_item, mActionsView, false);
		bind(btn, action);
		mActionsView.addView(btn);
	}

	private void bind(ImageButton btn, final AbstractAction action) {
		btn.setImageResource(action.mDrawable);
		// A button id of 0 keeps the layout's id.
		if (action.mBtnId != 0) {
			btn.setId(action.mBtnId);
		}
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
	}

	/**
	 * 标题栏按钮的动作：图标资源、按钮id和点击时执行的操作
	 */
	public static abstract class AbstractAction {
		private final int mDrawable;
		private final int mBtnId;

		public AbstractAction(int drawable, int btnId) {
			mDrawable = drawable;
			mBtnId = btnId;
		}

		public abstract void performAction(View view);
	}
}
