/*
 * Shows a vertical, scrolling list of category products whose rows come from
 * CateProductListRecycleAdapter. The list is built once each time the view is created, and a
 * screen view is reported to the analytics tracker on every resume.
 */
package com.privevan.app.stylhunt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.adapter.CateProductListRecycleAdapter;
import com.privevan.app.stylhunt.utils.StringUtil;

public class ProductFragment extends Fragment {

    private RecyclerView mCateProductListRecycleView;
    private RecyclerView.Adapter cateProductAdapter;

    /**
     * No arguments are needed, so an empty Bundle is attached.
     */
    public static ProductFragment newInstance() {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductFragment() {
        //Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cate_product_recycle, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Init Fragment level's variable(s) here
        setRetainInstance(false);
        Log.wtf("open Fragment Product ", "TRUE ");
        Log.wtf("app_ver", StringUtil.getAppVersion(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCateProductListRecycleView = (RecyclerView) rootView.findViewById(R.id.listCateProductRecycleView);
        // false tells the RecyclerView that its size may change with the adapter's content.
        mCateProductListRecycleView.setHasFixedSize(false);
        mCateProductListRecycleView.destroyDrawingCache();
        mCateProductListRecycleView.setItemAnimator(new DefaultItemAnimator());
        cateProductAdapter = new CateProductListRecycleAdapter(getActivity());
        // The adapter and the vertical layout manager must both be set before the list can lay out
        // any rows.
        mCateProductListRecycleView.setAdapter(cateProductAdapter);
        mCateProductListRecycleView.setLayoutManager(layoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.wtf("Go Start Fragment", "Product");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending the screen view in onResume counts every return to this screen, not only the
        // first creation.
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.ProductFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
