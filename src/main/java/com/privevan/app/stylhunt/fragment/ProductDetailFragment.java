/*
 * Shows the details of one product. It reads the product id and entry flags from its arguments,
 * logs analytics for the visit, requests the product over HTTP, and fills the views when a
 * successful reply arrives. The contact button only gets its click listener after that reply, so
 * onClick can read the loaded product. A click opens either a chat about the product, a chat with
 * the supplier, or a web page for the product link, depending on the affiliate flag and the
 * supplier flag in the reply. The pending request is kept in a field so the lifecycle methods can
 * cancel it and send it again.
 */
package com.privevan.app.stylhunt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.WebViewActivity;
import com.privevan.app.stylhunt.adapter.ProductAdapter;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ProductCollectionDao;
import com.privevan.app.stylhunt.dao.ProductDao;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.squareup.okhttp.Call;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    private static Integer productid;
    private RelativeLayout btnToMessage;
    private Integer productIndex, mSupplierId;
    private Boolean isSuuplier, mIsAff;
    private Call call;
    private ImageView ivProduct, ivShop, ivSocial_icon;
    private TextView tvDetailHead, tvShopName, tvDetailMain, tvPrice, tvSave;
    private String mLink, f_enter;
    private ProductAdapter productListAdapter;
    private AppEventsLogger logger;
    Integer mUserId, cateID;
    ProductDao productdata;
    boolean issave;




    /**
     * Packs the arguments that initInstances reads back under the same keys. isAff, isTin and
     * cateID are unboxed by the Bundle setters, so none of them may be null.
     */
    public static ProductDetailFragment newInstance(int productItemIndex, Boolean isAff, Boolean isTin, Integer cateID, String f_enter) {
        ProductDetailFragment fragment = new ProductDetailFragment();


        Bundle args = new Bundle();
        // The value stored under "product_id" is the productItemIndex passed in, and it is used
        // everywhere as the product id.
        args.putInt("product_id", productItemIndex);
        args.putBoolean("isAffiliate", isAff);
        args.putBoolean("isTinder", isTin);
        args.putInt("cateID", cateID);
        args.putString("fragment_enter", f_enter);
        fragment.setArguments(args);

        return fragment;
    }

    public ProductDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Init Fragment level's variable(s) here
        setRetainInstance(true);
        productIndex = getArguments().getInt("product_id");
        mIsAff = getArguments().getBoolean("isAffiliate");
        Boolean mTinder = getArguments().getBoolean("isTinder");
        mUserId = AccountManager.getInstance().getAppUserId();
        // Falls back to 0 when no category was passed.
        cateID = getArguments().getInt("cateID", 0);
        f_enter = getArguments().getString("fragment_enter");

        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // The screen name carries the affiliate flag and product id, for example ".../true/42" for
        // an affiliate product with id 42.
        t.setScreenName("com.privevan.app.stylhunt.fragment.ProductDetailFragment /" + mIsAff + "/" + productIndex);
        logger = AppEventsLogger.newLogger(this.getActivity());
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(productIndex));
        parameters.putString("isAffiliate", String.valueOf(mIsAff));
        logger.logEvent("in Product Detail Page", parameters);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        ivProduct = (ImageView) rootView.findViewById(R.id.ivProduct);
        tvDetailHead = (TextView) rootView.findViewById(R.id.tvDetailHead);
        ivShop = (ImageView) rootView.findViewById(R.id.ivShop);
        tvShopName = (TextView) rootView.findViewById(R.id.tvShopName);
        tvDetailMain = (TextView) rootView.findViewById(R.id.tvDetailMain);
        btnToMessage = (RelativeLayout) rootView.findViewById(R.id.rltToMessage);
        tvPrice = (TextView) rootView.findViewById(R.id.tvProduct_Price);
        ivSocial_icon = (ImageView) rootView.findViewById(R.id.ivSocial_icon);

        productListAdapter = new ProductAdapter();
        // The price stays hidden until a reply with a positive price arrives.
        tvPrice.setVisibility(View.GONE);


        // Entering from the Tinder flow always requests the affiliate version. For example,
        // isTinder true and isAffiliate false still calls loadData(id, true). onStart applies the
        // same rule as isTinder || mIsAff.
        if (mTinder) {
            loadData(productIndex, true);
        }else {
            loadData(productIndex, mIsAff);
        }
    }

    /**
     * Replaces the call field with the new request. The listener writes its results into the
     * fragment's fields and views, and it only acts when the reply reports success.
     */
    private void loadData(Integer product_id, Boolean isAff) {
        HTTPEngineListener<ProductCollectionDao> httpEngineListener = new HTTPEngineListener<ProductCollectionDao>() {
            @Override
            public void onResponse(ProductCollectionDao data, String rawData) {
                Log.wtf("ProductCollectionDao", rawData);
                if(data.isSuccess()){
                    // The first element of the returned array is taken as the product. Setting
                    // productdata here is also what stops onStart from requesting the product
                    // again.
                    productdata = data.getData()[0];
                    tvShopName.setText(Html.fromHtml(productdata.getMerchantname()));
                    tvDetailMain.setText(productdata.getMostpop());
                    tvDetailHead.setText(Html.fromHtml(productdata.getPiccaption()));
                    // A positive price is shown after a baht sign, so a price of 250 reads "฿
                    // 250". A price of 0 or less keeps the view hidden.
                    if (productdata.getPrice() > 0) {
                        tvPrice.setVisibility(View.VISIBLE);
                        tvPrice.setText("฿ " + productdata.getPrice());
                    } else {
                        tvPrice.setVisibility(View.GONE);
                    }
                    mLink = productdata.getLinkpath();
                    // mSupplierId is only filled for supplier products, and onClick only reads it
                    // in the supplier branch.
                    isSuuplier = productdata.isSupp();
                    if (isSuuplier)
                        mSupplierId = productdata.getSupplierid();

                    ImageLoadManager.getInstance().loadPDetail(productdata.getPicpath(), ivProduct);
                    ImageLoadManager.getInstance().load(productdata.getMerchantimage(), ivShop);
                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, productdata.getPiccaption());
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "" + String.valueOf(productIndex));
                    logger.logEvent("go to ProductDetail Page", productIndex, parameters);
                    // A social type of "f" selects the Facebook bar. Any other value selects the
                    // Instagram bar.
                    if (productdata.getSocialtype().equals("f")) {
                        ImageLoadManager.getInstance().load(R.drawable.fb_bar, ivSocial_icon);
                    } else {
                        ImageLoadManager.getInstance().load(R.drawable.ig_bar, ivSocial_icon);
                    }
                    // Attaching the listener only after success means onClick always finds
                    // productdata, isSuuplier and mLink set.
                    btnToMessage.setOnClickListener(ProductDetailFragment.this);

                }
            }

            @Override
            public void onFailure(ProductCollectionDao data, String rawData, HTTPEngineException error) {

            }
        };
        // The returned Call is kept so onStop and onDestroy can cancel it and onStart can check
        // whether it was cancelled.
        call = HTTPManager.getInstance().loadProduct(product_id,isAff, httpEngineListener, mUserId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight, so its listener does not touch views after the fragment
        // is gone.
        call.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled before the product came is sent again.
        if (productdata == null && call.isCanceled()) {
            loadData(productIndex, getArguments().getBoolean("isTinder") || mIsAff);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling on stop means a response that arrives while the fragment is stopped is
        // dropped. onStart requests the product again if it has not come.
        call.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The branches are checked in order, so the affiliate flag wins over the supplier flag. An
        // affiliate product that is also a supplier product opens the product chat. Only a product
        // that is neither opens the web view.
        switch (v.getId()) {
            case R.id.rltToMessage:
                Intent intent;
                if (mIsAff) {
                    // Chat activity is recorded with type "p" and the product id goes to
                    // ChatActivity as headIndex with typeIndex "P".
                    LogManager.getInstance().setChatActive("p", mUserId, cateID, StringUtil.getAppVersion(getContext()));
                    logger = AppEventsLogger.newLogger(this.getActivity());
                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "ShopInChatPage");
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productdata.getMerchantname());
                    logger.logEvent("in Chat Page", parameters);
                    intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("headIndex", productIndex);
                    intent.putExtra("typeIndex", "P");
                    intent.putExtra("fragment", f_enter);
                    intent.putExtra("cate_id", cateID);
                    startActivity(intent);
                }else if (isSuuplier) {
                    logger = AppEventsLogger.newLogger(this.getActivity());
                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "ShopInChatPage");
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productdata.getMerchantname());
                    logger.logEvent("in Chat Page", parameters);
                    // The supplier chat is keyed by the supplier id from the reply, not by the
                    // product id, with type "s" and typeIndex "S".
                    LogManager.getInstance().setChatActive("s", mUserId, cateID, StringUtil.getAppVersion(getContext()));
                    intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("headIndex", mSupplierId);
                    intent.putExtra("typeIndex", "S");
                    intent.putExtra("fragment", f_enter);
                    intent.putExtra("cate_id", cateID);
                    startActivity(intent);
                } else {
                    // Non-affiliate, non-supplier products still record type "p", then open the
                    // product's link in WebViewActivity.
                    LogManager.getInstance().setChatActive("p", mUserId, cateID, StringUtil.getAppVersion(getContext()));
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("headIndex", productIndex);
                    intent.putExtra("headLink", mLink);
                    intent.putExtra("typeIndex", "P");
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Records a swipe for an affiliate product with its category and app version. Both reply
     * callbacks are empty, so the result and any failure are ignored.
     */
    private void saveData(Integer userId, Integer productId, String type, Integer cateID, String app_version) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {

            }
        };
        // The argument before the listener is passed as null.
        HTTPManager.getInstance().saveSwipe(userId, productId, type, cateID, app_version, null, httpEngineListener);
    }

    /**
     * Non-affiliate variant of saveData that sends only the user, product and type, and also
     * ignores the reply.
     */
    private void saveDataNon(Integer userId, Integer productId, String type) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {

            }
        };
        HTTPManager.getInstance().saveSwipeNonAff(userId, productId, type, httpEngineListener);
    }


}
