package com.zalbezo.gp.ui;

import android.content.Context;

/**
 * 消息提示框 (an AlertBuilder with a message and buttons, no title)
 */
public class MessageDialogBuilder extends AlertBuilder {

    /**
     * Adds nothing to AlertBuilder; all setup happens in its constructor.
     */
    public MessageDialogBuilder(Context context) {
        super(context);
    }
}
