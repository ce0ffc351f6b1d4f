/*
 * Row header presenter for the Leanback browse menu. It inflates icon_headermain_item, fills it
 * with the header's icon and name, and forwards clicks to an optional OnHeadCallBack. Each item
 * must be a PageRow whose header item is an IconHeaderItem, or the casts in onBindViewHolder
 * throw. onSelectLevelChanged is overridden empty, so a header's opacity does not change with its
 * selection level.
 */
package com.nornevel.tubatv.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.NonOverlappingLinearLayout;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import com.nornevel.tubatv.R;

public class IconHeaderItemPresenter extends RowHeaderPresenter {
    private static final String TAG = "IconHeaderItemPresenter";

    private float mUnselectedAlpha;
    OnHeadCallBack onItemCallBack;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mUnselectedAlpha = parent.getResources().getFraction(
                R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.icon_headermain_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        PageRow row = (PageRow) item;
        IconHeaderItem iconHeaderItem = (IconHeaderItem) row.getHeaderItem();
        View rootView = viewHolder.view;
        NonOverlappingLinearLayout nonLinear =
                rootView.findViewById(R.id.nonselect);
        ImageView iconView = rootView.findViewById(R.id.header_icon);
        int iconResId = iconHeaderItem.getIconResId();
        // The drawable is cleared when there is no icon, because a recycled view may still hold an
        // earlier header's icon.
        if (iconResId != IconHeaderItem.ICON_NONE) {
            iconView.setImageDrawable(rootView.getResources().getDrawable(iconResId, null));
        } else {
            iconView.setImageDrawable(null);
        }
        TextView label = rootView.findViewById(R.id.header_label);
        label.setText(iconHeaderItem.getName());

        // The listener is set again on every bind, so it always reports the row now bound to this
        // view. With no callback set, clicks do nothing.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCallBack != null) {
                    onItemCallBack.onClicklinster(rootView, row);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    public void setOnItemCallBack(OnHeadCallBack onItemCallBack) {
        this.onItemCallBack = onItemCallBack;
    }

    @Override
    protected void onSelectLevelChanged(ViewHolder holder) {

    }

    public interface OnHeadCallBack {
        void onClicklinster(View view, Row row);
    }
}
