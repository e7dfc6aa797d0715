/*
 * Opens the chat page in a dialog WebView, filling the dialog and webView fields it inherits from
 * IMDialog. open only constructs; the constructor calls show, which builds and shows the dialog,
 * then configures the WebView and loads the URL. The URL carries one query value, built from a
 * JSON object of game, server, user and role ids plus fixed flags. That JSON is encrypted with
 * AesUtil and then URL-encoded. Page scripts reach a JsBridge named "android", and link loads go
 * through IMWebViewClient.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 直播(TV)窗口：IM 窗口的全屏对话框形式，页面和参数与悬浮窗的 FloatWebLayout 相同。
 * The page's close/little calls and the back key work as in IMDialog.
 */
public class ImDialogHost extends IMDialog {

    private final Activity activity;

    ImDialogHost(Activity activity, String serverId, String roleId, String userId, String ctext) {
        super(activity);
        this.activity = activity;
        show(serverId, roleId, userId);
    }

    public static void open(Activity activity, String serverId, String roleId, String userId, String ctext) {
        new ImDialogHost(activity, serverId, roleId, userId, ctext);
    }

    private void show(String serverId, String roleId, String userId) {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_im"));
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
        // Assigns the inherited webView, so IMDialog code that uses it sees this page.
        webView = dialog.findViewById(MResource.getIdByName(activity, "id", "web_molpay"));
        WebSettings webSettings = webView.getSettings();
        // Scripts must be enabled for the page to call the bridge added below; DOM storage lets it
        // use localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together these lay the page out at its declared width and zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The object is exposed to page scripts as window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new IMWebViewClient(this));

        // HashMap has no fixed order, so the key order in the JSON text may vary.
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("gameid", GameConfig.getInstance(activity).gameId);
        m.put("serverid", serverId);
        m.put("uid", userId);
        m.put("roleid", roleId);
        m.put("ctype", "1");
        m.put("Ctext", "");
        m.put("OS", "1");
        // If encryption throws, the stack trace is printed and the page still loads, with an empty
        // secret.
        String secret = "";
        try {
            secret = new AesUtil().encrypt(new JSONObject(m).toString()).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Encoding keeps any reserved character in the encrypted text inside the single query
        // value.
        String url = "https://chat.example/?secret=" + URLEncoder.encode(secret);
        LogUtil.d(url);
        webView.loadUrl(url);
    }
}
