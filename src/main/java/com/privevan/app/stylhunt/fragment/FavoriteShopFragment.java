/*
 * Lists the shops a user has marked as favourite and pulls them from the server one page at a
 * time. newInstance puts the user id into the arguments. onCreateView runs initInstances, which
 * binds the adapter to mFavoriteShop, adds pull-to-refresh and the paging scroll listener, and
 * fetches page 1 through loadData. A refresh replaces the list with page 1, while loadMoreData
 * appends the pages the scroll listener requests. Each response decides whether the list or the
 * blank layout is shown, and the call field holds the last request for onDestroy to cancel.
 */
package com.privevan.app.stylhunt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.adapter.FavoriteShopRecycleAdapter;
import com.privevan.app.stylhunt.dao.FavoriteShopCollectionDao;
import com.privevan.app.stylhunt.dao.FavoriteShopDao;
import com.privevan.app.stylhunt.manager.EndlessRecyclerOnScrollListener;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.FavoriteShop;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.LayoutShopBlank;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

public class FavoriteShopFragment extends Fragment {

    private RecyclerView.Adapter favShopAdapter;

    private RecyclerView mShopListRecycleView;

    private EndlessRecyclerOnScrollListener favShopEndless;

    /**
     * Shared by the adapter and both load callbacks: loadData empties and refills it, loadMoreData
     * appends to it, and each change is reported to favShopAdapter.
     */
    private List<FavoriteShop> mFavoriteShop = new ArrayList<>();

    private CustomProgressDialog progress;

    /**
     * Taken from the arguments, 0 when the key is missing; used for the adapter and for every page
     * request.
     */
    private Integer mUserId;

    /**
     * Kept as a field, but only used once, in initInstances, to log the page visit.
     */
    private AppEventsLogger logger;

    private SwipeRefreshLayout swipeShopRefreshLayout;

    /**
     * Overwritten by every loadData and loadMoreData call, so it refers to the latest request.
     */
    private Call call;

    private LayoutShopBlank layoutShopBlank;


