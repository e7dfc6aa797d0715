/*
 * Drives in-app and subscription payments through BillingClient2. The constructor connects the
 * client; payInApp and payAuto store one order's ids in fields and start a purchase query for
 * their product type, whose results go to the listener objects created at the bottom. Returned
 * purchases pass through onLoadPurchaseInApp, which checks signatures, and then sendPayCallback,
 * which posts the ids carried in the purchase's Base64 developer payload plus the current order
 * fields to the configured callback URL. startInAppPurchase builds that payload from the same
 * fields, and onActivityResult hands login and purchase results back to the client.
 */
package com.zalbezo.gp.onestore;

import billing.iap.BillingClient2;
import billing.iap.ProductType;
import billing.iap.PurchaseData;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.ui.AlertBuilder;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.AnalyticsManager;
import com.zalbezo.gp.utils.Base64DecodeException;
import com.zalbezo.gp.utils.Base64Util;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "ShowToast", "HandlerLeak", "SimpleDateFormat"})
@TargetApi(9)
public class OneStorePay {

    private String currency, sku;
    String gameId;
    Context context;
    String sdkUid;
    String amount;
    String coOrderId;
    String serverId;
    String roleId;
    String ctext;
    private String product;
    private BillingClient2 purchaseClient;

    // One-slot array holding the last non-null sku; a null productid leaves it unchanged.
    private String[] skuHolder = new String[1];

    public int billingState = 0;

    AlertBuilder subscriptionDialog;

    // The context must be an Activity for the login, update and purchase flows, which cast it.
    public OneStorePay(Context context) {
        this.context = context;
        initPurchaseClient(context);
    }

    private void initPurchaseClient(Context context) {
        purchaseClient = new BillingClient2(context, SignatureVerifier.getKey(context));
        // Field initializers run before this constructor body, so serviceConnectionListener is
        // already set when connect is called.
        purchaseClient.connect(serviceConnectionListener);
    }

    /**
     * Check the support of Billing and Load the purchase list
     */
    final void checkBillingAndLoadPurchases() {
        LogUtil.d("checkBillingSupportedAndLoadPurchases()");
        if (purchaseClient == null) {
            LogUtil.d("PurchaseClient is not initialized");
        } else {
            // Passes the same 5 as the other client calls; the answer arrives asynchronously in
            // billingSupportListener, and a null client is only logged.
            purchaseClient.isBillingSupportedAsync(5, billingSupportListener);
        }
    }

    /**
     * Load purchases information based on product type.
     *
     * @param productType productType
     */
    private void loadPurchase(ProductType productType) {
        Log.i(TAG, "loadPurchase() :: productType - " );
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
        } else {
            // Query results arrive in queryListener; productType.getType() supplies the type
            // string.
            purchaseClient.queryPurchasesAsync(5, productType.getType(), queryListener);
        }
    }

    /**
     * Checks the signature of each purchase and reports it to the server
     * when its developer payload holds more than one field.
     *
     * @param purchaseDataList Purchase information list
     */
    final void onLoadPurchaseInApp(final List<PurchaseData> purchaseDataList) {
        Log.i(TAG, "onLoadPurchaseInApp() :: purchaseDataList - " + purchaseDataList.toString());
        for (PurchaseData purchaseData : purchaseDataList) {
            boolean sign = SignatureVerifier.verify(context, purchaseData.getSignedData(), purchaseData.getSignature());
            LogUtil.d("onLoadPurchaseInApp result" + sign);
            if (sign) {
                String dpl = "";
                try {
                    // If decoding fails, dpl stays empty; split then yields one element and the
                    // purchase is skipped.
                    dpl = new String(Base64Util.decode(purchaseData.getPayload().getBytes()));
                } catch (Base64DecodeException e) {
                    e.printStackTrace();
                }
                LogUtil.d("补单:" + dpl);
                // split takes a regex, so $ is escaped; a payload from buildDevPayload such as
                // 3$77$100$A1 gives four parts.
                String[] ss = dpl.split("\\$");
                if (ss.length > 1) {
                    LogUtil.d("onLoadPurchaseInApp " + "getDeveloperPayload " + purchaseData.getPayload());
                    sendPayCallback(purchaseData);
                }
            }
        }
    }

    /**
     * launchPurchase for login
     */
    final void loadLoginFlow() {
        LogUtil.d("loadLoginFlow()");
        if (purchaseClient == null) {
            LogUtil.d("PurchaseClient is not initialized");
        } else {
            // onActivityResult handles REQUEST_LOGIN by passing the returned data to
            // handleLoginData.
            purchaseClient.launchLoginFlowAsync(5, (Activity) context, REQUEST_LOGIN, loginCallback);
        }
    }

    /**
     * Asks the user to install or update the store's service app.
     */
    final void launchUpdateOrInstallFlow() {
        BillingClient2.launchUpdateOrInstallFlow((Activity) context);
    }

    /**
     * Builds the Base64 developer payload from server id, role id, amount and order id.
     *
     * @return String
     */
    public String buildDevPayload() {
        // Fields are joined with $ in the order server, role, amount, order id, and a null field
        // is appended as the text "null". Example: "3", "77", "100" and "A1" give 3$77$100$A1
        // before encoding; sendPayCallback splits it back in the same order.
        StringBuilder strBuilder = new StringBuilder()
                .append(serverId).append("$")
                .append(roleId).append("$")
                .append(amount).append("$")
                .append(coOrderId);
        return Base64Util.encode(strBuilder.toString().getBytes());
    }

    /**
     * Launches the purchase flow for the current sku, as a product of the given type.
     */
    public void startInAppPurchase(String productType) {
        // Uses the sku and payload fields from the latest payInApp or payAuto call, so one of them
        // must run first; the result returns through onActivityResult under REQUEST_PURCHASE.
        purchaseClient.launchPurchaseFlowAsync(5, (Activity) context, REQUEST_PURCHASE,
                sku, "", productType, buildDevPayload(),
                "", false, payListener);
    }

    final boolean verifyPayload(String devPayload) {
        return true;
    }

