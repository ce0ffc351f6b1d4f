/*
 * Shows the static "mine" layout in a plain Activity; onCreate only inflates it and binds no data.
 */
package com.nornevel.tubatv.ui.mine;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.R;

/**
 * 我的页面
 */
public class MineActicity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

    }
}
