/*
 * Lists the user's orders in a leanback VerticalGridView through MyOrderAdaper. setViewByid
 * registers this activity on EventBus and finds the grid, initView builds the adapter and its
 * listeners, and initData calls getData. getData posts the stored "user" id to the order endpoint
 * and fills the adapter. A RefreshEvent, which the adapter posts after a receipt is confirmed,
 * calls getData again on the main thread. The registration is removed in onDestroy.
 */
package com.nornevel.tubatv.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.MyOrderBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {


    VerticalGridView horizontalgridview;
    private MyOrderAdaper mAdapter;
    /**
     * When index is 0, onResponse replaces the list; other values append. index is incremented
     * only in the append branch.
     */
    private int index = 0;
    /**
     * Page size: a page with fewer items than this ends load-more.
     */
    private int limit = 10;

    ArrayList<String> list = new ArrayList<>();
    private List<MyOrderBean.DataBean> mBean;

    @Override
    protected Object getChildView() {
        return R.layout.activity_order;
    }

    @Override
    public void setViewByid() {
        EventBus.getDefault().register(this);
        horizontalgridview = findViewById(R.id.horizontalgridview);
    }

    @Override
    protected View isAddNetView() {
        return horizontalgridview;
    }

    @Override
    protected void initView() {
        mAdapter = new MyOrderAdaper(MyOrderActivity.this);
        horizontalgridview.setAdapter(mAdapter);
        // Refreshes the whole adapter on every scroll-state change. It skips this only while
        // scrolling during a layout pass, because RecyclerView rejects notifyDataSetChanged while
        // computing layout.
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
        // Load-more here fetches nothing; 100 ms after the request it tells the adapter there is
        // no more data, so the footer shows the end state.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                for (int i = 0; i < 10; i++) {
                    list.add("这是增加的" + i);
                }

                horizontalgridview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.loadMoreEnd();

                    }
                }, 100);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item-child clicks check the login state first. Logged-in users get the tapped
                // order's goods id from adapter.getData() at that position and go to goods detail;
                // others go to the login screen.
                if (BaseApplication.getApplication().getUserStorage().isLogin()){
                    MyOrderBean.DataBean mDataBean = (MyOrderBean.DataBean) adapter.getData().get(position);

                    Intent intent = new Intent(mContext, GooddetailActivity.class);
                    intent.putExtra("gid", mDataBean.getGoods_id());
                    startActivity(intent);
                }else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        getData();
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }


    /**
     * Sends the stored "user" value as userid. If getXml returns null, string concatenation sends
     * the text "null".
     */
    public void getData() {

        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + HelpTools.getXml("user"));
        params.put("type", "0");
        OkHttpClientManager.postAsyn("http://shop.example/Api/User/myOrder", params, mContext, new OkHttpClientManager.ResultCallback<MyOrderBean>() {
            @Override
            public void onStart() {
                // The base class's loading view covers the request and is hidden in onAfter on
                // every outcome.
                showLoading("");
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.toString());
            }

            @Override
            public void onResponse(MyOrderBean response) {

                mBean = response.getData();
                // On the first page, null or empty data shows the empty view and stops. Otherwise
                // the list replaces the adapter data, and a short page (for example 7 of limit 10)
                // ends load-more at once.
                if (index == 0) {
                    if (mBean == null || mBean.size() == 0) {
                        showEmpty("");
                        return;
                    }
                    if (mBean != null && mBean.size() > 0) {
                        mAdapter.setNewData(mBean);
                    } else {
                        mAdapter.setNewData(null);
                    }


                    mAdapter.setNewData(mBean);

                    if (mBean == null || mBean.size() < limit) {
                        mAdapter.loadMoreEnd();
                    }

                } else {
                    // On a later page, the pending load-more is completed, the items are appended,
                    // load-more ends if the page is short, and then index advances.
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

    @Override
    protected void onClickEvent() {

    }
    /**
     * Reloads with the current index, so with index 0 the list is replaced by fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        getData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in setViewByid.
        EventBus.getDefault().unregister(this);

    }

}
