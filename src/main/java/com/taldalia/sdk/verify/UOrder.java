/*
 * Holds the order ID and extension string that the order request returns, through plain getters
 * and setters.
 */
package com.taldalia.sdk.verify;

public class UOrder
{
  private String order;
  private String extension;

  public UOrder(String order, String extension)
  {
    this.order = order;
    this.extension = extension;
  }

  public String getExtension() {
    return this.extension;
  }

  public String getOrder() {
    return this.order;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public void setOrder(String order) {
    this.order = order;
  }
}
