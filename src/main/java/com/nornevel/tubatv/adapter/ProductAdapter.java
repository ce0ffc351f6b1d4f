/*
 * Binds product entries into item_product rows. Each bind loads the picture into the image view,
 * shows the name, and shows the web price with a yuan sign in front. A subsidy row is shown only
 * when the rebate is nonzero.
 */
package com.nornevel.tubatv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.ProlistBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoaderUtils;

public class ProductAdapter extends BaseQuickAdapter<ProlistBean.DataBean, BaseViewHolder> {
    private ImageView imgGood;
    private TextView tvName;
    private TextView tvPrice;
    private LinearLayout llButie;
    private TextView tvButie;

    public ProductAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProlistBean.DataBean item) {

        imgGood = helper.getView(R.id.img_good);
        tvName = helper.getView(R.id.tv_name);
        tvPrice = helper.getView(R.id.tv_price);
        llButie = helper.getView(R.id.ll_butie);
        tvButie= helper.getView(R.id.tv_butie);


        ImageLoaderUtils.loadImageView(item.getPic(),imgGood);
        tvName.setText(item.getProductname());
        tvPrice.setText("¥" + item.getWebprice());
        // Both branches set visibility because rows are recycled and may still carry the state of
        // an earlier product. A rebate of 0 hides the row with GONE so it takes no space, and any
        // other value, say 5, shows 预计补贴5元.
        if(item.getRebate()==0){
            llButie.setVisibility(View.GONE);
        }else{
            llButie.setVisibility(View.VISIBLE);
            tvButie.setText("预计补贴"+item.getRebate()+"元");
        }



    }
}
