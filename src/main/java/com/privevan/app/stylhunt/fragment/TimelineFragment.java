/*
 * Shows a vertical feed of posts for the app's account, with pull-to-refresh and paging on scroll.
 * initInstances builds the list over mFeed and starts a load. loadFeedWithAccount uses the stored
 * account id, or asks the server for one by device id through checkAccountData, and loadFeed then
 * replaces mFeed with page 1. Scrolling near the end calls loadFeedMore, which appends later pages
 * to the same list. Each request's handle goes into call so that onDestroy can cancel it.
 */
package com.privevan.app.stylhunt.fragment;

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

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.adapter.FeedRecycleAdapter;
import com.privevan.app.stylhunt.dao.AccountCollectionDao;
import com.privevan.app.stylhunt.dao.AccountDao;
import com.privevan.app.stylhunt.dao.FeedCollectionDao;
import com.privevan.app.stylhunt.dao.FeedDao;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.EndlessRecyclerOnScrollListener;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.Feed;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.LayoutTimelineBlank;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

public class TimelineFragment extends Fragment {
    /**
     * Handed to the adapter at creation and never reassigned: it is only cleared and appended to,
     * with a matching adapter notify call after each change.
     */
    private List<Feed> mFeed = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mListRecycleView;
    private LayoutTimelineBlank layoutTimelineBlank;
    private EndlessRecyclerOnScrollListener endless;
    /**
     * Null until an id is read or fetched; a stored value of 0 means no account and is not copied
     * here.
     */
    private Integer mUserId;
    private CustomProgressDialog progress;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the most recent request, since each load overwrites it, so onDestroy cancels just
     * that one.
     */
    private Call call;
    private AppEventsLogger logger;

    public TimelineFragment() {

    }

