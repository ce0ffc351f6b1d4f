/*
 * Fills a one-column leanback grid with cards that Gson parses from the grid_example raw resource,
 * and shows a toast with a card's title when it is clicked. onCreate first installs the presenter
 * and adapter, then loads the cards into that adapter, and only then tells the host fragment that
 * data is ready. Running loadData before setupAdapter would fail, because mAdapter would still be
 * null.
 */
package com.nornevel.tubatv.ui.car;

import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.cards.presenters.CardPresenterSelector;
import com.nornevel.tubatv.model.Card;
import com.nornevel.tubatv.model.CardRow;
import com.nornevel.tubatv.page.GridFragment;
import com.nornevel.tubatv.utils.Utils;
import com.google.gson.Gson;

/**
 * Fragment showing a vertical grid of images based on a static {@link CardRow}.
 */
public class CarFragment extends GridFragment {

    private static final int COLUMNS = 1;
    /**
     * Passed to VerticalGridPresenter as its focus zoom setting.
     */
    private final int ZOOM_FACTOR = 1;

    private ArrayObjectAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
        loadData();

        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
    }

    private void setupAdapter() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(ZOOM_FACTOR);
        gridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridPresenter);

        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The cast holds because loadData adds only the cards returned by row.getCards().
                Card card = (Card) item;
                Toast.makeText(getActivity(), "Clicked on " + card.getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadData() {
        // The whole resource is read into a string before Gson maps it to a CardRow.
        String json = Utils.inputStreamToString( getResources().openRawResource(R.raw.grid_example));
        CardRow row = new Gson().fromJson(json, CardRow.class);
        // Inserts the cards at index 0 of the empty adapter, so they appear in file order.
        mAdapter.addAll(0, row.getCards());
    }

}
