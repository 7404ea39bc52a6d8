/*
 * A plain TextView subclass that offers only the constructor layout inflation uses.
 */
package com.util.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数值显示用的TextView
 *
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
