/*
 * Embeds the same keyword box and search button as a page inside a leanback BrowseFragment.
 * onCreateView inflates the layout and registers a key listener with MainActivity, and onDestroy
 * removes it again. onStart binds the views, sets up focus and click handling, and then tells the
 * browse host the page is ready; onResume sends that notice again. The registered listener moves
 * focus between the box and the button on D-pad presses, and pressing the button with text opens
 * SearchResultActivity.
 */
package com.nornevel.tubatv.ui.search;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.leanback.app.BrowseFragment;

import com.nornevel.tubatv.MainActivity;
import com.nornevel.tubatv.R;
import com.prinelio.base_code.utils.HelpTools;

public class SearchFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {
    private Context mContext;
    private EditText mEdText;
    private Button mTvnSrarch;

    /**
     * Created with this fragment and handed to the BrowseFragment host through
     * getMainFragmentAdapter; notifyDataReady is reported against this same instance.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);
    private View contentView;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreateView
     * registered.
     */
    MainActivity.MyOnTouchListener myOnTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from a container are not applied. The key
        // listener also searches this tree with findFocus.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_search, null);

        mContext = getActivity();

        // A Fragment has no onKeyDown of its own, so key presses arrive here through MainActivity.
        // The focus rules match those of the nextFocus ids, and the listener returns true for
        // every key, including keys it ignores.
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(int keyCode, KeyEvent event) {


                int key = event.getKeyCode();
                Log.i("点击事件", keyCode + "");
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        //按下按钮
                        View findFocus1 = contentView.findFocus();
                        // findFocus is null when no view inside this fragment holds focus, and the
                        // key then changes nothing here.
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
                return true;

            }
        };
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Because removal happens only in onDestroy, the listener stays registered through onStop
        // and onStart cycles while the fragment exists.
        super.onDestroy();
        ((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
    }

    public void checkSelect() {

    }


    @Override
    public void onStart() {
        super.onStart();

        // This runs on every onStart, so the views are looked up again and their listeners
        // replaced each time the fragment starts. The key listener reads the fields these calls
        // set.
        findbyId();
        initView();

        // notifyDataReady tells the BrowseFragment host that this page's content can be shown.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());

    }

    void findbyId() {
        mEdText = contentView.findViewById(R.id.ed_text);

        mTvnSrarch = contentView.findViewById(R.id.tvn_srarch);



        mTvnSrarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as SearchActivity: only text that HelpTools.isEmpty rejects opens the
                // result screen, under the "keyword" extra.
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
     * From the button, left, up and down go to the text box; from the text box, right and up go to
     * the button.
     */
    void initView() {

        mTvnSrarch.setNextFocusLeftId(R.id.ed_text);
        mTvnSrarch.setNextFocusUpId(R.id.ed_text);
        mTvnSrarch.setNextFocusDownId(R.id.ed_text);

        mEdText.setNextFocusRightId(R.id.tvn_srarch);
        mEdText.setNextFocusUpId(R.id.tvn_srarch);


        // Scale stays at 1.0 in both states; only the background swaps between the focus drawable
        // and the mipmap image.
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

        // The button scales to 105% while focused and back to 100% otherwise.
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

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());

    }
}
