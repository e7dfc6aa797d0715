// Stand-in for the EYou game server (accounts, game settings, activation, phone binding, IM token,
// orders and pay reports of com.zalbezo.gp): a small HTTP server on 127.0.0.1:18302 that keeps its
// state in memory and answers from what it is sent. It knows one game (id 1001 and its secret),
// checks every sign and AES payload the way the client builds them, and credits a pay report only
// for an order it created; it never sees a real payment. The paths are those of
// src/main/assets/zalbezo_config.properties.
package com.zalbezo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbezo.gp.utils.AesUtil;

import standin.JsonRoutes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EyouServer {

    public static final int PORT = 18302;
    static final String GAME_ID = "1001";
    static final String GAME_SECRET = "YOUR_CLIENT_SECRET";
    static final String IM_SECRET = "YOUR_IM_SIGN_SECRET";
    static final String PHONE_SALT = "YOUR_PHONE_CODE_SIGN_SALT";

    /** JVM-wide mark: test sandboxes load this class more than once, the port is bound once. */
    private static final String STARTED = "eyou.server.started";

    /**
     * The role switches activation answers ("1" on); a test may change them. Game-level settings
     * (answered before login) are in gameSettings.
     */
    public static final Map<String, String> roleFlags = new ConcurrentHashMap<>(Map.ofEntries(
            Map.entry("fbflag", "1"), Map.entry("paymentflag", "1"), Map.entry("rateflag", "1"),
            Map.entry("isshowtv", "0"), Map.entry("fbshare", "0"), Map.entry("fbinvite", "0"),
            Map.entry("show_bbs", "0"), Map.entry("isShowFloat", "1"), Map.entry("isShowContact", "1"),
            Map.entry("af_report_topup", "1"), Map.entry("onestorepayflag", "2")));
    /** Whether a share event runs (a test may end it): without one the share path answers Status "1". */
    public static volatile boolean shareEvent = true;

    static {
        // A run from the start command may turn a switch with -Deyou.<flag>=1 (e.g. -Deyou.show_bbs=1).
        roleFlags.replaceAll((flag, value) -> System.getProperty("eyou." + flag, value));
    }
    public static final Map<String, String> gameSettings = new ConcurrentHashMap<>(Map.of(
            "currency", "USD", "isshow", "1", "isShowContact", "1", "latestVersion", "", "forceUpgrade", "0"));

    static final class Account {
        final String uid;
        volatile String name;
        volatile String password;
        volatile String email;
        volatile String phone;

        Account(String uid, String name, String password, String email) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.email = email;
        }
    }

    private static final AtomicInteger nextUid = new AtomicInteger(20001);
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    private static final SecureRandom random = new SecureRandom();
    /** Accounts by name: user names as registered, "google:<id>" and "facebook:<id>". */
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Account> byUid = new ConcurrentHashMap<>();
    /** Phone-code tokens: token -> uid|area|phone|code. */
    private static final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private static final Map<String, String> businessIds = new ConcurrentHashMap<>();
    private static final Map<String, String> firstActivation = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final Set<String> once = ConcurrentHashMap.newKeySet();
    private static final Map<String, Map<String, String>> stored = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("EYou server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the server unless this JVM already has; a port held by another process is an error. */
    public static void ensureStarted() {
        JsonRoutes.startOnce(STARTED, PORT, server -> {
            route(server, "/", p -> new JSONObject().put("status", "1"));
            route(server, "/stat/server_urls", EyouServer::serverUrls);
            route(server, "/user/bind_user", EyouServer::bindUser);
            route(server, "/user/register", EyouServer::register);
            route(server, "/user/login", EyouServer::login);
            route(server, "/user/google_login", EyouServer::googleLogin);
            route(server, "/user/facebook_login", EyouServer::facebookLogin);
            route(server, "/user/store_facebook", p -> keep("facebook:" + p.get("id"), p));
            route(server, "/user/get_pwd", EyouServer::getPwd);
            route(server, "/user/phone_code", EyouServer::phoneCode);
            route(server, "/user/bind_phone", EyouServer::bindPhone);
            route(server, "/user/edit_pwd", EyouServer::editPwd);
            route(server, "/user/check_bind_phone", EyouServer::checkBindPhone);
            route(server, "/device/push_hdinfo", p -> keep("device:" + p.get("userid"), p));
            route(server, "/game/local_currency", EyouServer::gameInfo);
            route(server, "/game/active_info", EyouServer::activate);
            route(server, "/game/upgrade", EyouServer::upgrade);
            route(server, "/share/button", EyouServer::buttonShare);
            route(server, "/share/facebook", EyouServer::facebookShare);
            route(server, "/share/invite", EyouServer::facebookInvite);
            route(server, "/graph/me/ids_for_business", EyouServer::idsForBusiness);
            route(server, "/im/getToken", EyouServer::imToken);
            route(server, "/v2/payment/google_order.php", EyouServer::googleOrder);
            route(server, "/v2/payment/google_callback.php", EyouServer::googleCallback);
            route(server, "/v2/feature/google_prereg_reward.php", EyouServer::preregReward);
            route(server, "/v2/payment/subs_portal.php", EyouServer::subsPortal);
            route(server, "/onestore_callback_v5.php", EyouServer::onestoreCallback);
            route(server, "/v2/payment/onestore_manage_subs.php", EyouServer::onestoreManageSubs);
            server.createContext("/static/", EyouServer::image);
        });
    }

    /** What was stored under a key ("facebook:<id>": the profile sent), or null. */
    public static Map<String, String> stored(String key) {
        return stored.get(key);
    }

    /** The verification code last sent to a phone ("area phone"), as the player reads it on the phone. */
    public static String smsCode(String area, String phone) {
        return lastSms.get(area + " " + phone);
    }

    // ---- base addresses

    static JSONObject serverUrls(Map<String, String> p) throws Exception {
        String base = p.get(":base");
        return new JSONObject().put("status", "1").put("url1", base).put("url2", base).put("url3", base);
    }

    // ---- accounts (legacy answers: Status / Code / info)

    static JSONObject register(Map<String, String> p) throws Exception {
        if (!clientOk(p)) {
            return legacy("0", "102", "client error");
        }
        String name = p.getOrDefault("Username", "");
        String password = p.getOrDefault("Password", "");
        if (!name.matches("[A-Za-z0-9_]{4,20}")) {
            return legacy("0", "101", "bad user name");
        }
        if (password.length() < 6) {
            return legacy("0", "103", "bad password");
        }
        Account account = newAccount(name, password, p.getOrDefault("Email", ""));
        if (account == null) {
            return legacy("0", "401", "user name exists");
        }
        return legacy("1", "100", "registered").put("uid", account.uid);
    }

    static JSONObject login(Map<String, String> p) throws Exception {
        if (!clientOk(p)) {
            return legacy("0", "102", "client error");
        }
        String name = p.getOrDefault("Username", "");
        String password = decrypt(p.getOrDefault("Password", ""));
        if (name.isEmpty()) {
            return legacy("0", "101", "empty user name");
        }
        if (password == null || password.isEmpty()) {
            return legacy("0", "103", "bad password");
        }
        Account account = accounts.get(name);
        if (account == null) {
            return legacy("0", "201", "not registered");
        }
        if (!account.password.equals(password)) {
            return legacy("0", "202", "wrong password");
        }
        if (notice(name) != null) {
            return legacy("0", "250", notice(name));
        }
        return legacy("1", "100", "login success").put("uid", account.uid);
    }

    /** sign = md5(AES(userid + gameid + time)), the AES text trimmed. */
    static JSONObject googleLogin(Map<String, String> p) throws Exception {
        String id = p.getOrDefault("userid", "");
        String expected = md5(encrypt(id + p.get("gameid") + p.get("time")).trim());
        if (!GAME_ID.equals(p.get("gameid")) || id.isEmpty() || !expected.equals(p.get("sign"))) {
            return legacy("0", "401", "sign error");
        }
        return thirdParty("google:" + id, p.getOrDefault("usermail", ""));
    }

    /** The token must be one the Graph stand-in answered, and the ids those it gave for it. */
    static JSONObject facebookLogin(Map<String, String> p) throws Exception {
        if (!clientOk(p)) {
            return legacy("0", "102", "client error");
        }
        String business = businessIds.get(p.getOrDefault("access_token", ""));
        String fbid = p.getOrDefault("fbid", "");
        if (business == null || fbid.isEmpty() || !("," + p.get("business_ids") + ",").contains("," + business + ",")) {
            return legacy("0", "401", "facebook token error");
        }
        return thirdParty("facebook:" + fbid, "");
    }

    static JSONObject bindUser(Map<String, String> p) throws Exception {
        Account account = byUid.get(p.getOrDefault("Userid", ""));
        String name = p.getOrDefault("Username", "");
        if (account == null || !account.name.equals(p.get("OldUsername")) || !account.password.equals(p.get("OldPassword"))) {
            return legacy("0", "102", "account not found");
        }
        if (!name.matches("[A-Za-z0-9_]{4,20}") || p.getOrDefault("Password", "").length() < 6) {
            return legacy("0", "101", "bad user name or password");
        }
        synchronized (accounts) {
            if (accounts.containsKey(name) && accounts.get(name) != account) {
                return legacy("0", "401", "user name exists");
            }
            accounts.remove(account.name);
            account.name = name;
            account.password = p.get("Password");
            accounts.put(name, account);
        }
        return legacy("1", "100", "bound");
    }

    static JSONObject getPwd(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.getOrDefault("username", ""));
        if (account == null) {
            return legacy("0", "201", "not registered");
        }
        if (account.email.isEmpty() || !account.email.equalsIgnoreCase(p.get("email"))) {
            return legacy("0", "104", "email does not match");
        }
        return legacy("1", "100", "mail sent");
    }

    // ---- phone

    /** sign = md5(area + phone + uid + salt); the code goes to the phone, the token to the caller. */
    static JSONObject phoneCode(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("uid", "");
        String area = p.getOrDefault("area", "");
        String phone = p.getOrDefault("phone", "");
        if (!md5(area + phone + uid + PHONE_SALT).equals(p.get("sign")) || phone.isEmpty()) {
            return legacy("0", "102", "sign error");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = md5(uid + phone + System.nanoTime());
        phoneCodes.put(token, uid + "|" + area + "|" + phone + "|" + code);
        lastSms.put(area + " " + phone, code);
        // the text message the phone shows
        System.out.println("sms to " + area + " " + phone + ": " + code);
        return legacy("1", "100", "code sent").put("token", token);
    }

    static JSONObject bindPhone(Map<String, String> p) throws Exception {
        Account account = byUid.get(p.getOrDefault("uid", ""));
        if (account == null || !GAME_ID.equals(p.get("gameid"))) {
            return legacy("0", "102", "account not found");
        }
        if (account.phone != null) {
            return legacy("0", "109", "already bound");
        }
        String phone = p.get("area") + " " + p.get("phone");
        for (Account a : byUid.values()) {
            if (phone.equals(a.phone)) {
                return legacy("0", "110", "phone bound to another account");
            }
        }
        if (!codeOk(p)) {
            return legacy("0", "105", "wrong code");
        }
        account.phone = phone;
        return legacy("1", "100", "bound");
    }

    static JSONObject editPwd(Map<String, String> p) throws Exception {
        Account account = byUid.get(p.getOrDefault("uid", ""));
        if (account == null || !(p.get("area") + " " + p.get("phone")).equals(account.phone)) {
            return legacy("0", "106", "phone not bound");
        }
        if (!codeOk(p)) {
            return legacy("0", "105", "wrong code");
        }
        if (!account.password.equals(p.get("old_pwd")) || p.getOrDefault("new_pwd", "").length() < 6) {
            return legacy("0", "103", "wrong password");
        }
        account.password = p.get("new_pwd");
        return legacy("1", "100", "password changed").put("uid", account.uid);
    }

    /** New answers: status/code. Bound is answered as the failure 109. */
    static JSONObject checkBindPhone(Map<String, String> p) throws Exception {
        Account account = byUid.get(p.getOrDefault("uid", ""));
        if (account == null) {
            return v2("0", "101", "account not found");
        }
        return account.phone != null ? v2("0", "109", "bound") : v2("1", "100", "not bound");
    }

    // ---- game

    static JSONObject gameInfo(Map<String, String> p) throws Exception {
        if (!GAME_ID.equals(p.get("gameid"))) {
            return legacy("0", "102", "unknown game");
        }
        return legacy("1", "100", "ok").put("currency", gameSettings.get("currency"))
                .put("isshow", gameSettings.get("isshow")).put("isShowContact", gameSettings.get("isShowContact"));
    }

    /** The role's switches, and "locktime": when the role was first activated. */
    static JSONObject activate(Map<String, String> p) throws Exception {
        if (!GAME_ID.equals(p.get("gameid")) || !GAME_SECRET.equals(p.get("gamekey"))) {
            return legacy("0", "102", "unknown game");
        }
        // The game may ask before its user has logged in (no uid yet); the role is what is activated.
        if (p.getOrDefault("roleid", "").isEmpty()) {
            return legacy("0", "101", "no role");
        }
        String role = p.get("uid") + "/" + p.get("serverid") + "/" + p.get("roleid");
        keep("active:" + role, p);
        String lock = firstActivation.computeIfAbsent(role,
                r -> new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        JSONObject answer = legacy("1", "100", "ok").put("locktime", lock);
        for (Map.Entry<String, String> flag : roleFlags.entrySet()) {
            answer.put(flag.getKey(), flag.getValue());
        }
        return answer;
    }

    /** upgrade: "0" current, "1" a newer version may be installed, "2" it must be. */
    static JSONObject upgrade(Map<String, String> p) throws Exception {
        if (!GAME_ID.equals(p.get("gameid"))) {
            return legacy("0", "102", "unknown game");
        }
        String latest = gameSettings.get("latestVersion");
        boolean older = !latest.isEmpty() && compareVersions(p.getOrDefault("version", ""), latest) < 0;
        String upgrade = !older ? "0" : "1".equals(gameSettings.get("forceUpgrade")) ? "2" : "1";
        return legacy("1", "100", older ? "Version " + latest + " is available." : "").put("upgrade", upgrade).put("version", latest);
    }

    static JSONObject buttonShare(Map<String, String> p) throws Exception {
        if (!GAME_ID.equals(p.get("Client_id"))) {
            return legacy("0", "102", "unknown game");
        }
        String base = p.get(":base");
        JSONObject info = new JSONObject().put("sharepic", base + "static/share.png").put("content", "Come and play with me")
                .put("url", base + "share/page").put("appurl", "com.zalbezo.app").put("cafe_url", base + "cafe/" + GAME_ID);
        return legacy("1", "100", "").put("info", info.toString());
    }

    /** Status "2": the share event; "1" after the pack for it was sent (or no event); "0" a message. */
    static JSONObject facebookShare(Map<String, String> p) throws Exception {
        if (!clientOk(p)) {
            return new JSONObject().put("Status", "0").put("Code", "client error");
        }
        String role = p.get("uid") + "/" + p.get("serverid") + "/" + p.get("roleid");
        if ("1".equals(p.get("sendpack")) && "share1".equals(p.get("shareid"))) {
            once.add("sharepack:" + role);
            return new JSONObject().put("Status", "1").put("Code", "sent");
        }
        if (!shareEvent) {
            return new JSONObject().put("Status", "1").put("Code", "");
        }
        String base = p.get(":base");
        return new JSONObject().put("Status", "2").put("Code", "").put("id", "share1").put("title", "Share and get a gift")
                .put("atitle", "Gift").put("comtent", "Share the game on Facebook").put("sharelink", base + "share/page")
                .put("sharepic", base + "static/share.png").put("sharelogo", base + "static/share.png")
                .put("isend", once.contains("sharepack:" + role) ? "1" : "0").put("iso", "en")
                .put("shareExplain", "One gift per role.");
    }

    /** Status "2": the invite event with the friends invited so far; "1" once invited ids are counted. */
    static JSONObject facebookInvite(Map<String, String> p) throws Exception {
        if (!clientOk(p)) {
            return new JSONObject().put("Status", "0").put("Code", "client error");
        }
        String role = p.get("uid") + "/" + p.get("serverid") + "/" + p.get("roleid");
        String fbids = p.getOrDefault("fbids", "");
        if (!fbids.isEmpty()) {
            for (String id : fbids.split("\\|")) {
                once.add("invite:" + role + ":" + id);
            }
            return new JSONObject().put("Status", "1").put("Code", "");
        }
        long count = once.stream().filter(k -> k.startsWith("invite:" + role + ":")).count();
        return new JSONObject().put("Status", "2").put("Code", "").put("content", "Invite friends and get a gift")
                .put("invitelang", "Come and play with me").put("count", String.valueOf(count));
    }

    static JSONObject idsForBusiness(Map<String, String> p) throws Exception {
        String token = p.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            throw new JsonRoutes.StatusException(400);
        }
        // Any non-empty token is accepted here, with an id derived from it; the Graph API rejects
        // a token it did not issue.
        String id = businessIds.computeIfAbsent(token, t -> new BigInteger(1, digest(t)).toString().substring(0, 15));
        JSONObject app = new JSONObject().put("id", GAME_ID).put("name", "game " + GAME_ID);
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", id).put("app", app)));
    }

    /** sign = md5(gameid + hdinfo + roleid + rtime + serverid + userid + secret). */
    static JSONObject imToken(Map<String, String> p) throws Exception {
        String expected = md5(p.get("gameid") + p.get("hdinfo") + p.get("roleid") + p.get("rtime") + p.get("serverid")
                + p.get("userid") + IM_SECRET);
        if (!GAME_ID.equals(p.get("gameid")) || !expected.equals(p.get("sign"))) {
            return v2("0", "102", "sign error");
        }
        return v2("1", "100", "ok").put("token", md5(p.get("userid") + p.get("roleid") + System.nanoTime()));
    }

    // ---- pay (status / code / message); nothing here sees a real payment

    /** order_info must be the other fields, sorted "k=v" joined with "&". */
    static JSONObject googleOrder(Map<String, String> p) throws Exception {
        Map<String, String> fields = new TreeMap<>(p);
        fields.remove(":base");
        String orderInfo = fields.remove("order_info");
        if (!join(fields).equals(orderInfo) || !GAME_ID.equals(p.get("game_id"))) {
            return v2("0", "102", "order_info error");
        }
        if (p.getOrDefault("sku", "").isEmpty() || p.getOrDefault("user_id", "").isEmpty()) {
            return v2("0", "101", "missing sku or user");
        }
        String id = "EY" + System.currentTimeMillis() / 1000 + nextOrder.getAndIncrement();
        JSONObject data = new JSONObject().put("ey_order_id", id).put("cp_order_id", p.get("cp_order_id"))
                .put("sku", p.get("sku")).put("amount", p.get("amount"));
        orders.put(id, new JSONObject(fields));
        return v2("1", "100", "ok").put("data", data.toString());
    }

    /** Credits an order this server created, once (409 afterwards). */
    static JSONObject googleCallback(Map<String, String> p) throws Exception {
        Map<String, String> info = split(p.getOrDefault("order_info", ""));
        String id = info.getOrDefault("ey_order_id", "");
        if (!orders.containsKey(id) || info.getOrDefault("receipt_token", "").isEmpty()) {
            return v2("0", "404", "order not found");
        }
        if (!once.add("credited:" + id)) {
            return v2("0", "409", "already credited");
        }
        return v2("1", "100", "credited").put("AfTrack", "0");
    }

    /** One reward per game, server and role (240 afterwards). */
    static JSONObject preregReward(Map<String, String> p) throws Exception {
        JSONObject payload = payload(p);
        if (payload == null || !GAME_ID.equals(payload.optString("game_id")) || payload.optString("receipt_token").isEmpty()) {
            return v2("0", "400", "payload error");
        }
        if (!once.add("prereg:" + payload.optString("server_id") + "/" + payload.optString("role_id"))) {
            return v2("0", "240", "already claimed");
        }
        return v2("1", "100", "claimed");
    }

    static JSONObject subsPortal(Map<String, String> p) throws Exception {
        JSONObject payload = payload(p);
        if (payload == null || !GAME_ID.equals(payload.optString("game_id")) || payload.optString("sku").isEmpty()) {
            return v2("0", "400", "payload error");
        }
        JSONObject data = new JSONObject().put("banner_url", p.get(":base") + "static/banner.png");
        return v2("1", "100", "ok").put("data", data.toString());
    }

    static JSONObject onestoreCallback(Map<String, String> p) throws Exception {
        if (!GAME_ID.equals(p.get("gameid")) || p.getOrDefault("purchaseId", "").isEmpty()) {
            return legacy("0", "101", "missing purchase");
        }
        if (!once.add("onestore:" + p.get("purchaseId"))) {
            return legacy("0", "409", "already credited");
        }
        return legacy("1", "100", "credited");
    }

    /** action "1" cancels a subscription, "2" takes it up again. */
    static JSONObject onestoreManageSubs(Map<String, String> p) throws Exception {
        JSONObject payload = payload(p);
        String action = payload == null ? "" : payload.optString("action");
        if (payload == null || payload.optString("purchase_id").isEmpty() || !action.matches("[12]")) {
            return v2("0", "400", "payload error");
        }
        keep("subs:" + payload.optString("purchase_id"), Map.of("action", action));
        // the change is made on the store's side, as through its server API
        if (!onestore.standin.OneStoreService.manageRecurring(payload.optString("purchase_id"), action)) {
            return v2("0", "404", "no such subscription");
        }
        return v2("1", "100", "ok");
    }

    // ---- helpers

    private static Account newAccount(String name, String password, String email) {
        synchronized (accounts) {
            if (accounts.containsKey(name)) {
                return null;
            }
            Account account = new Account(String.valueOf(nextUid.getAndIncrement()), name, password, email);
            accounts.put(name, account);
            byUid.put(account.uid, account);
            return account;
        }
    }

    private static JSONObject thirdParty(String key, String email) throws Exception {
        if (notice(key) != null) {
            return legacy("0", "250", notice(key));
        }
        Account account = newAccount(key, md5(key + System.nanoTime()), email);
        boolean isNew = account != null;
        account = isNew ? account : accounts.get(key);
        return legacy("1", "100", "login success").put("uid", account.uid).put("isnew", isNew ? "1" : "0");
    }

    /**
     * The operator's message for an account it has held (system property "eyou.notice." + the
     * account: a user name, "google:<id>" or "facebook:<id>"), answered as code 250 instead of a login.
     */
    private static String notice(String account) {
        return System.getProperty("eyou.notice." + account);
    }
    private static boolean codeOk(Map<String, String> p) {
        String sent = phoneCodes.get(p.getOrDefault("token", ""));
        return sent != null && sent.equals(p.get("uid") + "|" + p.get("area") + "|" + p.get("phone") + "|" + p.get("code"));
    }

    private static boolean clientOk(Map<String, String> p) {
        return GAME_ID.equals(p.get("Client_id")) && GAME_SECRET.equals(p.get("Client_secret"));
    }

    private static JSONObject keep(String key, Map<String, String> p) throws Exception {
        stored.put(key, new LinkedHashMap<>(p));
        return legacy("1", "100", "ok");
    }

    private static JSONObject legacy(String status, String code, String info) throws Exception {
        return new JSONObject().put("Status", status).put("Code", code).put("info", info);
    }

    private static JSONObject v2(String status, String code, String message) throws Exception {
        return new JSONObject().put("status", status).put("code", code).put("message", message);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String join(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        }
        return s.toString();
    }

    private static Map<String, String> split(String spliced) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : spliced.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return m;
    }

    /** The AES payload as JSON, or null when it does not decrypt to JSON. */
    private static JSONObject payload(Map<String, String> p) {
        String text = decrypt(p.getOrDefault("payload", ""));
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/CBC with the client's key and iv; Base64 with line breaks every 76 characters. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AesUtil.IV.getBytes(StandardCharsets.UTF_8)));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(out) + "\n";
    }

    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AesUtil.IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] digest(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return JsonRoutes.md5(s);
    }

    /** The banner and share pictures: one pixel each. */
    private static void image(HttpExchange ex) throws IOException {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        boolean known = ex.getRequestURI().getPath().matches("/static/(banner|share)\\.png");
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(known ? 200 : 404, known ? png.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            if (known) {
                os.write(png);
            }
        }
    }

    private static void route(HttpServer server, String path, JsonRoutes.Action action) {
        JsonRoutes.route(server, path, true, action);
    }
}
