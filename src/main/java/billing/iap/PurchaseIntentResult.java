/*
 * Validates a purchase result Intent in the constructor and exposes its raw data, its signature
 * and a parsed PurchaseData. The constructor reads the responseCode, purchaseData and
 * purchaseSignature extras and throws a typed exception unless the code is OK, so an instance
 * exists only for a successful result. Checked exceptions from either step escape undeclared
 * through rethrow.
 */
package billing.iap;

import android.content.Intent;

import org.json.JSONObject;

class PurchaseIntentResult
{
    private int responseCode;
    private String purchaseData;
    private String purchaseSignature;

    public PurchaseIntentResult(Intent intent)
    {
        try
        {
            // A null intent is reported as a data-parsing error with IAP_ERROR_DATA_PARSING.
            if (intent == null)
                throw new BillingClient.BillingDataParsingException(ResponseCode.IAP_ERROR_DATA_PARSING);
            // A missing responseCode becomes -1; if -1 matches none of the three checked codes, it
            // ends in a parsing exception carrying -1.
            responseCode = intent.getIntExtra("responseCode", -1);
            purchaseData = intent.getStringExtra("purchaseData");
            purchaseSignature = intent.getStringExtra("purchaseSignature");
            // Security and update are tested before OK, and each maps to an exception that
            // ErrorDispatchRunnable turns into its own listener call.
            if (ResponseCode.RESULT_SECURITY_ERROR.matches(responseCode))
                throw new BillingClient.SecurityException();
            if (ResponseCode.RESULT_NEED_UPDATE.matches(responseCode))
                throw new BillingClient.NeedUpdateException();
            if (ResponseCode.RESULT_OK.matches(responseCode))
                return;
            throw new BillingClient.BillingDataParsingException(responseCode);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public PurchaseData toPurchase()
    {
        try
        {
            // A JSONException from malformed purchaseData escapes through rethrow; missing keys
            // get optString and optLong defaults instead of failing.
            JSONObject purchaseObject = new JSONObject(purchaseData);
            return PurchaseData.builder().orderId(purchaseObject.optString("orderId")).packageName(purchaseObject.optString("packageName")).productId(purchaseObject.optString("productId")).purchaseTime(purchaseObject.optLong("purchaseTime")).purchaseId(purchaseObject.optString("purchaseId")).developerPayload(purchaseObject.optString("developerPayload")).purchaseSignature(purchaseSignature).purchaseData(purchaseData).build();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public String getPurchaseData()
    {
        return purchaseData;
    }

    public String getSignature()
    {
        return purchaseSignature;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
