/*
 * Holds one shop in a shop list as Gson maps it, with several JSON keys renamed to camelCase
 * fields, for example shop_name to shopName and image_cover_url to imgCoverUrl. The follow flag is
 * a boxed Boolean that stays null when the response omits it. shop_id and rank are primitive and
 * read as 0 when missing. Unlike FeedDao, the page_social getter here returns null unchanged
 * instead of substituting a default.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ShopDao extends BaseDao{

    @SerializedName("page_social")
    private String page_social;
    /**
     * Boxed so that an unknown state (null) differs from false; unbox it only after a null check.
     */
    @SerializedName("is_shop_follow")
    private Boolean is_shop_follow;
    @SerializedName("rank")
    private int rank;
    /**
     * The annotated key, not the field name, decides the mapping, so shop_name in JSON fills
     * shopName.
     */
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("likes")
    private String likes;
    /**
     * Primitive int, so a missing shop_id reads as 0, unlike the boxed Integer id in
     * FavoriteShopDao.
     */
    @SerializedName("shop_id")
    private int shopId;
    @SerializedName("image_cover_url")
    private String imgCoverUrl;
    @SerializedName("image_profile_url")
    private String imgProfileUrl;

    /**
     * The accessor names are camelCase while the field keeps the JSON spelling page_social; Gson
     * goes by the annotation, not by these names.
     */
    public String getPageSocial() {
        return page_social;
    }

    public void setPageSocial(String page_social) {
        this.page_social = page_social;
    }

    public Boolean getIs_shop_follow() {
        return is_shop_follow;
    }

    public void setIs_shop_follow(Boolean is_shop_follow) {
        this.is_shop_follow = is_shop_follow;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getImgCoverUrl() {
        return imgCoverUrl;
    }

    public void setImgCoverUrl(String imgCoverUrl) {
        this.imgCoverUrl = imgCoverUrl;
    }

    public String getImgProfileUrl() {
        return imgProfileUrl;
    }

    public void setImgProfileUrl(String imgProfileUrl) {
        this.imgProfileUrl = imgProfileUrl;
    }



}
