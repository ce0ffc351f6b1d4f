/*
 * Shows a paged list of search results for the keyword passed in the "keyword" extra. Setup runs
 * through the BaseActivity hooks overridden here. initIntentData reads the keyword, setViewByid
 * finds the grid, initView attaches a SearchAdaper and its click handling, and initData requests
 * the first page. getData posts the user, shop, keyword, index and limit to the product list
 * endpoint and fills the adapter from the SearchBean reply, with index counting the pages loaded
 * so far.
 */
package com.nornevel.tubatv.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.SearchBean;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.utils.HelpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchResultActivity extends BaseActivity {
    /**
     * Leanback vertical grid that holds the result rows; isAddNetView also hands it to
     * BaseActivity.
     */
    VerticalGridView horizontalgridview;
    private String mKeyword;
    private SearchAdaper mAdapter;
    private List<SearchBean.DataBean> mBean;
    /**
     * Page counter sent as "index". It is 0 for the first request and increases after a non-empty
     * first page or after any later page.
     */
    private int index = 0;
    /**
     * Page size sent as "limit"; a reply with fewer rows than this ends load-more.
     */
    private int limit = 10;

    @Override
    protected Object getChildView() {
        return R.layout.activity_search;//Activity布局文件
    }

    @Override
    public void setViewByid() {
        horizontalgridview = findViewById(R.id.horizontalgridview);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The key must match the extra that SearchActivity and SearchFragment put.
        mKeyword = rootBundle.getString("keyword");
    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected View isAddNetView() {
        return horizontalgridview;
    }

    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void initView() {
        mAdapter = new SearchAdaper(this);
        horizontalgridview.setAdapter(mAdapter);

        // Refreshes the whole adapter on every scroll state change. The refresh is skipped only
        // while the grid is both scrolling and computing layout, because RecyclerView rejects
        // adapter changes during layout.
        horizontalgridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.isComputingLayout()) {
                        return;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Row taps come from con_back, registered in SearchAdaper. Logged-in users open
        // GooddetailActivity with the item's id as "gid"; all other users go to LoginActivity, and
        // the tapped item is not kept.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BaseApplication.getApplication().getUserStorage().isLogin()) {
                        SearchBean.DataBean mDataBean = (SearchBean.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, GooddetailActivity.class);
                intent.putExtra("gid", mDataBean.getId());
                startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        getData();
    }

    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns each value into a string, so a null from getXml or getShopId
        // would be sent as "null".
        map.put("userid", "" + HelpTools.getXml("user"));
        map.put("shopid", "" + HelpTools.getShopId());
        map.put("keyword", mKeyword);
        map.put("index", "" + index);
        map.put("limit", "" + limit);
        // onStart shows the loading indicator and onAfter hides it; onError shows the exception
        // text as a message.
        OkHttpClientManager.postAsyn("http://api.example/Api/Tv/prolist", map, mContext, new OkHttpClientManager.ResultCallback<SearchBean>() {
            @Override
            public void onStart() {
                // 开始请求
                showLoading("");
            }

            @Override
            public void onAfter() {
                // 最后执行
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.toString());
            }

            @Override
            public void onResponse(SearchBean response) {

                mBean = response.getData();
                // First page: null or empty data shows "no results" and leaves the list unchanged.
                // Otherwise the list is replaced, fewer than limit rows (e.g. 7 of 10) ends
                // load-more, and index advances.
                if (index == 0) {
                    if (mBean == null || mBean.size() == 0) {
                        HelpTools.showByStr("暂无结果");
                    } else {
                        if (mBean != null && mBean.size() > 0) {
                            mAdapter.setNewData(mBean);
                        } else {
                            mAdapter.setNewData(null);
                            HelpTools.showByStr("暂无结果");
                        }

                        mAdapter.setNewData(mBean);
                        if (mBean == null || mBean.size() < limit) {
                            mAdapter.loadMoreEnd();
                        }
                        index++;
                    }
                } else {
                    // Later pages stop the load-more indicator and append the rows. A short page,
                    // such as 4 of 10, ends load-more, and index advances after every later page.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(mBean);
                    if (mBean.size() < limit) {
                        mAdapter.loadMoreEnd();
                    }
                    index++;
                }


            }
        });
    }
}
