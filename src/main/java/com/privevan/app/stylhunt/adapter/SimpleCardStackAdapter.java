/*
 * Builds each swipe card view for a card stack from a card model. It inflates the card layout when
 * no view is given, then loads the product image and chooses a social bar image from the model's
 * social type. It also writes the price with a THB suffix. The view lookups go into one holder
 * object on the adapter, which is replaced only when a new card view is inflated.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.model.CardModel;

public final class SimpleCardStackAdapter extends CardStackAdapter {

    /**
     * Created only when a new card view is inflated. A reused view keeps the last holder, whose
     * fields are reassigned below to the current view.
     */
    ViewHolder viewHolder;

    /**
     * Suffix appended to the price, so 1200 becomes "1200 THB".
     */
    private String baht=" THB";

    public SimpleCardStackAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getCardView(int position, final CardModel  model, View convertView, ViewGroup parent) {

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.std_card_inner, parent, false);
            assert convertView != null;
        }

        // Without an image URL, the image and the description tag keep whatever the view already
        // had.
        if (model.getUrlImage() != null){

            ImageLoadManager.getInstance().
                    loadswipecard(model.getUrlImage(), (ImageView) convertView.findViewById(R.id.image));
            convertView.findViewById(R.id.tvDescription).setTag(model.getpId());

        }

        viewHolder.ivSocialBar = (ImageView) convertView.findViewById(R.id.ivSocialBar);
        viewHolder.ivDonLike =  (ImageView) convertView.findViewById(R.id.imgdontlike);
        viewHolder.ivLike =  (ImageView) convertView.findViewById(R.id.imglike);
        viewHolder.tvProductprice = (TextView) convertView.findViewById(R.id.tvProduct_Price);

        // A social type of "f" picks one bar image, and any other value picks the other.
        if(model.getSocial_type().equals("f")){
            ImageLoadManager.getInstance().load(R.drawable.fb_bar, viewHolder.ivSocialBar);
        }else{
            ImageLoadManager.getInstance().load(R.drawable.ig_bar, viewHolder.ivSocialBar);
        }


        ImageLoadManager.getInstance().load(R.drawable.img_dont_like_balloon, viewHolder.ivDonLike);
        ImageLoadManager.getInstance().load(R.drawable.img_like_balloon, viewHolder.ivLike);

        // A price of zero or less hides the price view instead of showing it.
        if (model.getPrice()>0){
            viewHolder.tvProductprice.setText(""+model.getPrice()+baht);
        }else{
            viewHolder.tvProductprice.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tvProductprice;
        ImageView ivSocialBar,ivDonLike,ivLike;
    }
}
