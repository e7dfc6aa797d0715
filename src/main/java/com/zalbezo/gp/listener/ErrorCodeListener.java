/*
 * Callback pair that reports either a warning or an error, each as a message string.
 */
package com.zalbezo.gp.listener;

public interface ErrorCodeListener {
    void onWarning(String errorMessage);
    void onError(String errorMessage);
}
