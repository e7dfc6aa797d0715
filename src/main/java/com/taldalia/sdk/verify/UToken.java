/*
 * Value object produced by the login verification. The no-argument constructor leaves suc false
 * and every field at its default, while the full constructor sets suc true, so success depends
 * only on which constructor was used. Only a few fields have getters; toString prints the rest but
 * leaves out the token itself.
 */
package com.taldalia.sdk.verify;

/**
 * Result of the login verification: suc is true only when the server accepted the login.
 */
public class UToken {
	private boolean suc = false;
	private String uID;
	private int userID;
	private String sdkUserID;
	private String username;
	private String sdkUserName;
	private String token;
	private String extension;
	private String timestamp;
	private int isFirstLogin;

	public UToken() {

	}

	public UToken(String uID, int userID, String sdkUserID, String username, String sdkUserName,
			String token, String extension, String timestamp, int isFirstLogin) {
		this.suc = true;
		this.uID = uID;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.extension = extension;
		this.timestamp = timestamp;
		this.isFirstLogin = isFirstLogin;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUID() {
		return uID;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return "UToken{suc=" + suc + ", uID=" + uID + ", userID=" + userID + ", sdkUserID=" + sdkUserID
				+ ", username=" + username + ", sdkUserName=" + sdkUserName + ", extension=" + extension
				+ ", timestamp=" + timestamp + ", isFirstLogin=" + isFirstLogin + "}";
	}
}
