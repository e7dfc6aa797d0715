/*
 * Implements the user interface that TaldaLiaSDK calls, mostly by forwarding to the EYouSDK
 * singleton. Building an instance initialises EYouSDK with TaldaLiaSDK's params, so login and the
 * feature calls rely on that construction having happened. isSupportMethod answers from a fixed
 * list of method names. The two extension entry points map integer codes to EYouSDK features,
 * whose results come back through TaldaLiaSDK callbacks.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

public class EYouUser implements IUser {
    private final String TAG = "EYouUser";
    /**
     * Names matched by isSupportMethod through Arrays.contain; the rest of the interface is not
     * reported as supported.
     */
    private final String []supportedMethods = new String[]{
            "login",
            "switchLogin",
            "userExtraMethodEntrance",
            "querySwitchStatus",
            "getSubChannel",
            "getCurrChannel",
            "submitGameData",
            "extendedFunctionInterface"
    };

    public EYouUser(Activity activity){
        // Any exception during SDK initialisation is printed and swallowed, so the object is still
        // built even if setup failed.
        try {
            EYouSDK.getInstance().initSDK(TaldaLiaSDK.getInstance().getSDKParams());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        EYouSDK.getInstance().login();

    }

    @Override
    public void loginCustom(String loginCustom) {
    }

    @Override
    public void switchLogin() {
        EYouSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        //没有账户中心，返回false
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        EYouSDK.getInstance().submitGameData(userExtraData);
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realName() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void SpecialPrivilegeDetection(int state) {
    }

    @Override
    public void queryAge(int age) {
    }

    @Override
    public void queryBindPhone(int bindPhone) {
    }

    /**
     * Returns "1" whatever happens. The real switch flags arrive later through TaldaLiaSDK's
     * onStateRequestResult, once the pre-register query started by serviceInfo answers.
     */
    @Override
    public String querySwitchStatus(JSONObject data) {
        Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e querySwitchStatus====");
        EYouSDK.getInstance().serviceInfo(data);
        return "1";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public String getCurrChannel(Context context){
        Log.e(TAG, "LeLanUsergetCurrChannel CurrChannel=" + TaldaLiaSDK.getInstance().getCurrChannelId());
        // The channel id from TaldaLiaSDK is returned as its decimal string.
        return TaldaLiaSDK.getInstance().getCurrChannelId() + "";
    }
    @Override
    public String getSubChannel(Context context) {
        Log.e(TAG, "LeLanUsergetSubChannel SubChannelId=" + TaldaLiaSDK.getInstance().getSubChannelId());
        return TaldaLiaSDK.getInstance().getSubChannelId() + "";
    }
    @Override
    public void scanningFunction(Context context,String extensionData){
        TaldaLiaLog.d("scanningFunction "+ extensionData);
    }

    @Override
    public String parameterObtainInterface(Context context, int code, String data){

        return null;
    }

    @Override
    public void userExtraMethodEntrance(int interfaceType) {
        //拓展方法,参数为拓展功能常量
        TaldaLiaLog.d("EYouUser.userExtraMethodEntranceENTER=" + interfaceType);
        // Codes 1, 4001, 5001, 5002 and 3001 open EYouSDK features; other codes are ignored. Most
        // of these features send the server and role ids stored by querySwitchStatus, so that call
        // should come first.
        switch (interfaceType) {
            case 1:
                //客服按钮
                EYouSDK.getInstance().openCustomerService();
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e Customer====");
                break;
            case 4001:
                //FB分享
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e openFBshow====");
                EYouSDK.getInstance().openFBshow();
                break;
            case 5001 :
                //更多优惠
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e openMorePayShow====");
                EYouSDK.getInstance().openMorePayShow();
                break;
            case 5002 :
                //韩国礼包中心
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e openShowKRGift====");
                EYouSDK.getInstance().showKRGift();
                break;
            case 3001 :
                //评价功能
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e openEvalShow====");
                EYouSDK.getInstance().openEvalShow();
                break;
            default:
                break;
        }
    }

    /**
     * Codes: 1002 takes a permission name in data, 5004 takes a pre-registration sku, 5003 opens the
     * live room and reports back under 5003. Other codes are ignored.
     */
    @Override
    public void extendedFunctionInterface(Context context,int functionCode,final String data){
        //拓展方法,参数为拓展功能常量
        TaldaLiaLog.d("extendedFunctionInterface,code="+functionCode+",s="+data);
        // data is passed on unchanged. For 1002 it must equal a Manifest permission string such as
        // android.permission.CAMERA, for 5004 it is the sku, and 5003 ignores it.
        switch (functionCode){
            case 1002 :
                //申请权限
                TaldaLiaLog.d("客官这是要申请权限呀!");
                EYouSDK.getInstance().requestPermission(data);
                break;
            case 5004:
                //预注册功能
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e queryPrepay====");
                // This path does not refresh the stored server and role ids, so the state report
                // that follows uses whatever serviceInfo last set.
                EYouSDK.getInstance().queryPrepay(data);
                break;
            case 5003:
                //开启我的直播间
                Log.d("TaldaLiaSDK_eyou-taldalia", "taldalia_e openTVDialog====");
                EYouSDK.getInstance().showTVDialog();
                break;
            default:
                break;
        }
    }
}
