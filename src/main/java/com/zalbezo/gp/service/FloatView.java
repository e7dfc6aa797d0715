package com.zalbezo.gp.service;

import android.content.Context;
import android.view.View;

/**
 * The view MyService keeps in the window manager; it is removed when the service ends.
 */
public class FloatView extends View {

    /**
     * A plain View: it overrides no drawing, measuring or touch handling.
     */
    public FloatView(Context context) {
        super(context);
    }
}
