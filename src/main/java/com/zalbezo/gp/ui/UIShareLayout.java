/*
 * Shows a share-for-gift panel with a share picture, a gift button and a rules link. Construction
 * inflates the views, makes a Handler, configures the image loader and asks the game server for
 * the current share event, passing this layout to FacebookShareCallback. handleShareResponse
 * parses a reply into a toast, a button state or share data and posts it as a message to
 * ShareHandler, which updates the views on the thread that built the layout. Tapping the gift
 * button opens a Facebook link share; markShared lowers a stored counter, records the share and
 * reports it to the server with the share id.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.facebook.FacebookManager;
import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UIShareLayout extends LinearLayout implements View.OnClickListener{
	
	  private final int MSG_SHARE_INFO = 1;

	  private final int MSG_TOAST = 2;

	  private final int MSG_NO_EVENT = 3;

	  private final int MSG_NOT_SENT = 6;

	  private final int MSG_ALREADY_SENT = 7;

	  private enum ShareState {
	    NONE, POST_PHOTO, POST_STATUS_UPDATE
	  }

	  private ShareState shareState = ShareState.NONE;

	  String shareExplain;

	  /**
	   * Filled only by a status 2 reply; openShareLink and submitShare with a sent flag read it,
	   * so both need that reply first.
	   */
	  HashMap<String, String> shareInfo;

	  /**
	   * Set when the server says the gift was already sent; markShared then leaves the stored
	   * counter alone.
	   */
	  private boolean isEnded;

	  /**
	   * Set by markShared; it decides whether a later request carries the send flag and how a
	   * no-event reply is shown.
	   */
	  private boolean hasShared;

	  DisplayImageOptions displayOptions;

	  ImageLoader imageLoader;

	  String serverId;

	  String roleId;

	  String sdkUid;

	  /**
	   * 分享图片
	   */
	  private ImageView shareImage;

	  private Button giftButton;

	  private TextView directionView;

	  Activity activity;

	  private String shareText;

	  private ShareHandler handler;

	  private int titleWidth;

	  public UIShareLayout(Activity activity, String serverid, String roleid,
	      String sdkuid, String Ctext, int titleWidth) {
	    super(activity);
	    this.activity = activity;
	    this.serverId = serverid;
	    this.roleId = roleid;
	    this.sdkUid = sdkuid;
	    this.titleWidth = titleWidth;
	    this.shareText = Ctext;
	    initViews();
	    // The views, handler and image loader exist before submitShare because its reply is posted
	    // to the handler and drawn onto the views; the handler binds to this thread's looper.
	    handler = new ShareHandler();
	    initImageLoader(this.activity);

	    //检查游戏服务端的share接口返回
	    submitShare(null);
	  }
	  /**
	   * Inflation constructor: sets none of the fields, so the views, handler and server request
	   * exist only with the Activity constructor.
	   */
	  public UIShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	  }

	private void initViews() {
	    View view = activity.getLayoutInflater().inflate(
	        MResource.getIdByName(activity, "layout", "layout_share_gift"), null);
	    addView(view, new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT));
	    
	    shareImage = findViewById(MResource.getIdByName(activity,
	        "id", "img_share_gift"));
	    shareImage.setBackgroundColor(Color.parseColor("#FDF7EB"));
	    giftButton = findViewById(MResource.getIdByName(activity,
	        "id", "img_gift_has_sended"));
	    directionView = findViewById(MResource.getIdByName(activity,
	        "id", "img_activite_direction"));
	    directionView.setOnClickListener(this);
	    giftButton.setOnClickListener(this);
	  }
	  @Override
	  public void onClick(View v) {
	    // Ids are resolved by name on every click and compared with the clicked view.
	    if (v.getId() == MResource.getIdByName(activity, "id",
	        "img_activite_direction")) {

	      new ShareExplainDialog(activity,shareExplain);
	    } else if (v.getId() == MResource.getIdByName(activity, "id",
	        "img_gift_has_sended")) {
	      // Repeated taps the guard sees as too fast on this id are dropped.
	      if(ClickGuard.isFastClick(v.getId()))return;
	      openShareLink();
	    }

	  }

	  public void initImageLoader(Context context) {
	    // Configures the process-wide ImageLoader singleton: LIFO order loads the newest request
	    // first, and disk cache files are named by an MD5 hash of the URL.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	        context).threadPriority(Thread.NORM_PRIORITY - 2)
	        .denyCacheImageMultipleSizesInMemory()
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())
	        .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
	        .build();
	    ImageLoader.getInstance().init(config);
	    imageLoader = ImageLoader.getInstance();
	    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
	        .cacheOnDisc(true).considerExifParams(true).build();
	  }

	  /**
	   * 分享给服务端
	   */
	  private void submitShare(String isSent) {
	    HashMap<String, String> param = new HashMap<String, String>();

	    param.put("Client_id", GameConfig.getInstance(activity).gameId);
	    param.put("Client_secret", GameConfig.getInstance(activity).clientSecret);
	    // The first call passes null and sends only identity fields; after a share, "1" adds
	    // sendpack=1 and the id from the last status 2 reply.
	    if(isSent != null && hasShared) {
	      param.put("sendpack", isSent);
	      param.put("shareid", shareInfo.get("id"));
	    }
	    param.put("uid", sdkUid);
	    param.put("serverid", serverId);
	    param.put("roleid", roleId);
	    param.put("Ctext", shareText);
	    // The endpoint is the game URL with fbSharePath appended; the reply goes to
	    // FacebookShareCallback.
	    HttpUtil.postWithParams(GameConfig.getInstance(activity).getGameUrl()
	        + GameConfig.getInstance(activity).fbSharePath, param,
	        new FacebookShareCallback(this));
	  }

	  /**
	   * 返回share数据
	   * @param respData
	   */
	  void handleShareResponse(String respData) {
	    JSONObject respJson;
	    try {
	      respJson = new JSONObject(respData);
	      // optString yields an empty string for a missing key, so a reply without Status matches
	      // no branch and changes nothing.
	      String status = respJson.optString("Status");
	      String code = respJson.optString("Code");
	      // Status 0 shows the Code text as a toast (nothing if empty), 1 means no event, 2
	      // carries share data.
	      if ("0".equals(status)) { // 后台返回的提示码
	        Message message = handler.obtainMessage();
	        message.obj = code;
	        message.what = MSG_TOAST;
	        handler.sendMessage(message);
	      } else if ("1".equals(status)) {

	        handler.sendEmptyMessage(MSG_NO_EVENT);
	      } else if ("2".equals(status)) {

	        shareInfo = new HashMap<String, String>();
	        shareInfo.put("title", respJson.optString("title"));
	        shareInfo.put("atitle", respJson.optString("atitle"));
	        shareInfo.put("id", respJson.optString("id"));
	        shareInfo.put("comtent", respJson.optString("comtent"));
	        shareInfo.put("sharelink", respJson.optString("sharelink"));
	        shareInfo.put("sharepic", respJson.optString("sharepic"));
	        shareInfo.put("sharelogo", respJson.optString("sharelogo"));
	        shareInfo.put("isend", respJson.optString("isend"));
	        shareInfo.put("iso", respJson.optString("iso"));
	        shareExplain = respJson.optString("shareExplain");
	        // isend is posted before the share info, so the handler sets the button first; a value
	        // other than 0 or 1 leaves the button unchanged.
	        if(!TextUtils.isEmpty(respJson.optString("isend"))){
	         if("0".equals(respJson.optString("isend"))) {
	            handler.sendEmptyMessage(MSG_NOT_SENT);
	          } else if("1".equals(respJson.optString("isend"))){
	            handler.sendEmptyMessage(MSG_ALREADY_SENT);
	          }
	        }
	        Message message = handler.obtainMessage();
	        message.obj = shareInfo;
	        message.what = MSG_SHARE_INFO;
	        handler.sendMessage(message);
	      }
	    } catch (JSONException e) {
	      // Malformed JSON is only printed; the panel keeps its current state.
	      e.printStackTrace();
	    }
	  }

	  /**
	   * Toast tip
	   * 
	   * @param s
	   */
	  private void showToast(String s) {
	    if (!TextUtils.isEmpty(s)) {
	      Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
	    }
	  }

	  private void clearPending() {

	  }

	  class ShareHandler extends Handler {

	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      switch (msg.what) {
	      case MSG_SHARE_INFO:
	        HashMap<String, String> shareInfo = (HashMap<String, String>) msg.obj;
	        imageLoader.displayImage(shareInfo.get("sharepic"), shareImage,
	            displayOptions);
	        break;
	      case MSG_TOAST:
	        showToast((String) msg.obj);
	        break;
	      case MSG_NO_EVENT:
	        clearPending();
	        // With no event, a user who has not shared gets a toast, while after a share the
	        // button turns to the sent look.
	        if(!hasShared) {
	          Toast.makeText(activity,
	              MResource.getIdByName(activity, "string", "has_no_share_event"),
	              Toast.LENGTH_LONG).show();
	        } else {
	          giftButton.setBackgroundResource(MResource.getIdByName(activity, "drawable",
	              "gift_has_sended"));
	          giftButton.setText(MResource.getIdByName(activity, "string","share_gift_hadsend"));
	        }
	        break;
	      case MSG_NOT_SENT:
	        giftButton.setBackgroundResource(MResource.getIdByName(activity, "drawable",
	            "gift_immediate_share"));
	        giftButton.setText(MResource.getIdByName(activity, "string","share_gift_send"));
 	        break;
	      case MSG_ALREADY_SENT:
	        isEnded = true;
	        giftButton.setBackgroundResource(MResource.getIdByName(activity, "drawable",
	            "gift_has_sended"));
	        giftButton.setText(MResource.getIdByName(activity, "string","share_gift_hadsend"));
	        break;
	      default:
	        break;
	      }

	    }
	  }
	  private void openShareLink() {
	    // Needs shareInfo from a status 2 reply; the outcome comes back through
	    // ShareResultListener with this layout.
	    FacebookManager.getInstance().shareLink(activity, shareInfo.get("sharelink"), new ShareResultListener(this));
	  }

	  final void markShared() {
	    if (!isEnded) {
	      // Example: a stored quantity of 3 becomes 2; with no stored value the default -1 becomes
	      // -2.
	      int times = (Integer) PrefsUtil.get(activity, "quantity", -1);
	      times -= 1;
	      PrefsUtil.put(activity, "quantity", times);
	    }
	    // hasShared must be true before submitShare, otherwise the send flag and share id are left
	    // out.
	    hasShared = true;
	    submitShare("1");
	  }
	}
