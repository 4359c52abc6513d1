/*
 * Gson maps one favourited product from JSON through the @SerializedName keys. Every field is a
 * reference type, so a missing key leaves it null, including is_affiliate and product_id, and
 * callers that unbox them have to check for null first.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A favorited product as mapped from JSON. land_from is "a" or "p" and is sent back as LAND when
 * the product is deleted.
 */
public class FavoriteProductDao extends BaseDao {

    /**
     * Boxed Boolean: with no key, if (getIs_affiliate()) throws NullPointerException.
     */
    @SerializedName("is_affiliate")
    private Boolean is_affiliate;
    @SerializedName("image_profile_url")
    private String image_profile_url;
    /**
     * The field name differs from the JSON key; the annotation binds them, so renaming the field
     * keeps parsing working, but changing the annotation's string does not.
     */
    @SerializedName("land_from")
    private String landFrom;
    /**
     * A string, so a caller doing arithmetic on the count has to parse it first.
     */
    @SerializedName("likes")
    private String likes;
    /**
     * Null when absent; unboxing it to int throws NullPointerException.
     */
    @SerializedName("product_id")
    private Integer product_id;
    @SerializedName("product_image")
    private String product_image;
    @SerializedName("shop_name")
    private String shop_name;

    public Boolean getIs_affiliate() {
        return is_affiliate;
    }

    public void setIs_affiliate(Boolean is_affiliate) {
        this.is_affiliate = is_affiliate;
    }

    public String getImage_profile_url() {
        return image_profile_url;
    }

    public void setImage_profile_url(String image_profile_url) {
        this.image_profile_url = image_profile_url;
    }

    public String getLandFrom() {
        return landFrom;
    }

    public void setLandFrom(String landFrom) {
        this.landFrom = landFrom;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
