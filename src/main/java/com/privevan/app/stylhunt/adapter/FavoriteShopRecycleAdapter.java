/*
 * Lists a user's favorite shops in a RecyclerView backed by a list it shares with the caller. Each
 * bind sets the shop name, like count, cover and profile images, and gives the holder three click
 * targets. The detail button opens ShopProfileActivity for the shop and user. The delete button
 * and the bin icon both run the same delete path. That path sends HTTPManager.deleteShop and, on a
 * success reply, removes the shop from the shared list and notifies the adapter so rows below
 * shift up.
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
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.FavoriteShop;
import com.privevan.app.stylhunt.view.CustomImageView;

import java.util.List;

public class FavoriteShopRecycleAdapter extends RecyclerView.Adapter<FavoriteShopRecycleAdapter.ViewHolder> {

    private Context aContext;
    /**
     * The constructor stores this list as given, not copied, so removals after a delete change the
     * caller's list too.
     */
    private List<FavoriteShop> favoriteShopList;
    /**
     * Sent with each delete request and passed to the shop profile screen as the userId extra.
     */
    private Integer mUserId;

    public FavoriteShopRecycleAdapter(Context context,
                                      List<FavoriteShop> favoriteShopLists,
                                      Integer userId) {
        this.favoriteShopList = favoriteShopLists;
        this.aContext = context;
        this.mUserId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses this layout; viewType is ignored and getItemViewType keeps the default.
        int layout = R.layout.item_list_fev_shop;
        View v = LayoutInflater.from(parent.getContext()).
                inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FavoriteShop currentShop = favoriteShopList.get(position);
        holder.setTextShop(currentShop.getShopName());
        holder.setTagId(currentShop.getShopId());
        holder.setTextLike(currentShop.getLikes());
        holder.setImgCover(currentShop.getImageCoverUrl());
        holder.setImgProfile(currentShop.getImageProfileUrl());
        // Besides wiring the detail button, this re-enables the delete button, which a successful
        // delete on this holder's previous row disabled.
        holder.setBtnGoToDetailShop(currentShop.getShopId());
        holder.setBtnDeleteFevShop(currentShop.getShopId());
        // The bin icon gets its own listener that leads to the same delete as the button, so a tap
        // on either one removes the shop.
        holder.setIvBin(currentShop.getShopId());
    }

    @Override
    public int getItemCount() {
        return favoriteShopList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvShopName, tvLikes;
        private CustomImageView ivProfile;
        private ImageView ivCover, ivBin;
        private Button btnGoToDetailShop, btnDeleteFevShop;

        public ViewHolder(View view) {
            super(view);
            tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            tvLikes = (TextView) view.findViewById(R.id.tvLikes);

            ivProfile = (CustomImageView) view.findViewById(R.id.ivProfile);
            ivCover = (ImageView) view.findViewById(R.id.ivCover);
            ivBin = (ImageView) view.findViewById(R.id.ivBin);

            btnGoToDetailShop = (Button) view.findViewById(R.id.btnGoToDetailShop);
            btnDeleteFevShop = (Button) view.findViewById(R.id.btnDeleteFevShop);
        }


        public void setTextShop(String textShopName){
            tvShopName.setText(textShopName);
        }


        public void setTextLike(String textLike){
            // For example, a likes value of "12" is shown as "> 12 Likes".
            tvLikes.setText("> " + textLike + " Likes");
        }


        public void setImgProfile(String url){
            ImageLoadManager.getInstance().loadLogo(url, new Point(100, 100), ivProfile);
        }


        public void setImgCover(String url){
            // The cover goes through the same loadLogo call as the profile image, with only a
            // different Point and target view.
            ImageLoadManager.getInstance().loadLogo(url, new Point(320, 200), ivCover);
        }


        public void setTagId(Integer shopId) {
            btnGoToDetailShop.setTag(shopId);
            btnDeleteFevShop.setTag(shopId);
            ivBin.setTag(shopId);
        }


        public void setBtnGoToDetailShop(final Integer shopId) {
            btnDeleteFevShop.setEnabled(true);

            btnGoToDetailShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This intent is built from the context given to the constructor; the NEW_TASK
                    // flag lets startActivity work when that context is not an activity.
                    Intent intent = new Intent(aContext, ShopProfileActivity.class);
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("userId", mUserId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity starts only when the intent resolves, so an unresolved target
                    // is skipped without an error.
                    if (intent.resolveActivity(aContext.getApplicationContext().getPackageManager()) != null) {
                        aContext.startActivity(intent);
                    }
                }
            });

        }


        public void setBtnDeleteFevShop (final Integer shopId) {
            btnDeleteFevShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteShopFevorite(shopId);
                }
            });
        }

        public void setIvBin (final Integer shopId) {
            ivBin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteShopFevorite(shopId);
                    }
            });
        }

        /**
         * Sends the server delete; the entry leaves the local list, with its row-removed notice,
         * on a successful reply. A row with no position redraws the list.
         */
        private void deleteShopFevorite(Integer shopId){

            // An empty list, or NO_POSITION (-1) while the row is being removed or laid out, would
            // make the get below fail, so both are checked first.
            if (checkShopSize() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (favoriteShopList.get(getAdapterPosition()) != null) {
                    deleteItem(mUserId, shopId, favoriteShopList.get(getAdapterPosition()));
                } else {
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemRangeChanged(getAdapterPosition(), getItemCount());
                }
            } else {
                notifySetLists();
            }
        }

        private void notifySetLists() {
            notifyDataSetChanged();
        }

        private Boolean checkShopSize() {
            Boolean result = false;
            // True only for a non-null list with at least one shop.
            if (favoriteShopList != null && favoriteShopList.size() > 0) {
                result = true;
            }
            return result;
        }

        /**
         * On failure nothing happens, so the entry stays in the local list as on the server. On
         * success mShop is looked up again, since rows may have moved; one already gone is left.
         */
        private void deleteItem(Integer userId, Integer shop_id, final FavoriteShop mShop) {
            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {
                    // indexOf matches the captured shop by equals, so the lookup returns its
                    // current index rather than its index at tap time.
                    final int mPosition = favoriteShopList.indexOf(mShop);
                    if (mPosition < 0) {
                        return;
                    }
                    // setBtnGoToDetailShop enables this button again on the holder's next bind.
                    btnDeleteFevShop.setEnabled(false);
                    favoriteShopList.remove(mPosition);
                    notifyItemRemoved(mPosition);
                    // Later rows shift up and are rebound; for example, 4 shops with mPosition 2
                    // leave 3, and the range call covers position 2 with count 3.
                    notifyItemRangeChanged(mPosition, getItemCount());

                }

                @Override
                public void onFailure(BaseDao baseDao, String s, HTTPEngineException exception) {

                }
            };
            // The shop id is the one bound to this holder when the listener was set, and the reply
            // goes to the listener above.
            HTTPManager.getInstance().deleteShop(userId, shop_id, httpEngineListener);
        }
    }

}
