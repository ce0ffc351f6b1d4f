// Stand-in for GSYVideoPlayer's GSYVideoModel (not served by any registry here): a video's url and
// title; toString gives the title, which is what SwitchVideoTypeDialog's ArrayAdapter shows.
package com.shuyu.gsyvideoplayer.model;

public class GSYVideoModel {
    private String mUrl;
    private String mTitle;

    public GSYVideoModel(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
