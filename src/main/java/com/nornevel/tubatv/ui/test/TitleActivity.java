/*
 * An activity that only shows the testfragment layout, with no state or listeners of its own.
 */
package com.nornevel.tubatv.ui.test;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.R;

public class TitleActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testfragment);
    }
}
