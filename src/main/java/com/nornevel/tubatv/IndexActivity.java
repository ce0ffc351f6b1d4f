/*
 * Shows a TV home screen with six menu tiles and six product cards, and refreshes the cards from a
 * POST request every time the screen resumes. onCreate inflates the layout and calls initView,
 * which finds each view, fills the shop header from stored values and makes this activity the
 * click listener for all twelve tiles and cards. A BorderView is then attached to the tile row and
 * the card grid. getData posts the user and shop ids, stores the returned product list in mData
 * and fills cards 1..N from it. onClick reads that same mData, so a card opens product details
 * only after a response has put an entry at its index.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.tubatv.bean.HomeBean;
import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.nornevel.tubatv.ui.mine.LoginActivity;
import com.nornevel.tubatv.ui.mine.MineActicity;
import com.nornevel.tubatv.ui.order.MyOrderActivity;
import com.nornevel.tubatv.ui.search.SearchActivity;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.evilbinary.tv.widget.BorderView;
import org.evilbinary.tv.widget.RoundedFrameLayout;
import org.evilbinary.tv.widget.TvZorderRelativeLayout;

/**
 * Acts as the single OnClickListener for all twelve clickable views and tells them apart by view
 * id in onClick.
 */
public class IndexActivity extends Activity implements View.OnClickListener{


    private TextView tv_shopName;
    /**
     * Shop number line in the header, set once in initView and not refreshed on resume.
     */
    private TextView tv_shopNumber;
    /**
     * Line naming the after-sales contact, filled from the stored "realname" value.
     */
    private TextView tv_shoppoplename;
    /**
     * Container holding the six tiles; the BorderView is attached to it and to the card grid, so
     * both must be found before onCreate calls attachTo.
     */
    private LinearLayout ll_item;
    private TvZorderRelativeLayout list;
    /**
     * Tiles item1..item6 each have an icon and label; each tile id maps to one action in onClick.
     */
    private LinearLayout item1;
    private ImageView iv1;
    private TextView tv1;
    private LinearLayout item2;
    private ImageView iv2;
    private TextView tv2;
    private LinearLayout item3;
    private ImageView iv3;
    private TextView tv3;
    private LinearLayout item4;
    private ImageView iv4;
    private TextView tv4;
    private LinearLayout item5;
    private ImageView iv5;
    private TextView tv5;
    private LinearLayout item6;
    private ImageView iv6;
    private TextView tv6;
    /**
     * Card n (view n, pic n, productname n, price n) always shows mData index n-1, though the
     * fields are declared out of order.
     */
    private RoundedFrameLayout view1;
    private ImageView pic1;
    private TextView productname1;
    private TextView price1;
    private RoundedFrameLayout view5;
    private ImageView pic5;
    private TextView productname5;
    private TextView price5;
    private RoundedFrameLayout view4;
    private ImageView pic4;
    private TextView productname4;
    private TextView price4;
    private RoundedFrameLayout view3;
    private ImageView pic3;
    private TextView productname3;
    private TextView price3;
    private RoundedFrameLayout view2;
    private ImageView pic2;
    private TextView productname2;
    private TextView price2;
    private RoundedFrameLayout view6;
    private ImageView pic6;
    private TextView productname6;
    private TextView price6;
    /**
     * Created in onCreate after initView and attached to ll_item and list.
     */
    private BorderView mBorder;
    /**
     * Latest product list from the home request; null until the first response, then replaced by
     * each response, even one whose list is null or empty.
     */
    private List<HomeBean.DataBean> mData;

