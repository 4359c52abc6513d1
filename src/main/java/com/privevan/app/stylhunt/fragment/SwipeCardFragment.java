/*
 * Shows a stack of swipeable product cards for one category and reports each swipe to the server.
 * initInstances maps the category index to a title, analytics names, an affiliate flag and a
 * category id. loadswipeData then fetches the products, stores the response in the
 * ProductSwipeManager singleton, and setDataCardview turns it into CardModels. Each like or
 * dislike comes back through the card listener methods, which save the swipe, count down cardCount
 * and mPosition, and fetch a fresh stack once cardCount reaches zero. The last load is held in
 * call so onStop and onDestroy can cancel it, and onStart may send it again through reloadswipe.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.FavoriteActivity;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.adapter.SimpleCardStackAdapter;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ProductSwipeCollectionDao;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.manager.ProductSwipeManager;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for all four buttons and as the dismiss listener on every
 * CardModel built in setDataCardview.
 */
public class SwipeCardFragment extends Fragment implements View.OnClickListener, CardModel.OnCardDimissedListener {
    private CardContainer mCardContainer;
    private CustomProgressDialog progress;
    private ImageButton ibtnDoNotLike, ibtnDoLike, imbtnDetail;
    private Button btnDetail;
    private SimpleCardStackAdapter simpleCardStackAdapter;
    private Integer index = 0;
    /**
     * Cards left in the current stack. It is set from the adapter in setDataCardview and lowered
     * by one per saved swipe, and a new load starts once it is zero or below.
     */
    private Integer cardCount = 0;
    /**
     * Read from the arguments with 0 as the default, and sent with each load and each save.
     */
    private Integer mUserId;

    /**
     * Zero-based when read from the arguments, then made 1-based in initInstances and kept in that
     * form for later reloads.
     */
    private Integer cateIndex;
    /**
     * One more than the index of the card on top of the stack; null until the first non-empty
     * load.
     */
    private Integer mPosition;
    /**
     * Server category id sent with saves and detail logs; only some cases of the switch in
     * initInstances set it.
     */
    private Integer cateID;
    /**
     * Passed as isAffiliate to the product detail screen.
     */
    private Boolean isAff;
    /**
     * The latest card load only; swipe saves are not kept here.
     */
    private Call call;
    private AppEventsLogger logger;
    /**
     * First-run tutorial dialogs: tinA for the stack when it opens, tinC after a like.
     */
    private TinderOnboardTestALayout tinA;
    private TinderOnboardTestCLayout tinC;

    int size = 1;

