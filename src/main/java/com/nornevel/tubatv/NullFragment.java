/*
 * Serves as a placeholder browse page. When MainFragment's factory builds a page for header 3 or
 * 4, it hands out this fragment with a "type" argument. Creating the view reads that argument,
 * starts the matching activity and returns an inflated, otherwise unused layout. Starting the
 * fragment hides the host's title view.
 */
package com.nornevel.tubatv;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.leanback.app.BrowseFragment;

import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.car.CarActivity;
import com.nornevel.tubatv.ui.test.TestActivity;

/**
 * Does no paging of its own. As soon as its view is created it starts an activity chosen by the
 * "type" argument: 1 opens ClassAndCollectionActivity, 2 opens CarActivity, and any other value, including
 * a missing one, opens TestActivity.
 */
public class NullFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {


    /**
     * Lets the browse host manage this fragment as one of its pages.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter =
            new BrowseFragment.MainFragmentAdapter<>(this);
    /**
     * The factory writes these values into the "type" argument, and onCreateView compares against
     * them.
     */
    static int ALLCALSS = 1;
    static int CAR = 2;
    Bundle rootBundle;
    /**
     * Overwritten on each onCreateView from the arguments.
     */
    int type = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the XML root are not applied.
        ViewGroup rootView = (ViewGroup) (inflater.inflate(R.layout.activity_null, null));
        // The empty fallback makes getInt return the default 0 when there are no arguments, which
        // leads to TestActivity.
        rootBundle = new Bundle();
        if (getArguments() != null) {
            rootBundle = getArguments();
        }
        type = rootBundle.getInt("type", 0);
        // Runs again whenever the view is recreated, so each recreation starts the activity again.
        if (type == ALLCALSS) {
            startActivity(new Intent(getActivity(), ClassAndCollectionActivity.class));
        } else if (type == CAR) {
            startActivity(new Intent(getActivity(), CarActivity.class));
        } else {
            startActivity(new Intent(getActivity(), TestActivity.class));
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the title stays hidden every time this page becomes visible.
        getMainFragmentAdapter().getFragmentHost().showTitleView(false);
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
