/*
 * Makes a fragment that carries a user id in its arguments, inflates the shop layout and attaches
 * a vertical RecyclerView to a CateShopListRecycleAdapter built from that id. It also sends a
 * screen-view hit to the app tracker on every resume. initInstances reads the "userId" argument,
 * so the fragment has to be made through newInstance: a bare constructor leaves getArguments()
 * null.
 */
package com.privevan.app.stylhunt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.adapter.CateShopListRecycleAdapter;

/**
 * Hosts the vertical shop-category list. All the content comes from CateShopListRecycleAdapter.
 */
public class ShopFragment extends Fragment {

    private RecyclerView mCateShopListRecycleView;
    private RecyclerView.Adapter cateShopAdapter;

    /**
     * userId must not be null, because putInt unboxes it.
     */
    public static ShopFragment newInstance(Integer userId) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this constructor and then restores the saved
     * arguments, so the id travels in the Bundle and not as a constructor parameter.
     */
    public ShopFragment() {
        //Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // A page of MainFragment's pager: nested fragments cannot be retained.
        setRetainInstance(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCateShopListRecycleView = (RecyclerView) rootView.findViewById(R.id.listCateShopRecycleView);
        // False because the list can change size as the adapter's content changes.
        mCateShopListRecycleView.setHasFixedSize(false);
        mCateShopListRecycleView.setItemAnimator(new DefaultItemAnimator());
        cateShopAdapter = new CateShopListRecycleAdapter(getActivity(), getArguments().getInt("userId"));
        mCateShopListRecycleView.setAdapter(cateShopAdapter);
        mCateShopListRecycleView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set on the tracker before send, so the hit built next carries it.
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.ShopFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