    /**
     * Stores the zero-based category index and the user id in the arguments that initInstances
     * reads back. putInt unboxes userID, so a null id throws a NullPointerException.
     */
    public static SwipeCardFragment newInstance(int cateIndex, Integer userID) {
        SwipeCardFragment fragment = new SwipeCardFragment();
        Bundle args = new Bundle();
        Log.wtf("cate from fragment newInstant :", "cate :" + cateIndex);
        args.putInt("cateIndex", cateIndex);
        args.putInt("userId", userID);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view setup and the first load happen in initInstances, so every new view starts a
        // fresh fetch.
        View rootView = inflater.inflate(R.layout.flagment_card_swipe_test_b, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Retaining the instance keeps fields such as cardCount, mPosition and call across
        // configuration changes, while onCreateView still rebuilds the views and reloads.
        setRetainInstance(true);
        mUserId = getArguments().getInt("userId", 0);
        cateIndex = getArguments().getInt("cateIndex", 0);
        Log.wtf("cate from fragment initInstant :", "cate :" + cateIndex);
        // The first-swipe tutorial appears only until it has been dismissed once. Cancelling or
        // touching outside also ends in dismiss, so the dismiss listener records it in
        // OnboardManager either way.
        if (!OnboardManager.getInstance().isTinderOnboardingFirst()) {
            tinA = new TinderOnboardTestALayout(getActivity(), android.R.style.Theme_Light);
            tinA.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            tinA.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            tinA.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tinA.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tinA.dismiss();
                }
            });
            tinA.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OnboardManager.getInstance().setIsTinderOnboardingFirst(true);
                }
            });
            tinA.setCanceledOnTouchOutside(true);
            tinA.show();
        }

        // Adding one gives the 1-based value used both by the switch and by the load request.
        // Example: tab 0 becomes 1, which selects clothes with cateID 8. Case 99 is reached only
        // when 98 is passed in.
        cateIndex += 1;
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        final Map<String, String> productswipeParams = new HashMap<String, String>();
        logger = AppEventsLogger.newLogger(getActivity());
        // Cases 4 and 5 set no cateID, so it stays null for their saves and detail logs. A value
        // outside every case leaves isAff and cateID null as well.
        switch (cateIndex) {
            case 1:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้าเสื้อผ้า");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้าเสื้อผ้า");
                productswipeParams.put("productIndex", "สินค้าเสื้อผ้า");
                logger.logEvent("หน้า Swipe สินค้า/สินค้าเสื้อผ้า");
                isAff = true;
                cateID = 8;
                break;
            case 2:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้ารองเท้า");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้ารองเท้า");
                productswipeParams.put("productIndex", "สินค้ารองเท้า");
                logger.logEvent("หน้า Swipe สินค้า/สินค้ารองเท้า");
                isAff = true;
                cateID = 7;
                break;
            case 3:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้ากระเป๋า");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้ากระเป๋า");
                productswipeParams.put("productIndex", "สินค้ากระเป๋า");
                logger.logEvent("หน้า Swipe สินค้า/สินค้ากระเป๋า");
                isAff = true;
                cateID = 10;
                break;
            case 4:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้าเครื่องสำอางค์");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้าเครื่องสำอางค์");
                productswipeParams.put("productIndex", "สินค้าเครื่องสำอางค์");
                logger.logEvent("หน้า Swipe สินค้า/สินค้าเครื่องสำอางค์");
                isAff = false;
                break;
            case 5:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้าผลิตภัณฑ์บำรุงผิว");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้าผลิตภัณฑ์บำรุงผิว");
                productswipeParams.put("productIndex", "สินค้าผลิตภัณฑ์บำรุงผิว");
                logger.logEvent("หน้า Swipe สินค้า/สินค้าผลิตภัณฑ์บำรุงผิว");
                isAff = false;
                break;
            case 99:
                ((ProductSwipeActivity) getActivity()).setActionBarTitle("สินค้ายอดนิยม");
                t.setScreenName("com.privevan.app.stylhunt.fragment.SwipeCardFragment/สินค้ายอดนิยม");
                productswipeParams.put("productIndex", "สินค้าเสื้อผ้า");
                logger.logEvent("หน้า Swipe สินค้า/สินค้าเสื้อผ้า");
                isAff = true;
                cateID = 99;
                break;
        }
        productswipeParams.put("User_Id", "" + mUserId);
        // Sends one screen view hit under the screen name that the switch chose.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        //end analytic

        simpleCardStackAdapter = new SimpleCardStackAdapter(rootView.getContext());
        mCardContainer = (CardContainer) rootView.findViewById(R.id.layoutview);
        mCardContainer.setOrientation(Orientations.Orientation.Ordered);
        mCardContainer.bringToFront();

        // progressOn must run before loadswipeData, because the load response dismisses whatever
        // dialog progress holds at that time.
        progressOn();
        loadswipeData(mUserId, cateIndex);
        ibtnDoNotLike = (ImageButton) rootView.findViewById(R.id.ibtnDoNotLike);
        ibtnDoLike = (ImageButton) rootView.findViewById(R.id.ibtnDoLike);
        imbtnDetail = (ImageButton) rootView.findViewById(R.id.imbtnDetail);
        btnDetail = (Button) rootView.findViewById(R.id.btnDetail);
        ibtnDoNotLike.setOnClickListener(this);
        ibtnDoLike.setOnClickListener(this);
        imbtnDetail.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
    }

    /**
     * Replaces progress with a new spinner dialog. The dialog is only created here; the load
     * response dismisses it.
     */
    private void progressOn() {
        progress = new CustomProgressDialog(getContext());
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Requests the product stack for the user and the 1-based category, and keeps the returned
     * Call so the lifecycle methods can cancel it.
     */
    private void loadswipeData(Integer userId, Integer cateindex) {
        HTTPEngineListener<ProductSwipeCollectionDao> httpEngineListener = new HTTPEngineListener<ProductSwipeCollectionDao>() {
            @Override
            public void onResponse(ProductSwipeCollectionDao data, String rawData) {
                Log.w("ErrorSwipe",rawData);
                // Only a successful response replaces the data in ProductSwipeManager and rebuilds
                // the cards, but the dialog is dismissed either way.
                if (data.isSuccess()) {
                    //Add to Manager
                    ProductSwipeManager.getInstance().setData(data);
                    //set Data for display
                    setDataCardview();
                }
                if (progress != null) {
                    progress.dismiss();
                }

            }

            @Override
            public void onFailure(ProductSwipeCollectionDao data, String rawData, HTTPEngineException error) {
            }
        };
        call = HTTPManager.getInstance().loadProductSwipe(
                userId,
                cateindex,
                httpEngineListener
        );
    }

    /**
     * Builds one CardModel per product in ProductSwipeManager, passing its array index as the card
     * position, then clears the adapter and hands it the new stack. cardCount takes the adapter's
     * count and mPosition takes the product count. With an empty array, cardCount is left at 0 and
     * mPosition keeps its old value.
     */
    private void setDataCardview() {
        cardCount = 0;
        Integer dataLength = ProductSwipeManager.getInstance().getData().getData().length;
        if (dataLength > 0) {
            CardModel[] cardModels = new CardModel[dataLength];
            mPosition = dataLength;

            for (int x = 0; x < dataLength; x++) {
                CardModel cardTo =
                        new CardModel(
                                ProductSwipeManager.getInstance().getData().getData()[x].getProductId(),
                                x,
                                ProductSwipeManager.getInstance().getData().getData()[x].getProductImage(),
                                ProductSwipeManager.getInstance().getData().getData()[x].getPrice(),
                                ProductSwipeManager.getInstance().getData().getData()[x].getSocial_type()
                        );
                // Each card reports back to this fragment, which is how onLike, onDislike and
                // onTouch are reached.
                cardTo.setOnCardDimissedListener(this);
                Log.wtf("addProductHistory", "setcard id: " + ProductSwipeManager.getInstance().getData().getData()[x].getProductId()
                        + " position: " + (x) + " UrlImage: "
                        + ProductSwipeManager.getInstance().getData().getData()[x].getProductImage()
                        + " price: "
                        + ProductSwipeManager.getInstance().getData().getData()[x].getPrice()
                        + " social_type: "
                        + ProductSwipeManager.getInstance().getData().getData()[x].getSocial_type());


                cardModels[x] = cardTo;
            }
            simpleCardStackAdapter.setCardEmpty();
            simpleCardStackAdapter.add(cardModels);
            mCardContainer.setAdapter(simpleCardStackAdapter);
            cardCount += +simpleCardStackAdapter.getCount();

        }
    }

    /**
     * Fetches a new stack only once cardCount is zero or below, and counts on saveswipeData having
     * already lowered it. Example: with 10 cards, the tenth swipe takes cardCount from 1 to 0 and
     * starts the load; earlier swipes do nothing.
     */
    private void reloadswipe() {
        Log.wtf("cardlog", cardCount + " mPosition: " + mPosition);

        if (cardCount <= 0) {
            progressOn();
            loadswipeData(mUserId, cateIndex);
        }
    }


    /**
     * Lowers both counters at once, before the request is sent, so reloadswipe and the Detail
     * button see the new stack state right away even though the server answers later. Each save
     * carries cateID, the app version and the fixed type "p".
     */
    private void saveswipeData(Integer userId, Integer productId, final String type) {
        --cardCount;
        --mPosition;
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                Log.wtf("Save Swipe", rawData);
                if (data.isSuccess()) {
                    // The heart icons are turned off only after a like succeeds on the server.
                    // Dislikes and failed saves leave them as they are, and so does an answer
                    // that comes after the screen has gone.
                    if (type != null && (type.equals("y")) && getActivity() != null) {
                        ((ProductSwipeActivity) getActivity()).setHeartAttactOff();
                        setHeartAttactFragmentOff();
                    }
                }
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        // A save is not kept in call, so leaving the screen does not cancel it and lose the swipe.
        HTTPManager.getInstance().saveSwipe(
                userId,
                productId,
                type,
                cateID,
                StringUtil.getAppVersion(getContext()), "p",
                httpEngineListener
        );
    }


    /**
     * Shows the like tutorial only until it has been dismissed once, which is recorded in
     * OnboardManager. onLike calls this after every like, so the check runs each time.
     */
    public void showTutorialFevorite() {
        if (!OnboardManager.getInstance().isTinderOnboardingRightFirst()) {
            tinC = new TinderOnboardTestCLayout(getActivity(), android.R.style.Theme_Light);
            tinC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            tinC.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            tinC.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tinC.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tinC.dismiss();
                }
            });
            tinC.setCanceledOnTouchOutside(true);
            tinC.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OnboardManager.getInstance().setIsTinderOnboardingRightFirst(true);
                }
            });
            tinC.show();
        }
    }

    /**
     * Both heart helpers skip the image load while imbtnDetail is still null, which is the case
     * before initInstances has run.
     */
    private void setHeartAttactFragment() {
        if (imbtnDetail != null) {

            ImageLoadManager.getInstance().load(R.drawable.btn_fev_on, imbtnDetail);

        }
    }

    private void setHeartAttactFragmentOff() {
        if (imbtnDetail != null) {
            ImageLoadManager.getInstance().load(R.drawable.btn_fev_off, imbtnDetail);
        }
    }

    /**
     * onStop cancels call on every stop, so this check passes after any restart once a load has
     * been sent. reloadswipe then fetches only when cardCount is zero or below, so a stack with
     * cards left is kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled before its answer came is sent again.
        if (call != null && call.isCanceled()) {
            reloadswipe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops the last card load from calling back after the fragment has
        // stopped.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Cancels any load still in flight when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onClick(View v) {
        Log.wtf("View to Click", v.toString());
        switch (v.getId()) {
            case R.id.ibtnDoNotLike:
                mCardContainer.dislike();
                break;
            // The like button turns the heart on, both in the activity and here, before the card
            // moves. The save response turns it off once the server accepts a like.
            case R.id.ibtnDoLike:

                ((ProductSwipeActivity) getActivity()).setHeartAttact();
                setHeartAttactFragment();
                mCardContainer.like();
                break;
            // Logs the press, then opens the favourites list; the stack and its counters are left
            // unchanged.
            case R.id.imbtnDetail:
                //M-Active---------------------------------------
                LogManager.getInstance().setActive("pressFavorite");

                logger.logEvent("กดปุ่ม Favorite จากหน้า Swipe สินค้า");

                Intent intentFav = new Intent(getContext(), FavoriteActivity.class);
                startActivity(intentFav);

                break;
            case R.id.btnDetail:
                // mPosition starts at the card count and drops by one per swipe, so mPosition - 1
                // indexes the card now on top. Example: 10 cards and 3 swipes leave mPosition 7,
                // so index 6 is read. After a reload it is set back to the new data length.
                // With no card on top (none loaded yet, or all swiped) the button does nothing.
                if (mPosition == null || mPosition <= 0) {
                    break;
                }
                Integer productid = ProductSwipeManager.getInstance().getData().getData()[mPosition - 1].getProductId();
                //M-Active---------------------------------------
                LogManager.getInstance().setDetailActive(
                            cateID,
                            AccountManager.getInstance().getAppUserId(),
                            productid,"p",
                            StringUtil.getAppVersion(getActivity().getApplication().getApplicationContext())
                    );
                    logger.logEvent("กดปุ่มเข้าดูสินค้า จากหน้า Swipe สินค้า/ สินค้า ID : "+productid);

                    // Unlike onTouch, this intent also carries cateID.
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productid);
                    intent.putExtra("cateID",cateID);
                    intent.putExtra("isAffiliate", isAff);
                    intent.putExtra("isTinder",true);
                    intent.putExtra("fragment_enter", "t");
                    startActivity(intent);

                break;
        }
    }

    /**
     * Handles a like of product pId: it logs the event, turns the heart on, saves the swipe as
     * "y", then checks for a reload and for the tutorial. saveswipeData must run before
     * reloadswipe, because it is what lowers cardCount.
     */
    @Override
    public void onLike(Integer pId) {
        LogManager.getInstance().setActive("swipelike." + pId);
        Log.i("Save is ", "UserId: " + mUserId + ", ProductId: " + pId + ",Type: " + "y");
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,  "ProductID to Save");
        parameters.putString("isAffiliate",  "YES");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, ""+pId);
        ((ProductSwipeActivity) getActivity()).setHeartAttact();
        setHeartAttactFragment();
        logger.logEvent("Save Product ", parameters);

        saveswipeData(mUserId, pId, "y");
        reloadswipe();
        showTutorialFevorite();
    }

    /**
     * Works like onLike without the heart, the Facebook event or the tutorial, and saves the swipe
     * as "n".
     */
    @Override
    public void onDislike(Integer pId) {
        LogManager.getInstance().setActive("swipedislike." + pId);
        Log.i("Save is ", "UserId: " + mUserId + ", ProductId: " + pId + ",Type: " + "n");
        saveswipeData(mUserId, pId, "n");
        reloadswipe();
    }

    /**
     * Opens the product detail for the touched card's pId directly, so unlike the Detail button it
     * does not depend on mPosition.
     */
    @Override
    public void onTouch(Integer pId) {
        LogManager.getInstance().setActive("goToDetailByTouch." + pId);
        //M-Active---------------------------------------
        LogManager.getInstance().setDetailActive(
                cateID,
                AccountManager.getInstance().getAppUserId(),
                pId,
                "p",
                StringUtil.getAppVersion(getActivity().getApplication().getApplicationContext())
        );
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("productid", pId);
        intent.putExtra("isAffiliate", isAff);
        intent.putExtra("isTinder", true);
        intent.putExtra("fragment_enter", "t");
        startActivity(intent);
    }
}
