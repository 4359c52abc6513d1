/*
 * Fills a five-row list of shop categories and opens ShopRankActivity for the tapped row.
 * onBindViewHolder sets each row's local drawable, a fixed label and a category id equal to its
 * position. The ViewHolder passes that id to the listener built in onCreateViewHolder. The
 * listener sends it, with the user id given to the constructor, as the positioncate_id and userId
 * extras that ShopRankActivity reads in onCreate.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ShopRankActivity;
import com.privevan.app.stylhunt.dao.ShopCountDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;

public class CateShopListRecycleAdapter extends RecyclerView.Adapter<CateShopListRecycleAdapter.ViewHolder> {
    private Context aContext;
    /**
     * Forwarded unchanged as the userId extra. ShopRankActivity replaces a missing or 0 value with
     * the signed-in user.
     */
    private Integer aUserId;

    public CateShopListRecycleAdapter(Context context, Integer userId) {
        aContext = context;
        aUserId = userId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public IMyViewHolderClicks mListener;

        /**
         * Equals the row position, 0 to 4, after binding, and becomes ShopRankActivity's category
         * index.
         */
        private Integer categoryID;
        private ImageView ivCategory;
        private TextView tvCategory;
        private TextView tvCountShop;

        public ViewHolder(View itemView, IMyViewHolderClicks listener) {
            super(itemView);
            mListener = listener;
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvCountShop = (TextView) itemView.findViewById(R.id.tvCountShop);
            ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // handle clicks
            mListener.onClickItem(v, categoryID);
        }

        public void setCategoryImageSrc(int categoryImageSrc) {
            ivCategory.setImageResource(categoryImageSrc);
        }

        /**
         * Skips the write when the inflated layout has no tvCategory view.
         */
        public void setTvCategory(String text) {
            if (tvCategory != null) {
                tvCategory.setText(text);
            }
        }

        public void setCategoryID(Integer cateId) {
            this.categoryID = cateId;
        }

        /**
         * Fetches the shop count for a category. On success it writes txtCateCount, the count and
         * txtCateLikeShop into tvCountShop; for a count of 12 that is the prefix, then 12, then
         * the suffix. A failure or an unsuccessful reply leaves the text unchanged.
         */
        private void getCountShop(Integer cateId) {
            HTTPEngineListener<ShopCountDao> httpEngineListener = new HTTPEngineListener<ShopCountDao>() {
                @Override
                public void onResponse(ShopCountDao data, String rawData) {
                    if (data.isSuccess()) {
                        Context context = itemView.getContext();
                        tvCountShop.setText(context.getString(R.string.txtCateCount) + data.getShopCount().intValue() + context.getString(R.string.txtCateLikeShop));
                    }
                }

                @Override
                public void onFailure(ShopCountDao data, String rawData, HTTPEngineException error) {

                }
            };
            HTTPManager.getInstance().loadCountShop(cateId, httpEngineListener);
        }

        public interface IMyViewHolderClicks {
            public void onClickItem(View caller, int cateId);
        }
    }

    @Override
    public CateShopListRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.item_cate;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(v, new ViewHolder.IMyViewHolderClicks() {
            public void onClickItem(View caller, int cateID) {
                Intent intent = new Intent(aContext, ShopRankActivity.class);
                intent.putExtra("positioncate_id", cateID);
                intent.putExtra("userId", aUserId);
                // Same new-task launch as the product adapter, since aContext may not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The launch is skipped silently when no activity resolves the intent.
                if (intent.resolveActivity(aContext.getPackageManager()) != null) {
                    aContext.startActivity(intent);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels are literal strings with a number in parentheses written into the code, not read
        // from resources or from getCountShop.
        switch (position) {
            case 0:
                holder.setCategoryImageSrc(R.drawable.clothing);
                holder.setTvCategory("เสื้อผ้า (420)");
                holder.setCategoryID(0);
                break;
            case 1:
                holder.setCategoryImageSrc(R.drawable.shoes);
                holder.setTvCategory("รองเท้า (118)");
                holder.setCategoryID(1);
                break;
            case 2:
                holder.setCategoryImageSrc(R.drawable.bags);
                holder.setTvCategory("กระเป๋า (122)");
                holder.setCategoryID(2);
                break;
            case 3:
                holder.setCategoryImageSrc(R.drawable.cosmetic);
                holder.setTvCategory("เครื่องสำอางค์ (104)");
                holder.setCategoryID(3);
                break;
            case 4:
                holder.setCategoryImageSrc(R.drawable.skincare);
                holder.setTvCategory("ผลิตภัณฑ์บำรุงผิว (67)");
                holder.setCategoryID(4);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Five rows, matching the five positions bound above.
        return 5;
    }

}
