package com.zalbezo.gp.listener;

public interface GoogleOrderListener {

    /**
     * Signals that the order request did not reach the server.
     */
    void onFailure();

    /**
     * The reply arrives as a plain String, not as a parsed object.
     */
    void onResponse(String response);

}
