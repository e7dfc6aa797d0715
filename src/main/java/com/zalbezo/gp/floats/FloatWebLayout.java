/*
 * A single shared FrameLayout window that shows a WebView chat page above the activity and can be
 * dragged, snapped to an edge, minimized, maximized and closed. Construction inflates the layout
 * and configures the WebView. It then builds a JSON of game, server, user and role ids, encrypts
 * it with AesUtil and loads the page with the result URL-encoded as the secret query parameter. It
 * also sizes the window from the saved position and the screen orientation. restoreWindow adds the
 * window the first time and resizes it back after a minimize. The page controls the window through
 * JsBridge, whose methods post their window changes to the UI thread. close and closeJs remove the
 * window and clear the singleton.
 */
package com.zalbezo.gp.floats;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.utils.AesUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class FloatWebLayout extends FrameLayout {


    /**
     * Set by minimize; while it is true, restoreWindow resizes the existing window instead of
     * adding it.
     */
    private boolean isMinimized = false;
    boolean isHidden;

    private boolean isPressed = false;
    /**
     * 20 px in landscape and 12 px in portrait; any other orientation leaves it at 0.
     */
    int edgeMargin;
    int verticalMargin;


    /**
     * Becomes true once a MOVE goes more than 5 px from the down point, and on UP it decides
     * between a snap and a click.
     */
    private boolean hasMoved = false;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private float lastDownX;
    private int statusBarHeight;
    private boolean isRightSide = false;
    private boolean isTouching = false;
    boolean clickEnabled = true;
    /**
     * Snap state that updatePosition sets: dragOffset is the start x, animDelta the distance to
     * the target x and animStep the current frame.
     */
    float dragOffset;
    int animStep;
    int frameCount;
    float animDelta;
    private boolean isSnapping;


    /**
     * Screen width in pixels at construction time; half of it decides the snap side.
     */
    int displayWidth;

    /**
     * Created on the main looper; updatePosition sends it message 2 to step the snap.
     */
    Handler handler = new FloatWebLayoutHandler(this, Looper.getMainLooper());

    WebView webView;
    private ImageView closeButton;

    private OnIMCallListener imCallListener;
    private CloseListener dialogCloseListener;

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    Activity activity;

    View rootView;

    private static FloatWebLayout instance = null;

    /**
     * The arguments are used only when no instance exists. Later calls return the existing window,
     * which keeps its original ids and listener until destroy clears the singleton.
     */
    public static FloatWebLayout getInstance(Activity activity, final String serverid, final String roleid, final  String sdkuid,OnIMCallListener imCallListener) {
        if (instance == null) {
            synchronized (FloatWebLayout.class) {
                if (instance == null) {
                    instance = new FloatWebLayout(activity, serverid, roleid, sdkuid, imCallListener);
                }
            }
        }
        return instance;
    }

    public void setOnDialogCloseListener(CloseListener closeListener) {
        this.dialogCloseListener = closeListener;
    }

    public FloatWebLayout(Activity activity, String serverid, String roleid, final  String sdkuid,OnIMCallListener imCallListener) {
        super(activity);
        // windowManager and layoutParams must exist before initWebView runs, because initWebView
        // fills in layoutParams.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        this.activity = activity;
        rootView = this;
        this.initWebView(serverid, roleid, sdkuid,imCallListener);

    }

    private View inflatedView;

    public void initWebView(String serverid, String roleid, final  String sdkuid,OnIMCallListener imCallListener) {
        this.imCallListener = imCallListener;
        // The listener's onStart fires before the layout is inflated or the page is requested.
        if (imCallListener != null) {
            imCallListener.onStart();
        }
        // Inflated with this layout as the root, so the WebView and the close button become
        // children of this window.
        inflatedView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "float_window_tv"), this);
        webView = inflatedView
                .findViewById(MResource
                        .getIdByName(activity, "id", "web_molpay"));
        closeButton = inflatedView.findViewById(MResource.getIdByName(activity, "id", "close"));
        // 关闭按钮
        closeButton.setOnClickListener(new FloatWebCloseListener(this));
        // Color 0 is fully transparent, so only the page content is drawn.
        webView.setBackgroundColor(0); // 设置背景色
        // Remote WebView debugging is on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebViewClient(new FloatWebViewClient(this));
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setScrollContainer(false);
        //滚动条边缘
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new FloatWebChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //支持http和https混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // js接口名称
        webView.addJavascriptInterface(new JsBridge(), "android");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true); // 自适应pc尺寸
        webSettings.setLoadWithOverviewMode(true); // 满屏幕显示
        webSettings.setSupportZoom(true);
        // 允许使用javaScript代码
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new FloatWebPageClient(this));
        String url = null;

        // Payload for the page: these seven keys are turned into JSON, encrypted and passed as the
        // secret parameter.
        HashMap<String, String> m = new HashMap<>();
        m.put("gameid", GameConfig.getInstance(activity).gameId);
        m.put("serverid", serverid);
        m.put("uid", sdkuid);
        m.put("roleid", roleid);
        m.put("ctype", "1");
        m.put("Ctext", "");
        m.put("OS", "1");
        //创建一个json对象
        JSONObject jsonObj = new JSONObject(m);
        LogUtil.d("secret:" + jsonObj.toString().trim());
        // encrypt returns an empty string if AesUtil throws, so the page is still loaded, just
        // with an empty secret.
        String secret = encrypt(jsonObj.toString()).trim();
        //设置浏览器代理信息
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");

        // The ciphertext is URL-encoded so that reserved characters survive in the query string.
        url = "https://chat.example/?secret=" + URLEncoder.encode(secret);

        // WebView calls must run on the UI thread, so loading is posted through LoadUrlRunnable.
        this.activity.runOnUiThread(new LoadUrlRunnable(this, url));


        // 初始化touch状态
        hasMoved = false;


        // 设置不同方向的边距
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            edgeMargin = 20; // 横屏
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            edgeMargin = 12; // 竖屏
        }

        // Returns -1 if the reflection lookup fails.
        statusBarHeight = getStatusBarHeight(activity);
        displayWidth = this.activity.getResources().getDisplayMetrics().widthPixels;

        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which matches the
        // raw-coordinate math in updatePosition.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Position saved by updatePosition, with a default of 1,1 before any drag.
        layoutParams.x = (int) PrefsUtil.getParam(activity, "floatX", 1);
        layoutParams.y = (int) PrefsUtil.getParam(activity, "floatY", 1);

        Display screen = activity.getWindowManager().getDefaultDisplay();
        if (isPortrait(activity)) {
            // Division happens before multiplication, so sizes are truncated to tenths. A
            // 1080x2340 portrait screen gives 108*8 = 864 wide and 234*3 = 702 high.
            layoutParams.width = screen.getWidth() / 10 * 8;
            layoutParams.height = screen.getHeight() / 10 * 3;
        } else {
            layoutParams.width = screen.getWidth() / 10 * 3;
            layoutParams.height = screen.getHeight() / 10 * 8;
        }
    }

    /**
     * Returns false for landscape and for an undefined orientation.
     */
    public static boolean isPortrait(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first call adds the window; after minimize(), a later call resizes it back to the size
     * it was created with for the current orientation.
     */
    public void restoreWindow(CloseListener closeListener) {
        this.dialogCloseListener = closeListener;
        if (isMinimized) {
            // 还原窗口
            if (instance != null) {
                // minimize moved the window to 0,0 without saving, so the last dragged position is
                // read back from prefs.
                layoutParams.x = (int) PrefsUtil.getParam(activity, "floatX", 1);
                layoutParams.y = (int) PrefsUtil.getParam(activity, "floatY", 1);
                Display screen = activity.getWindowManager().getDefaultDisplay();
                layoutParams.width = screen.getWidth() / 10 * (isPortrait(activity) ? 8 : 3);
                layoutParams.height = screen.getHeight() / 10 * (isPortrait(activity) ? 3 : 8);
                windowManager.updateViewLayout(rootView, layoutParams);
            }

        } else {
            // 添加视图
            if (instance != null) {
                activity.getWindowManager().addView(instance, layoutParams);
            }
        }
    }

    /**
     * Shrinks the window to 1x1 at the top-left instead of removing it, so the view and its page
     * stay attached and restoreWindow or the page's mini call can bring it back.
     */
    public void minimize() {
        isMinimized = true;
        activity.getWindowManager().getDefaultDisplay();
        layoutParams.x = 0;
        // These values are not saved to prefs, so the stored drag position survives the minimize.
        layoutParams.y = 0;
        layoutParams.width = 1;
        layoutParams.height = 1;
        windowManager.updateViewLayout(rootView, layoutParams);
    }


    /**
     * The close button: tells the listeners, as the page's closeJs does, then removes the window.
     */
    public void close() {
        if (imCallListener != null) {
            imCallListener.onClose();
        }
        if (dialogCloseListener != null) {
            dialogCloseListener.onClose();
        }
        destroy();
    }

    /**
     * Removes the window and clears the singleton, so the next getInstance builds a new window and
     * loads the page again.
     */
    public void destroy() {
        windowManager.removeView(instance);
        instance = null;
    }


    /**
     * Returns the trimmed AesUtil ciphertext, or an empty string when encryption throws.
     */
    private String encrypt(String text) {
        String result = "";
        try {
            result = new AesUtil().encrypt(text).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouching = true;
        // Every event clears the snap flag and offset, so updatePosition follows the finger unless
        // the UP branch has just set isSnapping.
        isSnapping = false;
        dragOffset = 0;
        rawX = event.getRawX();
        rawY = event.getRawY();
        if (isPressed) {
            isPressed = false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // 获取手指移动的距离
                    int xMove = Math.abs((int) (event.getX() - downX));
                    int yMove = Math.abs((int) (event.getY() - downY));
                    // 手指移动时，xMove或yMove大于5则拖动
                    if (xMove > 5 || yMove > 5) {
                        hasMoved = true;
                        updatePosition();
                    }
                }
            } else {
                isTouching = false;
                // Same side rule as the floating button: with displayWidth 1080, a release at rawX
                // 540 or less snaps left.
                int center_x = displayWidth / 2;
                if (hasMoved) {
                    isSnapping = true;
                    lastDownX = downX;

                    hasMoved = false;
                    if (rawX <= center_x) {
                        // Left snap: the start is the window's current x and the target x is 0.
                        dragOffset = rawX - downX;
                        rawX = 0;
                        isRightSide = false;
                    } else {
                        dragOffset = rawX;
                        // Right snap target, for example 1080 + 40 + a window width of 324 = 1444,
                        // which is past the right edge.
                        rawX = displayWidth + downX + rootView.getWidth();
                        isRightSide = true;
                    }
                    updatePosition();
                } else {
                    // A tap counts only when the finger never moved more than 5 px and no snap is
                    // in progress.
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(this);
                    }
                }
                // The down point is cleared after every UP; the next DOWN sets it again.
                downY = 0;
                downX = 0;
            }
        } else {
            hasMoved = false;
            downX = event.getX();
            downY = event.getY();
        }
        return true;
    }

    /**
     * Set through setNoDuplicateClickListener; it may stay null, and the UP branch checks for
     * that.
     */
    private FloatClickListener clickListener;

    public void setNoDuplicateClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }


    // 更新悬浮窗位置
    private void updatePosition() {
        if (isSnapping) {
            // Taps stay disabled until the last frame of the snap animation.
            clickEnabled = false;
            // For a left snap from rawX 300 with downX 40, dragOffset is 260 and the target is 0,
            // so animDelta is 260.
            animDelta = dragOffset - rawX;
            animStep = 0;
            layoutParams.y = (int) (rawY - downY);
            // The step message is sent after 16 ms, about one frame at 60 Hz.
            handler.sendEmptyMessageDelayed(2, 16);
        } else {
            // 更新浮动窗口位置参数
            layoutParams.x = (int) (rawX - downX);
            layoutParams.y = (int) (rawY - downY);
            windowManager.updateViewLayout(this, layoutParams); // 刷新显示
        }
        // The position is saved on every move and when a snap starts. During a snap only y has
        // changed, so the saved x is where the drag ended.
        PrefsUtil.setParam(activity, "floatX", layoutParams.x);
        PrefsUtil.setParam(activity, "floatY", layoutParams.y);
    }


    /**
     * Looks up the status bar dimension id by reflection on the internal R$dimen class and
     * converts it to pixels; if any step throws, it returns -1.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    final class JsBridge {

        // 供同包的Runnable访问外部实例
        final FloatWebLayout outer = FloatWebLayout.this;

        @JavascriptInterface
        public void closeJs() {
            LogUtil.d("closeJs");
            // The listeners are notified on the bridge thread, before the removal reaches the UI
            // thread.
            if (imCallListener != null) {
                imCallListener.onClose();
            }
            if (dialogCloseListener != null) {
                // 并且关闭 webview
                dialogCloseListener.onClose();
            }
            // The window is removed on the UI thread, like the other methods' window changes.
            activity.runOnUiThread(outer::destroy);
        }

        @JavascriptInterface
        public void little() {
            if (imCallListener != null) {
                imCallListener.onLittle();
            }
            if (dialogCloseListener != null) {
                dialogCloseListener.onClose();
            }
            activity.runOnUiThread(new HideWindowTask(this));
        }

        @JavascriptInterface
        public void zoom() {
            // Makes the window fill its parent in both directions through MaximizeTask.
            activity.runOnUiThread(new MaximizeTask(this));
        }

        @JavascriptInterface
        public void mini() {
            // Returns the window to the orientation-based size through RestoreSizeTask, without
            // moving it.
            activity.runOnUiThread(new RestoreSizeTask(this));
        }
    }
}
