/*
 * Lists the two product kinds, each mapped to the lowercase string getType returns.
 */
package billing.iap;

public enum ProductType
{
    IN_APP("inapp"),
    AUTO("auto");

    private final String type;

    private ProductType(String type) { this.type = type; }

    public String getType()
    {
        return this.type;
    }
}
