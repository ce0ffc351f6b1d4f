/*
 * Drives MainActivity, whose BrowseFragment ends up with five headers, on a landscape 960x540dp
 * television configuration. The first test walks the whole home page: labels built from the stored
 * shop data, header labels and icons, tile focus scaling and DPAD_UP moves, a tile click into the
 * detail screen, and the fragment or activity each header selects. The second checks that the
 * tiles survive a reload, triggered by a pause-to-resume cycle, whose reply has no data list. The
 * third registers key listeners directly and counts how often onKeyDown calls them.
 */
package com.nornevel.tubatv;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.VerticalGridView;

import com.nornevel.tubatv.ui.home.HomeFragment;
import com.nornevel.tubatv.ui.mine.MineFragment;
import com.nornevel.tubatv.ui.search.SearchFragment;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainActivityTest {
    /**
     * The class name the category header is expected to start, both when it is selected and when
     * it is clicked.
     */
    private static final String ALL = "com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity";
    private MainActivity a;

    private String text(int id) {
        TextView t = a.findViewById(id);
        // Returns an empty string while the view is not yet in the layout, so polling lambdas can
        // call it before the home page is inflated.
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Requires that from has focus, sends one DPAD_UP through the activity's own onKeyDown, and
     * pauses 400 ms for the move and animation; then to must be focused and from must be back at
     * scale 1.
     */
    private void up(int from, int to) {
        assertTrue(a.findViewById(from).isFocused());
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ShopServerSupport.waitFor(() -> false, 400);
        assertTrue(a.findViewById(to).isFocused());
        assertEquals(1f, a.findViewById(from).getScaleX(), 0.001);
    }

    @Test
    public void headersHomeTilesAndPages() {
        ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
        HelpTools.insertXml("realname", "张明");
        HelpTools.insertXml("shopnum", "TB0001");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseFragment f = (BrowseFragment) a.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
        // Right after setup the adapter holds no rows; by the time the tiles are filled it holds
        // 5.
        assertEquals(0, f.getAdapter().size());
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.tv_tv_goodname6).equals("西门子10公斤滚筒洗衣机"), 10000));
        assertEquals("售后服务及技术指导责任人：张明", text(R.id.tv_shoppoplename));
        assertEquals(".NTB0001号店", text(R.id.tv_shopNumber));
        assertEquals("¥3299.00", text(R.id.tv_price1));
        VerticalGridView hv = f.getHeadersFragment().getVerticalGridView();
        String[] names = {"首页", "搜索", "分类", "购物车", "我的"};
        assertEquals(5, f.getAdapter().size());
        assertTrue(hv.getChildCount() >= 4); // the fifth header is below the screen's edge
        for (int i = 0; i < hv.getChildCount(); i++) {
            View h = hv.getChildAt(i);
            assertEquals(names[i], ((TextView) h.findViewById(R.id.header_label)).getText().toString());
            assertNotNull(((ImageView) h.findViewById(R.id.header_icon)).getDrawable());
        }
        assertTrue(f.getMainFragment() instanceof HomeFragment);
        // the first request moves focus from the headers into the page (headers hide)
        View v3 = a.findViewById(R.id.rl_video3);
        v3.requestFocus();
        ShopServerSupport.waitFor(() -> false, 400);
        v3.requestFocus();
        ShopServerSupport.waitFor(() -> false, 400);
        // A focused small tile scales to 1.1, while the large tile checked below scales to 1.06.
        assertEquals(1.1f, v3.getScaleX(), 0.001);
        // DPAD_UP walks the tile column from video3 up to the big tile, one step per call.
        up(R.id.rl_video3, R.id.rl_video2);
        up(R.id.rl_video2, R.id.rl_video1);
        up(R.id.rl_video1, R.id.rl_bigvideo1);
        assertEquals(1.06f, a.findViewById(R.id.rl_bigvideo1).getScaleX(), 0.001);
        a.findViewById(R.id.rl_video2).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.nornevel.tubatv.ui.gooddetail.GooddetailActivity", i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("gid"));

        // Expected main fragment for headers 1 to 4. Both middle headers show NullFragment, and
        // selecting header 2 also starts the all-class activity.
        Class<?>[] pages = {SearchFragment.class, NullFragment.class, NullFragment.class, MineFragment.class};
        for (int p = 1; p <= 4; p++) {
            f.setSelectedPosition(p);
            // 1.5 s lets the header selection and the fragment swap finish before the fragment is
            // checked.
            ShopServerSupport.waitFor(() -> false, 1500);
            assertTrue(pages[p - 1].isInstance(f.getMainFragment()));
            if (p == 2) assertEquals(ALL, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Only headers laid out on screen are searched; clicking the nonselect view inside the
        // category header is the second way to start the all-class screen.
        for (int k = 0; k < hv.getChildCount(); k++) {
            View h = hv.getChildAt(k);
            if (((TextView) h.findViewById(R.id.header_label)).getText().toString().equals("分类")) {
                h.findViewById(R.id.nonselect).performClick();
            }
        }
        assertEquals(ALL, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTilesTakeTheFirstSixAndNoListKeepsThem() {
        ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
        // The seven-product reply is set before the activity is built, so the very first load
        // already uses it.
        ShopServerSupport.answer("Api/Tv/indexApi", ShopServerSupport.homeList(7));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        assertTrue(ShopServerSupport.waitFor(() -> text(R.id.tv_tv_goodname6).equals("品5"), 10000));
        assertEquals("¥0", text(R.id.tv_price1));
        AtomicInteger n = ShopServerSupport.answer("Api/Tv/indexApi", "{\"success\":1,\"msg\":\"\"}");
        // Cycling the lifecycle makes the activity request the home list again, which the counter
        // then confirms.
        c.pause().stop().restart().start().resume();
        assertTrue(ShopServerSupport.waitFor(() -> n.get() > 0, 10000));
        ShopServerSupport.waitFor(() -> false, 300);
        // A reply with no data leaves the tiles from the first load unchanged.
        assertEquals("品5", text(R.id.tv_tv_goodname6));
    }

    @Test
    public void keyListenersRunOncePerRegistration() {
        // Built but not set up, since only the listener list and onKeyDown are exercised.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).get();
        int[] n = {0};
        // Counts each call and always returns true.
        MainActivity.MyOnTouchListener l = (k, e) -> ++n[0] > 0;
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // Registering null must not break dispatch. Registering l twice makes one key press call
        // it twice, so n becomes 2.
        m.registerMyOnTouchListener(null);
        m.registerMyOnTouchListener(l);
        m.registerMyOnTouchListener(l);
        m.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(2, n[0]);
        // Each unregister removes one registration: after the first, a key press adds 1 (n is 3);
        // after the second, it adds nothing.
        m.unregisterMyOnTouchListener(l);
        m.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(3, n[0]);
        m.unregisterMyOnTouchListener(l);
        m.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(3, n[0]);
    }
}
