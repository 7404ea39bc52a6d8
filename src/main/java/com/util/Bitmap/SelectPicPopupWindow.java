/*
 * A full-width, focusable popup inflated from select_pic_popup. Its two photo buttons call the
 * caller's listener, and cancel dismisses it. The dismiss listener calls toggleBright, so one
 * toggle made before showing is undone when the popup closes.
 */
package com.util.Bitmap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.util.useutil.R;

/**
 * 头像选择弹出框：拍照、从相册选择、取消
 *
 */
public class SelectPicPopupWindow extends PopupWindow {
	private final Activity mActivity;
	/**
	 * Whether the activity window is dimmed now; it starts false, so the first toggle sets alpha
	 * to 0.5 and the next one sets it back to 1.
	 */
	private boolean dim = false;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The true argument makes the popup focusable, so it takes touches and keys while shown.
		super(LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = context;
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				toggleBright();
			}
		});
	}

	/**
	 * 在变暗和恢复之间切换背后窗口的亮度；显示前调用一次，关闭时自动恢复
	 */
	public void toggleBright() {
		dim = !dim;
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = dim ? 0.5f : 1f;
		mActivity.getWindow().setAttributes(lp);
	}
}
