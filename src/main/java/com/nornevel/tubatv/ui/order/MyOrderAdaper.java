/*
 * Binds each MyOrderBean.DataBean to an item_order row and makes the row's button pay for the
 * order or confirm receipt, depending on the order's pay state and order state. convert stores the
 * row's views in fields, sets remote-focus links between the card and its button, and fills the
 * texts. The button either opens PayWebActivity with type, order sn and name, or calls
 * receiptGoods. A successful receipt posts RefreshEvent on EventBus, so MyOrderActivity loads the
 * list again.
 */
package com.nornevel.tubatv.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.MyOrderBean;
import com.nornevel.tubatv.ui.gooddetail.PayWebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdaper extends BaseQuickAdapter<MyOrderBean.DataBean, BaseViewHolder> {

    /**
     * These view fields are overwritten on each convert call and point at the row bound last. The
     * click listeners rely on the captured helper and item instead.
     */
    private ConstraintLayout mConBack;
    private ImageView mImageView;
    private TextView mTvGoodname;
    private TextView mTvGoodtype;
    private TextView mTvSize;
    private TextView mTvPaytype;
    private TextView mTvMoneysize;
    private TextView mTvTel;
    private TextView mTvAllprice;
    private TextView mTvBuy;
    private Activity mActivity;

    private LinearLayout mLlText;
    private LinearLayout mLlZt;

    /**
     * Uses the single item_order layout; the activity is kept to start PayWebActivity from a
     * click.
     */
    public MyOrderAdaper(Activity mActivity) {
        super(R.layout.item_order);
        this.mActivity = mActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean.DataBean item) {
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
        // Pressing right on the card moves to its buy button, and every direction from the button
        // returns to con_back.
        mConBack.setNextFocusRightId(R.id.tv_buy);
        mTvBuy.setNextFocusRightId(R.id.con_back);
        mTvBuy.setNextFocusDownId(R.id.con_back);
        mTvBuy.setNextFocusLeftId(R.id.con_back);
        mTvBuy.setNextFocusUpId(R.id.con_back);
        // Clicking the card only moves focus to its button.
        mConBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.tv_buy).requestFocus();
            }
        });
        mTvGoodname.setText("产品名称：" + item.getGoods_name());
        ImageLoaderUtils.loadImageView(item.getPic(), mImageView);
        mTvTel.setText("号码：" + item.getTel());
        mTvGoodtype.setText("品牌型号：" + item.getBrand());
        // Paytype "1" shows the full amount and paytype "2" shows deposit and balance. Any other
        // value sets neither text.
        if (item.getPaytype().equals("1")) {
            mTvPaytype.setText("付款方式：全款");
            mTvMoneysize.setText("金额：¥ " + item.getPayamount());
        } else if (item.getPaytype().equals("2")) {
            mTvPaytype.setText("付款方式：分期付");
            mTvMoneysize.setText("定金：¥ " + item.getFirstprice() + "    余款：¥" + item.getLastprice());
        }
        mTvSize.setText("数量：" + item.getGoods_count());
        // The button label is the state text sent by the server.
        mTvBuy.setText(item.getStateText());
        mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mPayState = item.getPay_state();
                String mOrderState = item.getOrder_state();
                String order_sn = item.getOrder_sn();

                // Pay state "1" or "2" opens payment: "2" sends type "3", while "1" sends the
                // order's own paytype (paytype "2" sends "2"). Pay state "3" confirms receipt, but
                // only when the order state is "2". Other combinations do nothing.
                if (mPayState.equals("1") || mPayState.equals("2")) {
                    Intent intent = new Intent(mActivity, PayWebActivity.class);
                    if (mPayState.equals("2")) {
                        intent.putExtra("type", "3");
                    } else {
                        intent.putExtra("type", item.getPaytype());
                    }
                    intent.putExtra("sn", order_sn);
                    intent.putExtra("name", item.getGoods_name());
                    mActivity.startActivity(intent);
                } else if (mPayState.equals("3") || mPayState.equals("2")) {
                    if (mOrderState.equals("2")) {
                        receiptGoods(order_sn);
                    }
                }
            }

        });
    }

    /**
     * Posts the stored user id and the order sn to the receipt endpoint, with no progress display.
     */
    private void receiptGoods(String mSn) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + HelpTools.getXml("user"));
        params.put("sn", "" + mSn);
        OkHttpClientManager.postAsyn("http://shop.example/Api/User/receiptGoods", params, mContext, new OkHttpClientManager.ResultCallback<HttpResult<BaseBean>>() {


            @Override
            public void onAfter() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.toString());
            }

            @Override
            public void onResponse(HttpResult<BaseBean> response) {
                // Only success == 1 shows the confirmation toast and posts RefreshEvent; any other
                // value gives no feedback.
                if (response.success == 1) {
                    HelpTools.showByStr("确认收货成功!");
                    // MyOrderActivity's refresh subscriber receives this on the main thread and
                    // calls getData.
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }
        });
    }
}
