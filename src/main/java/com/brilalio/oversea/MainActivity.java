/*
 * Hosts a game page in an Egret native runtime and forwards activity lifecycle events to
 * TaldaLiaSDK. onCreate sets up crash reporting, configures the runtime, registers the JS bridges,
 * picks a preload path from a local branch file, starts the platform SDK, loads the page, shows a
 * splash image and checks storage permission. The splash is removed only after two things have
 * happened, in either order: the runtime reports "running" and write permission is granted.
 * isStartGame and flashStatus track these two conditions. JS sends messages to native through
 * callNative, which goes to PlatformMgr, and native sends messages to JS through callTs.
 */
package com.brilalio.oversea;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.taldalia.sdk.TaldaLiaSDK;
import com.brilalio.platform.PlatformMgr;
import com.brilalio.sylib.DeviceInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate, then requested again as a group by the confirm button of dialog 1.
     */
    private String[] needPermissionGroup;

    /**
     * Created in onCreate before any early return, so the onPause and onResume calls find an
     * instance.
     */
    private EgretNativeAndroid nativeAndroid;
    // 加载界面
    private ImageView launchScreenImageView = null;
    // 标示是否开始游戏
    private boolean isStartGame = false;
    /**
     * 0 until the runtime reports running, 1 after that, and 2 once hideLoadingView has scheduled
     * the splash removal. A later permission grant hides the splash only at 1.
     */
    private int flashStatus = 0;
    // 是否为正式版
    private boolean m_isNormalVer = true;

    /**
     * Reads the boolean "isNormal" from branchFile.json in the app path. If the file is missing,
     * the default of true is kept. It then tags crash reports with the branch and sets the runtime
     * preload path from that flag, so it must run after DeviceInfo.init and before initialize.
     */
    private void initPreloadPath() {
        String filePath = DeviceInfo.getAppInsidePath() + "branchFile.json";
        File branchFile = new File(filePath);
        if (branchFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(branchFile);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String branchJson = "";
                String line = "";
                // Lines are joined with no separator, which is harmless for JSON when the breaks
                // fall between tokens.
                while ((line = br.readLine()) != null) {
                    branchJson += line;
                }
                br.close();
                isr.close();
                fis.close();
                Log.d("ossanguo", "initPreloadPath content  =  " + branchJson);
                JSONObject branchInfo = new JSONObject(branchJson);
                // getBoolean throws if the key is missing or is not a boolean. The catch below
                // reports this, and the flag keeps its earlier value.
                m_isNormalVer = branchInfo.getBoolean("isNormal");
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(new Throwable("read preload file have exception : " + e.getMessage()));
            }
        }

        if (m_isNormalVer)
            CrashReport.putUserData(MainActivity.this, "localBranch", "normal");
        else CrashReport.putUserData(MainActivity.this, "localBranch", "taste");

        // The writable directory passed to the runtime depends on the branch flag.
        nativeAndroid.config.preloadPath = DeviceInfo.getWritablePath(m_isNormalVer);
    }

    /**
     * Registers the handlers that JS can call by name. onCreate calls this before initialize loads
     * the page.
     */
    private void setExternalInterfaces() {
        // 执行JS函数
        nativeAndroid.setExternalInterface("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Each message is passed to PlatformMgr unparsed, so any routing by content
                // happens there.
                PlatformMgr.handleMessage(message);
            }
        });

        // JS报错
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        // JS静默处理报错
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // JS errors are reported as caught exceptions with a "jsError" prefix and do not
                // crash the app.
                CrashReport.postCatchedException(new Throwable("jsError" + message));
            }
        });

        // The payload must be JSON with a "state" string. A missing key is only printed, and
        // states other than "running" are ignored.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String state) {
                try {
                    JSONObject stateObj = new JSONObject(state);
                    // If permission is still pending, hideLoadingView does nothing here and
                    // flashStatus stays 1. The permission callback then sees 1 and hides the
                    // splash.
                    if (stateObj.getString("state").equals("running")) {
                        // On the UI thread, where the permission result reads and sets the same flags.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flashStatus = 1;
                                hideLoadingView();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works only when permission is confirmed and the splash still exists. flashStatus is set to 2
     * at once so the permission callback won't call this again.
     */
    private void hideLoadingView() {
        if (isStartGame && launchScreenImageView != null) {
            flashStatus = 2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the drawable and its callback after removing the view, so nothing
                    // still refers to the splash image.
                    nativeAndroid.getRootFrameLayout().removeView(launchScreenImageView);
                    Drawable imgBackdrop = launchScreenImageView.getDrawable();
                    launchScreenImageView.setImageDrawable(null);
                    imgBackdrop.setCallback(null);
                    launchScreenImageView = null;
                }
            });
        }
    }

    /**
     * Adds a full-screen ImageView stretched with FIT_XY on top of the runtime's root layout.
     * Either orientation resolves the drawable named "flash" by name at runtime, so setContentView
     * must come first.
     */
    public void showLoadingView(boolean isPortrait) {
        launchScreenImageView = new ImageView(this);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Drawable backdropImg;
        if (isPortrait) {
            backdropImg = getResources().getDrawable(getResources().getIdentifier("flash", "drawable", getPackageName()));
        } else {
            backdropImg = getResources().getDrawable(getResources().getIdentifier("flash", "drawable", getPackageName()));
        }
        launchScreenImageView.setImageDrawable(backdropImg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        nativeAndroid.getRootFrameLayout().addView(launchScreenImageView, layoutParams);
    }


    /**
     * True once write storage permission has been seen as granted, either in onCreate or in the
     * permission callback.
     */
    public boolean getIsCanStart() {
        return isStartGame;
    }

    /**
     * The branch flag read from branchFile.json, or true if the file gave none.
     */
    public boolean getIsNormalVer() {
        return m_isNormalVer;
    }

    /**
     * Each lifecycle callback below passes the event to TaldaLiaSDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TaldaLiaSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The crash reporter is set up first so that the putUserData and postCatchedException
        // calls later in setup have somewhere to go.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        CrashReport.putUserData(MainActivity.this, "cSign", "koreaMiniPackage");

        try {
            // If the app's own package lookup fails, the error is ignored and only the version tag
            // is left unset.
            CrashReport.putUserData(MainActivity.this, "apkVName", MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        nativeAndroid = new EgretNativeAndroid(this);

        // Returns before the runtime is configured or any content view is set.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // 是否显示FPS
        nativeAndroid.config.showFPS = false;
        // FPS输出
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        // 是否清除缓存文件
        nativeAndroid.config.clearCache = false;
        // 加载素材超时时间
        nativeAndroid.config.loadingTimeout = 0;

        // The bridges are registered before initialize, so the page can reach them from its first
        // script.
        setExternalInterfaces();

        //---谨慎修改 start
        DeviceInfo.init(MainActivity.this);
        // Needs DeviceInfo.init above because it uses DeviceInfo paths. It also sets
        // config.preloadPath before the runtime is initialized.
        initPreloadPath();
        PlatformMgr platform = PlatformMgr.getInstance();
        platform.initSdk(MainActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        platform.setHideNavigationStatus();
        //---谨慎修改 end

        if (!nativeAndroid.initialize("https://cdn.game.example/sgh5/formal/admini/index.html")) {
            // On failure, the content view, the splash and the permission check are all skipped.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The runtime's root frame becomes the screen. showLoadingView adds the splash to this
        // same frame.
        setContentView(nativeAndroid.getRootFrameLayout());

        // 显示加载界面
        showLoadingView(true);

        // 检测权限
        boolean hasPermission = true;
        // Only the write permission decides the path. If it is granted, the SDK is confirmed now;
        // otherwise the grant is handled in onRequestPermissionsResult.
        needPermissionGroup = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isStartGame = true;
            platform.confirmInitSDK();
        } else {
            hasPermission = false;
        }
        if (!hasPermission) {
            //  需要权限
            DeviceInfo.reqPermissions(needPermissionGroup);
        }
    }

    @Override
    protected void onDestroy() {
        TaldaLiaSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * The back key is always consumed, even if building the JSON fails. Only the JS side decides
     * what "homeBack" does, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回键交由js处理
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("evtName", "homeBack");
                    // The message sent is {"evtName":"homeBack"}.
                    sendMessageToJs(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TaldaLiaSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        TaldaLiaSDK.getInstance().onPause();
        super.onPause();
        // The runtime is paused after the SDK and super have handled the pause.
        nativeAndroid.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to TaldaLiaSDK first, then the flags here are updated.
        TaldaLiaSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission != null) {
                // Re-reads the current grant state instead of using grantResults. Only
                // WRITE_EXTERNAL_STORAGE changes anything, so if READ and WRITE are both denied,
                // one dialog appears.
                int permissionCheck = ActivityCompat.checkSelfPermission(this, permission);
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        isStartGame = true;
                        PlatformMgr pm = PlatformMgr.getInstance();
                        pm.confirmInitSDK();
                        pm.checkStartSgGame();
                        // flashStatus 1 means the runtime is already running but the splash is
                        // still up, so it is hidden now.
                        if (flashStatus == 1) {
                            hideLoadingView();
                        }
                    } else {
                        // A rationale is shown after a plain denial, so dialog 1 asks again. No
                        // rationale after a denial means Android won't prompt again, so the SDK is
                        // confirmed and dialog 2 offers quit or settings.
                        if (showRequestPermission) {
                            showCusDialog(1);
                        } else {
                            PlatformMgr.getInstance().confirmInitSDK();
                            showCusDialog(2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRestart() {
        TaldaLiaSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        TaldaLiaSDK.getInstance().onResume();
        super.onResume();
        nativeAndroid.resume();
        // The navigation bar is hidden again each time the activity comes back to the foreground.
        PlatformMgr.getInstance().hideNavigationBar();
    }

    @Override
    public void onStart() {
        TaldaLiaSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        TaldaLiaSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TaldaLiaSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Calls the JS function registered as "callTs" with the given string.
     */
    public void sendMessageToJs(String msgStr) {
        nativeAndroid.callExternalInterface("callTs", msgStr);
    }

    /**
     * Builds a dialog from a layout and style looked up by name. Code 1 shows one button that
     * requests the permissions again. Code 2 shows a quit button and a settings button. Any other
     * code shows the layout's buttons with no listeners.
     */
    public void showCusDialog(int permissionCode){
        int dialogNoBg = getResources().getIdentifier("dialogNoBg", "style", getPackageName());
        AlertDialog dialog = new AlertDialog.Builder(this, dialogNoBg).create();
        View dialogView = View.inflate(this, getResources().getIdentifier("sgsydialog", "layout", getPackageName()), null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        Button leftBtn = dialogView.findViewById(getResources().getIdentifier("btn_left", "id", getPackageName()));
        Button rightBtn = dialogView.findViewById(getResources().getIdentifier("btn_right", "id", getPackageName()));
        if (permissionCode == 1){
            //  引导用户设置允许存储权限
            leftBtn.setVisibility(View.INVISIBLE);
            rightBtn.setText("確認");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    DeviceInfo.reqPermissions(needPermissionGroup);
                }
            });
        }else if (permissionCode == 2){
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("退出");
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    //  放弃并退出游戏
                    PlatformMgr.getInstance().quitSgGame();
                }
            });
            rightBtn.setText("設置");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    //  打开系统权限设置
                    Intent intent = new Intent();
                    // NEW_TASK starts the settings screen as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and later open this app's details screen through a package URI. Older
                    // versions name the settings activity class directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);

                }
            });
        }
        dialog.show();
    }




}
