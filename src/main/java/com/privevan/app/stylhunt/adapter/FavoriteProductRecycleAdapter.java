/*
 * Shows a user's favorite products in a RecyclerView, one row per FavoriteProduct in a list it
 * shares with the caller. onBindViewHolder fills each holder's text and images and wires its two
 * buttons. The detail button starts ProductDetailActivity with the product id, the affiliate flag
 * and a flag derived from the entry's landFrom. The delete button asks HTTPManager to delete the
 * favorite. The row leaves the shared list only when the server replies with success, and the
 * adapter is then notified so later rows shift up.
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
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.FavoriteProduct;
import com.privevan.app.stylhunt.view.CustomImageView;

import java.util.List;

public class FavoriteProductRecycleAdapter extends RecyclerView.Adapter<FavoriteProductRecycleAdapter.ViewHolder> {


    /**
     * The constructor keeps the caller's list object itself, not a copy, so a deletion here also
     * removes the entry from the caller's list; getItemCount reads its size directly.
     */
    private List<FavoriteProduct> favoriteProductList;
    private Context aContext;
    /**
     * User id sent with every delete request made from a row.
     */
    private Integer mUserId;

    public FavoriteProductRecycleAdapter(Context context, List<FavoriteProduct> favoriteProductLists, Integer userId) {
        this.favoriteProductList = favoriteProductLists;
        this.aContext = context;
        this.mUserId = userId;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses this layout; viewType is not consulted and getItemViewType keeps the
        // default, so all holders share one recycling pool.
        int layout = R.layout.item_list_fev_product;
        View v = LayoutInflater.from(parent.getContext()).
                inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so every setter here overwrites what a previous row left,
        // including the click listeners, which capture this row's id, affiliate flag and landFrom.
        final FavoriteProduct currentShop = favoriteProductList.get(position);
        holder.setTextShop(currentShop.getShopName());
        holder.setTagId(currentShop.getProductId());
        holder.setImgProfile(currentShop.getImageProfileUrl());
        holder.setImgProduct(currentShop.getProductImage());
        holder.setTextLike(currentShop.getLikes());
        // Besides setting the detail listener, this re-enables the delete button, which a
        // successful delete on this holder's previous row turned off.
        holder.setBtnGoToDetail(currentShop.getProductId(), currentShop.getAffiliate(), currentShop.getLandFrom());
        holder.setBtnDeleteFevProduct(currentShop.getProductId(), currentShop.getLandFrom());
    }

    @Override
    public int getItemCount() {
        return favoriteProductList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvShopName, tvLikes;
        private CustomImageView ivProfile;
        private ImageView ivProduct, ivBin;
        private Button btnGoToDetail, btnDeleteFevProduct;

        public ViewHolder(View view) {
            super(view);

            tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            tvLikes = (TextView) view.findViewById(R.id.tvLikes);

            ivProfile = (CustomImageView) view.findViewById(R.id.ivProfile);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            ivBin = (ImageView) view.findViewById(R.id.ivBin);

            btnGoToDetail = (Button) view.findViewById(R.id.btnGoToDetail);
            btnDeleteFevProduct = (Button) view.findViewById(R.id.btnDeleteFevProduct);
        }


        public void setTextShop(String textShopName){
            tvShopName.setText(textShopName);
        }


        public void setTextLike(String textLike){
            tvLikes.setText("> " + textLike + " Likes");
        }


        public void setImgProfile(String url){
            ImageLoadManager.getInstance().loadLogo(url, new Point(100, 100), ivProfile);
        }


        public void setImgProduct(String url){
            ImageLoadManager.getInstance().loadProductFav(url, new Point(300, 300), ivProduct,null);
        }

        public void setBtnGoToDetail(final Integer productId, final Boolean isAffiliate, final String landFrom) {
            // The delete button is switched back on here because holders are reused; without it, a
            // row bound into a holder whose previous row was deleted would have a disabled delete
            // button.
            btnDeleteFevProduct.setEnabled(true);

            btnGoToDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The application context is not an activity, so the NEW_TASK flag set below
                    // is needed for startActivity to work from it.
                    Intent intent = new Intent(v.getContext().getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    intent.putExtra("isAffiliate", isAffiliate);
                    intent.putExtra("fragment_enter", "f");
                    // "a" sets isTinder to true and "p" sets it to false; any other value leaves
                    // the extra out, so the detail screen gets whatever default it reads for a
                    // missing key.
                    if (landFrom.equals("a")){
                        intent.putExtra("isTinder", true);
                    }else if (landFrom.equals("p")){
                        intent.putExtra("isTinder", false);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity starts only when the package manager resolves the intent, so a
                    // missing target does nothing instead of throwing.
                    if (intent.resolveActivity(v.getContext().getApplicationContext().getPackageManager()) != null) {
                        v.getContext().getApplicationContext().startActivity(intent);
                    }
                }
            });

        }

        public void setBtnDeleteFevProduct(final Integer productId, final String landfrom) {

            btnDeleteFevProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteProductFevorite(productId, landfrom);
                }
            });
        }

        /**
         * The entry leaves the list, with its item-removed notice, on the server's reply. If the
         * list is already empty or the row has no position, the whole list is redrawn.
         */
        private void deleteProductFevorite(Integer productId, String landfrom) {

            // Both conditions guard the get below: an empty list has no index to read, and
            // NO_POSITION (-1) is returned while the row is being removed or laid out.
            if (checkProductFavoriteSize() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (favoriteProductList.get(getAdapterPosition()) != null) {
                    deleteItem(mUserId, productId, favoriteProductList.get(getAdapterPosition()), landfrom);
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

        /**
         * True only when the list exists and holds at least one entry.
         */
        private Boolean checkProductFavoriteSize() {
            Boolean result = false;
            if (favoriteProductList != null && favoriteProductList.size() > 0) {
                result = true;
            }
            return result;
        }


        /**
         * Tags both buttons and the bin icon with this row's product id; rebinding a recycled
         * holder replaces the old id.
         */
        public void setTagId(Integer productId) {
            btnGoToDetail.setTag(productId);
            btnDeleteFevProduct.setTag(productId);
            ivBin.setTag(productId);
        }


        /**
         * mProduct is looked up again on the reply, since rows may have moved meanwhile; one already
         * gone, as after a second tap, is left alone. A failed request leaves the row in the list.
         */
        private void deleteItem(Integer userId, Integer product_id, final FavoriteProduct mProduct, String mAffiliate) {
            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {
                    // indexOf matches by equals, so it finds the first entry equal to mProduct
                    // wherever it now sits; for example, if a row above was removed in the
                    // meantime, an entry that was at 3 is found at 2.
                    final int mPosition = favoriteProductList.indexOf(mProduct);
                    if (mPosition < 0) {
                        return;
                    }
                    // Turns off this holder's delete button; setBtnGoToDetail turns it back on
                    // when the holder is bound again.
                    btnDeleteFevProduct.setEnabled(false);
                    favoriteProductList.remove(mPosition);
                    notifyItemRemoved(mPosition);
                    // Rows from mPosition on moved up by one and are rebound; with 5 entries and
                    // mPosition 1, the list drops to 4 and the range call covers position 1 with
                    // count 4.
                    notifyItemRangeChanged(mPosition, getItemCount());

                }

                @Override
                public void onFailure(BaseDao baseDao, String s, HTTPEngineException exception) {

                }
            };
            // The landfrom value is passed as the third argument of deleteProduct, and the reply
            // goes to the listener above.
            HTTPManager.getInstance().deleteProduct(userId, product_id, mAffiliate, httpEngineListener);
        }
    }

}
