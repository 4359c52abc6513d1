/*
 * Fills a four-row grid of product categories, each showing a picture loaded from the app host,
 * and opens ProductSwipeActivity for the tapped row. onBindViewHolder fixes each row's image and
 * category id by position. The ViewHolder hands that id to the click listener made in
 * onCreateViewHolder. The listener logs a second, derived id through LogManager and then starts
 * the activity with the first id as its positioncate_id extra.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.utils.StringUtil;

public class CateProductListRecycleAdapter extends RecyclerView.Adapter<CateProductListRecycleAdapter.ViewHolder> {
    private Context aContext;
    /**
     * Log id of the last tap, shared across all rows. An id the switch does not list keeps the
     * previous value, and the field is null before any tap.
     */
    private Integer cateID;

    public CateProductListRecycleAdapter(Context context) {
        aContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public IMyViewHolderClicks mListener;

        /**
         * Set by onBindViewHolder. The click passes it to an int parameter, so it is unboxed
         * there.
         */
        private Integer categoryId;
        private ImageView ivTxtCate;
        private ImageView ivCategory;

        public ViewHolder(View itemView, IMyViewHolderClicks listener) {
            super(itemView);
            mListener = listener;
            ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            ivTxtCate = (ImageView) itemView.findViewById(R.id.ivTxtCate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // handle clicks
            mListener.onClickItem(v, categoryId);
        }

        public void setTxtCategoryImageSrc(int categoryImageSrc) {
            ivTxtCate.setImageResource(categoryImageSrc);
        }

        public void setCategoryID(Integer mCateId) {
            this.categoryId = mCateId;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        /**
         * Shows a local drawable through Glide; onBindViewHolder uses this for the blank
         * placeholder before the URL load.
         */
        public void setCategoryImageSrc(int categoryImageSrc) {
            Glide.with(itemView.getContext())
                    .load(categoryImageSrc)
                    .into(ivCategory);
        }

        /**
         * Loads a picture from a URL into the same view, passing categoryImageSrc to
         * ImageLoadManager as the fallback resource.
         */
        public void setCategoryImageSrcwithURL(String imagecateurl, int categoryImageSrc) {
            ImageLoadManager.getInstance().loadproductCate(imagecateurl, ivCategory, categoryImageSrc);

        }

        public interface IMyViewHolderClicks {
            public void onClickItem(View caller, int cateId);
        }
    }

    @Override
    public CateProductListRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.item_cate_product;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(v, new ViewHolder.IMyViewHolderClicks() {
            public void onClickItem(View caller, int cateId) {
                Intent intent = new Intent(aContext, ProductSwipeActivity.class);
                intent.putExtra("positioncate_id", cateId);
                // Needed because aContext may not be an Activity, and starting an activity from
                // any other context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Turns the row's category id into the id sent to LogManager. For example, tapping
                // the shoes row, id 1, sends extra 1 and logs 7.
                switch (cateId) {
                    case 0:
                        // clothing
                        cateID = 8;
                        break;
                    case 1:
                        // shoes
                        cateID = 7;
                        break;
                    case 2:
                        // bags
                        cateID = 10;
                        break;
                    case 98:
                        cateID = 99;
                        break;
                }
                LogManager.getInstance().setLogCateActive(cateID, AccountManager.getInstance().getAppUserId(), StringUtil.getAppVersion(aContext));
                // Starts only if some activity resolves the intent, which avoids an
                // ActivityNotFoundException.
                if (intent.resolveActivity(aContext.getPackageManager()) != null) {
                    aContext.startActivity(intent);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.wtf("position", "" + position);
        // Row order differs from id order: position 0 carries id 98 and positions 1 to 3 carry ids
        // 0 to 2, so a tap on the first row logs 99.
        switch (position) {
            case 0:
                holder.setCategoryImageSrc(R.drawable.p_blank);
                holder.setCategoryImageSrcwithURL(StringUtil.getHost() + "/image/cate_new/rsz_gd_cat.jpg", R.drawable.p_blank);
                holder.setCategoryID(98);
                break;
            case 1:
                holder.setCategoryImageSrc(R.drawable.p_blank);
                holder.setCategoryImageSrcwithURL(StringUtil.getHost() + "/image/cate_new/rsz_sly_cat.jpg", R.drawable.p_blank);
                holder.setCategoryID(0);
                break;
            case 2:
                holder.setCategoryImageSrc(R.drawable.p_blank);
                holder.setCategoryImageSrcwithURL(StringUtil.getHost() + "/image/cate_new/rsz_new_shoes_cat2.jpg", R.drawable.p_blank);
                holder.setCategoryID(1);
                break;
            case 3:
                holder.setCategoryImageSrc(R.drawable.p_blank);
                holder.setCategoryImageSrcwithURL(StringUtil.getHost() + "/image/cate_new/rsz_new_bag_cat.jpg", R.drawable.p_blank);
                holder.setCategoryID(2);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Fixed at four to match the positions bound above; a larger count would leave the extra
        // rows without an image or id.
        return 4;
    }

}