    /**
     * Writes userId under "userId", the key initInstances reads; a null Integer fails with a
     * NullPointerException when it is unboxed for putInt.
     */
    public static FavoriteShopFragment newInstance(final Integer userId) {
        final FavoriteShopFragment fragment = new FavoriteShopFragment();
        final Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_shop_recycle, container, false);
        // Setup and the page-1 request run on each view creation, since the shop list is not kept
        // between view creations.
        initInstances(rootView);
        return rootView;
    }

    /**
     * Init class objects
     *
     * @param rootView
     */
    private void initInstances(final View rootView) {
        // Without retention, a configuration change rebuilds the fragment, and the shops are
        // loaded again from page 1.
        setRetainInstance(false);
        logger = AppEventsLogger.newLogger(getActivity());
        logger.logEvent("go to Favorite Shop Page");

        layoutShopBlank = (LayoutShopBlank) rootView.findViewById(R.id.layoutFevShopBlank);
        mUserId = getArguments().getInt("userId", 0);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        mShopListRecycleView = (RecyclerView) rootView.findViewById(R.id.listShopRecycleView);
        mShopListRecycleView.setHasFixedSize(false);
        mShopListRecycleView.setItemAnimator(new DefaultItemAnimator());


        // The adapter is handed mFavoriteShop itself, so it sees the same list that the callbacks
        // fill.
        favShopAdapter = new FavoriteShopRecycleAdapter(rootView.getContext(), mFavoriteShop, mUserId);
        mShopListRecycleView.setAdapter(favShopAdapter);
        mShopListRecycleView.setLayoutManager(layoutManager);

        swipeShopRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeShopRefreshLayout);


        // Later pages are requested only when 10 or more shops are held; a first page of 4 shops
        // means no further request is made.
        favShopEndless = new EndlessRecyclerOnScrollListener(layoutManager, 10) {
            @Override
            public void onLoadMore(int current_page) {
                if ((mFavoriteShop != null) && (mFavoriteShop.size() >= 10)) {
                    loadMoreData(mUserId, current_page);
                }
            }

            @Override
            public void onScrolled(int firstVisibleItem) {
                // The swipe gesture is enabled only while row 0 is the first visible item; further
                // down the list, pulling scrolls instead of refreshing.
                swipeShopRefreshLayout.setEnabled((firstVisibleItem == 0));
            }
        };


        swipeShopRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(mUserId);
            }
        });


        mShopListRecycleView.addOnScrollListener(favShopEndless);


        // Page-1 load when the view is created; pull-to-refresh calls the same method.
        loadData(mUserId);

        // The blank layout's button starts MainActivity with "IndexfromFev" set to 1;
        // startActivity is skipped when resolveActivity finds no handler.
        layoutShopBlank.getBtnGoShop().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("IndexfromFev", 1);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(intent);

                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * GA Resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // A screen-view hit goes out on each resume, so every return to this screen is counted.
        final Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.FavoriteShopFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the request held in call, which is the one started last.
        call.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The shop list is not saved, so after recreation the rows reappear only once page 1 is
        // loaded again.
        super.onSaveInstanceState(outState);
    }

    /**
     * Get data via API
     *
     * @param userId
     */
    private void loadData(final Integer userId) {
        final HTTPEngineListener<FavoriteShopCollectionDao> httpEngineListener = new HTTPEngineListener<FavoriteShopCollectionDao>() {

            @Override
            public void onResponse(final FavoriteShopCollectionDao dao, final String rawData) {
                // The spinner is stopped before dao is inspected; a null dao leaves the list and
                // the visibility as they were.
                swipeShopRefreshLayout.setRefreshing(false);
                if (dao != null) {

                    if (dao.isSuccess()) {


                        // The scroll listener is informed of the reload before the list restarts
                        // from page 1.
                        favShopEndless.onReload();
                        // The removal uses the size from before clear, so 12 held shops report
                        // positions 0 to 11 as removed, and clear then empties the list to match.
                        favShopAdapter.notifyItemRangeRemoved(0, mFavoriteShop.size());
                        mFavoriteShop.clear();

                        dao.setUsertempId(mUserId);


                        final FavoriteShopDao[] datas = dao.getData();
                        for (int i = 0; i < datas.length; i++) {
                            mFavoriteShop.add(new FavoriteShop.Builder()
                                    .imageProfileUrl(datas[i].getImage_profile_url())
                                    .likes(datas[i].getLikes())
                                    .shopName(datas[i].getShop_name())
                                    .imageCoverUrl(datas[i].getImage_cover_url())
                                    .profileUrl(datas[i].getProfile_url())
                                    .shopId(datas[i].getShop_id())
                                    .social(datas[i].getSocial())
                                    .build());

                            // Each shop is reported at its new last index right after it is added;
                            // the first shop added reports position 0.
                            favShopAdapter.notifyItemInserted(mFavoriteShop.size() - 1);
                        }

                        // A successful page 1 with no shops shows the blank layout and hides both
                        // the list and the swipe layout.
                        if (mFavoriteShop.size() <= 0) {

                            mShopListRecycleView.setVisibility(View.GONE);
                            swipeShopRefreshLayout.setVisibility(View.GONE);
                            layoutShopBlank.setVisibility(View.VISIBLE);
                        } else {
                            mShopListRecycleView.setVisibility(View.VISIBLE);
                            swipeShopRefreshLayout.setVisibility(View.VISIBLE);
                            layoutShopBlank.setVisibility(View.GONE);


                        }


                    } else {
                        // An unsuccessful page-1 response shows the blank layout but keeps the
                        // previous entries in mFavoriteShop.
                        mShopListRecycleView.setVisibility(View.GONE);
                        swipeShopRefreshLayout.setVisibility(View.GONE);
                        layoutShopBlank.setVisibility(View.VISIBLE);

                    }


                }
            }

            @Override
            public void onFailure(final FavoriteShopCollectionDao data, final String rawData,
                                   final HTTPEngineException error) {

                // A transport failure only clears the spinner; the list content and the visibility
                // are untouched.
                swipeShopRefreshLayout.setRefreshing(false);

            }
        };

        // Always requests page 1; further pages are fetched only through loadMoreData.
        call = HTTPManager.getInstance().loadFavShopPagingList(userId, 1, httpEngineListener);
    }

    /**
     * Get more data via API
     *
     * @param userId
     * @param page
     */
    private void loadMoreData(final Integer userId, final int page) {
        // Adds the requested page after the existing shops, without clearing or calling onReload,
        // so earlier rows stay where they are.
        final HTTPEngineListener<FavoriteShopCollectionDao> httpEngineListener = new HTTPEngineListener<FavoriteShopCollectionDao>() {

            @Override
            public void onResponse(final FavoriteShopCollectionDao data, final String rawData) {
                swipeShopRefreshLayout.setRefreshing(false);

                if (data != null) {

                    if (data.isSuccess()) {
                        data.setUsertempId(mUserId);


                        final FavoriteShopDao[] datas = data.getData();
                        for (int i = 0; i < datas.length; i++) {
                            mFavoriteShop.add(new FavoriteShop.Builder()
                                    .imageProfileUrl(datas[i].getImage_profile_url())
                                    .likes(datas[i].getLikes())
                                    .shopName(datas[i].getShop_name())
                                    .imageCoverUrl(datas[i].getImage_cover_url())
                                    .profileUrl(datas[i].getProfile_url())
                                    .shopId(datas[i].getShop_id())
                                    .social(datas[i].getSocial())
                                    .build());
                            // Appended shops are reported after the existing rows: with 10 shops
                            // held, the first new one reports position 10.
                            favShopAdapter.notifyItemInserted(mFavoriteShop.size() - 1);
                        }


                        // After appending, the list is empty only when nothing was held before and
                        // this page returned no shops.
                        if (mFavoriteShop.size() <= 0) {

                            mShopListRecycleView.setVisibility(View.GONE);
                            swipeShopRefreshLayout.setVisibility(View.GONE);
                            layoutShopBlank.setVisibility(View.VISIBLE);
                        } else {
                            mShopListRecycleView.setVisibility(View.VISIBLE);
                            swipeShopRefreshLayout.setVisibility(View.VISIBLE);
                            layoutShopBlank.setVisibility(View.GONE);
                        }


                    } else if (mFavoriteShop.size() <= 0) {
                        // A failed later page keeps the shops already shown.
                        mShopListRecycleView.setVisibility(View.GONE);
                        swipeShopRefreshLayout.setVisibility(View.GONE);
                        layoutShopBlank.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onFailure(final FavoriteShopCollectionDao data, final String rawData,
                                   final HTTPEngineException error) {

                // Failure here only stops the spinner; the shops already loaded remain.
                swipeShopRefreshLayout.setRefreshing(false);

            }
        };

        // This request replaces call, so an earlier request that is still running is no longer the
        // one onDestroy cancels.
        call = HTTPManager.getInstance().loadFavShopPagingList(userId, page, httpEngineListener);

    }
}
