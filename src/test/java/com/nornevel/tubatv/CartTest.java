/*
 * Robolectric tests of the cart screen: open logs in a fresh server user, adds goods through the
 * Api/Cart/addCart endpoint, reaches CarActivity from the browse screen's cart header as a user
 * would, and waits for its rows. The tests then tick rows, change counts, submit and delete,
 * reading the totals bar and toasts. The static helpers post, login, text, row and rows are
 * package-wide, and CardPagesTest reuses row.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.Row;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornevel.tubatv.ui.car.CarActivity;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Posts form fields to the server stand-in (through the proxy settings); the answer's data. */
    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/" + path).openConnection();
        // With output enabled, writing the body turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(UTF_8));
        }
        // Reading the answer sends the request; an error status makes getInputStream throw,
        // failing the caller.
        try (InputStream in = c.getInputStream()) {
            JsonObject r = new Gson().fromJson(new String(in.readAllBytes(), UTF_8), JsonObject.class);
            // Null when data is missing or not an object, such as a list.
            return r.has("data") && r.get("data").isJsonObject() ? r.getAsJsonObject("data") : null;
        }
    }

    /** A new server user, logged in as LoginActivity leaves it; returns the userid. */
    static int login() {
        int id = ShopServerSupport.reset().newUser("测试");
        UserStorage s = new UserStorage(BaseApplication.getContext());
        // userid goes in through JSON because UserBean has no setter for it.
        s.login(new Gson().fromJson("{\"userid\":" + id + "}", UserBean.class));
        // Swapping the application's storage makes every getUserStorage call return this logged-in
        // user.
        BaseApplication.getApplication().setUserStorage(s);
        // With shopid "1", HelpTools.getShopId returns 1; "user" holds the id as text.
        HelpTools.insertXml("shopid", "1");
        HelpTools.insertXml("user", "" + id);
        return id;
    }

    /** A view of the cart's bar (the rows hold views with the same ids). */
    static TextView text(Activity a, int id) {
        return ((View) a.findViewById(R.id.tv_delect).getParent()).findViewById(id);
    }

    static TextView row(Activity a, int pos, int id) {
        // Null until the grid has a view holder at that position, which is what the waits below
        // test for.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.horizontalgridview)).findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView.findViewById(id);
    }

    static int rows(Activity a) {
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(R.id.horizontalgridview)).getAdapter();
        // -1 while the grid has no adapter, so a wait for a count of items cannot pass early.
        return ad == null ? -1 : ad.getItemCount();
    }

    private CarActivity open(int items) throws Exception {
        int u = login();
        // Goods with ids 1 up to items, one of each, are in the cart before the screen loads.
        for (int g = 1; g <= items; g++) post("Api/Cart/addCart", "id=" + g + "&count=1&userid=" + u);
        // as a user reaches it: the browse screen's header 购物车 (id 4) selects the page that starts the cart
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseFragment f = (BrowseFragment) m.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
        // Waits for the browse screen's five header rows.
        assertTrue(ShopServerSupport.waitFor(() -> f.getAdapter().size() == 5, 5000));
        int pos = 0;
        while (((Row) f.getAdapter().get(pos)).getId() != 4) pos++;
        // Selecting that header starts CarActivity, which the shadow records as the next started
        // intent.
        f.setSelectedPosition(pos);
        Intent[] next = new Intent[1];
        assertTrue(ShopServerSupport.waitFor(() -> (next[0] = shadowOf(m).getNextStartedActivity()) != null, 5000));
        assertEquals(CarActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records started activities, so the cart is built from the captured
        // intent.
        CarActivity a = Robolectric.buildActivity(CarActivity.class, next[0]).setup().get();
        // Waits for one row per added good and a laid-out last row.
        assertTrue(ShopServerSupport.waitFor(() -> rows(a) == items && row(a, items - 1, R.id.tv_count) != null, 10000));
        return a;
    }

    @Test
    public void listSelectPlusSubmitDelete() throws Exception {
        CarActivity a = open(2);
        assertEquals("产品名称：海信55英寸4K智能电视", row(a, 0, R.id.tv_goodname).getText().toString());
        assertEquals("品牌型号：创维 65A3", row(a, 1, R.id.tv_goodtype).getText().toString());
        assertEquals("付款方式：全款/分期付", row(a, 0, R.id.tv_paytype).getText().toString());
        // Good 2's line total at count 1.
        assertEquals("¥ 4599.00", row(a, 1, R.id.tv_allprice).getText().toString());

        // Ticking row 1 alone makes the bar show that row's total and a count of 1.
        row(a, 1, R.id.checkbox).performClick();
        assertTrue(ShopServerSupport.waitFor(() -> "¥ 4599.00".equals(text(a, R.id.tv_moneysize).getText().toString()), 5000));
        assertEquals("1", text(a, R.id.tv_count).getText().toString());
        // Submitting the single ticked row opens GooddetailActivity with type "1" and that good's
        // id, count and price as string extras.
        text(a, R.id.tv_submit).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(GooddetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("type"));
        assertEquals("2", buy.getStringExtra("gid"));
        assertEquals("1", buy.getStringExtra("count"));
        assertEquals("4599.00", buy.getStringExtra("price"));

        // Plus on row 0 raises its count to 2 and its line total to 2 × 3299.00 = 6598.00, and the
        // bar's count then reads 0.
        row(a, 0, R.id.tv_add).performClick();
        assertTrue(ShopServerSupport.waitFor(() -> row(a, 0, R.id.tv_count) != null
                && "2".equals(row(a, 0, R.id.tv_count).getText().toString()), 5000));
        assertEquals("¥ 6598.00", row(a, 0, R.id.tv_allprice).getText().toString());
        assertEquals("0", text(a, R.id.tv_count).getText().toString());

        ((View) row(a, 0, R.id.checkbox).getParent()).performClick(); // con_back
        // Clicking the row's container opens the detail for row 0's good, id 1.
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));

        // Row 0 is ticked alongside row 1, bringing the bar count to 2.
        row(a, 0, R.id.checkbox).performClick();
        // the tick's selectCart answers first, so that it does not meet an item already deleted
        assertTrue(ShopServerSupport.waitFor(() -> "2".equals(text(a, R.id.tv_count).getText().toString()), 5000));
        // Deleting both ticked goods toasts and reloads the list, which then holds one row with
        // another name.
        text(a, R.id.tv_delect).performClick();
        assertTrue(ShopServerSupport.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(ShopServerSupport.waitFor(() -> rows(a) == 1 && row(a, 0, R.id.tv_goodname) != null, 5000));
        assertEquals("产品名称：创维65英寸全面屏电视", row(a, 0, R.id.tv_goodname).getText().toString());
    }

    @Test
    public void minusAtOneNothingTickedCheckAll() throws Exception {
        CarActivity a = open(2);
        // Minus at count 1 only toasts; the count stays.
        row(a, 0, R.id.tv_dorp).performClick();
        assertEquals("已是最小数量！", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, delete and submit only toast, and no activity starts.
        text(a, R.id.tv_delect).performClick();
        assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());
        text(a, R.id.tv_submit).performClick();
        assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        row(a, 0, R.id.checkbox).performClick();
        assertTrue(ShopServerSupport.waitFor(() -> "1".equals(text(a, R.id.tv_count).getText().toString()), 5000));
        // The bar's check-all box: right after the click the totals read 0 and ¥ 0.00, and after a
        // pause both rows are ticked.
        text(a, R.id.checkbox).performClick();
        assertEquals("0", text(a, R.id.tv_count).getText().toString());
        assertEquals("¥ 0.00", text(a, R.id.tv_moneysize).getText().toString());
        // A condition that never holds makes waitFor a fixed pause of the given length, letting
        // queued work run; its result is ignored.
        ShopServerSupport.waitFor(() -> false, 200);
        assertTrue(((CheckBox) row(a, 0, R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) row(a, 1, R.id.checkbox)).isChecked());
        // A second check-all click unticks the rows.
        text(a, R.id.checkbox).performClick();
        ShopServerSupport.waitFor(() -> false, 200);
        assertTrue(!((CheckBox) row(a, 1, R.id.checkbox)).isChecked());
    }
}
