/*
 * Tests the product detail screen, its buy panel, the video, the phone dialog and the pay page
 * against the in-process shop server. Each test starts from reset server data, with shop 1 and a
 * freshly created user logged in both in UserStorage and in the stored "user" preference. open
 * builds the detail for a product id and waits until the product name is bound; the other helpers
 * read views and Robolectric's recorded starts and toasts. nullAt and took make chosen endpoints
 * answer with empty bodies, optionally held back by a latch, and wait until those answers have
 * gone out. Video players are released after every test.
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nornevel.tubatv.IndexActivity;
import com.nornevel.tubatv.R;
import com.nornevel.tubatv.ShopServerSupport;
import com.nornevel.tubatv.server.ShopServer;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.nornevel.tubatv.ui.order.MyOrderActivity;
import com.nornevel.tubatv.ui.video.VideoPlayActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jzvd.Jzvd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Product detail, buying, the video, paying. */
@RunWith(RobolectricTestRunner.class)
public class GooddetailTest {
    private ShopServer server;
    private GooddetailActivity a;
    /**
     * Counts the empty answers sent by all nullAt handlers in one test, so took compares against a
     * running total.
     */
    private final AtomicInteger nulls = new AtomicInteger();
    /**
     * A latch with a count of zero lets nullAt handlers answer at once; a test replaces it before
     * calling nullAt to hold the answers back.
     */
    private CountDownLatch held = new CountDownLatch(0);

