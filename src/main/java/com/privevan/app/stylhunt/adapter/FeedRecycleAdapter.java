/*
 * Renders a feed of posts in a RecyclerView, each row built from one Feed entry. A bind fills the
 * shop name, counts, time and post text, loads the shop logo and post image, and picks the bar
 * image from the post's source. It also wires two buttons. The message button logs the tap, then
 * opens ProductDetailActivity for supported posts or WebViewActivity with the post link for the
 * rest. The like button logs, sends a "y" swipe through HTTPManager.saveSwipeNonAff, and marks the
 * entry liked so a rebound row keeps the liked look.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.WebViewActivity;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.Feed;

import java.util.List;

public class FeedRecycleAdapter extends RecyclerView.Adapter<FeedRecycleAdapter.ViewHolder> {

    /**
     * The constructor keeps these entries as given, and the like listener writes the liked flag
     * back into them.
     */
    private List<Feed> mFeed;
    private Integer mUserId;
    private Context aContext;
    /**
     * Forwarded as the fragment_enter extra when a supported post opens the detail screen.
     */
    private String fragment_enter;

    public FeedRecycleAdapter(Context context, List<Feed> feeds, Integer userId, String fragment_enter) {
        this.mFeed = feeds;
        this.mUserId = userId;
        this.aContext = context;
        this.fragment_enter = fragment_enter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates this same layout, so the types from getItemViewType only keep
        // holders of different types in separate recycling pools.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_feed, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Feed feeds = mFeed.get(position);
        viewHolder.setImageBar(feeds.getPageSocial());
        viewHolder.setTvShopName(feeds.getShopName());
        viewHolder.setTvLikes(feeds.getPopLikes());
        viewHolder.setTvPeriodTime(feeds.getPeriodTime());
        viewHolder.setTvPostDetail(feeds.getPostDetail());
        viewHolder.setTvPostLike(feeds.getPostLikes());
        viewHolder.setIvShop(feeds.getPathImageProfile());
        viewHolder.setIvProduct(feeds.getPathPostImage());
        viewHolder.setBtnToMessage(feeds.getPostId(), feeds.getIsSupp(), feeds.getPostUrl());
        // The like listener captures this position to find the entry it marks as liked.
        viewHolder.setBtnLike(feeds.getPostId(), feeds.getIsLikePost(), position);
    }

    @Override
    public int getItemCount() {
        return mFeed.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the Feed entry; onCreateViewHolder does not use it.
        return mFeed.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivShop, ivProduct, imgBar, imgBarBottom;
        private TextView tvShopName, tvLikes, tvPeriodTime, tvPostDetail, tvPostLike;
        private Button btnToMessage, btnLike;

        public ViewHolder(View view) {
            super(view);

            ivShop = (ImageView)view.findViewById(R.id.ivShop);
            ivProduct = (ImageView)view.findViewById(R.id.ivProduct);
            imgBar = (ImageView)view.findViewById(R.id.imgBar);
            imgBarBottom = (ImageView)view.findViewById(R.id.imgBarBottom);

            tvShopName = (TextView)view.findViewById(R.id.tvShopName);
            tvLikes = (TextView)view.findViewById(R.id.tvLikes);
            tvPeriodTime = (TextView)view.findViewById(R.id.tvPeriodTime);
            tvPostDetail = (TextView)view.findViewById(R.id.tvPostDetail);
            tvPostLike = (TextView)view.findViewById(R.id.tvPostLike);

            btnToMessage = (Button)view.findViewById(R.id.btnToMessage);
            btnLike = (Button)view.findViewById(R.id.btnLike);

        }

        public void setTvShopName(String shopName) {
            tvShopName.setText(shopName);
        }


        public void setTvLikes(String likes) {
            tvLikes.setText(likes);
        }


        public void setTvPeriodTime(String periodTime) {
            tvPeriodTime.setText(periodTime);
        }


        public void setTvPostDetail(String postDetail) {
            tvPostDetail.setText(postDetail);
        }


        public void setTvPostLike(String postLike) {
            tvPostLike.setText(postLike);
        }

        public void setIvShop(String url) {
            ImageLoadManager.getInstance().loadLogo(url,
                        new Point(100, 100), ivShop);
        }

        public void setIvProduct(String url) {
            ImageLoadManager.getInstance().loadForTimeline(url,
                    new Point(360, 360), ivProduct);
        }


        public void setBtnToMessage(final Integer productId, final boolean mIsSupp, final String mLink) {
            btnToMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged tag joins the text with the id, so post id 42 logs
                    // "goToDetailByFeed.42".
                    LogManager.getInstance().setActive("goToDetailByFeed." + String.valueOf(productId));

                    // mIsSupp picks the screen: supported posts go to the product detail with
                    // isAffiliate set to false, and all others take the web view branch below.
                    if (mIsSupp) {
                        Intent intent = new Intent(v.getContext().getApplicationContext(), ProductDetailActivity.class);
                        intent.putExtra("productid", productId);
                        intent.putExtra("isAffiliate", false);
                        intent.putExtra("fragment_enter", fragment_enter);
                        // Starting from the application context needs NEW_TASK, because that
                        // context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(v.getContext().getApplicationContext().getPackageManager()) != null) {
                            v.getContext().getApplicationContext().startActivity(intent);
                        }
                    } else {
                        // Unsupported posts open their link in the web view
                        Intent intent = new Intent(v.getContext().getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("headLink", mLink);
                        intent.putExtra("typeIndex", "P");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().getApplicationContext().startActivity(intent);
                    }
                }
            });
        }


        public void setBtnLike(final Integer productId, final boolean likePost, final int position) {
            // Liked posts get the gray style with its label and others get the pink one; both
            // branches set the background and the text because a recycled holder may still show a
            // previous row's state.
            if (likePost == true) {
                btnLike.setBackgroundResource(R.drawable.shape_button_corner_gray);
                btnLike.setText("ชอบแล้ว");
            } else {
                btnLike.setBackgroundResource(R.drawable.shape_button_corner_pink);
                btnLike.setText("ชอบ");
            }
            btnLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogManager.getInstance().setActive("like Product." + String.valueOf(productId));

                    // The button changes right away without waiting for the reply; the listener in
                    // saveData has empty callbacks, so the label stays even if the request fails.
                    saveData(mUserId, productId, "y");
                    Button vb = (Button)v;
                    vb.setBackgroundResource(R.drawable.shape_button_corner_gray);
                    vb.setText("ชอบแล้ว");
                    // Storing the flag in the entry makes the next bind of this position take the
                    // liked branch above instead of going back to pink.
                    mFeed.get(position).setIsLikePost(true);
                }
            });
        }


        public void setImageBar(String pageSocial) {
            // Only "f" selects fb_bar; any other value gets ig_bar, for both the top and the
            // bottom bar.
            if (pageSocial.equals("f")){
                imgBar.setImageResource(R.drawable.fb_bar);
                imgBarBottom.setImageResource(R.drawable.fb_bar);
            } else {
                imgBar.setImageResource(R.drawable.ig_bar);
                imgBarBottom.setImageResource(R.drawable.ig_bar);
            }
        }


        /**
         * Both callbacks are empty, so the caller learns nothing of the outcome.
         */
        private void saveData (Integer userId, Integer productId, String type) {
            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {

                }

                @Override
                public void onFailure(BaseDao baseDao, String s, HTTPEngineException exception) {

                }
            };
            // Within this class, type is always "y", passed by the like button.
            HTTPManager.getInstance().saveSwipeNonAff(userId, productId, type, httpEngineListener);
        }
    }

}
