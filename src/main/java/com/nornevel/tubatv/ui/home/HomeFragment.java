/*
 * Shows a TV home screen of product tiles, fills them from a network response, and opens a detail
 * screen when a tile whose item has a video is clicked. onCreateView inflates the layout, caches
 * its views through findbyId and registers a key listener with the hosting MainActivity that moves
 * focus on D-pad up; onDestroy unregisters that same listener. Each onStart calls initView to
 * install focus and click listeners, then getData to request the item list. The response replaces
 * mData, which both fills the tiles and is read later by OnClick to pick which item to open. A
 * focused tile grows, and any tile losing focus calls checkSelect, which shrinks every tile back.
 */
package com.nornevel.tubatv.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.nornevel.tubatv.MainActivity;
import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.HomeBean;
import com.nornevel.tubatv.ui.gooddetail.GooddetailActivity;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {


    /**
     * Built with this fragment and returned from getMainFragmentAdapter, so a leanback
     * BrowseFragment can host this fragment as its main content.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);
    private ArrayObjectAdapter mAdapter = new ArrayObjectAdapter();
    private View contentView;
    private Context mContext;
    private RelativeLayout mRlBigvideo1;
    private RelativeLayout mRlVideo1;
    private RelativeLayout mRlVideo3;
    private RelativeLayout mRlVideo2;
    private RelativeLayout mRlVideo5;
    private RelativeLayout mRlVideo4;
    private ImageView mImg1;
    private TextView mTvTvGoodname1;
    private ImageView mImg2;
    private TextView mTvTvGoodname2;
    private ImageView mImg3;
    private TextView mTvTvGoodname3;
    private ImageView mImg4;
    private TextView mTvTvGoodname4;
    private ImageView mImg5;
    private TextView mTvTvGoodname5;
    private ImageView mImg6;
    private TextView mTvTvGoodname6;
    private RelativeLayout mRl;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice3;
    private TextView tvPrice4;
    private TextView tvPrice5;
    private TextView tvPrice6;
    private LinearLayout ll_video1;

    /**
     * Holds the latest item list from the home request and is null until the first response
     * arrives. Indexes 0 to 5 are used both to fill the tiles and to choose the item a clicked
     * tile opens, so the two mappings must change together.
     */
    private List<HomeBean.DataBean> mData;
    /**
     * These rlVideo fields are looked up with the same ids as mRlVideo1 to mRlVideo5, so each pair
     * refers to the same view; click listeners are set through the rlVideo fields and focus
     * listeners through the mRlVideo fields.
     */
    private RelativeLayout rlVideo1;
    private RelativeLayout rlVideo2;
    private RelativeLayout rlVideo3;
    private RelativeLayout rlVideo4;
    private RelativeLayout rlVideo5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the framework after
        // onCreateView returns.
        contentView = inflater.inflate(R.layout.fragment_home, null);
        // Stored here so it is set before onStart runs getData, which passes it to the request
        // call.
        mContext=getActivity();
        // Must follow the inflate because every lookup reads contentView; initView and the key
        // handler below depend on the fields it sets.
        findbyId();

        // Kept in a field so onDestroy can unregister the exact instance registered here.
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(int ev, KeyEvent event) {
                // Only D-pad up moves focus here; other key codes do nothing in this fragment, yet
                // onTouch returns true for every key code.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        KEYCODE_DPAD_UP();
                        break;
                }

                return true;
            }
        };


        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so listeners are replaced with fresh instances and the item list is
        // fetched again each time the screen comes back.
        initView();
        getData();
    }

    //获取首页信息
    private void getData() {
        // Both values are turned into text with +"", so a null user or shop id becomes the text
        // null rather than a missing entry.
        Map<String,String> map=new HashMap<>();
        map.put("userid",HelpTools.getXml("user")+"");
        map.put("shopid",HelpTools.getShopId()+"");
        // Posts asynchronously; the outcome arrives in the callback below, whose onAfter and
        // onStart do nothing.
        OkHttpClientManager.postAsyn("http://tv.example/Api/Tv/indexApi", map,mContext, new OkHttpClientManager.ResultCallback<HomeBean>() {
            @Override
            public void onAfter() {

            }

            @Override
            public void onStart() {
            }
            @Override
            public void onError(Request request, Exception e) {
                // Shows only the exception's text; mData and the tiles are left as they were, so
                // earlier content and click targets stay in place.
                HelpTools.showByStr(e.toString());
            }
            @Override
            public void onResponse(HomeBean response) {
                // Replacing mData also changes what OnClick opens. List item k fills image, name
                // and price slot k+1, up to six items. With fewer items, the unused slots keep
                // their earlier content. With more than six, the first six fill the slots; with
                // none, or no list, no slot is updated.
                mData=response.getData();
                if(mData!=null&&mData.size()>0){
                    if(mData.size()==1){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        // Each price is shown as the yen sign followed by getWebprice as given,
                        // with no formatting; a price of 12.5 shows as ¥12.5.
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                    }else if (mData.size()==2){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(),mImg2);
                        mTvTvGoodname2.setText(mData.get(1).getProductname());
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                        tvPrice2.setText("¥"+mData.get(1).getWebprice());
                    }else if(mData.size()==3){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(),mImg2);
                        mTvTvGoodname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(),mImg3);
                        mTvTvGoodname3.setText(mData.get(2).getProductname());
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                        tvPrice2.setText("¥"+mData.get(1).getWebprice());
                        tvPrice3.setText("¥"+mData.get(2).getWebprice());
                    }else if (mData.size()==4){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(),mImg2);
                        mTvTvGoodname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(),mImg3);
                        mTvTvGoodname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(),mImg4);
                        mTvTvGoodname4.setText(mData.get(3).getProductname());
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                        tvPrice2.setText("¥"+mData.get(1).getWebprice());
                        tvPrice3.setText("¥"+mData.get(2).getWebprice());
                        tvPrice4.setText("¥"+mData.get(3).getWebprice());
                    }else if(mData.size()==5){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(),mImg2);
                        mTvTvGoodname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(),mImg3);
                        mTvTvGoodname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(),mImg4);
                        mTvTvGoodname4.setText(mData.get(3).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(4).getPic(),mImg5);
                        mTvTvGoodname5.setText(mData.get(4).getProductname());
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                        tvPrice2.setText("¥"+mData.get(1).getWebprice());
                        tvPrice3.setText("¥"+mData.get(2).getWebprice());
                        tvPrice4.setText("¥"+mData.get(3).getWebprice());
                        tvPrice5.setText("¥"+mData.get(4).getWebprice());
                    }else if(mData.size()>=6){
                        ImageLoaderUtils.loadImageView(mData.get(0).getPic(),mImg1);
                        mTvTvGoodname1.setText(mData.get(0).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(1).getPic(),mImg2);
                        mTvTvGoodname2.setText(mData.get(1).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(2).getPic(),mImg3);
                        mTvTvGoodname3.setText(mData.get(2).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(3).getPic(),mImg4);
                        mTvTvGoodname4.setText(mData.get(3).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(4).getPic(),mImg5);
                        mTvTvGoodname5.setText(mData.get(4).getProductname());
                        ImageLoaderUtils.loadImageView(mData.get(5).getPic(),mImg6);
                        mTvTvGoodname6.setText(mData.get(5).getProductname());
                        tvPrice1.setText("¥"+mData.get(0).getWebprice());
                        tvPrice2.setText("¥"+mData.get(1).getWebprice());
                        tvPrice3.setText("¥"+mData.get(2).getWebprice());
                        tvPrice4.setText("¥"+mData.get(3).getWebprice());
                        tvPrice5.setText("¥"+mData.get(4).getWebprice());
                        tvPrice6.setText("¥"+mData.get(5).getWebprice());
                    }

                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // Uses the same cast as registration and removes the listener created in onCreateView, so
        // key events stop reaching this fragment.
        super.onDestroy();
        ((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Caches every tile, image, name and price view from contentView. Every id looked up here must
     * exist in the layout, or the field stays null and initView fails on its first use.
     */
    void findbyId() {
        mRlBigvideo1 = contentView.findViewById(R.id.rl_bigvideo1);
        mRl = contentView.findViewById(R.id.rl);

        rlVideo1 = contentView.findViewById(R.id.rl_video1);
        rlVideo2 = contentView.findViewById(R.id.rl_video2);
        rlVideo3 = contentView.findViewById(R.id.rl_video3);
        rlVideo4 = contentView.findViewById(R.id.rl_video4);
        rlVideo5 = contentView.findViewById(R.id.rl_video5);

        tvPrice1 = contentView.findViewById(R.id.tv_price1);
        tvPrice2 = contentView.findViewById(R.id.tv_price2);
        tvPrice3 = contentView.findViewById(R.id.tv_price3);
        tvPrice4 = contentView.findViewById(R.id.tv_price4);
        tvPrice5 = contentView.findViewById(R.id.tv_price5);
        tvPrice6 = contentView.findViewById(R.id.tv_price6);

        mImg1 = contentView.findViewById(R.id.img_1);
        mTvTvGoodname1 = contentView.findViewById(R.id.tv_tv_goodname1);


        // Same id as rlVideo1 above, so this returns the same view.
        mRlVideo1 = contentView.findViewById(R.id.rl_video1);

        mImg2 = contentView.findViewById(R.id.img_2);
        mTvTvGoodname2 = contentView.findViewById(R.id.tv_tv_goodname2);

        mRlVideo2 = contentView.findViewById(R.id.rl_video2);

        mImg3 = contentView.findViewById(R.id.img_3);
        mTvTvGoodname3 = contentView.findViewById(R.id.tv_tv_goodname3);

        mRlVideo3 = contentView.findViewById(R.id.rl_video3);

        mImg4 = contentView.findViewById(R.id.img_4);
        mTvTvGoodname4 = contentView.findViewById(R.id.tv_tv_goodname4);


        mRlVideo4 = contentView.findViewById(R.id.rl_video4);

        mImg5 = contentView.findViewById(R.id.img_5);
        mTvTvGoodname5 = contentView.findViewById(R.id.tv_tv_goodname5);

        mRlVideo5 = contentView.findViewById(R.id.rl_video5);

        mImg6 = contentView.findViewById(R.id.img_6);
        mTvTvGoodname6 = contentView.findViewById(R.id.tv_tv_goodname6);
        ll_video1 = contentView.findViewById(R.id.ll_video1);

    }

    /**
     * Requires findbyId to have run, since every listener is set on a cached field.
     */
    void initView() {
        mRlBigvideo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Scale is about the view's pivot, by default its center: the large tile grows by
                // 6 percent, so a 300 pixel wide tile shows 318 wide, while small tiles grow by 10
                // percent, 200 becoming 220.
                if (hasFocus == true) {
                    mRlBigvideo1.animate().scaleX(1.06f).scaleY(1.06f).start();
                } else {
                    // Losing focus resets every tile, not just this one. If the newly focused
                    // tile's gain were reported before this loss, the reset would shrink it again.
                    checkSelect();
                }
            }
        });

        mRlVideo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    mRlVideo1.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    checkSelect();
                }
            }
        });

        mRlVideo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    mRlVideo2.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    checkSelect();
                }
            }
        });
        mRlVideo3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    mRlVideo3.animate().scaleX(1.1f).scaleY(1.1f).start();
                    // Only this tile toggles its selected state with focus, so state-list
                    // drawables in its layout that depend on selection change only here.
                    mRlVideo3.setSelected(true);
                } else {
                    checkSelect();
                    mRlVideo3.setSelected(false);
                }
            }
        });
        mRlVideo4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    mRlVideo4.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    checkSelect();
                }
            }
        });
        mRlVideo5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    mRlVideo5.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    checkSelect();
                }
            }
        });



        // Every tile gets its own OnClick instance, but all share one handler that chooses the
        // item by the clicked view's id.
        mRlBigvideo1.setOnClickListener(new OnClick());
        rlVideo1.setOnClickListener(new OnClick());
        rlVideo2.setOnClickListener(new OnClick());
        rlVideo3.setOnClickListener(new OnClick());
        rlVideo4.setOnClickListener(new OnClick());
        rlVideo5.setOnClickListener(new OnClick());


    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        // Returns the adapter made at construction, so the host always sees the same instance.
        return mMainFragmentAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set in onCreateView; null until then, so onDestroy depends on onCreateView having run.
     */
    MainActivity.MyOnTouchListener myOnTouchListener;

    // Reset all tiles back to their normal size
    public void checkSelect() {
        // Each animation starts from the tile's current scale, so a tile already at 1.0 shows no
        // change and only the enlarged one visibly shrinks.
        mRlVideo1.animate().scaleX(1.0f).scaleY(1.0f).start();
        mRlVideo2.animate().scaleX(1.0f).scaleY(1.0f).start();

        mRlVideo3.animate().scaleX(1.0f).scaleY(1.0f).start();
        mRlVideo4.animate().scaleX(1.0f).scaleY(1.0f).start();
        mRlVideo5.animate().scaleX(1.0f).scaleY(1.0f).start();

        mRlBigvideo1.animate().scaleX(1.0f).scaleY(1.0f).start();
    }


    private void KEYCODE_DPAD_DOWN() {
        View view = contentView.findFocus();
        if (view == null) {
            return;
        }

        if (view.getId() == mRlBigvideo1.getId()) {
            mRlVideo3.requestFocus();
        }

    }

    /**
     * Moves focus up along a fixed chain by comparing the focused view's id: rl_video1 goes to the
     * large tile, rl_video2 to rl_video1, rl_video3 to rl_video2, rl_video4 to rl_video3,
     * rl_video5 to rl_video4. The large tile and any view outside these ids keep their focus.
     */
    private void KEYCODE_DPAD_UP() {
        View view = contentView.findFocus();
        // Nothing inside contentView has focus, for example while focus sits elsewhere in the
        // activity, so there is no tile to move from.
        if (view == null) {
            return;
        }
        // Matching is by id only, so a focused view carrying one of these ids is treated as that
        // tile.
        if (view.getId() == rlVideo1.getId()) {
            mRlBigvideo1.requestFocus();
        } else if (view.getId() == mRlVideo2.getId()) {
            rlVideo1.requestFocus();

        } else if (view.getId() == mRlVideo3.getId()) {
            rlVideo2.requestFocus();
        } else if (view.getId() == mRlVideo4.getId()) {
            mRlVideo3.requestFocus();
        } else if (view.getId() == mRlVideo5.getId()) {
            mRlVideo4.requestFocus();
        }

    }

    private void KEYCODE_DPAD_LEFT() {
        View view = contentView.findFocus();
        if (view == null) {
            return;
        }

        if (view.getId() == mRlVideo5.getId()) {
            mRlVideo4.requestFocus();
        } else if (view.getId() == mRlVideo5.getId()) {
            mRlVideo3.requestFocus();
        } else if (view.getId() == rlVideo1.getId()) {
            mRlBigvideo1.requestFocus();
        } else if (view.getId() == mRlVideo2.getId()) {
            mRlBigvideo1.requestFocus();
        }

    }

    private void KEYCODE_DPAD_RIGHT() {
        View view = contentView.findFocus();
        if (view == null) {
            return;
        }

        if (view.getId() == mRlBigvideo1.getId()) {
            rlVideo1.requestFocus();
        } else if (view.getId() == mRlVideo5.getId()) {
            mRlBigvideo1.requestFocus();
        } else if (view.getId() == mRlVideo3.getId()) {
            mRlVideo4.requestFocus();
        } else if (view.getId() == mRlVideo4.getId()) {
            mRlVideo5.requestFocus();
        }
    }

    /**
     * Maps each tile id to a list index, the large tile to 0 and rl_video1 to rl_video5 to 1 to 5,
     * and opens GooddetailActivity with the item's id under "gid".
     */
    class OnClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Data may not have arrived yet
            if (mData == null) {
                return;
            }
            // Example: clicking rl_video3 with three items returns at the size check; with five
            // items and item 3 having a non-empty video, the detail screen opens with item 3's id.
            int i = view.getId();
            if (i == R.id.rl_bigvideo1) {
                // Each branch needs the list to hold its index: the large tile needs at least one
                // item and rl_video5 needs six.
                if(mData.size()<1){
                    return;
                }
                // Items whose video HelpTools.isEmpty reports as empty open nothing, even though
                // their tile shows a picture, name and price.
                if(!HelpTools.isEmpty(mData.get(0).getVideo())){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    // The detail screen receives only the item id, not the loaded picture, name or
                    // price.
                    intent.putExtra("gid",mData.get(0).getId());
                    startActivity(intent);
                }
            } else if (i == R.id.rl_video1) {
                if(mData.size()<2){
                    return;
                }
                if(!HelpTools.isEmpty(mData.get(1).getVideo())){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    intent.putExtra("gid",mData.get(1).getId());
                    startActivity(intent);
                }
            } else if (i == R.id.rl_video2) {
                if(mData.size()<3){
                    return;
                }
                if(!HelpTools.isEmpty(mData.get(2).getVideo())){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    intent.putExtra("gid",mData.get(2).getId());
                    startActivity(intent);
                }
            } else if (i == R.id.rl_video3) {
                if(mData.size()<4){
                    return;
                }
                if(!HelpTools.isEmpty(mData.get(3).getVideo())){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    intent.putExtra("gid",mData.get(3).getId());
                    startActivity(intent);
                }
            } else if (i == R.id.rl_video4) {
                if(mData.size()<5){
                    return;
                }
                if(!HelpTools.isEmpty(mData.get(4).getVideo())){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    intent.putExtra("gid",mData.get(4).getId());
                    startActivity(intent);
                }
            } else if (i == R.id.rl_video5) {
                // Index 5 is the last item any tile can open; items beyond it are neither shown
                // nor reachable by click.
                if(mData.size()<6){
                    return;
                }
                // Same video check as the other tiles, so the sixth item with no video also leaves
                // the click without effect.
                if(!HelpTools.isEmpty(mData.get(5).getVideo())){

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GooddetailActivity.class);
                    intent.putExtra("gid",mData.get(5).getId());
                    startActivity(intent);
                }
            }
        }
    }
}
