/*
 * Tests MyOrderActivity against orders made through the server's own placeOrder and sendOrder
 * endpoints for a user that CartTest.login logs in. open builds the activity and waits until the
 * list has n rows and the last row's buy button exists; for n of 0 it waits only for zero rows.
 * The first test checks row texts for two orders, the OK-to-button focus move on a non-touch
 * window, and the payment intent. The second moves orders to other states with setOrderState, then
 * checks the remaining button actions and the empty list. Each test destroys its controller when
 * done.
 */
package com.nornevel.tubatv;

import android.content.Intent;
import android.view.View;

import com.nornevel.tubatv.ui.gooddetail.PayWebActivity;
import com.nornevel.tubatv.ui.order.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.nornevel.tubatv.CartTest.row;
import static com.nornevel.tubatv.CartTest.rows;
import static com.nornevel.tubatv.ShopServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Places and sends an order through the server's own endpoints; its sn. */
    private static String order(int u, String gid, String paytype) throws Exception {
        // placeOrder answers with a cartid, which sendOrder takes as id together with phone and
        // paytype; the ordersn in its reply identifies the order.
        String cart = CartTest.post("Api/Order/placeOrder", "gid=" + gid + "&count=1&shopid=1&userid=" + u)
                .get("cartid").getAsString();
        return CartTest.post("Api/Order/sendOrder", "id=" + cart + "&userid=" + u + "&count=1&phone=13912345678&paytype="
                + paytype + "&shopid=1").get("ordersn").getAsString();
    }

    /**
     * Returns the text of view id in list row pos.
     */
    private static String t(MyOrderActivity a, int pos, int id) {
        return row(a, pos, id).getText().toString();
    }

    private static ActivityController<MyOrderActivity> open(int n) {
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity a = c.get();
        // The wait also requires the last row's tv_buy, not just the row count, so assertions
        // never read rows whose buttons are not bound yet; n == 0 skips that part.
        assertTrue(waitFor(() -> rows(a) == n && (n == 0 || row(a, n - 1, R.id.tv_buy) != null), 10000));
        return c;
    }

    @Test
    public void listAndPayUnpaid() throws Exception {
        int u = CartTest.login();
        // Product 1 with paytype 1 shows as full payment; product 2 with paytype 2 shows as
        // instalments and is listed first as the newer order.
        String full = order(u, "1", "1");
        order(u, "2", "2");
        ActivityController<MyOrderActivity> c = open(2);
        MyOrderActivity a = c.get();
        // newest first
        assertEquals("产品名称：创维65英寸全面屏电视", t(a, 0, R.id.tv_goodname));
        assertEquals("付款方式：分期付", t(a, 0, R.id.tv_paytype));
        // Worked number: the rest is 4599.00 minus 919.80 = 3679.20, and 919.80 is 20% of the
        // 4599.00 total.
        assertEquals("定金：¥ 919.80    余款：¥3679.20", t(a, 0, R.id.tv_moneysize));
        assertEquals("支付定金", t(a, 0, R.id.tv_buy));
        assertEquals("付款方式：全款", t(a, 1, R.id.tv_paytype));
        assertEquals("金额：¥ 3299.00", t(a, 1, R.id.tv_moneysize));
        assertEquals("号码：13912345678", t(a, 1, R.id.tv_tel));
        assertEquals("品牌型号：海信 55E3F", t(a, 1, R.id.tv_goodtype));
        assertEquals("数量：1", t(a, 1, R.id.tv_size));
        assertEquals("去支付", t(a, 1, R.id.tv_buy));
        // OK on an order (not in touch mode, as on a TV) focuses that order's own button
        assertFalse(a.getWindow().getDecorView().isInTouchMode());
        for (int p = 0; p < 2; p++) {
            // Two parents up from the name is the row's clickable container, named in the trailing
            // comment.
            View back = (View) row(a, p, R.id.tv_goodname).getParent().getParent(); // con_back
            back.requestFocus();
            // The pauses let focus and click handling settle before the next step runs.
            waitFor(() -> false, 300);
            back.performClick();
            waitFor(() -> false, 300);
            assertTrue(row(a, p, R.id.tv_buy).isFocused());
        }

        row(a, 1, R.id.tv_buy).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the full-payment order's sn, type 1 and the product name.
        assertEquals(full, pay.getStringExtra("sn"));
        assertEquals("1", pay.getStringExtra("type"));
        assertEquals("海信55英寸4K智能电视", pay.getStringExtra("name"));
        c.destroy();
    }

    @Test
    public void restDueReceiptAndEmpty() throws Exception {
        int u = CartTest.login();
        // Each order's state is changed straight on the server before the list loads, which
        // selects the buttons checked below.
        ShopServerSupport.server().setOrderState(order(u, "1", "1"), "3", "2");
        ShopServerSupport.server().setOrderState(order(u, "2", "2"), "2", "1");
        ActivityController<MyOrderActivity> c = open(2);
        MyOrderActivity a = c.get();
        assertEquals("支付尾款", t(a, 0, R.id.tv_buy));
        row(a, 0, R.id.tv_buy).performClick();
        // The rest-due button opens payment with type 3.
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

        assertEquals("确认收货", t(a, 1, R.id.tv_buy));
        // Confirming receipt goes to the server: first a toast, then the same row rebinds with the
        // completed label, and no activity is started.
        row(a, 1, R.id.tv_buy).performClick();
        assertTrue(waitFor(() -> "确认收货成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(waitFor(() -> row(a, 1, R.id.tv_buy) != null && "已完成".equals(t(a, 1, R.id.tv_buy)), 5000));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        c.destroy();

        // A fresh user has no orders, so the list shows base_code's empty view.
        CartTest.login();
        c = open(0);
        View empty = c.get().findViewById(com.prinelio.base_code.R.id.loading_empty_refresh);
        assertTrue(waitFor(empty::isShown, 5000));
        c.destroy();
    }
}
