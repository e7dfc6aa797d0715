// Stand-in for the Facebook SDK's AccessToken: the token of the account signed in through the
// stand-in login (see login.LoginManager); it keeps the account name for the Graph "me" request.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    final String userName;
    private final long expires;

    public AccessToken(String token, String userId, String userName, long expires) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // Held only in memory here; the real SDK also caches the token.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
