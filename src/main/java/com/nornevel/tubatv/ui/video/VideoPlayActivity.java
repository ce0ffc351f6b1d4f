/*
 * Plays one video with the Jzvd player and shows an image button that can take focus. The url and
 * name from the launch bundle are passed to the player's setUp, so initIntentData and setViewByid
 * must both have run before initView starts playback. Back presses go to the player first, and
 * pausing the activity releases every Jzvd video.
 */
package com.nornevel.tubatv.ui.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.nornevel.tubatv.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.HelpTools;

public class VideoPlayActivity extends BaseActivity {

    private String mUrl;
    private String mName;
    private String mGid;
    private JzvdStdAutoCompleteAfterFullscreen mJzVideoPlayerStandard;
    private ImageView mIv_bt;

    @Override
    protected Object getChildView() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Bundle.getString returns null for a missing key, and mUrl and mName are passed to the
        // player unchanged in initView.
        mUrl = rootBundle.getString("url");
        mName = rootBundle.getString("name");
        mGid = rootBundle.getString("gid");

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {


    }

    @Override
    public void setViewByid() {
        mJzVideoPlayerStandard = findViewById(R.id.videoplayer);
        mIv_bt = findViewById(R.id.iv_bt);
        mIv_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpTools.showByStr("111");
            }
        });
    }

    @Override
    protected void initView() {
        mJzVideoPlayerStandard.setBatteryLevel();
        mJzVideoPlayerStandard.setUp(mUrl
                , mName);
        // setUp only sets the source and title; startVideo begins playback as soon as the view is
        // initialised.
        mJzVideoPlayerStandard.startVideo();
        mJzVideoPlayerStandard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the player's own touch handling
                // still runs.
                return false;
            }
        });
        mIv_bt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused button gets the sc_jg drawable, and losing focus clears the background
                // to transparent.
                if(hasFocus){
                    mIv_bt.setBackgroundResource(R.drawable.sc_jg);
                }else{
                    mIv_bt.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }


    @Override
    protected View isAddNetView() {
        return null;
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback once the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

}
