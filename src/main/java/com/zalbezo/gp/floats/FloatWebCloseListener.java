/*
 * Click listener that closes the given web float layout, doing nothing else on the tap.
 */
package com.zalbezo.gp.floats;

import android.view.View;

class FloatWebCloseListener implements View.OnClickListener {

    final FloatWebLayout webLayout;

    FloatWebCloseListener(FloatWebLayout webLayout) {
        this.webLayout = webLayout;
    }

    @Override
    public void onClick(View v) {
        this.webLayout.close();
    }
}
