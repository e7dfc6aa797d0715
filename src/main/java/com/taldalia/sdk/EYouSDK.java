/*
 * Adapts TaldaLiaSDK calls to the EyouSDK platform library through one shared EYouSDK instance.
 * initSDK shows a splash, initialises EyouSDK, registers the Google pay listener and installs an
 * activity callback that forwards onActivityResult, onResume and onDestroy. login stores the
 * platform uid in the static sdkUID, and serviceInfo stores the server and role ids. Pay, tracking
 * and the feature dialogs all read this state, so they depend on login and, for the dialogs, on
 * serviceInfo having run first. Results reach the game through TaldaLiaSDK callbacks, not through
 * return values.
 */
package com.taldalia.sdk;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.FinishListener;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.listener.OnPrePayDialogListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

/**
 * Singleton bridge between the TaldaLia SDK interfaces and EyouSDK; getInstance is unsynchronized,
 * so it assumes single-threaded first use.
 */
public class EYouSDK {
    private static EYouSDK instance = null;//声明对象
    private static String TAG = "TaldaLiaSDK_eyou-taldalia";
    /**
     * Uid from the last successful login. It stays null until then and is passed as is to every
     * EyouSDK call here that takes a uid.
     */
    private static String sdkUID;
    /**
     * Set only by serviceInfo and null before it runs. If a key is missing, that id and every id
     * read after it become "".
     */
    private String CPServerid;
    private String CPRoleid;
    /**
     * Outcome of the last queryPrepay callback, read when initEyouServiceInfo builds the state
     * JSON.
     */
    private boolean isPreRegister;
    private EYouSDK() {
    }

    public static EYouSDK getInstance() {
        if (instance == null) {
            instance = new EYouSDK();
        }
        return instance;
    }

    public void initSDK(SDKParams data) {
        parseSDKParams(data);
        initSDK();
    }

