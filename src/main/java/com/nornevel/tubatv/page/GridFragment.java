/*
 * Hosts a VerticalGridPresenter inside a page of a BrowseFragment. Presenter, adapter and click
 * listener can arrive before or after the view exists, and each setter stores its value and
 * applies it as soon as the view or presenter is ready. onCreateView builds the grid into the
 * grid_dock container and binds the stored adapter. onViewCreated then tells the browse host that
 * the view is ready.
 */
package com.nornevel.tubatv.page;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.VerticalGridPresenter;

import com.nornevel.tubatv.R;

/**
 * A BrowseFragment page that shows an adapter's items in a vertical grid drawn by a
 * VerticalGridPresenter. Set the presenter before the view is created; the hosting BrowseFragment
 * is told when the view exists.
 */
public class GridFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {

    private final BrowseFragment.MainFragmentAdapter<GridFragment> mMainFragmentAdapter =
            new BrowseFragment.MainFragmentAdapter<>(this);
    private VerticalGridPresenter mGridPresenter;
    /**
     * Holds a value only while the view exists: onCreateView sets it and onDestroyView clears it.
     */
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private ObjectAdapter mAdapter;
    private OnItemViewClickedListener mOnItemViewClickedListener;

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Must run before onCreateView, which calls the presenter without a null check. A listener set
     * earlier is handed on here.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        mGridPresenter = gridPresenter;
        mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
    }

    /**
     * Before the view exists the adapter is only stored, and onCreateView binds it later. After
     * that it is bound at once.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    /**
     * Works in either order with setGridPresenter, because whichever of the two runs second joins
     * them.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.grid_fragment, container, false);
        ViewGroup dock = root.findViewById(R.id.grid_dock);
        // The presenter's view holder lives inside the dock rather than replacing it, so the rest
        // of the layout stays.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(dock);
        dock.addView(mGridViewHolder.view);
        // Binds an adapter that was set before the view existed.
        updateAdapter();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the browse host waits for this (and for the page's notifyDataReady) before it shows the page
        mMainFragmentAdapter.getFragmentHost().notifyViewCreated(mMainFragmentAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that a later setAdapter binds nothing until onCreateView builds a new holder.
        mGridViewHolder = null;
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
        }
    }
}
