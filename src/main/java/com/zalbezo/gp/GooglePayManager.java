/*
 * Drives Google Play Billing for the game: one shared instance builds and connects a BillingClient
 * in init, then pay, paySubscription and payAfterCheck validate the order values, store them in
 * fields and check that the client is ready. If an owned purchase of the requested SKU is found,
 * it is reported to the game server (pay, paySubscription) or to the reward endpoint
 * (payAfterCheck); otherwise pay and paySubscription request a new order through SdkManager.
 * Server replies come back through TopupReportCallback and PreregRewardCallback into the two
 * handle methods, which decide whether to consume the purchase. The game is told the outcome
 * through FinishListener and PayDialogListener. init must run before any pay, query or disconnect
 * call, because those use billingClient.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.account.SdkManager;
import com.zalbezo.gp.listener.FinishListener;
import com.zalbezo.gp.listener.OnPrePayDialogListener;
import com.zalbezo.gp.listener.PayDialogListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.DateFormatUtil;
import com.zalbezo.gp.utils.DialogUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GooglePayManager {
    /**
     * Created lazily by getInstance and shared by every caller, so the order fields below hold
     * whatever the last pay call stored.
     */
    private static GooglePayManager instance = null;
    /**
     * Replaced by each pay call, while googlePayListener below is kept until setGooglePayListener
     * changes it. onPayFailed and onPaySuccess skip whichever of the two is null.
     */
    private PayDialogListener payDialogListener;
    private FinishListener googlePayListener;

    String emptyString = "";
    /**
     * Built in init; the pay, query and disconnect methods dereference it without a null check in
     * the pay paths.
     */
    BillingClient billingClient;


    /**
     * Set by init and overwritten by each pay call; dialogs and GameConfig lookups use whichever
     * activity was stored last.
     */
    Activity activity;

    //gameID
    private String gameId;
    //server ID
    private String serverId;
    //账号 ID
    private String sdkUid;
    //角色ID gameusername
    private String roleId;
    //产品名称
    private String product;
    //商品价格 The price of the product
    private String amount;
    /**
     * Order id from the last pay call; it must be non-empty to pass validation and is passed on to
     * createGoogleOrder.
     */
    private String coOrderId;
    //Additional message
    private String remark;
    // 产品 ID
    private String sku;
    // The currency code associated with the price.
    String coinName;

    SkuDetails skuDetails;

    /**
     * Receives this manager and is registered on the client in init, so purchase updates from Play
     * reach this instance.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateListener(this);
    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each building a manager.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                if (instance == null) {
                    instance = new GooglePayManager();
                }
            }
        }
        return instance;
    }




   /**
    * A single consume listener shared by every consumeAsync call below, whichever server reply led
    * to the consume.
    */
   ConsumeResponseListener consumeListener = new ConsumeCallback(this);


    /**
     * The context is cast to Activity, so it must be one. Each call builds a new client, and
     * BillingStateListener receives the result of the connection attempt.
     */
    public void init(Context context) {
        activity = (Activity) context;
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        if (!billingClient.isReady()){
            billingClient.startConnection(new BillingStateListener(this));
        }
    }

    /**
     * Same validation as pay, but an accepted call hands the stored ids to restorePurchases, which
     * sends matching owned purchases to the reward endpoint instead of starting an order.
     */
    public void payAfterCheck(Activity activity, String serverID, String gameRoleId, String sdkuid, String productName, String price, String coOrderIndex, String productIndex, String extra, final PayDialogListener payDialogListener) {
        this.activity = activity;
        // A null extra becomes "" so remark and the log never hold null.
        if (null == extra){
            extra = "";
        }
        this.payDialogListener = payDialogListener;

        // The game id and currency code come from GameConfig, not from the caller.
        gameId = GameConfig.getInstance(activity).gameId;
        coinName = GameConfig.getInstance(activity).currencyCode;


        product = productName;
        roleId = gameRoleId;
        sdkUid = sdkuid;
        amount = price;
        coOrderId = coOrderIndex;
        serverId = serverID;
        remark = extra;
        sku = productIndex;

        LogUtil.d("sku"+sku);

        LogUtil.d("Gameid: "+gameId + "roleId:"+roleId + " sdkUid:" +sdkUid + " serverId:"+serverId+" coOrderId:"+coOrderId+" amount:"+amount+" product:"+product+"coin"+coinName+"Ctext"+extra);
        if (TextUtils.isEmpty(productIndex)||productIndex.equals("0")) {
            if (null != payDialogListener){
                payDialogListener.onDismiss();
            }
            DialogUtil.showMessage(activity,"sku不能为0或则NULL");
            return;
        }
        // price is checked here, and amount holds the same value; productName is not checked, so
        // an empty name still passes.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(coOrderId) || TextUtils.isEmpty(price)) {

            if (null != payDialogListener){
                payDialogListener.onDismiss();
            }

            DialogUtil.showMessage(activity, "请检查参数类型是否正确");
            return;
        }
        // When the client is not ready the purchase fails; when the feature check fails, the call
        // returns silently without any listener callback.
        if (billingClient.isReady()){
                LogUtil.d("billingClient 准备好开始支付");
                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The ids were stored in fields above, and consumeInAppPurchases also reads
                    // the sku field set earlier in this call.
                    restorePurchases(gameId,serverId, roleId, sdkUid);
                }

        } else {
            // With a client that is not ready, onPayFailed notifies the finish listener and
            // dismisses the wait dialog.
            onPayFailed();
        }
    }

    /**
     * Calls prepay or nopay once for each owned in-app purchase, so several purchases can trigger
     * several callbacks. An empty list gives a single nopay.
     */
    public void queryPrepayStatus(String productIndex, OnPrePayDialogListener dialogListener){

        // If billingClient is null, or the query gives a null result or a null list, the listener
        // gets no callback at all.
        if (billingClient != null) {
            // A client that is not ready is only logged; the synchronous query still runs.
            if (!billingClient.isReady()) {
                LogUtil.d("queryPurchases:billingClient未准备好");
            }
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (null != purchasesResult && null != purchasesResult.getPurchasesList()) {
                if (purchasesResult.getPurchasesList().size() > 0) {
                    LogUtil.d("queryPurchases:消耗商品数量" + purchasesResult.getPurchasesList().size());
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        // Example: owned SKUs [a, b] with productIndex b call nopay for a, then
                        // prepay for b.
                        if (purchase.getSku().equals(productIndex)) {
                            dialogListener.prepay();
                        }else {
                            dialogListener.nopay();
                        }
                    }
                }else {
                    dialogListener.nopay();
                }
            }
        }
    }

    /**
     * Matches owned purchases against the sku field stored by the last pay call rather than a
     * parameter. Matches go to reportPreregReward with the given ids, and other purchases are
     * skipped.
     */
    public void consumeInAppPurchases(String game_id, String server_id, String role_id, String user_id){
        if (billingClient != null) {
            if (!billingClient.isReady()) {
                LogUtil.d("queryPurchases:billingClient未准备好");
            }
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (null != purchasesResult && null != purchasesResult.getPurchasesList()) {
                if (purchasesResult.getPurchasesList().size() > 0) {
                    LogUtil.d("queryPurchases:消耗商品数量" + purchasesResult.getPurchasesList().size());
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (purchase.getSku().equals(sku)) {
                            reportPreregReward(purchase,game_id,server_id,role_id,user_id);
                        }
                    }
                }else {
                    // An empty owned list releases the caller through onPayFailed and then shows
                    // an explanatory dialog.
                    onPayFailed();
                    DialogUtil.showDialogMessage(activity,"사전예약 보상을 이미 수령하셨습니다. 1개의 구글 계정당 1회 수령 가능합니다. 궁금한 사항이 있으시면 고객센터로 문의하세요.");
                }
            }
        }
    }

    /**
     * Only delegates to consumeInAppPurchases with the same four ids.
     */
    public void restorePurchases(String game_id,String server_id, String role_id, String user_id) {
        consumeInAppPurchases(game_id,server_id,role_id,user_id);
    }

    /**
     * inapp 或者 subs
     * @param productIndex
     */
    public void queryPurchases(Activity activity, String productIndex, String skuType) {
        LogUtil.d("querypurchases");
        if (billingClient != null) {
            if (!billingClient.isReady()) {
                LogUtil.d("queryPurchases:billingClient未准备好");
            }
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);

                 // A null result ends the call with a log line and no listener callback; a null
                 // list is also silent.
                 if(purchasesResult == null){
                     LogUtil.d("result为NULL");
                     return;
                 }
                 if (null != purchasesResult.getPurchasesList()) {
                    if (purchasesResult.getPurchasesList().size() > 0) {
                        // Each owned purchase is handled on its own: a match is reported to the
                        // server and a non-match requests an order. Example: two owned SKUs,
                        // neither matching, give two order requests.
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            if (purchase.getSku().equals(productIndex)){
                                //订阅
                                if (skuType.equals("subs")){
                                   String purtime = DateFormatUtil.getInstance().formatTime(purchase.getPurchaseTime());
                                   String title;
                                   String text;
                                   // isAutoRenewing chooses between the active and the cancelled
                                   // subscription dialog; the report below runs in both cases.
                                   if (purchase.isAutoRenewing()){
                                       title = "정기 결제: 구독 성공";
                                       text = "고객님은\t" + purtime + "\t정기 결제 구독 서비스를 시작하셨습니다. 원하신다면 언제든지 구글플레이 스토어에서 취소하실 수 있습니다.";
                                   }else {
                                       title = "정기 결제: 취소됨";
                                       text = "고객님의 정기 구독 서비스는 취소된 상태입니다. 원하신다면 언제든지 구글플레이 스토어에서 정기 결제 구독 서비스를 다시 시작하실 수 있습니다.";
                                   }
                                   DialogUtil.showTitledDialog(this.activity,title,text);
                                }
                                // In-app and subscription purchases are reported the same way;
                                // whether to consume is decided later in handleTopupResponse.
                                reportPurchaseToServer(purchase);
                            }
                            else {
                                requestOrder(activity,productIndex,skuType);
                            }
                        }
                    }else {
                        // No owned purchases of this type, so one order is requested.
                        requestOrder(activity,productIndex,skuType);
                    }
                 }

        }
    }

    /**
     * Sends the order values stored by the last pay call to createGoogleOrder, with productIndex
     * passed explicitly; PurchaseOrderListener gets this manager, the SKU type and the activity.
     */
    public void requestOrder(Activity activity,String productIndex,String skuType){
        SdkManager.getInstance().createGoogleOrder(activity, gameId, serverId, roleId, sdkUid, product, amount, coOrderId, productIndex , coinName, remark, new PurchaseOrderListener(this,skuType, activity));
    }


    /**
     * 谷歌支付监听
     */
    public void setGooglePayListener(FinishListener listener) {
        // This listener survives later pay calls; only payDialogListener is replaced by each one.
        googlePayListener = listener;
    }


    /**
     *
     * @param activity
     * @param serverID 服务器ID
     * @param gameRoleId 角色ID
     * @param sdkuid sdkuser ID
     * @param productName  产品名称
     * @param price 产品价格
     * @param coOrderIndex
     * @param productIndex 产品序列ID
     * @param extra 透传字段
     * @param payDialogListener 支付等待弹窗
     */
    public void pay(Activity activity, String serverID, String gameRoleId, String sdkuid, String productName, String price, String coOrderIndex, String productIndex, String extra, final PayDialogListener payDialogListener) {

        // Every field is assigned before validation, so even a rejected call replaces the values
        // that requestOrder reads later.
        this.activity = activity;
        if (null == extra){
            extra = "";
        }
        this.payDialogListener = payDialogListener;

        gameId = GameConfig.getInstance(activity).gameId;
        coinName = GameConfig.getInstance(activity).currencyCode;


        product = productName;
        roleId = gameRoleId;
        sdkUid = sdkuid;
        amount = price;
        coOrderId = coOrderIndex;
        serverId = serverID;
        remark = extra;
        sku = productIndex;


        LogUtil.d("sku"+sku);

        LogUtil.d("Gameid: "+gameId + "roleId:"+roleId + " sdkUid:" +sdkUid + " serverId:"+serverId+" coOrderId:"+coOrderId+" amount:"+amount+" product:"+product+"coin"+coinName+"Ctext"+extra);
        // Example: productIndex "0" or "" dismisses the dialog, shows a message and returns before
        // any billing call.
        if (TextUtils.isEmpty(productIndex)||productIndex.equals("0")) {
            if (null != payDialogListener){
                payDialogListener.onDismiss();
            }
            DialogUtil.showMessage(activity,"sku不能为0或则NULL");
            return;
        }
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(coOrderId) || TextUtils.isEmpty(price)) {

            if (null != payDialogListener){
                payDialogListener.onDismiss();

            }

            DialogUtil.showMessage(activity, "请检查参数类型是否正确");
            return;
        }
        // Uses billingClient, so init must have run. The flow continues only when
        // IN_APP_ITEMS_ON_VR reports OK; any other response returns with no callback.
        if (billingClient.isReady()){

                LogUtil.d("billingClient 准备好开始支付");

                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // In-app flow: an owned purchase of this SKU is reported, otherwise an
                        // order is requested.
                        queryPurchases(activity,productIndex,BillingClient.SkuType.INAPP);
                }
        } else {
            onPayFailed();
        }

    }

    /**
     * 订阅支付
     */
    public void paySubscription(Activity activity, String serverID, String gameRoleId, String sdkuid, String productName, String price, String coOrderIndex, String productIndex, String extra, final PayDialogListener payDialogListener) {
        // Same steps as pay, but it queries subscriptions, so an owned matching subscription shows
        // its status dialog before being reported.
        this.activity = activity;
        if (null == extra){
            extra = "";
        }
        this.payDialogListener = payDialogListener;

        gameId = GameConfig.getInstance(activity).gameId;
        coinName = GameConfig.getInstance(activity).currencyCode;


        product = productName;
        roleId = gameRoleId;
        sdkUid = sdkuid;
        amount = price;
        coOrderId = coOrderIndex;
        serverId = serverID;
        remark = extra;
        sku = productIndex;

        LogUtil.d("sku"+sku);

        LogUtil.d("Gameid: "+gameId + "roleId:"+roleId + " sdkUid:" +sdkUid + " serverId:"+serverId+" coOrderId:"+coOrderId+" amount:"+amount+" product:"+product+"coin"+coinName+"Ctext"+extra);
        if (TextUtils.isEmpty(productIndex)||productIndex.equals("0")) {
            if (null != payDialogListener){
                payDialogListener.onDismiss();
            }
            DialogUtil.showMessage(activity,"sku不能为0或则NULL");
            return;
        }
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(coOrderId) || TextUtils.isEmpty(price)) {

            if (null != payDialogListener){
                payDialogListener.onDismiss();

            }

            DialogUtil.showMessage(activity, "请检查参数类型是否正确");
            return;
        }
        if (billingClient.isReady()){
                LogUtil.d("billingClient 准备好开始支付");
                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryPurchases(activity,productIndex,BillingClient.SkuType.SUBS);
                }

        } else {
            onPayFailed();
        }
    }

    /**
     * 上报支付信息
     * @param purchase
     */
    void reportPurchaseToServer(Purchase purchase) {
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        String payeyouorder = accountIdentifiers.getObfuscatedAccountId();
        String payData = accountIdentifiers.getObfuscatedProfileId();
        String[] array = payData.split("\\$");
        //上报参数
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("package_name", purchase.getPackageName());
        infoMap.put("receipt_token", purchase.getPurchaseToken());
        infoMap.put("pay_account_region", ZalbeZoUtil.getCurrencyCode(array[0]));
        infoMap.put("ey_order_id", payeyouorder);
        // The four values are joined by spliceParam into one string and posted as the single
        // order_info parameter.
        String orderInfo = ZalbeZoUtil.spliceParam(infoMap);
        HashMap<String, String> map = new HashMap<>();
        map.put("order_info",orderInfo);
        // The callback URL is the game URL plus the configured callback path; the response goes to
        // TopupReportCallback with this purchase.
        HttpUtil.postWithParams(GameConfig.getInstance(activity).getGameUrl() + GameConfig.getInstance(activity).googlePayCallbackPath, map, new TopupReportCallback(this,purchase));
    }


    /**
     * 上报预约奖励信息
     * @param purchase
     */
    private void reportPreregReward(Purchase purchase,String game_id,String server_id,String role_id,String user_id) {

        // Any exception while building the JSON or posting is only printed, and the caller gets no
        // callback.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id",game_id);
            jsonObject.put("user_id",user_id);
            jsonObject.put("server_id",server_id);
            jsonObject.put("role_id",role_id);
            jsonObject.put("sku",purchase.getSku());
            jsonObject.put("package_name", purchase.getPackageName());
            jsonObject.put("receipt_token", purchase.getPurchaseToken());
            String apidata = jsonObject.toString().trim();
            // The whole JSON text is encrypted with AesUtil and posted as one payload field; if
            // encryption fails, the empty string is posted.
            String payload = encryptPayload(apidata);
            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("payload", payload);
            String url = GameConfig.getInstance(activity).preregRewardUrl;
            // PreregRewardCallback keeps the purchase so the response handler can consume it.
            HttpUtil.postWithParams(url, mHashMap,new PreregRewardCallback(this,purchase));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理预约奖励上报的返回结果
     */
    final void handlePreregRewardResponse(String response, Purchase purchase) {

        // A null or blank reply takes the else branch: it shows the request_order_error string and
        // calls onPayFailed.
        if (null != response && !"".equals(response.trim())) {
            LogUtil.d("服务器返回数据 : " + response);
            // A reply that is not JSON is only printed, and no listener is called.
            try {

                JSONObject jo = new JSONObject(response);

                String statusCode = jo.optString("status");
                String message = jo.optString("message");
                String code = jo.optString("code");

                // optString gives "" for missing keys, so a reply without status fails. Status "1"
                // shows a message and consumes. Otherwise onPayFailed runs first, then 409 and 466
                // still consume, 240 shows a dialog and leaves the purchase owned, and any other
                // code only fails.
                if (statusCode.equals("1")) {

                    DialogUtil.showMessage(activity,"수령 성공");
                    LogUtil.d("开始消费");
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    // No listener is notified here; the consume result goes to ConsumeCallback.
                    billingClient.consumeAsync(consumeParams,consumeListener);
                } else {
                    onPayFailed();
                    if (code.equals("409")) {
                        LogUtil.d("服务端已加过元宝");
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.consumeAsync(consumeParams,consumeListener);
                    } else if (code.equals("466")){
                        LogUtil.d("黑名单支付失败");
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.consumeAsync(consumeParams,consumeListener);
                    }
                    else if (code.equals("240")) {
                        DialogUtil.showDialogMessage(activity,"사전예약 보상을 이미 수령하셨습니다. 1개의 캐릭터당 1회 수령 가능합니다. 궁금한 사항이 있으시면 고객센터로 문의하세요.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            DialogUtil.showMessageById(activity, MResource.getIdByName(activity, "string", "request_order_error"));
            onPayFailed();

        }
    }

    /**
     * Follows handlePreregRewardResponse but adds analytics on success and has no case for code
     * 240.
     */
    void handleTopupResponse(String response, Purchase purchase){

            if (null != response && !"".equals(response.trim())) {
                LogUtil.d("服务器返回数据 : " + response);
                try {

                    JSONObject jo = new JSONObject(response);

                    String statusCode = jo.optString("status");
                    String message = jo.optString("message");
                    String code = jo.optString("code");
                    String AfTrackSDK = jo.optString("AfTrack");
                    if (statusCode.equals("1")) {

                        DialogUtil.showMessageById(activity, MResource.getIdByName(activity, "string", "successful_recharge"));

                        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

                        String payData = accountIdentifiers.getObfuscatedProfileId();
                        // The profile id must contain a '$': "A$B" gives array[1] = "B", which
                        // both analytics calls receive. Without one, array[1] throws, the catch
                        // prints it, and the purchase is neither tracked nor consumed.
                        String[] array = payData.split("\\$");
                        LogUtil.d("payData.length" + array.length);
                        // Revenue is tracked only when the stored af_report_topup preference is
                        // "1" (default "0"); trackPurchase runs regardless.
                        if (PrefsUtil.get(activity,"af_report_topup", "0").equals("1")){
                            LogUtil.d("开启客户端AF打点");
                            AnalyticsManager.getInstance().trackRevenue(activity, array[1]);
                        }
                        AnalyticsManager.getInstance().trackPurchase(activity, array[1]);

                        LogUtil.d("开始消费");
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.consumeAsync(consumeParams,consumeListener);
                    } else {
                        // Any status other than "1" fails the flow first. Only 409 and 466 also
                        // consume; other codes leave the purchase owned, so a later query for the
                        // same SKU finds it and reports it again.
                        onPayFailed();
                        if (code.equals("409")) {
                            LogUtil.d("服务端已加过元宝");
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams,consumeListener);
                        } else if (code.equals("466")){
                            LogUtil.d("黑名单支付失败");
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams,consumeListener);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Empty reply: error message, then the listeners are released.
                DialogUtil.showMessageById(activity, MResource.getIdByName(activity, "string", "request_order_error"));
                onPayFailed();

            }

        }


    /**
     * The finish listener is notified first, then the wait dialog is dismissed; either may be
     * null. Every failure path in this class ends here.
     */
    final void onPayFailed() {
        if (null != googlePayListener) {
            googlePayListener.onFinish();
        }
        if (null != payDialogListener) {
            payDialogListener.onDismiss();
        }
    }

    /**
     * Same order as onPayFailed but reports onSuccess to the finish listener.
     */
    final void onPaySuccess() {
        if (null != googlePayListener) {
            googlePayListener.onSuccess();
        }
        if (null != payDialogListener) {
            payDialogListener.onDismiss();
        }
    }

    //断开 billingClient 连接
    public void disconnect(){
        // Needs init to have run. The connection is ended only when ready; an ended client is not
        // reused by the library, so init has to build a new one.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Uses a new AesUtil for each call. Any exception is printed and "" is returned instead.
     */
    private String encryptPayload(String plainText) {
        String resultString = "";
        try {
            AesUtil aesUtil = new AesUtil();
            resultString = aesUtil.encrypt(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
