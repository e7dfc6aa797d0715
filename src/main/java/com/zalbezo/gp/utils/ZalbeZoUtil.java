/*
 * Gathers app-level helpers: a lazily created shared instance for the instance methods, static
 * helpers for strings, request parameters, bitmaps and images, and intent launches for store,
 * Facebook and app pages. Every page launch goes through openUri, which reports whether an
 * activity accepted the intent. Callers such as goGooglePlay and openFacebookApp use that result
 * to fall back from an app scheme to a web URL. A few flags are read from and written to
 * PrefsUtil's shared file under fixed keys.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalbezo.gp.account.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通用工具
 */
public class ZalbeZoUtil {

    private static ZalbeZoUtil instance;

    public static synchronized ZalbeZoUtil getInstance() {
        if (instance == null) {
            instance = new ZalbeZoUtil();
        }
        return instance;
    }

    public static boolean isNullOrEmpty(String str) {
        // Only null and zero length count as empty; whitespace-only text such as " " does not.
        return str == null || str.length() == 0;
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Empty text when the package manager cannot find this app's own package.
            return "";
        }
    }

    /**
     * 参数拼接：按键排序的 key=value，用 & 连接
     */
    public static String spliceParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, so the same parameters
        // always give the same string regardless of the caller's map order. For example, {b=2,
        // a=1} becomes "a=1&b=2". Values are appended as given, not URL-encoded, and a null value
        // becomes "a=". A null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // The separator goes before every pair except the first, so the result has no leading
            // or trailing "&".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 货币代码转地区代码: the first two letters of an ISO 4217 code name the country ("USD" gives
     * "US", "KRW" gives "KR").
     */
    public static String getCurrencyCode(String currency) {
        // Codes shorter than two characters give empty text rather than a partial code.
        if (currency == null || currency.length() < 2) {
            return "";
        }
        // Lower-case input is accepted, so "usd" gives "US".
        return currency.substring(0, 2).toUpperCase();
    }

    public static Bitmap getViewBitmap(View view) {
        // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
        // which a view still has before its first layout. Such a view yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Draws the view and its children as they look right now into a canvas backed by the new
        // bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        // Returns the content URI string of the new gallery entry, or null when the insert fails.
        // The title is "image" plus the current milliseconds, so repeated saves get distinct
        // titles, and the description is empty.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "image" + System.currentTimeMillis(), "");
    }

    /**
     * 保存分享图片到 sharePic/share.jpg，分享时读取
     */
    public File saveShareImageToGallery(Context context, Bitmap bitmap) {
        // Writes into a fixed folder on shared external storage. Each call overwrites the same
        // share.jpg, so only the latest image is kept.
        File dir = new File(Environment.getExternalStorageDirectory(), "sharePic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "share.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100; JPEG has no alpha channel, so transparency is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded.
        return file;
    }

    /**
     * 打开 Google Play 应用页
     */
    public void goGooglePlay(Context context, String packageName) {
        // Tries the store app's market scheme first. The web page opens only when no activity
        // handles that scheme, for example on a device without Google Play.
        if (!openUri(context, "market://details?id=" + packageName)) {
            openUri(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * 打开 ONE store 应用页
     */
    public void goOnestore(Context context) {
        // There is no fallback here: without an app for the onestore scheme nothing opens, and
        // openUri only logs the failure.
        openUri(context, "onestore://common/product/" + context.getPackageName());
    }

    /**
     * 打开 Facebook 页面，有 Facebook 应用时在应用内打开
     */
    public void openFacebookApp(Context context, String url) {
        if (isInstalled(context, "com.facebook.katana")
                && openUri(context, "fb://facewebmodal/f?href=" + url)) {
            return;
        }
        openUri(context, url);
    }

    /**
     * 已安装则打开应用，否则打开应用商店页面
     */
    public boolean isAppInstalled(Activity activity, String packageName) {
        // Launches the app and returns true when it has a launcher entry. Otherwise it sends the
        // user to the app's store page and returns false, so the result tells whether the app
        // itself was opened.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
            return true;
        }
        goGooglePlay(activity, packageName);
        return false;
    }

    /**
     * 自动登录状态
     */
    public void setAutoLoginStauts(Context context, boolean status) {
        // Stored as a Boolean under "flag2" in PrefsUtil's file, so readers must pass a Boolean
        // default.
        PrefsUtil.put(context, "flag2", status);
    }

    /**
     * 是否开启更多支付(商城)
     */
    public Boolean isOpenMorePay(Context context) {
        // The default "0" makes get use getString, so the flag must have been stored as a String;
        // the comparison is against the text "1".
        return "1".equals(PrefsUtil.get(context, "paymentflag", "0"));
    }

    /**
     * 是否台币: the store's price currency when one was seen, else the configured one
     */
    public Boolean isTWDCurrency(Context context) {
        // A saved "currency_code" takes precedence. Otherwise the default is GameConfig's
        // currencyCode converted to text, and a null currencyCode becomes "null", which never
        // equals "TWD".
        String code = (String) PrefsUtil.get(context, "currency_code",
                "" + GameConfig.getInstance(context).currencyCode);
        return "TWD".equals(code);
    }

    public void clean() {
        // Drops the shared instance so the next getInstance call builds a new one. Code still
        // holding the old reference keeps using that object.
        instance = null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package the device does not have,
            // and that is taken to mean not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // activity context skips the flag, so the page opens in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.d("no activity for " + uri);
            return false;
        }
    }
}
