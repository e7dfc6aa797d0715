/*
 * Bridges the game's JavaScript layer and the native platform SDK: handleMessage parses a JSON
 * string carrying an evtName and dispatches it to a private handler, and replies go back through
 * the activity's sendMessageToJs as JSON with their own evtName. The single instance keeps its
 * state in static fields, chiefly the activity in gContext and the SDK listener, so getInstance
 * and initSdk must run before confirmInitSDK or any message, because most handlers use gContext
 * without a check. SDK callbacks for login, payment, account switching and switch status are
 * turned into JS events inside the listener built by confirmInitSDK. The class also downloads and
 * unpacks resource patch zips on a worker thread and reports each stage as updateZip codes. It
 * clears the download folders, restarts the app to change client version, and sets window
 * navigation flags.
 */
package com.brilalio.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.platform.TaldaLiaExitListener;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.UToken;
import com.brilalio.oversea.MainActivity;
import com.brilalio.sylib.DeviceInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformMgr {
	final String TAG = "PlatformMgr";
	/**
	 * Lazily created singleton; handleMessage reads it directly and does nothing while it is still
	 * null.
	 */
	private static PlatformMgr gPlatformMgr = null;
	/**
	 * Activity shared by every handler and callback, set only by initSdk; it is used for UI-thread
	 * posting, system services and sending JSON back to JS.
	 */
	private static MainActivity gContext = null;
	/**
	 * Kept in a field so the listener can pass itself again when it re-runs init from its own
	 * failure callback.
	 */
	private static TaldaLiaInitListener gTaldaLiaListener = null;
	/**
	 * Set when a start request arrives before the activity allows starting; checkStartSgGame
	 * consumes it and replays the request.
	 */
	private boolean m_isWaitStart = false;
	
	protected PlatformMgr(){}
	
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static PlatformMgr getInstance(){
		if(gPlatformMgr == null){
			gPlatformMgr = new PlatformMgr();
		}
		return gPlatformMgr;
	}
	
	/**
	 * Must be called before confirmInitSDK and before any message is dispatched, since both paths
	 * use gContext.
	 */
	public void initSdk(MainActivity context){
		gContext = context;
	}
		
	/**
	 * Builds the SDK listener that turns SDK results into JS events and then starts SDK
	 * initialisation with it; callbacks arrive only after this runs.
	 */
	public void confirmInitSDK(){
		gTaldaLiaListener = new TaldaLiaInitListener(){
			@Override
			public void onInitResult(int code, String message) {
				switch(code){
				// On this result code a toast is shown and init is called again with the same
				// listener, so each such result triggers one more attempt.
				case 2:
					Toast.makeText(gContext, "初始化失败", Toast.LENGTH_LONG).show();
					TaldaLiaPlatform.getInstance().init(gContext, gTaldaLiaListener);
				break;
				}
			}
			
			@Override
			public void onLoginResult(int code, UToken tokeninfo) {
				try{
					Log.d("ossanguo", "login back code = " + code);
					JSONObject json = new JSONObject();
					json.put("evtName", "login");
					// isSuccess is always written, so JS gets a login event with isSuccess false
					// on any other code or on a failed token, and only then without uid, token or
					// time.
					boolean isSuccess = false;
					//用户登录成功
					if(code == 4 && tokeninfo.isSuc()){
						isSuccess = true;
						json.put("uid", tokeninfo.getUID());
						json.put("token", tokeninfo.getToken());
						json.put("sdktime", tokeninfo.getTimestamp());						
						
						String channel = TaldaLiaPlatform.getInstance().getCurrChannel(gContext);
						String childChannel = TaldaLiaPlatform.getInstance().getSubChannel(gContext);
						// Channel id joins main and sub channel with an underscore, e.g. "a" and
						// "b" give "a_b".
						json.put("channelId", channel + "_" + childChannel);
					} 
					json.put("isSuccess", isSuccess);
					gContext.sendMessageToJs(json.toString());
				} catch(JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onPayResult(int code, String message) {
				try{
					JSONObject json = new JSONObject();
					json.put("evtName", "pay");
					// Only code 10 counts as success; the message text is not forwarded.
					json.put("isSuccess", code == 10);
					gContext.sendMessageToJs(json.toString());
				} catch(JSONException e){
					e.printStackTrace();
				}
			}
			@Override
			public void onStateRequestResult(String retContent) {
				try{
					JSONObject obj = new JSONObject(retContent);
					// All three keys are read with getString, so if any is missing the
					// JSONException is swallowed and no eyou event is sent.
					String isFBshow = obj.getString("isFbshow");	
					String showArEntry = obj.getString("isShowTv");
					String ispreregister = obj.getString("isPreRegister");
					JSONObject msgToJS = new JSONObject();
					msgToJS.put("evtName", "eyou");
					// isFBshow and isARshow are added only when the value is "1" and are absent
					// otherwise, while isPreReg is always present as true or false.
					if(isFBshow.equals("1")){
						msgToJS.put("isFBshow", true);
					}
					if(showArEntry.equals("1")){
						msgToJS.put("isARshow", true);
					}
					if(ispreregister.equals("1")){
						msgToJS.put("isPreReg", true);
					}else{
						msgToJS.put("isPreReg", false);
					}
					gContext.sendMessageToJs(msgToJS.toString());
				} catch(JSONException e){
				}
			}
			@Override
			public void onExtendedFunctionInterface(int code, boolean isSuccess, String retContent) {
				// Only two combinations produce a JS event, a failed 4001 and a successful 5003;
				// every other code and result pair is dropped, and both replies are posted to the
				// UI thread.
				if(code == 4001 && !isSuccess){
					gContext.runOnUiThread(new Runnable(){
						public void run(){
							try{
								JSONObject json = new JSONObject();
								json.put("evtName", "fbFun");
								json.put("isSucc", false);
								gContext.sendMessageToJs(json.toString());
							}catch(JSONException e){
							}
						}
						
					});
				}else if(code == 5003 && isSuccess){
					gContext.runOnUiThread(new Runnable(){
						public void run(){
							try{
								JSONObject json = new JSONObject();
								json.put("evtName", "author");
								json.put("isSucc", true);
								// The raw result string is passed through unparsed as data.
								json.put("data", retContent);
								gContext.sendMessageToJs(json.toString());
							}catch(JSONException e){
							}
						}						
					});
				}
			}
			@Override
			public void onLogout()  {
			}
			@Override
			public void onSwitchAccount(UToken tokeninfo){
				try {
					JSONObject json = new JSONObject();
					json.put("evtName", "switchAccount");
					boolean isSuccess = false;
					// Mirrors the login reply under the switchAccount event name, with no result
					// code checked, only the token's own success flag.
					if(tokeninfo.isSuc()){
						isSuccess = true;
						json.put("uid", tokeninfo.getUID());
						json.put("token", tokeninfo.getToken());
						json.put("sdktime", tokeninfo.getTimestamp());						
						
						String channel = TaldaLiaPlatform.getInstance().getCurrChannel(gContext);
						String childChannel = TaldaLiaPlatform.getInstance().getSubChannel(gContext);
						json.put("channelId", channel + "_" + childChannel);
					}
					json.put("isSuccess", isSuccess);
					gContext.sendMessageToJs(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onSwitchAccount() {
				try {
					JSONObject json = new JSONObject();
					json.put("evtName", "outSwitch");
					gContext.sendMessageToJs(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onProductQueryResult(List<ProductQueryResult> listResult) {
			}
			@Override
			public void onRealNameResult(int code) {
			}
			@Override
			public void onQueryAgeResult(int code) {
			}
			@Override
			public void onBindPhoneResult(int code) {
			}
			@Override
			public void onBindPhoneQueryResult(int code) {
			}
		};
		// Starts SDK init; results come back through the listener callbacks above.
		TaldaLiaPlatform.getInstance().init(gContext, gTaldaLiaListener);	
	}
		
	/**
	 * Static entry for messages from JS. It expects a JSON object with evtName; unknown names are
	 * ignored, and malformed JSON or a missing evtName is only printed.
	 */
	public static void handleMessage(String evt){
		if(gPlatformMgr == null){
			return;
		}
		try {
			Log.d("ossanguo", "handleMessage.................................... message:" + evt);
			JSONObject json = new JSONObject(evt);
			String evtName = json.getString("evtName");
			if(evtName.equals("login")){
				gPlatformMgr.login(json);
			}else if(evtName.equals("pay")){
				gPlatformMgr.pay(json);
			}else if(evtName.equals("logout")){
				gPlatformMgr.logout(json);			
			}else if(evtName.equals("quit")){
				gPlatformMgr.quitGame(json);
			}
			else if(evtName.equals("createRole")){
				gPlatformMgr.sendCreateRole(json);
			}
			else if(evtName.equals("submitRoleInfo")){
				gPlatformMgr.submitRoleInfo(json);
			}
			else if(evtName.equals("switchAccount")){
				gPlatformMgr.switchAccount(json);
			}
			else if(evtName.equals("gameQuit")){
				gPlatformMgr.quitSgGame();
			}
			else if(evtName.equals("activeDevice")){
				gPlatformMgr.activeDevice();
			}
			else if(evtName.equals("deviceInfo")){
				gPlatformMgr.sendDeviceInfo();
			}else if(evtName.equals("updateZip")){
				gPlatformMgr.startUpdate(json);
			}else if(evtName.equals("hairSize")){
				gPlatformMgr.getHairSizeAndStart();
			}
			else if(evtName.equals("switchClient")){
				gPlatformMgr.switchClientVersion(json);
			}
			else if(evtName.equals("clearDir")){
				gPlatformMgr.clearDownDir();
			}
			else if(evtName.equals("otherInfo")){
				gPlatformMgr.executeOtherInfo(json);
			}
			else if(evtName.equals("fbFun")){
				gPlatformMgr.openFacebook(json);
			}
			else if(evtName.equals("openPhoto")){
				gPlatformMgr.openCameraView(json);
			}
			else if(evtName.equals("delPhoto")){
				gPlatformMgr.deleteUploadPic(json);
			}
			else if(evtName.equals("signToNative")){
				gPlatformMgr.startSgCos(json);
			}
			else if(evtName.equals("eyou")){
				// The whole message is handed to the SDK, and its answer returns later through
				// onStateRequestResult as an eyou event.
				TaldaLiaPlatform.getInstance().querySwitchStatus(json);
			}
			else if(evtName.equals("fixclient")){
				gPlatformMgr.clearDownFiles();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void login(final JSONObject json){
		// SDK login is posted to the UI thread, and its result arrives via onLoginResult.
		gContext.runOnUiThread(new Runnable(){
			public void run(){
				TaldaLiaPlatform.getInstance().login(gContext);
			}
		});
		
	}
	
	/**
	 * Builds payment parameters from the JS message and starts SDK payment on the UI thread; the
	 * result comes back through onPayResult.
	 */
	private void pay(final JSONObject json){
		final PayParams data = new PayParams();
		try {
			data.setProductId(json.getString("productId"));
			data.setProductName(json.getString("productName"));
			data.setProductDesc(json.getString("productDesc"));
			// price and roleLevel are read as ints while the other fields are strings, so JS must
			// send them as numbers or numeric strings.
			data.setPrice(json.getInt("price") );
			// Quantity is always one and currency is always USD, whatever JS sends.
			data.setBuyNum(1);
			data.setServerId(json.getString("serverID"));
			data.setServerName(json.getString("serverName"));
			data.setRoleId(json.getString("roleID"));
			data.setRoleName(json.getString("roleName"));
			data.setRoleLevel(json.getInt("roleLevel"));
			data.setVip(json.getString("vip"));
			
			data.setPayNotifyUrl(json.getString("payUrl"));

			data.setCurrency("USD");
			data.setExtension(json.getString("extension"));
			// The JS sku value is passed as the channel pay sign.
			data.setChannelPaySign(json.getString("sku"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		gContext.runOnUiThread(new Runnable(){
			public void run(){
				TaldaLiaPlatform.getInstance().pay(gContext,data);
			}
		});		
	}
	
	private void logout(final JSONObject json){
	}
	private void quitGame(final JSONObject json){
		// When the SDK supports exit, its exit flow runs on the UI thread and the process is
		// killed only after onGameExit; otherwise a quit event goes back so JS can handle leaving
		// itself.
		if(TaldaLiaUser.getInstance().isSupport("exit")){
			gContext.runOnUiThread(new Runnable(){
				public void run(){
					TaldaLiaPlatform.getInstance().exitSDK(new TaldaLiaExitListener(){
						@Override
						public void onGameExit() {
							PlatformMgr.getInstance().quitSgGame();
						}						
					});
				}
			});
		} else {
			try {
				JSONObject quitJson = new JSONObject();
				quitJson.put("evtName", "quit");
				gContext.sendMessageToJs(quitJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
	}
	private void sendCreateRole(final JSONObject json){
	}
	/**
	 * Forwards role data to the SDK. dataType 6 takes a separate SDK entry point and submits no
	 * role fields; any other type builds UserExtraData from the message.
	 */
	private void submitRoleInfo(final JSONObject json){
		try {
			if(json.getInt("dataType") == 6){
				TaldaLiaPlatform.getInstance().userExtraMethodEntrance(1);
			}else{
				final UserExtraData extraData = new UserExtraData();
				extraData.setDataType(json.getInt("dataType"));
				// roleCTime is read as a long, and roleLevel and vipLevel as strings, so the key
				// names and types differ from the pay message.
				extraData.setRoleCreateTime(json.getLong("roleCTime"));
				extraData.setRoleID(json.getString("roleID"));
				extraData.setRoleName(json.getString("roleName"));				
				extraData.setRoleLevel(json.getString("roleLevel"));
				extraData.setServerID(json.getString("serverID"));
				extraData.setServerName(json.getString("serverName"));
				extraData.setVip(json.getString("vipLevel"));
				gContext.runOnUiThread(new Runnable(){
					public void run(){
						TaldaLiaPlatform.getInstance().submitExtraData(extraData);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void switchAccount(final JSONObject json){
		gContext.runOnUiThread(new Runnable(){
			public void run(){
				TaldaLiaPlatform.getInstance().switchAccount();
			}
		});
	}
	/**
	 * Ends the app at once by killing its own process; no activity lifecycle callbacks follow.
	 */
	public void quitSgGame(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Collects device details plus the channel id and reports them as activeDevice; sendDeviceInfo
	 * builds the same fields under another event name and adds the package name.
	 */
	private void activeDevice(){
		try {
			JSONObject json = new JSONObject();
			json.put("evtName", "activeDevice");
			json.put("deviceNum", DeviceInfo.getIMEI());
			json.put("deviceType", DeviceInfo.getModel());
			json.put("deviceOS", DeviceInfo.getVersion());
			json.put("telephoneNet", DeviceInfo.getTelephoneNet());
			json.put("connectWay", DeviceInfo.getInternetConnectionName());
			json.put("stageSize", DeviceInfo.getStageSize());
			json.put("ipAddress", DeviceInfo.getHostIpAddress());
			String channel = TaldaLiaPlatform.getInstance().getCurrChannel(gContext);
			String childChannel = TaldaLiaPlatform.getInstance().getSubChannel(gContext);
			json.put("channelId", channel + "_" + childChannel);
			gContext.sendMessageToJs(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void sendDeviceInfo(){
		try {
			JSONObject json = new JSONObject();
			json.put("evtName", "deviceInfo");
			json.put("deviceNum", DeviceInfo.getIMEI());
			json.put("deviceType", DeviceInfo.getModel());
			json.put("deviceOS", DeviceInfo.getVersion());
			json.put("telephoneNet", DeviceInfo.getTelephoneNet());
			json.put("connectWay", DeviceInfo.getInternetConnectionName());
			json.put("stageSize", DeviceInfo.getStageSize());
			json.put("ipAddress", DeviceInfo.getHostIpAddress());
			String channel = TaldaLiaPlatform.getInstance().getCurrChannel(gContext);
			String childChannel = TaldaLiaPlatform.getInstance().getSubChannel(gContext);
			json.put("channelId", channel + "_" + childChannel);
			String packageName = gContext != null ? gContext.getPackageName() : "";
			json.put("packageName", packageName);
			gContext.sendMessageToJs(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one of several small native actions named by itemName, using content as its argument. A
	 * missing or null content becomes an empty string, and any exception is logged instead of
	 * reaching the caller.
	 */
	private void executeOtherInfo(JSONObject src){
		try {
			String itemName = src.getString("itemName");
			String content = "";
			if(!src.isNull("content")){
				content = src.getString("content");
			}			
			if (itemName.equals("verToBugly")){
				// Tags crash reports with the version string sent from JS.
				CrashReport.putUserData(gContext, "version", content);
			}else if(itemName.equals("openUrl")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
				gContext.startActivity(intent);
			}
			else if(itemName.equals("clipText")){
				// The clipboard service used here needs API 11 or above, so older devices get a
				// not-supported toast instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				    // Gingerbread doesn't support this
					ClipboardManager clipboard = (ClipboardManager) gContext.getSystemService(Context.CLIPBOARD_SERVICE);

					// Creates a new text clip to put on the clipboard
					// label "simple text", text: content
					ClipData clip = ClipData.newPlainText("simple text",content);

					// Set the clipboard's primary clip.
					clipboard.setPrimaryClip(clip);
					
					//toast
					gContext.runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(gContext, "复制成功", Toast.LENGTH_SHORT).show();
						}
					});
					
					
					
				}else{
					gContext.runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(gContext, "不支持复制文本信息功能", Toast.LENGTH_SHORT).show();
						}
					});		
				}
			}
			else if(itemName.equals("jumpApp")){
				PackageManager packageManager = gContext.getPackageManager();
				// Launches another installed app by package name; if it has no launch intent,
				// nothing happens and JS gets no reply.
				Intent intent = packageManager.getLaunchIntentForPackage(content);
				if(intent != null){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gContext.startActivity(intent);
				}
			}
			else if(itemName.equals("downInShop")){
				// content must be "package;store" with exactly two parts, e.g. "x.y;none"; any
				// other count returns silently.
				String[] arr = content.split(";");
				if(arr.length != 2){return;}			
					String pkgName = arr[0];
					String storePackage = arr[1];
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
					// The store literal "none" leaves the intent without a package so the system
					// picks a handler; any other value limits the intent to that store app.
					if (!storePackage.equals("none")) {
						intent.setPackage(storePackage);
		            }
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gContext.startActivity(intent);
			}
			else if(itemName.equals("uploadError")){
				// Sends the JS-provided text to the crash reporter as a caught exception.
				CrashReport.postCatchedException(new Throwable(content));
			}
			else if(itemName.equals("gpEval")){
				TaldaLiaPlatform.getInstance().userExtraMethodEntrance(3001);
			}
			else if(itemName.equals("cbUser")){
				TaldaLiaPlatform.getInstance().userExtraMethodEntrance(5004);
			}
			else if(itemName.equals("anchor")){
				TaldaLiaPlatform.getInstance().extendedFunctionInterface(gContext, 5003, "");
			}
			else if(itemName.equals("updateFlash")){
				// Tells the activity to hide its loading view.
				if(gContext != null){gContext.showLoadingView(false);}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			Log.w("executeOtherInfo", "error happen");
			e.printStackTrace();
		}
	}
	/**
	 * Replies with the hairSize and countryCode events once the activity allows starting. If it
	 * does not yet, the request is remembered in m_isWaitStart and replayed by checkStartSgGame.
	 */
	private void getHairSizeAndStart(){
		if(!gContext.getIsCanStart()){		
			m_isWaitStart = true;
			return;
		}
		gContext.runOnUiThread(new Runnable(){
			public void run(){
				boolean isNormalVer = PlatformMgr.gContext.getIsNormalVer();					
				try {					
					JSONObject obj = new JSONObject();
					obj.put("evtName", "hairSize");
					// height is always reported as 0; only isNormal varies, taken from the
					// activity.
					obj.put("height", 0);
					obj.put("isNormal", isNormalVer);
					gContext.sendMessageToJs(obj.toString());
					JSONObject objarea = new JSONObject();
					objarea.put("evtName", "countryCode");
					gContext.sendMessageToJs(objarea.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Works out the local patch folder from the writable root for the current client variant plus
	 * a folder derived from the fixed index URL, creates it if needed, and passes the patch list
	 * to the background downloader.
	 */
	private void startUpdate(final JSONObject src){
		String fileDir = DeviceInfo.getFileDirByUrl("https://cdn.game.example/sgh5/formal/admini/index.html");
		String storageRootPath = DeviceInfo.getWritablePath(gContext.getIsNormalVer());
		String localFilePath = storageRootPath + fileDir;
		Log.d("ossanguo", "startUpdate local file dir = " + localFilePath);

		File localFileDir = new File(localFilePath);
		if (!localFileDir.exists()) {
			localFileDir.mkdirs();
		}

		try {
			String patchUrl = src.getString("patchUrl");
			JSONArray jsonArray = src.getJSONArray("updateInfo");
			downloadGameRes(patchUrl, jsonArray, localFilePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Downloads each listed patch zip in order on a new thread, resuming partial files, then
	 * unzips them all. Progress and failures go to JS as updateZip codes, and the first failure
	 * stops the whole run.
	 */
	private void downloadGameRes(final String patchUrl, final JSONArray updateInfo, final String localPath) {
		Runnable patchZipRun = new Runnable() {
			public void run() {
				FileOutputStream downLoadFileStream = null;
				InputStream is = null;
				HttpURLConnection conn = null;
				try {
					//保存patch zip解压路径
					int patchLength = updateInfo.length();
					String[] patchZipPathArr = new String[patchLength];
					String[] patchVerArr = new String[patchLength];
					int patchIdx = 0;
					for (int i = 0; i < patchLength; i++) {
						JSONObject obj = updateInfo.getJSONObject(i);						
						String version = obj.getString("version");
						String time = obj.getString("time");
						int patchSize = obj.getInt("size");
						// Local name is "game" + version + ".zip" in the patch folder, while the
						// remote path is patchUrl + version + "/" + time + "/patch-" + version +
						// ".zip"; e.g. patchUrl "P/", version "12" and time "t" give
						// "P/12/t/patch-12.zip".
						String patchName = "game" +version+".zip";
						String patchPath = localPath + patchName;
						File saveFile = new File(patchPath);
						long existSize = 0;
						if (saveFile.exists()) {
							existSize = saveFile.length();
						}
						// A local file whose size already equals the listed size is reused without
						// any network request.
						if(existSize == patchSize){
							patchZipPathArr[patchIdx] = patchPath;
							patchVerArr[patchIdx] = version;
							patchIdx++;
							continue;
						}
						// A local file larger than expected cannot be a prefix of the patch, so it
						// is deleted and fetched from the start.
						if(existSize > patchSize){
							saveFile.delete();
							existSize = 0;
						}	
						String patchurl =patchUrl + version + "/" + time + "/patch-" + version + ".zip";
						Log.d("ossanguo", "downing patch file Url = " + patchurl);
						conn = (HttpURLConnection) new URL(patchurl).openConnection();
						// A shorter local file is resumed with a Range header from its current
						// length, and that length is first reported as progress, e.g. 300 of 1000
						// bytes asks for "bytes=300-".
						if(existSize != 0){
							conn.setRequestProperty("Range", "bytes=" + (existSize) + "-");
							sendUpdateMsg(UPDATE_DOWNLOADING, String.valueOf(existSize));
						}				
						int returnCode = conn.getResponseCode();
						
						// Both a full 200 reply and a 206 partial reply are appended to the
						// existing file; the size check below decides whether the result is kept.
						if (returnCode == HttpURLConnection.HTTP_OK || returnCode == HttpURLConnection.HTTP_PARTIAL) {
							is = conn.getInputStream();
							downLoadFileStream = new FileOutputStream(saveFile, true);
							byte[] buffer = new byte[4096];
							int hasRead = 0;// read file data
							int readAllLength = 0;
							while ((hasRead = is.read(buffer)) != -1) {
								downLoadFileStream.write(buffer, 0, hasRead);
								readAllLength += hasRead;
								// Each progress message carries only the bytes of this chunk, so
								// JS must add them up to get the total.
								sendUpdateMsg(UPDATE_DOWNLOADING, String.valueOf(hasRead));
							}
							
							Log.d("ossanguo", "patch downing readAllLength = " + readAllLength);
							Log.d("ossanguo", "patch downing existSize = " + existSize);
							Log.d("ossanguo", "patch downing patchSize = " + patchSize);	
							downLoadFileStream.close();
							// Streams are closed and nulled here so the finally block does not
							// close them twice.
							downLoadFileStream = null;
							is.close();
							is = null;
							conn.disconnect();
							conn = null;
							// The file is accepted only if the existing plus new bytes equal the
							// listed size, e.g. 300 + 700 = 1000; otherwise it is deleted and the
							// run ends with a download failure.
							if(readAllLength + existSize == patchSize){
								//下载成功
								patchZipPathArr[patchIdx] = patchPath;
								patchVerArr[patchIdx] = version;
								patchIdx++;
							} else {
								saveFile.delete();
								sendUpdateMsg(UPDATE_DOWNLOAD_FAIL, "");
								return;
							}
						} else {
							Log.d("ossanguo", "downing error code = "
									+ returnCode);
							conn.disconnect();
							conn = null;
							// Any other HTTP status ends the run without downloading later
							// patches.
							sendUpdateMsg(UPDATE_RESPONSE_ERROR, "");
							return;
						}
					}
					if(patchIdx != patchLength){
						sendUpdateMsg(UPDATE_NET_ERROR, "");
						return;
					}
					sendUpdateMsg(UPDATE_DOWNLOAD_SUC, "");						
					
					// Unzipping starts only after every patch is present, and it runs on this same
					// worker thread.
					unzip(patchZipPathArr,patchVerArr);					

				} catch (Exception e) {
					e.printStackTrace();
					sendUpdateMsg(UPDATE_UNKNOWN_ERROR, "");
				} finally {
					// Releases whatever an exception left open mid-download; on normal exits the
					// fields are already null.
					try {
						if (null != downLoadFileStream) {
							downLoadFileStream.close();
						}

						if (null != is) {
							is.close();
						}

						if (conn != null) {
							conn.disconnect();
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendUpdateMsg(UPDATE_UNKNOWN_ERROR, "");
					}
				}
			}
		};
		new Thread(patchZipRun).start();
	}
	/**
	 * Values sent as "code" in updateZip events. A full run reports DOWNLOADING progress, then
	 * DOWNLOAD_SUC, UNZIP_SUC for each file written, COPY_TMP_FILE_SUC for each patch with its
	 * version, and finally ALL_SUC.
	 */
	private static final int UPDATE_RESPONSE_ERROR = 0;
	private static final int UPDATE_DOWNLOAD_FAIL = 1;
	private static final int UPDATE_NET_ERROR = 2;
	private static final int UPDATE_DOWNLOADING = 3;
	private static final int UPDATE_FILE_NOT_EXIST = 4;
	private static final int UPDATE_UNKNOWN_ERROR = 5;
	private static final int UPDATE_DOWNLOAD_SUC = 6;
	private static final int UPDATE_UNZIP_SUC = 7;
	private static final int UPDATE_COPY_TMP_FILE_SUC = 8;
	private static final int UPDATE_ALL_SUC = 9;
	
	/**
	 * Posts one updateZip event to the UI thread, so worker-thread callers never touch the
	 * activity directly; params is added only for a non-empty value.
	 */
	private void sendUpdateMsg(final int code, final String val){
		gContext.runOnUiThread(new Runnable(){
			public void run(){
				try {
					JSONObject json = new JSONObject();
					json.put("evtName", "updateZip");
					json.put("code", code);
					if(val != ""){
						json.put("params", val);
					}
					gContext.sendMessageToJs(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void deleteUploadPic(final JSONObject json){
	}
	/**
	 * Empties the download folders of both client variants while keeping the folders themselves.
	 * The second folder is tried only if the first one succeeded or did not exist, and the result
	 * is reported as fixclient.
	 */
	private void clearDownFiles(){
		String fileDir = DeviceInfo.getFileDirByUrl("https://cdn.game.example/sgh5/formal/admini/index.html");
		boolean isDeleteDirSuc = true;
		String storageRootPath = DeviceInfo.getWritablePath(true) + fileDir;
		File localFileDir = new File(storageRootPath);
		if (localFileDir.exists()  && localFileDir.isDirectory()) {
			isDeleteDirSuc = deleteDirectory(storageRootPath, false);
		}
		if(isDeleteDirSuc){
			storageRootPath = DeviceInfo.getWritablePath(false) + fileDir;
			localFileDir = new File(storageRootPath);
			if (localFileDir.exists() && localFileDir.isDirectory()) {
				isDeleteDirSuc = deleteDirectory(storageRootPath, false);
			}
		}		
		try{
			JSONObject json = new JSONObject();
			json.put("evtName", "fixclient");
			json.put("isSuccess", isDeleteDirSuc);
			gContext.sendMessageToJs(json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same clearing as clearDownFiles, but reported as clearDir with an extra isReload flag that
	 * is true when either folder existed.
	 */
	private void clearDownDir(){
		String fileDir = DeviceInfo.getFileDirByUrl("https://cdn.game.example/sgh5/formal/admini/index.html");
		boolean isDeleteDirSuc = true;
		boolean isNormalVer = false;	
		String storageRootPath = DeviceInfo.getWritablePath(true) + fileDir;
		File localFileDir = new File(storageRootPath);
		if (localFileDir.exists()  && localFileDir.isDirectory()) {
			isNormalVer = true;
			isDeleteDirSuc = deleteDirectory(storageRootPath, false);
		}
		if(isDeleteDirSuc){
			storageRootPath = DeviceInfo.getWritablePath(false) + fileDir;
			localFileDir = new File(storageRootPath);
			if (localFileDir.exists() && localFileDir.isDirectory()) {
				isNormalVer = true;
				isDeleteDirSuc = deleteDirectory(storageRootPath, false);
			}
		}		
		try{
			JSONObject json = new JSONObject();
			json.put("evtName", "clearDir");
			json.put("isSuccess", isDeleteDirSuc);
			json.put("isReload", isNormalVer);
			gContext.sendMessageToJs(json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every file and subfolder under sPath, and the folder itself only when isDeleteDir is
	 * true. The top-level call passes false to keep the root, and recursive calls pass true so
	 * subfolders go too.
	 */
	private boolean deleteDirectory(String sPath, boolean isDeleteDir) {
		//如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		//如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			// A missing path or a plain file gives false, though callers check existence before
			// calling.
			return false;
		}
		boolean flag = true;
		//删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = files[i].delete();
				// Stops at the first entry that cannot be deleted and returns false, leaving the
				// remaining entries in place.
				if (!flag) break;
			} //删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath(), true);
				if (!flag) break;
			}
		}
		if (!flag) return false;
		//删除当前目录
		if (isDeleteDir) {
			if (dirFile.delete()) {
				return true;
			} else {
				return false;
			}
		}else{
			return true;
		}
	}
	/**
	 * Public callback that sends the uploaded image key to JS as getPhotoName; it does nothing
	 * before initSdk has set the activity.
	 */
	public void finishUploadPic(final String imgKey){
		if (gContext == null) {
			return;
		}
		gContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("evtName", "getPhotoName");
					json.put("imgKey", imgKey);
					gContext.sendMessageToJs(json.toString());
				} catch (JSONException e) {

				}
			}
		});
	}
	/**
	 * Public callback that reports a failed upload as openPhotoErr, guarded against a missing
	 * activity in the same way.
	 */
	public void failUploadPic(){
		if (gContext == null) {
			return;
		}
		gContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("evtName", "openPhotoErr");
					gContext.sendMessageToJs(json.toString());
				} catch (JSONException e) {

				}
			}
		});
	}
	private void openFacebook(final JSONObject json){
		// Hands off to an SDK entry point; a failure returns through onExtendedFunctionInterface
		// as a fbFun event.
		TaldaLiaPlatform.getInstance().userExtraMethodEntrance(4001);
	}
	
	private void startSgCos(final JSONObject json){
		if(gContext == null){return;}
	}
	
	private void openCameraView(final JSONObject json){
		if (gContext == null) {
			return;
		}
	}	
	/**
	 * Called once the activity may start; it replays a start request that getHairSizeAndStart
	 * deferred and clears the flag so it fires only once.
	 */
	public void checkStartSgGame(){
		if(m_isWaitStart){
			m_isWaitStart = false;
			getHairSizeAndStart();
		}
	}
	
	/**
	 * Saves the chosen client variant as {"isNormal": bool} in branchFile.json in the app's inside
	 * path, schedules a relaunch of the launch activity, then exits the process.
	 */
	private void switchClientVersion(final JSONObject src){		
		try {
			boolean isNormalVer = src.getBoolean("isNormalVer");
			String insidePath = DeviceInfo.getAppInsidePath();
			String branchFilePath = insidePath + "branchFile.json";
			File branchFile = new File(branchFilePath);
			//创建文件写入版本分支信息
			try {
				FileWriter wf = new FileWriter(branchFile);
				JSONObject json = new JSONObject();
				json.put("isNormal", isNormalVer);
				String fileCon = json.toString();
				Log.d("ossanguo", "switchClientVersion content  =  " + fileCon);
				wf.write(fileCon);
				wf.close();
			} catch (IOException e) {
				e.printStackTrace();				
			}
			// The alarm must be set before System.exit, because nothing runs after exit; the
			// one-shot PendingIntent relaunches the app about 100 ms later.
			Intent intent = gContext.getBaseContext().getPackageManager().getLaunchIntentForPackage(
                    gContext.getBaseContext().getPackageName());
            PendingIntent restartIntent = PendingIntent.getActivity(gContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager)gContext.getSystemService(Context.ALARM_SERVICE);
            // Exact alarms that also fire in idle need API 23, plain exact alarms API 19, and
            // older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis()+100, restartIntent); // 100毫秒后重启应用
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mgr.setExact(AlarmManager.RTC, System.currentTimeMillis()+100, restartIntent); // 100毫秒后重启应用
            } else {
                mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, restartIntent); // 100毫秒后重启应用
            }
			System.exit(0);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Extracts each downloaded patch zip, in the given order, into the folder that holds it, so
	 * later patches overwrite files from earlier ones. Each zip is deleted after full extraction,
	 * and the first error stops the run with an error code.
	 */
	private void unzip(String[] unzipPathArr, String[] unzipVerArr){
		int bufferSize = 4096;
		byte[] buf = new byte[bufferSize];
		for(int k = 0; k < unzipPathArr.length; k++){
			String patchPath = unzipPathArr[k];
			File patchFile = new File(patchPath);
			if (!patchFile.exists()) {
				sendUpdateMsg(UPDATE_FILE_NOT_EXIST, "");
				return;
			}
			String basePath = patchFile.getParent() + "/";
			try (FileInputStream is = new FileInputStream(patchFile);
					ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
						is))) {//解压缩开始
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					try {
						String filename = ze.getName();
						File file = new File(basePath + filename);
						// Each entry's canonical path must lie in the zip's folder; otherwise an
						// IOException reports an unknown error and stops extraction.
						if (!isInsideDir(new File(basePath), file)) {
							throw new IOException("zip entry outside target dir: " + filename);
						}
						Log.d("ossanguo", "compess file name = " + file);
						// Names ending in "/" are folder entries: the folder is created and there
						// is no content to copy.
						if (filename.endsWith("/")) {
							file.mkdirs();
							continue;
						}
						// Parent folders are created first because an entry can arrive before, or
						// without, its folder entry.
						File dir = new File(file.getParent());
						if (!dir.exists())
							dir.mkdirs();
						int readcount = 0;
						FileOutputStream fout = new FileOutputStream(file);
						BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
								fout, bufferSize);
						while ((readcount = zis.read(buf, 0, bufferSize)) != -1) {
							bufferedOutputStream.write(buf, 0, readcount);
						}
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
						fout.close();
						sendUpdateMsg(UPDATE_UNZIP_SUC, "");
					} catch (Exception e) {
						e.printStackTrace();
						sendUpdateMsg(UPDATE_UNKNOWN_ERROR, "");
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				sendUpdateMsg(UPDATE_UNKNOWN_ERROR, "");
				return;
			}
			//删除zip补丁文件
			patchFile.delete();
			// The zip is deleted only after all its entries were written, so a failed patch stays
			// on disk for the next attempt.
			sendUpdateMsg(UPDATE_COPY_TMP_FILE_SUC, unzipVerArr[k]);
		}
		sendUpdateMsg(UPDATE_ALL_SUC, "");
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before checking
	 * the prefix. The separator is appended so that "/a/bc" is not taken as inside "/a/b".
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String canonicalBase = baseDir.getCanonicalPath();
		String canonicalFile = file.getCanonicalPath();
		return canonicalFile.equals(canonicalBase)
				|| canonicalFile.startsWith(canonicalBase + File.separator);
	}
	
	@SuppressWarnings("deprecation")
	public void setHideNavigationStatus(){
		// Reads the device brand in lower case to choose a vendor-specific notch check.
		final String brandStr = DeviceInfo.getBrand().toLowerCase();
		Log.d("ossanguo", "setHideNavigationStatus the brand = " + brandStr);
		if(brandStr.equals("oppo")){
			boolean hasNotchInScreen = gContext.getPackageManager().hasSystemFeature(
				"com.oppo.feature.screen.heteromorphism");
		}else if(brandStr.equals("vivo")){
			try {
	            ClassLoader cl = gContext.getClassLoader();
	            // Reflection is used because this class exists only on some firmware; a missing
	            // class or method is logged and ignored.
	            Class ftFeature = cl.loadClass("android.util.FtFeature");
	            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
	            // 判断是否有刘海。32 : 有刘海
	            boolean result = (boolean) get.invoke(ftFeature, 0x00000020);
	        } catch (ClassNotFoundException e) {
	            Log.w("Notch", "hasNotchAtVivo ClassNotFoundException");
	        } catch (NoSuchMethodException e) {
	            Log.w("Notch", "hasNotchAtVivo NoSuchMethodException");
	        } catch (Exception e) {
	            Log.w("Notch", "hasNotchAtVivo Exception");
	        }
		}else if(brandStr.equals("samsung")){
			
		}
		// Requests a translucent navigation bar on API 17 and above; earlier versions leave the
		// window unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			gContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
	}
	/**
	 * Like setHideNavigationStatus it runs brand checks, then hides the navigation bar with sticky
	 * immersive mode on API 17 and above.
	 */
	public void hideNavigationBar(){
		final String brandStr = DeviceInfo.getBrand().toLowerCase();
		Log.d("ossanguo", "hideNavigationBar the brand = " + brandStr);
		boolean isHasNotch = false;
		if(brandStr.equals("oppo")){
			isHasNotch = gContext.getPackageManager().hasSystemFeature(
				"com.oppo.feature.screen.heteromorphism");
		}else if(brandStr.equals("vivo")){
			try {
	            ClassLoader cl = gContext.getClassLoader();
	            Class ftFeature = cl.loadClass("android.util.FtFeature");
	            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
	            // 判断是否有刘海。32 : 有刘海
	            boolean result = (boolean) get.invoke(ftFeature, 0x00000020);
	        } catch (ClassNotFoundException e) {
	            Log.w("Notch", "hasNotchAtVivo ClassNotFoundException");
	        } catch (NoSuchMethodException e) {
	            Log.w("Notch", "hasNotchAtVivo NoSuchMethodException");
	        } catch (Exception e) {
	            Log.w("Notch", "hasNotchAtVivo Exception");
	        }
		}else if(brandStr.equals("samsung")){
            
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // LAYOUT_STABLE keeps the layout from jumping when the bar shows, and IMMERSIVE_STICKY
            // lets a swipe reveal the bar briefly before it hides again.
            gContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
	}
}
