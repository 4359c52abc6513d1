/*
 * Builds shop swipe card views from card models. It inflates the shop card layout when no view is
 * given, loads the product image and tags the description view with the product id. It then loads
 * the two balloon images with Glide and writes the price. The three view fields hold the views of
 * the card built most recently and are replaced on every call.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.model.CardModel;

public final class SimpleCardStackShopAdapter extends CardStackAdapter {

    ImageView ivDonLike,ivLike;
    TextView tvProductprice;

    public SimpleCardStackShopAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getCardView(int position, final CardModel  model, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.std_card_shop_inner, parent, false);
            assert convertView != null;

        }

        // A null image URL leaves the image and tag as the reused view had them.
        if (model.getUrlImage() != null){

            ImageLoadManager.getInstance().
                    loadswipecard(model.getUrlImage(), (ImageView) convertView.findViewById(R.id.image));
            convertView.findViewById(R.id.tvDescription).setTag(model.getpId());

        }
        ivDonLike =  (ImageView) convertView.findViewById(R.id.imgdontlike);
        ivLike =  (ImageView) convertView.findViewById(R.id.imglike);
        tvProductprice = (TextView) convertView.findViewById(R.id.tvProduct_Price);


        Glide.with(getContext()).load(R.drawable.img_dont_like_balloon).into(ivDonLike);
        Glide.with(getContext()).load(R.drawable.img_like_balloon).into(ivLike);

        // A positive price shows with a THB suffix, so 99 becomes "99 THB". Otherwise the text is
        // cleared, so a reused card does not show the previous price.
        if (model.getPrice()>0){
            tvProductprice.setText(""+model.getPrice()+" THB");
        }else{
            tvProductprice.setText("");
        }


        return convertView;
    }

}
