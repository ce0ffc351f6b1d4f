package com.nornevel.tubatv.ui.main;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.nornevel.tubatv.R;

public class StringPresenter extends Presenter {
    private static final String TAG = "StringPresenter";

    /**
     * Creates a view for use in a row.
     * @param parent The parent to set for the view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.setBackground(parent.getContext().getResources().
                getDrawable(R.drawable.app_icon_your_company));
        return new ViewHolder(tv);
    }

    /**
     * Binds the data from an item to the given view.
     *
     * @param viewHolder The ViewHolder for the row.
     * @param item The item whose text is shown in the TextView of the ViewHolder.
     *
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView)viewHolder.view).setText(item.toString());
    }

    /**
     * Unbinds the TextView from the model.
     * @param viewHolder The ViewHolder bound to the TextView.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
