/*
 * Runs a single floating button in a top-left-anchored application window over the Activity:
 * getInstance builds it once, show or showDefault adds it to the Activity's window, and
 * removeFloat detaches it and clears the singleton. Touches drag the window, and on release it
 * slides to the nearer screen side through frames posted on a main-looper handler; the side and
 * position are saved in FloatPrefs and read back by the next build. A tap goes to the click
 * listener (PopupShowListener by default), and bindViews wires the menu rows in contentView from
 * the login data stored by show. A one-shot Timer task runs 20 ms after startTimer; touch and menu
 * opening stop it, and dismissPopup restarts it.
 */
package com.zalbezo.gp.floats;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalbezo.gp.utils.ClickGuard;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PrefsUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatLayout extends FrameLayout {
    /**
     * Shared button created by getInstance and cleared by removeFloat; show, showDefault and
     * removeFloat add or remove this instance rather than the receiver.
     */
    static FloatLayout instance = null;
    LinearLayout mainButton;
    Activity activity;
    View selfView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Set false in moveWindow when an edge slide starts; while false, onTouchEvent drops taps
     * instead of passing them to the listener.
     */
    boolean clickEnabled = true;
    Animation slideLeftAnim;
    private Animation slideLeftBackAnim;
    Animation slideRightAnim;
    private Animation slideRightBackAnim;
    private View inflatedView;
    private int statusBarHeight;
    private float rawX;
    private float rawY;
    /**
     * Start x of the edge slide, set on a drag's ACTION_UP; every other touch event resets it to
     * 0.
     */
    float dragOffset;
    /**
     * Computed as dragOffset minus the target x, so a positive value means the slide moves left.
     */
    float slideDistance;
    private boolean slideToEdge;
    private boolean moved = false;
    private float touchStartX;
    private float touchDownX;
    private float touchStartY;
    /**
     * Edge the button rests on: loaded from FloatPrefs, updated on each snap, and used to pick the
     * side-specific animations and dot backgrounds.
     */
    boolean isRightSide = false;
    int screenWidth;
    /**
     * Edge margin in pixels: 20 in landscape, 12 in portrait, and 0 for any other orientation
     * value.
     */
    int margin;
    /**
     * When set, the next touch event clears it and plays the back animation for the current side.
     */
    boolean needCollapse = false;
    /**
     * "1" after show, "0" after showDefault, empty before either; bindViews swaps the account row
     * for the contact row only on "0".
     */
    private String loginStatus = "";
    View contentView;
    private FloatClickListener clickListener;

    private TimerTask timerTask;
    private Timer timer;
    /**
     * True when stopTimer has run since the last startTimer.
     */
    boolean timerStopped;

    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread.
     */
    Handler handler = new FloatLayoutHandler(this, Looper.getMainLooper());
    private FloatClickListener internalClickListener = new PopupShowListener(this);
    PopupWindow popupWindow;
    /**
     * In-memory copy of the persisted isnew flag; when true, a tap or drag switches the button to
     * the dot background for its side.
     */
    private boolean isNew;
    FloatPrefs positionStore = null;

    String serverId;
    String roleId;
    String sdkUid;

    boolean dragging = false;
    /**
     * Chooses the dot drawables over the plain one in showNewBackground and restoreBackground;
     * false unless set elsewhere.
     */
    boolean showNewPoint;

    int frameCount = 0;
    /**
     * Frame index of the current edge slide, reset to 0 each time moveWindow starts a slide.
     */
    int slideStep;
    /**
     * The Activity passed in is kept for adding and removing the window and for resource lookups
     * by name.
     */
    public FloatLayout(Activity context) {
        super(context);
        activity = context;
        selfView = this;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // Inflating with this as the root attaches the float_window views directly to this
        // FrameLayout.
        inflatedView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "float_window"), this);
        mainButton = inflatedView.findViewById(MResource.getIdByName(context, "id", "ll_float_main_btn"));
        moved = false;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            margin = 20;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            margin = 12;
        }
        // Holds -1 when the reflective lookup in getStatusBarHeight fails.
        statusBarHeight = getStatusBarHeight(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        positionStore = new FloatPrefs(context);

        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal: key input and touches outside the button go to the
        // Activity's window below.
        layoutParams.flags |= FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_FULLSCREEN;
        // Top-left gravity makes x and y plain pixel offsets from the top-left corner, matching
        // the raw screen coordinates used while dragging.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Restores the position stored at the last snap.
        layoutParams.x = (int) positionStore.getFloatX();
        layoutParams.y = (int) positionStore.getFloatY();
        layoutParams.width = WRAP_CONTENT;
        layoutParams.height = WRAP_CONTENT;

        slideLeftAnim = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "widget_half_left"));
        slideLeftBackAnim = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "widget_re_half_left"));
        slideRightAnim = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "widget_half_right"));
        slideRightBackAnim = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "widget_re_half_right"));

        setNoDuplicateClickListener(internalClickListener);
        isRightSide = positionStore.isRight();
        // The one-shot task therefore runs 20 ms after the button is built.
        startTimer();
    }

    /**
     * The first Activity passed wins: later calls return the same button whatever Activity they
     * pass, until removeFloat clears it.
     */
    public static FloatLayout getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatLayout.class) {
                if (instance == null) {
                    instance = new FloatLayout(activity);
                }
            }
        }
        return instance;

    }

    /**
     * Persists isnew as true, then shows the dot background for the current side only when
     * showNewPoint is set, otherwise the plain button.
     */
    public void showNewBackground() {
        PrefsUtil.put(activity, "isnew", true);
        isNew = true;
        if (showNewPoint) {
            if (isRightSide) {
                mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
            } else {
                mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));

            }
        } else {
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
        }

    }

    /**
     * Reapplies the background from the persisted isnew flag; when that flag is false the current
     * background is left unchanged.
     */
    public void restoreBackground() {
        if ((boolean) PrefsUtil.get(activity, "isnew", false)) {
            if (showNewPoint) {
                if (isRightSide) {
                    mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
                } else {
                    mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));
                }
            } else {
                mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
            }
        }
    }

    /**
     * Despite the name, picks the right or left dot drawable from isRightSide.
     */
    public void setRightPointBackground() {
        if (isRightSide) {
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_right_point"));
        } else {
            mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn_left_point"));
        }
    }

    public void setNormalBackground() {
        mainButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "float_mainbtn"));
    }

    /**
     * Clears both the in-memory and the persisted flag; the background is not changed here.
     */
    public void clearNewFlag() {
        isNew = false;
        PrefsUtil.put(activity, "isnew", false);
    }


    /**
     * Stores the logged-in ids for bindViews and adds the shared instance with the saved layout; a
     * failure of addView, such as when the view is already attached, is only printed.
     */
    public void show(String serverId, String roleid, String sdkUid) {
        this.serverId = serverId;
        this.roleId = roleid;
        this.sdkUid = sdkUid;
        loginStatus = "1";
        if(instance != null) {
            try {
                activity.getWindowManager().addView(instance, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the window without a logged-in role: every id and loginStatus become "0", so bindViews
     * shows the contact row and hides the gift row.
     */
    public void showDefault() {
        serverId = "0";
        roleId = "0";
        sdkUid = "0";
        loginStatus = "0";
        try {
            if (instance != null) {
                activity.getWindowManager().addView(instance, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes every event. getX/getY are relative to this view and recorded on ACTION_DOWN,
     * getRawX/getRawY are screen positions, so window x = rawX - touchStartX keeps the grabbed
     * point under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragging = true;
        // Reset on every event, so only the ACTION_UP of a real drag turns the edge slide on.
        slideToEdge = false;
        dragOffset = 0;
        rawX = event.getRawX();
        rawY = event.getRawY();
        // 当前窗口收缩状态自动恢复
        if (needCollapse) {
            needCollapse = false;
            // Plays the back animation for the side the button currently rests on.
            mainButton.startAnimation(isRightSide ? slideRightBackAnim : slideLeftBackAnim);
        }
        int xMove;
        int yMove;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchStartX = event.getX();
                touchStartY = event.getY();
                // Stopping the timer on touch down keeps its task from running during a drag or a
                // tap.
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = Math.abs((int) (event.getX() - touchStartX));
                yMove = Math.abs((int) (event.getY() - touchStartY));
                // A 5-pixel slop on either axis separates a drag from a tap; smaller jitter still
                // ends as a click on ACTION_UP.
                if (xMove > 5 || yMove > 5) {
                    moved = true;
                    if (isNew) {
                        setRightPointBackground();
                    }
                    moveWindow();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // 手指松开时拖动参数确认赋值
                int halfScreen = screenWidth / 2;
                if (moved) {
                    // 强制登到边缘（动画）
                    slideToEdge = true;
                    // 更新触摸的最后 X 坐标为初始触摸坐标
                    touchDownX = touchStartX;
                    // 恢复触摸已移动判断条件
                    moved = false;
                    // Snap to the nearer screen side
                    if (rawX <= halfScreen) {
                        // Left snap: the slide starts at the current window x (rawX - touchStartX)
                        // and ends at x 0. Example: rawX 300 and touchStartX 40 give dragOffset
                        // 260 and slideDistance 260.
                        dragOffset = rawX - touchStartX;
                        rawX = 0;
                        isRightSide = false;
                    } else {
                        // Right snap: the slide starts at rawX and aims past the right edge.
                        // Example: screenWidth 1080, touchStartX 40, width 100 and rawX 800 give a
                        // target of 1220 and slideDistance 800 - 1220 = -420.
                        dragOffset = rawX;
                        rawX = screenWidth + touchStartX + selfView.getWidth();
                        isRightSide = true;
                    }
                    // Save float position
                    positionStore.setFloatX(rawX);
                    positionStore.setFloatY(rawY - touchStartY);
                    positionStore.setRight(isRightSide);
                    // Runs before touchStartY is zeroed below, because moveWindow reads it to set
                    // the final y.
                    moveWindow();
                } else {
                    if (isNew) {
                        setRightPointBackground();
                    }
                    // A tap only reaches the listener when one is set and no edge slide has turned
                    // clicks off; a null listener means taps do nothing.
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(selfView);
                    }
                }
                touchStartY = 0;
                touchStartX = 0;
                break;
        }
        return true;
    }

    public void setNoDuplicateClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Update window manager layout.
     * 手指移动时，更新窗口坐标；松手后开始贴边滑动。
     */
    private void moveWindow() {
        // ====边缘自动邻边功能始====
        if (slideToEdge) {
            // Blocks taps while the slide runs.
            clickEnabled = false;
            slideDistance = dragOffset - rawX;
            slideStep = 0;
            layoutParams.y = (int) (rawY - touchStartY);
            // Only y is applied now; x is left to the frames that start 16 ms later through
            // StartTickRunnable.
            handler.postDelayed(new StartTickRunnable(this), 16);
        } else {
            // Drag branch: the window follows the finger directly; an updateViewLayout error is
            // printed and the drag goes on.
            layoutParams.x = (int) (rawX - touchStartX);
            layoutParams.y = (int) (rawY - touchStartY);
            try {
                windowManager.updateViewLayout(selfView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start timer.
     */
    public void startTimer() {
        timerStopped = false;
        timer = new Timer();
        timerTask = new FloatLayoutTimerTask(this);
        timer.schedule(timerTask, 20);
    }

    /**
     * Repeated calls only set the flag again, since the null checks skip what was already
     * cancelled.
     */
    public void stopTimer() {
        timerStopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    /**
     * 通过反射获取状态栏高度，失败时返回 -1。
     *
     * @param context Context
     * @return Actual height of status bar
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    /**
     * Clearing instance lets the next getInstance build a fresh button; if removeView throws,
     * instance stays set and the error is printed.
     */
    public void removeFloat() {
        try {
            if (instance != null) {
                activity.getWindowManager().removeView(instance);
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contentView must be set before this runs, and roleId and loginStatus must come from show or
     * showDefault. The account row is hidden and the contact row shown only when loginStatus is
     * "0"; both dot views follow the persisted isnew flag.
     */
    final void bindViews() {
        RelativeLayout ll_float_account = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_account"));
        RelativeLayout ll_float_contect = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_contect"));
        LinearLayout ll_float_facebook = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_facebook"));
        LinearLayout ll_float_share = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_share"));
        LinearLayout ll_float_setting = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_setting"));
        LinearLayout ll_float_mainbtn = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_main_btn"));
        LinearLayout ll_float_app = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_app"));
        LinearLayout ll_float_bind = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_bind"));
        LinearLayout ll_float_cafe = contentView.findViewById(MResource.getIdByName(activity, "id", "ll_float_cafe"));

        ImageView iv_new_point = contentView.findViewById(MResource.getIdByName(activity, "id", "iv_new_point"));
        ImageView iv_contect_point = contentView.findViewById(MResource.getIdByName(activity, "id", "iv_contect_point"));

        if (loginStatus.equals("0")) {
            ll_float_account.setVisibility(GONE);
            ll_float_contect.setVisibility(VISIBLE);
            if ((boolean) PrefsUtil.get(activity, "isnew", false)) {
                iv_contect_point.setVisibility(VISIBLE);
            } else {
                iv_contect_point.setVisibility(GONE);
            }
        }
        if ((boolean) PrefsUtil.get(activity, "isnew", false)) {
            iv_new_point.setVisibility(VISIBLE);
        } else {
            iv_new_point.setVisibility(GONE);
        }
        // The gift row needs both a roleId other than "0" and the stored fbflag "1"; prefs hold
        // that flag as a string.
        if (roleId.equals("0")) {
            ll_float_facebook.setVisibility(GONE);
        } else {
            if (PrefsUtil.get(activity, "fbflag", "0").equals("1")) {
                ll_float_facebook.setVisibility(VISIBLE);
            } else {
                ll_float_facebook.setVisibility(GONE);
            }
        }

        ll_float_bind.setOnClickListener(new BindClickListener(this));
        ll_float_cafe.setOnClickListener(new CafeClickListener(this));
        ll_float_share.setOnClickListener(new ShareClickListener(this));
        // The menu's own main button closes the menu through FloatCloseClickListener.
        ll_float_mainbtn.setOnClickListener(new FloatCloseClickListener(this));
        ll_float_account.setOnClickListener(new AccountClickListener(this, iv_new_point));
        ll_float_contect.setOnClickListener(new ContactClickListener(this,iv_contect_point,ll_float_contect));
        ll_float_app.setOnClickListener(new AppClickListener(this));
        ll_float_facebook.setOnClickListener(new GiftClickListener(this));
        ll_float_setting.setOnClickListener(new HideClickListener(this));
    }

    /**
     * Dismisses the popup on a row click unless ClickGuard reports a fast repeat for this view id.
     */
    public void onViewClicked(View v) {
        if (!ClickGuard.isFastClick(v.getId())) {
            dismissPopup();
        }
    }

    /**
     * The menu is opening: the button stays out while it shows; dismissPopup starts the timer
     * again.
     */
    void onFloatBallClick() {
        stopTimer();
    }

    /**
     * The menu's own button closes it and sends the floating button back to rest (half hidden) at
     * once.
     */
    void closeFloat() {
        stopTimer();
        handler.sendEmptyMessage(1);
    }

    /**
     * Dismiss popup. 取消当前可能存在的弹窗，并重新启动计时器
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // selfView is set to this in the constructor, so the timer restarts here even when no
        // popup was open.
        if (selfView != null) {
            startTimer();
        }
    }
}
