/*
 * Tests keyword search from SearchActivity and from the search page inside MainActivity, and the
 * result list in SearchResultActivity. search types a keyword, clicks the search button, and
 * returns the started intent or null. results hands that intent to a freshly built
 * SearchResultActivity and waits for n rows, or for a toast when n is 0. login and text are
 * static, so ClassAndCollectionTest reuses them.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.nornevel.tubatv.ui.search.SearchActivity;
import com.nornevel.tubatv.ui.search.SearchResultActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nornevel.tubatv.ShopServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** On a TV-sized screen: the search row (a 480dp field and its button) needs the width. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class SearchTest {
    @Before
    public void setUp() {
        // Every test starts from fresh server data, with shopid 1 stored before any screen is
        // built.
        ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
    }

    /** Logs a new server user in the way LoginActivity does; returns its userid. */
    static int login() {
        // Creates the user on the server, then stores it in UserStorage, in the user preference,
        // and on the application.
        int id = ShopServerSupport.server().newUser("测试");
        UserStorage us = new UserStorage(BaseApplication.getContext());
        us.login(new Gson().fromJson("{\"userid\":" + id + "}", UserBean.class));
        HelpTools.insertXml("user", "" + id);
        BaseApplication.getApplication().setUserStorage(us);
        return id;
    }

    static String text(View v, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.ed_text)).setText(key);
        a.findViewById(R.id.tvn_srarch).performClick();
        // Returns null when the click started nothing, as happens for an empty keyword.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Searches on SearchActivity and opens the results it asks for; waits for n rows. */
    private static RecyclerView results(String key, int n) {
        Intent i = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), key);
        // The typed keyword is passed on unchanged as the keyword extra.
        assertEquals(key, i.getStringExtra("keyword"));
        Activity r = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
        RecyclerView g = r.findViewById(R.id.horizontalgridview);
        // For n of 0 there are no rows to count, so the wait ends on the first toast instead.
        assertTrue(waitFor(() -> n > 0 ? g.getChildCount() == n : ShadowToast.shownToastCount() > 0, 10000));
        return g;
    }

    @Test
    public void keywordListsItsMatchesAndOpensTheDetail() {
        login();
        RecyclerView g = results("冰箱", 2);
        assertEquals("产品名称：海尔对开门冰箱", text(g.getChildAt(0), R.id.tv_goodname));
        assertEquals("金额：¥ 3999.00", text(g.getChildAt(0), R.id.tv_goodtype));
        // Each row shows the price in tv_goodtype and the rebate in tv_moneysize; the rebate 250
        // is shown without decimals.
        assertEquals("预计补贴：¥ 250", text(g.getChildAt(0), R.id.tv_moneysize));
        assertEquals("产品名称：容声三门冰箱", text(g.getChildAt(1), R.id.tv_goodname));
        // The click target is con_back inside the row. Because the user is logged in, it opens the
        // detail with the product's gid.
        g.getChildAt(1).findViewById(R.id.con_back).performClick();
        Intent d = shadowOf((Activity) g.getContext()).getNextStartedActivity();
        assertEquals(GooddetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("10", d.getStringExtra("gid"));
    }

    @Test
    public void emptyKeywordToastsAndDpadLinksOnBothScreens() {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNull(search(a, ""));
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        View ed = a.findViewById(R.id.ed_text), bt = a.findViewById(R.id.tvn_srarch);
        // Focus is linked both ways between the field and the button: up from the field reaches
        // the button, and down from the button reaches the field.
        assertSame(bt, ed.focusSearch(View.FOCUS_UP));
        assertSame(ed, bt.focusSearch(View.FOCUS_DOWN));

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment f = (MainFragment) m.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
        // Waits for the five headers before selecting the search header at position 1.
        assertTrue(waitFor(() -> f.getAdapter().size() == 5, 5000));
        f.setSelectedPosition(1);
        assertTrue(waitFor(() -> m.findViewById(R.id.tvn_srarch) != null, 5000));
        // Reset so the toast check that follows belongs to this search alone.
        ShadowToast.reset();
        assertNull(search(m, ""));
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        // the page moves the focus itself on MainActivity's keys
        ed = m.findViewById(R.id.ed_text);
        bt = m.findViewById(R.id.tvn_srarch);
        assertTrue(ed.requestFocus());
        m.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(bt.isFocused());
        // Up from the button returns to the field, matching the focus links on SearchActivity.
        m.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(ed.isFocused());
        // A non-empty keyword on the embedded page also starts SearchResultActivity.
        assertEquals(SearchResultActivity.class.getName(), search(m, "冰箱").getComponent().getClassName());
    }

    @Test
    public void noMatchToastsAndLoggedOutClickOpensLogin() {
        // No matches gives only the toast and an adapter with zero items.
        RecyclerView g = results("洗碗机", 0);
        assertEquals("暂无结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, g.getAdapter().getItemCount());

        g = results("冰箱", 2);
        // No user is logged in for this test, so the same click opens LoginActivity instead of the
        // detail.
        g.getChildAt(0).findViewById(R.id.con_back).performClick();
        Intent i = shadowOf((Activity) g.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
    }
}
