/*
 * Binds each cart item to the item_car row layout, sets the D-pad focus chain between the row's
 * controls, and keeps at most one row selected by moving a single selection index. Clicking a
 * row's checkbox clears the flag at mSelectedPos, sets it on that row, redraws all rows and posts
 * selectCart for the item. The price and count in that response are passed, together with the
 * item's gid, to the one listener registered through getselectCartResult. The add, subtract and
 * row-body views are registered as child clicks, so the owner's item-child listener handles them.
 */
package com.nornevel.tubatv.ui.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.CarBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAdaper extends BaseQuickAdapter<CarBean.DataBean, BaseViewHolder> {
    /**
     * Index of the selected row in list. It starts at 0, or at the last index flagged selected at
     * construction: for example, flags false, true, true give 2.
     */
    private int mSelectedPos = 0;
    /**
     * These fields are overwritten on every convert call, so they hold only the most recently
     * bound row's views and are meaningful only inside convert.
     */
    private TextView mTvGoodname, mTvGoodtype, mTvPaytype, mTvTel, mTvAllprice, mTvCount, mTvDelete, mTvAdd;
    private CheckBox mCheckbox;
    private ConstraintLayout mConBack;
    private ImageView mImageView;
    private LinearLayout mLlText;
    private getselectCartResult mGetselectCartResult;
    /**
     * The same list object passed to the constructor, so selection flags changed here are seen by
     * whoever holds that list.
     */
    List<CarBean.DataBean> list;

    public CarAdaper(List<CarBean.DataBean> data) {
        super(R.layout.item_car);
        list = data;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
    }

    private Map<Integer, Boolean> map = new HashMap<>();

    @Override
    protected void convert(final BaseViewHolder helper, final CarBean.DataBean item) {
        // The position is captured when the row is bound, and the checkbox handler below uses this
        // value as the row's index.
        int i = helper.getAdapterPosition();
        mConBack = helper.getView(R.id.con_back);
        mCheckbox = helper.getView(R.id.checkbox);
        mImageView = helper.getView(R.id.imageView);
        mLlText = helper.getView(R.id.ll_text);

        mTvGoodname = helper.getView(R.id.tv_goodname);
        mTvGoodtype = helper.getView(R.id.tv_goodtype);
        mTvPaytype = helper.getView(R.id.tv_paytype);
        mTvTel = helper.getView(R.id.tv_tel);

        mTvDelete = helper.getView(R.id.tv_dorp);
        mTvCount = helper.getView(R.id.tv_count);
        mTvAdd = helper.getView(R.id.tv_add);
        mTvAllprice = helper.getView(R.id.tv_allprice);
        // Focus moves right from the row body to the checkbox, then to subtract, then to add, and
        // back to the row body. Left from the body leaves the row for fra_recy.
        mConBack.setNextFocusRightId(R.id.checkbox);
        mConBack.setNextFocusLeftId(R.id.fra_recy);
        mCheckbox.setNextFocusUpId(R.id.con_back);
        mCheckbox.setNextFocusLeftId(R.id.con_back);
        mCheckbox.setNextFocusRightId(R.id.tv_dorp);

        mCheckbox.setNextFocusDownId(R.id.tv_dorp);

        mTvDelete.setNextFocusRightId(R.id.tv_add);
        mTvDelete.setNextFocusDownId(R.id.tv_add);

        //加
        mTvAdd.setNextFocusRightId(R.id.con_back);
        mTvAdd.setNextFocusDownId(R.id.con_back);

        mTvGoodname.setText("产品名称：" + item.getGoodsname());
        ImageLoaderUtils.loadImageView(item.getPic(), mImageView);
        mTvGoodtype.setText("品牌型号：" + item.getBrand());
        mTvPaytype.setText("付款方式：" + item.getPaytype());
        mTvCount.setText(item.getCount());
        mTvAllprice.setText("¥ " + item.getPrice());
        helper.addOnClickListener(R.id.tv_dorp);
        helper.addOnClickListener(R.id.tv_add);
        helper.addOnClickListener(R.id.con_back);

        // Set from the flag on every bind so a recycled view does not keep another row's checked
        // state.
        mCheckbox.setChecked(item.isSelected());

        mCheckbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The old row is cleared before the new one is set, so clicking the
                // already-selected row leaves it selected. For example, with mSelectedPos 0,
                // clicking row 2 clears item 0 and sets item 2.
                list.get(mSelectedPos).setSelected(false);

                mSelectedPos = i;

                list.get(mSelectedPos).setSelected(true);

                // Redraws every row so the previously selected row's checkbox unchecks as well.
                notifyDataSetChanged();

                selectCart(item.getId(), item.getGid());

            }
        });


    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    /**
     * The response is parsed by hand: both price and count must be present under "data". A missing
     * key or a non-JSON body raises JSONException, which is printed, and then the listener is not
     * called.
     */
    private void selectCart(String id, String gid) {

        Map<String, String> map = new HashMap<>();
        map.put("userid", HelpTools.getXml("user"));
        map.put("id", id);
        OkHttpClientManager.postAsyn("http://shop.example/Api/Cart/selectCart", map, mContext,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        HelpTools.showByStr(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONObject jsonObject = jsonObject1.getJSONObject("data");

                            String price = jsonObject.getString("price");
                            String count = jsonObject.getString("count");

                            if (mGetselectCartResult != null) {
                                // The gid comes from the clicked item, not from the response.
                                mGetselectCartResult.getselectCartResult(gid, price, count);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Registering a listener replaces any earlier one; only one listener is kept.
     */
    public void getselectCartResult(getselectCartResult getselectCartResult) {
        this.mGetselectCartResult = getselectCartResult;
    }

    public interface getselectCartResult {
        void getselectCartResult(String gid, String price, String count);
    }
}
