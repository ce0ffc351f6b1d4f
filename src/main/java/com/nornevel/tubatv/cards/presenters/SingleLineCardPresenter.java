/*
 * Image card presenter themed with SingleLineCardTheme. Its bind hands the item to the parent bind
 * and then reads the card view type from its theme to log it.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import androidx.leanback.widget.ImageCardView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.ProlistBean;

public class SingleLineCardPresenter extends ImageCardViewPresenter {
    public SingleLineCardPresenter(Context context) {
        super(context, R.style.SingleLineCardTheme);
    }

    @Override
    public void onBindViewHolder(Object item, ImageCardView cardView) {
        super.onBindViewHolder((ProlistBean.DataBean) item, cardView);
        // Reads lbImageCardViewType from the theme, -1 if absent. It is
        // used only for the log.
        TypedArray attrs = getContext().getTheme().obtainStyledAttributes(R.styleable.lbImageCardView);
        int type = attrs.getInt(R.styleable.lbImageCardView_lbImageCardViewType, -1);
        // Returns the typed array to the shared pool; it must not be read after this.
        attrs.recycle();
        Log.d("SHAAN", "lbImageCardViewType =" + type);
    }
}
