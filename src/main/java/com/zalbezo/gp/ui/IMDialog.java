/*
 * Shows the in-game chat page in a dialog-hosted WebView and relays the page's requests back to
 * the game. show() puts the player parameters into JSON with the token Base64-encoded inside it,
 * AES-encrypts the whole JSON and passes the URL-encoded result as the page's secret query value.
 * The page calls back through the JsBridge object named android to close or shrink the dialog, and
 * through ChromeClient to ask for location or a picture. A picture request stores its callback in
 * a static field and opens the gallery with request code 2; the host activity has to forward its
 * result to onActivityResult, which answers the stored callback.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.Base64Util;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class IMDialog {




    private String gameId;

    private String serverId;

    private String token;

    private String sdkUid;

    private String roleId;

    private String cText;

    /**
     * Package-private, like webView and listener, so BackKeyListener and WebViewCleanupTask can
     * reach them.
     */
    Dialog dialog;//弹窗
    private Activity activity;

    OnIMCallListener listener;
    WebView webView;

    /**
     * Set by show(); until then isPageOrigin refuses every location request.
     */
    private String pageUrl;

    /**
     * Stores only the activity; the parameter fields, token included, stay null, and show() needs
     * a non-null token.
     */
    public IMDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Showing is part of construction: the dialog is visible when the constructor returns.
     */
    public IMDialog(Activity activity, String serverid, String roleid, String sdkuid, String token, String Ctext) {
        this.activity = activity;
        this.gameId = GameConfig.getInstance(this.activity).gameId;
        this.sdkUid = sdkuid;
        this.roleId = roleid;
        this.serverId = serverid;
        this.cText = Ctext;
        this.token = token;
        show();
    }
    /**
     * Same as the constructor above, plus a listener that hears onClose from Back and the page and
     * onLittle from the page.
     */
    public IMDialog(Activity activity, String serverid, String roleid, String sdkuid, String token, String Ctext,OnIMCallListener onIMCallListener) {
        this.activity = activity;
        this.gameId = GameConfig.getInstance(this.activity).gameId;
        this.sdkUid = sdkuid;
        this.roleId = roleid;
        this.serverId = serverid;
        this.cText = Ctext;
        this.token = token;
        this.listener=onIMCallListener;
        show();
    }

    public void show() {
        // Style, animation, layout and view ids are resolved by name at run time through
        // MResource.
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));

        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // 防止键盘挡住界面
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_im"));
        // 监听返回键
        dialog.setOnKeyListener(
                new BackKeyListener(this)
        );

        // 显示
        dialog.show();
        // The WebView id is looked up in the dialog's content, so it must exist in that layout or
        // the calls below fail with a null pointer.
        webView = dialog.findViewById(MResource.getIdByName(activity, "id", "web_molpay"));
        // Remote debugging (of every WebView in the process) only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebChromeClient(new ChromeClient());

        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);               // 是否可访问本地文件，默认值 true
        webSettings.setDomStorageEnabled(true); //开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //载入的资源使用的缓存模式，默认是LOAD_DEFAULT
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 在加载一个网页的时候，调整网页的布局，默认值就是 NARROW_COLUMNS
        webSettings.setUseWideViewPort(true); // 网页是不是应该这样子显示：可以在 WebView 中调整布局，主要是 HTML 中的 Viewport 属性有关
        webSettings.setLoadWithOverviewMode(true); // 以概览模式载入页面，缩放内容以适应屏幕宽度
        webSettings.setSupportZoom(true); // 网页是不是支持缩放，如果是支持的话，我们还需要设置显示缩放控制工具的参数
        // JavaScript is on so the page can call JsBridge, added below as window.android; only its
        // @JavascriptInterface methods are callable.
        webSettings.setJavaScriptEnabled(true);
        //addJavascriptInterface接口，就是用于Java对象和Js对象映射
        //在Android中添加这行代码，在js中就可以直接用android去调用就可以了
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.setWebViewClient(
                new IMWebViewClient(this)
        );

        String url = gameId + "&serverid=" + serverId + "&uid=" + sdkUid + "&roleid=" + roleId + "&ctype=" + 1 + "&Ctext=" + cText + "&OS=1";
        // The map becomes a JSON object such as
        // {"gameid":"...","ctype":"1","OS":"1","token":"..."}; key order follows HashMap
        // iteration, not insertion.
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", gameId);
        params.put("serverid", serverId);
        params.put("uid", sdkUid);
        params.put("roleid", roleId);
        params.put("ctype", "1");
        params.put("Ctext", cText);
        params.put("OS", "1");
        // token must be non-null; getBytes uses the default charset, UTF-8 on Android, and the
        // Base64 text replaces the raw token in the JSON.
        String enToStr = Base64Util.encode(token.getBytes());
        params.put("token", enToStr);
        JSONObject jsonObj = new JSONObject(params);
        // 参数生成 json 后，token 先经 base64 编码，整个 json 再经 aes 加密
        String secret = encrypt(jsonObj.toString()).trim();
        // If encryption fails, secret is empty and the page loads with an empty secret.
        String otherUrl = "https://imserver.chat-portal.example/player/dist/index.html?secret=" + URLEncoder.encode(secret);
        // pageUrl keeps the full URL, whose secret was URL-encoded so Base64 characters +, / and =
        // travel as %2B, %2F and %3D; isPageOrigin compares against it.
        pageUrl = otherUrl;
        webView.loadUrl(otherUrl);
    }

    /**
     * 调用这个方法就可以取消本次选择图片了
     */
    public static void cancelFileChooser() {
        // Both callbacks are answered with null so the page's pending chooser is released, and
        // cleared so a later cancel does not answer them again.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Called by page script on a WebView thread rather than the UI thread; close() runs its
     * teardown through runOnUiThread.
     */
    final class JsBridge {

        /**
         * 关闭IM窗口
         */
        @JavascriptInterface
        public void closeJs() {
            LogUtil.d("closeJs");
            if (listener != null)
                listener.onClose();
            close();
        }

        /**
         * Only logs; a new-message notice changes nothing here.
         */
        @JavascriptInterface
        public void smsnotify() {
            LogUtil.d("收到新消息了");
        }

        /**
         * 关闭IM窗口
         */
        @JavascriptInterface
        public void closeIM() {
            // Same effect as closeJs, without the log line.
            if (listener != null)
                listener.onClose();
            close();
        }

        /**
         * 小窗口
         */
        @JavascriptInterface
        public void little() {
            LogUtil.d("little");
            if (listener != null)
                listener.onLittle();
            // Only hides the dialog; unlike close(), the WebView and its page are kept, not
            // destroyed.
            dismiss();
        }
    }


    // onShowFileChooser 的回调
    private static ValueCallback<Uri[]> filePathCallback;
    /**
     * openFileChooser 的回调
     */
    private static ValueCallback<Uri> fileCallback;

    /**
     * 打开文件选择器 - 其实是调用系统图库，选择图片
     */
    public void openFilePicker() {
        // Request code 2 is the one onActivityResult checks; the result goes to the host activity,
        // not to this object.
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(i, 2);
    }

    /**
     * 选择文件成功的回调方法
     *
     * @param uri
     */
    public void onFileChosen(Uri uri) {
        // The array callback from onShowFileChooser wins if both are set; each is cleared after
        // its answer so it is not answered twice.
        if (filePathCallback != null) {
            Uri[] uris = new Uri[]{uri};
            filePathCallback.onReceiveValue(uris); // 回调用法
            filePathCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(uri); // 回调用法
            fileCallback = null;
        } else {
            // No chooser is waiting, so the chosen picture is dropped with a toast.
            Toast.makeText(activity, "无法获取数据", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Writes the outer class's static callbacks, so a newer picture request replaces any pending
     * one.
     */
    class ChromeClient extends WebChromeClient {


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Grants location only to an origin with the page's scheme, host and port; with retain
            // false the answer is not remembered.
            callback.invoke(origin, isPageOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * @param uploadFile
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            // Not an override; this and the three-argument form keep a single-Uri callback and
            // open the gallery like onShowFileChooser.
            fileCallback = uploadFile;
            openFilePicker();
        }

        /**
         * @param uploadMsg
         * @param acceptType
         * @param capture
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            openFilePicker();
        }

        /**
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The class name is needed because the parameter hides the static field of the same
            // name.
            IMDialog.filePathCallback = filePathCallback;
            openFilePicker();
            // true tells the WebView the callback will be answered later, by onFileChosen or
            // cancelFileChooser.
            return true;
        }
    }

    public void close() {


        LogUtil.d("点击了");
        // With a null activity nothing is torn down; otherwise teardown runs on the UI thread,
        // which lets the page's bridge calls use this method.
        if (activity != null) {
            activity.runOnUiThread(new WebViewCleanupTask(this));
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult" + requestCode + "resultCode" + resultCode);
        // resultCode is only logged; the outcome is judged from data alone, and any other request
        // code is ignored.
        if (requestCode == 2) {
            // A pick without a picture answers any pending callback with null.
            if (data != null) {
                // 正常情况下
                Uri uri = data.getData();
                if (uri != null) {
                    onFileChosen(uri);
                } else {
                    Toast.makeText(activity, "获取数据为空", Toast.LENGTH_LONG).show();
                    cancelFileChooser();
                }
            } else {
                cancelFileChooser();
            }
        }
    }

    /**
     * Creates and shows a dialog without returning it; openWithListener does the same with a
     * listener.
     */
    public static void open(Activity activity, String serverid, String roleid, String sdkuid, String token, String Ctext) {
        new IMDialog(activity, serverid, roleid, sdkuid, token, Ctext);
    }
    public static void openWithListener(Activity activity, String serverid, String roleid, String sdkuid, String token, String Ctext,OnIMCallListener onIMCallListener) {
        new IMDialog(activity, serverid, roleid, sdkuid, token, Ctext,onIMCallListener);
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Hides the dialog only; the WebView and its page stay alive, unlike close().
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    private boolean isPageOrigin(String origin) {
        if (origin == null || pageUrl == null) {
            return false;
        }
        Uri requested = Uri.parse(origin);
        Uri page = Uri.parse(pageUrl);
        // Example: an origin with an explicit :443 port does not match a page URL written without
        // one, since getPort() returns -1 when no port is given.
        return requested.getScheme() != null
                && requested.getScheme().equalsIgnoreCase(page.getScheme())
                && requested.getHost() != null
                && requested.getHost().equalsIgnoreCase(page.getHost())
                && requested.getPort() == page.getPort();
    }

    private String encrypt(String paramsString) {
        // Any exception from AesUtil is printed and turns into the empty string, so show() does
        // not fail here.
        String string = "";
        try {
            AesUtil aesUtil = new AesUtil();
            string = aesUtil.encrypt(paramsString).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return string;
    }

}
