/*
 * A DialogShowListener whose onShow does nothing, so showing the dialog triggers no further step.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.DialogShowListener;

class BindDialogShowListener implements DialogShowListener {

    final BindClickListener parent;

    BindDialogShowListener(BindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {}
}