    private  void initSDK() {
        //初始化里不要放任何和sdk无关的代码
        SplashView.show(TaldaLiaSDK.getInstance().getContext());
        // This call and every later EyouSDK call in this class use the context held by
        // TaldaLiaSDK.
        EyouSDK.sdkInitialize(TaldaLiaSDK.getInstance().getContext());
        // 支付结果回传游戏：消耗成功为10，其余结束为11
        EyouSDK.getInstance().setOnGooglePayListener(new FinishListener() {
            @Override
            public void onSuccess() {
                TaldaLiaSDK.getInstance().onResult(10, "pay success");
            }

            @Override
            public void onFinish() {
                TaldaLiaSDK.getInstance().onResult(11, "pay finish");
            }
        });
        // Replaces TaldaLiaSDK's activity callback. Only onActivityResult, onResume and onDestroy
        // reach EyouSDK; the other overrides only call the adapter's own behaviour.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // This override does not call super, so the adapter's default handling is skipped
                // for activity results, which go only to EyouSDK.
                EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }
            @Override
            public  void onStop() {
                super.onStop();
            }
            @Override
            public  void onResume() {
                super.onResume();
                // super runs first, so the adapter's default resume handling comes before
                // EyouSDK's.
                EyouSDK.getInstance().onResume();
            }
            @Override
            public  void onRestart() {
                super.onRestart();
            }
            @Override
            public  void onPause() {
                super.onPause();
            }
            @Override
            public  void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
            }
            @Override
            public  void onDestroy() {
                super.onDestroy();
                // The adapter's destroy handling runs before EyouSDK releases its own state.
                EyouSDK.getInstance().onDestroy();
            }
        });
    }
    private void parseSDKParams(SDKParams data){

    }

    public void login() {
        //登录接口
            TaldaLiaLog.d(TAG+",taldalia_e loginEnter ====");
        EyouSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext(), new OnLoginListener() {
            @Override
            public void onLoginSuccessful(String uid) {
                // The uid is stored before onLoginResult, so a pay or track call the game makes
                // from inside that callback already sees it.
                sdkUID = uid ;
                Log.d(TAG, "taldalia_e LoginSuccessful===="+uid);
                // On failure only a toast is shown and TaldaLiaSDK gets no result callback.
                TaldaLiaSDK.getInstance().onLoginResult(sdkUID);
            }

            @Override
            public void onLoginFailed(String msg) {
                Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "登录失败！", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "taldalia_e  LoginFailed====");
            }
        });
    }

    public void switchLogin() {
        //切换账号具体实现
            Log.d(TAG, "taldalia_e switchLgoin");
        // Auto-login status is set to false before TaldaLiaSDK is told of the switch, so any login
        // the game starts from its switch handling runs with auto-login off.
        EyouSDK.getInstance().setAutoLoginStauts(TaldaLiaSDK.getInstance().getContext(), false);
        TaldaLiaSDK.getInstance().onSwitchAccount();
    }

    public void logout() {
        //重新调用登录功能，SDK会显示登录界面UI
        login();
        Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "登出", Toast.LENGTH_SHORT).show();
    }

    public void showUserCenter() {
        //增加有渠道自行处理
    }

    public void submitGameData(UserExtraData data) {
        //游戏数据上报
        TaldaLiaLog.d("submitGameData=" + data.getDataType());
        // Maps the game's data type to a track event name: 1 game_login_completed, 2
        // role_completed, 3 game_completed, 4 level_up. Any other type is only logged. Each event
        // also carries sdkUID, which is null if no login has succeeded.
        switch (data.getDataType()) {
            case 1:
                //进入游戏服务器
                TaldaLiaLog.d("submitGameData game_login_completed");
                EyouSDK.getInstance().track(TaldaLiaSDK.getInstance().getContext(), data.getServerID(), data.getRoleID(), sdkUID,data.getRoleLevel(), "game_login_completed");
                break;
            case 2:
                //创建角色
                TaldaLiaLog.d("submitGameData createRole");
                EyouSDK.getInstance().track(TaldaLiaSDK.getInstance().getContext(), data.getServerID(), data.getRoleID(), sdkUID,data.getRoleLevel(), "role_completed");
                break;
            case 3:
                TaldaLiaLog.d("submitGameData game_completed");
                EyouSDK.getInstance().track(TaldaLiaSDK.getInstance().getContext(), data.getServerID(), data.getRoleID(), sdkUID,data.getRoleLevel(), "game_completed");
                break;
            case 4:
                //升级上报(角色等级提升时上报)
                TaldaLiaLog.d("submitGameData level_up");
                EyouSDK.getInstance().track(TaldaLiaSDK.getInstance().getContext(), data.getServerID(), data.getRoleID(), sdkUID,data.getRoleLevel(), "level_up");
                break;
            default:
                TaldaLiaLog.d("submitGameData default");
                break;
        }
    }

    public void pay(PayParams data) {
        // 支付接口
        Log.d(TAG, "taldalia_e  payENTER====");
        TaldaLiaLog.d("getBuyNum: "+data.getBuyNum());
        TaldaLiaLog.d("getChannelPaySign: "+data.getChannelPaySign());
        TaldaLiaLog.d("getCoinNum: "+data.getCoinNum());
        TaldaLiaLog.d("getCurrency: "+data.getCurrency());
        TaldaLiaLog.d("getExtension: "+data.getExtension());
        TaldaLiaLog.d("getOrderID: "+data.getOrderID());
        TaldaLiaLog.d("getPayNotifyUrl: "+data.getPayNotifyUrl());
        TaldaLiaLog.d("getPrice: "+data.getPrice());
        TaldaLiaLog.d("getProductDesc: "+data.getProductDesc());
        TaldaLiaLog.d("getRatio: "+data.getRatio());
        TaldaLiaLog.d("getVip: "+data.getVip());
        // The extension is JSON nested twice: the outer "extension" string is itself JSON holding
        // "payTpye" and the real "extension". Any parse error leaves payType 0 and ctext "".
        int payType = 0;
        String realExtension = "";
        try{
            // Example: an extension of {"extension":"{\"payTpye\":2,\"extension\":\"abc\"}"} gives
            // payType 2 and ctext "abc", which routes the request to eyouSubPay.
            JSONObject originJson = new JSONObject(data.getExtension());
            String gameExtension = originJson.optString("extension");
            JSONObject extensionJson = new JSONObject(gameExtension);
            // optInt returns 0 when the key is absent or not numeric, and 0 falls to the default
            // branch below.
            payType = extensionJson.optInt("payTpye");
            realExtension  = extensionJson.optString("extension");

        }
        catch (Exception e){
            e.printStackTrace();
        }
        TaldaLiaLog.d("payType="+payType+",extention="+realExtension);
        PayParam payParam = new PayParam();
        payParam.serverId = data.getServerId();
        payParam.roleid = data.getRoleId();
        // Taken from the last login; if no login has succeeded, the order carries a null uid.
        payParam.sdkuid = sdkUID;
        payParam.product = data.getProductDesc();
        // The price is treated as hundredths and written as a decimal string, so 499 gives "4.99"
        // and 100 gives "1.0".
        payParam.amount = data.getPrice()/100.0+"";
        payParam.googleSku = data.getChannelPaySign();
        payParam.cpOrderId = data.getOrderID();
        payParam.ctext = realExtension;//此处为透传字段，为服务器端回调传回的真实数据
        TaldaLiaLog.d("eyouPay: serverid="+payParam.serverId
                +" roleid="+payParam.roleid
                +" sdkuid="+payParam.sdkuid
                +" product="+payParam.product
                +" amount="+payParam.amount
                +" googleSku="+payParam.googleSku
                +" cpOrderId="+payParam.cpOrderId
                +" ctext="+payParam.ctext);
        Log.d(TAG, "taldalia_e  payINFO== =="+payParam.getServerId()+payParam.getRoleid()
                +payParam.getSdkuid()+payParam.getProduct()+payParam.getAmount()+payParam.getGoogleSku()+payParam.cpOrderId);
        // Types 1 to 4 choose the purchase entry. Any other value, including the 0 left by a parse
        // failure, logs an error and falls back to the normal eyouPay.
        switch (payType){
            case 1:
                TaldaLiaLog.d("invoke eyouPay|正常内购接口");
                EyouSDK.getInstance().eyouPay(TaldaLiaSDK.getInstance().getContext(), payParam);
                break;
            case 2:
                TaldaLiaLog.d("invoke eyouSubPay|游戏内订阅挡位接口");
                EyouSDK.getInstance().eyouSubPay(TaldaLiaSDK.getInstance().getContext(), payParam);
                break;
            case 3:
                TaldaLiaLog.d("invoke eyouPrePay|预注册奖励接口");
                EyouSDK.getInstance().eyouPrePay(TaldaLiaSDK.getInstance().getContext(), payParam);
                break;
            case 4:
                TaldaLiaLog.d("invoke subPurchase|SDK内置订阅接口");
                EyouSDK.getInstance().subPurchase(TaldaLiaSDK.getInstance().getContext(), payParam);
                break;
            default:
                TaldaLiaLog.e("Wrong pay type:"+payType);
                EyouSDK.getInstance().eyouPay(TaldaLiaSDK.getInstance().getContext(), payParam);
                break;
        }
    }

    public void openCustomerService() {
        //打开客服中心
        Log.d(TAG, "Customer");
        // Uses the ids stored by serviceInfo, which are null until it runs. Unlike the other
        // feature calls, no context is passed here.
        EyouSDK.getInstance().openCustomerService(CPServerid, CPRoleid, sdkUID);
    }
    public void openFBshow() {
        //打开 FB分享
        Log.d(TAG, "taldalia_e CPServerid ===="+CPServerid+"CPRoleid====="+ CPRoleid);
        // The same server and role ids from serviceInfo are sent together with the login uid.
        EyouSDK.getInstance().startForGift(TaldaLiaSDK.getInstance().getContext(), CPServerid, CPRoleid, sdkUID);
    }
    public void showTVDialog() {
        //打开 直播功能
        TaldaLiaLog.d("showTVDialog");
        // All three live-room events report under code 5003 with success true; only the message
        // (onStart, onLittle or onClose) tells them apart.
        EyouSDK.getInstance().showTVDialog(TaldaLiaSDK.getInstance().getContext(), CPServerid, CPRoleid, sdkUID, new OnIMCallListener() {
            @Override
            public void onStart() {
                LogUtil.d("onStart");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(5003,true,"onStart");
            }

            @Override
            public void onLittle() {
                LogUtil.d("onLittle");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(5003,true,"onLittle");
            }

            @Override
            public void onClose() {
                LogUtil.d("onClose");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(5003,true,"onClose");
            }

        });
    }
    public void showKRGift() {
        //打开 韩国礼包中心
        TaldaLiaLog.d("showKRGift");
        EyouSDK.getInstance().showKRGift(TaldaLiaSDK.getInstance().getContext(), CPServerid, CPRoleid, sdkUID,"");
    }

    public void openMorePayShow() {
        //打开 更多优惠
        TaldaLiaLog.d("openMorePayShow");
        EyouSDK.getInstance().morePay(TaldaLiaSDK.getInstance().getContext(), CPServerid, CPRoleid, sdkUID,"ctext");//此处ctext为透传参数
    }

    public void openEvalShow() {
        //打开 评价功能（调出谷歌商店评论）
        TaldaLiaLog.d("openEvalShow");
        // The app's own package name is passed, so the store page that opens belongs to this app.
        EyouSDK.getInstance().goGooglePlay(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getContext().getPackageName());
    }

    public void serviceInfo(JSONObject jsonData) {
        //预先获取服务器ID 角色ID，并查询预注册奖励
        Log.d(TAG, "taldalia_e serviceInfo ===="+jsonData);
        String serverid= "";
        String roleid= "";
        String sku= "";
        try {
            // getString throws on a missing key, so that key and every key after it keep "". The
            // ids are still stored and queryPrepay still runs, even when parsing failed.
            serverid = jsonData.getString("Serverid");
            roleid = jsonData.getString("Roleid");
            sku = jsonData.getString("sku");
        }catch (Exception e){
            e.printStackTrace();
        }
        CPServerid = serverid;
        CPRoleid = roleid;
        TaldaLiaLog.d("Get serviceInfo data: CPServerid="+ CPServerid +" CPRoleid="+CPRoleid+ " sku="+sku);
        // queryPrepay is chained here, so the state JSON later built by initEyouServiceInfo uses
        // the ids just stored.
        queryPrepay(sku);
    }

    /**
     * Both outcomes record isPreRegister and then call initEyouServiceInfo, so every answered
     * pre-register query is followed by a state report to the game.
     */
    public void queryPrepay(String prepaySKU){
        TaldaLiaLog.d("queryPrepay:"+prepaySKU);
        EyouSDK.getInstance().queryPrepay(prepaySKU, new OnPrePayDialogListener() {
            @Override
            public void prepay(){
                TaldaLiaLog.d("有预注册奖励 游戏方显示预注册按钮");
                isPreRegister = true;
                initEyouServiceInfo();
            }

            @Override
            public void nopay() {
                TaldaLiaLog.d("无预注册奖励或者奖励已经领取 游戏方预注册按钮变灰或者隐藏预注册按钮");
                isPreRegister = false;
                initEyouServiceInfo();
            }
        });
    }

    private void initEyouServiceInfo(){
        // Each platform flag becomes "1" or "0" under a fixed key. The keys differ in case from
        // the parameter names, for example isFbshow and isShowTv. If only FB share is on and
        // pre-register is available, isFbshow and isPreRegister are "1" and all the others are
        // "0".
        EyouSDK.getInstance().initEyouServiceInfo(TaldaLiaSDK.getInstance().getContext(), CPServerid, CPRoleid, sdkUID, new OnActiveListener() {
            @Override
            public void onSuccess(boolean isFBshow, boolean isMorePayShow, boolean isFBeffectShow, boolean isEval,boolean isShowTV) {
                LogUtil.d("isFBshow :" + isFBshow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :" + isFBeffectShow + " isEvalShow :" + isEval +" isPreRegister :" + isPreRegister);
                JSONObject jsonObject = new JSONObject();
                try {
                    if (isFBshow) {
                      jsonObject.put("isFbshow", "1");
                    }else {
                        jsonObject.put("isFbshow", "0");
                    }
                   if (isMorePayShow) {
                        jsonObject.put("isMorePayShow", "1");
                    }else {
                       jsonObject.put("isMorePayShow", "0");
                   }
                    if (isFBeffectShow) {
                        jsonObject.put("isFbEffectShow", "1");
                    }else {
                        jsonObject.put("isFbEffectShow", "0");
                    }
                    if (isEval) {
                        jsonObject.put("isEvalShow", "1");
                    }else {
                        jsonObject.put("isEvalShow", "0");
                    }
                    if (isShowTV) {
                        jsonObject.put("isShowTv", "1");
                    }else {
                        jsonObject.put("isShowTv", "0");
                    }

                    if (isPreRegister) {
                        jsonObject.put("isPreRegister", "1");
                    }else {
                        jsonObject.put("isPreRegister", "0");
                    }

                    Log.d(TAG, "taldalia_e  ====JSONObject按钮" +jsonObject.toString());
                    // The flags go to the game as one JSON string. If building it throws, the
                    // error is only logged and nothing is sent.
                    TaldaLiaSDK.getInstance().onStateRequestResult(jsonObject.toString());
                }catch (Exception e){
                    Log.d(TAG, "taldalia_e SwitchStatus====" + e);
                }
            }
        });
    }

    public void requestPermission(String permission) {
        // Only CAMERA and RECORD_AUDIO are handled; any other name gets no request and no
        // callback. Both handled permissions report under code 1002 with the granted flag and the
        // permission name.
        if (permission.equals(Manifest.permission.CAMERA)) {
            String[] cameraPermissions = {Manifest.permission.CAMERA};
            EyouSDK.getInstance().requestPermission(cameraPermissions, new OnPermissionListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d("相机权限授权成功");
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1002, true, Manifest.permission.CAMERA);
                }

                @Override
                public void onFail() {
                    LogUtil.d("相机权限授权失败");
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1002, false, Manifest.permission.CAMERA);
                }
            });
        }
        else if (permission.equals(Manifest.permission.RECORD_AUDIO)){
            String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
            EyouSDK.getInstance().requestPermission(audioPermissions, new OnPermissionListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d("麦克风授权成功");
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1002, true, Manifest.permission.RECORD_AUDIO);
                }

                @Override
                public void onFail() {
                    LogUtil.d("麦克风授权失败");
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1002, false, Manifest.permission.RECORD_AUDIO);
                }
            });
        }
    }
}
