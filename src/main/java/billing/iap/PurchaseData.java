package billing.iap;

import org.json.JSONObject;

/**
 * One purchase as the store service reports it. The builder methods fill the same object, so
 * builder() ... build() hands back the purchase itself.
 */
public class PurchaseData
{
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseId;
    private String developerPayload;
    /**
     * Base64 signature over purchaseData. verifyPurchase(key, getSignedData(), getSignature())
     * repeats the check.
     */
    private String purchaseSignature;
    private String purchaseData;
    // 0 while a subscription renews; any other value once it has been cancelled.
    private int recurringState;

    /**
     * Each call returns a fresh mutable object. build returns that same instance, so the builder
     * methods still change it afterwards.
     */
    public static PurchaseData builder()
    {
        return new PurchaseData();
    }

    public PurchaseData orderId(String orderId)
    {
        this.orderId = orderId;
        return this;
    }

    public PurchaseData packageName(String packageName)
    {
        this.packageName = packageName;
        return this;
    }

    public PurchaseData productId(String productId)
    {
        this.productId = productId;
        return this;
    }

    public PurchaseData purchaseTime(long purchaseTime)
    {
        this.purchaseTime = purchaseTime;
        return this;
    }

    public PurchaseData purchaseId(String purchaseId)
    {
        this.purchaseId = purchaseId;
        return this;
    }

    public PurchaseData developerPayload(String developerPayload)
    {
        this.developerPayload = developerPayload;
        return this;
    }

    public PurchaseData purchaseSignature(String purchaseSignature)
    {
        this.purchaseSignature = purchaseSignature;
        return this;
    }

    public PurchaseData purchaseData(String purchaseData)
    {
        this.purchaseData = purchaseData;
        return this;
    }

    public PurchaseData recurringState(int recurringState)
    {
        this.recurringState = recurringState;
        return this;
    }

    public PurchaseData build()
    {
        return this;
    }

    public String getOneOrderId()
    {
        return orderId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getSku()
    {
        return productId;
    }

    /**
     * 0 when the purchase JSON had no purchaseTime.
     */
    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public String getPurchaseId()
    {
        return purchaseId;
    }

    public String getPayload()
    {
        return developerPayload;
    }

    public String getSignature()
    {
        return purchaseSignature;
    }

    /**
     * The purchase JSON exactly as the store signed it.
     */
    public String getSignedData()
    {
        return purchaseData;
    }

    public int getRecurringState()
    {
        return recurringState;
    }

    /**
     * Re-reads the recurring state from the signed purchase JSON; a missing or unreadable JSON
     * leaves the state as it was.
     */
    public void updateState()
    {
        try
        {
            // optInt with the current value as default keeps the state when the key is absent. A
            // null or malformed purchaseData throws, and the catch below keeps the state
            // unchanged.
            recurringState = new JSONObject(purchaseData).optInt("recurringState", recurringState);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public String toString()
    {
        // Leaves out the signature and the signed JSON.
        return "PurchaseData{orderId=" + orderId + ", packageName=" + packageName + ", productId=" + productId
                + ", purchaseTime=" + purchaseTime + ", purchaseId=" + purchaseId + ", developerPayload="
                + developerPayload + ", recurringState=" + recurringState + "}";
    }
}
