// Stand-in for the Facebook SDK's GameRequestDialog: with a valid access token (the stand-in login)
// the request is kept in `sent` and the callback hears its id, later on the main thread; the
// stand-in has no friend list, so no recipient is chosen. Without a token the callback hears an
// error. Nothing is sent anywhere.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameRequestDialog {

    public static final List<GameRequestContent> sent = Collections.synchronizedList(new ArrayList<GameRequestContent>());

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final FacebookCallback<Result> cb = callback;
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isExpired()) {
                    if (cb != null) {
                        cb.onError(new FacebookException("not signed in"));
                    }
                    return;
                }
                sent.add(content);
                if (cb != null) {
                    cb.onSuccess(new Result(token.getUserId() + "_req" + sent.size(), new ArrayList<String>()));
                }
            }
        });
    }
}
