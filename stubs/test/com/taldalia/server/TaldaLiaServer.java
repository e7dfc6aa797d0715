// Stand-in for the TaldaLia login and pay server: a small HTTP server on 127.0.0.1:18301 that keeps
// its state in memory and answers from what it is sent. It knows one app (id 1) with its app key
// and the public half of the app's pay key, and checks every sign the way the client builds it.
package com.taldalia.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import standin.JsonRoutes;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TaldaLiaServer {

    public static final int PORT = 18301;
    static final String APP_ID = "1";
    static final String APP_KEY = "5c3a2f7e9b1d4e6a8c0f2b4d6e8a1c3e";
    static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUovThJxEmI+qzJQvgG3wj57M8HCkFgyyCqshawamH5lB7auE6HdCRQ6lHUJbVQgzGjsXtP6gMUKRZwUzwa/wg+YxeLgi1IMMzY2R/CfaoaJrJeCM+1O31o9o/uoBMlJgOlGghGLWCNkM6HFEflMlyHaOm6T3OS2JoBbjnKqqkTQIDAQAB";

    /** JVM-wide mark: test sandboxes load this class more than once, the port is bound once. */
    private static final String STARTED = "taldalia.server.started";

    private static final Map<String, Integer> users = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUserId = new AtomicInteger(10001);
    private static final AtomicInteger nextOrderId = new AtomicInteger(1);

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("TaldaLia server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the server unless this JVM already has; a port held by another process is an error. */
    public static void ensureStarted() {
        JsonRoutes.startOnce(STARTED, PORT, server -> {
            route(server, "/user/auth", TaldaLiaServer::auth);
            route(server, "/pay/getOrder", TaldaLiaServer::getOrder);
            route(server, "/pay/getPaySign", TaldaLiaServer::getPaySign);
            route(server, "/log/report", TaldaLiaServer::logReport);
            route(server, "/user/loginParams", TaldaLiaServer::loginParams);
        });
    }

    /** auth: sign = md5("appID=" + appID + "channelID=" + channelID + "extension=" + extension + appKey). */
    static JSONObject auth(Map<String, String> p) throws Exception {
        String extension = p.getOrDefault("extension", "");
        String expected = md5("appID=" + p.get("appID") + "channelID=" + p.get("channelID") + "extension=" + extension + APP_KEY);
        if (!APP_ID.equals(p.get("appID")) || !expected.equals(p.get("sign"))) {
            return fail("sign error");
        }
        // The channel's login result is a JSON with account/account_name, or the channel's user id itself.
        String sdkUserID = extension;
        String sdkUserName = extension;
        if (extension.startsWith("{")) {
            JSONObject channelLogin = new JSONObject(extension);
            sdkUserID = channelLogin.optString("account");
            sdkUserName = channelLogin.optString("account_name", sdkUserID);
        }
        if (sdkUserID.isEmpty()) {
            return fail("no channel user");
        }
        String key = p.get("channelID") + ":" + sdkUserID;
        boolean first = !users.containsKey(key);
        int userID = users.computeIfAbsent(key, k -> nextUserId.getAndIncrement());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject();
        data.put("uID", p.get("channelID") + "_" + userID);
        data.put("userID", userID);
        data.put("sdkUserID", sdkUserID);
        data.put("username", "tl" + userID);
        data.put("sdkUserName", sdkUserName);
        data.put("token", md5(userID + ":" + timestamp + ":" + System.nanoTime() + APP_KEY));
        data.put("extension", extension);
        data.put("timestamp", timestamp);
        data.put("isFirstLogin", first ? 1 : 0);
        return ok(data);
    }

    /** getOrder: the sign covers the order fields in a fixed order, URL-encoded as a whole. */
    static JSONObject getOrder(Map<String, String> p) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String k : new String[]{"userID", "productID", "productName", "productDesc", "money", "roleID",
                "roleName", "roleLevel", "serverID", "serverName"}) {
            s.append(k).append("=").append(p.getOrDefault(k, "")).append("&");
        }
        s.append("extension=").append(p.getOrDefault("extension", ""));
        if (!p.getOrDefault("notifyUrl", "").isEmpty()) {
            s.append("&notifyUrl=").append(p.get("notifyUrl"));
        }
        s.append("&appID=").append(zeroAsEmpty(p.get("appID"))).append("&channelID=").append(zeroAsEmpty(p.get("channelID")));
        if (!APP_ID.equals(p.get("appID")) || !signOk(p.get("signType"), URLEncoder.encode(s.toString(), "UTF-8"), p.get("sign"))) {
            return fail("sign error");
        }
        JSONObject data = new JSONObject();
        data.put("orderID", String.valueOf(System.currentTimeMillis() / 1000) + nextOrderId.getAndIncrement());
        data.put("extension", p.getOrDefault("extension", ""));
        return ok(data);
    }

    /**
     * getPaySign: the sign covers "k=v&..." of the caller's fields, URL-encoded: in the order sent for
     * md5, sorted by key otherwise. The answer signs the sorted fields with the app key.
     */
    static JSONObject getPaySign(Map<String, String> p) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>(p);
        String type = fields.remove("rhsdkSignType");
        String sign = fields.remove("rhsdkSign");
        fields.remove("channelID");
        boolean md5 = "md5".equals(type);
        String content = URLEncoder.encode(join(md5 ? fields : new TreeMap<>(fields), "&"), "UTF-8");
        if (!signOk(type, content, sign)) {
            return fail("sign error");
        }
        JSONObject data = new JSONObject();
        data.put("sign", md5(join(new TreeMap<>(fields), "&") + APP_KEY));
        data.put("order_id", fields.containsKey("order_id") ? fields.get("order_id")
                : String.valueOf(System.currentTimeMillis() / 1000) + nextOrderId.getAndIncrement());
        return ok(data);
    }

    /** log report: sign = md5(sorted "k=v" joined with nothing + appKey). */
    static JSONObject logReport(Map<String, String> p) throws Exception {
        Map<String, String> fields = new TreeMap<>(p);
        String sign = fields.remove("sign");
        if (!APP_ID.equals(p.get("appID")) || !md5(join(fields, "") + APP_KEY).equals(sign)) {
            return fail("sign error");
        }
        return new JSONObject().put("state", 1);
    }

    /** login params: hands back what it is sent. */
    static JSONObject loginParams(Map<String, String> p) throws Exception {
        return ok(new JSONObject(p));
    }

    private static boolean signOk(String type, String content, String sign) throws Exception {
        if (sign == null) {
            return false;
        }
        if ("md5".equals(type)) {
            return md5(content).equals(sign);
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PAY_PUBLIC_KEY)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String join(Map<String, String> fields, String separator) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (s.length() > 0) {
                s.append(separator);
            }
            s.append(e.getKey()).append("=").append(e.getValue());
        }
        return s.toString();
    }

    private static String zeroAsEmpty(String v) {
        return v == null || v.equals("0") ? "" : v;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("state", 1).put("data", data);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("state", 0).put("msg", msg);
    }

    static String md5(String s) {
        return JsonRoutes.md5(s);
    }

    private static void route(HttpServer server, String path, JsonRoutes.Action action) {
        JsonRoutes.route(server, path, false, action);
    }
}
