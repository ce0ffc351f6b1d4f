/*
 * Exercises IndexActivity's six product cards, its shop labels and its menu items under
 * Robolectric. bind resets the server, stores the shop id, contact name and shop number through
 * HelpTools, and builds the activity, so each test starts with the default six-product list
 * loading. Tests then replace the reply for Api/Tv/indexApi with ShopServerSupport.answer and
 * click item1 to reload, checking how shorter, longer and data-less lists change the cards. The
 * click helper returns the intent a click started, or null when it started none.
 */
package com.nornevel.tubatv;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornevel.tubatv.server.ShopServer;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private ShopServer server;
    private IndexActivity a;

    @Before
    public void bind() {
        // The server is kept so the menu test can create a user on it directly.
        server = ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
        HelpTools.insertXml("realname", "张明");
        HelpTools.insertXml("shopnum", "TB0001");
        // The name and shop number must be stored before setup, because the label assertions check
        // text built from them.
        a = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        a.findViewById(id).performClick();
        // Returns null when the click started nothing, which the tests use to show that a card
        // opens no detail.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsShopAndCardsAndOpensDetail() {
        // Waits on both the last card's name and its image becoming a BitmapDrawable, so all six
        // cards and their pictures are in place before the checks.
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.productname6).equals("西门子10公斤滚筒洗衣机")
                && ((ImageView) a.findViewById(R.id.pic6)).getDrawable() instanceof BitmapDrawable, 10000));
        assertEquals("售后服务及技术指导责任人：张明", text(R.id.tv_shoppoplename));
        // The stored TB0001 appears between a fixed prefix and suffix.
        assertEquals(".NTB0001号店", text(R.id.tv_shopNumber));
        assertEquals("海信55英寸4K智能电视", text(R.id.productname1));
        assertEquals("¥3299.00", text(R.id.price1));
        Intent i = click(R.id.view3);
        assertEquals("com.nornevel.tubatv.ui.gooddetail.GooddetailActivity", i.getComponent().getClassName());
        // view3 opens the detail for the default list's product with id 3.
        assertEquals("3", i.getStringExtra("gid"));
    }

    @Test
    public void fewerProductsKeepLaterCardsAndToast() {
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.productname6).length() > 0, 10000));
        // three products: a video, an empty video, no video field at all
        ShopServerSupport.answer("Api/Tv/indexApi", "{\"success\":1,\"msg\":\"\",\"data\":[{\"id\":\"2\",\"productname\":\"甲\",\"webprice\":\"1\",\"video\":\"v.mp4\"},"
                + "{\"id\":\"7\",\"productname\":\"乙\",\"webprice\":\"2\",\"video\":\"\"},"
                + "{\"id\":\"8\",\"productname\":\"丙\",\"webprice\":\"3\"}]}");
        // Clicking the first menu item reloads the list, now answered with the three products set
        // above.
        click(R.id.item1);
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.productname1).equals("甲"), 10000));
        // The three products fill cards 1 to 3 as sent; for example, webprice 3 renders as ¥3 with
        // no decimals added.
        assertEquals("¥3", text(R.id.price3));
        // Cards 4 to 6 keep the products from the first load instead of being cleared.
        assertEquals("格力1匹挂式空调", text(R.id.productname4));
        assertEquals("¥3499.00", text(R.id.price6));
        assertEquals("2", click(R.id.view1).getStringExtra("gid"));
        // view2's product has an empty video: the click starts nothing and shows the no-product
        // toast.
        assertNull(click(R.id.view2));
        assertEquals("该位置无主推产品", ShadowToast.getTextOfLatestToast());
        // Reset so the next check can show that view3, whose product has no video field at all,
        // shows no toast.
        ShadowToast.reset();
        assertNull(click(R.id.view3));
        assertNull(ShadowToast.getTextOfLatestToast());
        // view4 still displays a product from the first load, yet clicking it also starts nothing
        // and only shows the toast.
        assertNull(click(R.id.view4));
        assertEquals("该位置无主推产品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanSixProductsFillTheCardsAndNoListKeepsThem() {
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.productname6).length() > 0, 10000));
        // With seven products, only the first six reach the cards, so card 6 ends at 品5 and card
        // 1's price reads ¥0.
        ShopServerSupport.answer("Api/Tv/indexApi", ShopServerSupport.homeList(7));
        click(R.id.item1);
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.productname6).equals("品5"), 10000));
        assertEquals("¥0", text(R.id.price1));
        // answer returns a counter of requests to that path, so waiting for it to rise shows that
        // the reload actually happened.
        AtomicInteger n = ShopServerSupport.answer("Api/Tv/indexApi", "{\"success\":1,\"msg\":\"\"}");
        click(R.id.item1);
        assertTrue(ShopServerSupport.waitFor(() -> n.get() > 0, 10000));
        // waitFor with a false condition is a fixed 300 ms pause that lets the app handle the
        // reply before the check that nothing changed.
        ShopServerSupport.waitFor(() -> false, 300);
        assertEquals("品5", text(R.id.productname6));
        // After a reply with no data field, the cards keep their text, but view1 starts nothing.
        assertNull(click(R.id.view1));
    }

    @Test
    public void menuOpensScreensOrdersAndCollectionNeedLogin() {
        assertEquals("com.nornevel.tubatv.ui.search.SearchActivity", click(R.id.item2).getComponent().getClassName());
        Intent all = click(R.id.item3);
        assertEquals("com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity", all.getComponent().getClassName());
        // Opened from the menu, the all-class screen gets no mtype, unlike the collection entry
        // below.
        assertFalse(all.hasExtra("mtype"));
        assertEquals("com.nornevel.tubatv.ui.mine.MineActicity", click(R.id.item6).getComponent().getClassName());
        String login = "com.nornevel.tubatv.ui.mine.LoginActivity";
        // While logged out, both the order item and the collection item lead to LoginActivity.
        assertEquals(login, click(R.id.item4).getComponent().getClassName());
        assertEquals(login, click(R.id.item5).getComponent().getClassName());
        // Logs the user in the same way SearchTest.login does: into UserStorage, into the user
        // preference, and onto the application.
        int uid = server.newUser("王五");
        UserStorage us = new UserStorage(BaseApplication.getContext());
        us.login(new Gson().fromJson("{\"userid\":" + uid + "}", UserBean.class));
        HelpTools.insertXml("user", "" + uid);
        BaseApplication.getApplication().setUserStorage(us);
        assertEquals("com.nornevel.tubatv.ui.order.MyOrderActivity", click(R.id.item4).getComponent().getClassName());
        Intent col = click(R.id.item5);
        assertEquals("com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity", col.getComponent().getClassName());
        // The collection entry passes mtype 1.
        assertEquals(1, col.getIntExtra("mtype", 0));
    }
}
