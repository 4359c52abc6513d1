/*
 * Builds one favorite-product row by inflating item_list_fev_product into a LinearLayoutCompat and
 * binding shop name, likes, a profile logo and a product picture. setTagId stamps the same value
 * on the detail button, the delete button and the bin image. The getters hand those three views to
 * the caller, so listeners can read the tag back to identify the row.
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

public class ProductFavoriteItem extends LinearLayoutCompat {

    private TextView tvShopName, tvLikes;
    private CustomImageView ivProfile;
    private ImageView ivProduct, ivBin;
    private Button btnGoToDetail, btnDeleteFevProduct;

    public ProductFavoriteItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ProductFavoriteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public ProductFavoriteItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_list_fev_product, this);
    }

    private void initInstances() {

        tvShopName = findViewById(R.id.tvShopName);
        tvLikes = findViewById(R.id.tvLikes);
        // ivProfile is a CustomImageView, so the layout must declare that type under this id or
        // the assignment fails with a ClassCastException.
        ivProfile = findViewById(R.id.ivProfile);
        ivProduct = findViewById(R.id.ivProduct);
        ivBin = findViewById(R.id.ivBin);
        btnGoToDetail = findViewById(R.id.btnGoToDetail);
        btnDeleteFevProduct = findViewById(R.id.btnDeleteFevProduct);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setTextShop(String textShopName) {
        tvShopName.setText(textShopName);
    }
    public void setTextLike(String textLike) {
        tvLikes.setText(textLike);
    }

    public void setImgProfile(String url) {

        ImageLoadManager.getInstance().loadLogo(url, new Point(100, 100), ivProfile);
    }

    public void setImgProduct(String url) {

        // The product picture uses loadProductFav with a 300 by 300 Point and null for its last
        // argument, while the logo above uses loadLogo at 100 by 100.
        ImageLoadManager.getInstance().loadProductFav(url, new Point(300, 300), ivProduct, null);
    }

    public void setTagId(Integer position) {
        btnGoToDetail.setTag(position);
        btnDeleteFevProduct.setTag(position);
        // The bin image is tagged as well as the delete button, so a handler on either one can
        // find the row.
        ivBin.setTag(position);
    }

    public Button getBtnGoToDetail() {
        return btnGoToDetail;
    }

    public Button getBtnDeleteFevProduct() {
        return btnDeleteFevProduct;
    }
    public ImageView getIvBin() {
        return ivBin;
    }
}
