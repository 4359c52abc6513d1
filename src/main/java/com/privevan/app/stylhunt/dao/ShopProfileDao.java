/*
 * Holds a shop profile response, with the shop's own details and a "data" array of ProductSwipeDao
 * entries for its items, all mapped by Gson. shop_id and is_affileate are boxed and stay null when
 * missing. is_shop_follow is a primitive that reads false when missing, so an absent follow state
 * cannot be told apart from not following. In ShopDao the same flag is a Boolean, so there the two
 * cases differ.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ShopProfileDao extends BaseDao{

    /**
     * Uses the same element type as ProductSwipeCollectionDao; null when data is absent.
     */
    @SerializedName("data")
    private ProductSwipeDao[] data;

    public ProductSwipeDao[] getData() {
        return data;
    }

    public void setData(ProductSwipeDao[] data) {
        this.data = data;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public Integer getShop_id() {
        return shop_id;
    }

    public void setShop_id(Integer shop_id) {
        this.shop_id = shop_id;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    /**
     * Returns the boxed flag as stored, which may be null; check it before unboxing.
     */
    public Boolean getIs_affileate() {
        return is_affileate;
    }

    public void setIs_affileate(Boolean is_affileate) {
        this.is_affileate = is_affileate;
    }

    public String getImage_profile_url() {
        return image_profile_url;
    }

    public void setImage_profile_url(String image_profile_url) {
        this.image_profile_url = image_profile_url;
    }

    /**
     * Returns a primitive boolean, so no null check is needed, unlike ShopDao.getIs_shop_follow.
     */
    public boolean getIs_shop_follow() {
        return is_shop_follow;
    }

    public void setIs_shop_follow(boolean is_shop_follow) {
        this.is_shop_follow = is_shop_follow;
    }

    /**
     * Declared after the accessors; Gson maps by field, so order does not matter. shop_id is boxed
     * and is null when missing.
     */
    @SerializedName("shop_id")
    private Integer shop_id;
    @SerializedName("shop_name")
    private String shop_name;

    @SerializedName("likes")
    private String likes;

    @SerializedName("social")
    private String social;
    /**
     * The key is spelled is_affileate, exactly as the response sends it; the annotation must keep
     * that spelling for the value to map.
     */
    @SerializedName("is_affileate")
    private Boolean is_affileate;
    @SerializedName("image_profile_url")
    private String image_profile_url;
    @SerializedName("is_shop_follow")
    private boolean is_shop_follow;
}
