/*
 * Sends scroll positions to one listener kept in a field: setting a new listener replaces the old
 * one, and null stops the calls.
 */
package com.jalnotor.helpers.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that passes every scroll change to its listener.
 */
public class ListenableScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        /**
         * The source is the scrolling view itself, so one listener can serve several views.
         */
        void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ListenableScrollView(Context context) {
        super(context);
    }

    public ListenableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view has already moved when the listener is called; l
        // and t are the new offsets, oldl and oldt the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
