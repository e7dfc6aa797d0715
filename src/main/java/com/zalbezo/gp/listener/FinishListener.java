/*
 * Two no-argument callbacks for success and finish, and the interface does not fix their order.
 */
package com.zalbezo.gp.listener;

public interface FinishListener {

    void onSuccess();

    void onFinish();

}
