package com.aliyun.roompaas.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {
    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void removeSelfSafely(View view) {
        // A null view, a view with no parent, and a parent that is not a ViewGroup are all left as
        // they are.
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
