/*
 * Builds a test screen of four text views beside a leanback VerticalGridView filled with 40 string
 * rows bound through TestAdaper. Each text view grows to 1.4 times and turns white while focused,
 * and reverts when focus leaves. Explicit focus ids send D-pad moves from tv4 into the grid, and
 * from the grid up or down to tv3. A MyAdapter built over the same list gets callbacks that log
 * the focused or clicked string.
 */
package com.nornevel.tubatv.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.adapterutil.OnItemCallBack;
import com.nornevel.tubatv.model.CardRow;
import com.nornevel.tubatv.utils.Utils;
import com.google.gson.Gson;
import com.prinelio.base_code.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class TestActivity extends Activity {

    private LinearLayout mLl1;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_grid must contain ll_1, tv1 to tv4 and horizontalgridview, or the lookups below
        // return null.
        setContentView(R.layout.activity_grid);

        mLl1 = findViewById(R.id.ll_1);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
        mTv4 = findViewById(R.id.tv4);
        horizontalgridview = findViewById(R.id.horizontalgridview);
        // Gives the grid initial focus so the D-pad starts there.
        horizontalgridview.requestFocus();

        // Fills the shared list with 40 labels, each ending in its index 0 to 39; both adapters
        // are handed this same list.
        for (int i = 0; i <40 ; i++) {
             list.add("这是测试的"+i);
        }
        MyAdapter myAdapter=new MyAdapter(this,list);
        TestAdaper testAdaper=new TestAdaper();
        // setNewData hands list to BaseQuickAdapter, which then supplies the grid's rows.
        testAdaper.setNewData(list);
        horizontalgridview.setAdapter(testAdaper);
        myAdapter.setOnItemCallBack(new OnItemCallBack() {
            @Override
            public void onFocusChange(View view, boolean ishas, int position) {
                           // Looks the label up in list by the position that was captured when the
                           // row was bound.
                           LogUtil.i(list.get(position)+"改变");
            }

            @Override
            public void onItemClick(View view, int position) {
                    LogUtil.i(list.get(position)+"点击");
            }
        });
        horizontalgridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change rebinds every grid row whenever the list is idle or not
                // in the middle of a layout pass.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                        !recyclerView.isComputingLayout()) {
                    testAdaper.notifyDataSetChanged();
                }
            }
        });
        // Overrides the default D-pad search: right from tv4 enters the grid, and both up and down
        // from the grid land on tv3.
        mTv4.setNextFocusRightId(R.id.horizontalgridview);
        horizontalgridview.setNextFocusDownId(R.id.tv3);
        horizontalgridview.setNextFocusUpId(R.id.tv3);
        mTv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // Focused text grows to 1.4 times and turns white, and the else branch
                    // restores scale 1 and black; the next three listeners repeat this for tv2 to
                    // tv4.
                    mTv1.animate().scaleX(1.4f).scaleY(1.4f).start();
                    mTv1.setTextColor(getResources().getColor(R.color.white));
                }else {
                    mTv1.animate().scaleX(1f).scaleY(1f).start();
                    mTv1.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        mTv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mTv2.animate().scaleX(1.4f).scaleY(1.4f).start();
                    mTv2.setTextColor(getResources().getColor(R.color.white));
                }else {
                    mTv2.animate().scaleX(1f).scaleY(1f).start();
                    mTv2.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        mTv3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mTv3.animate().scaleX(1.4f).scaleY(1.4f).start();
                    mTv3.setTextColor(getResources().getColor(R.color.white));
                }else {
                    mTv3.setTextColor(getResources().getColor(R.color.black));
                    mTv3.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });

        mTv4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    mTv4.animate().scaleX(1.4f).scaleY(1.4f).start();
                    mTv4.setTextColor(getResources().getColor(R.color.white));
                }else {
                    mTv4.setTextColor(getResources().getColor(R.color.black));
                    mTv4.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });

    }

    /**
     * Reads the grid_example raw resource into a string and parses it with Gson into a CardRow
     * held only in a local variable.
     */
    private void loadData() {
        String jsonString;

        InputStream inputStream = this.getResources().openRawResource(R.raw.grid_example);

        jsonString = Utils.inputStreamToString(inputStream);


        Gson gson = new Gson();
         CardRow cardRow = gson.fromJson(jsonString, CardRow.class);

    }
    /**
     * These fields are declared below their use, but as fields they exist before onCreate runs,
     * and list is created when the activity is constructed.
     */
    VerticalGridView horizontalgridview;
    ArrayList<String> list=new ArrayList<>();
}
