// Stand-in for the chart library's LineDataSet: entries drawn as a straight or smoothed line with
// ringed circles at the points and, optionally, their values.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;
import java.util.Locale;

public class LineDataSet {
    /**
     * The library's Mode also has STEPPED and CUBIC_BEZIER; this stub knows only LINEAR and
     * HORIZONTAL_BEZIER.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f, mCircleRadius = 4f, mCircleHoleRadius = 2f;
    private int mCircleColor = mColor, mCircleHoleColor = Color.WHITE;
    private boolean mDrawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public Entry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = radius;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public void setDrawValues(boolean draw) {
        mDrawValues = draw;
    }

    /**
     * Draws the set; xy holds each entry's screen x and y in turn, d is the screen density and
     * sizes are in dp.
     */
    public void draw(Canvas canvas, float[] xy, float d, LineData data) {
        // The library's LineDataSet has no drawing method; its chart renderer draws the sets,
        // while this stub strokes the line, circles and values itself.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        for (int i = 0; i < xy.length; i += 2) {
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else if (mMode == Mode.HORIZONTAL_BEZIER) {
                float mid = (xy[i - 2] + xy[i]) / 2;
                path.cubicTo(mid, xy[i - 1], mid, xy[i + 1], xy[i], xy[i + 1]);
            } else {
                path.lineTo(xy[i], xy[i + 1]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineWidth * d);
        paint.setColor(mColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * d);
        for (int i = 0; i < xy.length; i += 2) {
            paint.setColor(mCircleColor);
            canvas.drawCircle(xy[i], xy[i + 1], mCircleRadius * d, paint);
            paint.setColor(mCircleHoleColor);
            canvas.drawCircle(xy[i], xy[i + 1], mCircleHoleRadius * d, paint);
            if (mDrawValues) {
                paint.setColor(data.getValueTextColor());
                canvas.drawText(String.format(Locale.ENGLISH, "%.1f", mEntries.get(i / 2).getY()),
                        xy[i], xy[i + 1] - (mCircleRadius + 3) * d, paint);
            }
        }
    }
}
