/*
 * Drives the launcher activities against the in-process shop server, which each test resets first.
 * It checks the two ways out of the splash. With no stored shop id, a bind dialog asks for a phone
 * number. With a shop id stored, the app goes to the home activity, first logging in any stored
 * user id. The helpers start an activity through its full lifecycle, find the bind dialog fragment
 * by tag "1", type a number and press submit, and read the class of the next started activity.
 * Network answers are only handled while waitFor runs the main looper, so every check that follows
 * a request waits for a condition.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nornevel.tubatv.server.ShopServer;
import com.nornevel.tubatv.ui.main.LeanBackSplashActivity;
import com.nornevel.tubatv.ui.main.SplashActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.nornevel.tubatv.ShopServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher binds the TV to a shop, or logs the stored user in. */
@RunWith(RobolectricTestRunner.class)
public class SplashBindTest {
    /**
     * Class name of the home activity, compared against the component of the next started intent.
     */
    private static final String INDEX = IndexActivity.class.getName();

    private static FragmentActivity start(Class<? extends FragmentActivity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The shown bind dialog's view, or null. */
    private static View dialog(FragmentActivity a) {
        // The view is returned only while the fragment's dialog is showing, so a dismissed
        // fragment that is still attached counts as no dialog.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d.getView() : null;
    }

    private static View bindDialog(FragmentActivity a) {
        // Fails the test unless a bind dialog shows within five seconds of both looper time and
        // wall time.
        assertTrue(waitFor(() -> dialog(a) != null, 5000));
        return dialog(a);
    }

    private static void submit(View d, String phone) {
        ((EditText) d.findViewById(R.id.ed_text)).setText(phone);
        d.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so a second call returns null unless
     * another start followed; tests use this to prove home opened only once.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static UserStorage us() {
        return BaseApplication.getApplication().getUserStorage();
    }

    @Test
    public void dialogAfterOneSecondThenPhoneBindsAndOpensHome() {
        ShopServerSupport.reset();
        FragmentActivity a = start(SplashActivity.class);
        // 900 ms of looper time is too early for the dialog; the 150 ms after it brings the total
        // to 1050 ms, past the one second in the test name.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(dialog(a));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        submit(dialog(a), "13800000001");
        // The bind request goes to the server, and the activity finishes only once its answer has
        // been posted back to the main looper.
        assertTrue(waitFor(a::isFinishing, 10000));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // These are the seed data's values for this phone, which the app stores in its
        // preferences.
        assertEquals("1", HelpTools.getXml("shopid"));
        assertEquals("13800000001", HelpTools.getXml("loginNumber"));
        assertEquals("张明", HelpTools.getXml("realname"));
        assertEquals("TB0001", HelpTools.getXml("shopnum"));
        assertEquals(INDEX, next(a));
        assertNull(dialog(a));
    }

    @Test
    public void emptyOrMalformedPhoneToastsThenCancelExits() {
        ShopServerSupport.reset();
        FragmentActivity a = start(SplashActivity.class);
        View d = bindDialog(a);
        // Both inputs are rejected before any request is made, so each toast is there as soon as
        // the click returns: a blank entry first, then a number starting with 12.
        submit(d, " ");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        submit(d, "12800000001");
        assertEquals("请输入正确的手机格式", ShadowToast.getTextOfLatestToast());
        // Lets half a second pass so that any stray request could answer; the same dialog view
        // must still be the one shown afterwards.
        waitFor(() -> false, 500);
        assertSame(d, dialog(a));
        assertNull(next(a));
        // Cancel finishes the activity at once, with no waiting.
        d.findViewById(R.id.tv_cancle).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownPhoneToastsServerMsgAndAsksAgain() {
        ShopServerSupport.reset();
        FragmentActivity a = start(SplashActivity.class);
        View d = bindDialog(a);
        submit(d, "13000000000");
        // After the server's failure message, a new dialog instance replaces the old one, so the
        // wait looks for a different view and not just any dialog.
        assertTrue(waitFor(() -> dialog(a) != null && dialog(a) != d, 10000));
        assertEquals("该手机号未绑定门店", ShadowToast.getTextOfLatestToast());
        // No shop id was stored, and getShopId reads 0 in that case.
        assertEquals(0, HelpTools.getShopId());
        assertNull(next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void laterStartsGoHomeOrLogStoredUserIn() {
        ShopServer s = ShopServerSupport.reset();
        // With a shop id stored and no user id, the splash goes straight to home within three
        // seconds.
        HelpTools.insertXml("shopid", "1");
        FragmentActivity a = start(SplashActivity.class);
        assertTrue(waitFor(a::isFinishing, 3000));
        assertEquals(INDEX, next(a));
        // an unknown user: the error state over the splash image
        HelpTools.insertXml("user", "99");
        FragmentActivity b = start(SplashActivity.class);
        assertTrue(waitFor(() -> b.findViewById(R.id.re_loading).isShown(), 10000));
        assertTrue(b.findViewById(R.id.loading_empty_refresh).isShown());
        assertEquals("java.lang.Exception: 用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(us().isLogin());
        assertNull(next(b));
        assertFalse(b.isFinishing());
        // newUser returns the created user's id; the getUid check below expects this first user
        // after reset to get id 1.
        HelpTools.insertXml("user", "" + s.newUser("小红"));
        FragmentActivity c = start(SplashActivity.class);
        assertTrue(waitFor(() -> us().isLogin(), 10000));
        assertEquals(1, us().getUid());
        assertEquals("小红", us().getUser().getNickname());
        assertTrue(us().getUserFace().endsWith("face1.png"));
        assertEquals(INDEX, next(c));
        // A second null proves that home was started only once from this activity.
        assertNull(next(c));
        assertTrue(c.isFinishing());
        // the leanback launcher also opens home once, after the check
        HelpTools.insertXml("user", "" + s.newUser("小明"));
        FragmentActivity d = start(LeanBackSplashActivity.class);
        assertTrue(waitFor(() -> "小明".equals(us().getUser().getNickname()), 10000));
        assertEquals(INDEX, next(d));
        assertNull(next(d));
        assertTrue(d.isFinishing());
    }

    @Test
    public void leanBackBindsWithoutShopnum() {
        ShopServerSupport.reset();
        FragmentActivity a = start(LeanBackSplashActivity.class);
        // In the seed data this phone maps to shop 2, and the leanback bind stores no shopnum, so
        // getXml returns null for it.
        submit(bindDialog(a), "13900000002");
        assertTrue(waitFor(a::isFinishing, 10000));
        assertEquals("2", HelpTools.getXml("shopid"));
        assertEquals("13900000002", HelpTools.getXml("loginNumber"));
        assertEquals("李华", HelpTools.getXml("realname"));
        assertNull(HelpTools.getXml("shopnum"));
        assertEquals(INDEX, next(a));
    }
}
