/*
 * Shows the favourite products of one user in a vertical list, loading them page by page from the
 * server. newInstance stores the user id in the arguments. onCreateView calls initInstances, which
 * sets up the adapter over mFavoriteProduct, swipe-to-refresh and the paging scroll listener, then
 * requests page 1 through loadData. loadData rebuilds the list from page 1, and loadMoreData
 * appends the later pages the scroll listener asks for. Both callbacks switch between the list and
 * a blank layout, and the call field holds the last request so that onDestroy can cancel it.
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
import com.privevan.app.stylhunt.adapter.FavoriteProductRecycleAdapter;
import com.privevan.app.stylhunt.dao.FavoriteProductCollectionDao;
import com.privevan.app.stylhunt.dao.FavoriteProductDao;
import com.privevan.app.stylhunt.manager.EndlessRecyclerOnScrollListener;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.FavoriteProduct;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.LayoutProductBlank;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

public class FavoriteProductFragment extends Fragment {

    private RecyclerView mProductListRecycleView;

    private RecyclerView.Adapter favProductAdapter;

    private EndlessRecyclerOnScrollListener fevProductEndless;

    /**
     * Backing list given to the adapter when it is built; loadData clears and refills it and
     * loadMoreData appends to it, each change followed by a notify call on favProductAdapter so
     * the rows match its size.
     */
    private List<FavoriteProduct> mFavoriteProduct = new ArrayList<>();

    private CustomProgressDialog progress;

    /**
     * Read from the arguments in initInstances, 0 when the key is absent; passed to the adapter
     * and to every page request.
     */
    private Integer mUserId;

    private SwipeRefreshLayout swipeProductRefreshLayout;

    /**
     * Each loadData or loadMoreData overwrites this, so it always holds the request started last.
     */
    private Call call;

    private LayoutProductBlank layoutProductBlank;

    /**
     * Stores userId under the "userId" key that initInstances reads back; putInt takes an int, so
     * a null Integer throws a NullPointerException when unboxed.
     */
    public static FavoriteProductFragment newInstance(final Integer userId) {
        final FavoriteProductFragment fragment = new FavoriteProductFragment();
        final Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_product_recycle, container, false);
        // Setup and the page-1 request run each time the view is created, because no list state is
        // kept between view creations.
        initInstances(rootView);
        return rootView;
    }

    /**
     * Init class objects
     *
     * @param rootView
     */
    private void initInstances(View rootView) {
        // With retention off, the fragment and its list are rebuilt after a configuration change,
        // and page 1 is fetched again here.
        setRetainInstance(false);
        final AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        logger.logEvent("go to Favorite Product Page");

        layoutProductBlank = (LayoutProductBlank) rootView.findViewById(R.id.layoutFevProdBlank);
        mUserId = getArguments().getInt("userId", 0);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mProductListRecycleView = (RecyclerView) rootView.findViewById(R.id.listProductRecycleView);
        mProductListRecycleView.setHasFixedSize(false);
        mProductListRecycleView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives mFavoriteProduct itself, the same list object that the load
        // callbacks change.
        favProductAdapter = new FavoriteProductRecycleAdapter(rootView.getContext(), mFavoriteProduct, mUserId);
        mProductListRecycleView.setAdapter(favProductAdapter);
        mProductListRecycleView.setLayoutManager(layoutManager);


        swipeProductRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeProductRefreshLayout);


        // onLoadMore asks for another page only once at least 10 favourites are held; if the first
        // page returns 7 items, no further page is ever requested.
        fevProductEndless = new EndlessRecyclerOnScrollListener(layoutManager, 10) {
            @Override
            public void onLoadMore(int current_page) {
                if ((mFavoriteProduct != null) && (mFavoriteProduct.size() >= 10)) {
                    loadMoreData(mUserId, current_page);
                }
            }

            @Override
            public void onScrolled(int firstVisibleItem) {
                // Pull-to-refresh is enabled only while position 0 is the first visible row, so a
                // swipe down in the middle of the list scrolls instead of refreshing.
                swipeProductRefreshLayout.setEnabled((firstVisibleItem == 0));
            }
        };


        swipeProductRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(mUserId);
            }
        });


        mProductListRecycleView.addOnScrollListener(fevProductEndless);

        // First load of page 1; the refresh listener above calls the same method.
        loadData(mUserId);

        // The blank layout's button opens MainActivity with "IndexfromFev" set to 0; the
        // resolveActivity check skips startActivity when no activity can handle the intent.
        layoutProductBlank.getBtnGoProduct().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("IndexfromFev", 0);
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

        // A screen-view hit is sent on every resume, including each return to this screen.
        final Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.FavoriteProductFragment");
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
        // No list data is saved here, so a recreated fragment shows rows only after its own page-1
        // load.
        super.onSaveInstanceState(outState);
    }

    /**
     * Get data via API
     *
     * @param userId
     */
    private void loadData(final Integer userId) {

        final HTTPEngineListener<FavoriteProductCollectionDao> httpEngineListener = new HTTPEngineListener<FavoriteProductCollectionDao>() {

            @Override
            public void onResponse(final FavoriteProductCollectionDao data, final String rawData) {


                // The refresh spinner stops before data is checked; a null data leaves the list
                // and the visibility unchanged.
                swipeProductRefreshLayout.setRefreshing(false);

                if (data != null) {

                    if (data.isSuccess()) {


                        // The scroll listener is told of the reload before the list is rebuilt
                        // from page 1.
                        fevProductEndless.onReload();
                        // The removal is reported using the size before clear: with 25 rows held,
                        // positions 0 to 24 are removed, then clear empties the list to match.
                        favProductAdapter.notifyItemRangeRemoved(0, mFavoriteProduct.size());
                        mFavoriteProduct.clear();

                        data.setUsertempId(mUserId);
                        final FavoriteProductDao[] childData = data.getData();

                        for (int x = 0; x < childData.length; x++) {

                            mFavoriteProduct.add(
                                    new FavoriteProduct.Builder()
                                            .affiliate(childData[x].getIs_affiliate())
                                            .imageProfileUrl(childData[x].getImage_profile_url())
                                            .landfrom(childData[x].getLandFrom())
                                            .likes(childData[x].getLikes())
                                            .productId(childData[x].getProduct_id())
                                            .productImage(childData[x].getProduct_image())
                                            .shopName(childData[x].getShop_name())
                                            .build()
                            );
                            // Each row is announced at its new last index right after it is added;
                            // the third item added reports position 2.
                            favProductAdapter.notifyItemInserted(mFavoriteProduct.size() - 1);
                        }


                        // A successful but empty page 1 shows the blank layout and hides the swipe
                        // layout along with the list.
                        if (mFavoriteProduct.size() <= 0) {

                            mProductListRecycleView.setVisibility(View.GONE);
                            swipeProductRefreshLayout.setVisibility(View.GONE);
                            layoutProductBlank.setVisibility(View.VISIBLE);
                        } else {
                            mProductListRecycleView.setVisibility(View.VISIBLE);
                            swipeProductRefreshLayout.setVisibility(View.VISIBLE);
                            layoutProductBlank.setVisibility(View.GONE);


                        }


                    } else {

                        // An unsuccessful page-1 response shows the blank layout but leaves the
                        // old items in mFavoriteProduct.
                        mProductListRecycleView.setVisibility(View.GONE);
                        swipeProductRefreshLayout.setVisibility(View.GONE);
                        layoutProductBlank.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(final FavoriteProductCollectionDao data, final String rawData, final HTTPEngineException error) {

                // A transport failure only stops the spinner; the rows and the visibility keep
                // their last state.
                swipeProductRefreshLayout.setRefreshing(false);

            }
        };

        // This method always requests page 1; later pages come only from loadMoreData.
        call = HTTPManager.getInstance().loadFavProductPagingList(userId, 1, httpEngineListener);
    }

    /**
     * Get more data via API
     *
     * @param userId
     * @param page
     */
    private void loadMoreData(final Integer userId, final int page) {
        // Appends the page without clearing the list or calling onReload, so the rows from earlier
        // pages keep their positions.
        final HTTPEngineListener<FavoriteProductCollectionDao> httpEngineListener = new HTTPEngineListener<FavoriteProductCollectionDao>() {

            @Override
            public void onResponse(final FavoriteProductCollectionDao data, final String rawData) {
                swipeProductRefreshLayout.setRefreshing(false);
                if (data != null) {
                    if (data.isSuccess()) {
                        data.setUsertempId(mUserId);

                        final FavoriteProductDao[] childData = data.getData();
                        for (int x = 0; x < childData.length; x++) {
                            mFavoriteProduct.add(
                                    new FavoriteProduct.Builder()
                                            .affiliate(childData[x].getIs_affiliate())
                                            .imageProfileUrl(childData[x].getImage_profile_url())
                                            .landfrom(childData[x].getLandFrom())
                                            .likes(childData[x].getLikes())
                                            .productId(childData[x].getProduct_id())
                                            .productImage(childData[x].getProduct_image())
                                            .shopName(childData[x].getShop_name())
                                            .build()
                            );
                            // New rows are reported at the tail: with 10 rows held, the first
                            // appended item reports position 10.
                            favProductAdapter.notifyItemInserted(mFavoriteProduct.size() - 1);
                        }


                        // After an append the list can be empty only if it was already empty and
                        // this page brought no items.
                        if (mFavoriteProduct.size() <= 0) {

                            mProductListRecycleView.setVisibility(View.GONE);
                            swipeProductRefreshLayout.setVisibility(View.GONE);
                            layoutProductBlank.setVisibility(View.VISIBLE);
                        } else {
                            mProductListRecycleView.setVisibility(View.VISIBLE);
                            swipeProductRefreshLayout.setVisibility(View.VISIBLE);
                            layoutProductBlank.setVisibility(View.GONE);
                        }

                    } else if (mFavoriteProduct.size() <= 0) {
                        // A failed later page keeps the favourites already shown.
                        mProductListRecycleView.setVisibility(View.GONE);
                        swipeProductRefreshLayout.setVisibility(View.GONE);
                        layoutProductBlank.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(final FavoriteProductCollectionDao data, final String rawData, final HTTPEngineException error) {

                // A failure here only stops the spinner; the rows already shown stay.
                swipeProductRefreshLayout.setRefreshing(false);

            }
        };


        // This request replaces call, so a page-1 request that is still running is no longer the
        // one onDestroy cancels.
        call = HTTPManager.getInstance().loadFavProductPagingList(userId, page, httpEngineListener);

    }


}
