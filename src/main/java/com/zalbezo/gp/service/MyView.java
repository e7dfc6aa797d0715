package com.zalbezo.gp.service;

import android.content.Context;
import android.view.View;

/**
 * The view MyService keeps in the window manager; it is removed when the service ends.
 */
public class MyView extends View {

    public MyView(Context context) {
        super(context);
    }
}
