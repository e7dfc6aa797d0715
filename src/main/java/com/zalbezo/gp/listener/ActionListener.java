/*
 * Single callback fired when an action occurs, with no data passed.
 */
package com.zalbezo.gp.listener;

public interface ActionListener {
    void onAction();
}