    @Before
    public void setUp() {
        server = ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
        login(server.newUser("顾客"));
    }

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
    }

    private static void login(int uid) {
        UserStorage us = new UserStorage(BaseApplication.getContext());
        // Only userid is set on the bean; all other fields keep their Gson defaults.
        us.login(new Gson().fromJson("{\"userid\":" + uid + "}", UserBean.class));
        // The app reads its login state from the application's UserStorage, so the new storage is
        // installed there as well as in the preference.
        BaseApplication.getApplication().setUserStorage(us);
        HelpTools.insertXml("user", "" + uid);
    }

    private GooddetailActivity open(String gid) {
        a = Robolectric.buildActivity(GooddetailActivity.class,
                new Intent().putExtra("gid", gid)).setup().get();
        // The name stays empty until the detail request answers, so a non-empty name means the
        // detail is bound.
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.tv_name).length() > 0, 10000));
        return a;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the phone dialog and confirms; returns the dialog. */
    private Dialog phone(String number) {
        // Clicking the phone field opens the input dialog, taken here as the latest dialog.
        click(R.id.ed_phone);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_name)).setText(number);
        d.findViewById(R.id.dialog_commit).performClick();
        return d;
    }

    /** From now on path answers an empty body, which the app reads as a null result (once held opens). */
    private void nullAt(String path) {
        // Captures the latch that is current at registration, so replacing held later does not
        // affect handlers already registered.
        CountDownLatch h = held;
        server.handle(path, ex -> {
            try {
                h.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            // A length of -1 makes the JDK HTTP server send the headers with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
            // The count rises only after the exchange is closed, so when took sees it the app may
            // not yet have handled the answer.
            nulls.incrementAndGet();
        });
    }

    /** Waits until n null results went out, then lets the app take them. */
    private void took(int n) {
        assertTrue(ShopServerSupport.waitFor(() -> nulls.get() == n, 10000));
        // For that reason the looper runs 300 ms more after the count matches, which lets the
        // app's callbacks run.
        ShopServerSupport.waitFor(() -> false, 300);
    }

    @Test
    public void detailBuyTwoAndOrder() {
        open("1");
        assertEquals("海信55英寸4K智能电视", text(R.id.tv_name));
        assertEquals("海信视像科技股份有限公司", text(R.id.tv_csmc));
        assertEquals("海信 55E3F", text(R.id.tv_pp));
        assertEquals("全款\n分期付", text(R.id.tv_fkfs));
        assertEquals("1、55英寸\n2、3840×2160\n3、2GB+32GB", text(R.id.tv_cs));
        assertEquals("1、远场语音\n2、MEMC运动防抖", text(R.id.tv_td));
        assertEquals("¥3299.00", text(R.id.tv_allprice1));
        assertEquals("预计¥200.0", text(R.id.tv_givemoney1));
        assertEquals("分期付", text(R.id.checkbox2));
        // picture strip: the second picture opens ImagesActivity there
        HorizontalGridView strip = a.findViewById(R.id.horizontalgridview);
        // The strip's children appear only after layout and the image load, so the test waits for
        // at least two.
        assertTrue(ShopServerSupport.waitFor(() -> strip.getChildCount() > 1, 5000));
        strip.getChildAt(1).performClick();
        Intent img = next();
        assertEquals(ImagesActivity.class.getName(), img.getComponent().getClassName());
        // The product has three pictures; position 1 is the second one, the one clicked.
        assertEquals(3, img.getStringArrayListExtra("image_attr").size());
        assertEquals(1, img.getIntExtra("cur_position", -1));
        ViewPager pager = Robolectric.buildActivity(ImagesActivity.class, img).setup().get()
                .findViewById(R.id.images_pager);
        assertEquals(1, pager.getCurrentItem());

        click(R.id.tv_buy);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tj).getVisibility());
        click(R.id.tv_add);
        assertEquals("2", text(R.id.tv_count));
        // 3299 × 2 = 6598.0; after a count change the total shows without the ¥ sign and the two
        // decimals of the first binding.
        assertEquals("6598.0", text(R.id.tv_allprice1));
        phone("13812345678");
        assertEquals("13812345678", text(R.id.ed_phone));
        click(R.id.tv_productbuy);
        Intent[] pay = new Intent[1];
        assertTrue(ShopServerSupport.waitFor(() -> (pay[0] = next()) != null, 10000));
        assertEquals(PayWebActivity.class.getName(), pay[0].getComponent().getClassName());
        // The sn on the pay intent must match the order the server has just created.
        assertEquals(server.lastOrderSn(), pay[0].getStringExtra("sn"));
        assertEquals("1", pay[0].getStringExtra("type"));
        assertEquals("海信55英寸4K智能电视", pay[0].getStringExtra("name"));
    }

    @Test
    public void countFloorAndPayTypeTwoPrice() {
        open("1");
        click(R.id.tv_buy);
        click(R.id.tv_delete);
        // Decreasing at count 1 toasts and leaves the count at 1.
        assertEquals("已是最低数量了哦~", toast());
        assertEquals("1", text(R.id.tv_count));
        click(R.id.tv_add);
        click(R.id.checkbox2);
        assertEquals("1979.4", text(R.id.tv_allprice1)); // 3299 × 2 × 30%
        click(R.id.tv_add);
        // After a third unit: 3299 × 3 × 30% = 2969.1.
        assertEquals("2969.1", text(R.id.tv_allprice1));
        click(R.id.checkbox1);
        // Back to full payment: 3299 × 3 = 9897.0.
        assertEquals("9897.0", text(R.id.tv_allprice1));
    }

    @Test
    public void phoneRule() {
        open("1");
        click(R.id.tv_buy);
        click(R.id.tv_productbuy);
        // Buying with no phone entered is rejected before any request is made.
        assertEquals("还未填完整哦！请填写相关数据", toast());
        Dialog d = phone("12345678901");
        assertEquals("请输入正确的手机格式", toast());
        assertTrue(d.isShowing());
        // An invalid number keeps the dialog open and leaves the field empty.
        assertEquals("", text(R.id.ed_phone));
        d = phone("15912345678");
        assertFalse(d.isShowing());
        assertEquals("15912345678", text(R.id.ed_phone));
    }

    @Test
    public void collectCartAndLogin() {
        open("2");
        CheckBox c = a.findViewById(R.id.che_coolect);
        assertFalse(c.isChecked());
        c.performClick();
        assertTrue(ShopServerSupport.waitFor(() -> "已收藏".equals(toast()), 10000));
        assertTrue(c.isChecked());
        // Clears the recorded toasts so the next wait cannot match the toast from the first click.
        ShadowToast.reset();
        // Reopening loads the collect state from the server again; the box comes back checked and
        // the load toasts again.
        open("2"); // the server keeps it (checking it asks Collect again)
        c = a.findViewById(R.id.che_coolect);
        assertTrue(c.isChecked());
        assertTrue(ShopServerSupport.waitFor(() -> "已收藏".equals(toast()), 10000));
        c.performClick();
        assertTrue(ShopServerSupport.waitFor(() -> "未收藏".equals(toast()), 10000));
        assertFalse(c.isChecked());
        click(R.id.tv_addcar);
        assertTrue(ShopServerSupport.waitFor(() -> "加入购物车成功!".equals(toast()), 10000));

        // An empty UserStorage logs the user out; after that, collect stays unchecked and each of
        // the three actions opens LoginActivity instead.
        BaseApplication.getApplication().setUserStorage(new UserStorage(BaseApplication.getContext()));
        c.performClick();
        assertFalse(c.isChecked());
        // The 0 entry stands for the collect click already made above, whose LoginActivity start
        // is checked first.
        for (int id : new int[]{0, R.id.tv_addcar, R.id.tv_buy}) {
            if (id != 0) click(id);
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
            // Clears any queued starts so each round of the loop sees only its own.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }

    @Test
    public void videoOrNone() {
        open("3");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_video).getVisibility());
        click(R.id.imagebig);
        Intent v = next();
        assertEquals(VideoPlayActivity.class.getName(), v.getComponent().getClassName());
        assertEquals("http://shop.example/uploads/files/v3.mp4", v.getStringExtra("url"));
        assertEquals("3", v.getStringExtra("gid"));
        Jzvd player = Robolectric.buildActivity(VideoPlayActivity.class, v).setup().get()
                .findViewById(R.id.videoplayer);
        assertEquals("http://shop.example/uploads/files/v3.mp4", player.jzDataSource.getCurrentUrl());
        // The player is given the URL and moves into the preparing state; no media actually plays
        // under the test runner.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        open("7"); // no video, one pay type
        assertEquals(View.GONE, a.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.checkbox2).getVisibility());
        assertEquals("全款", text(R.id.tv_fkfs));
        click(R.id.imagebig);
        assertEquals("该商品暂无视频", toast());
        assertNull(next());
    }

    @Test
    public void clicksBeforeTheDetailLoadsThenNullDetail() {
        // The detail answer is held until countDown, so every click below runs before any product
        // data is bound.
        held = new CountDownLatch(1);
        nullAt("Api/Tv/proDetail");
        a = Robolectric.buildActivity(GooddetailActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        for (int id : new int[]{R.id.imagebig, R.id.rl_iv, R.id.tv_add, R.id.tv_addcar, R.id.che_coolect})
            click(id);
        phone("13812345678");
        click(R.id.tv_productbuy);
        assertEquals("2", text(R.id.tv_count));
        assertNull(next());
        // Releases the held empty answer; after the app takes it, the name stays empty.
        held.countDown();
        took(1);
        assertEquals("", text(R.id.tv_name));
    }

    @Test
    public void nullCartAndOrderResults() {
        open("1");
        // Both handlers capture the zero-count latch, so they answer at once; took counts the
        // addCart answer as 1 and both answers together as 2.
        nullAt("Api/Cart/addCart");
        nullAt("Api/Order/sendOrder");
        click(R.id.tv_addcar);
        took(1);
        click(R.id.tv_buy);
        phone("13812345678");
        click(R.id.tv_productbuy);
        took(2);
        assertNull(next());
    }

    @Test
    public void emptyTagListsShowBlank() {
        // Every detail request now gets this body, whatever gid it sends, until the next reset.
        ShopServerSupport.answer("Api/Tv/proDetail", "{\"success\":1,\"msg\":\"\",\"data\":{\"id\":\"11\",\"productname\":\"样机\","
                + "\"webprice\":\"10\",\"paytype\":[],\"paramtag\":[],\"featuretag\":[],"
                + "\"anglepic\":[\"http://media.example/uploads/images/p.png\"],\"video\":\"\"}}");
        open("11");
        assertEquals("", text(R.id.tv_fkfs) + text(R.id.tv_cs) + text(R.id.tv_td));
    }

    @Test
    public void timerRestartedWithoutIntent() {
        ServiceController<TimerService> sc = Robolectric.buildService(TimerService.class).create();
        // A null intent is what the system passes on a sticky restart; the service must accept it
        // and stay sticky.
        assertEquals(Service.START_STICKY, sc.get().onStartCommand(null, 0, 1)); // a sticky restart
        sc.destroy();
    }

    @Test
    public void payPollsUntilPaid() {
        ActivityController<PayWebActivity> pc = Robolectric.buildActivity(PayWebActivity.class,
                new Intent().putExtra("sn", "TV1").putExtra("type", "1").putExtra("name", "电视")).setup();
        PayWebActivity pay = pc.get();
        // The WebView loads the QR pay page for the sn taken from the intent.
        assertTrue(shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("Api/Pay/qrPay?sn=TV1"));
        Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), si.getComponent().getClassName());
        // The service is started with the exact intent the activity sent, so its extras arrive.
        ServiceController<TimerService> sc = Robolectric.buildService(TimerService.class, si).create().startCommand(0, 1);
        try {
            // The server reports the order as unpaid, so no activity starts during 4.5 s of
            // polling.
            assertFalse(ShopServerSupport.waitFor(() -> next() != null, 4500)); // unpaid: stays
            // From now on the pay check reports paid, and the next poll should open
            // PaySucceedActivity.
            ShopServerSupport.answer("Api/Tv/checkIsPay", "{\"success\":1,\"msg\":\"\",\"data\":{\"ispay\":\"1\"}}");
            Intent[] ok = new Intent[1];
            assertTrue(ShopServerSupport.waitFor(() -> (ok[0] = next()) != null, 8000));
            assertEquals(PaySucceedActivity.class.getName(), ok[0].getComponent().getClassName());
            assertEquals("支付成功", toast());
            assertTrue(pay.isFinishing());
            // Destroying the pay activity must stop the timer service.
            pc.destroy();
            assertEquals(TimerService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

            Activity done = Robolectric.buildActivity(PaySucceedActivity.class, ok[0]).setup().get();
            assertEquals("您购买的“电视”支付成功!", ((TextView) done.findViewById(R.id.tv_name)).getText().toString());
            done.findViewById(R.id.tv_main).performClick();
            assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());
            done.findViewById(R.id.tv_order).performClick();
            assertEquals(MyOrderActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            // Destroys the service even when an assertion fails, so its timer does not run on into
            // later tests.
            sc.destroy();
        }
    }
}
