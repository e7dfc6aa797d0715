/*
 * Shows a dialog hosting a web page, and builds it as soon as the object is constructed. showBbs
 * sets up the dialog and its WebView, then puts the game id, client secret, the player's server,
 * user and role ids, the display type and the custom text into one JSON object. That object is
 * URL-encoded into a single query parameter before the page loads. Page scripts call back through
 * JsBridge, exposed as the object named android, to close the dialog, store a next-midnight time
 * in preferences, or open a link on the UI thread. BbsKeyListener, BbsWebViewClient and
 * BbsChromeClient each get this object so they can reach the web view and dismissDialog.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class BbsDialog {

    private String gameId;
    private String sdkUid, roleId, serverId;
    private String displayType, customText;
    Activity activity;
    private Dialog dialog;
    WebView webView;
    private WebSettings webSettings;

    /**
     * The display type is sent as display_force and Ctext as Ctext.
     */
    public BbsDialog(Activity activity, String serverid, String roleid, String sdkuid, String type, String Ctext) {
        this.activity = activity;
        this.gameId = GameConfig.getInstance(this.activity).gameId;
        this.sdkUid = sdkuid;
        this.roleId = roleid;
        this.serverId = serverid;
        this.customText = Ctext;
        this.displayType = type;
        // The dialog opens from the constructor, so every field it reads must be assigned above
        // this call.
        showBbs();
    }

    public void showBbs() {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style",
                "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_bbs"));
        dialog.setOnKeyListener(new BbsKeyListener(this));
        dialog.show();

        webView = dialog.findViewById(MResource.getIdByName(activity, "id", "web_molpay"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.requestFocusFromTouch();
        webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // Page JavaScript reaches the JsBridge methods through window.android; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webSettings.setBuiltInZoomControls(true);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new BbsWebViewClient(this));
        webView.setWebChromeClient(new BbsChromeClient(this));

        // ctype and OS are always sent as "1"; the other values come from the constructor
        // arguments and GameConfig.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameid", gameId);
        map.put("clientSecret", GameConfig.getInstance(activity).clientSecret);
        map.put("serverid", this.serverId);
        map.put("uid", this.sdkUid);
        map.put("roleid", this.roleId);
        map.put("ctype", "1");
        map.put("Ctext", this.customText);
        map.put("OS", "1");
        map.put("display_force", this.displayType);

        JSONObject obj = new JSONObject(map);
        // The JSON text is encoded as a whole into the secret parameter, so spaces, quotes and
        // braces in the values reach the page intact; encode without a charset uses the platform
        // default encoding.
        String url = "https://h5.bbs.example/bbs/v2/?secret=" + URLEncoder.encode(obj.toString());
        webView.getSettings().setUserAgentString(
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
        webView.loadUrl(url);
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // The null check covers a call before showBbs has created the dialog, and dismissing a
        // dialog that is already gone does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * WebView calls these methods from a background thread, not the UI thread, which is why
     * OpenLink posts its work with runOnUiThread.
     */
    final class JsBridge {
        final BbsDialog outer = BbsDialog.this;

        @JavascriptInterface
        public void closeJs() {
            dismissDialog();
        }

        @JavascriptInterface
        public void androidDayClose() {
            Calendar calendar = Calendar.getInstance();
            // Setting the hour to 24 makes the lenient Calendar roll over to the next day: called
            // at 15:30, it gives 00:00:00 on the following day, stored in milliseconds under
            // dayClosetime.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long daytime = calendar.getTimeInMillis();
            PrefsUtil.put(activity, "dayClosetime", daytime);
        }

        @JavascriptInterface
        public void OpenLink(String link) {
            activity.runOnUiThread(new OpenLinkRunnable(this, link));
        }
    }
}
