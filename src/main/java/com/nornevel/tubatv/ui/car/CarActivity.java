/*
 * Shows the user's shopping cart as a vertical grid for a TV layout and reloads it from the server
 * through getData whenever the cart changes. Each non-empty response builds a new CarAdaper over
 * the same list the activity keeps in data, so selection flags set by the adapter are the ones the
 * select-all and delete handlers read. The quantity buttons go through updateCart and the delete
 * button goes through delCart, and both reload the cart on success, which clears the selection and
 * resets the totals to zero. The adapter's selection callback fills mGid, mPrice and the count and
 * price labels, which the submit button then forwards to GooddetailActivity. onClickEvent and
 * initView use the views that setViewByid looks up, so they depend on it having run first.
 */
package com.nornevel.tubatv.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.CarBean;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.HelpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CarActivity extends BaseActivity {

    /**
     * Grid holding the cart rows. It gets a new adapter on every reload, and the frame click
     * handler moves focus into it.
     */
    VerticalGridView horizontalgridview;

    private FrameLayout mFraRecy;
    private TextView mTvDelect;
    private TextView mTvMoneysize;
    private TextView mTvCount;
    private TextView mTvSubmit;
    /**
     * Filled only by the adapter's selectCart callback and sent as extras on submit. They stay
     * null until an item has been selected once.
     */
    private String mGid, mPrice;
    private CheckBox checkbox;

    /**
     * Items from the latest getCartList response, or null before the first response. Each reload
     * replaces it.
     */
    private List<CarBean.DataBean> data;

    /**
     * Recreated on every reload that returns a data list, so listeners must be wired again through
     * AdapterOnClick.
     */
    private CarAdaper adapter;
    private Map<Integer, Boolean> map = new HashMap<>();

    ArrayList<String> list = new ArrayList<>();


    @Override
    protected Object getChildView() {
        return R.layout.activity_car;
    }

    @Override
    protected void onClickEvent() {

        // The frame wrapping the grid can take focus; a click on it hands focus to the grid so
        // D-pad navigation reaches the rows.
        mFraRecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalgridview.requestFocus();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count label is reset to "0" by every reload and every select-all toggle, and
                // only the adapter's selection callback sets it to an item's count. Submit
                // therefore proceeds only after a row's checkbox has been clicked since the last
                // reset.
                if (Integer.parseInt(mTvCount.getText().toString()) > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, GooddetailActivity.class);
                    intent.putExtra("gid", mGid);
                    intent.putExtra("type", "1");
                    intent.putExtra("count", mTvCount.getText().toString());
                    intent.putExtra("price", mPrice);
                    startActivity(intent);
                } else {
                    HelpTools.showByStr("请选择商品!");
                }


            }
        });

        // Marks every item selected or unselected and redraws the grid. The totals are reset
        // rather than summed because only the adapter's selectCart callback fills them.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (data != null && data.size() > 0) {
                    //设置勾选
                    if (isChecked == true) {
                        mTvCount.setText("0");
                        mTvMoneysize.setText("¥ 0.00");
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(true);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        mTvCount.setText("0");
                        mTvMoneysize.setText("¥ 0.00");
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(false);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }


                    }
                }


            }
        });

        mTvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the ids of the selected items with commas. For example, selected ids 5 and
                // 9 give "5,9,", and the substring drops the trailing comma to send "5,9". An
                // empty buffer means nothing was selected, so the prompt is shown instead.
                if (data != null && data.size() > 0) {

                    StringBuffer buffer = new StringBuffer(data.size());
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelected() == true) {
                            buffer.append(data.get(i).getId() + ",");
                        }

                    }
                    if (buffer.length() > 1) {
                        delCart(buffer.substring(0, buffer.length() - 1));
                    } else {
                        HelpTools.showByStr("请选择需要删除的商品");
                    }
                }


            }
        });

    }

    /**
     * Posts userid and the comma-joined ids. On success it clears select-all and reloads with type
     * 1, which resets the labels.
     */
    private void delCart(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("userid", HelpTools.getXml("user"));
        map.put("id", id);
        OkHttpClientManager.postAsyn("http://shop.example/Api/Cart/delCart", map, mContext,
                new OkHttpClientManager.ResultCallback<HttpResult<BaseBean>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures only show the exception text as a toast; the cart is not
                        // reloaded.
                        HelpTools.showByStr(e.toString());
                    }

                    @Override
                    public void onResponse(HttpResult<BaseBean> response) {

                        // Any other success value is ignored without a message, and the list stays
                        // as it was.
                        if (response.success == 1) {
                            HelpTools.showByStr("删除成功!");

                            // If select-all was checked, unchecking fires its listener, which
                            // deselects the current items before the reload replaces them.
                            checkbox.setChecked(false);
                            getData(1);
                        }


                    }
                });

    }


    @Override
    public void setViewByid() {

        horizontalgridview = findViewById(R.id.horizontalgridview);
        mFraRecy = findViewById(R.id.fra_recy);
        mTvDelect = findViewById(R.id.tv_delect);
        mTvCount = findViewById(R.id.tv_count);//结算
        mTvMoneysize = findViewById(R.id.tv_moneysize);
        mTvSubmit = findViewById(R.id.tv_submit);
        checkbox = findViewById(R.id.checkbox);

    }

    @Override
    protected View isAddNetView() {
        return horizontalgridview;
    }

    @Override
    protected void initView() {

        // Starts focus on the frame rather than the grid, because the grid has no adapter until
        // getData's response arrives.
        mFraRecy.requestFocus();

        horizontalgridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当状态为0或不在计算布局时刷新
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                    // Redraws every row when scrolling changes state, so the checkbox states
                    // follow the current selection flags.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Type 0 leaves the count and price labels as the layout defines them. Only reloads after
        // a change pass 1 to reset them.
        getData(0);

    }

    /**
     * The act value is "plus" or "minus", chosen by the row's add or subtract button. On success
     * the whole cart is reloaded with type 1, so any selection and its totals are cleared after
     * each quantity change.
     */
    private void updateCart(String id, String act) {

        Map<String, String> map = new HashMap<>();
        map.put("userid", HelpTools.getXml("user"));
        map.put("id", id);
        map.put("act", act);

        OkHttpClientManager.postAsyn("http://shop.example/Api/Cart/updateCart", map, mContext,
                new OkHttpClientManager.ResultCallback<HttpResult<BaseBean>>() {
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
                    public void onResponse(HttpResult<BaseBean> response) {

                        if (response.success == 1) {
                            getData(1);
                        }


                    }
                });
    }

    /**
     * Any type other than 1 leaves the labels untouched. The loading indicator wraps the request
     * through onStart and onAfter.
     */
    private void getData(int type) {
        if (type == 1) {
            mTvCount.setText("0");
            mTvMoneysize.setText("¥ 0.00");
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", HelpTools.getXml("user"));
        OkHttpClientManager.postAsyn("http://shop.example/Api/Cart/getCartList", map, mContext,
                new OkHttpClientManager.ResultCallback<CarBean>() {

                    @Override
                    public void onStart() {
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
                    public void onResponse(CarBean response) {

                        // A null response shows the empty view. A response whose list is null
                        // returns early and leaves the previous adapter and data in place.
                        if (response == null) {

                            showEmpty("");
                            return;
                        } else {

                            data = response.getData();
                            if (data == null){
                                return;
                            }
                            if (data.size() > 0) {

                                // The constructor scans the selection flags before the loop below
                                // clears them, so its starting mSelectedPos reflects the flags as
                                // parsed from the response.
                                adapter = new CarAdaper(data);
                                adapter.setNewData(data);
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setSelected(false);
                                }

                                horizontalgridview.setAdapter(adapter);
                                AdapterOnClick();

                            } else {
                                // An empty list still gets a fresh adapter, with null data, so the
                                // old rows disappear. Listeners are not wired because there are no
                                // rows to click.
                                adapter = new CarAdaper(data);
                                adapter.setNewData(null);


                                horizontalgridview.setAdapter(adapter);
                            }

                        }

                    }
                });
    }

    /**
     * Wires the current adapter's listeners. It is called only after a non-empty reload, on the
     * adapter created by that reload.
     */
    private void AdapterOnClick() {
        if (adapter != null) {

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    // Every load-more request is answered with loadMoreEnd after 100 ms, because
                    // the whole cart arrives in one getCartList response.
                    horizontalgridview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadMoreEnd();
                        }
                    }, 100);

                }
            });

            adapter.getselectCartResult(new CarAdaper.getselectCartResult() {
                @Override
                public void getselectCartResult(String gid, String price, String count) {
                    // Keeps the selected item's gid and price for the submit button, and shows the
                    // server-returned count and price.
                    mGid = gid;
                    mPrice = price;
                    mTvCount.setText(count);
                    mTvMoneysize.setText("¥ " + price);

                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                    // This adapter parameter shadows the field. The item is read from the adapter
                    // that received the click.
                    CarBean.DataBean item = (CarBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()) {

                        //加
                        case R.id.tv_add:
                            updateCart(item.getId(), "plus");
                            break;
                        //减
                        case R.id.tv_dorp:
                            // The count is compared as text, so only exactly "1" blocks the minus
                            // request; any other value is sent to the server.
                            if (item.getCount().equals("1")) {
                                HelpTools.showByStr("已是最小数量！");
                            } else {
                                updateCart(item.getId(), "minus");
                            }
                            break;
                        //详情
                        case R.id.con_back:
                            // Opening the item's details requires a logged-in user; otherwise the
                            // login screen is opened instead.
                            if (BaseApplication.getApplication().getUserStorage().isLogin()) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, GooddetailActivity.class);
                                intent.putExtra("gid", item.getGid());

                                startActivity(intent);

                            } else {
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;


                    }
                }
            });

        }
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }


}
