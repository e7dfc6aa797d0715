/*
 * Singleton that turns most SDK operations into one HTTP request each: a public method gathers its
 * arguments plus values from GameConfig, shared preferences or device settings into a parameter
 * map, sends it to a path under the configured game URL, and hands the reply to a dedicated
 * callback object built with this manager and usually the caller's listener, so results arrive
 * asynchronously through listeners. init(Context, ErrorCallback) picks that game URL by probing up
 * to three server URLs. Some requests carry an MD5 sign over a fixed concatenation of fields or an
 * AES value from encryptParam, and the flag checks only read preferences.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.listener.NativeLoginListener;
import com.zalbezo.gp.listener.ErrorCallback;
import com.zalbezo.gp.listener.ErrorCodeListener;
import com.zalbezo.gp.listener.IMLoginListener;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.FacebookLoginListener;
import com.zalbezo.gp.listener.BindUserListener;
import com.zalbezo.gp.listener.PhoneListener;
import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.listener.RequestListener;
import com.zalbezo.gp.listener.ShareListener;
import com.zalbezo.gp.listener.StartListener;
import com.zalbezo.gp.listener.ToggleListener;
import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.model.FacebookUser;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.Md5Util;
import com.zalbezo.gp.utils.PrefsUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkManager {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance published by another thread.
     */
    private static volatile SdkManager instance = null;
    boolean enabled = true;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both saw null from each creating one.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the new and the old username and password pairs to the cover path; only the parameter
     * names are logged, so credentials stay out of the log.
     */
    public void bindUser(Context context, String sdkuid, String username, String password, String oldusername ,String oldpassword ,final BindUserListener onBindUserListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Userid", sdkuid);
        map.put("Username", username);
        map.put("Password", password);
        map.put("OldUsername", oldusername);
        map.put("OldPassword", oldpassword);
        LogUtil.d("getUserBind" + map.keySet());
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).coverPath, map, new BindUserCallback(this, onBindUserListener));
    }

    public void createGoogleOrder(Context context, String gameid, String serverId, String roleid,
                                  String sdkuid, String product, String amount, String coOrderId, String sku, String coin,
                                  String Ctext, final GoogleOrderListener onGoogleOrderListener) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("game_id", gameid);
            map.put("user_id", sdkuid);
            map.put("server_id", serverId);
            map.put("role_id", roleid);
            map.put("cp_order_id", coOrderId);
            map.put("sku", sku);
            map.put("product_name", product);
            map.put("amount", amount);
            map.put("currency", coin);
            // order_info is computed from the map before it is added, so it covers exactly the
            // nine order fields put above and not itself.
            map.put("order_info", ZalbeZoUtil.spliceParam(map));
            LogUtil.d("google order map=" + map);
            // Unlike most requests here, the order path is fixed in code rather than read from
            // GameConfig.
            HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl()+"v2/payment/google_order.php", map, new GoogleOrderCallback(this, onGoogleOrderListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the floating share settings of the configured game; the callback also receives the
     * context.
     */
    public void requestFloatShare(Context context, final ShareListener onFloatShareListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Client_id", GameConfig.getInstance(context).gameId);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).buttonSharePath, map, new FloatShareCallback(this, context, onFloatShareListener));
    }

    public void requestImShow(final Activity context, final String serverid, final String roleid, final String sdkuid, final IMLoginListener onIMListener) {
        // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890"; the same value is
        // sent as rtime and used in the sign, so both must come from this one reading.
        String rTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> map = new HashMap<String, String>();
        // The sign input concatenates game id, Android ID, role, time, server, user and a fixed
        // suffix in that order, which differs from the parameter order; changing the order changes
        // the MD5.
        String aesString = GameConfig.getInstance(context).gameId + getAndroidId(context) + roleid + rTime + serverid + sdkuid + "YOUR_IM_SIGN_SECRET";
        map.put("userid", sdkuid);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("hdinfo", getAndroidId(context));
        map.put("gameid", GameConfig.getInstance(context).gameId);
        map.put("rtime", rTime);
        map.put("sign", Md5Util.md5(aesString.trim()));
        // The IM token request goes to imServerUrl, not to the game URL chosen by init.
        HttpUtil.getWithParams(GameConfig.getInstance(context).imServerUrl + "getToken", map, new IMTokenCallback(this, onIMListener, context, serverid, roleid, sdkuid));
    }

    /**
     * Same request and sign as requestImShow; the only difference is the callback, which also
     * receives onIMCallListener.
     */
    public void requestImShowWithCall(final Activity context, final String serverid, final String roleid, final String sdkuid, final IMLoginListener onIMListener,final OnIMCallListener onIMCallListener) {
        String rTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> map = new HashMap<String, String>();
        String aesString = GameConfig.getInstance(context).gameId + getAndroidId(context) + roleid + rTime + serverid + sdkuid + "YOUR_IM_SIGN_SECRET";
        map.put("userid", sdkuid);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("hdinfo", getAndroidId(context));
        map.put("gameid", GameConfig.getInstance(context).gameId);
        map.put("rtime", rTime);
        map.put("sign", Md5Util.md5(aesString.trim()));
        HttpUtil.getWithParams(GameConfig.getInstance(context).imServerUrl + "getToken", map, new IMTokenWithCallCallback(this, onIMListener, context, serverid, roleid, sdkuid, onIMCallListener));
    }

    /**
     * Starts the server URL probe: a URL cached under urllist0, else the first configured server
     * URL, is fetched, and IpCheckCallback moves on to the next URL on failure.
     */
    public void init(Context context, ErrorCallback onCheckIPListener) {
        final String url = (String) PrefsUtil.get(context, "urllist0", GameConfig.getInstance(context).getServerUrls().get(0));
        HttpUtil.get(url, new IpCheckCallback(this, url, context, onCheckIPListener));
    }

    public void editPassword(Context context, String sdkuid, String area, String phonenum, String old_pwd, String new_pwd, String token, String code
            , final RequestListener onEditPwdListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        String stamp = "" + System.currentTimeMillis();
        map.put("area", area);
        map.put("uid", sdkuid);
        map.put("phone", phonenum);
        map.put("old_pwd", old_pwd);
        map.put("new_pwd", new_pwd);
        map.put("token", token);
        map.put("code", code);
        // Only the parameter names are logged, keeping the old and new passwords out of the log.
        LogUtil.d("aesString" + map.keySet());
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).editPwdPath, map, new EditPwdCallback(this, onEditPwdListener));
    }

    /**
     * Sends game, server, role and user ids with the phone, its area code and the verification
     * token and code; unlike editPassword the whole map is logged.
     */
    public void bindPhone(Context context, String serverid, String roleid, String sdkuid, String area, String phonenum, String token, String code
            , final OnBindPhoneListener onBindPhoneListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        String stamp = "" + System.currentTimeMillis();
        map.put("gameid", GameConfig.getInstance(context).gameId);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("uid", sdkuid);
        map.put("phone", phonenum);
        map.put("token", token);
        map.put("code", code);
        map.put("area", area);
        LogUtil.d("aesString" + map);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).bindPhonePath, map, new BindPhoneCallback(this, onBindPhoneListener));
    }

    /**
     * Encrypts through AesUtil and returns an empty string when construction or encryption throws,
     * so callers such as nativeLogin then send an empty value instead of failing.
     */
    private String encryptParam(String plainText) {
        AesUtil aes = null;
        String s1 = "";
        try {
            aes = new AesUtil();
            s1 = aes.encrypt(plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return s1;
    }

    /**
     * Package-level entry to encryptParam for code in this package.
     */
    String encodePassword(String password) {
        return encryptParam(password);
    }

    public void requestPhoneCode(Context context, String sdkuid, String phonenum, String area, PhoneListener onPhoneCodeListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        String stamp = "" + System.currentTimeMillis();
        // The sign covers area, phone and user id followed by a fixed salt, in that order.
        String aesString = area + phonenum + sdkuid + "YOUR_PHONE_CODE_SIGN_SALT";
        map.put("uid", sdkuid);
        map.put("phone", phonenum);
        map.put("area", area);
        map.put("sign", Md5Util.md5(aesString));
        LogUtil.d("aesString" + map);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).phoneCodePath, map, new PhoneCodeCallback(this, onPhoneCodeListener));
    }

    public void regist(final Context context, String username, String password, String email, final RegisterListener onRegistListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Username", username);
        map.put("Password", password);
        map.put("Email", email);
        // Platform fields are constant in this class: Os or os is always "1" and isios always "0".
        map.put("Os", "1");
        map.put("Client_id", GameConfig.getInstance(context).gameId);
        // Client_id and Client_secret come from GameConfig here, whereas nativeLogin takes them as
        // arguments.
        map.put("Client_secret", GameConfig.getInstance(context).clientSecret);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).regPath, map, new RegisterCallback(this, onRegistListener));
    }

    public void nativeLogin(Context context, String gameid, String secret, String username, String password, final NativeLoginListener onNativeLoginListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", gameid);
        map.put("Client_secret", secret);
        map.put("Username", username);
        // The password is AES-encrypted before sending; if encryption fails the request still goes
        // out with an empty password.
        map.put("Password", encryptParam(password));
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).authorizePath, map, new AccountLoginCallback(this, onNativeLoginListener));
    }

    public void googleLogin(Context context, String gameid, String acctid, String email, final GoogleLoginListener onGoogleLoginListener) {
        String rTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> map = new HashMap<String, String>();
        // The sign is the MD5 of the trimmed AES ciphertext of account id, configured game id and
        // time, so a failed encryption changes the sign rather than stopping the request.
        String aesString = encryptParam(acctid + GameConfig.getInstance(context).gameId + rTime);
        LogUtil.d("aesString" + aesString);
        // Prefixing "" makes a null argument be sent as the text "null" rather than throwing.
        map.put("userid", "" + acctid);
        map.put("usermail", "" + email);
        map.put("android_id", "" + getAndroidId(context));
        map.put("os", "1");
        map.put("gameid", GameConfig.getInstance(context).gameId);
        map.put("time", rTime);
        map.put("sign", Md5Util.md5(aesString.trim()));
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).googleLoginPath, map, new GoogleLoginCallback(this, onGoogleLoginListener));
    }

    public void facebookLogin(final Context context, final String gameid, final String secret, final FacebookLoginListener onFacebookLoginListener) {
        // The Graph URL is the configured prefix plus the current Facebook access token, so a
        // Facebook login must have produced a token before this runs; FacebookIdsCallback
        // continues the login with gameid and secret.
        String facebookUrl = GameConfig.getInstance(context).graphIdsForBusinessUrl + com.facebook.AccessToken.getCurrentAccessToken().getToken();
        LogUtil.d("AccessToken===" + com.facebook.AccessToken.getCurrentAccessToken().getToken());
        HttpUtil.get(facebookUrl, new FacebookIdsCallback(this, gameid, secret, context, onFacebookLoginListener));
    }

    public void registerFacebookUser(Context context, FacebookUser facebook) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", facebook.getClientId());
        map.put("Client_secret", facebook.getClientSecret());
        map.put("id", facebook.getId());
        map.put("Os", "1");
        // Optional profile fields are added only when present, so missing ones are left out of the
        // request rather than sent as null.
        if (facebook.getEmail() != null) {
            map.put("email", facebook.getEmail());
        }
        if (facebook.getFirstName() != null) {
            map.put("first_name", facebook.getFirstName());
        }
        if (facebook.getGender() != null) {
            map.put("gender", facebook.getGender());
        }
        if (facebook.getLastName() != null) {
            map.put("last_name", facebook.getLastName());
        }
        if (facebook.getLink() != null) {
            map.put("link", facebook.getLink());
        }
        if (facebook.getLocale() != null) {
            map.put("locale", facebook.getLocale());
        }
        if (facebook.getName() != null) {
            map.put("name", facebook.getName());
        }
        if (facebook.getTimezone() != null) {
            map.put("timezone", facebook.getTimezone());
        }
        if (facebook.getVerified() != null) {
            map.put("verified", facebook.getVerified());
        }
        if (facebook.getUpdatedTime() != null) {
            map.put("updated_time", facebook.getUpdatedTime());
        }

        // FacebookStoreCallback gets no listener, so the caller learns nothing of the outcome.
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).storeFacebookPath
                , map, new FacebookStoreCallback(this));
    }

    /**
     * Requests local currency info for the given game; the callback receives the context.
     */
    public void requestGameInfo(Context context, String gameid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameid", gameid);
        map.put("isios", "0");
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).localCurrencyPath, map, new CurrencyCallback(this, context));
    }

    /**
     * Reads the device's ANDROID_ID from secure settings; it is sent as hdinfo or android_id and
     * is part of the IM sign.
     */
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void activate(Context context, String gameid, String secret, String serverid
            , String roleid, String sdkuid, OnActiveListener onActiveListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameid", gameid);
        map.put("gamekey", secret);
        map.put("uid", sdkuid);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("os", "1");
        // source is "1" only for that exact channel value and "0" for every other channel.
        if (GameConfig.getInstance(context).channel.equals("onestore")) {
            map.put("source", "1");
        } else {
            map.put("source", "0");
        }
        map.put("version", ZalbeZoUtil.getVersionName(context));
        // Concatenating with "" turns a null push token into the text "null" instead of throwing.
        String token = "" + FirebaseInstanceId.getInstance().getToken();
        // The advertising id is read from preferences via the application context and defaults to
        // an empty string when never stored.
        String advertiserid = (String) PrefsUtil.get(context.getApplicationContext(), "advertId", "");
        String androidid = getAndroidId(context);
        LogUtil.d("token" + token);
        map.put("dtoken", token);
        map.put("advertiserid", advertiserid);
        map.put("android_id", androidid);
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        map.put("appsflyer_id", appsFlyerId);
        LogUtil.d("map" + map);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).activeInfoPath, map, new ActiveInfoCallback(this, context, onActiveListener));
    }

    /**
     * Overload of init that checks for an upgrade by sending game id, version name and package
     * name; a bare null listener argument is ambiguous between the two init overloads and needs a
     * cast.
     */
    public void init(final Context context, final ToggleListener onUpGradeListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameid", GameConfig.getInstance(context).gameId);
        map.put("version", ZalbeZoUtil.getVersionName(context));
        map.put("currentbuildid", context.getPackageName());
        map.put("isios", "0");
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).upgradePath, map, new UpgradeCallback(this, context, onUpGradeListener));
    }

    /**
     * Runs DeviceInfoRunnable on a new thread and returns at once; nothing is reported back to the
     * caller.
     */
    public void loginInBackground(final Context context, final String gameid, final String userName, final String pwd, final String uid) {
        new Thread(new DeviceInfoRunnable(this, context, userName, pwd, uid, gameid)).start();
    }

    public void recoverPassword(Context context, String username, String email, StartListener onRecoverPasswordListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("email", email);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).getPwdPath, map, new RecoverPasswordCallback(this, onRecoverPasswordListener));
    }

    /**
     * True only when the stored paymentflag is the string "1"; an absent flag defaults to "0" and
     * gives false.
     */
    public Boolean isPaymentEnabled(Context context) {
        String flag = (String) PrefsUtil.get(context, "paymentflag", "0");
        LogUtil.d("paymentflag＝＝＝＝＝＝＝" + flag);
        if ("1".equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isPaymentEnabled, applied to fbflag.
     */
    public Boolean isFbEnabled(Context context) {
        String flag = (String) PrefsUtil.get(context, "fbflag", "0");
        LogUtil.d("fbflag＝＝＝＝＝＝＝" + flag);
        if ("1".equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule, applied to isshowtv.
     */
    public Boolean isTvShown(Context context) {
        String flag = (String) PrefsUtil.get(context, "isshowtv", "0");
        LogUtil.d("isshowtv＝＝＝＝＝＝＝" + flag);
        if ("1".equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when any of the three flags is "1"; isLiked defaults to "1", so with none stored the
     * result is true, and it is false only when isLiked is stored as something else and neither
     * share nor invite is "1".
     */
    public Boolean isFbShareOrInviteDone(Context context) {
        String fbshare = (String) PrefsUtil.get(context, "fbshare", "0");
        String fbinvite = (String) PrefsUtil.get(context, "fbinvite", "0");
        String fblike = (String) PrefsUtil.get(context, "isLiked", "1");
        if ("1".equals(fbshare) || "1".equals(fbinvite) || "1".equals(fblike)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule, applied to rateflag.
     */
    public Boolean isRateEnabled(Context context) {
        String flag = (String) PrefsUtil.get(context, "rateflag", "0");
        LogUtil.d("rateflag＝＝＝＝＝＝＝" + flag);
        if ("1".equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    public void subscribe(Activity activity, PayParam payParam, final ErrorCodeListener onSubPurchaseListener) {
        try {
            // The JSON carries game id, os "1" and the SKU; its string is trimmed and
            // AES-encrypted, and the ciphertext is the only request parameter, payload.
            JSONObject json = new JSONObject();
            json.put("game_id", GameConfig.getInstance(activity).gameId);
            json.put("os", "1");
            json.put("sku", payParam.googleSku);
            String jsonString = json.toString().trim();
            String aesString = encryptParam(jsonString);

            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("payload", aesString);

            // subsPortalUrl is used as a full URL, not appended to the game URL.
            String requestUrl = GameConfig.getInstance(activity).subsPortalUrl;
            HttpUtil.postWithParams(requestUrl, mHashMap, new FreePurchaseCallback(this, onSubPurchaseListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the configured game id as Client_id, alongside the server, role and user ids.
     */
    public void checkBindPhone(Context context, String serverid, String roleid, String sdkuid, final OnCheckBindPhoneListener onCheckBindPhoneListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", GameConfig.getInstance(context).gameId);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("uid", sdkuid);
        HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).checkBindPhonePath, map, new CheckBindPhoneCallback(this, onCheckBindPhoneListener));
    }
}
