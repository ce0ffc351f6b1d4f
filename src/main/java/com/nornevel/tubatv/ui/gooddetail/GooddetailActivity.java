/*
 * Shows one product's details on a leanback screen and lets the user watch its video, collect it,
 * add it to the cart or buy it. Intent extras fill mGid, type, mCount and mPrice, and initView
 * sets up the count and the picture row. initData posts the detail request, and its response
 * stores bean, mWebprice and mFirstpercent and fills the labels. The collect, cart and order
 * methods, the video clicks and toPrice do nothing until that response has arrived. Buying takes
 * two requests: placeOrder gets an id, sendOrder turns it into an order number, and PayWebActivity
 * is then opened with that number.
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.GooddetailBean;
import com.nornevel.tubatv.bean.SendOrderBean;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.nornevel.tubatv.ui.video.VideoPlayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;
import com.prinelio.base_code.widget.dialog.BaseDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商品详情
 */
public class GooddetailActivity extends BaseActivity {

    private HorizontalGridView horizontalgridview;
    private ImageView mImagebig;
    private ImageView mIv_video;
    private RelativeLayout mRl_iv;

    private LinearLayout mLlBuy;
    private TextView mTvAllprice1;
    private QMUIRoundButton mTvTie1;
    private TextView mTvGivemoney1;
    private CheckBox mCheCoolect;
    private TextView mTvBuy;
    private TextView mTvAddcar;
    private LinearLayout mLlProductbuy;
    private TextView mTvAllprice2;
    private QMUIRoundButton mTvTie2;
    private TextView mTvGivemoney2;
    private TextView mTvSize;
    private TextView mTvDelete;
    private TextView mTvCount;
    private TextView mTvAdd;
    private RadioGroup mRadGroup;
    private RadioButton mCheckbox1;
    private RadioButton mCheckbox2;
    private TextView mEdPhone;
    private TextView mTvProductbuy;

    private TextView tvName;
    private TextView tvCsmc;
    private TextView tvPp;
    private TextView tvFkfs;
    private TextView tvCs;
    private TextView tvTd;


    /**
     * Product id read from the "gid" extra with no default, so it is null when the extra is
     * missing; it is sent as "gid" in the detail request.
     */
    private String mGid;//获取详情
    /**
     * Unit price string from the detail response; toPrice parses it with Double.parseDouble and
     * does nothing while it is still null.
     */
    private String mWebprice;
    /**
     * Percentage string from the detail response, used only by the paytype 2 branch of toPrice,
     * e.g. "30" means 30 percent.
     */
    private String mFirstpercent;
    /**
     * Price text shown in place of the web price when type is "1", prefixed with "¥" in initView.
     */
    private String mPrice;
    /**
     * Starting quantity text placed in mTvCount when type is "1"; initView then parses it, so it
     * must be an integer string in that case.
     */
    private String mCount;

    private LinearLayout llLj;
    private LinearLayout llTj;
    /**
     * Detail response data; null until initData's response arrives, and every action method checks
     * it before use.
     */
    private GooddetailBean bean;
    private double mRebate;

    ArrayList<String> list = new ArrayList<>();
    private GoodAdaper adapter;
    /**
     * Working quantity, first parsed from mTvCount in initView and then re-read from that label by
     * the plus and minus buttons, so the label and this field agree after each click.
     */
    private int count;
    private String phone;
    /**
     * 1 or 2; chosen by the two radio buttons, sent as "paytype" in sendOrder and passed to
     * PayWebActivity as "type".
     */
    private int paytype = 1;
    /**
     * Read from the "type" extra with "" as the default, so the equals("1") checks never see null.
     */
    private String type;
    private LinearLayout llSc;

    @Override
    protected Object getChildView() {
        return R.layout.activity_gooddetails;
    }

