/*
 * Handles the Graph reply for the signed-in Facebook user. A non-null user JSON is logged and
 * passed to LoginDialog.sendFacebookUser; a null user leaves nothing further to happen.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.utils.LogUtil;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    FacebookProfileCallback(LoginDialog loginDialog) {

        this.owner=loginDialog;
    }
     final  LoginDialog owner;
    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {

        if (user != null) {
            LogUtil.d("user========" + user);

            owner.sendFacebookUser(user);
        }
    }


}
