// Stand-in for the baseutil library's TipViewManager: builds TipView banners keyed by broadcast
// action and puts them at the head of a layout.
package com.sensun.baseutil;

import android.app.Activity;
import android.view.ViewGroup;

import com.sensun.baseutil.tipview.ui.TipView;

import java.util.LinkedHashMap;
import java.util.Map;

public class TipViewManager {
    private final Activity mActivity;
    private final Map<String, TipView> mTips = new LinkedHashMap<>();

    private TipViewManager(Activity activity) {
        mActivity = activity;
    }

    public static TipViewManager newInstance(Activity activity) {
        return new TipViewManager(activity);
    }

    public TipViewManager buildTip(String action, String text, TipView.OnTipViewListener listener) {
        mTips.put(action, new TipView(mActivity, action, text, listener));
        return this;
    }

    public TipView getTipView(String action) {
        return mTips.get(action);
    }

    /** Adds the banners, in the order built, above the other children of the layout with this id. */
    public void attachToLayoutHead(int layoutId) {
        ViewGroup layout = (ViewGroup) mActivity.findViewById(layoutId);
        int index = 0;
        for (TipView tip : mTips.values()) {
            layout.addView(tip, index++, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
