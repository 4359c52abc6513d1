/*
 * Shows one row of a shop ranking: a RelativeLayout that inflates shop_ranking_list_item into
 * itself and keeps references to the rank, name and like texts, the shop and cover images and two
 * buttons. Constructors inflate before looking children up, so every setter works right after
 * construction. Callers fill the row with the text and image-url setters, then call setTag with
 * the shop id. They attach listeners through the getters, and those listeners can read the id back
 * from the clicked button's tag.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class ShopRankingListItem extends RelativeLayout {

    private TextView tvRank;
    private TextView tvShopName;
    private TextView tvLikes;
    private CustomImageView ivShop;
    private ImageView ivCover;
    private ImageButton btnAccessShop;
    private Button btnFollow;

    public ShopRankingListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ShopRankingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public ShopRankingListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    /**
     * Must run before initInstances, because the lookups only find children once this inflate has
     * added them under this view.
     */
    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shop_ranking_list_item, this);
    }

    private void initInstances() {
        tvRank = (TextView) findViewById(R.id.tvRank);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvLikes = (TextView) findViewById(R.id.tvLikes);
        ivShop = (CustomImageView) findViewById(R.id.ivShop);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        btnAccessShop = (ImageButton) findViewById(R.id.btnAccessShop);
        btnFollow = (Button) findViewById(R.id.btnFollow);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }

    public void setRankText(String rankText) {
        tvRank.setText(rankText);
    }

    public void setShopText(String shopText) {
        tvShopName.setText(shopText);
    }

    public void setLikesText(String likesText) {
        tvLikes.setText(likesText);
    }

    /**
     * No size Point is passed here; the two-argument loadLogo overload is used for both the shop
     * and cover images.
     */
    public void setShopImageUrl(String shopImageUrl) {
        ImageLoadManager.getInstance().loadLogo(shopImageUrl, ivShop);
    }

    public void setCoverImageUrl(String coverImageUrl) {
        ImageLoadManager.getInstance().loadLogo(coverImageUrl, ivCover);
    }

    /**
     * This overloads rather than overrides View.setTag(Object). A call with an Integer argument
     * resolves here by Java's most-specific rule, so the id lands on both buttons and reaches
     * ivShop through setCustomIndex, while this view's own tag stays unchanged.
     */
    public void setTag(Integer shopid) {
        btnFollow.setTag(shopid);
        btnAccessShop.setTag(shopid);
        ivShop.setCustomIndex(shopid);
    }

    public Button getBtnFollow() {
        return btnFollow;
    }

    public ImageButton getBtnAccessShop() {
        return btnAccessShop;
    }

    public CustomImageView getIvShop() {
        return ivShop;
    }
}
