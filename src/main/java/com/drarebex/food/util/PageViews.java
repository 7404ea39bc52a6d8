/*
 * Keeps one registry of activities keyed by tag, in insertion order, so callers can finish one
 * page by tag or finish all and end the process.
 */
package com.drarebex.food.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedHashMap;

public class PageViews extends Application {
    private final LinkedHashMap<String, Activity> pageviews = new LinkedHashMap<>();
    private static PageViews instance;

    private PageViews() {
    }

    public static PageViews getInstance() {
        if (instance == null)
            instance = new PageViews();
        return instance;
    }

    public void addActivity(String pageTag, Activity activity) {
        // A repeated tag replaces the earlier activity, which can then no longer be reached here.
        pageviews.put(pageTag, activity);
    }

    public void exit(String pageViewTag) {
        // Finishing leaves the entry in the map, so exit() later calls finish on it again.
        Activity activity = pageviews.get(pageViewTag);
        if (activity != null) {
            activity.finish();
        }
    }

    public void exit() {
        for (String key : pageviews.keySet()) {
            Activity activity = pageviews.get(key);
            activity.finish();
        }
        System.exit(0);
    }
}
