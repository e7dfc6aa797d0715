/*
 * Opens the gift panel through the fbFun message and through the float menu's gift entry, then
 * plays share, like and invite against EyouServer. Each test starts the game, sends a role message
 * with a fresh role id and sets a Facebook token. Helpers move the system clock two seconds before
 * each open and tap, find views by name inside a dialog, and poll with idle until a condition
 * holds. awaitShareEvent searches the panel's view tree for UIShareLayout to see when the server's
 * share event has arrived. After each test, the process state and the static switches on
 * EyouServer, ShareDialog and AccessToken are put back to their defaults.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalio.platform.GameTestBase;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.zalbezo.gp.account.GameConfig;
import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.utils.PrefsUtil;
import com.zalbezo.server.EyouServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** fbFun and the float menu's gift entry open the gift panel: share, like and invite through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest extends GameTestBase {

    /**
     * The panel opened last by openGift, read by the tests that tap into it.
     */
    private Dialog gift;

    @Before
    public void playing() throws Exception {
        start(true);
        // A nanoTime role id gives each test a role with no gift or invite history on the server.
        send("{\"evtName\":\"eyou\",\"Serverid\":\"s1\",\"Roleid\":\"r" + System.nanoTime() + "\",\"sku\":\"gem60\"}");
        reply("eyou");
        // An expiry of Long.MAX_VALUE keeps the token valid for the whole test.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "7", "anna", Long.MAX_VALUE));
    }

    @After
    public void reset() throws Exception {
        // The tests change static switches, so they are reset here even when a test fails.
        freshProcess();
        EyouServer.shareEvent = true;
        ShareDialog.userCancels = false;
        AccessToken.setCurrentAccessToken(null);
    }

    private Dialog openGift() {
        // Moves the clock forward so this open lands two seconds after the last open or tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        send("{\"evtName\":\"fbFun\"}");
        return gift = ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private void tap(Dialog dialog, String name) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view(dialog, name).performClick();
        idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the share panel has the server's event (the layout's own button reads "Share" before it). */
    private void awaitShareEvent(Dialog dialog) throws InterruptedException {
        // shareInfo stays null until the server's share event has been received.
        await(() -> shareLayout(dialog.getWindow().getDecorView()).shareInfo != null);
        idle();
    }

    private UIShareLayout shareLayout(View view) {
        if (view instanceof UIShareLayout) {
            return (UIShareLayout) view;
        }
        // Depth-first through the children in order; the first match is returned, and null when
        // the tree holds none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            UIShareLayout found = shareLayout(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareExplainsPostsAndMarksTheGiftSent() throws Exception {
        openGift();
        awaitShareEvent(gift);
        tap(gift, "img_activite_direction");
        Dialog explain = ShadowDialog.getLatestDialog();
        // The explanation dialog shows the rule text from the server's event.
        assertEquals("One gift per role.", text(explain, "notice_message"));
        tap(explain, "notice_close");
        tap(gift, "img_gift_has_sended");
        // The gift button changes to "Gift sent" once the post succeeds; exactly one link is
        // posted and the quantity preference is set to -2.
        await(() -> "Gift sent".equals(text(gift, "img_gift_has_sended")));
        assertEquals(1, ShareDialog.posted.size());
        assertEquals(-2, PrefsUtil.get(activity, "quantity", -1));
        // The server keeps the pack sent: the panel opened again shows it so.
        tap(gift, "gift_back");
        // The panel opened again reads the sent state from the server, not from this panel.
        Dialog again = openGift();
        await(() -> "Gift sent".equals(text(again, "img_gift_has_sended")));
    }

    @Test
    public void noShareEventAndServerRefusalAreToasted() throws Exception {
        EyouServer.shareEvent = false;
        openGift();
        // With no share event on the server, opening the panel only toasts that there is none.
        awaitToast("There is no share event now");
        tap(gift, "gift_back");
        // A wrong client secret makes the server refuse the request, toasted as a client error.
        GameConfig.getInstance(activity).clientSecret = "wrong";
        openGift();
        awaitToast("client error");
    }

    @Test
    public void cancelledShareKeepsTheGiftUnsent() throws Exception {
        ShareDialog.userCancels = true;
        openGift();
        awaitShareEvent(gift);
        tap(gift, "img_gift_has_sended");
        awaitToast("Publish cancelled");
        // The quantity preference still reads -1, the default given here, so nothing was stored
        // for the cancelled post.
        assertEquals(-1, PrefsUtil.get(activity, "quantity", -1));
    }

    @Test
    public void likeOpensTheFanPageAndKeepsTheLike() throws Exception {
        openGift();
        tap(gift, "gift_tab_like");
        // The like button is enabled only once the tab has loaded.
        await(() -> view(gift, "btn_like").isEnabled());
        tap(gift, "btn_like");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18302/share/page", page.getDataString());
        // isLiked reads "0", not the default "1" passed here, showing the like was stored.
        assertEquals("0", PrefsUtil.get(activity, "isLiked", "1"));
    }

    @Test
    public void inviteChoosesFriendsAndPostsTheirIds() throws Exception {
        openGift();
        tap(gift, "gift_tab_invite");
        // A new role starts with an invite count of 0.
        await(() -> "0".equals(text(gift, "tv_invite_count")));
        tap(gift, "btn_invite");
        Dialog invite = ShadowDialog.getLatestDialog();
        tap(invite, "invite_send");
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker, "standin_cancel");
        // Cancelling the friend picker shows no toast at all.
        assertTrue(ShadowToast.shownToastCount() == 0);
        tap(invite, "invite_send");
        picker = ShadowDialog.getLatestDialog();
        ((TextView) view(picker, "standin_friends")).setText("bob, carl");
        tap(picker, "standin_send");
        awaitToast("Invitation counted");
        tap(invite, "invite_close");
        tap(gift, "gift_back");
        openGift();
        tap(gift, "gift_tab_invite");
        // The count comes from the server, so a reopened panel shows the two invited friends.
        await(() -> "2".equals(text(gift, "tv_invite_count")));
    }

    @Test
    public void floatMenuGiftEntryOpensTheSamePanel() throws Exception {
        FloatLayout button = null;
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // Keeps the last FloatLayout window in the list.
            button = window instanceof FloatLayout ? (FloatLayout) window : button;
        }
        // A down and an up at the same point make a tap that opens the menu.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 5, 5, 0);
            button.onTouchEvent(event);
            event.recycle();
        }
        idle();
        View menu = null;
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View entry = window.findViewById(activity.getResources().getIdentifier("ll_float_facebook", "id", activity.getPackageName()));
            // Keeps the last gift entry that is on screen, which is the one in the open menu.
            menu = entry != null && entry.isShown() ? entry : menu;
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        menu.performClick();
        idle();
        // The gift entry opens the same panel, recognised by its share tab's label.
        assertEquals("Share", text(ShadowDialog.getLatestDialog(), "gift_tab_share"));
    }
}
