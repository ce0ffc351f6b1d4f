/*
 * Binds category entries into item_cate rows by writing each entry's topic into the row's header
 * label, using the quick adapter's per-item convert callback.
 */
package com.nornevel.tubatv.adapter;

import android.widget.TextView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.CateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CateAdapter extends BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {

    private TextView mHeader_label;

    public CateAdapter() {
        super(R.layout.item_cate);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateBean.DataBean item) {
        // The field is reassigned on every bind, so it refers to whichever row was bound last.
        mHeader_label = helper.getView(R.id.header_label);
        mHeader_label.setText(item.getTopic());
    }
}
