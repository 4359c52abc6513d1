/*
 * Shows one shop's profile and its products as a swipeable card stack, and sends each like or
 * dislike to the server. The fragment reads shop, user and category ids from its arguments and
 * loads the profile through HTTPManager. It stores the answer in the ShopSwipeManager singleton
 * and builds one card per product from that stored data. Each saved swipe lowers cardCount and
 * mPosition, and when cardCount reaches zero reloadSwipe fetches the shop again. The pending
 * profile load is kept in call so the lifecycle methods can cancel and resend it, while the
 * buttons drive the card stack, open detail or favorites, and toggle following the shop.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.FavoriteActivity;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.adapter.SimpleCardStackShopAdapter;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ShopProfileDao;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.manager.ShopSwipeManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.model.CardModel;
import com.privevan.app.stylhunt.model.Orientations;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.privevan.app.stylhunt.view.CardContainer;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.TinderOnboardTestALayout;
import com.privevan.app.stylhunt.view.TinderOnboardTestCLayout;
import com.squareup.okhttp.Call;

public class ShopProfileFragment extends Fragment implements View.OnClickListener {
    private CardContainer mCardContainer;
    private SimpleCardStackShopAdapter simpleCardStackAdapter;
    /**
     * cardCount is the number of unswiped cards from the last load, and reloadSwipe fetches again
     * once it is zero or below. mPosition counts down from the same total and indexes the product
     * under the top card.
     */
    private Integer cardCount =0, mPosition;
    /**
     * Chooses between the affiliate and non-affiliate save requests; it starts true and is
     * replaced by the server's flag on each successful load.
     */
    private Boolean mAffiliate;
    private CustomProgressDialog progress;
    private AppEventsLogger logger;
    private TinderOnboardTestALayout tinShopA;
    private TinderOnboardTestCLayout tinShopC;
    /**
     * Filled from the arguments in initInstances; mCateID is also sent with affiliate saves and
     * detail logging.
     */
    Integer mUserId,mShopId, mCateID;
    private ImageButton ibtnDoNotLike, ibtnDoLike, imbtnDetail;
    private Button btnFollow,btnDetail;
    private TextView tvShopName,tvLikes,tvNoData;
    private ImageView ivShop, ivSocialIcon;
    /**
     * Only the profile load is kept here; swipe and follow requests are not tracked.
     */
    private Call call;

    /**
     * Each Integer is unboxed by putInt, so a null id throws NullPointerException here rather than
     * later.
     */
    public static ShopProfileFragment newInstance(Integer shopId, Integer userId, Integer cateID ) {
        ShopProfileFragment fragment = new ShopProfileFragment();
        Bundle args = new Bundle();
        args.putInt("shopId", shopId);
        args.putInt("userId", userId);
        args.putInt("cateID", cateID);
        fragment.setArguments(args);
        return fragment;
    }

    public ShopProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shop_profile_test, container, false);
        // All setup, including the first network load, runs from here, so it repeats every time
        // the view is created.
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Keeps this instance across configuration changes, but onCreateView still runs again, so
        // a rotation reloads the shop and rebuilds the cards.
        setRetainInstance(true);
        mShopId = getArguments().getInt("shopId");
        mUserId = getArguments().getInt("userId");
        // Shop 602 always uses category 99; every other shop uses the category passed in
        // newInstance.
        if(mShopId.equals(602)){
             mCateID = 99;
        }else{
             mCateID = getArguments().getInt("cateID");
        }

        mAffiliate = true;
        //Tutorial
        if (!OnboardManager.getInstance().isShopProfileOnboardingFirst()) {
            // Shown only while the onboarding flag is unset, and the flag is set only when the
            // dialog is dismissed.
            tinShopA = new TinderOnboardTestALayout(getActivity(), android.R.style.Theme_Light);
            tinShopA.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            tinShopA.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            tinShopA.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Cancelling, including a touch outside, ends in dismiss, so the dismiss listener
            // below marks the tutorial as seen on every way out.
            tinShopA.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tinShopA.dismiss();
                }
            });
            tinShopA.setCanceledOnTouchOutside(true);
            tinShopA.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    OnboardManager.getInstance().setIsShopProfileOnboardingFirst(true);
                }
            });
            tinShopA.show();
        }
        // Created before loadShop so setDataCardview has an adapter to fill when the answer
        // arrives.
        simpleCardStackAdapter = new SimpleCardStackShopAdapter(rootView.getContext());
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // The shop id is appended to the screen name, so each shop is reported as its own screen.
        t.setScreenName("com.privevan.app.stylhunt.fragment.ShopProfileFragment /" + mShopId);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        logger = AppEventsLogger.newLogger(getActivity());
        logger.logEvent("go to ShopProfile Page/"+mShopId);

        mCardContainer = (CardContainer) rootView.findViewById(R.id.layoutview);
        mCardContainer.setOrientation(Orientations.Orientation.Ordered);
        mCardContainer.bringToFront();
        // The spinner is shown before the request and is dismissed by both listener paths in
        // loadShop.
        progressOn();
        // The listener writes to views that are looked up below, so the answer must be delivered
        // after this method returns.
        loadShop(mShopId,mUserId);
        ibtnDoNotLike = (ImageButton) rootView.findViewById(R.id.ibtnDoNotLike);
        ibtnDoLike = (ImageButton) rootView.findViewById(R.id.ibtnDoLike);
        imbtnDetail = (ImageButton) rootView.findViewById(R.id.imbtnDetail);
        btnFollow =(Button) rootView.findViewById(R.id.btnFollow);
        btnDetail =(Button) rootView.findViewById(R.id.btnDetail);
        ivShop =(ImageView) rootView.findViewById(R.id.ivShop);
        ivSocialIcon =(ImageView) rootView.findViewById(R.id.ivSocialIcon);
        tvShopName =(TextView) rootView.findViewById(R.id.tvShopName);
        tvLikes =(TextView) rootView.findViewById(R.id.tvLikes);
        tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        // All five buttons share onClick, which tells them apart by view id.
        ibtnDoNotLike.setOnClickListener(this);
        ibtnDoLike.setOnClickListener(this);
        imbtnDetail.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
    }
    /**
     * Builds and shows a new full-screen, untitled spinner on each call and stores it in progress,
     * the field that the load listeners and onStop dismiss.
     */
    private void progressOn(){
        progress = new CustomProgressDialog(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Called before show, because Android requires window features to be requested before the
        // dialog's content is added.
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progress.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        progress.show();
    }
    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled before its answer came is sent again, with its spinner.
        if (call.isCanceled()) {
            reloadSwipe();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // call is set in initInstances through loadShop, which runs from onCreateView, so it is
        // assigned before the fragment stops. A cancelled load's spinner is dismissed with it, so
        // it cannot outlive its activity; onStart shows a new one with the load it sends again.
        call.cancel();
        progress.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call.cancel();
    }

    /**
     * Nothing extra is saved; state survives rotation because the instance is retained.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * The answer is written into the shared ShopSwipeManager, which setDataCardview and the detail
     * button read back instead of keeping their own copy.
     */
    private void loadShop(Integer shopId, Integer userId) {

        HTTPEngineListener<ShopProfileDao> httpEngineListener = new HTTPEngineListener<ShopProfileDao>() {
            @Override
            public void onResponse(ShopProfileDao data, String rawData) {
                // On an unsuccessful answer the screen is left as it was and only the spinner is
                // dismissed.
                if (data.isSuccess()) {
                    // Stored first, because setDataCardview builds its cards from the manager and
                    // not from data.
                    ShopSwipeManager.getInstance().setData(data);
                    ImageLoadManager.getInstance().load(data.getImage_profile_url(), ivShop);
                    tvShopName.setText(data.getShop_name());
                    ((ShopProfileActivity) getActivity()).setActionBarTitle(data.getShop_name());
                    // Builds text such as "<more_than> 120 <likes>", with the like count between
                    // the two resource strings.
                    String likeStr =getActivity().getResources().getString(R.string.more_than) +" " +data.getLikes() + " " + getActivity().getResources().getString(R.string.likes);
                    tvLikes.setText(likeStr);
                    // From here on every swipe uses the save request that matches this flag.
                    mAffiliate = data.getIs_affileate();
                    // A followed shop is painted dark_medium_grey and any other pink; onClick
                    // reads these exact colours back to decide the toggle.
                    if(data.getIs_shop_follow()){
                        btnFollow.setBackgroundResource(R.color.dark_medium_grey);
                        btnFollow.setText("ติดตามแล้ว");
                        btnFollow.setTextColor(getActivity().getResources().getColor(R.color.stylhunt_white));
                    }else {
                        btnFollow.setBackgroundResource(R.color.stylhunt_pink);
                        btnFollow.setText("+ ติดตาม");
                    }
                    // Runs only after the manager holds this answer, so the cards match the newest
                    // data.
                    setDataCardview();

                }
                // Dismissed once an answer arrives, and in onFailure when none does.
                if (progress != null) {
                    progress.dismiss();

                }
            }

            @Override
            public void onFailure(ShopProfileDao data, String rawData, HTTPEngineException error) {
                if (progress != null) {
                    progress.dismiss();
                }
            }
        };
        // Keeps the in-flight load so onStop and onDestroy can cancel it; saves are not kept here,
        // so leaving the screen does not cancel them.
        call = HTTPManager.getInstance().loadShopProfile(shopId,userId, httpEngineListener);
    }
    /**
     * Builds one CardModel per product in the stored order, so card x holds product x of the
     * manager's array.
     */
    private void setDataCardview(){

        // The product count of the last stored answer; zero leads to the no-data branch.
        Integer dataLength = ShopSwipeManager.getInstance().getData().getData().length;
        if(dataLength>0){
            // Alpha hides or shows the no-data text while the view keeps its place in the layout.
            tvNoData.setAlpha(0);
            CardModel[] cardModels = new CardModel[dataLength];
            // Reset to the full count on every load, in step with cardCount below.
            mPosition = dataLength;
            for(int x = 0; x < dataLength ;x++){
                // Each card carries the product id, its index in the stored array, its image and
                // its price.
                CardModel cardTo = new CardModel(ShopSwipeManager.getInstance().getData().getData()[x].getProductId(),x,ShopSwipeManager.getInstance().getData().getData()[x].getProductImage(),ShopSwipeManager.getInstance().getData().getData()[x].getPrice());
                cardTo.setOnCardDimissedListener(new CardModel.OnCardDimissedListener() {

                    @Override
                    public void onLike(Integer pId) {
                        // The heart is turned on at once; the save listener turns it off only
                        // after the server confirms a like.
                        LogManager.getInstance().setActive("swipelike." + pId );
                        ((ShopProfileActivity) getActivity()).setHeartAttact();
                        setHeartAttactFragment();
                        Bundle parameters = new Bundle();
                        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "ProductID to Save");
                        // The affiliate flag picks the request, and the analytics event records
                        // which one was used.
                        if(mAffiliate) {
                            saveswipeData(mUserId,pId,"y");
                            parameters.putString("isAffiliate", "YES");
                        }else{
                            saveswipeDataNonAff(mUserId,pId,"y");
                            parameters.putString("isAffiliate", "NO");
                        }
                        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, pId + "");
                        logger.logEvent("Save Product ",
                                parameters);
                        // The save above has already lowered cardCount, so the last swipe triggers
                        // a reload; with 3 cards, the third swipe takes the count from 1 to 0 and
                        // the shop is fetched again.
                        reloadSwipe();
                        // Called after every like, but the tutorial shows only until it has been
                        // dismissed once.
                        showTutorialFevoriteFromShop();
                    }

                    @Override
                    public void onDislike(Integer pId) {
                        // Same bookkeeping as a like, without the heart icon or the analytics
                        // event.
                        LogManager.getInstance().setActive("swipedislike." + pId );
                        Log.i("Save is ","UserId: "+ mUserId + ", ProductId: " + pId + ",Type: n");
                        if(mAffiliate) {
                            saveswipeData(mUserId,pId,"n");
                        }else{
                            saveswipeDataNonAff(mUserId,pId,"n");
                        }
                        reloadSwipe();
                    }
                    @Override
                    public void onTouch(Integer pId) {
                        // Touching a card opens its product detail and changes neither counter, so
                        // the card stays on the stack.
                        LogManager.getInstance().setActive("goToDetailByTouch." +pId);
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        LogManager.getInstance().setDetailActive(mCateID, AccountManager.getInstance().getAppUserId(),pId,"s", StringUtil.getAppVersion(getActivity().getApplication().getApplicationContext()));
                        intent.putExtra("productid",pId);
                        intent.putExtra("isAffiliate", mAffiliate);
                        // "s" is the same source tag that saveswipeData and btnDetail send.
                        intent.putExtra("fragment_enter", "s");
                        intent.putExtra("cateID", mCateID);
                        startActivity(intent);
                        Log.wtf("setDataCardview","id :" +pId);
                    }
                });
                cardModels[x] = cardTo;
            }
            // Clearing first means the adapter holds only this load's cards, never leftovers from
            // an earlier load.
            simpleCardStackAdapter.setCardEmpty();
            simpleCardStackAdapter.add(cardModels);
            mCardContainer.setAdapter(simpleCardStackAdapter);

            // setCardEmpty has already cleared the adapter before the new cards were added, so the
            // count is the cards shown, also when a rotation loads the shop again.
            cardCount = simpleCardStackAdapter.getCount();
        }else{
            // With no products the counters keep their old values and only the no-data text
            // appears.
            tvNoData.setAlpha(1);
        }

    }
    /**
     * Fetches the shop only when no unswiped cards remain; it runs after each swipe and from
     * onStart after a cancelled load.
     */
    private void reloadSwipe(){
        if(cardCount<=0){
            progressOn();
            loadShop(mShopId,mUserId);
        }
    }
    private void saveswipeData(Integer userId,Integer productId,final String type) {
        // Both counters drop before the request is sent, so the local stack follows the swipe
        // whether or not the save succeeds.
        cardCount--;
        mPosition--;
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                // type is "y" for a like and "n" for a dislike; only a successful like resets the
                // heart icon to off, while the screen is still there.
                Log.wtf("Save Swipe", rawData);
                if(data.isSuccess()){
                    if(type.equals("y") && getActivity() != null){
                        ((ShopProfileActivity) getActivity()).setHeartAttactOff();
                        setHeartAttactFragmentOff();
                    }
                }
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        // The affiliate request also carries the category, the app version and the "s" source tag.
        HTTPManager.getInstance().saveSwipe(userId, productId,type,mCateID, StringUtil.getAppVersion(getContext()) ,"s" , httpEngineListener);

    }
    private void saveswipeDataNonAff(Integer userId,Integer productId,final String type) {
        // Same counter bookkeeping as saveswipeData; this request sends only the user, the product
        // and the swipe type.
        cardCount--;
        mPosition--;
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                // As in saveswipeData, a confirmed like turns the heart off, but only while an
                // activity is still attached.
                if(data.isSuccess()){
                    if(type.equals("y") && getActivity() != null){
                        ((ShopProfileActivity) getActivity()).setHeartAttactOff();
                        setHeartAttactFragmentOff();
                    }
                }
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().saveSwipeNonAff(userId, productId,type , httpEngineListener);

    }
    /**
     * Sends the follow with both results ignored; onClick has already repainted the button.
     */
    private void saveShop(Integer shopId,Integer userId) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {

            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {

            }
        };
        HTTPManager.getInstance().saveShop(userId,shopId,httpEngineListener);

    }
    /**
     * Sends the unfollow with both results ignored; onClick has already repainted the button.
     */
    private void deleteShop(Integer shopId,Integer userId) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {

            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {

            }
        };
        HTTPManager.getInstance().deleteShop(userId,shopId,httpEngineListener);

    }
    // ================================================  Tutorial =================================================================== //
    public void showTutorialFevoriteFromShop() {
        // Works like the shop tutorial in initInstances: it shows until its dismissal sets a
        // separate onboarding flag.
        if (!OnboardManager.getInstance().isTinderOnboardingRightFirstFromShopProfile()) {
            tinShopC = new TinderOnboardTestCLayout(getActivity(), android.R.style.Theme_Light);
            tinShopC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            tinShopC.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            tinShopC.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tinShopC.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tinShopC.dismiss();
                }
            });
            tinShopC.setCanceledOnTouchOutside(true);
            tinShopC.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    OnboardManager.getInstance().setIsTinderOnboardingRightFirstFromShopProfile(true);
                }
            });
            tinShopC.show();
        }

    }
    /**
     * Shows the favorites button as on; the null check skips the change if the view has not been
     * looked up yet.
     */
    private void setHeartAttactFragment() {
        if(imbtnDetail != null){
            ImageLoadManager.getInstance().load(R.drawable.btn_fev_on,imbtnDetail);
        }

    }
    /**
     * Called from the save listeners after a confirmed like, so the icon goes back to off.
     */
    private void setHeartAttactFragmentOff() {
        if(imbtnDetail != null){
            ImageLoadManager.getInstance().load(R.drawable.btn_fev_off,imbtnDetail);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the favorites list without touching the card stack or its counters.
            case R.id.imbtnDetail:
                LogManager.getInstance().setActive("pressFavorite");
                Intent intentFav = new Intent(getContext(), FavoriteActivity.class);
                startActivity(intentFav);
                break;
            case R.id.ibtnDoNotLike:
                // The container handles the top card; the counters change only through the card
                // listeners' saves.
                mCardContainer.dislike();
                break;
            case R.id.ibtnDoLike:
                ((ShopProfileActivity) getActivity()).setHeartAttact();
                setHeartAttactFragment();
                mCardContainer.like();
                break;
            case R.id.btnDetail:
                // mPosition starts at the card count and drops by one per saved swipe, so
                // mPosition - 1 indexes the card on top; with 5 products the first tap reads index
                // 4. With no card on top (none loaded yet, or all swiped) the button does nothing.
                if (mPosition == null || mPosition <= 0) {
                    break;
                }
                Integer productid = ShopSwipeManager.getInstance().getData().getData()[mPosition - 1].getProductId();
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                LogManager.getInstance().setDetailActive(mCateID, AccountManager.getInstance().getAppUserId(),productid ,"s" ,StringUtil.getAppVersion(getActivity().getApplication().getApplicationContext()));
                intent.putExtra("productid",productid);
                intent.putExtra("isAffiliate", mAffiliate);
                intent.putExtra("fragment_enter", "s");
                intent.putExtra("cateID", mCateID);
                startActivity(intent);
                break;
            case R.id.btnFollow:
                // The cast holds because only btnFollow carries this id.
                Button vb = (Button) v;
                // The follow state is read from the button's background colour, so the background
                // must stay a ColorDrawable set from these colour resources. loadShop and the
                // second branch paint a followed shop dark_medium_grey; a tap unfollows it.
                if(((ColorDrawable)v.getBackground()).getColor() == v.getResources().getColor(R.color.dark_medium_grey)){
                    // Unfollows, then repaints the button pink with the follow text so the next
                    // tap takes the other branch.
                    deleteShop(mShopId,mUserId);
                    vb.setBackgroundResource(R.color.stylhunt_pink);
                    vb.setText(v.getResources().getText(R.string.follow));
                    vb.setTextColor(v.getResources().getColor(R.color.stylhunt_white));
                }else if(((ColorDrawable)v.getBackground()).getColor() == v.getResources().getColor(R.color.stylhunt_pink)){
                    // Follows, then repaints the button grey with the unfollow text; a background
                    // in neither colour matches no branch, and the tap does nothing.
                    saveShop(mShopId,mUserId);
                    vb.setBackgroundResource(R.color.dark_medium_grey);
                    vb.setText(v.getResources().getText(R.string.unfollow));
                    vb.setTextColor(v.getResources().getColor(R.color.stylhunt_white));
                }
                break;
            default:
                break;
        }
    }
}
