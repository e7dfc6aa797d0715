/*
 * Mutable holder of one payment request, made of plain getters and setters. Fields start as null
 * or 0 until they are set.
 */
package com.taldalia.sdk;

/**
 * 支付参数：由游戏填写，交给支付插件。price 以分为单位。
 */
public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String vip;
	/**
	 * Held as a plain String; this class does not parse or check it.
	 */
	private String payNotifyUrl;
	private String currency;
	private String extension;
	private String channelPaySign;
	/**
	 * Stored as an int in the smallest currency unit, so 6.00 is stored as 600. The largest value
	 * an int holds is 2147483647 units.
	 */
	private int price;
	/**
	 * Defaults to 0 until set; nothing here enforces a minimum.
	 */
	private int buyNum;
	/**
	 * Role fields are kept apart from the server fields, and only the level is numeric.
	 */
	private int roleLevel;
	private int coinNum;
	private int ratio;
	/**
	 * Kept as a String; this class puts no rule on its format.
	 */
	private String orderID;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getChannelPaySign() {
		return channelPaySign;
	}

	public void setChannelPaySign(String channelPaySign) {
		this.channelPaySign = channelPaySign;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public int getRatio() {
		return ratio;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
