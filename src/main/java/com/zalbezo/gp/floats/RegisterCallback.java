/*
 * Receives the result of the registration that ContactClickListener starts. Both outcomes make the
 * container clickable again. On success it sets "isContest" to false so later taps skip
 * registration, saves the id as "limsdkuid" for those taps, and opens the IM view when
 * "isShowContact" is "1". On failure it only shows a short "net error" toast.
 */
package com.zalbezo.gp.floats;

import android.widget.Toast;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.utils.PrefsUtil;

class RegisterCallback implements RegisterListener {

    final ContactClickListener owner;

    RegisterCallback(ContactClickListener contactClickListener) {
        this.owner = contactClickListener;
    }

    @Override
    public void onSuccess(String sdkuid) {
        owner.layoutView.setClickable(true);
        PrefsUtil.setParam(owner.layout.activity, "isContest", false);
        PrefsUtil.setParam(owner.layout.activity, "limsdkuid", sdkuid);
        if (PrefsUtil.getParam(this.owner.layout.activity, "isShowContact", "0").equals("1")) {
            EyouSDK.getInstance().showIM("0", "0", sdkuid);
        }
    }

    @Override
    public void onFailure(String reason) {
        owner.layoutView.setClickable(true);
        Toast.makeText(owner.layout.activity, "net error", Toast.LENGTH_SHORT).show();
    }
}
