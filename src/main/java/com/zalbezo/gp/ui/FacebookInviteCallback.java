/*
 * Receives FacebookManager invite results. When there are recipients, it joins their ids into one
 * pipe-separated string and posts it to UIInviteLayout's handler as MSG_INVITED. Cancel and error
 * are only logged.
 */
package com.zalbezo.gp.ui;

import android.os.Message;

import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

class FacebookInviteCallback implements FacebookManager.InviteCallback {
    final UIInviteLayout layout;

    FacebookInviteCallback(UIInviteLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(String requestId, List<String> requestRecipients) {
        // A null request id or a null or empty recipient list sends no message.
        if (requestId != null && requestRecipients != null && requestRecipients.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            Iterator<String> iterator = requestRecipients.iterator();

            while (iterator.hasNext()) {
                String fbid = iterator.next();
                buffer.append(fbid).append("|");
            }

            // Removes the trailing separator: ["11","22"] builds "11|22|" and becomes "11|22". The
            // size check ensures there is at least one character.
            buffer.deleteCharAt(buffer.length() - 1);
            // Going through the handler makes the layout do its work on that handler's thread
            // instead of inside this callback.
            Message msg = layout.handler.obtainMessage();
            msg.what = UIInviteLayout.MSG_INVITED;
            msg.obj = buffer.toString();
            layout.handler.sendMessage(msg);
        }

    }

    @Override
    public void onCancel() {
        LogUtil.d("facebookCallback onCancel");
    }

    @Override
    public void onError(String error) {
        LogUtil.d("facebookCallback" + error);
    }
}
