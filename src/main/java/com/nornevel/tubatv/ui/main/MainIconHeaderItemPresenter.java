/*
 * Plain Presenter that draws the same icon-and-label header layout as IconHeaderItemPresenter,
 * from a PageRow whose header item is an IconHeaderItem. It has no click forwarding and no
 * selection handling.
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
import androidx.leanback.widget.RowHeaderPresenter;

import com.nornevel.tubatv.R;

public class MainIconHeaderItemPresenter extends Presenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.icon_headermain_item, null);
        // RowHeaderPresenter's holder is a subclass of Presenter.ViewHolder, so it fits this
        // method's return type.
        return new RowHeaderPresenter.ViewHolder(view);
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
        // When the id is ICON_NONE, the image view is left as it is rather than cleared.
        if (iconResId != IconHeaderItem.ICON_NONE) {
            iconView.setImageDrawable(rootView.getResources().getDrawable(iconResId, null));
        }
        TextView label = rootView.findViewById(R.id.header_label);
        label.setText(iconHeaderItem.getName());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

}
