/*
 * Drives ClassAndCollectionActivity and ProductAdapter under Robolectric on a 960x540dp screen,
 * against shop data that ShopServerSupport resets before each test. The activity tests go through
 * open, which puts mtype in the intent and blocks until the product grid has exactly the expected
 * number of cards, so later assertions read laid-out children. The category test switches to
 * another category and follows a card into GooddetailActivity. The collection test first collects
 * a product through OkHttpClientManager and then opens the screen with mtype 1. The adapter test
 * binds one holder twice to check that the subsidy row toggles both ways.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornevel.tubatv.adapter.ProductAdapter;
import com.nornevel.tubatv.bean.ProlistBean;
import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import static com.nornevel.tubatv.SearchTest.text;
import static com.nornevel.tubatv.ShopServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class ClassAndCollectionTest {
    @Before
    public void setUp() {
        // Every test starts from the same server data, with shopid 1 stored through HelpTools
        // before any activity is built.
        ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
    }

    /**
     * Builds and starts the activity, then polls for up to 10 s until vg_product has exactly cards
     * children; the assertion fails the test if the asynchronous load never reaches that count.
     * For example, open(0, 4) waits for the four cards of the default category.
     */
    private static Activity open(int mtype, int cards) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassAndCollectionActivity.class).putExtra("mtype", mtype);
        Activity a = Robolectric.buildActivity(ClassAndCollectionActivity.class, i).setup().get();
        RecyclerView g = a.findViewById(R.id.vg_product);
        assertTrue(waitFor(() -> g.getChildCount() == cards, 10000));
        return a;
    }

    @Test
    public void categoryListsItsProductsAndOpensTheDetail() {
        Activity a = open(0, 4);
        RecyclerView cates = a.findViewById(R.id.vg_cate), g = a.findViewById(R.id.vg_product);
        assertEquals("电视", text(cates.getChildAt(0), R.id.header_label));
        assertEquals("海信55英寸4K智能电视", text(g.getChildAt(0), R.id.tv_name));
        assertEquals("¥3299.00", text(g.getChildAt(0), R.id.tv_price));
        // Clicking the third header reloads the grid, and the count changing to 3 is what shows
        // the new category's list arrived.
        cates.getChildAt(2).performClick();
        assertTrue(waitFor(() -> g.getChildCount() == 3, 10000));
        assertEquals("容声三门冰箱", text(g.getChildAt(2), R.id.tv_name));
        g.getChildAt(2).performClick();
        // Robolectric records the intent a card click starts instead of launching it, so its
        // target and gid can be read here.
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(GooddetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("10", d.getStringExtra("gid"));
    }

    @Test
    public void collectionListsTheCollectedProduct() {
        Map<String, String> p = new HashMap<>();
        p.put("id", "4");
        // Collecting needs a user, so a fresh one is created and logged in, and its id is sent.
        p.put("userid", "" + SearchTest.login());
        p.put("act", "");
        // A one-element array lets the anonymous callback write a result that the lambda below can
        // poll; either the response or the error text ends the wait.
        String[] answer = {null};
        OkHttpClientManager.postAsyn("http://shop.example/Api/Product/Collect", p, RuntimeEnvironment.getApplication(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = e.toString();
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                });
        // The collect request has to finish before the screen loads, otherwise the collection list
        // could come back without the product.
        assertTrue(waitFor(() -> answer[0] != null, 10000));
        Activity a = open(1, 1);
        assertEquals("我的收藏", text(a.getWindow().getDecorView(), R.id.tv_title));
        // In collection mode the category column is hidden, and the title switches to the
        // collection label.
        assertEquals(View.GONE, a.findViewById(R.id.vg_cate).getVisibility());
        assertEquals("格力1匹挂式空调", text(((RecyclerView) a.findViewById(R.id.vg_product)).getChildAt(0), R.id.tv_name));
    }

    /** The subsidy row shows only for a rebate other than 0, also on a card bound again. */
    @Test
    public void subsidyRowOnlyForARebate() {
        // Gson's lenient reader accepts the unquoted keys, and only rebate is set on each bean,
        // which is all the binding under test looks at.
        List<ProlistBean.DataBean> data = new Gson().fromJson("[{rebate:0},{rebate:80}]",
                new TypeToken<List<ProlistBean.DataBean>>() {}.getType());
        ProductAdapter ad = new ProductAdapter();
        ad.setNewData(data);
        // One holder is created against a throwaway parent and bound first to the rebate-0 item,
        // then to the rebate-80 item, so the second bind must turn the row back on after the first
        // one hid it.
        BaseViewHolder h = ad.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ad.onBindViewHolder(h, 0);
        assertEquals(View.GONE, h.getView(R.id.ll_butie).getVisibility());
        ad.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.getView(R.id.ll_butie).getVisibility());
        assertEquals("预计补贴80元", text(h.itemView, R.id.tv_butie));
    }
}
