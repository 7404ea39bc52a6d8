/*
 * A TextView that applies a font from fonts/<name>.ttf in assets, chosen the same way as in the
 * checked-text and edit-text views: a default name, an unprefixed typefaceName attribute, or
 * setTypefaceName. The XML constructors use the MyApp typefaces for segoe_ui, segoe_ui_light and
 * stxihei. The two XML constructors differ for other names: only the three-argument one loads them
 * from assets.
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;

public class FontTextView extends TextView {
    private final Context mContext;
    private String TypefaceName="stxihei";

    public String getTypefaceName() {
        return TypefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        TypefaceName = typefaceName;
        this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+TypefaceName+".ttf"));
        System.gc();
    }


    public FontTextView(Context context) {
        super(context);
        this.mContext=context;
        if (TypefaceName==null||"".equals(TypefaceName)){
            return;
        }
        Typeface tf= Typeface.createFromAsset(context.getAssets(), "fonts/"+TypefaceName+".ttf");
        this.setTypeface(tf);
    }
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        MyApp app = (MyApp)context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            // attrs is dereferenced without a null check, so this constructor needs a non-null
            // AttributeSet.
            int typeface = attrs
                    .getAttributeResourceValue(null, "typefaceName", 0);
            if ( typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            if (value == null||"".equals(value)){
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+TypefaceName+".ttf"));
                return;
            }
            // A non-empty name other than these three sets nothing here, leaving the typeface the
            // TextView took from its own attributes.
            if ("segoe_ui".equals(value)){
                this.setTypeface(app.getSegoeUiTypeface());
            } else if ("segoe_ui_light".equals(value)){
                this.setTypeface(app.getSegoeUiLightTypeface());
            }else if ("stxihei".equals(value)){
                this.setTypeface(app.getStxiheiTypeface());
            }
        }
    }
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        MyApp app = (MyApp)context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            int typeface = attrs
                    .getAttributeResourceValue(null, "typefaceName", 0);
            if ( typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            // Loads every non-empty name from assets, so even the three shared names need a
            // matching asset before being replaced below.
            if (value != null&&!"".equals(value)){
                Typeface tf= Typeface.createFromAsset(context.getAssets(), "fonts/"+value+".ttf");
                this.setTypeface(tf);
            }

            if (value == null||"".equals(value)){
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+TypefaceName+".ttf"));
                return;
            }
            if ("segoe_ui".equals(value)){
                this.setTypeface(app.getSegoeUiTypeface());
            } else if ("segoe_ui_light".equals(value)){
                this.setTypeface(app.getSegoeUiLightTypeface());
            }else if ("stxihei".equals(value)){
                this.setTypeface(app.getStxiheiTypeface());
            }

        }
    }
}
