/*
 * Closes the float on tap, dismissing its popup first and then closing the float itself.
 */
package com.zalbezo.gp.floats;

import android.view.View;

class FloatCloseClickListener implements View.OnClickListener {

    final FloatLayout layout;

    FloatCloseClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.dismissPopup();
        this.layout.closeFloat();
    }
}
