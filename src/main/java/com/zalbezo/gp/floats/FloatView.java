/*
 * An ImageView used as a floating button inside its own window, which it drags and snaps to a
 * screen edge. onTouchEvent records the grab point on DOWN and moves the window with the finger
 * once it travels more than 5 px. On UP it either treats the gesture as a click or snaps to the
 * nearer edge, saves the result to FloatPrefs and schedules a 3-second auto-hide task. The snap
 * motion itself is handed to FloatViewRunnable through the handler. The layout params, window
 * manager, handler, anchor view and prefs fields must be non-null before touches arrive.
 */
package com.zalbezo.gp.floats;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalbezo.gp.utils.MResource;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends ImageView {
    /**
     * Touch point inside the view at DOWN. It is subtracted from the raw coordinates so that the
     * grab point stays under the finger, and it is reset to 0 on UP.
     */
    private float downX;
    private float downY;
    private FloatClickListener clickListener;
    private boolean clickEnabled;
    private boolean isSnapping;
    private float rawX;
    private float rawY;
    /**
     * Start x of the snap: rawX - downX for a left snap and rawX for a right one. Every touch
     * event resets it to 0.
     */
    private float dragOffset;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private float savedDownX;
    /**
     * Distance the snap has to cover, dragOffset minus the target x; updatePosition sets it.
     */
    private float animDeltaX;
    private int animIndex;

    private boolean isDragging;
    boolean isTouching;
    private boolean isPointerImage;
    private int normalImageRes;
    private boolean isRight;
    /**
     * True after cancelAutoHide and false after scheduleAutoHide.
     */
    boolean autoHideSuspended;
    private Timer hideTimer;
    private TimerTask hideTask;
    private Timer altTimer;
    private TimerTask altTask;
    private boolean altTimerSuspended;
    private View anchorView;
    Handler handler;
    private int screenWidth;
    private FloatPrefs prefs;



    private Context context;

    /**
     * The drawable is looked up by name through MResource and follows isRight, which only a snap
     * on UP changes.
     */
    public void updateImage() {
        if (isRight) {
            setImageResource(MResource.getIdByName(context, "drawable", "float_mainbtn_right_point"));
        } else {
            setImageResource(MResource.getIdByName(context, "drawable", "float_mainbtn_left_point"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event clears isSnapping, so updatePosition follows the finger unless the UP branch
        // has just set the flag again.
        isTouching = true;
        isSnapping = false;
        dragOffset = 0;
         rawX = event.getRawX();
         rawY = event.getRawY();
         Log.i("tag","currX"+rawX+"====currY"+rawY);
        int action = event.getAction();
        // Any other action only refreshes the raw coordinates.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // 获取手指移动的距离
                    int xMove = Math.abs((int) (event.getX() - downX));
                    int yMove = Math.abs((int) (event.getY() - downY));
                    // 手指移动时，xMove或yMove大于5则拖动
                    if (xMove > 5 || yMove > 5) {
                        isDragging = true;
                        if (isPointerImage) {
                            // While dragging, the image is reset to the side-specific or normal
                            // drawable before the window moves.
                            updateImage();
                        } else {
                            setImageResource(normalImageRes);
                        }
                        updatePosition();
                    }
                }
            } else {
                isTouching = false;
                // Half the screen width picks the side. With screenWidth 1080, a release at rawX
                // 540 or less snaps left.
                int center_x = screenWidth / 2;

                if (isDragging) {
                    // 拖动结束
                    isSnapping = true;
                    savedDownX = downX;
                    isDragging = false;
                    if (rawX <= center_x) {
                        // Left snap: the animation starts at the window's current x (rawX -
                        // downX), and the target x becomes 0.
                        dragOffset = rawX - downX;
                        rawX = 0;
                        isRight = false;
                    } else {
                        // Right snap: the target lies past the right edge by downX plus the anchor
                        // width; with 1080, 30 and 100 it is 1210.
                        dragOffset = rawX;
                        rawX = screenWidth + downX + anchorView.getWidth();
                        isRight = true;

                    }
                    updatePosition();
                    // 保存位置
                    prefs.setFloatX(rawX);
                    prefs.setFloatY(rawY - downY);
                    prefs.setRight(isRight);

                    scheduleAutoHide();
                } else {
                    // 直接点击
                    if (isPointerImage) {
                        updateImage();
                    } else {
                        setImageResource(normalImageRes);
                    }
                    // clickEnabled is cleared at the start of each snap in updatePosition, and a
                    // tap is ignored while it stays false.
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(this);
                    }
                }

                downY = 0;
                downX = 0;
            }
        } else {
            isDragging = false;
            // 获取相对FloatButton起始坐标
            downX = event.getX();
            downY = event.getY();
            // 开始触摸
            Log.i("tag","startX"+downX+"====startY"+downY);
            // A new touch cancels both pending timers, so neither scheduled task runs during the
            // touch.
            cancelAutoHide();
            cancelAltTimer();

        }
        // Consuming DOWN makes Android deliver the rest of the gesture to this view.
        return true;
    }



    public void setNoDuplicateClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 更新悬浮窗位置
    private void updatePosition() {
        // A snap does not move the window here. It fixes y, records the distance, resets the frame
        // index and starts FloatViewRunnable after 16 ms, and clickEnabled is cleared for as long
        // as the snap runs.
        if (isSnapping) {
            clickEnabled = false;
            animDeltaX = dragOffset - rawX;
            animIndex = 0;
            layoutParams.y = (int) (rawY - downY);
            handler.postDelayed(new FloatViewRunnable(this), 16);
        } else {
            // 更新浮动窗口位置参数
            layoutParams.x = (int) (rawX - downX);
            layoutParams.y = (int) (rawY - downY);
            windowManager.updateViewLayout(this, layoutParams); // 刷新显示
        }
    }

    // 3秒后执行定时任务
    public void scheduleAutoHide() {
        // Each call creates a new Timer. On the touch path, cancelAutoHide on DOWN has already
        // stopped the previous one before UP schedules again.
        autoHideSuspended = false;
        hideTimer = new Timer();
        hideTask = new FloatViewTimerTask(this);
        hideTimer.schedule(hideTask, 3000);
    }

    /**
     * Can be called repeatedly: the fields are set to null after cancelling, so a second call only
     * sets the flag.
     */
    public void cancelAutoHide() {
        autoHideSuspended = true;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Same pattern as cancelAutoHide, for the second timer and its task.
     */
    public void cancelAltTimer() {
        altTimerSuspended = true;
        if (altTimer != null) {
            altTimer.cancel();
            altTimer = null;
        }
        if (altTask != null) {
            altTask.cancel();
            altTask = null;
        }
    }

    protected FloatView() {
        super(null);
    }

}
