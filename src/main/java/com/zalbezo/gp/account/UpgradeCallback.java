/*
 * Nothing is shown, and neither listener method is called, unless Status is "1" and "upgrade" is
 * "1" or "2". A refusal, any other value, a parse error or a network error ends silently. The
 * dialog cannot be dismissed by back or an outside tap, so a forced update leaves only the update
 * button.
 */
package com.zalbezo.gp.account;

import android.content.Context;
import android.view.View;

import com.zalbezo.gp.listener.ToggleListener;
import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.ZalbeZoUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check at start. "upgrade" is "0" when the running version is current, "1" when a newer
 * one may be installed and "2" when it must be. The prompt's update button opens the store page
 * (ONE store on the onestore channel) and confirms; the later button, offered only when the update
 * is optional, cancels.
 */
class UpgradeCallback implements HttpResultListener {

    final SdkManager manager;
    final Context context;
    final ToggleListener listener;
    /**
     * Kept in a field because the button handlers, made while the dialog is being built, need it
     * afterwards to dismiss it; only the latest dialog is held.
     */
    AlertBuilder upgradeDialog;

    UpgradeCallback(SdkManager manager, Context context, ToggleListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, int i) {
        LogUtil.d("upgrade response:" + response);
        String upgrade;
        String info;
        try {
            JSONObject jo = new JSONObject(response);
            if (!"1".equals(jo.optString("Status"))) {
                return;
            }
            upgrade = jo.optString("upgrade");
            info = jo.optString("info");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // For example "0" or a missing "upgrade" ("") returns here without a prompt.
        if (!upgrade.equals("1") && !upgrade.equals("2")) {
            return;
        }
        upgradeDialog = new AlertBuilder(context)
                .setCancelable(false)
                .setTitle(context.getString(MResource.getIdByName(context, "string", "zalbezo_upgrade_title")))
                .setMessage(info)
                .setPositiveButton(context.getString(MResource.getIdByName(context, "string", "zalbezo_upgrade_now")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDialog.dismiss();
                        // Only the exact value "onestore" picks ONE store; any other channel,
                        // including the default "google", opens the Google Play page for this
                        // app's package.
                        if (GameConfig.getInstance(context).channel.equals("onestore")) {
                            ZalbeZoUtil.getInstance().goOnestore(context);
                        } else {
                            ZalbeZoUtil.getInstance().goGooglePlay(context, context.getPackageName());
                        }
                        // onConfirm comes after the store is opened, so the game can react once
                        // the player has left for it.
                        listener.onConfirm();
                    }
                });
        // Only an optional update gets a later button; for "2" the dialog has just the update
        // button.
        if (upgrade.equals("1")) {
            upgradeDialog.setNegativeButton(context.getString(MResource.getIdByName(context, "string", "zalbezo_upgrade_later")), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeDialog.dismiss();
                    listener.onCancel();
                }
            });
        }
        upgradeDialog.show();
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        LogUtil.d("upgrade error:" + e);
    }
}
