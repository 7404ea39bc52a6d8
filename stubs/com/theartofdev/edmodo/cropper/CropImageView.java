// Stand-in for the Android-Image-Cropper library's CropImageView: shows the image from a Uri fitted
// to the view with a square crop frame that can be dragged over it, and writes the framed part to
// a Uri, reporting a CropResult to the listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * The library's CropResult also returns the error through getError; this stub keeps the error
     * only for isSuccessful.
     */
    public static class CropResult {
        private final Uri mUri;
        private final Exception mError;

        CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public boolean isSuccessful() {
            return mError == null;
        }

        public Uri getUri() {
            return mUri;
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop frame in bitmap pixels. */
    private final RectF mCrop = new RectF();
    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private OnCropImageCompleteListener mListener;
    private boolean mTouching;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the image after this call returns, scaled down to at most 2048 pixels a side. */
    public void setImageUriAsync(final Uri uri) {
        // This stub decodes on the UI thread in a posted Runnable; the library loads the image in
        // a background task.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    decode(uri, o);
                    o.inJustDecodeBounds = false;
                    o.inSampleSize = 1;
                    while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
                    mBitmap = decode(uri, o);
                } catch (Exception e) {
                    mBitmap = null;
                }
                if (mBitmap != null) {
                    float side = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) * 0.8f;
                    float l = (mBitmap.getWidth() - side) / 2, t = (mBitmap.getHeight() - side) / 2;
                    mCrop.set(l, t, l + side, t + side);
                }
                invalidate();
            }
        });
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options o) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            in.close();
        }
    }

    /** The image here stays fitted to the view; there is no zoom to switch. */
    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mListener = listener;
    }

    /** Writes the framed square to uri after this call returns, then tells the listener. */
    public void saveCroppedImageAsync(final Uri uri, final Bitmap.CompressFormat format, final int quality) {
        // As with loading, this stub crops and writes on the UI thread, where the library uses a
        // background task.
        post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    Bitmap cropped = Bitmap.createBitmap(mBitmap, Math.round(mCrop.left), Math.round(mCrop.top),
                            Math.round(mCrop.width()), Math.round(mCrop.width()));
                    // A file Uri is written directly, as ContentResolver reads one.
                    OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                            : getContext().getContentResolver().openOutputStream(uri);
                    cropped.compress(format, quality, out);
                    out.close();
                } catch (Exception e) {
                    error = e;
                }
                if (mListener != null) mListener.onCropImageComplete(CropImageView.this, new CropResult(uri, error));
            }
        });
    }

    /** Scale from bitmap to view pixels, with the bitmap centred in the view. */
    private float scale() {
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        float s = scale(), dx = (getWidth() - mBitmap.getWidth() * s) / 2, dy = (getHeight() - mBitmap.getHeight() * s) / 2;
        RectF image = new RectF(dx, dy, dx + mBitmap.getWidth() * s, dy + mBitmap.getHeight() * s);
        canvas.drawBitmap(mBitmap, null, image, mPaint);
        RectF f = new RectF(dx + mCrop.left * s, dy + mCrop.top * s, dx + mCrop.right * s, dy + mCrop.bottom * s);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, f.top, mPaint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, mPaint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, mPaint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(f, mPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouching)) {
            mPaint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(f.left + f.width() * i / 3, f.top, f.left + f.width() * i / 3, f.bottom, mPaint);
                canvas.drawLine(f.left, f.top + f.height() * i / 3, f.right, f.top + f.height() * i / 3, mPaint);
            }
        }
    }

    /** Dragging moves the frame, kept inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moving is handled here, so the frame keeps its size and square shape; the library's
        // crop window can also be resized from its edges and corners.
        if (mBitmap == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float s = scale();
            float x = Math.max(0, Math.min(mBitmap.getWidth() - mCrop.width(), mCrop.left + (event.getX() - mLastX) / s));
            float y = Math.max(0, Math.min(mBitmap.getHeight() - mCrop.height(), mCrop.top + (event.getY() - mLastY) / s));
            mCrop.offsetTo(x, y);
        }
        mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        return true;
    }
}
