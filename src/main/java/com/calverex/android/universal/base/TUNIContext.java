package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;

/**
 * The mini-app page a plugin runs for: its activity and its page id. The mini-app container
 * creates one per page and hands it to the plugins it loads.
 */
public class TUNIContext {
    private final Activity activity;
    private final Page page;

    public TUNIContext(Activity activity, String pageId) {
        this.activity = activity;
        this.page = new Page(pageId);
    }

    public Context getContext() {
        return activity;
    }

    /** The page's activity. */
    public Activity a() {
        return activity;
    }

    /** The page. */
    public Page f() {
        return page;
    }

    public static class Page {
        private final String id;

        Page(String id) {
            this.id = id;
        }

        /** The page id. */
        public String d() {
            return id;
        }
    }
}
