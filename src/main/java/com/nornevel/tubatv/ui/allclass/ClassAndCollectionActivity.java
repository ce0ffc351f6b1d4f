/*
 * Shows either the shop's categories with their products or, when the "mtype" extra is 1, the
 * user's collected products, in a four-column grid. In category mode, loading the categories
 * selects the first one. After that, moving the focus onto a category or clicking it calls
 * showCate, which requests that category's products only if its id differs from the one last
 * requested. Each product request shows the loading state until the answer arrives. An empty
 * answer then shows an empty state that stays, because onAfter hides the loading state before
 * onResponse runs.
 */
package com.nornevel.tubatv.ui.allclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.adapter.CateAdapter;
import com.nornevel.tubatv.adapter.ProductAdapter;
import com.nornevel.tubatv.bean.CateBean;
import com.nornevel.tubatv.bean.ProlistBean;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.HelpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The shop's categories on the left and the products of the focused or clicked category in a grid;
 * with the "mtype" extra 1, the logged-in user's collected products instead. A product opens
 * GooddetailActivity with its id as "gid".
 */
public class ClassAndCollectionActivity extends BaseActivity {

    private TextView mTvTitle;
    private VerticalGridView mVgCate;
    private VerticalGridView mVgProduct;
    private CateAdapter mCateAdapter;
    private ProductAdapter mProductAdapter;
    /**
     * 1 means collection mode, and any other value means category mode.
     */
    private int mType;
    /**
     * Id of the category whose products were last requested. It stays null until the first request
     * and is never set in collection mode.
     */
    private String mCateId;
    /**
     * Neither value changes in this class, so every request asks for the first 20 products only.
     */
    private int index = 0;
    private int limit = 20;

    @Override
    protected Object getChildView() {
        return R.layout.activity_classandcollection;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mType = rootBundle.getInt("mtype");
    }

    @Override
    public void setViewByid() {
        mTvTitle = findViewById(R.id.tv_title);
        mVgCate = findViewById(R.id.vg_cate);
        mVgProduct = findViewById(R.id.vg_product);
    }

    @Override
    protected void initView() {
        mCateAdapter = new CateAdapter();
        mVgCate.setAdapter(mCateAdapter);
        mProductAdapter = new ProductAdapter();
        mVgProduct.setNumColumns(4);
        mVgProduct.setAdapter(mProductAdapter);
        // In collection mode the category column is hidden, and only the product grid and title
        // remain.
        if (mType == 1) {
            mTvTitle.setText("我的收藏");
            mVgCate.setVisibility(View.GONE);
        } else {
            mTvTitle.setText("全部分类");
        }
    }

    @Override
    protected void onClickEvent() {
        // Moving the focus onto a category shows its products, and so does a click.
        mVgCate.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                                  int position, int subposition) {
                // Selection can report a position outside the list, such as -1 when nothing is
                // selected, so only valid positions load a category.
                if (position >= 0 && position < mCateAdapter.getData().size()) {
                    showCate(mCateAdapter.getData().get(position));
                }
            }
        });
        mCateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Usually repeats the focus event for the same category, so showCate sees the same
                // id and sends no second request.
                showCate((CateBean.DataBean) adapter.getData().get(position));
            }
        });
        mProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on the product adapter holding ProlistBean.DataBean items, which both the
                // category and collection answers provide.
                ProlistBean.DataBean item = (ProlistBean.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, GooddetailActivity.class);
                intent.putExtra("gid", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (mType == 1) {
            // Passing null as cateid leaves out the keyword and cateid fields, so the request asks
            // for the collection rather than a category.
            getProducts("http://shop.example/Api/User/myCollect", null);
        } else {
            // Category mode loads the categories first. Products follow from the first category
            // once the categories arrive.
            getCates();
        }
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected View isAddNetView() {
        return mVgProduct;
    }

    /**
     * Loads the category's products unless they are the ones shown.
     */
    private void showCate(CateBean.DataBean cate) {
        // Skips a request for the category already shown. For example, after the focus lands on
        // category "5", a click on it finds mCateId equal to "5" and does nothing.
        if (!cate.getId().equals(mCateId)) {
            mCateId = cate.getId();
            getProducts("http://shop.example/Api/Tv/prolist", mCateId);
        }
    }

    private void getCates() {
        Map<String, String> map = new HashMap<>();
        map.put("shopid", "" + HelpTools.getShopId());
        OkHttpClientManager.postAsyn("http://shop.example/Api/Tv/cateList", map, mContext, new OkHttpClientManager.ResultCallback<CateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.getMessage());
            }

            @Override
            public void onResponse(CateBean response) {
                List<CateBean.DataBean> cates = response.getData();
                // With no categories the column is left unchanged and an empty message shows
                // instead.
                if (cates == null || cates.size() == 0) {
                    showEmpty("暂无分类");
                    return;
                }
                mCateAdapter.setNewData(cates);
                // Loads the first category directly. If the new data also moves the selection to
                // position 0, that second call finds the same id and is ignored.
                showCate(cates.get(0));
            }
        });
    }

    /**
     * Shows the products of a category (cateid given) or, with cateid null, the user's collection.
     */
    private void getProducts(String url, String cateid) {
        Map<String, String> map = new HashMap<>();
        // Both the category and collection requests send the stored user and shop.
        map.put("userid", "" + HelpTools.getXml("user"));
        map.put("shopid", "" + HelpTools.getShopId());
        if (cateid != null) {
            map.put("keyword", "");
            map.put("cateid", cateid);
        }
        map.put("index", "" + index);
        map.put("limit", "" + limit);
        OkHttpClientManager.postAsyn(url, map, mContext, new OkHttpClientManager.ResultCallback<ProlistBean>() {
            @Override
            public void onStart() {
                // Runs on the main thread before the request is sent. onAfter hides the loading
                // state again before either result callback runs.
                showLoading("");
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.getMessage());
            }

            @Override
            public void onResponse(ProlistBean response) {
                List<ProlistBean.DataBean> products = response.getData();
                // Set before the empty check, so a category with no products clears the previous
                // category's grid instead of leaving its products visible.
                mProductAdapter.setNewData(products);
                if (products == null || products.size() == 0) {
                    showEmpty("暂无商品");
                }
            }
        });
    }
}
