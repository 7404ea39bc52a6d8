// Stand-in for the chart library's LimitLine: a horizontal line at a value with a label at its
// right end, solid or dashed.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public class LimitLine {
    public enum LimitLabelPosition { RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private final String mLabel;
    private int mLineColor = Color.RED;
    private DashPathEffect mDash;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    /** Draws the line across the plot area at y, d being the screen density. */
    public void draw(Canvas canvas, RectF area, float y, float d) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(d);
        paint.setPathEffect(mDash);
        canvas.drawLine(area.left, y, area.right, y, paint);
        paint.setPathEffect(null);
        paint.setColor(Color.BLACK);
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.RIGHT);
        float base = mLabelPosition == LimitLabelPosition.RIGHT_TOP ? y - 3 * d : y + 13 * d;
        canvas.drawText(mLabel, area.right - 3 * d, base, paint);
    }
}
