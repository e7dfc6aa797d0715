/*
 * Handles a tap on the contact entry. It hides the badge image and clears the layout's new flag,
 * then takes one of two paths. While the stored "isContest" flag is true, it registers an account
 * through SdkManager with random numeric credentials and passes the reply to RegisterCallback.
 * Otherwise it opens the IM view for the saved "limsdkuid", and only when "isShowContact" is "1".
 */
package com.zalbezo.gp.floats;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

import java.security.SecureRandom;

class ContactClickListener implements View.OnClickListener {

    final FloatLayout layout;
    final RelativeLayout layoutView;
    final ImageView imageView;

    ContactClickListener(FloatLayout floatLayout, ImageView imageView, RelativeLayout relativeLayout) {
        this.layout = floatLayout;
        this.imageView = imageView;
        this.layoutView = relativeLayout;

    }

    @Override
    public void onClick(View v) {
        layout.onViewClicked(v);
        imageView.setVisibility(View.GONE);
        layout.clearNewFlag();
        // "isContest" defaults to true, so the first tap registers. RegisterCallback sets it to
        // false only on success, so a failed attempt is retried on the next tap.
        if ((boolean) PrefsUtil.getParam(layout.activity, "isContest", true)) {
            // The container stays unclickable until RegisterCallback makes it clickable again,
            // which it does in both onSuccess and onFailure.
            layoutView.setClickable(false);
            // Math.random() lies in [0,1), so the username lies in 10000..99999; for example 0.5
            // gives (4.5+1)*10000 = 55000. The password uses the same formula with SecureRandom
            // and 100000, giving 100000..999999.
            int usernameNumber = (int) ((Math.random() * 9 + 1) * 10000);
            int passwordNumber = (int) ((new SecureRandom().nextDouble() * 9 + 1) * 100000);
            LogUtil.d("注册客服");
            SdkManager.getInstance().regist(layout.activity, usernameNumber + ""
                    , passwordNumber + "", "", new RegisterCallback(this));
        } else {
            LogUtil.d("调用客服" + PrefsUtil.getParam(layout.activity, "limacciud", ""));
            if (PrefsUtil.getParam(layout.activity, "isShowContact", "0").equals("1")) {
                EyouSDK.getInstance().showIM("0", "0", (String) PrefsUtil.getParam(layout.activity, "limsdkuid", ""));
            }
        }
    }

}
