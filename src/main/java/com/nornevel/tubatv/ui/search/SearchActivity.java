/*
 * Shows a keyword box and a search button that are driven by a TV remote. Pressing the button with
 * text in the box opens SearchResultActivity and passes the text as the "keyword" extra; with no
 * text it shows a prompt. onCreate must call findbyId before initView, because initView works on
 * the views that findbyId looks up. Focus moves between the two views in two ways: through
 * nextFocus ids and through explicit requestFocus calls in onKeyDown.
 */
package com.nornevel.tubatv.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nornevel.tubatv.R;
import com.prinelio.base_code.utils.HelpTools;

/**
 * 搜索界面
 */

public class SearchActivity extends Activity {

    /**
     * This is the activity itself, kept in a field so the anonymous listeners can use it as the
     * Context for the intent and for loading drawables.
     */
    private Context mContext;
    private EditText mEdText;
    private Button mTvnSrarch;

    private View contentView;
    private LinearLayout mLl_s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_row);
        mContext = this;
        // contentView is the window's view tree, holding the layout set on the line above.
        // onKeyDown looks up the current focus in this tree.
        contentView = getWindow().getDecorView();

        // findbyId must come first: initView dereferences mEdText and mTvnSrarch, which stay null
        // until findbyId assigns them.
        findbyId();
        initView();
    }


    /**
     * Looks up the views in the layout that onCreate set, and attaches the search button's click
     * handler.
     */
    void findbyId() {
        mEdText = findViewById(R.id.ed_text);

        mTvnSrarch = findViewById(R.id.tvn_srarch);

        mLl_s = findViewById(R.id.ll_s);

        mTvnSrarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HelpTools.isEmpty decides whether the text counts as empty. The extra key
                // "keyword" must match the key SearchResultActivity reads in initIntentData.
                if (!HelpTools.isEmpty(mEdText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SearchResultActivity.class);
                    intent.putExtra("keyword", mEdText.getText().toString());
                    startActivity(intent);
                } else {
                    HelpTools.showByStr("请输入要搜索的关键字");
                }
            }
        });
    }

    /**
     * Sets explicit D-pad targets so that focus only alternates between the two views. From the
     * button, left, up and down lead to the text box; from the text box, right and up lead to the
     * button.
     */
    void initView() {

        mTvnSrarch.setNextFocusLeftId(R.id.ed_text);
        mTvnSrarch.setNextFocusUpId(R.id.ed_text);
        mTvnSrarch.setNextFocusDownId(R.id.ed_text);

        mEdText.setNextFocusRightId(R.id.tvn_srarch);
        mEdText.setNextFocusUpId(R.id.tvn_srarch);


        // Both branches reset the scale to 1.0, so only the background marks focus on the text
        // box: a white focus drawable while focused and a mipmap image otherwise.
        mEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点
                    mEdText.animate().scaleX(1.0f).scaleY(1.0f).start();
                    mEdText.setBackground(mContext.getResources().getDrawable(R.drawable.edit_focus_white));

                } else {
                    //失去焦点
                    mEdText.animate().scaleX(1.0f).scaleY(1.0f).start();
                    mEdText.setBackground(mContext.getResources().getDrawable(R.mipmap.tv_my_xuanz));
                }
            }
        });

        // The button grows by 5% while it holds focus, so a 200px-wide button draws 210px wide,
        // and it returns to normal size when focus leaves.
        mTvnSrarch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点
                    mTvnSrarch.animate().scaleX(1.05f).scaleY(1.05f).start();
                } else {
                    //失去焦点
                    mTvnSrarch.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });
    }

    /**
     * Applies the nextFocus rules again by hand. Right from the text box moves to the button, and
     * left or up from the button moves to the text box. Other keys and other focus owners are left
     * alone, and every event still goes on to the default handling afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = event.getKeyCode();
        Log.i("点击事件", keyCode + "");
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //按下按钮
                View findFocus1 = contentView.findFocus();
                // findFocus returns null when nothing in the window holds focus; the key then goes
                // straight to the default handling.
                if (findFocus1 != null) {
                    int mSelectedItemViewId = findFocus1.getId();
                    if (mSelectedItemViewId == mEdText.getId()) {
                        mTvnSrarch.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                //按下按钮
                findFocus1 = contentView.findFocus();
                if (findFocus1 != null) {
                    int mSelectedItemViewId = findFocus1.getId();
                    if (mSelectedItemViewId == mTvnSrarch.getId()) {
                        mEdText.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                //按下按钮
                findFocus1 = contentView.findFocus();
                if (findFocus1 != null) {
                    int mSelectedItemViewId = findFocus1.getId();
                    if (mSelectedItemViewId == mTvnSrarch.getId()) {
                        mEdText.requestFocus();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
