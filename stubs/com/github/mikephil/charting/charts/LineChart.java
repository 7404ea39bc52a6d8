// Stand-in for the chart library's LineChart: a view that draws its data sets scaled to the axis
// bounds, the y axes with their limit lines, the x labels from the axis formatter and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private boolean mTouchEnabled = true;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Subclasses set up the chart's look here; it runs from every constructor. */
    protected void init() {
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** A chart that takes touches keeps them from its parents; this one neither drags nor zooms. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * This method is empty in this stub, whereas in the library it turns dragging of the chart on
     * or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * This method is empty in this stub, while the library's chart zooms on a double tap unless
     * this is set to false.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnabled;
    }

    public void setData(LineData data) {
        mData = data;
        // Axis ends that were not set follow the data.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
        mXAxis.calculate(xMin, xMax);
        // Y ends taken from the data get no extra room in this stub, whereas the library's YAxis
        // pads data-derived ends by its top and bottom space percentages.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    private static float scale(float v, float min, float max, float from, float to) {
        return max == min ? from : from + (v - min) / (max - min) * (to - from);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while the library's chart draws its no-data text.
        if (mData == null) return;
        float d = getResources().getDisplayMetrics().density;
        float xText = mXAxis.isEnabled() ? mXAxis.getTextSize() * d * 1.6f : 0;
        boolean bottomLabels = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF area = new RectF(getPaddingLeft() + labelWidth(mAxisLeft, d), getPaddingTop() + 8 * d + (bottomLabels ? 0 : xText),
                getWidth() - getPaddingRight() - labelWidth(mAxisRight, d), getHeight() - getPaddingBottom() - 8 * d - (bottomLabels ? xText : 0));
        drawYAxis(canvas, mAxisLeft, area, area.left, Paint.Align.RIGHT, d);
        drawYAxis(canvas, mAxisRight, area, area.right, Paint.Align.LEFT, d);
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize() * d);
            mPaint.setTextAlign(Paint.Align.CENTER);
            int count = Math.max(1, mXAxis.getLabelCount());
            float min = mXAxis.getAxisMinimum(), step = (mXAxis.getAxisMaximum() - min) / count;
            for (int i = 0; i < count; i++) {
                float x = scale(min + i * step, min, mXAxis.getAxisMaximum(), area.left, area.right);
                String label = mXAxis.getFormattedLabel(min + i * step);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(0xFFDDDDDD);
                    canvas.drawLine(x, area.top, x, area.bottom, mPaint);
                }
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mPaint.measureText(label) / 2;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(label, x, bottomLabels ? area.bottom + xText : area.top - xText / 3, mPaint);
            }
        }
        for (LineDataSet set : mData.getDataSets()) {
            float[] xy = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xy[2 * i] = scale(e.getX(), mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), area.left, area.right);
                xy[2 * i + 1] = scale(e.getY(), mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum(), area.bottom, area.top);
            }
            set.draw(canvas, xy, d, mData);
        }
        if (mLegend.isEnabled()) {
            float x = area.left;
            mPaint.setTextSize(mLegend.getTextSize() * d);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - 10 * d, x + 8 * d, getHeight() - 2 * d, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x + 11 * d, getHeight() - 2 * d, mPaint);
                x += 20 * d + mPaint.measureText(set.getLabel());
            }
        }
    }

    private float labelWidth(YAxis axis, float d) {
        mPaint.setTextSize(axis.getTextSize() * d);
        return axis.isEnabled() ? mPaint.measureText(axis.getFormattedLabel(axis.getAxisMaximum())) + 4 * d : 0;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF area, float x, Paint.Align align, float d) {
        if (!axis.isEnabled()) return;
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x, area.top, x, area.bottom, mPaint);
        if (axis.isDrawZeroLineEnabled() && min < 0 && max > 0) {
            float y0 = scale(0, min, max, area.bottom, area.top);
            canvas.drawLine(area.left, y0, area.right, y0, mPaint);
        }
        mPaint.setTextSize(axis.getTextSize() * d);
        mPaint.setTextAlign(align);
        int count = Math.max(2, axis.getLabelCount());
        for (int i = 0; i < count; i++) {
            float v = min + i * (max - min) / (count - 1), y = scale(v, min, max, area.bottom, area.top);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(0xFFDDDDDD);
                canvas.drawLine(area.left, y, area.right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getFormattedLabel(v), align == Paint.Align.RIGHT ? x - 2 * d : x + 2 * d, y, mPaint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            line.draw(canvas, area, scale(line.getLimit(), min, max, area.bottom, area.top), d);
        }
    }
}
