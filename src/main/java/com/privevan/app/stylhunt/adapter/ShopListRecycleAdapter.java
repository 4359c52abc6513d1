/*
 * Shows a ranked list of shops as RecyclerView rows, choosing the row layout from each shop's
 * type, and lets the user open a shop profile or follow and unfollow the shop. onBindViewHolder
 * fills a holder with the shop's cover, logo, name, likes, one-based rank and follow state. The
 * holder's click listeners start the profile screen or send save and delete requests through the
 * HTTP manager singleton. Follow state lives in two places: the button's background colour, which
 * the click handler reads to decide the toggle direction, and the shop entry's row flag, which the
 * handler updates so a rebind shows the same state.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.ShopRank;
import com.privevan.app.stylhunt.view.CustomImageView;
import com.privevan.app.stylhunt.view.ShopRankingListItem;
import com.squareup.okhttp.Call;

import java.util.List;

public class ShopListRecycleAdapter extends RecyclerView.Adapter<ShopListRecycleAdapter.ViewHolder> {


    /**
     * Set only by the five-argument constructor, and every logging call checks it for null first.
     */
    private AppEventsLogger aLogger;
    /**
     * The caller's list, kept by reference; the follow handler writes row flags back into its
     * entries.
     */
    private List<ShopRank> mShop;
    private Context aContext;
    /**
     * Holds the most recent save or delete request, and each new request replaces it.
     */
    private Call call;
    private Integer mUserId;

    private final String idex = "al";

    /**
     * Category id passed to the shop profile screen by the access button. It stays null when the
     * three-argument constructor is used.
     */
    public Integer cateID;

    public ShopListRecycleAdapter(Context context, List<ShopRank> Shop,
                                  Integer userId) {
        this.mShop = Shop;
        this.mUserId = userId;
        this.aContext = context;
    }

    public ShopListRecycleAdapter(Context context, List<ShopRank> Shop,
                                  Integer userId, AppEventsLogger logger, Integer cateID) {
        this.mShop = Shop;
        this.mUserId = userId;
        this.aContext = context;
        this.aLogger = logger;
        this.cateID = cateID;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //setup layout
        int layout = -1;
        // Both social types share the ranking layout, while the all-shops type has its own layout.
        switch (viewType) {
            case ShopRank.TYPE_ALL:
                layout = R.layout.shop_all_list_item;
                break;
            case ShopRank.TYPE_FACEBOOK:
                layout = R.layout.shop_ranking_list_item;
                break;
            case ShopRank.TYPE_INATAGRAM:
                layout = R.layout.shop_ranking_list_item;
                break;
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        //setting up viewholder
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ShopRank shop = mShop.get(position);

        viewHolder.setImageBar(shop.getmSocialType());


        //Binding shopID
            viewHolder.setBtnAccessShop(shop.getmShopId());

        //Binding Follow button
            viewHolder.setBtnFollow(shop.getmShopId(),shop.getRowFlag(),position);

        viewHolder.setCoverImageUrl(shop.getmCoverImage());

        //update the shop total likes
        viewHolder.setLikesText(shop.getmLikeText());

        //update the shop ranking text
        viewHolder.tvRank.setText(""+(position+1));

        //update the shop profile
        viewHolder.setShopImageUrl(shop.getmProfileImage(), shop.getmShopId());

        //update the shop name
        viewHolder.setShopText(shop.getmShopName());


    }

    @Override
    public int getItemCount() {
        return mShop.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each shop's own type drives the layout choice in onCreateViewHolder.
        return mShop.get(position).getType();
    }

    /**
     * Being a non-static inner class, its listeners read the adapter's context, user id, logger,
     * category id and shop list directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvRank, tvShopName, tvLikes;
        /**
         * Scratch one-pixel bitmap, canvas and saved bounds. initIfNeeded creates them on first
         * use, and they are reused for every colour read on older platforms.
         */
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private Rect mBounds;
        private CustomImageView ivShop;
        private ImageView ivCover;
        private ImageButton btnAccessShop;
        private Button btnFollow;
        private ImageView imgBar;

        ShopRankingListItem item;

        public ViewHolder(View itemView) {
            super(itemView);

            tvRank = (TextView) itemView.findViewById(R.id.tvRank);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvLikes = (TextView) itemView.findViewById(R.id.tvLikes);

            ivShop = (CustomImageView) itemView.findViewById(R.id.ivShop);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            imgBar = (ImageView) itemView.findViewById(R.id.imgBar);
            btnAccessShop = (ImageButton) itemView.findViewById(R.id.btnAccessShop);
            btnFollow = (Button) itemView.findViewById(R.id.btnFollow);

        }



        public void setShopText(String shopText) {

            tvShopName.setText(shopText);
        }

        public void setLikesText(String likesText) {

            tvLikes.setText(likesText);
        }

        /**
         * Each bind sets a new listener, so tapping the logo opens the shop currently bound to
         * this holder, not the first shop it showed.
         */
        public void setShopImageUrl(String url, final Integer shopId) {
            ImageLoadManager.getInstance().
                    loadLogo(url,  ivShop);
            ivShop.setCustomIndex(shopId);

            ivShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the application context, so it needs the new-task flag set below
                    // to start.
                    Intent intent = new Intent(v.getContext().getApplicationContext(), ShopProfileActivity.class);
                    intent.putExtra("shopid",shopId);
                    intent.putExtra("userId",mUserId);

                    if(aLogger != null){
                        Bundle parameters = new Bundle();
                        parameters.putString("fb_content_type", "Shop ID");
                        parameters.putString("fb_content_id", "" + String.valueOf(shopId));

                        // Logged only when a logger was supplied, with the shop id sent as the
                        // content id.
                        aLogger.logEvent("go to Shop Profile",parameters);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(v.getContext().getApplicationContext().getPackageManager()) != null) {
                        v.getContext().getApplicationContext().startActivity(intent);
                    }
                }
            });

        }


        public void setCoverImageUrl(String url) {
            ImageLoadManager.getInstance().
                    loadLogo(url, ivCover);
        }

        public void setImageBar(String flag) {
            if (flag.equals("f")) {
            }
        }


        /**
         * Paints the button from the stored row flag: following shows the gray Unfollow style and
         * not following shows the pink Follow style. A colour resource used as a background
         * becomes a ColorDrawable, which getBackgroundColor reads back on click.
         */
        public void setBtnFollow(final Integer shopId, Boolean rowFlag, final int position){
                if (rowFlag==true){
                    btnFollow.setBackgroundResource(R.color.stylhunt_background_gray);
                    btnFollow.setText(aContext.getResources().getText(R.string.unfollow));
                    btnFollow.setTextColor(aContext.getResources().getColor(R.color.dark_medium_grey));

                }else {
                    btnFollow.setBackgroundResource(R.color.stylhunt_pink);
                    btnFollow.setText(aContext.getResources().getText(R.string.follow));
                    btnFollow.setTextColor(aContext.getResources().getColor(R.color.stylhunt_white));

                }
            btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle direction comes from the button's current colour, not the row
                    // flag. Gray means following, so a tap unfollows; pink means not following, so
                    // a tap follows; any other colour leaves everything unchanged.
                    Button vb = (Button) v;
                    //this is following.
                    if (getBackgroundColor(vb) == v.getResources().getColor(R.color.stylhunt_background_gray)) {

                        //it's time to unfollow the shop
                        vb.setBackgroundColor(v.getResources().getColor(R.color.stylhunt_pink));
                        vb.setText(v.getResources().getText(R.string.follow));
                        vb.setTextColor(v.getResources().getColor(R.color.stylhunt_white));

                        //delete on the server
                        deleteShop(shopId, mUserId);
                        // The stored flag mirrors the new state, so a rebind after scrolling shows
                        // the same style. The position used is the one captured when the row was
                        // bound.
                        mShop.get(position).setRowFlag(false);
                    }
                    //not following
                    else if (getBackgroundColor(vb) == v.getResources().getColor(R.color.stylhunt_pink)) {

                        //it's time to follow the shop
                        vb.setBackgroundColor(v.getResources().getColor(R.color.stylhunt_background_gray));
                        vb.setText(v.getResources().getText(R.string.unfollow));
                        vb.setTextColor(v.getResources().getColor(R.color.dark_medium_grey));

                        if (aLogger != null) {
                            // Logged before the request is sent, with the shop id passed as the
                            // event's numeric value.
                            aLogger.logEvent("save Shop", shopId);
                        }

                        //save on the server
                        saveShop(shopId, mUserId);
                        mShop.get(position).setRowFlag(true);
                    }

                }
            });

        }

        /**
         * The shop id is stored as the button tag and also captured by the listener, which passes
         * it along with the category id to the profile screen.
         */
        public void setBtnAccessShop(final Integer shopId){

            btnAccessShop.setTag(shopId);
            btnAccessShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext().getApplicationContext(), ShopProfileActivity.class);
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("userId", mUserId);
                    intent.putExtra("cateID", cateID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(v.getContext().getApplicationContext().getPackageManager()) != null) {
                        v.getContext().getApplicationContext().startActivity(intent);
                    }
                }
        });
        }



        public CustomImageView getIvShop() {
            return ivShop;
        }





        /**
         * getBackgroundColor runs this first on pre-API 11 devices, where the 1x1 bitmap and
         * canvas are used to read the colour.
         */
        public void initIfNeeded() {
            // Created once per holder, and later reads reuse the same bitmap.
            if (mBitmap == null) {
                mBitmap = android.graphics.Bitmap.createBitmap(1, 1,
                        android.graphics.Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mBounds = new Rect();
            }
        }

        /**
         * Sends the follow request. Both listener methods are empty, so the button keeps its new
         * look whatever the server answers.
         */
        private void saveShop(Integer shopId, Integer userId) {

            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {

                }

                @Override
                public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                }
            };


            call = HTTPManager.getInstance().saveShop(userId, shopId, httpEngineListener);
        }

        /**
         * Sends the unfollow request; as in saveShop, the server's answer does not change the row.
         */
        private void deleteShop(Integer shopId, Integer userId) {


            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {

                }

                @Override
                public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                }
            };

            call = HTTPManager.getInstance().deleteShop(userId, shopId, httpEngineListener);
        }

        /**
         * Returns the background's ARGB colour when it is a ColorDrawable, and black for any other
         * background or none.
         */
        public int getBackgroundColor(View btnFollow) {
            int bgColor = Color.BLACK;
            if (btnFollow.getBackground() instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) btnFollow.getBackground();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    //prior API 11, there is no "ColorDrawable.getColor()" method...
                    //we need to draw it into a bitmap to retrieve the desired RGB value

                    initIfNeeded();
                    // The original bounds are saved because the drawable is shrunk to one pixel to
                    // draw it, then given back its bounds so the button still draws at full size.
                    mBounds.set(cd.getBounds());
                    cd.setBounds(0, 0, 1, 1);
                    cd.draw(mCanvas);
                    // The single pixel holds the drawable's colour, alpha included, because the
                    // bitmap is ARGB_8888.
                    bgColor = mBitmap.getPixel(0, 0);
                    cd.setBounds(mBounds);
                    //restore old bounds to "un-freeze" the drawable
                } else {
                    //conveniant API in API 11

                    bgColor = cd.getColor();
                }
            }
            return bgColor;
        }
    }
}
