// Stand-in for the Facebook SDK's GameRequestDialog: with a valid access token (the stand-in login)
// it shows a friend picker, as the real dialog does: the user types friends' names
// (standin_friends, separated by commas or spaces) and sends (standin_send), or cancels
// (standin_cancel, or back). A sent request is kept in `sent` and the callback hears its id and the
// chosen friends' ids (named as the stand-in sign-in names its users). Without a token the callback
// hears an error. Nothing is sent anywhere.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.SignInActivity;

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

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The CallbackManager is ignored and the callback is kept directly, to be called from the
     * picker. The real SDK delivers results through CallbackManager.onActivityResult.
     */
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
                pick(content, token, cb);
            }
        });
    }

    private void pick(final GameRequestContent content, final AccessToken token, final FacebookCallback<Result> cb) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText(content.getMessage());
        root.addView(message);
        final EditText friends = new EditText(activity);
        friends.setId(idOf("standin_friends"));
        friends.setHint("Friends");
        root.addView(friends);
        Button send = new Button(activity);
        send.setId(idOf("standin_send"));
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<String>();
                for (String name : friends.getText().toString().split("[,\\s]+")) {
                    if (name.length() > 0) {
                        ids.add(SignInActivity.userIdOf(name));
                    }
                }
                if (ids.isEmpty()) {
                    return;
                }
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                sent.add(content);
                if (cb != null) {
                    // The request id is the signed-in user id, then "_req", then the count of kept
                    // requests: for example, userId_req2 for the second request sent. The real id
                    // comes from Facebook.
                    cb.onSuccess(new Result(token.getUserId() + "_req" + sent.size(), ids));
                }
            }
        });
        root.addView(send);
        Button cancel = new Button(activity);
        cancel.setId(idOf("standin_cancel"));
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        root.addView(cancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cb != null) {
                    cb.onCancel();
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private int idOf(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? View.NO_ID : id;
    }
}
