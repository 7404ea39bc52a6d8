/*
 * An EditText with the same asset-font selection as the other text views, plus a clear button
 * drawn in the right compound-drawable slot. The icon is shown only while the field has focus and
 * holds text. onFocusChange and onTextChanged keep it in sync, and onTouchEvent treats a touch-up
 * inside the icon's horizontal band as a tap that empties the field. Every constructor chain ends
 * in the three-argument constructor, which calls init to capture the icon and register the view as
 * its own focus listener and text watcher. A static helper builds a horizontal shake animation for
 * the field.
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.drarebex.food.R;
import com.drarebex.food.application.MyApp;

public class FontEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * True while the view has focus; onTextChanged checks it so text changes in an unfocused field
     * never show the icon.
     */
    private boolean hasFoucs;
    private Context mContext;
    private String TypefaceName = "stxihei";

    public String getTypefaceName() {
        return TypefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        TypefaceName = typefaceName;
        this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + TypefaceName + ".ttf"));
        System.gc();
    }


    //删除按钮的引用
    private Drawable mClearDrawable;

    public FontEditText(Context context) {
        // Chains through the two- and three-argument constructors with null attrs, so init has run
        // and the default font has been loaded twice before this body loads it a third time.
        this(context, null);
        this.mContext = context;
        if (TypefaceName == null || "".equals(TypefaceName)) {
            return;
        }
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + TypefaceName + ".ttf");
        this.setTypeface(tf);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        // The three-argument constructor runs first, loading any non-empty name from assets and
        // calling init; this body resolves the attribute again, so a name outside the three shared
        // ones keeps the asset font set there.
        this(context, attrs, android.R.attr.editTextStyle);
        this.mContext = context;
        MyApp app = (MyApp) context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            int typeface = attrs != null ? attrs.getAttributeResourceValue(null, "typefaceName", 0) : 0;
            if (typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else if (attrs != null) { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            if (value == null || "".equals(value)) {
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + TypefaceName + ".ttf"));
                return;
            }
            if ("segoe_ui".equals(value)) {
                this.setTypeface(app.getSegoeUiTypeface());
            } else if ("segoe_ui_light".equals(value)) {
                this.setTypeface(app.getSegoeUiLightTypeface());
            } else if ("stxihei".equals(value)) {
                this.setTypeface(app.getStxiheiTypeface());
            }
        }

    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        MyApp app = (MyApp) context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            int typeface = attrs != null ? attrs.getAttributeResourceValue(null, "typefaceName", 0) : 0;
            if (typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else if (attrs != null) { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            if (value != null && !"".equals(value)) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + value + ".ttf");
                this.setTypeface(tf);
            }
            if (value == null || "".equals(value)) {
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + TypefaceName + ".ttf"));
            } else if ("segoe_ui".equals(value)) {
                this.setTypeface(app.getSegoeUiTypeface());
            } else if ("segoe_ui_light".equals(value)) {
                this.setTypeface(app.getSegoeUiLightTypeface());
            } else if ("stxihei".equals(value)) {
                this.setTypeface(app.getStxiheiTypeface());
            }


        }

        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.delete_selector);
        }
        // setCompoundDrawables uses each drawable's existing bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }


    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // In this class the right slot is filled only by setClearIconVisible(true), so taps
            // there do nothing while the icon is hidden.
            if (getCompoundDrawables()[2] != null) {
                // getTotalPaddingRight spans right padding, icon and drawable padding; e.g. width
                // 600, padding 10, icon 40, drawable padding 8 gives a hit band of x between 542
                // and 590.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Emptying the text fires onTextChanged with length 0, which hides the icon;
                    // the event still goes to super afterwards.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // Slots 0, 1 and 3 are passed back unchanged so only the right icon toggles.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }



    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the fraction between -1 and 1, so the view moves between -10
        // and +10 pixels on x; counts 5 over 1000 ms gives one full swing every 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    /**
     * Required by TextWatcher; icon visibility is decided in onTextChanged alone.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
