/*
 * Leanback row header presenter that inflates icon_allclassheadermain_item for each header and
 * shows the header item's name in header_label. Each bound item must be a PageRow whose header
 * item is an IconHeaderItem, otherwise the casts in the bind throw ClassCastException. The
 * select-level and unbind callbacks are overridden with empty bodies. As a result, the header's
 * look does not change as selection moves, and nothing is cleared when the header is released.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.NonOverlappingLinearLayout;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.ui.main.IconHeaderItem;

public class AllIconHeaderItemPresenter extends RowHeaderPresenter {

    private static final String TAG = "AllIconHeaderItemPresenter";

    private float mUnselectedAlpha;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        mUnselectedAlpha = parent.getResources()
                .getFraction(R.fraction.lb_focus_zoom_factor_large, 1, 1);

        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, layout params from the XML root are not applied at inflation; the
        // row header container applies its own when the view is added.
        View root = inflater.inflate(R.layout.icon_allclassheadermain_item, null);
        return new Presenter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        PageRow pageRow = (PageRow) item;
        IconHeaderItem headerItem = (IconHeaderItem)pageRow.getHeaderItem();
        View root = viewHolder.view;
        NonOverlappingLinearLayout nonOverlappingLinearLayout =
                root.findViewById(R.id.nonselect);

        TextView textView = root.findViewById(R.id.header_label);
        textView.setText(headerItem.getName());

    }

    @Override
    protected void onSelectLevelChanged(ViewHolder holder) {
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
