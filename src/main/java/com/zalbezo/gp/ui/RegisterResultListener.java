/*
 * Handles the outcome of an account registration for the account dialog. Success shows a toast,
 * sets two stored flags, reports the registration to analytics, closes the dialog and logs
 * straight in with the registered name and the returned uid. Failure hides the progress indicator
 * and maps the server's code to a localized toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

/**
 * 注册后持续登陆
 *
 */
class RegisterResultListener implements RegisterListener {

    final AccountDialog owner;

    RegisterResultListener(AccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onSuccess(String uid) {
        Toast.makeText(owner.activity,
                          MResource.getIdByName(owner.activity, "string", "successful_registration"),
                          Toast.LENGTH_SHORT).show();
        // Each successful registration sets flag1 to true and flag2 to false.
        PrefsUtil.put(owner.activity, "flag1", true);
        PrefsUtil.put(owner.activity, "flag2", false);
        AnalyticsManager.getInstance().trackRegistration(owner.activity,uid,"SdkAccount");
        // Dismissed first; login then uses the owner's listener and username together with the uid
        // from the server.
        owner.dialog.dismiss();
        // 流程是  注册完成==直接登录
        owner.loginHelper.login(owner.listener, owner.username, uid);
    }

    @Override
    public void onFailure(String message) {
        owner.hideProgress();
        LogUtil.d("reason" + message);
        // Switching on a String needs a non-null message. Codes 401, 101, 102 and 103 have their
        // own text; any other value, such as 500, falls to the network error toast.
        switch (message) {
            case "401": // 账号已经存在
                Toast.makeText(owner.activity,
                                  MResource.getIdByName(owner.activity, "string",
                                          "username_already_exists"), Toast.LENGTH_SHORT)
                .show();
                break;
            case "101": // 账号格式问题
                Toast.makeText(owner.activity,
                                  MResource.getIdByName(owner.activity, "string",
                                          "username_verification_failure"), Toast.LENGTH_SHORT)
                .show();
                break;
            case "102": // 程序错误
                Toast.makeText(owner.activity,
                                  MResource.getIdByName(owner.activity, "string",
                                          "program_error"), Toast.LENGTH_SHORT).show();
                break;
            case "103": // 密码格式问题
                Toast.makeText(owner.activity,
                                  MResource.getIdByName(owner.activity, "string",
                                          "password_verification_failure"),
                                  Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(owner.activity,
                                  MResource.getIdByName(owner.activity, "string",
                                          "network_error"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
