/*
 * Shows one favourite-shop row: a LinearLayoutCompat that inflates item_list_fev_shop into itself
 * and keeps references to its text, image and button children. Each constructor inflates first and
 * then looks the children up, so the setters and getters work as soon as the view exists. A caller
 * fills the row through the text and image setters and stamps an id on the action views with
 * setTagId. It then attaches its own click listeners through the getters and reads the id back
 * with getTag inside the handler.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class ShopFavoriteItem extends LinearLayoutCompat {

    private TextView tvShopName;
    private TextView tvLikes;
    private CustomImageView ivProfile;
    private ImageView ivCover, ivBin;
    private Button btnGoToDetailShop, btnDeleteFevShop;

    public ShopFavoriteItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ShopFavoriteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public ShopFavoriteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this view.
     * initInstances depends on that: without it findViewById would return null and every setter
     * would throw.
     */
    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_fev_shop, this);
    }

    private void initInstances() {
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvLikes = (TextView) findViewById(R.id.tvLikes);
        ivProfile = (CustomImageView) findViewById(R.id.ivProfile);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        ivBin = (ImageView) findViewById(R.id.ivBin);
        btnGoToDetailShop = (Button) findViewById(R.id.btnGoToDetailShop);
        btnDeleteFevShop = (Button) findViewById(R.id.btnDeleteFevShop);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }

    public void setTextShop(String textShopName) {
        tvShopName.setText(textShopName);
    }

    public void setTextLike(String textLike) {
        tvLikes.setText(textLike);
    }

    /**
     * The profile and cover images pass different Point values to loadLogo, 100 by 100 here and
     * 320 by 200 for the cover below.
     */
    public void setImgProfile(String url) {
        ImageLoadManager.getInstance().loadLogo(url, new Point(100, 100), ivProfile);
    }

    public void setImgCover(String url) {
        ImageLoadManager.getInstance().loadLogo(url, new Point(320, 200), ivCover);
    }

    /**
     * The same id goes on all three action views, so whichever one is clicked can report it
     * through getTag.
     */
    public void setTagId(Integer productId) {
        btnGoToDetailShop.setTag(productId);
        btnDeleteFevShop.setTag(productId);
        ivBin.setTag(productId);
    }

    public Button getBtnGoToDetail() {
        return btnGoToDetailShop;
    }

    public Button getBtnDeleteFevShop() {
        return btnDeleteFevShop;
    }

    public ImageView getIvBin() {
        return  ivBin;
    }

}