    @Override
    protected void onClickEvent() {
      //立即购买
        mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users swap the llLj panel for the llTj order panel and focus the
                // payment radio group; everyone else is sent to LoginActivity.
                if (BaseApplication.getApplication().getUserStorage().isLogin()) {
                    llLj.setVisibility(View.GONE);
                    llTj.setVisibility(View.VISIBLE);
                    mRadGroup.requestFocus();
                } else
                    startActivity(new Intent(mContext, LoginActivity.class));
            }
        });

        //下单
        mTvProductbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone label is filled only through showPhoneDialog, so its text is whatever
                // that dialog last wrote back.
                phone = mEdPhone.getText().toString();
                // The pay type is read from the radio state again here, so the value sent follows
                // the checked button even if no radio was clicked.
                if (mCheckbox1.isChecked())
                    paytype = 1;
                else
                    paytype = 2;
                // Only emptiness is checked at this point; the phone format is checked in the
                // dialog's commit button.
                if (!HelpTools.isEmpty(phone))
                    placeOrder();
                else
                    HelpTools.showByStr("还未填完整哦！请填写相关数据");
            }
        });

        //减数量
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-parsing the label keeps count in step with the quantity shown; the label is
                // expected to hold an integer.
                count = Integer.parseInt(mTvCount.getText().toString());
                // Quantity has a floor of 1: at 1 a toast is shown and nothing changes, e.g. 2
                // becomes 1, then a further press only shows the toast.
                if (count == 1)
                    HelpTools.showByStr("已是最低数量了哦~");
                else {
                    count--;
                    mTvCount.setText("" + count);
                    toPrice();

                }
            }
        });
        //加数量
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Integer.parseInt(mTvCount.getText().toString());
                // There is no upper limit on the quantity here; each press adds one and recomputes
                // the total.
                count++;
                mTvCount.setText("" + count);
                toPrice();
            }
        });
        mImagebig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the detail response there is no video name to play, so the click is
                // ignored.
                if (bean == null) return;
                if (!HelpTools.isEmpty(bean.getVideo())) {
                    Intent intent = new Intent();
                    // The player receives the full file address built from the upload path plus
                    // the video file name, and also the product name and id.
                    intent.putExtra("url", "http://shop.example/uploads/files/" + bean.getVideo());
                    intent.putExtra("name", bean.getProductname());
                    intent.putExtra("gid", bean.getId());
                    intent.setClass(GooddetailActivity.this, VideoPlayActivity.class);
                    startActivity(intent);
                } else {
                    HelpTools.showByStr("该商品暂无视频");
                }
            }
        });
        // The surrounding layout opens the same player as the big image, so either view can take
        // the click.
        mRl_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                if (!HelpTools.isEmpty(bean.getVideo())) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://shop.example/uploads/files/" + bean.getVideo());
                    intent.putExtra("name", bean.getProductname());
                    intent.putExtra("gid", bean.getId());
                    intent.setClass(GooddetailActivity.this, VideoPlayActivity.class);
                    startActivity(intent);
                } else {
                    HelpTools.showByStr("该商品暂无视频");
                }
            }
        });

        mCheCoolect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made while logged out is undone by unchecking the box, and the login
                // screen is shown instead of sending a request.
                if (BaseApplication.getApplication().getUserStorage().isLogin()) {
                    // Checking sends an empty "act", which Collect posts as a collect request;
                    // unchecking sends "cancel".
                    if (isChecked)
                        Collect("");
                    else
                        Collect("cancel");
                } else {
                    mCheCoolect.setChecked(false);
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        //购物车
        mTvAddcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the cart needs a login; otherwise LoginActivity is started.
                if (BaseApplication.getApplication().getUserStorage().isLogin())
                    addCart();
                else startActivity(new Intent(mContext, LoginActivity.class));
            }
        });

        // Each radio button sets paytype at once so the shown total follows the chosen way of
        // paying before an order is placed.
        mCheckbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = 2;
                toPrice();
            }
        });

        mCheckbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = 1;
                toPrice();
            }
        });

        // The phone field is a TextView, so a click opens a dialog with an editor instead of
        // taking typed text directly.
        mEdPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });

        // Focus on the collect box is shown by changing the background of its llSc container,
        // which matters on a remote-driven screen.
        mCheCoolect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    llSc.setBackgroundResource(R.drawable.sc_jg);
                else
                    llSc.setBackgroundColor(Color.TRANSPARENT);
            }
        });

    }


    //计算总价：付款方式1按单价×数量，否则按首付比例
    private void toPrice() {
        // Before the detail response sets the unit price nothing can be computed, so the label
        // keeps its current text.
        if (mWebprice == null) return;
        if (paytype == 1) {
            // Full payment is unit price times count, rounded half-up to two places, e.g. "19.99"
            // × 3 = 59.97; the label is set without the "¥" prefix.
            double v1 = Double.parseDouble(mWebprice) * count;
            double value = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            mTvAllprice1.setText("" + value);
        } else {
            // Down payment is unit price × count × percent / 100, e.g. 100 × 2 × 30 / 100 = 60.0;
            // when mFirstpercent is null the label is left unchanged.
            double v = Double.parseDouble(mWebprice);
            if (mFirstpercent != null) {
                double v1 = v * count * (Double.parseDouble(mFirstpercent) / 100);

                // BigDecimal is built from the double product, so rounding applies to its binary
                // value before it is turned back into a double for display.
                double value = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mTvAllprice1.setText("" + value);
                mTvAllprice1.setText("" + value);
            }
        }
    }

    //手机号点击事件
    private void showPhoneDialog() {
        // The dialog's editor starts with the label's current text, so reopening keeps the last
        // number entered.
        BaseDialog dialog = new BaseDialog(mContext, R.layout.dialog_phone_layout, 1f);
        dialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setWindowAnimations(R.style.DialogCentreAnim);

        EditText ed_name = (EditText) dialog.getView(R.id.ed_name);
        ed_name.setText(mEdPhone.getText().toString());
        TextView view1 = (TextView) dialog.getView(R.id.dialog_commit);
        dialog.showDialog();
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number that passes isChinaPhoneLegal is written back and closes the
                // dialog; anything else shows a toast and leaves the dialog open.
                if (isChinaPhoneLegal(ed_name.getText().toString())) {
                    mEdPhone.setText(ed_name.getText().toString());
                    dialog.dismiss();
                } else {
                    HelpTools.showByStr("请输入正确的手机格式");
                }
            }
        });

        // Cancelling also copies the editor text into the label, and this path does not check the
        // format.
        dialog.setOnCancelListener(new BaseDialog.OnCancelListener() {
            @Override
            public void cancel() {
                mEdPhone.setText(ed_name.getText().toString());
            }
        });
    }

    /**
     * 判断手机格式是否正确
     */
    public boolean isChinaPhoneLegal(String str) {
        // matches() must consume the whole input: one of the listed three-character prefixes
        // followed by exactly eight digits, e.g. "13812345678" passes as "138" plus "12345678",
        // while a 10-digit string fails.
        String regex = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /*
    下单
     */
    private void placeOrder() {
        // First of the two purchase requests: posts product, user, quantity and shop, and passes
        // the returned data.cartid on to sendOrder as its "id".
        if (bean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("gid", bean.getId());
        map.put("userid", HelpTools.getXml("user") + "");
        // Quantity is taken from the label, not the count field, so both requests send what the
        // user sees.
        map.put("count", mTvCount.getText().toString());
        map.put("shopid", HelpTools.getShopId() + "");
        OkHttpClientManager.postAsyn("http://shop.example/Api/Order/placeOrder", map, mContext, new OkHttpClientManager.ResultCallback<String>() {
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
            public void onResponse(String response) {
                if (response == null)
                    showEmpty("");
                try {
                    // JSON errors, for example a missing "data" object or "cartid" key, are
                    // caught, and the message is shown as a toast; sendOrder is then not called.
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject data = jsonObj.getJSONObject("data");
                    String orderid = data.getString("cartid");
                    sendOrder(orderid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    HelpTools.showByStr(e.toString());
                }
            }
        });
    }

    /*
    提交下单
     */
    private void sendOrder(String osn) {
        // Second purchase request: adds the phone and pay type to the id from placeOrder; the
        // response's order number opens the payment screen.
        Map<String, String> map = new HashMap<>();
        map.put("id", osn);
        map.put("userid", HelpTools.getXml("user") + "");
        map.put("count", mTvCount.getText().toString());
        map.put("phone", mEdPhone.getText().toString());
        map.put("paytype", "" + paytype);
        map.put("shopid", HelpTools.getShopId() + "");
        OkHttpClientManager.postAsyn("http://shop.example/Api/Order/sendOrder", map, mContext, new OkHttpClientManager.ResultCallback<HttpResult<SendOrderBean>>() {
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
            public void onResponse(HttpResult<SendOrderBean> response) {
                // A null result shows the empty state and stops, so PayWebActivity is never opened
                // for it.
                if (response == null) {
                    showEmpty("");
                    return;
                }
                String number = response.data.getOrdersn();
                // An empty order number opens nothing and shows no message.
                if (!HelpTools.isEmpty(number)) {
                    Intent intent = new Intent(GooddetailActivity.this, PayWebActivity.class);
                    intent.putExtra("sn", number);
                    // The payment screen gets the pay type as a string, "1" or "2", and the
                    // product name from the title label.
                    intent.putExtra("type", "" + paytype);
                    intent.putExtra("name", tvName.getText().toString());
                    startActivity(intent);
                }

            }
        });
    }

    /*
    添加购物车
     */
    private void addCart() {
        if (bean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("userid", HelpTools.getXml("user") + "");
        // The cart request always sends a quantity of 1, whatever mTvCount shows.
        map.put("count", "1");
        OkHttpClientManager.postAsyn("http://shop.example/Api/Cart/addCart", map, mContext, new OkHttpClientManager.ResultCallback<HttpResult<BaseBean>>() {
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
            public void onResponse(HttpResult<BaseBean> response) {
                if (response == null) {
                    showEmpty("");
                    return;
                }
                // success == 1 counts as added; any other value shows the server's msg text.
                if (response.success == 1)
                    HelpTools.showByStr("加入购物车成功!");
                else
                    HelpTools.showByStr(response.msg);
            }

        });
    }

    /*
    收藏
     */
    private void Collect(String str) {
        // act "" asks for a collect and "cancel" for an uncollect; the response's isCollect value
        // then sets the check box to the server's state.
        if (bean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("userid", HelpTools.getXml("user") + "");
        map.put("act", str);
        OkHttpClientManager.postAsyn("http://shop.example/Api/Product/Collect", map, mContext, new OkHttpClientManager.ResultCallback<String>() {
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
            public void onResponse(String response) {
                if (response == null) {
                    showEmpty("");
                }
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONObject data = jsonObject1.getJSONObject("data");
                    // The msg value is read but not used; getString still throws JSONException
                    // when the key is missing, which skips the check box update.
                    jsonObject1.getString("msg");
                    // Only the string "1" means collected; any other value unchecks the box.
                    if (data.getString("isCollect").equals("1")) {
                        HelpTools.showByStr("已收藏");
                        mCheCoolect.setChecked(true);
                    } else {
                        HelpTools.showByStr("未收藏");
                        mCheCoolect.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /*
    获取传递过来的数据
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // rootBundle is supplied by BaseActivity; "gid" has no default, while the other three
        // extras fall back to "".
        mGid = rootBundle.getString("gid");
        type = rootBundle.getString("type", "");
        mCount = rootBundle.getString("count", "");
        mPrice = rootBundle.getString("price", "");
    }

    @Override
    public void setViewByid() {

        // Binds every view field; the listeners in onClickEvent and the work in initView need
        // these to be non-null.
        horizontalgridview = findViewById(R.id.horizontalgridview);
        mImagebig = findViewById(R.id.imagebig);
        mLlBuy = findViewById(R.id.ll_buy);
        mTvAllprice1 = findViewById(R.id.tv_allprice1);
        mTvTie1 = findViewById(R.id.tv_tie1);
        mTvGivemoney1 = findViewById(R.id.tv_givemoney1);
        mCheCoolect = findViewById(R.id.che_coolect);
        mTvBuy = findViewById(R.id.tv_buy);
        mTvAddcar = findViewById(R.id.tv_addcar);
        mLlProductbuy = findViewById(R.id.ll_productbuy);
        mTvAllprice2 = findViewById(R.id.tv_allprice2);
        mTvTie2 = findViewById(R.id.tv_tie2);
        mTvGivemoney2 = findViewById(R.id.tv_givemoney2);
        mTvSize = findViewById(R.id.tv_size);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvCount = findViewById(R.id.tv_count);
        mTvAdd = findViewById(R.id.tv_add);
        mRadGroup = findViewById(R.id.rad_group);
        mCheckbox1 = findViewById(R.id.checkbox1);
        mCheckbox2 = findViewById(R.id.checkbox2);
        mEdPhone = findViewById(R.id.ed_phone);
        mTvProductbuy = findViewById(R.id.tv_productbuy);
        tvName = findViewById(R.id.tv_name);
        tvCsmc = findViewById(R.id.tv_csmc);
        tvPp = findViewById(R.id.tv_pp);
        tvFkfs = findViewById(R.id.tv_fkfs);
        tvCs = findViewById(R.id.tv_cs);
        tvTd = findViewById(R.id.tv_td);
        llLj = findViewById(R.id.ll_lj);
        llTj = findViewById(R.id.ll_tj);
        llSc = findViewById(R.id.ll_sc);
        mIv_video = findViewById(R.id.iv_video);
        mRl_iv = findViewById(R.id.rl_iv);
    }

    @Override
    protected View isAddNetView() {
        return null;
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected void initView() {
        // type "1" opens straight into the order panel with the quantity and price passed in, so
        // the product's own web price is not shown later.
        if (type.equals("1")) {
            llLj.setVisibility(View.GONE);
            llTj.setVisibility(View.VISIBLE);
            mRadGroup.requestFocus();
            mTvAllprice1.setText("¥" + mPrice);
            mTvCount.setText(mCount);
        }
        // The starting count comes from the label, either the "count" extra or the layout's
        // default text, which must parse as an integer.
        count = Integer.parseInt(mTvCount.getText().toString());
        mImagebig.requestFocus();
        adapter = new GoodAdaper();
        horizontalgridview.setAdapter(adapter);
        horizontalgridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The grid is refreshed whenever the scroll state changes and either the list is
                // idle or no layout pass is running.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())
                    adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Detail request: shop id, product id and user id; the response fills every label and
        // stores what toPrice and the action methods read.
        Map<String, String> map = new HashMap<>();
        map.put("shopid", HelpTools.getShopId() + "");
        map.put("gid", mGid);
        map.put("userid", HelpTools.getXml("user"));
        OkHttpClientManager.postAsyn("http://shop.example/Api/Tv/proDetail", map, mContext, new OkHttpClientManager.ResultCallback<HttpResult<GooddetailBean>>() {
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
            public void onResponse(HttpResult<GooddetailBean> response) {
                if (response == null) {
                    showEmpty("");
                    return;
                }
                // A non-null result is assumed to carry data; bean set here turns on the video,
                // cart, collect and order actions.
                bean = response.data;
                tvName.setText(bean.getProductname());
                tvCsmc.setText(bean.getCompany());
                mFirstpercent = bean.getFirstpercent();
                // Payment names are joined one per line, and the final newline is removed below.
                StringBuffer buffer = new StringBuffer(bean.getPaytype().size());
                for (int i = 0; i < bean.getPaytype().size(); i++) {
                    buffer.append(bean.getPaytype().get(i) + "\n");
                }
                // Two payment names label both radio buttons and one hides the second button; any
                // other count leaves the layout's labels.
                if (bean.getPaytype().size()==2){
                    mCheckbox1.setText(bean.getPaytype().get(0));
                    mCheckbox2.setText(bean.getPaytype().get(1));
                }else if (bean.getPaytype().size()==1){
                    mCheckbox1.setText(bean.getPaytype().get(0));
                    mCheckbox2.setVisibility(View.GONE);
                }
                // The trailing newline is dropped with max(length - 1, 0), so an empty list gives
                // "" instead of throwing, e.g. ["A","B"] gives "A\nB".
                tvFkfs.setText(buffer.substring(0, Math.max(buffer.length() - 1, 0)));
                StringBuffer buffer1 = new StringBuffer(bean.getParamtag().size());
                for (int i = 0; i < bean.getParamtag().size(); i++) {
                    // Tags are numbered from 1, e.g. ["a","b"] becomes "1、a\n2、b" after trimming.
                    buffer1.append(i + 1 + "、" + bean.getParamtag().get(i) + "\n");
                }
                tvCs.setText(buffer1.substring(0, Math.max(buffer1.length() - 1, 0)));
                StringBuffer buffer2 = new StringBuffer(bean.getFeaturetag().size());
                for (int i = 0; i < bean.getFeaturetag().size(); i++) {
                    buffer2.append(i + 1 + "、" + bean.getFeaturetag().get(i) + "\n");
                }
                tvTd.setText(buffer2.substring(0, Math.max(buffer2.length() - 1, 0)));
                if (bean.getBrand() != null) {
                    tvPp.setText(bean.getBrand());
                }
                mRebate = bean.getRebate();
                mWebprice = bean.getWebprice();
                // The web price is shown only when no price came with the intent; toPrice later
                // overwrites this label without the "¥" prefix.
                if (!type.equals("1"))
                    mTvAllprice1.setText("¥" + bean.getWebprice());
                mTvGivemoney1.setText("预计¥" + bean.getRebate());
                List<String> anglepic = bean.getAnglepic();
                // The angle pictures feed the horizontal grid; the first one is also the fallback
                // big image when there is no video.
                adapter.setNewData(anglepic);
                adapter.setList(anglepic);
                if (!HelpTools.isEmpty(bean.getVideo())) {
                    mIv_video.setVisibility(View.VISIBLE);
                    // The thumbnail is fetched off the main thread, and the bitmap is set on the
                    // UI thread through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = HelpTools.getVideoThumbnail("http://shop.example/uploads/files/" + bean.getVideo());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImagebig.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }).start();
                } else {
                    // Without a video the play icon is hidden and the first angle picture is shown
                    // instead.
                    ImageLoaderUtils.loadImageView(anglepic.get(0), mImagebig);
                    mIv_video.setVisibility(View.GONE);
                }

                // Only 1 checks and 0 unchecks the collect box; any other value leaves the box as
                // it is.
                if (bean.getIsCollect() == 1)
                    mCheCoolect.setChecked(true);
                else if (bean.getIsCollect() == 0) {
                    mCheCoolect.setChecked(false);
                }


            }
        });

    }
}
