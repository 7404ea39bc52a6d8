/*
 * A CheckedTextView that draws its text in a font loaded from the app's assets at
 * fonts/<name>.ttf. The name comes from the default field, from an unprefixed typefaceName XML
 * attribute (an @string reference or a literal), or from a later setTypefaceName call. The XML
 * constructors map segoe_ui, segoe_ui_light and stxihei to typefaces held by the MyApp application
 * object. Other names are loaded from assets instead. Both XML constructors cast
 * getApplicationContext() to MyApp, so a different Application class makes them throw
 * ClassCastException.
 */
package com.drarebex.food.relative;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.drarebex.food.application.MyApp;

public class FontCheckedTextView extends CheckedTextView {
    private final Context mContext;
    /**
     * Default font name, used by the one-argument constructor and as the fallback when the
     * attribute is missing or empty; field initializers run before each constructor body, so it is
     * already set there.
     */
    private String TypefaceName="stxihei";

    public String getTypefaceName() {
        return TypefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        TypefaceName = typefaceName;
        // Each call reads the asset again; Typeface.createFromAsset throws a RuntimeException when
        // fonts/<name>.ttf does not exist, so the name must match an asset file.
        this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+TypefaceName+".ttf"));
        System.gc();
    }


    public FontCheckedTextView(Context context) {
        super(context);
        this.mContext=context;
        if (TypefaceName==null||"".equals(TypefaceName)){
            return;
        }
        Typeface tf= Typeface.createFromAsset(context.getAssets(), "fonts/"+TypefaceName+".ttf");
        this.setTypeface(tf);
    }
    public FontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        MyApp app = (MyApp)context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            // With a null namespace this reads the unprefixed attribute and returns a resource id
            // only for an @string reference, 0 otherwise; attrs must be non-null.
            int typeface = attrs.getAttributeResourceValue(null, "typefaceName", 0);
            if ( typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            if (value == null||"".equals(value)){
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+TypefaceName+".ttf"));
                return;
            }
            // Only these three names map to shared instances. Any other non-empty name is loaded
            // from assets, as in the three-argument constructor.
            if ("segoe_ui".equals(value)){
                this.setTypeface(app.getSegoeUiTypeface());
            } else if ("segoe_ui_light".equals(value)){
                this.setTypeface(app.getSegoeUiLightTypeface());
            }else if ("stxihei".equals(value)){
                this.setTypeface(app.getStxiheiTypeface());
            } else {
                this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+value+".ttf"));
            }
        }
    }
    public FontCheckedTextView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs, defStyle);
        this.mContext=context;
        MyApp app = (MyApp)context.getApplicationContext();
        String value = null;
        /**
         * 自己的Typeface设置，从属性中获取字体的枚举
         */
        {
            int typeface = attrs.getAttributeResourceValue(null, "typefaceName", 0);
            if ( typeface != 0) { //通过@string引用字体名字
                value = context.getResources().getString(typeface);
            } else { //通过name直接指定字体名字
                value = attrs.getAttributeValue(null, "typefaceName");
            }
            if (value != null&&!"".equals(value)){
                // Any non-empty name is loaded from assets first, so the asset must exist even for
                // the three shared names, whose MyApp instances then replace it below.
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
