/*
 * Drives a fresh FloatLayout with hand-built touch events and checks where it snaps, what
 * FloatPrefs saves and which slide animation runs after the collapse timer fires. Before each test
 * the static instance is cleared, so getInstance builds a layout for the new activity, and
 * showDefault puts it on screen. drag sends one down, move and up sequence. settle then advances
 * looper time and sleeps, so both the snap frames and the real Timer get to run.
 */
package com.zalbezo.gp.floats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.Animation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatLayoutTest {

    FloatLayout layout;
    int width;

    @Before
    public void showFloat() {
        // Without this, getInstance would return the layout from an earlier test, still bound to
        // that test's activity.
        FloatLayout.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = FloatLayout.getInstance(activity);
        layout.showDefault();
        // Drops are placed one pixel either side of half this width.
        width = layout.screenWidth;
    }

    void drag(float toX, float toY) {
        // The down point is (10, 10), so a drop at y 300 is saved as 290: the position follows the
        // finger's offset from the down point.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    void touch(int action, float x, float y) {
        // obtained events come from a pool and are recycled once the layout has handled them.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        layout.onTouchEvent(event);
        event.recycle();
    }

    /** Runs the snap frames, then lets the collapse timer (a real Timer) fire. */
    void settle() throws InterruptedException {
        // Twenty rounds give one second of looper time and about 400 ms of real time for the Timer
        // thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void dropLeftOfMiddleSnapsToLeftEdgeAndIsKept() throws Exception {
        // Just left of the middle, so the button snaps to x 0 and isRight is false.
        drag(width / 2f - 1, 300);
        FloatPrefs prefs = new FloatPrefs(layout.activity);
        assertFalse(prefs.isRight());
        assertEquals(0, prefs.getFloatX(), 0);
        assertEquals(290, prefs.getFloatY(), 0);
        settle();
        assertEquals(0, layout.layoutParams.x);
        assertEquals(290, layout.layoutParams.y);
        // needCollapse set and slideLeftAnim attached show that the timer fired and the button
        // slid toward the left edge.
        assertTrue(layout.needCollapse);
        assertSame(layout.slideLeftAnim, layout.mainButton.getAnimation());
    }

    @Test
    public void dropRightHalfHidesRightAndComesBackFromTheRight() throws Exception {
        drag(width / 2f + 1, 300);
        FloatPrefs prefs = new FloatPrefs(layout.activity);
        assertTrue(prefs.isRight());
        // A right drop saves an x past the screen: the width plus 10 plus the layout's own width,
        // so the collapsed button sits beyond the right edge.
        assertEquals(width + 10 + layout.getWidth(), prefs.getFloatX(), 0);
        settle();
        assertEquals((int) prefs.getFloatX(), layout.layoutParams.x);
        assertTrue(layout.needCollapse);
        assertSame(layout.slideRightAnim, layout.mainButton.getAnimation());

        // A new down on the collapsed right-hand button starts the animation that brings it back;
        // the field is private, so it is read by reflection.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        Field back = FloatLayout.class.getDeclaredField("slideRightBackAnim");
        back.setAccessible(true);
        assertSame((Animation) back.get(layout), layout.mainButton.getAnimation());
    }
}
