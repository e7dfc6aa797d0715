/*
 * ToggleListener whose confirm and cancel callbacks both do nothing; it keeps the
 * ServerUrlReadyListener passed to its constructor.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.ToggleListener;

class EmptyListenerAdapter implements ToggleListener {
    final ServerUrlReadyListener parent;

    EmptyListenerAdapter(ServerUrlReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
