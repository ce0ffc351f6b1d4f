/*
 * Shows an overlay frame in one of three states, or hides it: a spinner with text, a network-error
 * image with a retry button, or an empty-data image with text. Each show method sets cuState and
 * the visibility of every child it relies on, so any method can follow any other. cuState gates
 * the retry image, which calls back only in the Error state, while the retry button calls back
 * whenever a listener is set. Either retry path calls the listener first and then hides the
 * overlay.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prinelio.base_code.R;
import com.prinelio.base_code.utils.HelpTools;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;

public class LoadingHelperView extends FrameLayout {
    private RelativeLayout loadingHelper;
    private ImageView loadingImg;
    private TextView loading_text;
    private Context mContext;
    private Button re_loading;
    private View view;
    private ProgressBar promptProgress;
    private State cuState;
    private AVLoadingIndicatorView aviView;


    /**
     * The referent is read twice and must still be alive here; this is the only constructor that
     * creates the LoadHandle.
     */
    public LoadingHelperView(@NonNull WeakReference<Context> context ) {
        super(context.get());
        this.mContext = context.get();
        handler = new LoadHandle(context );
        initView(mContext);
    }


    /**
     * Only keeps the weak context and passes messages to the base Handler, so sent messages get no
     * handling beyond the base class.
     */
    public class LoadHandle extends Handler {
              WeakReference<Context> contexts ;

         public LoadHandle(WeakReference<Context> context) {
              contexts = context ;
         }

         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
         }
    }

    LoadHandle handler ;
    public LoadingHelperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this frame and returns the frame itself, so view is this
        // and hiding it hides the whole overlay.
        view = inflate(context, R.layout.loading_help_view, this);
        view.setVisibility(GONE);
        // While visible, the clickable frame absorbs taps so views beneath it do not react.
        setClickable(true);
        aviView = view.findViewById(R.id.aviView);
        loadingHelper = view.findViewById(R.id.loading_empty_prompt_linear);
        loadingImg = view.findViewById(R.id.loading_empty_refresh);
        loading_text = view.findViewById(R.id.loading_text);
        re_loading = view.findViewById(R.id.re_loading);
        re_loading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickReLoading();
                    hideLoading();
                }
            }
        });

        loadingImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null&&cuState ==State.Error) {
                    listener.onClickReLoading();
                    hideLoading();
                }
            }
        });
    }

    /**
     * A null or empty message shows the default loading text, and the transparent background
     * leaves the content underneath visible behind the spinner.
     */
    public void showLoading(String loadmsg) {
        cuState =State.Loading;
        view.setVisibility(VISIBLE);
        loadingHelper.setVisibility(VISIBLE);
        aviView.setVisibility(VISIBLE);
        setText(loadmsg);
        loading_text.setVisibility(VISIBLE);
        re_loading.setVisibility(GONE);
        loadingImg.setVisibility(GONE);
        loadingHelper.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
    }

    /**
     * The white background covers the content, and both the retry button and the failure image
     * lead to the reload listener.
     */
    public void showError() {
        cuState =State.Error;
        // 出现网络问题
        view.setVisibility(VISIBLE);
        loadingHelper.setVisibility(VISIBLE);
        loading_text.setVisibility(GONE);
        re_loading.setVisibility(VISIBLE);
        loadingImg.setVisibility(VISIBLE);
        loadingImg.setImageResource(R.mipmap.img_connetion_failed);
        aviView.setVisibility(GONE);
        loadingHelper.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
    }

    public void showEmptyData() {
        emptyData("");
        re_loading.setVisibility(GONE);
        loadingImg.setImageResource(R.mipmap.img_connetion_nothing);
    }

    /**
     * A resid of 0 leaves loadingImg with whatever image it last showed, such as the failure image
     * after showError.
     */
    public void showEmptyData(String emptyText, int resid) {
       emptyData(emptyText) ;
       re_loading.setVisibility(GONE) ;
       if(resid!=0){
           loadingImg.setImageResource(resid);
       }
    }


    /**
     * 隐藏一切
     */
    public void hideLoading() {
        // Text and image visibilities are left as they were, since the next show method resets
        // them; with cuState Hide, the retry image ignores taps.
        cuState =State.Hide;
        this.view.setVisibility(GONE);
        loadingHelper.setVisibility(GONE);
        aviView.setVisibility(GONE);
    }

    public interface OnClickReLoadListener {
        void onClickReLoading();
    }

    private OnClickReLoadListener listener;

    public void setOnClickReLoadListener(OnClickReLoadListener listener) {
        this.listener = listener;
    }

    private void setText(String string) {
        if (HelpTools.isEmpty(string)) {
            loading_text.setText("加载中...");
        } else {
            loading_text.setText(string);
        }
    }

    /**
     * Shared by both empty-data variants, which then pick the image themselves.
     */
    private void emptyData(String emptyText) {
        cuState =State.EMPTY;
        view.setVisibility(VISIBLE);
        loadingHelper.setVisibility(VISIBLE);
        loading_text.setText(emptyText);
        loading_text.setVisibility(VISIBLE);
        re_loading.setVisibility(GONE);
        loadingImg.setVisibility(VISIBLE);
        aviView.setVisibility(GONE);
        loadingHelper.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
    }

    enum State{
        Loading,EMPTY,Error,Hide
    }

}