    /**
     * Sets an empty argument bundle; no arguments are read back in this class.
     */
    public static TimelineFragment newInstance() {
        TimelineFragment fragment =  new TimelineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timeline, container,
                false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        setRetainInstance(false);
        // AccountManager rereads the stored id on every call and returns 0 when none is saved, in
        // which case the adapter below gets null as its user id.
        if(AccountManager.getInstance().getAppUserId() !=0 ){
            mUserId = AccountManager.getInstance().getAppUserId();
        }

        logger =  AppEventsLogger.newLogger(getActivity());

        logger.logEvent("go to TimeLine");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListRecycleView = (RecyclerView) rootView.findViewById(R.id.listRecycleView);
        mListRecycleView.setHasFixedSize(false);
        mListRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives mUserId as it is at this moment; later reassignments of mUserId are
        // not passed on to it.
        mAdapter = new FeedRecycleAdapter(rootView.getContext(), mFeed,mUserId,"l");
        mListRecycleView.setAdapter(mAdapter);
        mListRecycleView.setLayoutManager(layoutManager);



        layoutTimelineBlank = (LayoutTimelineBlank) rootView.findViewById(R.id.layoutTimelineBlank);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The threshold of 10 matches the guard below: the next page is requested only once at
        // least 10 posts are loaded, so a first page shorter than 10 never triggers paging.
        endless = new EndlessRecyclerOnScrollListener(layoutManager,10) {
            @Override
            public void onLoadMore(int current_page){
                if(mFeed != null && mFeed.size() >= 10){
                    loadFeedMore(mUserId,current_page);
                }
            }

            @Override
            public void onScrolled(int firstVisibleItem){
                // Pull-to-refresh is enabled only while the first visible row is row 0, so a
                // downward drag in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }

        };

        // A refresh takes the same path as the first load, so it repeats the account lookup if no
        // id is stored yet.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeedWithAccount();
            }
        });

        loadFeedWithAccount();

        mListRecycleView.addOnScrollListener(endless);

    }


    /**
     * With a stored id it loads page 1 directly; otherwise checkAccountData fetches the id and
     * calls loadFeed itself on success.
     */
    private void loadFeedWithAccount(){
        if(AccountManager.getInstance().getAppUserId() ==0){
            checkAccountData();
        }else{
            mUserId = AccountManager.getInstance().getAppUserId();
            loadFeed(mUserId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.wtf("Go Start Fragment", "TimeLine");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.wtf("Go Stop Fragment", "TimeLine");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf("Go Destroy Fragment", "TimeLine");
        // Only the request last stored in call is cancelled.
        if(call!=null){
            call.cancel();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(
                MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.TimelineFragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        Log.wtf("Go Resume Fragment", "TimeLine");
        if(endless != null){
            // onClear is called on the scroll listener ahead of the account check below, which
            // reloads page 1 when the server returns an account.
            endless.onClear();
        }

       // Runs the server lookup on every resume, even when an id is already stored; on success it
       // saves the id and calls loadFeed, so each resume replaces the list with page 1.
       checkAccountData();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Replaces the whole list with page 1 for userID; a response that is not a success hides the
     * list and the refresh layout and shows the blank layout instead.
     */
    private void loadFeed(Integer userID){
        HTTPEngineListener<FeedCollectionDao> httpEngineListener = new HTTPEngineListener<FeedCollectionDao>() {
            @Override
            public void onResponse(FeedCollectionDao data, String rawData) {
                swipeRefreshLayout.setRefreshing(false);
                if (data.isSuccess()) {
                    endless.onReload();
                    // Removal is reported for the old size before the clear, then each new post is
                    // reported as inserted at the end. For example, 12 old posts replaced by 10
                    // new ones give one removal of range 0 to 11, then inserts at 0 through 9.
                    mAdapter.notifyItemRangeRemoved(0,mFeed.size());
                    mFeed.clear();
                    data.setUsertempId(mUserId);
                    FeedDao[] childData = data.getData();
                    for(int x = 0; x< childData.length; x++){
                        mFeed.add(
                                new Feed.Builder()
                                        .islikePost(childData[x].getIsLikePost())
                                        .isSupp(childData[x].isSupp())
                                        .pageSocial(childData[x].getPage_social())
                                        .pathImageProfile(childData[x].getPathImageProfile())
                                        .pathPostImage(childData[x].getPathPostImage())
                                        .periodTime(childData[x].getPeriodTime())
                                        .popLikes(childData[x].getPopLikes())
                                        .postDetail(childData[x].getPostDetail())
                                        .postId(childData[x].getPostId())
                                        .postUrl(childData[x].getPost_url())
                                        .postLikes(childData[x].getPostLikes())
                                        .shopName(childData[x].getShopName())
                                        .build());
                        mAdapter.notifyItemInserted((mFeed.size()-1));
                    }

                    // A successful but empty page changes no visibility, so whatever was shown
                    // before stays shown.
                    if(mFeed.size() > 0){
                        mListRecycleView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        layoutTimelineBlank.setVisibility(View.GONE);
                    }
                }else{
                    mListRecycleView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    layoutTimelineBlank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(FeedCollectionDao data, String rawData, HTTPEngineException error) {
                // A failed request only stops the refresh spinner; the list and the blank layout
                // keep their state.
                swipeRefreshLayout.setRefreshing(false);
            }
        };

       // Page 1 is requested through the same loadTimelineMore call that paging uses.
       call =  HTTPManager.getInstance().loadTimelineMore(userID,1,httpEngineListener);
    }

    /**
     * Appends the given page to the end of mFeed without clearing it; a response that is not a
     * success is ignored, and only the spinner stops.
     */
    private void loadFeedMore(Integer userID,int page){
        HTTPEngineListener<FeedCollectionDao> httpEngineListener = new HTTPEngineListener<FeedCollectionDao>() {
            @Override
            public void onResponse(FeedCollectionDao data, String rawData) {
                swipeRefreshLayout.setRefreshing(false);
                if (data.isSuccess()) {
                    data.setUsertempId(mUserId);
                    FeedDao[] childData = data.getData();
                    for(int x = 0; x < childData.length; x++){
                        mFeed.add(
                                new Feed.Builder()
                                        .islikePost(childData[x].getIsLikePost())
                                        .isSupp(childData[x].isSupp())
                                        .pageSocial(childData[x].getPage_social())
                                        .pathImageProfile(childData[x].getPathImageProfile())
                                        .pathPostImage(childData[x].getPathPostImage())
                                        .periodTime(childData[x].getPeriodTime())
                                        .popLikes(childData[x].getPopLikes())
                                        .postDetail(childData[x].getPostDetail())
                                        .postId(childData[x].getPostId())
                                        .postUrl(childData[x].getPost_url())
                                        .postLikes(childData[x].getPostLikes())
                                        .shopName(childData[x].getShopName())
                                        .build());
                        // The insert index is the new last position; after 10 posts, the next item
                        // is reported at index 10.
                        mAdapter.notifyItemInserted((mFeed.size()-1));

                    }

                }
            }

            @Override
            public void onFailure(FeedCollectionDao data, String rawData, HTTPEngineException error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        // Overwrites call, so a page-1 request still running is no longer held for cancellation.
        call = HTTPManager.getInstance().loadTimelineMore(userID,page,httpEngineListener);
    }

    /**
     * Looks up the account for this device id. On success it takes the first account in the
     * response, saves it through AccountManager and loads page 1.
     */
    private void checkAccountData(){
        String device_id = StringUtil.getDeviceId(getActivity());
        HTTPEngineListener<AccountCollectionDao> httpEngineListener = new HTTPEngineListener<AccountCollectionDao>() {
            @Override
            public void onResponse(AccountCollectionDao data, String rawData) {
                // An empty data array counts as no account and only stops the spinner.
                if (data.isSuccess() && data.getData().length > 0) {
                    AccountDao[] aDate = data.getData();
                    mUserId = aDate[0].getAccount_id();
                    AccountManager.getInstance().setAppUserId(aDate[0].getAccount_id());
                    loadFeed(mUserId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(AccountCollectionDao data, String rawData, HTTPEngineException error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        call =  HTTPManager.getInstance().loadAccount(device_id,httpEngineListener);

    }

}
