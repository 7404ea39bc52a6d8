/*
 * A View that draws a circular progress ring over a background image inside a centered square. A
 * percentage label sits near the end of the arc. Colour, stroke width and maximum come from the
 * RoundProgressBar styleable, with defaults of green, 5 and 2100. setProgress and setMaxProgress
 * clamp their input, store it under the object's lock and call postInvalidate. Each onDraw
 * recomputes the geometry from the current size. Before drawing the label, it calls
 * CalcArcEndPointXY to place the text in posX and posY.
 */
package com.drarebex.food.relative;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarebex.food.R;

@SuppressLint("DrawAllocation")
public class HalfRoundProgressBar extends View {

    private final float roundWidth;
    private final int roundProgressColor;
    private final int roundProgressTextColor;
    /**
     * Label position written by CalcArcEndPointXY and read by drawText within the same onDraw, so
     * the call must come first.
     */
    float posX, posY;
    private int max;
    private float progress;
    private boolean mConnect = false;
    /**
     * Side of the square drawing area, the smaller of width and height.
     */
    private int volumeValue = 0;
    /**
     * Horizontal offset that centers the square when the view is wider than tall; e.g. 800 by 600
     * gives side 600 and offset 100.
     */
    private int distanceValue = 0;
    public HalfRoundProgressBar(Context context) {
        this(context, null);
    }

    public HalfRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
        // Intrinsic width and height must be positive or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);


        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    public HalfRoundProgressBar(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundProgressBar);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        roundProgressTextColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressTextColor, Color.GREEN);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 2100);

        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if ( width > height){
            volumeValue = height;
            distanceValue = (this.getWidth()-height)/2;
        }else{
            volumeValue = width;
            distanceValue = 0;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int progressStrokeWidth = 0;

        Paint textPaint = new Paint();
        textPaint.setStrokeWidth(progressStrokeWidth);
        textPaint.setColor(roundProgressTextColor);
        textPaint.setTextSize(40f);

        Paint paint = new Paint();
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        int centre = volumeValue / 2; // 获取圆心的x坐标
        // e.g. side 600, roundWidth 5: centre 300, radius (int)297.5 - 50 = 247, so with offset
        // 100 the oval spans x 153 to 647 and y 53 to 547.
        int radius = (int) (centre - roundWidth / 2)-50; // 圆环的半径
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(distanceValue+centre - (
                radius), centre - (radius), distanceValue+centre + (radius), centre + (radius));

        paint.setStyle(Paint.Style.STROKE);

        // Truncated percentage; progress 1050 of 2100 gives 50, and anything under 1% gives 0.
        int prg = (int) (progress / max * 100f);



        Bitmap bitmap=drawableToBitmap(getResources().getDrawable(R.drawable.bg_layout_ring));
        float s = textPaint.measureText(prg+"%");
        // The centre passed is (offset + centre - 10, centre + 20) with radius + 30, and the angle
        // runs from -90 at zero to 270 at max. With the numbers above at 50%, the angle is 90 and
        // the label lands at (390, 597).
        CalcArcEndPointXY((distanceValue+centre - (
                radius)+centre + (radius)+distanceValue)/2-10f, (centre - (radius)+centre + (radius))/2+20f,radius+30, progress * 360 / max - 90,s+20);

        // The background is scaled to side - 120 and drawn 60 pixels in from the square's
        // top-left; side 600 gives a 480-pixel image at (160, 60).
        Bitmap bitmapTemp= Bitmap.createScaledBitmap(bitmap, volumeValue -120,  volumeValue -120, false);
        canvas.drawBitmap(bitmapTemp, 60 + distanceValue, 60, null);
        Paint paintSecondary1 = new Paint();
        paintSecondary1.setStrokeWidth(0f);

        paintSecondary1.setColor(this.getResources().getColor(R.color.colorLight));
        paintSecondary1.setTextSize(40f);

        paintSecondary1.setStrokeWidth(roundWidth);
        paintSecondary1.setStyle(Paint.Style.STROKE);

        // Full 360-degree track in colorLight, starting at the top; the progress arc below is
        // drawn over it clockwise.
        canvas.drawArc(oval, -90, 360, false, paintSecondary1);
        // Below 1% neither label nor progress arc is drawn, only the track.
        if(prg != 0){
            canvas.drawText(prg + "%", posX, posY, textPaint);
            canvas.drawArc(oval, -90, progress * 360 / max, false,paint);

        }
    }
    /**
     * Puts the point at cirAngle degrees on the circle in canvas coordinates, with y pointing
     * down. The branches all compute the same cosine and sine position. Strictly between 90 and
     * 270, and at exactly 270, they also subtract t. The text grows rightward from posX, so on the
     * left half it then ends before the point. Exactly 180 does not subtract t.
     */
    public void CalcArcEndPointXY(float cirX, float cirY,
                                  float radius, float cirAngle, float t) {
        float   arcAngPos = (float) (cirAngle * Math.PI / 180.0);

        // Covers negative angles too, so the right half from -90 up to 90 uses cos and sin
        // directly.
        if (cirAngle < 90) {
            posX = cirX + (float) Math.cos(arcAngPos) * radius;
            posY = cirY + (float) Math.sin(arcAngPos) * radius;
        } else if (cirAngle == 90) {
            posX = cirX;
            posY = cirY + radius;
        } else if (cirAngle > 90 && cirAngle < 180) {
            arcAngPos = (float) ((180 - cirAngle) * Math.PI / 180.0);
            posX = cirX - (float) Math.cos(arcAngPos) * radius - t;
            posY = cirY + (float) Math.sin(arcAngPos) * radius;
        } else if (cirAngle == 180){
            posX = cirX -radius;
            posY = cirY;
        } else if (cirAngle > 180 && cirAngle < 270){
            arcAngPos = (float) ((cirAngle  -180)* Math.PI / 180.0);
            posX = cirX - (float) Math.cos(arcAngPos) * radius - t;
            posY = cirY - (float) Math.sin(arcAngPos) * radius;
        } else if (cirAngle == 270){
            posX = cirX - t;
            posY = cirY - radius;
        } else {
            arcAngPos = (float) ((360  - cirAngle)* Math.PI / 180.0);
            posX = cirX + (float) Math.cos(arcAngPos) * radius;
            posY = cirY - (float) Math.sin(arcAngPos) * radius;
        }
    }

    public synchronized int getMax() {
        return max;
    }


    public synchronized float getProgress() {
        return progress;
    }


    /**
     * 设置进度的最大值
     */
    public synchronized void setMaxProgress(int max) {
        // Lowering max does not re-clamp the stored progress, so until setProgress runs again the
        // sweep and percentage can exceed 360 degrees and 100.
        if (max < 0) {
            max = 0;
        }
        this.max = max;
        postInvalidate();
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            progress = 0f;
        }
        // After both clamps the value lies in 0..max; postInvalidate then schedules a redraw from
        // any thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }


    public void setmConnect(boolean mConnect){
        this.mConnect = mConnect;
        postInvalidate();
    }

}
