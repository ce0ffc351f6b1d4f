/*
 * Confirmation screen shown once a payment is detected. It reads the purchased item's name from
 * the launching bundle and shows it in a success message. Two buttons close this screen and open
 * either the index screen or the order list. initView needs initIntentData to have run first,
 * because it builds its text from mName; if the name extra is missing, the message shows "null".
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.IndexActivity;
import com.nornevel.tubatv.R;
import com.nornevel.tubatv.ui.order.MyOrderActivity;
import com.prinelio.base_code.base.ui.BaseActivity;

public class PaySucceedActivity extends BaseActivity {

    private TextView tvName, tvMain, tvOrder;

    /**
     * Item name from the "name" extra, which TimerService sets when it launches this screen.
     */
    private String mName;

    @Override
    protected Object getChildView() {
        return R.layout.activity_paysucceed;
    }

    @Override
    public void setViewByid() {
        tvName = findViewById(R.id.tv_name);
        tvMain = findViewById(R.id.tv_main);
        tvOrder = findViewById(R.id.tv_order);
    }

    @Override
    protected void initView() {
        tvName.setText("您购买的“" + mName + "”支付成功!");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected View isAddNetView() {
        return null;
    }

    @Override
    protected void onClickEvent() {
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success screen is finished, so pressing Back on the next screen does not
                // return here.
                finish();
                startActivity(new Intent(PaySucceedActivity.this, IndexActivity.class));
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(PaySucceedActivity.this, MyOrderActivity.class));
            }
        });
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mName = rootBundle.getString("name");
    }
}
