/*
 * Presents products as focusable BaseCardViews styled with SideInfoCardStyle, each holding an
 * inflated side_info_card layout. Binding casts the item to a product entry and loads its picture
 * into main_image. Other views in the layout keep their inflated content.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.ProlistBean;
import com.prinelio.base_code.utils.ImageLoaderUtils;

public class SideInfoCardPresenter extends AbstractCardPresenter<BaseCardView> {
    public SideInfoCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView onCreateView() {
        BaseCardView cardView = new BaseCardView(getContext(), null, R.style.SideInfoCardStyle);
        // Made focusable so D-pad navigation can land on the card.
        cardView.setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.side_info_card, null);
        // The inflated layout becomes the card's only child, which the bind later searches for
        // main_image.
        cardView.addView(content);
        return cardView;
    }

    @Override
    public void onBindViewHolder(Object item, BaseCardView cardView) {
        ProlistBean.DataBean product = (ProlistBean.DataBean) item;
        ImageView mainImageView = cardView.findViewById(R.id.main_image);
        ImageLoaderUtils.loadImageView(product.getPic(), mainImageView);
    }
}
