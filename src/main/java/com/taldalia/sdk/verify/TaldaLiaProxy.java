/*
 * Talks to the SDK's backend over HTTP for login verification, order creation, payment signing,
 * step reporting and fetching login parameters. Each public method reads the app ID, channel ID,
 * keys, sign type and URLs from the TaldaLiaSDK singleton and builds a parameter map. Where a
 * signature is needed, it signs the map, then sends it through TaldaLiaHttpUtils and passes the
 * response to a private parser. Every parser expects JSON with an integer "state", where 1 means
 * success and the payload sits under "data". Failures are caught and become an empty result
 * object, null or 1122 rather than an exception, and getOrder needs a UToken already held by the
 * SDK.
 */
package com.taldalia.sdk.verify;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.EncryptUtils;
import com.taldalia.sdk.utils.FusionDevicesUtils;
import com.taldalia.sdk.utils.GUtils;
import com.taldalia.sdk.utils.MapKeyComparator;
import com.taldalia.sdk.utils.RSAUtils;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaldaLiaProxy
{
  
  /**
   * Verifies a login session with the auth URL and always returns a non-null UToken. It holds the
   * parsed fields on state 1, and is empty otherwise, including when the request or parsing
   * throws. deviceID and sdkVersionCode are sent but are not part of the signed text.
   */
  @SuppressLint({"DefaultLocale"})
  public static UToken auth(String sessionId)
  {
    try
    {
      Map params = new HashMap();
      params.put("appID", new StringBuilder(String.valueOf(TaldaLiaSDK
        .getInstance().getAppID())).toString());
      params.put("channelID", new StringBuilder(String
        .valueOf(TaldaLiaSDK.getInstance().getCurrChannelId())).toString());
      params.put("extension", sessionId);
      params.put("sdkVersionCode", TaldaLiaSDK.getInstance()
        .getSDKVersionCode());
      params.put("deviceID", GUtils.getDeviceID(TaldaLiaSDK
        .getInstance().getContext()));
      // The sign input joins the three fields with no separators and appends the app key. For
      // example, app 5, channel 2, session "abc" and key K give
      // "appID=5channelID=2extension=abcK", whose lowercase MD5 becomes "sign".
      StringBuilder temps = new StringBuilder();
      temps.append("appID=").append(new StringBuilder(String
        .valueOf(TaldaLiaSDK.getInstance().getAppID())).toString());
      temps.append("channelID=").append(TaldaLiaSDK
        .getInstance().getCurrChannelId());
      temps.append("extension=").append(sessionId);
      temps.append(TaldaLiaSDK.getInstance().getAppKey());

      String tempSign = EncryptUtils.md5(temps.toString())
        .toLowerCase();
      params.put("sign", tempSign);
      String authResult = TaldaLiaHttpUtils.httpGet(TaldaLiaSDK
        .getInstance().getAuthURL(), params);
      Log.d("TaldaLiaSDK", "The sign is " + tempSign + 
        " The auth result is " + authResult);
      Log.d("TaldaLiaSDK", "Utoken=" + parseAuthResult(authResult)); 
      return parseAuthResult(authResult);
    } catch (Exception e) {
      Log.e("TaldaLiaSDK", "u8server auth exception.", e);
      e.printStackTrace();
    }
    return new UToken();
  }

  
  /**
   * Builds the order signature from the payment fields in a fixed order, as "key=value" pairs
   * joined by "&", with null strings written as empty. Any exception from encoding or signing
   * propagates to getOrder, whose catch turns it into a null order.
   */
  private static String generateSign(UToken ut, PayParams payParams)
    throws UnsupportedEncodingException
  {
    StringBuilder temps = new StringBuilder();
    temps.append("userID=").append(ut.getUserID()).append("&");
    temps.append("productID=").append(payParams.getProductId() == null ? "" 
      : payParams.getProductId()).append("&");
    temps.append("productName=").append(
      payParams.getProductName() == null ? "" : payParams
      .getProductName()).append("&");
    temps.append("productDesc=").append(
      payParams.getProductDesc() == null ? "" : payParams
      .getProductDesc()).append("&");
    temps.append("money=").append(payParams.getPrice()).append("&");

    temps.append("roleID=").append(payParams.getRoleId() == null ? "" : 
      payParams.getRoleId()).append("&");
    temps.append("roleName=").append(payParams.getRoleName() == null ? "" 
      : payParams.getRoleName()).append("&");
    temps.append("roleLevel=").append(payParams.getRoleLevel())
      .append("&");

    temps.append("serverID=").append(payParams.getServerId() == null ? "" : 
      payParams.getServerId()).append("&");
    temps.append("serverName=").append(payParams.getServerName() == null ? 
      "" : payParams.getServerName()).append("&");
    temps.append("extension=").append(
      payParams.getExtension() == null ? "" : payParams.getExtension());
    // notifyUrl is part of the signed text only when it is non-empty, so the signed string has two
    // possible shapes.
    if (!TextUtils.isEmpty(payParams.getPayNotifyUrl()))
    {
      temps.append("&notifyUrl=");
      temps.append(payParams.getPayNotifyUrl());
    }
    // An app ID or channel ID of 0 is written as empty: app 0 and channel 3 append
    // "&appID=&channelID=3".
    String orderID = new StringBuilder("&appID=").append(
      TaldaLiaSDK.getInstance().getAppID() == 0 ? "" : 
      new StringBuilder(String.valueOf(TaldaLiaSDK.getInstance()
      .getAppID()))
      .toString()).append("&channelID=")
      .append(TaldaLiaSDK.getInstance().getCurrChannelId() == 0 ? "" : 
      new StringBuilder(String.valueOf(TaldaLiaSDK.getInstance()
      .getCurrChannelId()))
      .toString()).toString();
    temps = temps.append(orderID);

    // The whole joined string is URL-encoded before hashing, so the separators are signed in
    // encoded form: "userID=7&" becomes "userID%3D7%26".
    String str = URLEncoder
      .encode(temps.toString(), "UTF-8");
    Log.d("TaldaLiaSDK", 
      "TaldaLiaProxy The encoded getOrderID sign is " + str);
    String sign = "";
    // Sign type "md5" gives a lowercase MD5 hex digest. Any other value signs with the pay private
    // key using SHA1withRSA.
    if (TaldaLiaSDK.getInstance().getSignType().equals("md5"))
    {
      sign = EncryptUtils.md5(str).toLowerCase();
    }
    else
    {
      String clientPrivateKey = TaldaLiaSDK.getInstance()
        .getPayPrivateKey();

      sign = RSAUtils.sign(str, clientPrivateKey, "UTF-8", 
        "SHA1withRSA");
    }
    Log.d("TaldaLiaSDK", "TaldaLiaProxy The getOrderID sign is " + sign);
    return sign;
  }
  /**
   * RSA variant of the getPaySign signature. The params are copied into key order and joined as
   * "key=value" with "&" between entries and none after the last. The result is URL-encoded as
   * UTF-8 and signed with the pay private key using SHA1withRSA.
   */
  private static String generateRsaSign(UToken ut, Map<String, String> params) 
    throws UnsupportedEncodingException { 
	  StringBuilder temps = new StringBuilder(); 
	  params = sortMapByKey(params); 
	  
	  for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) 
	  { 
	   Map.Entry<String, String> val = it.next();
      	// Calling hasNext() after next() tells whether this is the last entry, which is written
      	// without a trailing "&". For example, {a=1, b=2} in comparator order gives "a=1&b=2".
      	if (it.hasNext()) {
      		temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
      		temps.append(val.getValue() == null ? "" : val.getValue());
      		temps.append("&");
          } else {
          	temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
          	temps.append(val.getValue() == null ? "" : val.getValue());
          }
	  }
	  TaldaLiaLog.d("SringBuffer=" + temps.toString());
	  
	  String str = URLEncoder.encode(temps.toString(), "UTF-8");
	  Log.d("TaldaLiaSDK", "TaldaLiaProxy The encoded getOrderID sign is " + str); 
	  String sign = ""; 
	  
	  String clientPrivateKey = TaldaLiaSDK.getInstance() .getPayPrivateKey(); 
	  
	  sign = RSAUtils.sign(str, clientPrivateKey, "UTF-8", "SHA1withRSA");
	  Log.d("TaldaLiaSDK", "TaldaLiaProxy The getOrderID sign is " + sign);
	  return sign;
}
  
  /**
   * Returns a new TreeMap ordered by MapKeyComparator, so callers iterate in a fixed key order
   * rather than hash order. Null or empty input yields null instead of a map.
   */
  private static Map<String, String> sortMapByKey(Map<String, String> paramsMap) { 
	  
	  if (paramsMap == null || paramsMap.isEmpty())
        return null;
	  
	  Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator()); 
	  sortMap.putAll(paramsMap); 
	  return sortMap; 
	  
	} 
  
  /**
   * Creates a server-side order for a purchase and returns its order ID and extension. It returns
   * null when no UToken is held, when the request throws, or when the response lacks state 1. The
   * signature from generateSign covers the user, product, role, server, extension, notifyUrl, app
   * and channel values, but not signType, currency or sdkVersionCode.
   */
  public static UOrder getOrder(PayParams payParams)
  {
    try {
      UToken utoken = TaldaLiaSDK.getInstance().getUToken();
      Log.d("TaldaLiaSDK", "getOrder UToken");
      if (utoken == null) {
        Log.e("TaldaLiaSDK", 
          "The user not logined. the token is null");
        return null;
      }
      Map params = new HashMap();
      params.put("appID", "" + TaldaLiaSDK.getInstance().getAppID());
      params.put("channelID", "" + TaldaLiaSDK.getInstance()
        .getCurrChannelId());
      params.put("userID", "" + utoken.getUserID());
      Log.d("TaldaLiaSDK", "tokenInfo.getUserID()" + utoken.getUserID());
      params.put("productID", payParams.getProductId());
      Log.d("TaldaLiaSDK", "productID" + payParams.getProductId());
      params.put("productName", payParams.getProductName());
      Log.d("TaldaLiaSDK", "ProductName=" + payParams.getProductName());
      params.put("productDesc", payParams.getProductDesc());
      Log.d("TaldaLiaSDK", "getOrder ProductDest" + 
        payParams.getProductDesc());
      params.put("money", "" + payParams.getPrice());
      Log.d("TaldaLiaSDK", "getOrder price" + payParams.getPrice());
      params.put("roleID", payParams.getRoleId());
      Log.d("TaldaLiaSDK", "getOrder RoleId" + payParams.getRoleId());
      params.put("roleName", payParams.getRoleName());
      Log.d("TaldaLiaSDK", "getOrder RoleName" + 
        payParams.getRoleName());
      params.put("roleLevel", 
        new StringBuilder(String.valueOf(payParams.getRoleLevel()))
        .toString());
      Log.d("TaldaLiaSDK", "getOrder RoleLevel" + 
        payParams.getRoleLevel());
      params.put("serverID", payParams.getServerId());
      Log.d("TaldaLiaSDK", "getOrder ServerId" + 
        payParams.getServerId());
      params.put("serverName", payParams.getServerName());
      Log.d("TaldaLiaSDK", "getOrder ServerName" + 
        payParams.getServerName());
      params.put("extension", payParams.getExtension());
      Log.d("TaldaLiaSDK", "getOrder Extensiong" + 
        payParams.getExtension());
      params.put("notifyUrl", payParams.getPayNotifyUrl());
      Log.d("TaldaLiaSDK", "getOrder notifiUrl" + 
        payParams.getServerName());
      params.put("signType", TaldaLiaSDK.getInstance().getSignType());

      // An empty currency is sent as "CNY"; any other value is passed through unchanged.
      if(payParams.getCurrency().equals("")){
	    params.put("currency","CNY");
      }else{
        params.put("currency",payParams.getCurrency());
      }
	  
      Log.d("TaldaLiaSDK", "getOrder Currency" + 
        payParams.getCurrency());
     
      String sign = generateSign(utoken, payParams);
      Log.d("TaldaLiaSDK", "getOrder generateSign="+  generateSign(utoken, payParams));
      params.put("sign", sign);
      params.put("sdkVersionCode", TaldaLiaSDK.getInstance()
        .getSDKVersionCode());
      TaldaLiaLog.d("sekVersionCode = " + 
        TaldaLiaSDK.getInstance().getSDKVersionCode());
      
      Log.d("TaldaLiaSDK","OrderURL="+TaldaLiaSDK.getInstance().getOrderURL());
      Log.d("TaldaLiaSDK","params="+params);
      
      String url = TaldaLiaSDK.getInstance().getOrderURL(); 
      
	  // The parameters are POSTed to the order URL, and the raw response goes to parseOrderResult.
	  String httpResult = TaldaLiaHttpUtils.httpPost( url, params);
	  
	  Log.d("TaldaLiaSDK", "The order result is " + httpResult);
      return parseOrderResult(httpResult);
    }
    catch (Exception e) {
      e.printStackTrace();
      TaldaLiaLog.d("getOrder Exception = " + e);
    }return null;
  }
  
  /**
   * Returns a filled UToken only when "state" is 1; data fields that are missing fall back to
   * org.json's opt defaults, "" or 0. Empty input, another state, a missing "state" or "data" key,
   * or malformed JSON all give an empty UToken.
   */
  private static UToken parseAuthResult(String result)
  {
    if ((result == null) || (TextUtils.isEmpty(result)))
    {
      TaldaLiaLog.e("TaldaLiaProxy parseAuthResult authResult==null");
      return new UToken();
    }
    try {
      JSONObject jsonObject = new JSONObject(result);
      int stateCode = jsonObject.getInt("state");
      if (stateCode == 1)
      {
        JSONObject subJsonObject = jsonObject.getJSONObject("data");
        TaldaLiaLog.d("parseAuthResult optString-uID=" + subJsonObject.optString("uID"));
        TaldaLiaLog.d("parseAuthResult optString-userID=" + subJsonObject.optInt("userID"));

        return new UToken(subJsonObject.optString("uID"), 
          subJsonObject.optInt("userID"), subJsonObject
          .optString("sdkUserID"), subJsonObject
          .optString("username"), subJsonObject
          .optString("sdkUserName"), subJsonObject
          .optString("token"), subJsonObject
          .optString("extension"), subJsonObject
          .optString("timestamp"), subJsonObject
          .optInt("isFirstLogin"));
      }
      Log.d("TaldaLiaSDK", "auth failed. the state is " + stateCode);
      return new UToken();
    }
    catch (JSONException e) {
      TaldaLiaLog.e("TaldaLiaProxy parseAuthResult jsonException=" + e);
      e.printStackTrace();
      TaldaLiaLog.e("TaldaLiaProxy parseAuthResult UToken == null");
    }
    return new UToken();
  }

  /**
   * Needs "state" 1 and both "orderID" and "extension" inside "data". These are read with
   * getString, so a missing one throws, and any exception or any other state yields null.
   */
  private static UOrder parseOrderResult(String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      int state = jsonObject.getInt("state");
      if (state == 1) {
        JSONObject jsonDate = jsonObject.getJSONObject("data");
        
        Log.d("TaldaLiaSDK", "TaldaLiaProxy parseOrderResult jsonDate = " + jsonDate);
        return new UOrder(jsonDate.getString("orderID"), 
          jsonDate.getString("extension"));
      }
      Log.d("TaldaLiaSDK", "get order failed. the state is " + state);
      return null;
    } catch (Exception e) {
      Log.d("TaldaLiaSDK","TaldaLiaProxy parseOrderResult error");
      e.printStackTrace();
    }return null;
  }

  /**
   * Signs the caller's params locally, asks the pay-sign URL for the payment signature and returns
   * it as a PaySign. An empty response or any exception, including one from signing, returns an
   * empty PaySign. The caller's map is modified in place.
   */
  public static PaySign getPaySign(Map<String, String> params)
  {
    try {
      TaldaLiaLog.d("TaldaLiaProxy getPaySign() params=" + params);
      UToken ut = TaldaLiaSDK.getInstance().getUToken();
      String sign;
      // The md5 path signs entries in the map's own iteration order, while the RSA path sorts them
      // first.
      if (TaldaLiaSDK.getInstance().getSignType().equals("md5"))
      {
        sign = generateMd5Sign(ut, params);
      } else
      {
        sign = generateRsaSign(ut, params);
      }

      // These three keys are added after the signature is computed, so none of them is covered by
      // it.
      params.put("channelID", new StringBuilder(String.valueOf(TaldaLiaSDK.getInstance()
        .getCurrChannelId())).toString());
      params.put("rhsdkSignType", TaldaLiaSDK.getInstance()
        .getSignType());
      params.put("rhsdkSign", sign);
      String result = TaldaLiaHttpUtils.httpGet(TaldaLiaSDK
        .getInstance().getPaySignURL(), params);

      TaldaLiaLog.d("TaldaLiaProxy getPaySign result=" + result);
      if ((result == null) || (result.equals("")))
      {
        return new PaySign();
      }
      return parseSignResult(result);
    }
    catch (Exception e) {
      TaldaLiaLog.d("getPaySign error");
      e.printStackTrace();
    }return new PaySign();
  }

  /**
   * Reports a named step with the app ID, channel ID, a device string and a millisecond timestamp
   * by POST. It returns 1 when the response has state 1, and 1122 for an empty response, any other
   * state or any exception.
   */
  public static int buriedLogReport(String step)
  {
    try
    {
      Map params = new HashMap();

      params.put("appID", new StringBuilder(String.valueOf(TaldaLiaSDK.getInstance()
        .getAppID())).toString());
      params.put("channelID", new StringBuilder(String.valueOf(TaldaLiaSDK
        .getInstance().getCurrChannelId())).toString());

      params.put("devStr", 
        FusionDevicesUtils.getFusionIMEI(
        TaldaLiaSDK.getInstance().getContext()));
      params.put("ts", new StringBuilder(String.valueOf(System
        .currentTimeMillis())).toString());
      params.put("step", step);
      TaldaLiaLog.d("TaldaLiaProxy buriedLogReport() params=" + params);
      // The sign input is the key-ordered pairs with no separators, followed by the app key. For
      // example, entries appID=5 and step=x in that order give "appID=5step=x" plus the key before
      // MD5. "sign" is added afterwards, so it is not hashed.
      String temp = sortHashMapByKey(params);
      String sign = EncryptUtils.md5(new StringBuilder(String.valueOf(temp))
        .append(TaldaLiaSDK.getInstance().getAppKey()).toString());
      

      
      params.put("sign", sign);
      String result = TaldaLiaHttpUtils.httpPost(TaldaLiaSDK
        .getInstance().getBuriedLogReportURL(), params);
      
      TaldaLiaLog.d("TaldaLiaProxy buriedLogReport result=" + result);
      if ((result == null) || (result.equals("")))
      {
        return 1122;
      }
      else
      {
        JSONObject jsonObject = new JSONObject(result);
        TaldaLiaLog.d("TaldaLiaProxy buriedLogReport jsonObject=" + jsonObject);
        if (jsonObject.optInt("state") == 1) {
          return 1;
        }
        return 1122;
      }

    }
    catch (Exception e)
    {
      TaldaLiaLog.e("buriedLogReport error=" + e);
      e.printStackTrace();
    }return 1122;
  }

  /**
   * MD5 variant of the getPaySign signature. It joins entries as "key=value" with "&" between them
   * in whatever order the given map iterates, so the digest depends on that order. The string is
   * URL-encoded as UTF-8 and returned as lowercase MD5 hex.
   */
  private static String generateMd5Sign(UToken ut, Map<String, String> params)
    throws UnsupportedEncodingException
  {
    StringBuilder temps = new StringBuilder();

    for (Iterator it = params.entrySet().iterator(); it.hasNext();)
    {
     Map.Entry val = (Map.Entry)it.next();
    	if (it.hasNext()) {
    		temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
    		temps.append(val.getValue() == null ? "" : (String)val.getValue());
    		temps.append("&");
        } else {
        	temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
        	temps.append(val.getValue() == null ? "" : (String)val.getValue());
        }
    }
    
    TaldaLiaLog.d("SringBuffer=" + temps.toString());
    
    String str = URLEncoder
      .encode(temps.toString(), "UTF-8");
    Log.d("TaldaLiaSDK", 
      "TaldaLiaProxy The encoded getOrderID sign is " + str);
    String sign = "";
    sign = EncryptUtils.md5(str).toLowerCase();

    Log.d("TaldaLiaSDK", "TaldaLiaProxy The getOrderID sign is " + sign);
    return sign;
  }

  /**
   * A PaySign flagged true is returned only for state 1 with a "sign" string in "data". "order_id"
   * is optional and becomes "" when absent. Anything else, including a parse error, gives an empty
   * PaySign.
   */
  private static PaySign parseSignResult(String result)
  {
    if ((result == null) || (TextUtils.isEmpty(result)))
    {
      return new PaySign();
    }
    try {
      JSONObject jsonObject = new JSONObject(result);
      int state = jsonObject.getInt("state");
      Log.d("TaldaLiaSDK", "parseSignResult state = " + state);
      if (state == 1)
      {
        JSONObject jsonDate = jsonObject.getJSONObject("data");
        
        Log.d("TaldaLiaSDK", "parseSignResult  result= " + jsonObject);
        return new PaySign(true, jsonDate.getString("sign"), 
          jsonDate.optString("order_id"));
      }
      Log.d("TaldaLiaSDK", "parseSignResult  getPaySign fail state = " +
        state);
      return new PaySign();
    }
    catch (Exception e) {
      Log.e("TaldaLiaSDK", "parseSignResult e ===" + e);
      e.printStackTrace();
    }return new PaySign();
  }

  /**
   * Concatenates the key-ordered pairs as "key=value" with no separator between pairs; the
   * appended empty string adds nothing. buriedLogReport uses the result as its MD5 input.
   */
  public static String sortHashMapByKey(Map<String, String> params)
  {
	  StringBuilder temps = new StringBuilder(); 
	  Map<String, String> sortMap = sortMapByKey(params); 
	  
	  for (Iterator<Map.Entry<String, String>> it = sortMap.entrySet().iterator(); it.hasNext();) 
	  { 
	   Map.Entry<String, String> val = it.next();
     	if (it.hasNext()) {
     		temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
     		temps.append(val.getValue() == null ? "" : val.getValue());
     		temps.append("");
         } else {
         	temps.append(new StringBuilder(String.valueOf(val.getKey())).append("=").toString());
         	temps.append(val.getValue() == null ? "" : val.getValue());
         }
	  }
	  
    TaldaLiaLog.d("sortHashMapByKey=" + temps.toString());
    return temps.toString();
  }

   
  /**
   * Fetches login parameters by GET, sending the caller's params unchanged and unsigned. It
   * returns an empty LoginParams on any exception.
   */
  public static LoginParams getLoginParams(Map<String, String> params)
  {
    try {
      TaldaLiaLog.d("TaldaLiaProxy getLoginParams params =" + params);
      String loginParam = TaldaLiaHttpUtils.httpGet(TaldaLiaSDK
        .getInstance().getLoginParamsURL(), params);
      TaldaLiaLog.d("getLoginParams loginParam =" + loginParam);
      return parseLoginParams(loginParam);
    } catch (Exception e) {
      TaldaLiaLog.e("Exception =" + e);
      e.printStackTrace();
    }
   return new LoginParams();
   
  }

  /**
   * On state 1, wraps the JSON text of the "data" object in a LoginParams flagged true. Empty
   * input, another state or a parse failure give an empty LoginParams.
   */
  private static LoginParams parseLoginParams(String loginParam)
  {
    if ((loginParam == null) || (TextUtils.isEmpty(loginParam))) {
      return new LoginParams();
    }
    try {
      JSONObject jsonObject = new JSONObject(loginParam);
      int state = jsonObject.getInt("state"); 
      TaldaLiaLog.d("parseLoginParams state =" + state);
      if (state == 1) {
        JSONObject result = jsonObject.getJSONObject("data"); 
        
        TaldaLiaLog.d("parseLoginParams result =" + result);
        return new LoginParams(true, result.toString());        
      }
      TaldaLiaLog.d("parseLoginParams parseLoginParams fail state=" + state);
      return new LoginParams();
    }
    catch (Exception e) {
      TaldaLiaLog.e("LoginParams Exception =" + e);
      e.printStackTrace();
    }
    return new LoginParams();
  }
}
