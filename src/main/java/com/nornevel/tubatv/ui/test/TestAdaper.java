/*
 * convert sets next-focus ids so that pressing right cycles from rl_scale to iv_pic to checkbox
 * and back to rl_scale, while down moves iv_pic to checkbox and checkbox to rl_scale. The inner
 * holder class applies the same loop in its constructor. The inner focus listener scales a
 * holder's rl_scale and reports the event to onItemCallBack.
 */
package com.nornevel.tubatv.ui.test;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.adapterutil.OnItemCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * BaseQuickAdapter over strings using the iten_test layout. Binding shows the string in tv_text and
 * routes D-pad focus inside each row.
 */
public class TestAdaper extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnItemCallBack onItemCallBack;
    /**
     * These fields are overwritten on every convert call, so they point at the views of the most
     * recently bound row, not any particular one.
     */
    public ImageView iv_pic;
    public TextView tv_text;
    public LinearLayout rl_scale;
    private CheckBox mCheckbox;

    public TestAdaper() {
        // Passing the layout id lets BaseQuickAdapter inflate each row itself.
        super(R.layout.iten_test);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        iv_pic = holder.getView(R.id.iv_pic);
        tv_text = holder.getView(R.id.tv_text);
        tv_text.setText(item);
        rl_scale = holder.getView(R.id.rl_scale);
        mCheckbox = holder.getView(R.id.checkbox);
        rl_scale.setNextFocusRightId(R.id.iv_pic);
        iv_pic.setNextFocusRightId(R.id.checkbox);
        iv_pic.setNextFocusDownId(R.id.checkbox);
        mCheckbox.setNextFocusRightId(R.id.rl_scale);
        mCheckbox.setNextFocusDownId(R.id.rl_scale);
    }

    /**
     * Grows rl_scale to 115% on focus and shrinks it back to 100% when focus is lost, then
     * forwards the event with its captured position if onItemCallBack is set.
     */
    private class MyFocusChange implements View.OnFocusChangeListener {
        MyViewHolder holder;
        int position;

        public MyFocusChange(int position, MyViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (hasFocus) {

                holder.rl_scale.animate().scaleX(1.15f).scaleY(1.15f).start();

            } else {
                holder.rl_scale.animate().scaleX(1f).scaleY(1f).start();
            }

            if (onItemCallBack != null) {
                onItemCallBack.onFocusChange(view, hasFocus, position);
            }
        }
    }

    /**
     * Looks up the same four views once for each created view and sets the same focus loop as
     * convert.
     */
    class MyViewHolder extends BaseViewHolder {
        public ImageView iv_pic;
        public TextView tv_text;
        public LinearLayout rl_scale;
        private CheckBox mCheckbox;

        public MyViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_text = view.findViewById(R.id.tv_text);
            rl_scale = view.findViewById(R.id.rl_scale);
            mCheckbox = view.findViewById(R.id.checkbox);
            rl_scale.setNextFocusRightId(R.id.iv_pic);
            iv_pic.setNextFocusRightId(R.id.checkbox);
            iv_pic.setNextFocusDownId(R.id.checkbox);
            mCheckbox.setNextFocusRightId(R.id.rl_scale);
            mCheckbox.setNextFocusDownId(R.id.rl_scale);
        }

    }
}
