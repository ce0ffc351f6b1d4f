/*
 * Binds each SearchBean.DataBean search result to one item_order row for BaseQuickAdapter. Each
 * convert call looks up the row's views and registers the row container con_back as a child-click
 * target, so the screen's OnItemChildClickListener receives its taps. It then fills in the product
 * name, image, rebate and price, and hides the tel, pay type, size and buy views, which search
 * results do not use.
 */
package com.nornevel.tubatv.ui.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.SearchBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoaderUtils;

public class SearchAdaper extends BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder> {
    /**
     * These fields are reassigned on every convert call, so they refer to the row being bound only
     * while that call runs.
     */
    private ConstraintLayout mConBack;
    private ImageView mImageView;
    private LinearLayout mLlText;
    private TextView mTvGoodname;
    private TextView mTvGoodtype;
    private TextView mTvSize;
    private LinearLayout mLlZt;
    private TextView mTvAllprice;
    private TextView mTvBuy;
    private Activity mActivity;

    private TextView mTvMoneysize;
    private TextView mTvTel;
    private TextView mTvPaytype;

    public SearchAdaper(Activity activity) {
        // BaseQuickAdapter inflates this layout for every row.
        super(R.layout.item_order);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean item) {
        mConBack = helper.getView(R.id.con_back);
        mImageView = helper.getView(R.id.imageView);
        mLlText = helper.getView(R.id.ll_text);
        mTvGoodname = helper.getView(R.id.tv_goodname);
        mTvGoodtype = helper.getView(R.id.tv_goodtype);
        mTvSize = helper.getView(R.id.tv_size);
        mTvPaytype = helper.getView(R.id.tv_paytype);
        mTvMoneysize = helper.getView(R.id.tv_moneysize);
        mTvTel = helper.getView(R.id.tv_tel);
        mLlZt = helper.getView(R.id.ll_zt);
        mTvAllprice = helper.getView(R.id.tv_allprice);
        mTvBuy = helper.getView(R.id.tv_buy);
        // Points every D-pad direction from the buy view at the row container.
        mTvBuy.setNextFocusRightId(R.id.con_back);
        mTvBuy.setNextFocusDownId(R.id.con_back);
        mTvBuy.setNextFocusLeftId(R.id.con_back);
        mTvBuy.setNextFocusUpId(R.id.con_back);
        // Taps on con_back reach the adapter's OnItemChildClickListener together with the row
        // position, and SearchResultActivity uses that position to pick the item.
        helper.addOnClickListener(R.id.con_back);

        // Values appear after Chinese labels exactly as the bean returns them, so a getWebprice()
        // of "99.00" shows as 金额：¥ 99.00.
        mTvGoodname.setText("产品名称：" + item.getProductname());
        ImageLoaderUtils.loadImageView(item.getPic(), mImageView);
        mTvMoneysize.setText("预计补贴：¥ " + item.getRebate());
        mTvTel.setVisibility(View.GONE);
        mTvGoodtype.setText("金额：¥ " + item.getWebprice());
        mTvPaytype.setVisibility(View.GONE);
        mTvSize.setVisibility(View.GONE);
        mTvBuy.setVisibility(View.GONE);
    }

}
