/*
 * Keeps a parent from taking touch events while a nested view can still scroll, by setting
 * requestDisallowInterceptTouchEvent on each event the view receives.
 */
package com.mivovex.transliterator.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Helper for nested scrollable views, so parent UI don't steal touch events while user scrolling
 */
public final class InnerScroll {
    private InnerScroll() {}

    public static void enable(View view) {
        // Returning false leaves the event to the view, so it still scrolls itself.
        view.setOnTouchListener((v, event) -> { handle(v, event); return false; });
    }

    public static void handle(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (parent == null) return;
        // True if the view can move either down or up.
        boolean scrollable = view.canScrollVertically(1) || view.canScrollVertically(-1);
        int action = event.getActionMasked();
        boolean touchEnded = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // Released on up or cancel so the parent can intercept the next gesture again.
        parent.requestDisallowInterceptTouchEvent(scrollable && !touchEnded);
    }
}
