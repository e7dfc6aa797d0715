/*
 * Starts a Facebook invite for the owning dialog's activity and game id, using the "invitelang"
 * entry of the parameter map. Clicks that ClickGuard marks as fast for this view id are dropped.
 */
package com.zalbezo.gp.invite;

import android.view.View;

import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.LogUtil;

import java.util.HashMap;

class InviteClickListener implements View.OnClickListener {
  final InviteDialog owner;
  final HashMap params;

  InviteClickListener(InviteDialog owner, HashMap map) {
    this.owner = owner;
    this.params = map;
  }

  @Override
  public void onClick(View v) {
    if (!ClickGuard.isFastClick(v.getId())) {
      LogUtil.d("invite onclick" + params.get("invitelang"));
      FacebookManager.getInstance()
          .invite(owner.activity, (String) params.get("invitelang"), owner.gameId);
    }
  }
}
