/*
 * Process-wide settings holder: init reads the properties asset into public fields that other
 * classes read directly, mostly relative paths they append to getGameUrl. Until init runs, every
 * field but channel and currencyCode is null and the server list is empty. The base URL is
 * whatever setGameUrl stored, or else the first configured server.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 游戏配置，由 assets/zalbezo_config.properties 读取
 */
public class GameConfig {

    public static final String CONFIG_FILE = "zalbezo_config.properties";

    /**
     * Created once; the context passed on the first getInstance call is the one kept.
     */
    private static GameConfig instance;
    private final Context context;

    public String gameId;
    public String clientSecret;
    /**
     * google or onestore
     */
    public String channel = "google";
    public String currencyCode = "USD";
    public String gmKey;
    /**
     * 获取服务器地址列表
     */
    public String statApiUrl;

    // 接口相对路径，拼在 getGameUrl() 之后
    public String coverPath;
    public String buttonSharePath;
    public String editPwdPath;
    public String bindPhonePath;
    public String phoneCodePath;
    public String regPath;
    public String authorizePath;
    public String googleLoginPath;
    public String storeFacebookPath;
    public String facebookLoginPath;
    public String localCurrencyPath;
    public String activeInfoPath;
    public String upgradePath;
    public String getPwdPath;
    public String checkBindPhonePath;
    public String pushHdInfoPath;
    public String googlePayCallbackPath;
    public String fbSharePath;
    public String fbInvitePath;

    // 固定地址的接口（IM、订阅、预约奖励、Facebook Graph、ONE store）
    public String imServerUrl;
    public String subsPortalUrl;
    public String preregRewardUrl;
    public String graphIdsForBusinessUrl;
    public String onestoreCallbackUrl;
    public String onestoreManageSubsUrl;

    private ArrayList<String> serverUrls = new ArrayList<String>();
    private String gameUrl;

    private GameConfig(Context context) {
        // The application context is stored because this object lives in a static field and must
        // not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized GameConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GameConfig(context);
        }
        return instance;
    }

    /**
     * 读取配置文件
     */
    public void init() {
        // When the asset cannot be opened or read, the error is logged and p stays empty, so every
        // field below gets its default: "" for most, "google" for channel, "USD" for currencyCode.
        Properties p = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            p.load(in);
            in.close();
        } catch (IOException e) {
            LogUtil.e("GameConfig: cannot read " + CONFIG_FILE + ": " + e);
        }
        gameId = p.getProperty("gameId", "");
        clientSecret = p.getProperty("clientSecret", "");
        channel = p.getProperty("channel", "google");
        // init overwrites currencyCode, so running it again replaces a currency the server set
        // earlier with the configured one.
        currencyCode = p.getProperty("currencyCode", "USD");
        statApiUrl = p.getProperty("statApiUrl", "");
        coverPath = p.getProperty("coverPath", "");
        buttonSharePath = p.getProperty("buttonSharePath", "");
        editPwdPath = p.getProperty("editPwdPath", "");
        bindPhonePath = p.getProperty("bindPhonePath", "");
        phoneCodePath = p.getProperty("phoneCodePath", "");
        regPath = p.getProperty("regPath", "");
        authorizePath = p.getProperty("authorizePath", "");
        googleLoginPath = p.getProperty("googleLoginPath", "");
        storeFacebookPath = p.getProperty("storeFacebookPath", "");
        facebookLoginPath = p.getProperty("facebookLoginPath", "");
        localCurrencyPath = p.getProperty("localCurrencyPath", "");
        activeInfoPath = p.getProperty("activeInfoPath", "");
        upgradePath = p.getProperty("upgradePath", "");
        getPwdPath = p.getProperty("getPwdPath", "");
        checkBindPhonePath = p.getProperty("checkBindPhonePath", "");
        pushHdInfoPath = p.getProperty("pushHdInfoPath", "");
        googlePayCallbackPath = p.getProperty("googlePayCallbackPath", "");
        fbSharePath = p.getProperty("fbSharePath", "");
        fbInvitePath = p.getProperty("fbInvitePath", "");
        imServerUrl = p.getProperty("imServerUrl", "");
        subsPortalUrl = p.getProperty("subsPortalUrl", "");
        preregRewardUrl = p.getProperty("preregRewardUrl", "");
        graphIdsForBusinessUrl = p.getProperty("graphIdsForBusinessUrl", "");
        onestoreCallbackUrl = p.getProperty("onestoreCallbackUrl", "");
        onestoreManageSubsUrl = p.getProperty("onestoreManageSubsUrl", "");
        // The list always has three entries, from keys serverUrl1 to serverUrl3; a missing key
        // leaves "" in its place and keeps the size at three.
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            urls.add(p.getProperty("serverUrl" + i, ""));
        }
        // The list is replaced rather than appended to, so a second init does not grow it.
        serverUrls = urls;
    }

    /**
     * 服务器地址列表(3个，以 / 结尾)
     */
    public List<String> getServerUrls() {
        // Returns the stored list itself, so changes by a caller show up here.
        return serverUrls;
    }

    public void setServerUrls(ArrayList<String> urls) {
        serverUrls = urls;
    }

    /**
     * 当前可用的服务器地址；未检测前为第一个服务器地址
     */
    public String getGameUrl() {
        if (gameUrl == null && !serverUrls.isEmpty()) {
            return serverUrls.get(0);
        }
        return gameUrl;
    }

    /**
     * Passing null returns getGameUrl to the first-server fallback.
     */
    public void setGameUrl(String url) {
        gameUrl = url;
    }
}
