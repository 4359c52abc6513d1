/*
 * Holds the data for one product card: product id, list position, image URL, price and social
 * type. It also has three optional drawables (the card image and its like and dislike images) and
 * two listener slots. Each constructor fills a different subset of these fields and leaves the
 * rest null. The listeners are only stored and returned here; other code reads them through the
 * getters and invokes them.
 */
package com.privevan.app.stylhunt.model;

import android.graphics.drawable.Drawable;

public class CardModel {
    private Drawable cardImageDrawable;
    private Drawable cardLikeImageDrawable;
    private Drawable cardDislikeImageDrawable;

    /**
     * Both listener slots are null until a setter is called, so callers must check before invoking
     * them.
     */
    private OnCardDimissedListener mOnCardDimissedListener = null;
    private OnClickListener mOnClickListener = null;

    /**
     * The numeric fields are boxed Integers, so any field a constructor or setter never filled
     * stays null rather than 0.
     */
    private Integer pId;
    private String urlImage;
    private Integer position;
    /**
     * price and social_type are public, so code can change them directly as well as through their
     * setters.
     */
    public Integer price;
    public String social_type;
    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getpId() {
        return pId;
    }

    public void setpId(Integer pId) {
        this.pId = pId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    /**
     * Each callback receives an Integer id chosen by whoever triggers it.
     */
    public interface OnCardDimissedListener {
        void onTouch(Integer id);
        void onLike(Integer id);
        void onDislike(Integer id);
    }

    public interface OnClickListener {
        void OnClickListener();
    }

    /**
     * Leaves every field null.
     */
    public CardModel(){

    }

    /**
     * Sets only the card image. The product id, URL, position and price stay null.
     */
    public CardModel(Drawable cardImage) {
        cardImageDrawable = cardImage;
    }


    /**
     * price and social_type stay null with this constructor.
     */
    public CardModel(Integer productId, Integer position
            ,String url) {
        this.pId = productId;
        this.urlImage = url;
        this.position = position;

    }

    /**
     * Same as the three-argument constructor, plus price. social_type stays null.
     */
    public CardModel(Integer productId, Integer position
            ,String url,Integer price) {
        this.pId = productId;
        this.price = price;
        this.urlImage = url;
        this.position = position;

    }

    /**
     * The only constructor that fills all five data fields.
     */
    public CardModel(Integer productId, Integer position
            ,String url,Integer price,String social_type) {
        this.pId = productId;
        this.price = price;
        this.urlImage = url;
        this.position = position;
        this.social_type = social_type;

    }

    public Drawable getCardImageDrawable() {
        return cardImageDrawable;
    }

    public void setCardImageDrawable(Drawable cardImageDrawable) {
        this.cardImageDrawable = cardImageDrawable;
    }

    public Drawable getCardLikeImageDrawable() {
        return cardLikeImageDrawable;
    }

    public void setCardLikeImageDrawable(Drawable cardLikeImageDrawable) {
        this.cardLikeImageDrawable = cardLikeImageDrawable;
    }

    public Drawable getCardDislikeImageDrawable() {
        return cardDislikeImageDrawable;
    }

    public void setCardDislikeImageDrawable(Drawable cardDislikeImageDrawable) {
        this.cardDislikeImageDrawable = cardDislikeImageDrawable;
    }

    public void setOnCardDimissedListener(OnCardDimissedListener listener) {
        this.mOnCardDimissedListener = listener;
    }

    public OnCardDimissedListener getOnCardDimissedListener() {
        return this.mOnCardDimissedListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return this.mOnClickListener;
    }
}
