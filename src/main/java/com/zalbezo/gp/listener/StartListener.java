/*
 * Start callbacks: onStart with no data, or onError with a message.
 */
package com.zalbezo.gp.listener;

public interface StartListener {
    void onStart();
    void onError(String errorMessage);
}
