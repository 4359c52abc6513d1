/*
 * Shows a ranked list of shops for one category in a paged RecyclerView. The host passes a
 * zero-based category position and a user id as arguments. initInstances turns the position into a
 * server category number, shows a two-step onboarding until it has been completed once, sets the
 * action-bar title and analytics, and starts the first page load. loadData replaces the whole list
 * with page 1, both at start and on pull-to-refresh, while loadMoreData appends later pages as the
 * scroll listener asks for them. Both write to the shared mShopRank list that the adapter reads,
 * and both store their request in call so onDestroy can cancel the latest one.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ShopRankActivity;
import com.privevan.app.stylhunt.adapter.ShopListRecycleAdapter;
import com.privevan.app.stylhunt.dao.ShopCollectionDao;
import com.privevan.app.stylhunt.dao.ShopDao;
import com.privevan.app.stylhunt.manager.EndlessRecyclerOnScrollListener;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.ShopRank;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.ShopRankingOnboardALayout;
import com.privevan.app.stylhunt.view.ShopRankingOnboardBLayout;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopRankingFragment extends Fragment  {

    private RecyclerView mListRecycleView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Backing list handed to the adapter by reference; each change to it is followed by a notify
     * call so the RecyclerView stays in step with its contents.
     */
    private List<ShopRank> mShopRank = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar Progressbar_Loadmore;

    private ShopRankingOnboardALayout tinA;
    private ShopRankingOnboardBLayout tinB;

    /**
     * Paging listener; onReload is called on it after each full reload so its page counting starts
     * over with the fresh first page.
     */
    private EndlessRecyclerOnScrollListener endless;
    /**
     * Holds only the most recent request, because each load overwrites it, so earlier pending
     * requests can no longer be cancelled from here.
     */
    private Call call;
    /**
     * Server category number from getRealCateNo, sent with every page request, first or later.
     */
    private Integer cateIndex;
    /**
     * Set by the title switch to the same number as cateIndex; it stays null for a position
     * outside 0-4 and is passed to the adapter.
     */
    private Integer realCate;
    private Integer mUserId;
    private CustomProgressDialog progress;
    private AppEventsLogger logger;



    public ShopRankingFragment() {
    }

    /**
     * Stores the zero-based category position and the user id in the arguments bundle, which the
     * framework keeps when it re-creates the fragment. putInt takes an int, so a null Integer here
     * fails on unboxing.
     */
    public static ShopRankingFragment newInstance(Integer shopitemindex, Integer userid) {
        ShopRankingFragment fragment = new ShopRankingFragment();
        Bundle args = new Bundle();
        args.putInt("shopItemIndex", shopitemindex);
        args.putInt("userId", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_ranking_recycle, container, false);

        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Not retained, so on a configuration change the fragment is rebuilt with its activity and
        // this whole setup reruns, including onboarding checks and a fresh first-page load.
        setRetainInstance(false);

        // Missing arguments read as 0, which selects the first category and user id 0.
        Integer shopItemIndex = getArguments().getInt("shopItemIndex", 0);
        mUserId = getArguments().getInt("userId", 0);
        // Example: position 2 gives category 10, and any position outside 0-4 gives 0.
        cateIndex = getRealCateNo(shopItemIndex);


        // OnBoard Section ********************************************************************************

        if (!OnboardManager.getInstance().isShopRankingOnboardingFirst()){
            // The flag is set only when the second dialog is dismissed, so leaving during either
            // step shows both dialogs again on the next visit.
            tinA = new ShopRankingOnboardALayout(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT);
            tinA.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Cancelling by back or an outside touch ends in a dismiss, so either way the dismiss
            // listener below runs and the second step follows.
            tinA.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog){
                    tinA.dismiss();
                }
            });
            tinA.setCanceledOnTouchOutside(true);

            tinA.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The second dialog is built only after the first closes, which chains the two
                    // steps in order.
                    tinB = new ShopRankingOnboardBLayout(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT);
                    tinB.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    tinB.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            tinB.dismiss();
                        }
                    });
                    tinB.setCanceledOnTouchOutside(true);

                    tinB.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Marks onboarding as done only after the user has closed the second
                            // step.
                            OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
                        }
                    });
                    tinB.show();
                }
            });
            tinA.show();
        }

        // ************************************************************************************************

        shopItemIndex += 1;

        Tracker t = ((MainApplication) (this.getActivity()).getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        Map<String, String> shopRankParams = new HashMap<String, String>();

        logger = AppEventsLogger.newLogger(this.getActivity());

        // The index is now one-based, so position 0 hits case 1. Each case sets the title, a
        // screen name made of the class name plus " /" plus the label, and an app event, and gives
        // realCate the same number getRealCateNo returned. Any other value leaves the title and
        // screen name as they were and realCate null.
        switch (shopItemIndex) {
            case 1:
                ((ShopRankActivity) this.getActivity()).setActionBarTitle("ร้านค้าเสื้อผ้า");
                t.setScreenName(this.getClass().getName()+" /"+"ร้านค้าเสื้อผ้า");
                shopRankParams.put("ShopIndex","ร้านค้าเสื้อผ้า");
                logger.logEvent("หน้า Shop Ranking /"+"ร้านค้าเสื้อผ้า");
                realCate = 8;
                break;
            case 2:
                ((ShopRankActivity) this.getActivity()).setActionBarTitle("ร้านค้ารองเท้า");
                t.setScreenName(this.getClass().getName()+" /"+"ร้านค้ารองเท้า");
                shopRankParams.put("ShopIndex","ร้านค้ารองเท้า");
                logger.logEvent("หน้า Shop Ranking /"+"ร้านค้ารองเท้า");
                realCate = 7;
                break;
            case 3:
                ((ShopRankActivity) this.getActivity()).setActionBarTitle("ร้านค้ากระเป๋า");
                t.setScreenName(this.getClass().getName()+" /"+"ร้านค้ากระเป๋า");
                shopRankParams.put("ShopIndex","ร้านค้ากระเป๋า");
                logger.logEvent("หน้า Shop Ranking /"+"ร้านค้ากระเป๋า");
                realCate = 10;
                break;
            case 4:
                ((ShopRankActivity) this.getActivity()).setActionBarTitle("ร้านค้าเครื่องสำอางค์");
                t.setScreenName(this.getClass().getName()+" /"+"ร้านค้าเครื่องสำอางค์");
                shopRankParams.put("ShopIndex","ร้านค้าเครื่องสำอางค์");
                logger.logEvent("หน้า Shop Ranking /"+"ร้านค้าเครื่องสำอางค์");
                realCate = 3;
                break;
            case 5:
                ((ShopRankActivity) this.getActivity()).setActionBarTitle("ร้านค้าผลิตภัณฑ์บำรุงผิว");
                t.setScreenName(this.getClass().getName()+" /"+"ร้านค้าผลิตภัณฑ์บำรุงผิว");
                shopRankParams.put("ShopIndex","ร้านค้าผลิตภัณฑ์บำรุงผิว");
                logger.logEvent("หน้า Shop Ranking /"+"ร้านค้าผลิตภัณฑ์บำรุงผิว");
                realCate = 4;
                break;
            default:
                break;
        }

        shopRankParams.put("User_Id", mUserId + "");
        // The hit carries whatever screen name the switch set on the tracker.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // The dialog is dismissed by a successful response, a failure or the fragment's destroy.
        progressOn();


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//default is vertical
        mListRecycleView = (RecyclerView) rootView.findViewById(R.id.listRecycleView);
        Progressbar_Loadmore = (ProgressBar) rootView.findViewById(R.id.ProgressBar_Loadmore);

        mListRecycleView.setHasFixedSize(false);
        mListRecycleView.setItemAnimator(new DefaultItemAnimator());

        // The adapter reads mShopRank directly, so rows added later appear once the matching
        // notify call is made.
        mAdapter = new ShopListRecycleAdapter(rootView.getContext(), mShopRank, mUserId, logger, realCate);
        mListRecycleView.setAdapter(mAdapter);
        mListRecycleView.setLayoutManager(layoutManager);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Load Data Hear
        loadData(cateIndex);

        // Set once so the later setProgress(100) in loadMoreData fills the bar completely.
        Progressbar_Loadmore.setMax(100);


        // A pull reloads page 1 and replaces every row, and the listener resets the refresh
        // indicator when the response arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(cateIndex);
            }
        });

        endless = new EndlessRecyclerOnScrollListener(layoutManager,10) {
            @Override
            public void onLoadMore(int current_page) {
                // Paging starts only once at least 10 rows are loaded. For example, a first page
                // of 7 shops never requests page 2. The page number comes from the listener.
                if(mShopRank != null && mShopRank.size() >= 10) {
                    Progressbar_Loadmore.setVisibility(View.VISIBLE);
                    loadMoreData(cateIndex, current_page);
                }
            }
            @Override
            public void onScrolled(int firstVisibleItem) {
                // Pull-to-refresh is allowed only while the top row is first in view, so a
                // downward drag in the middle of the list scrolls instead of reloading.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 ? true:false);
            }
        };
        mListRecycleView.addOnScrollListener(endless);
    }

    /**
     * Each call replaces the progress field with a new dialog. It can be cancelled by back or an
     * outside touch, so the list may become usable before loading ends.
     */
    private void progressOn(){
        progress = new CustomProgressDialog(getActivity());
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(true);
        progress.show();
    }

    /**
     * Maps positions 0 to 4 to 8, 7, 10, 3 and 4. Any other position returns 0.
     */
    private Integer getRealCateNo(Integer cateindex) {
        Integer realCate= 0;
        switch (cateindex) {
            case 0:
                realCate = 8;
                break;
            case 1:
                realCate = 7;
                break;
            case 2:
                realCate = 10;
                break;
            case 3:
                realCate = 3;
                break;
            case 4:
                realCate = 4;
                break;
            default:
                break;
        }
        return realCate;
    }

    /**
     * Requests page 1 and, on success, rebuilds the list from scratch. This is used by both the
     * first load and pull-to-refresh.
     */
    private void loadData(Integer cateindex) {
        HTTPEngineListener<ShopCollectionDao> httpEngineListener = new HTTPEngineListener<ShopCollectionDao>() {

            @Override
            public void onResponse(ShopCollectionDao data, String rawData) {
                swipeRefreshLayout.setRefreshing(false);

                Log.wtf("ShopCollectionDao", "" + rawData);

                // When isSuccess is false, the rows are left unchanged and the spinner stays until
                // the user cancels it.
                if (data.isSuccess()) {
                    endless.onReload();
                    // The adapter is told every old row is gone, then the list is emptied and new
                    // rows go in with one insert notification each.
                    mAdapter.notifyItemRangeRemoved(0, mShopRank.size());
                    mShopRank.clear();
                    data.setUsertempId(mUserId);
                    ShopDao[] childData = data.getData();
                    // A page with n shops inserts rows at positions 0 to n-1, because the list was
                    // just cleared.
                    for (int x = 0; x < childData.length; x++) {
                        mShopRank.add(new ShopRank.Builder(1).socialType(childData[x].getPageSocial()).shopId(childData[x].getShopId())
                                .shopName(childData[x].getShopName())
                                .shopRank(Integer.toString(childData[x].getRank()))
                                .likeText(childData[x].getLikes())
                                .coverImage(childData[x].getImgCoverUrl())
                                .profileImage(childData[x].getImgProfileUrl())
                                .rowFlag(childData[x].getIs_shop_follow())
                                .build());
                        mAdapter.notifyItemInserted(mShopRank.size() - 1);
                    }
                    // Closes the spinner only after the list is filled, so it covers the whole
                    // rebuild.
                    progress.dismiss();
                    Progressbar_Loadmore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ShopCollectionDao data, String rawData, HTTPEngineException error) {
                swipeRefreshLayout.setRefreshing(false);
                Progressbar_Loadmore.setVisibility(View.GONE);
                progress.dismiss();
            }
        };
        // Always asks for page 1. The user id, the category and the "f" argument are passed to
        // HTTPManager unchanged.
        call = HTTPManager.getInstance().loadShopPagingList(mUserId, cateindex, "f", 1, httpEngineListener);
    }

    /**
     * Appends one more page to the current rows without clearing them. The scroll listener calls
     * it after it has shown the bottom progress bar.
     */
    private void loadMoreData(Integer cateindex, int page) {
        HTTPEngineListener<ShopCollectionDao> httpEngineListener = new HTTPEngineListener<ShopCollectionDao>() {

            @Override
            public void onResponse(ShopCollectionDao data, String rawData) {
                swipeRefreshLayout.setRefreshing(false);
                // New rows go after the existing ones. For example, with 10 rows and a page of 10,
                // inserts are reported at positions 10 to 19.
                if (data.isSuccess()) {
                    data.setUsertempId(mUserId);
                    ShopDao[] childData = data.getData();
                    for (int x = 0; x < childData.length; x++) {
                        mShopRank.add(new ShopRank.Builder(1).socialType(childData[x].getPageSocial()).shopId(childData[x].getShopId())
                                .shopName(childData[x].getShopName())
                                .shopRank(Integer.toString(childData[x].getRank()))
                                .likeText(childData[x].getLikes())
                                .coverImage(childData[x].getImgCoverUrl())
                                .profileImage(childData[x].getImgProfileUrl())
                                .rowFlag(childData[x].getIs_shop_follow())
                                .build());
                        mAdapter.notifyItemInserted(mShopRank.size() - 1);
                    }
                    progress.dismiss();
                    // Fills the bar before hiding it, which uses the maximum of 100 set in
                    // initInstances.
                    Progressbar_Loadmore.setProgress(100);
                    Progressbar_Loadmore.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(ShopCollectionDao data, String rawData, HTTPEngineException error) {
                swipeRefreshLayout.setRefreshing(false);
                Progressbar_Loadmore.setVisibility(View.GONE);
            }
        };
        // The page number from the scroll listener is passed unchanged, so the server decides
        // which rows it holds.
        call = HTTPManager.getInstance().loadShopPagingList(mUserId, cateindex, "f", page, httpEngineListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels only the last request started; call is set in onCreateView through loadData, so
        // it is non-null here if the view was created. The spinner goes before its activity does.
        call.cancel();
        progress.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
