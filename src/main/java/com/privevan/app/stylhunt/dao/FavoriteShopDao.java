/*
 * Holds one favorited shop as Gson reads it from keys that match each field name exactly. shop_id
 * is a boxed Integer, so an absent id reads back as null, and unboxing it into an int would throw.
 * likes and social are kept as strings and are returned unchanged.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class FavoriteShopDao extends BaseDao{

    /**
     * Both image URLs are stored exactly as sent, and each is null when its key is missing.
     */
    @SerializedName("image_profile_url")
    private String image_profile_url;
    @SerializedName("image_cover_url")
    private String image_cover_url;
    @SerializedName("social")
    private String social;
    /**
     * The like count arrives as a string, so the caller must parse it before doing any arithmetic.
     */
    @SerializedName("likes")
    private String likes;
    /**
     * Boxed so that a missing id differs from 0; check for null before unboxing.
     */
    @SerializedName("shop_id")
    private Integer shop_id;
    @SerializedName("profile_url")
    private String profile_url;
    @SerializedName("shop_name")
    private String shop_name;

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

    public String getImage_cover_url() {
        return image_cover_url;
    }

    public void setImage_cover_url(String image_cover_url) {
        this.image_cover_url = image_cover_url;
    }

    public String getImage_profile_url() {
        return image_profile_url;
    }

    public void setImage_profile_url(String image_profile_url) {
        this.image_profile_url = image_profile_url;
    }



    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;

    }
}
