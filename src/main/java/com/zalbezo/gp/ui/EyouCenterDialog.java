/*
 * Opens a full-screen WebView dialog for an account center page. It builds a JSON object from the
 * game, server, user and role ids, encrypts it with AesUtil and passes the URL-encoded result as a
 * secret query parameter. A JavaScript bridge named "android" lets the page close the dialog. The
 * constructor calls show() at once, so creating an instance, for example through open(), is all a
 * caller needs to do.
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
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class EyouCenterDialog {

	Activity activity;
	
	private Dialog dialog;

	WebView webView;

	private WebSettings webSettings;


	private String gameId;
	private String sdkUid;


	private String roleId;
	private String serverId;
	private String ctext;

	public EyouCenterDialog(Activity activity,String serverid,String roleid,String sdkuid,String Ctext) {
		this.activity = activity;
		this.gameId = GameConfig.getInstance(activity).gameId;
		this.sdkUid=sdkuid;
		this.roleId=roleid;
		this.serverId=serverid;
		this.ctext=Ctext;
		show();
	}

	
	/**
	 * Makes a new Dialog each time and replaces the field, so dismiss() only closes the most
	 * recent one.
	 */
	public void show() {
		dialog = new Dialog(activity, MResource.getIdByName(activity, "style",
				"custom_dialog"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
		
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 去除标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置内容
		dialog.setContentView(MResource.getIdByName(activity, "layout",
				"dialog_mygift"));
		//增加返回按钮点击监听
		dialog.setOnKeyListener(new WebBackKeyListener(this));
		// 显示
		dialog.show();

		webView = dialog.findViewById(MResource.getIdByName(activity,
				"id", "web_molpay"));

		// 系统版本不低于 KITKAT(4.4) 时自动加载图片，否则不自动加载

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webView.requestFocusFromTouch();
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page script can call android.closeJs() through this bridge; it works only because
		// JavaScript is enabled on the line above.
		webView.addJavascriptInterface(new JsBridge(), "android");
		webSettings.setBuiltInZoomControls(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new EyouWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));

		// Every value is concatenated as is, so a null id appears as the text "null".
		String origin = gameId + "&serverid="+serverId+"&uid="+sdkUid+"&roleid="+roleId+"&ctype=1&Ctext="+ctext+"&OS=1";
		String secret;
		HashMap<String, String> map = new HashMap<>();
		map.put("gameid", gameId);
		map.put("serverid", serverId);
		map.put("uid", sdkUid);
		map.put("roleid", roleId);
		map.put("ctype", "1");
		map.put("Ctext", ctext);
		map.put("OS", "1");
		// The map's ctype and OS entries are both fixed at "1", while the other values come from
		// the constructor arguments and GameConfig.
		JSONObject jsonObject = new JSONObject(map);
		LogUtil.d("secret:" + jsonObject.toString());
		LogUtil.d("secret:" + encryptSecret(jsonObject.toString().trim()));
		// encryptSecret is called twice, once for the log line above and once here, so the AES
		// work is repeated.
		secret = encryptSecret(jsonObject.toString()).trim();
		String url;

		// URLEncoder.encode escapes characters such as '+', '/' and '=' from the encrypted text,
		// so they survive in the query string.
		url = "https://center.example/center?secret=" + URLEncoder.encode(secret);
		LogUtil.d(url);
		webView.getSettings().setUserAgentString(
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
		webView.loadUrl(url);
	}

	/**
	 * Its single method runs on a WebView thread when the page calls it. It closes the dialog
	 * through the outer dismiss().
	 */
	final class JsBridge {

		@JavascriptInterface
		public void closeJs(){
			dismiss();
		}
	}

	//提供方法给外部调用的
	public static void open(final Activity activity,String serverid,String roleid,String sdkuid,String Ctext){
		new EyouCenterDialog(activity, serverid, roleid, sdkuid, Ctext);
	}
	/**
	 * Null-checked because dismiss() can be reached before show() has assigned the dialog.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * If AesUtil throws, the stack trace is printed and an empty string is returned.
	 */
	private String encryptSecret(String s) {
		String secret ="";
		try {
			AesUtil aesUtil = new AesUtil();
			secret = aesUtil.encrypt(s).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secret;
	}
}
