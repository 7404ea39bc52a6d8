package com.drarebex.food.relative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarebex.food.R;

/**
 * Pie of the four meals. SetInfo takes each meal's share of the day as a fraction; the slices are
 * drawn clockwise from twelve o'clock in the order breakfast, lunch, dinner, snacks.
 */
public class PercentageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int[] colors;
    private double[] shares = new double[4];

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new int[]{getResources().getColor(R.color.meal_breakfast), getResources().getColor(R.color.meal_lunch),
                getResources().getColor(R.color.meal_dinner), getResources().getColor(R.color.meal_snacks)};
    }

    public void SetInfo(double breakfast, double lunch, double dinner, double snacks) {
        shares = new double[]{breakfast, lunch, dinner, snacks};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie is the largest circle centred in the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float start = -90;
        for (int i = 0; i < shares.length; i++) {
            float sweep = (float) (shares[i] * 360);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
