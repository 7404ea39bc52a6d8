/*
 * Draws gray horizontal rules under an EditText's lines, filling the visible height even when
 * there is little text, then draws the text on top.
 */
package com.util.EditText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.util.dip2px.DensityUtil;

public class UnderLineEditText extends EditText {

	private int paperColor;
	private final Paint linePaint;
	private final Context mContext;

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		mContext = context;
		linePaint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(paperColor);

		int count = getLineCount();
		int height = getHeight();
		int line_height = getLineHeight();
		// Enough rules to fill the view: height 300 with line height 50 gives 7.
		int count2 = (height / line_height) + 1;
		if (count < count2) {
			count = count2;
		}

		int baseline = getCompoundPaddingTop();

		// Lifts each rule above the next line's top by line height minus text size, 4dp and half
		// the extra spacing.
		int ilHeight = (int) (getLineHeight() - getTextSize() - DensityUtil.dip2px(mContext, 4)
				- getLineSpacingExtra() / 2);
		for (int i = 0; i < count; i++) {
			baseline += line_height;
			int baseline1 = baseline - ilHeight;
			canvas.drawLine(0, baseline1, getRight(), baseline1, linePaint);
			canvas.save();
			baseline = baseline1 + ilHeight;
		}

		// Text is drawn after the rules so it lies over them.
		super.onDraw(canvas);
		canvas.restore();
	}

}