    /**
     * Order matters: initView must run before attachTo, because ll_item and list are still null
     * until it finds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initView();
        mBorder = new BorderView(this);
        mBorder.attachTo(ll_item);
        mBorder.attachTo(list);

    }

    /**
     * Binds every view field by id, sets the header labels and registers the click listener; it
     * runs once per activity instance, before any data arrives.
     */
    private void initView() {
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_shopNumber = findViewById(R.id.tv_shopNumber);
        tv_shoppoplename = findViewById(R.id.tv_shoppoplename);
        ll_item = findViewById(R.id.ll_item);
        list = findViewById(R.id.list);
        item1 = findViewById(R.id.item1);
        iv1 = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        item2 = findViewById(R.id.item2);
        iv2 = findViewById(R.id.iv2);
        tv2 = findViewById(R.id.tv2);
        item3 = findViewById(R.id.item3);
        iv3 = findViewById(R.id.iv3);
        tv3 = findViewById(R.id.tv3);
        item4 = findViewById(R.id.item4);
        iv4 = findViewById(R.id.iv4);
        tv4 = findViewById(R.id.tv4);
        item5 = findViewById(R.id.item5);
        iv5 = findViewById(R.id.iv5);
        tv5 = findViewById(R.id.tv5);
        item6 = findViewById(R.id.item6);
        iv6 = findViewById(R.id.iv6);
        tv6 = findViewById(R.id.tv6);
        view1 = findViewById(R.id.view1);
        pic1 = findViewById(R.id.pic1);
        productname1 = findViewById(R.id.productname1);
        price1 = findViewById(R.id.price1);
        view5 = findViewById(R.id.view5);
        pic5 = findViewById(R.id.pic5);
        productname5 = findViewById(R.id.productname5);
        price5 = findViewById(R.id.price5);
        view4 = findViewById(R.id.view4);
        pic4 = findViewById(R.id.pic4);
        productname4 = findViewById(R.id.productname4);
        price4 = findViewById(R.id.price4);
        view3 = findViewById(R.id.view3);
        pic3 = findViewById(R.id.pic3);
        productname3 = findViewById(R.id.productname3);
        price3 = findViewById(R.id.price3);
        view2 = findViewById(R.id.view2);
        pic2 = findViewById(R.id.pic2);
        productname2 = findViewById(R.id.productname2);
        price2 = findViewById(R.id.price2);
        view6 = findViewById(R.id.view6);
        pic6 = findViewById(R.id.pic6);
        productname6 = findViewById(R.id.productname6);
        price6 = findViewById(R.id.price6);

        // Both labels join fixed text with a value read through HelpTools.getXml and are only set
        // here, so a later change to the stored values shows only in a new instance.
        tv_shoppoplename.setText("售后服务及技术指导责任人："+HelpTools.getXml("realname"));
        tv_shopNumber.setText(".N"+HelpTools.getXml("shopnum")+"号店");

        // All twelve views share this activity as their listener, so adding a clickable view needs
        // both a registration here and a case in onClick.
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);

    }


    /**
     * Runs on every resume, including right after onCreate, so the data is requested again
     * whenever the user comes back from a screen this activity started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Cards view1..view6 open product details for mData index n-1; tiles reload, search, open
     * categories, orders, the mtype=1 collection view, or the mine screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view1:
                // Card n needs at least n entries: with three entries, view3 passes (3 < 3 is
                // false) and uses index 2, while view4 fails (3 < 4) and shows the message.
                if (mData == null || mData.size()<1){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                // If the entry's video is null, nothing happens and no message appears. If
                // HelpTools.isEmpty rejects it, the message shows. Only otherwise does the detail
                // screen open, even though only the id is passed.
                if (mData.get(0).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(0).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this, GooddetailActivity.class);
                        // The detail screen receives the product id under the key "gid".
                        i.putExtra("gid", mData.get(0).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;
            // Cards 2 to 6 repeat the view1 logic with size threshold n and list index n-1.
            case R.id.view2:

                if (mData == null || mData.size()<2){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                if (mData.get(1).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(1).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this, GooddetailActivity.class);
                        i.putExtra("gid", mData.get(1).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;
            case R.id.view3:
                if (mData == null || mData.size()<3){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                if (mData.get(2).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(2).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this,GooddetailActivity.class);
                        i.putExtra("gid",mData.get(2).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;
            case R.id.view4:

                if (mData == null || mData.size()<4){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                if (mData.get(3).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(3).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this,GooddetailActivity.class);
                        i.putExtra("gid",mData.get(3).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;
            case R.id.view5:

                if (mData == null || mData.size()<5){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                if (mData.get(4).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(4).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this,GooddetailActivity.class);
                        i.putExtra("gid",mData.get(4).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;
            case R.id.view6:

                if (mData == null || mData.size()<6){
                    HelpTools.showByStr("该位置无主推产品");
                    return;
                }
                if (mData.get(5).getVideo()!=null){
                    if (!HelpTools.isEmpty(mData.get(5).getVideo())){
                        Intent i = new Intent();
                        i.setClass(IndexActivity.this,GooddetailActivity.class);
                        i.putExtra("gid",mData.get(5).getId());
                        startActivity(i);
                    }else {
                        HelpTools.showByStr("该位置无主推产品");
                    }
                }
                break;

            // Re-requests the home data without leaving the screen, through the same path onResume
            // uses.
            case R.id.item1:
                getData();
                break;
            case R.id.item2:
                startActivity(new Intent(IndexActivity.this, SearchActivity.class));
                break;
            case R.id.item3:
                startActivity(new Intent(IndexActivity.this, ClassAndCollectionActivity.class));
                break;
            case R.id.item4:
                // Without a login this opens LoginActivity and returns, so the orders screen is
                // not opened by this click; the user must click again after logging in.
                if (!BaseApplication.getApplication().getUserStorage().isLogin()){
                    startActivity(new Intent(IndexActivity.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(IndexActivity.this, MyOrderActivity.class));
                break;
            case R.id.item5:
                if (!BaseApplication.getApplication().getUserStorage().isLogin()){
                    startActivity(new Intent(IndexActivity.this, LoginActivity.class));
                    return;
                }
                // Opens the same activity as item3, but only after the login check and with
                // "mtype" set to 1.
                Intent intent=new Intent(IndexActivity.this, ClassAndCollectionActivity.class);
                intent.putExtra("mtype",1);
                startActivity(intent);
                break;
            case R.id.item6:
                // No login check here, unlike item4 and item5.
                startActivity(new Intent(IndexActivity.this, MineActicity.class));
                break;
        }
    }


    /**获取首页的数据
     */
    private void getData() {
        // The "" + prefix turns each value into a String, so a null stored value is sent as the
        // text "null".
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + HelpTools.getXml("user"));
        params.put("shopid", "" + HelpTools.getShopId());
        // Sends the form asynchronously with the application context; ResultCallback<HomeBean>
        // makes the result arrive as a parsed HomeBean in onResponse.
        OkHttpClientManager.postAsyn("http://api.example/Api/Tv/indexApi", params,getApplicationContext(), new OkHttpClientManager.ResultCallback<HomeBean>() {

            // Nothing happens at start, so no loading indicator appears while the request is in
            // flight.
            @Override
            public void onStart() {

            }

            // Shows the exception text and leaves mData and every card unchanged, so cards from an
            // earlier response stay clickable with the old list.
            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.toString());
            }

            // The cards are filled by list size: with size N, cards 1..N get image, name and
            // price; cards above N keep what an earlier response put there or the layout default.
            // A list of more than six fills all six cards from its first six entries.
            @Override
            public void onResponse(HomeBean homeBean) {
                mData = homeBean.getData();
                // A missing or empty list leaves every card as it was, though mData is still
                // replaced and onClick will use the new list.
                if (mData != null && mData.size() > 0) {
                    // Example with four entries: this chain takes the size == 4 branch and fills
                    // cards 1 to 4. Cards 5 and 6 may still show products from an earlier
                    // response, yet clicking them fails the size check (4 < 5) and shows the
                    // no-product message.
                    if (mData.size() == 1) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        // Prices are the yen sign followed by getWebprice as returned, with no
                        // formatting or rounding.
                        price1.setText("¥"+mData.get(0).getWebprice());
                    }else if (mData.size() == 2) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(), pic2);
                        productname2.setText(mData.get(1).getProductname());
                        price1.setText("¥"+mData.get(0).getWebprice());
                        price2.setText("¥"+mData.get(1).getWebprice());
                    } else if (mData.size() == 3) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(), pic2);
                        productname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(), pic3);
                        productname3.setText(mData.get(2).getProductname());
                        price1.setText("¥"+mData.get(0).getWebprice());
                        price2.setText("¥"+mData.get(1).getWebprice());
                        price3.setText("¥"+mData.get(2).getWebprice());
                    } else if (mData.size() == 4) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(), pic2);
                        productname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(), pic3);
                        productname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(), pic4);
                        productname4.setText(mData.get(3).getProductname());
                        price1.setText("¥"+mData.get(0).getWebprice());
                        price2.setText("¥"+mData.get(1).getWebprice());
                        price3.setText("¥"+mData.get(2).getWebprice());
                        price4.setText("¥"+mData.get(3).getWebprice());
                    } else if (mData.size() == 5) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(), pic2);
                        productname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(), pic3);
                        productname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(), pic4);
                        productname4.setText(mData.get(3).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(4).getPic(), pic5);
                        productname5.setText(mData.get(4).getProductname());
                        price1.setText("¥"+mData.get(0).getWebprice());
                        price2.setText("¥"+mData.get(1).getWebprice());
                        price3.setText("¥"+mData.get(2).getWebprice());
                        price4.setText("¥"+mData.get(3).getWebprice());
                        price5.setText("¥"+mData.get(4).getWebprice());
                    } else if (mData.size() >= 6) {
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(), pic1);
                        productname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(), pic2);
                        productname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(), pic3);
                        productname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(), pic4);
                        productname4.setText(mData.get(3).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(4).getPic(), pic5);
                        productname5.setText(mData.get(4).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(5).getPic(), pic6);
                        productname6.setText(mData.get(5).getProductname());
                        price1.setText("¥"+mData.get(0).getWebprice());
                        price2.setText("¥"+mData.get(1).getWebprice());
                        price3.setText("¥"+mData.get(2).getWebprice());
                        price4.setText("¥"+mData.get(3).getWebprice());
                        price5.setText("¥"+mData.get(4).getWebprice());
                        price6.setText("¥"+mData.get(5).getWebprice());
                    }
                }
            }

            // Empty, so nothing runs after the request finishes, whether it succeeded or failed.
            @Override
            public void onAfter() {

            }
        });
    }
}
