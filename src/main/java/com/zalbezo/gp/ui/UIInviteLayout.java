/*
 * Builds the invite tab and, right away, posts to the server's invite path to fetch the event. It
 * registers a FacebookInviteCallback holding this layout. Messages with what MSG_INVITED and the
 * invited ids in obj go to handler; InviteHandler sets hasInvited and sends the same request
 * again, this time with fbids. Every reply passes through InviteRequestCallback into
 * handleResponse. On Status "2" it fills inviteInfo and the text views. The button opens an
 * InviteDialog only after inviteInfo is set.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.invite.InviteDialog;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友领奖：向服务端取邀请活动，点按钮打开邀请窗口；Facebook 邀请成功后把被邀请人的 id 报给服务端。
 * Replies: Status "0" → toast Code; "1" → no event (after an invite: the invite was counted);
 * "2" → the event (content, invitelang, count).
 */
public class UIInviteLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Message code checked by InviteHandler; other codes are ignored.
     */
    static final int MSG_INVITED = 111;

    /**
     * Package-private so the callback classes can reach the activity and the handler.
     */
    Activity activity;
    Handler handler;

    private String serverId;
    private String roleId;
    private String sdkUid;
    private String ctext;
    private TextView contentView;
    private TextView countView;
    private HashMap<String, String> inviteInfo;
    /**
     * Picks the toast for a Status "1" reply: it is false on the first load and true after an
     * invite was reported.
     */
    private boolean hasInvited;

    public UIInviteLayout(Activity activity, String serverid, String roleid, String sdkuid, String Ctext) {
        super(activity);
        this.activity = activity;
        this.serverId = serverid;
        this.roleId = roleid;
        this.sdkUid = sdkuid;
        this.ctext = Ctext;
        View view = activity.getLayoutInflater().inflate(
                MResource.getIdByName(activity, "layout", "layout_invite_gift"), null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView = findViewById(MResource.getIdByName(activity, "id", "tv_invite_content"));
        countView = findViewById(MResource.getIdByName(activity, "id", "tv_invite_count"));
        findViewById(MResource.getIdByName(activity, "id", "btn_invite")).setOnClickListener(this);
        // The no-argument Handler binds to the looper of the thread running this constructor.
        handler = new InviteHandler();
        FacebookManager.getInstance().setInviteCallback(new FacebookInviteCallback(this));
        // Null sends the request without fbids, which asks for the event.
        submitInvite(null);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick(v.getId())) {
            return;
        }
        // inviteInfo stays null until a Status "2" reply arrives, so taps before that, or with no
        // event, only show a toast.
        if (inviteInfo == null) {
            Toast.makeText(activity, MResource.getIdByName(activity, "string", "has_no_invite_event"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        new InviteDialog(activity, inviteInfo);
    }

    /**
     * @param fbids the invited Facebook ids joined with "|", or null to ask for the event
     */
    private void submitInvite(String fbids) {
        HashMap<String, String> param = new HashMap<String, String>();
        // Every call sends the same identity fields; an invite report adds fbids, for example
        // "111|222".
        param.put("Client_id", GameConfig.getInstance(activity).gameId);
        param.put("Client_secret", GameConfig.getInstance(activity).clientSecret);
        param.put("uid", sdkUid);
        param.put("serverid", serverId);
        param.put("roleid", roleId);
        param.put("Ctext", ctext);
        if (fbids != null) {
            param.put("fbids", fbids);
        }
        // Endpoint is the game base URL followed by fbInvitePath.
        HttpUtil.postWithParams(GameConfig.getInstance(activity).getGameUrl()
                + GameConfig.getInstance(activity).fbInvitePath, param, new InviteRequestCallback(this));
    }

    final void handleResponse(String response) {
        LogUtil.d("invite response:" + response);
        try {
            JSONObject json = new JSONObject(response);
            // optString gives "" for a missing key, so a reply without Status matches no branch
            // and shows nothing.
            String status = json.optString("Status");
            if ("0".equals(status)) {
                String code = json.optString("Code");
                // An empty Code shows no toast.
                if (code.length() > 0) {
                    Toast.makeText(activity, code, Toast.LENGTH_LONG).show();
                }
            } else if ("1".equals(status)) {
                // After an invite report hasInvited is true, so invite_gift_send is shown; on the
                // first load has_no_invite_event is shown.
                Toast.makeText(activity, MResource.getIdByName(activity, "string",
                        hasInvited ? "invite_gift_send" : "has_no_invite_event"), Toast.LENGTH_LONG).show();
            } else if ("2".equals(status)) {
                // A new map each time, so a later Status "2" reply replaces the earlier event.
                inviteInfo = new HashMap<String, String>();
                inviteInfo.put("content", json.optString("content"));
                inviteInfo.put("invitelang", json.optString("invitelang"));
                inviteInfo.put("count", json.optString("count"));
                contentView.setText(json.optString("content"));
                countView.setText(json.optString("count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Invite results arrive here (FacebookInviteCallback) and are passed on to the server.
     */
    class InviteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVITED) {
                // Set before the resend, so the reply's Status "1" picks the invite-sent text.
                hasInvited = true;
                // obj must be a String, or the cast throws ClassCastException.
                submitInvite((String) msg.obj);
            }
        }
    }
}
