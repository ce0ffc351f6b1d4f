/*
 * Builds the main leanback browse screen. Its five icon headers become PageRows one second after
 * the view is created. When a header is selected, PageRowFragmentFactory maps the header id to a
 * content fragment and clears the background. Clicking a header goes through the icon presenter's
 * callback instead: id 3 starts ClassAndCollectionActivity, and any other id runs the factory. The
 * fragment registers a key listener with its host when its view is created and unregisters it in
 * onDestroy, so it only works inside MainActivity. The nested fragments are browse pages that read
 * card lists from raw JSON resources with Gson.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.nornevel.tubatv.cards.presenters.CardPresenterSelector;
import com.nornevel.tubatv.details.ShadowRowPresenterSelector;
import com.nornevel.tubatv.model.Card;
import com.nornevel.tubatv.model.CardRow;
import com.nornevel.tubatv.page.GridFragment;
import com.nornevel.tubatv.page.SettingsIconPresenter;
import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.home.HomeFragment;
import com.nornevel.tubatv.ui.main.IconHeaderItem;
import com.nornevel.tubatv.ui.main.IconHeaderItemPresenter;
import com.nornevel.tubatv.ui.mine.MineFragment;
import com.nornevel.tubatv.ui.search.SearchFragment;
import com.nornevel.tubatv.utils.CardListRow;
import com.nornevel.tubatv.utils.Utils;
import com.google.gson.Gson;
import com.prinelio.base_code.base.ui.LazyFragment;
import com.prinelio.base_code.utils.HelpTools;

import java.util.List;

public class MainFragment extends LazyFragment {


    /**
     * Attached to the activity window in onCreate. The factory sets its drawable to null each time
     * it builds a page.
     */
    private BackgroundManager mBackgroundManager;
    /**
     * Replaced by a new, empty adapter on each loadData call, which means on each onCreateView.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private long mExitTime;

    /**
     * These ids are compared in both the header click callback and PageRowFragmentFactory. They
     * must stay unique and match the rows built in createRows.
     */
    private static final long HEADER_ID_1 = 1;
    private static final String HEADER_NAME_1 = "首页";
    private static final long HEADER_ID_2 = 2;
    private static final String HEADER_NAME_2 = "搜索";
    private static final long HEADER_ID_3 = 3;
    private static final String HEADER_NAME_3 = "分类";
    private static final long HEADER_ID_4 = 4;
    private static final String HEADER_NAME_4 = "购物车";
    private static final long HEADER_ID_5 = 5;
    private static final String HEADER_NAME_5 = "我的";

    /**
     * Registered for PageRow and also called directly by the header click callback, so both paths
     * share one instance and one background manager.
     */
    private PageRowFragmentFactory pageRowFragmentFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUi();
        IconHeaderItemPresenter iconHeaderItemPresenter = new IconHeaderItemPresenter();
        // Every header gets the same presenter instance, so the single callback set on it below
        // handles clicks on all five headers.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return iconHeaderItemPresenter;
            }
        });
        // attach needs the activity's window. Doing it here means the background is bound before
        // any page fragment tries to change it.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        pageRowFragmentFactory = new PageRowFragmentFactory(mBackgroundManager);
        mBackgroundManager.attach(getActivity().getWindow());
        // The browse framework asks this factory for a content fragment whenever a PageRow header
        // is selected.
        getMainFragmentRegistry().registerFragment(PageRow.class, pageRowFragmentFactory);
        iconHeaderItemPresenter.setOnItemCallBack(new IconHeaderItemPresenter.OnHeadCallBack() {
            @Override
            public void onClicklinster(View v, Row mrow) {
                // The cast relies on createRows, which adds only PageRow items to the adapter.
                PageRow row = (PageRow) mrow;
                // Header id 3 opens ClassAndCollectionActivity directly instead of switching to a page.
                // Other ids go through the factory; this callback does not keep the fragment it
                // returns, but the factory still clears the background drawable.
                if (row.getHeaderItem().getId() == HEADER_ID_3) {
                    startActivity(new Intent(getActivity(), ClassAndCollectionActivity.class));
                } else {
                    pageRowFragmentFactory.createFragment(row);
                }
            }
        });
        getProgressBarManager().hide();
    }

    /**
     * Set to true on the first onResume. refresh only flips the flag, so later resumes do nothing
     * here.
     */
    boolean refreshed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!refreshed) {
            refresh();
        }
    }

    public void refresh() {
        refreshed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is rebuilt here, before super.onCreateView, so the rows posted by loadData
        // land in a fresh, empty adapter each time the view is created.
        loadData();
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(int keyCode, KeyEvent event) {
                Log.i("点击事件",event.getAction()+"");


                // MainActivity ignores this return value. Key handling continues with
                // super.onKeyDown either way.
                return true;
            }
        };
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    MainActivity.MyOnTouchListener myOnTouchListener;

    private void setupUi() {

        // Starts with the header column hidden. Enabling the back transition lets the BACK key
        // move focus from a page back to the headers.
        setHeadersState(HEADERS_HIDDEN);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.transparent));
        showTitle(false);
        setSearchAffordanceColor(getResources().getColor(R.color.search_log));
        // Pairs with startEntranceTransition in loadData's delayed runnable. The entrance
        // animation waits until the rows exist.
        prepareEntranceTransition();
    }

    private void loadData() {
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        // The runnable is posted on the thread that calls loadData, with a 1000 ms delay. Until it
        // runs, the adapter stays empty and no header is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createRows();
                startEntranceTransition();
            }
        }, 1000);
    }

    /**
     * The order of rows in the adapter is the order of the headers: 首页, 搜索, 分类, 购物车, 我的. The ids
     * are 1, 2, 3, 4 and 5, and PageRowFragmentFactory matches on exactly these ids. A new row needs a
     * matching branch there, or createFragment throws.
     */
    private void createRows() {
        IconHeaderItem headerItem1 = new IconHeaderItem(HEADER_ID_1, HEADER_NAME_1, R.mipmap.tv_sort_home);
        IconHeaderItem headerItem2 = new IconHeaderItem(HEADER_ID_2, HEADER_NAME_2, R.mipmap.tv_sort_search);
        IconHeaderItem headerItem3 = new IconHeaderItem(HEADER_ID_3, HEADER_NAME_3, R.mipmap.tv_sort_sort);
        IconHeaderItem headerItem4 = new IconHeaderItem(HEADER_ID_4, HEADER_NAME_4, R.mipmap.tv_sort_car);
        IconHeaderItem headerItem5 = new IconHeaderItem(HEADER_ID_5, HEADER_NAME_5, R.mipmap.tv_sort_my);
        PageRow row1 = new PageRow(headerItem1);
        PageRow row2 = new PageRow(headerItem2);
        PageRow row3 = new PageRow(headerItem3);
        PageRow row4 = new PageRow(headerItem4);
        PageRow row5 = new PageRow(headerItem5);
        mRowsAdapter.add(row1);
        mRowsAdapter.add(row2);
        mRowsAdapter.add(row3);
        mRowsAdapter.add(row4);
        mRowsAdapter.add(row5);
    }

    @Override
    protected void initView() {
        // A click on an item inside a row shows the row's id with a fixed suffix through
        // HelpTools.showByStr.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                HelpTools.showByStr(row.getId() + "我");
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Grid fragment that shows the cards in a single column.
     */
    public static class SampleFragmentA extends GridFragment {
        /**
         * Filled by loadData and shown by the grid presenter that setupAdapter sets up.
         */
        private ArrayObjectAdapter mAdapter;
        private static final int COLUMNS = 1;
        /**
         * Passed to VerticalGridPresenter as its focus zoom factor.
         */
        private final int ZOOM_FACTOR = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setupAdapter must run before loadData, because loadData adds to mAdapter.
            // notifyDataReady comes last, so the host shows the page only once its cards are
            // present.
            setupAdapter();
            loadData();
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        private void setupAdapter() {
            VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);
            presenter.setNumberOfColumns(COLUMNS);
            setGridPresenter(presenter);

            CardPresenterSelector selector = new CardPresenterSelector(getActivity());
            mAdapter = new ArrayObjectAdapter(selector);
            setAdapter(mAdapter);
            setOnItemViewClickedListener(new OnItemViewClickedListener() {

                @Override
                public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                          RowPresenter.ViewHolder rowViewHolder, Row row) {
                    // The cast holds because every item in mAdapter comes from the parsed
                    // CardRow's card list.
                    Card card = (Card) item;
                    Toast.makeText(getActivity(), "Clicked on " + card.getTitle(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void loadData() {
            String content = Utils.inputStreamToString(
                    getResources().openRawResource(R.raw.grid_example));
            // The whole grid_example resource is parsed as a single CardRow. Its cards are
            // inserted at index 0, ahead of anything already in the adapter.
            CardRow cardRow = new Gson().fromJson(content, CardRow.class);
            mAdapter.addAll(0, cardRow.getCards());
        }
    }


    public static class WebViewFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {
        /**
         * Built with this fragment, so the browse host can treat a plain Fragment as one of its
         * pages.
         */
        private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter =
                new BrowseFragment.MainFragmentAdapter<>(this);
        private WebView mWebview;

        @Override
        public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
            return mMainFragmentAdapter;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Hides the host's title view as soon as the page is created.
            getMainFragmentAdapter().getFragmentHost().showTitleView(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout baseModeView = new FrameLayout(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The web view fills its parent except for a 32-pixel start margin, in pixels rather
            // than dp.
            params.setMarginStart(32);
            mWebview = new WebView(getActivity());
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            mWebview.setWebViewClient(new WebViewClient());
            WebSettings webSettings = mWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            baseModeView.addView(mWebview, params);
            return baseModeView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The page reloads on every resume. The host is told the data is ready each time,
            // right after loading starts rather than when it finishes.
            mWebview.loadUrl("http://www.baidu.com");
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }
    }

    private class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {

        /**
         * The same BackgroundManager that MainFragment attached to the window.
         */
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;

            // Cleared before the id is checked, so the background is reset even when the id is
            // unknown and the method then throws.
            mBackgroundManager.setDrawable(null);

            // Each call builds a new fragment, so switching headers never reuses an earlier page
            // instance.
            if (row.getHeaderItem().getId() == HEADER_ID_1) {
                return new HomeFragment();
            } else if (row.getHeaderItem().getId() == HEADER_ID_2) {
                return new SearchFragment();
            } else if (row.getHeaderItem().getId() == HEADER_ID_3) {
                // Id 3 gets a NullFragment with type ALLCALSS, which starts ClassAndCollectionActivity once
                // its view is created.
                NullFragment allClassFragment = new NullFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", NullFragment.ALLCALSS);
                allClassFragment.setArguments(bundle);
                return allClassFragment;
            } else if (row.getHeaderItem().getId() == HEADER_ID_4) {
                // Id 4 gets a NullFragment with type CAR, which starts CarActivity once its view is created.
                NullFragment carFragment = new NullFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", NullFragment.CAR);
                carFragment.setArguments(bundle);
                return carFragment;
            } else if (row.getHeaderItem().getId() == HEADER_ID_5) {
                // Any id other than 1 through 5 reaches the exception below, which includes the
                // rowObj in its message.
                return new MineFragment();
            } else {
                throw new IllegalArgumentException(String.format("Invalid row %s", rowObj));
            }
        }
    }


    /**
     * Shows a row of icon cards loaded from a raw resource.
     */
    public static class SettingsFragment extends RowsFragment {

        /**
         * Filled in loadData from the icon_example resource.
         */
        private final ArrayObjectAdapter mRowsAdapter;

        public SettingsFragment() {
            ListRowPresenter iconRowPresenter = new ListRowPresenter();
            // Items in each row are laid out in two rows.
            iconRowPresenter.setNumRows(2);
            mRowsAdapter = new ArrayObjectAdapter(iconRowPresenter);
            setAdapter(mRowsAdapter);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Loads as soon as the fragment is attached, because getResources and getActivity need
            // a host.
            loadData();
        }

        private void loadData() {
            // The check skips loading when the fragment is not yet added to its host. In that case
            // nothing is added and notifyDataReady is not called.
            if (isAdded()) {
                String content = Utils.inputStreamToString(
                        getResources().openRawResource(R.raw.icon_example));
                CardRow cardRow = new Gson().fromJson(content, CardRow.class);
                mRowsAdapter.add(createCardRow(cardRow));

                getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
            }
        }


        private ListRow createCardRow(CardRow cardRow) {
            // Every card is drawn with SettingsIconPresenter, regardless of its type. The
            // resulting CardListRow also keeps the source CardRow.
            SettingsIconPresenter settingsIconPresenter = new SettingsIconPresenter(getActivity());
            ArrayObjectAdapter listRowAdapter =
                    new ArrayObjectAdapter(settingsIconPresenter);
            List<Card> cardList = cardRow.getCards();
            for (Card cardObj : cardList) {
                listRowAdapter.add(cardObj);
            }
            HeaderItem header = new HeaderItem(cardRow.getTitle());
            return new CardListRow(header, listRowAdapter, cardRow);
        }


    }


    /**
     * Shows the card rows of type 0 loaded from a raw resource.
     */
    public static class SampleFragmentB extends RowsFragment {
        private final ArrayObjectAdapter mRowsAdapter;

        public SampleFragmentB() {
            // ShadowRowPresenterSelector picks the presenter for each row that createRows adds.
            mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
            setAdapter(mRowsAdapter);
            setOnItemViewClickedListener(new OnItemViewClickedListener() {

                @Override
                public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                          RowPresenter.ViewHolder rowViewHolder, Row row) {
                    Toast.makeText(getActivity(), "Implement click handler",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rows are built before notifyDataReady, so the host receives a complete adapter.
            createRows();
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        private void createRows() {
            String content = Utils.inputStreamToString(
                    getResources().openRawResource(R.raw.page_row_example));
            // page_row_example is parsed as an array of CardRow. Only entries whose type is 0
            // become rows, so an entry of type 1 is skipped entirely.
            CardRow[] cardRows = new Gson().fromJson(content, CardRow[].class);
            for (CardRow cardRow : cardRows) {
                if (cardRow.getType() == 0) {
                    mRowsAdapter.add(createCardRow(cardRow));
                }
            }
        }

        private Row createCardRow(CardRow cardRow) {
            // Each row gets its own CardPresenterSelector, which picks a card presenter for each
            // item.
            CardPresenterSelector cardPresenterSelector =
                    new CardPresenterSelector(getActivity());
            ArrayObjectAdapter listRowAdapter =
                    new ArrayObjectAdapter(cardPresenterSelector);
            List<Card> cardList = cardRow.getCards();
            for (Card cardObj : cardList) {
                listRowAdapter.add(cardObj);
            }
            HeaderItem header = new HeaderItem(cardRow.getTitle());
            return new CardListRow(header, listRowAdapter, cardRow);
        }
    }

    /**
     * A MainFragmentAdapter typed to SampleFragmentA. It is built around the fragment passed to
     * its constructor.
     */
    public static class PageFragmentAdapterImpl extends BrowseFragment.MainFragmentAdapter<SampleFragmentA> {

        public PageFragmentAdapterImpl(SampleFragmentA fragment) {
            super(fragment);
        }
    }


    /**
     * Removes the same listener instance that onCreateView registered, which again requires
     * MainActivity as the host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);

    }
}