// In-app purchase

    public void payInApp(Activity act, String serviceId, String roleid, String sdkuid,
                         String product, String cambiocoin, String coorderid, String productid, String Ctext) {
        // Every order field is stored before any check, so startInAppPurchase and sendPayCallback
        // later see this order's values.
        sku = productid;
        LogUtil.i("sku: " + sku);
        if (sku != null) {
            this.skuHolder[0] = sku;
        }
        // gameId and currency are read from GameConfig on each call.
        gameId = GameConfig.getInstance(context).gameId;
        currency = GameConfig.getInstance(context).currencyCode;
        this.product = product;
        roleId = roleid;
        sdkUid = sdkuid;
        amount = cambiocoin;
        coOrderId = coorderid;
        serverId = serviceId;
        ctext = Ctext;
        LogUtil.d("Gameid: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid
                + " serverId:" + serverId + " coOrderId:" + coOrderId + " amount:" + amount + " product:" + product + "coin"
                + currency + "Ctext" + Ctext);

        // Empty required fields only raise a toast; execution continues to the sku check below.
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(coOrderId) || TextUtils.isEmpty(cambiocoin)) {
            Toast.makeText(context, "请检查参数类型是否正确", Toast.LENGTH_SHORT).show();
        }

        // The check reads skuHolder; when it is empty, a params_is_error toast is shown and
        // nothing is queried.
        if (skuHolder[0] == null || "".equals(skuHolder[0])) {
            Toast.makeText(context, MResource.getIdByName(context, "string", "params_is_error"), Toast.LENGTH_SHORT).show();
        } else {
            if (purchaseClient == null) {
                LogUtil.d("PurchaseClient is not initialized");
            } else {
                // Begins by querying existing in-app purchases, which arrive in queryListener.
                loadPurchase(ProductType.IN_APP);
            }
        }
    }

    // Subscription purchase

    public void payAuto(Activity act, String serviceId, String roleid, String sdkuid,
                        String product, String cambiocoin, String coorderid, String productid, String Ctext) {
        // Same field handling as payInApp; only the product type queried at the end differs.
        sku = productid;
        LogUtil.i("sku: " + sku);
        if (sku != null) {
            this.skuHolder[0] = sku;
        }
        gameId = GameConfig.getInstance(context).gameId;
        currency = GameConfig.getInstance(context).currencyCode;
        this.product = product;
        roleId = roleid;
        sdkUid = sdkuid;
        amount = cambiocoin;
        coOrderId = coorderid;
        serverId = serviceId;
        ctext = Ctext;
        LogUtil.d("Gameid: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid
                + " serverId:" + serverId + " coOrderId:" + coOrderId + " amount:" + amount + " product:" + product + "coin"
                + currency + "Ctext" + Ctext);

        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(coOrderId) || TextUtils.isEmpty(cambiocoin)) {
            Toast.makeText(context, "请检查参数类型是否正确", Toast.LENGTH_SHORT).show();
        }

        if (skuHolder[0] == null || "".equals(skuHolder[0])) {
            Toast.makeText(context, MResource.getIdByName(context, "string", "params_is_error"), Toast.LENGTH_SHORT).show();
        } else {
            if (purchaseClient == null) {
                LogUtil.d("PurchaseClient is not initialized");
            } else {
                loadPurchase(ProductType.AUTO);
            }
        }
    }

    /*
     * Sends the purchase information to the server
     * @param purchaseData
     */
    final void sendPayCallback(PurchaseData purchaseData) {

        // isDev comes from prefs, "2" when unset, and is sent as a string.
        String onestorepayflag = (String) PrefsUtil.get(context, "onestorepayflag", "2");

        String dpl = "";
        try {
            dpl = new String(Base64Util.decode(purchaseData.getPayload()));
        } catch (Base64DecodeException e) {
            e.printStackTrace();
        }
        LogUtil.d("dpl" + dpl);
        String[] ss = dpl.split("\\$");
        // Parts 0 to 3 of the decoded payload give sid, roleid, amount and cpOrderId; currency,
        // product, userid, gameid and Ctext come from the current order fields, and sku,
        // purchaseId, oneOderId and packagename come from the purchase.
        if (ss.length > 0) {

            String hdid = "" + PrefsUtil.get(context, "android_device_id", "");
            Map<String, String> parame = new HashMap<String, String>();
            parame.put("currency", currency);
            parame.put("Product", product);
            parame.put("amount", ss[2]);
            parame.put("cpOrderId", ss[3]);
            parame.put("userid", sdkUid);
            parame.put("roleid", ss[1]);
            parame.put("sid", ss[0]);
            parame.put("gameid", gameId);
            parame.put("Ctext", ctext);
            parame.put("hdid", hdid);
            parame.put("isDev", onestorepayflag);
            parame.put("sku", purchaseData.getSku());
            parame.put("purchaseId", purchaseData.getPurchaseId());
            parame.put("oneOderId", purchaseData.getOneOrderId());

            parame.put("packagename", purchaseData.getPackageName());

            LogUtil.d("payCallback: " + parame.toString());
            // Tracks this.amount, the current order's amount, not the amount in the payload.
            AnalyticsManager.getInstance().trackPurchase(context, this.amount);

            // The server reply is handled by RechargeResponseCallback.
            HttpUtil.postWithParams(GameConfig.getInstance(context).onestoreCallbackUrl, parame, new RechargeResponseCallback(this));
        }
    }

    /**
     * Holds the responding activity's result.
     *
     * @param requestCode request Code
     * @param resultCode  result Code
     * @param data        result Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult resultCode " + resultCode);
        // Only REQUEST_LOGIN and REQUEST_PURCHASE are handled, and other request codes are
        // ignored; a non-OK result is logged as a cancel, and a false from the client's handle
        // method is only logged.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    if (!purchaseClient.handleLoginData(data)) {
                        Log.e(TAG, "onActivityResult handleLoginData false ");
                    }
                } else {
                    Log.e(TAG, "onActivityResult user canceled");
                }
                break;
            case REQUEST_PURCHASE:
                if (resultCode == Activity.RESULT_OK) {
                    if (!purchaseClient.handlePurchaseData(data)) {
                        Log.e(TAG, "onActivityResult handlePurchaseData false ");
                    }
                } else {
                    Log.e(TAG, "onActivityResult user canceled");
                }
                break;
        }
    }

    // Returns an empty string when AesUtil fails to build or encrypt.
    final String encrypt(String text) {
        AesUtil aes;
        String encText = "";
        try {
            aes = new AesUtil();
            encText = aes.encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encText;
    }

    public final static String TAG = "OnsStorePayV5";
    // Request codes passed to the login and purchase flows and matched again in onActivityResult.
    public static final int REQUEST_LOGIN = 1001;
    public static final int REQUEST_PURCHASE = 2001;

    // Created by field initializers before the constructor body runs, so every listener exists
    // when initPurchaseClient connects; each is given this object.
    BillingClient2.ServiceConnectionCallback serviceConnectionListener = new ServiceConnectionListener(this);

    BillingClient2.PurchaseQueryCallback queryListener = new PurchaseQueryListener(this);

    BillingClient2.BillingSupportCallback billingSupportListener = new BillingSupportListener(this);

    BillingClient2.LoginFlowCallback loginCallback = new LoginFlowListener(this);

    BillingClient2.ProductQueryCallback productQueryListener = new ProductQueryListener(this);

    BillingClient2.PurchaseFlowCallback payListener = new PurchaseFlowListener(this);

    BillingClient2.ConsumeCallback consumeCallback = new ConsumeListener(this);

}
