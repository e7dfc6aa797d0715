/*
 * WebView subclass that offers the three standard constructors, keeps the Context it was built
 * with, and hands every touch event to WebView unchanged.
 */
package com.zalbezo.gp.floats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView{
    private Context context;
    public CustomWebView(Context context) {
        super(context);
        this.context=context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

       @Override
    public boolean onTouchEvent(MotionEvent ev) {
           // Returning WebView's own result keeps scrolling and taps working as in a plain
           // WebView.
           return super.onTouchEvent(ev);
      }
    }
