/*
 * Builds one feed post row by inflating item_feed and binding shop and product images, shop name,
 * likes, time, post text and like text. Text setters write straight to their TextViews, and the
 * image setters hand URLs to ImageLoadManager with fixed sizes. The message and like buttons are
 * exposed so the caller can attach listeners. setTagPosition stamps both buttons with the row
 * position, so one listener can tell which row was tapped.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class FeedItem extends RelativeLayout {

    private ImageView ivShop;
    private ImageView ivProduct;

    private TextView tvShopName;
    private TextView tvLikes;
    private TextView tvPeriodTime;
    private TextView tvPostDetail;
    private TextView tvPostLike;

    private Button btnToMessage, btnLike;

    private Integer mPosition;

    private Integer postId;

    public FeedItem (Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public FeedItem (Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public FeedItem (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_feed, this);
    }

    /**
     * Must run after initInflate; before that the lookups return null and every setter would
     * throw.
     */
    private void initInstances() {

        ivShop = findViewById(R.id.ivShop);
        ivProduct = findViewById(R.id.ivProduct);

        tvShopName = findViewById(R.id.tvShopName);
        tvLikes = findViewById(R.id.tvLikes);
        tvPeriodTime = findViewById(R.id.tvPeriodTime);
        tvPostDetail = findViewById(R.id.tvPostDetail);
        tvPostLike = findViewById(R.id.tvPostLike);

        btnToMessage = findViewById(R.id.btnToMessage);
        btnLike = findViewById(R.id.btnLike);
    }

    private void initWithAttrs(AttributeSet attrs) {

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

        // The shop logo uses loadLogo with a 100 by 100 Point, while the product picture below
        // uses loadForTimeline with 360 by 360.
        ImageLoadManager.getInstance().loadLogo(url, new Point(100, 100), ivShop);

    }

    public void setIvProduct(String url) {

        ImageLoadManager.getInstance().loadForTimeline(url, new Point(360, 360), ivProduct);
    }

    public void setTagPosition(Integer position) {

        // Both buttons get the same tag, so a click handler can call getTag on the view it
        // receives and map it back to the row; a null position clears the tag.
        btnToMessage.setTag(position);
        btnLike.setTag(position);

    }

    public Button getBtnToMessage() {
        return btnToMessage;
    }

    public Button getBtnLike() {
        return btnLike;
    }

}
