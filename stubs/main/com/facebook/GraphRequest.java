// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main thread,
// with the signed-in account's id and name (and email when the name is one), limited to the
// fields asked for; without a valid token it answers null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse me() {
        if (token == null || token.isExpired()) {
            // Without a valid token the answer is just a null object; the real GraphResponse would
            // also carry an error.
            return new GraphResponse(null);
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    me.put("id", token.getUserId());
                } else if (field.equals("name")) {
                    me.put("name", token.userName);
                } else if (field.equals("email") && token.userName.contains("@")) {
                    me.put("email", token.userName);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null);
        }
        return new GraphResponse(me);
    }
}
