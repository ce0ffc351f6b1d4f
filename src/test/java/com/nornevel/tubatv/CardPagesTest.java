/*
 * Robolectric tests on a landscape television configuration covering the card presenters and their
 * selectors, the browse pages' rows, grid card clicks, TestActivity's rows and side-card picture,
 * and the video-type switch dialog. Pages are hosted one at a time in a Host browse fragment whose
 * only row is a PageRow that yields the page under test; host returns that page once the entrance
 * transition has started. Models come from JSON through Gson, and checks on loaded data or
 * pictures go through ShopServerSupport.waitFor.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornevel.tubatv.bean.ProlistBean;
import com.nornevel.tubatv.cards.presenters.CardPresenterSelector;
import com.nornevel.tubatv.cards.presenters.IconCardPresenter;
import com.nornevel.tubatv.cards.presenters.ImageCardViewPresenter;
import com.nornevel.tubatv.cards.presenters.SideInfoCardPresenter;
import com.nornevel.tubatv.cards.presenters.SingleLineCardPresenter;
import com.nornevel.tubatv.cards.presenters.VideoCardViewPresenter;
import com.nornevel.tubatv.details.ShadowRowPresenterSelector;
import com.nornevel.tubatv.model.Card;
import com.nornevel.tubatv.model.CardRow;
import com.nornevel.tubatv.page.SettingsIconPresenter;
import com.nornevel.tubatv.ui.car.CarFragment;
import com.nornevel.tubatv.ui.test.TestActivity;
import com.nornevel.tubatv.ui.video.gsy.SwitchVideoTypeDialog;
import com.nornevel.tubatv.utils.CardListRow;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 960×540 dp landscape television screen at mdpi, where one dp is one pixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class CardPagesTest {
    /**
     * Builds models from JSON text, which also sets fields that have no setters.
     */
    private final Gson gson = new Gson();

    /** A browse screen with one PageRow whose page a factory makes; ready when the page says so. */
    public static class Host extends BrowseFragment {
        /**
         * What the factory returns for the PageRow; host sets it before the fragment is added.
         */
        Fragment page;
        /**
         * Set by onEntranceTransitionStart and read by host's wait.
         */
        boolean ready;

        @Override
        public void onCreate(Bundle b) {
            super.onCreate(b);
            // as MainFragment does; the entrance then waits for the page's view and data
            prepareEntranceTransition();
            startEntranceTransition();
            // The factory ignores the row and returns page, so each Host shows exactly the
            // fragment it was given.
            getMainFragmentRegistry().registerFragment(PageRow.class, new FragmentFactory() {
                @Override
                public Fragment createFragment(Object row) {
                    return page;
                }
            });
            // With one PageRow at position 0, the browse fragment's first selection asks the
            // factory for its main fragment.
            ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
            rows.add(new PageRow(new HeaderItem(1, "page")));
            setAdapter(rows);
        }

        @Override
        protected void onEntranceTransitionStart() {
            ready = true;
        }
    }

    private static Activity act() {
        // setup() takes a plain Activity through create, start and resume so it can host fragments
        // and serve as a context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Fragment host(Fragment page) {
        Host h = new Host();
        h.page = page;
        // Each call uses a new activity, so earlier hosted pages do not share its fragment
        // manager.
        act().getFragmentManager().beginTransaction().add(android.R.id.content, h).commit();
        // Fails when the entrance transition has not started within the limit.
        assertTrue(ShopServerSupport.waitFor(() -> h.ready, 3000));
        // The main fragment is the page the factory returned, now attached.
        return h.getMainFragment();
    }

    private Card card(String type) {
        // Card JSON with only type, title "t" and description "99"; the type string is what the
        // selector looks at.
        return gson.fromJson("{\"type\":\"" + type + "\",\"title\":\"t\",\"description\":\"99\"}", Card.class);
    }

    private static ImageCardView bind(Presenter p, Object item, Activity a) {
        // The view holder is made with a throwaway FrameLayout parent; the cast assumes the
        // presenter builds an ImageCardView.
        Presenter.ViewHolder vh = p.onCreateViewHolder(new FrameLayout(a));
        p.onBindViewHolder(vh, item);
        return (ImageCardView) vh.view;
    }

    @Test
    public void selectorsPickPresenterPerItem() {
        Activity a = act();
        CardPresenterSelector s = new CardPresenterSelector(a);
        Presenter def = s.getPresenter(card("DEFAULT"));
        assertEquals(ImageCardViewPresenter.class, def.getClass());
        // The default card shows its description with a ¥ prefix: "99" becomes "¥99".
        assertEquals("¥99", bind(def, card("DEFAULT"), a).getContentText().toString());
        assertEquals(VideoCardViewPresenter.class, s.getPresenter(card("VIDEO_GRID")).getClass());
        assertEquals(IconCardPresenter.class, s.getPresenter(card("ICON")).getClass());
        // The same instance both times shows the selector reuses one presenter per type instead of
        // making one per item.
        assertSame(s.getPresenter(card("ICON")), s.getPresenter(card("ICON")));
        // A product-list item, not a Card, goes to the single-line presenter, which shows
        // productname as the card title.
        ProlistBean.DataBean p = gson.fromJson("{\"id\":\"1\",\"productname\":\"海信电视\",\"webprice\":\"3299.00\"}",
                ProlistBean.DataBean.class);
        Presenter single = s.getPresenter(p);
        assertEquals(SingleLineCardPresenter.class, single.getClass());
        assertEquals("海信电视", bind(single, p, a).getTitleText().toString());

        ShadowRowPresenterSelector rs = new ShadowRowPresenterSelector();
        // Both values are tried, since the CardRow's shadow flag decides whether the chosen
        // ListRowPresenter draws shadows.
        for (boolean shadow : new boolean[]{true, false}) {
            CardRow r = gson.fromJson("{\"shadow\":" + shadow + ",\"cards\":[]}", CardRow.class);
            // The header is null and the adapter empty, as only the wrapped CardRow's flag matters
            // to the selector.
            ListRowPresenter lp = (ListRowPresenter) rs.getPresenter(new CardListRow(null, new ArrayObjectAdapter(), r));
            assertEquals(shadow, lp.getShadowEnabled());
        }
    }

    @Test
    public void rowPagesShowTheirRows() {
        RowsFragment b = (RowsFragment) host(new MainFragment.SampleFragmentB());
        ObjectAdapter rows = b.getAdapter(); // the third row has another type
        assertEquals(2, rows.size());
        assertEquals("新品", ((ListRow) rows.get(0)).getHeaderItem().getName());
        assertEquals("视频", ((ListRow) rows.get(1)).getHeaderItem().getName());

        // The settings page holds one row of four cards, drawn by SettingsIconPresenter.
        RowsFragment s = (RowsFragment) host(new MainFragment.SettingsFragment());
        assertEquals(1, s.getAdapter().size());
        ListRow icons = (ListRow) s.getAdapter().get(0);
        assertEquals(4, icons.getAdapter().size());
        assertTrue(icons.getAdapter().getPresenter(icons.getAdapter().get(0)) instanceof SettingsIconPresenter);
        RecyclerView grid = ((ListRowPresenter.ViewHolder) s.getRowViewHolder(0)).getGridView();
        assertNotEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }

    @Test
    public void gridCardClickToastsItsTitle() {
        // The same four-card grid and click check runs on SampleFragmentA and on CarFragment.
        for (Fragment page : new Fragment[]{new MainFragment.SampleFragmentA(), new CarFragment()}) {
            RecyclerView grid = host(page).getView().findViewById(androidx.leanback.R.id.browse_grid);
            assertEquals(4, grid.getAdapter().getItemCount());
            // the card inside its shadow container
            ImageCardView c = (ImageCardView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
            // Clicks only after the first card's image holds a bitmap, that is, once its picture
            // has loaded.
            assertTrue(ShopServerSupport.waitFor(() -> c.getMainImageView().getDrawable() instanceof BitmapDrawable, 3000));
            c.performClick();
            // The click toasts "Clicked on " followed by the card's title.
            assertEquals("Clicked on 红色样品", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void testRowsShowLabelsSideCardShowsPicture() {
        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Row 1 having a view holder means the rows have loaded and been laid out; row is
        // CartTest's helper on the same grid id.
        assertTrue(ShopServerSupport.waitFor(() -> CartTest.row(t, 1, R.id.tv_text) != null, 3000));
        // Each label is the same text followed by the row's index.
        assertEquals("这是测试的0", CartTest.row(t, 0, R.id.tv_text).getText().toString());
        assertEquals("这是测试的1", CartTest.row(t, 1, R.id.tv_text).getText().toString());

        ShopServerSupport.server();
        SideInfoCardPresenter p = new SideInfoCardPresenter(t);
        Presenter.ViewHolder vh = p.onCreateViewHolder(new FrameLayout(t));
        ImageView image = vh.view.findViewById(R.id.main_image);
        // The drawable before binding is kept so the wait needs a new bitmap, not the existing
        // one.
        Drawable before = image.getDrawable();
        // Only pic is set; binding loads that URL into main_image.
        p.onBindViewHolder(vh, gson.fromJson("{\"pic\":\"http://media.example/uploads/images/p.png\"}",
                ProlistBean.DataBean.class));
        assertTrue(ShopServerSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && image.getDrawable() != before, 3000));
    }

    @Test
    public void switchDialogReportsPositionAndCloses() {
        Activity a = act();
        SwitchVideoTypeDialog d = new SwitchVideoTypeDialog(a);
        // A one-element array lets the lambda store the clicked position; -1 means it was not
        // called.
        int[] got = {-1};
        // The callback receives the position of the clicked entry.
        d.initList(Arrays.asList(new GSYVideoModel("u1", "标清"), new GSYVideoModel("u2", "高清")), p -> got[0] = p);
        d.show();
        ListView list = d.findViewById(R.id.switch_dialog_list);
        // The adapter's item prints as its label.
        assertEquals("高清", list.getAdapter().getItem(1).toString());
        // Clicking entry 1 reports position 1 and closes the dialog.
        shadowOf(list).performItemClick(1);
        assertEquals(1, got[0]);
        assertFalse(d.isShowing());
    }
}
