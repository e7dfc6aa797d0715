package com.zalbezo.gp.listener;

public interface AuthListener {

    /**
     * Signals the user cancelled authorization.
     */
    void onCancel();

    void onError(String errorMsg);

}
