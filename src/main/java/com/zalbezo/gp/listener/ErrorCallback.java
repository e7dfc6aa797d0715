package com.zalbezo.gp.listener;

/**
 * Listener for error response.
 * 
 */
public interface ErrorCallback {

    /**
     * Called whenever a new error occurred.
     * 
     * @param errorMessage
     *            error message.
     */
    void onError(String errorMessage);

}
