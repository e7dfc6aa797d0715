/*
 * Wraps an activation listener. It passes the five display flags to that listener first, then
 * reads stored preferences. It rebuilds the floating layout for this server, role and uid when
 * isShowFloat is "1", and opens a BbsDialog when show_bbs is "1" and the stored close time has
 * passed.
 */
package com.zalbezo.gp;

import android.app.Activity;

import com.zalbezo.gp.floats.FloatLayoutHelper;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.ui.BbsDialog;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;

class ActiveSuccessHandler implements OnActiveListener {
  final EyouSDK sdk;
  final OnActiveListener listener;
  final Activity activity;
  final String serverId;
  final String roleId;
  final String sdkUid;

  ActiveSuccessHandler(
      EyouSDK sdk,
      OnActiveListener listener,
      Activity activity,
      String serverId,
      String roleId,
      String sdkUid) {
    this.sdk = sdk;
    this.listener = listener;
    this.activity = activity;
    this.serverId = serverId;
    this.roleId = roleId;
    this.sdkUid = sdkUid;
  }

  @Override
  public void onSuccess(
      boolean isFbShow,
      boolean isMorePayShow,
      boolean isFbEffectShow,
      boolean isEvalShow,
      boolean isShowTv) {
    // The caller's listener is told before any UI work, so it has already run when the layout or
    // dialog steps below start.
    listener.onSuccess(isFbShow, isMorePayShow, isFbEffectShow, isEvalShow, isShowTv);
    // The float flag comes with this activation: rebuild the button for the role now.
    if (PrefsUtil.get(activity, "isShowFloat", "0").equals("1")) {
      // release comes before init, so the helper drops its earlier state before it is set up for
      // this role.
      FloatLayoutHelper.getInstance(activity).release();
      FloatLayoutHelper.getInstance(activity).init(serverId, roleId, sdkUid);
    }
    long curtime = System.currentTimeMillis();
    // dayClosetime defaults to 0, so with nothing stored any current time passes the check below.
    // A stored time later than now suppresses the dialog until that moment.
    long lasttime = (long) PrefsUtil.get(activity, "dayClosetime", Long.valueOf(0));
    PrefsUtil.get(activity, "isShowBBS", "0");
    String isShowBBSv2 = (String) PrefsUtil.get(activity, "show_bbs", "0");
    LogUtil.d("1111===" + lasttime);
    if (isShowBBSv2.equals("1") && curtime > lasttime) {
      new BbsDialog(activity, serverId, roleId, sdkUid, "0", "");
    }
  }
}
