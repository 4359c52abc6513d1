/*
 * Holds one feed post as Gson maps it. Most values arrive as strings and are returned unchanged,
 * and counts such as post_likes and pop_likes stay strings too. There are two exceptions.
 * getPage_social replaces a null page_social with "f" and stores that value back. isLikePost is a
 * boxed Boolean that stays null when the response has no like state.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class FeedDao extends BaseDao{


    @SerializedName("post_likes")
    private String postLikes;
    @SerializedName("post_detail")
    private String postDetail;
    @SerializedName("period_time")
    private String periodTime;
    @SerializedName("pop_likes")
    private String popLikes;
    @SerializedName("path_image_profile")
    private String pathImageProfile;
    @SerializedName("path_post_image")
    private String pathPostImage;
    @SerializedName("is_like_post")
    private Boolean isLikePost;//nullable
    @SerializedName("page_social")
    private String page_social;
    @SerializedName("shop_name")
    private String shopName;
    /**
     * Primitive, so a missing is_supp reads as false.
     */
    @SerializedName("is_supp")
    private boolean isSupp;
    /**
     * Boxed, so postId is null rather than 0 when post_id is absent.
     */
    @SerializedName("post_id")
    private Integer postId;

    /**
     * Defaults lazily: a null page_social becomes "f" on the first read and is written into the
     * field, so the field no longer holds null afterwards. For example, a post without page_social
     * returns "f" from this call and from every later one.
     */
    public String getPage_social() {
        if (page_social == null){
            page_social = "f";
        }
        return page_social;
    }

    public void setPage_social(String page_social) {
        this.page_social = page_social;
    }

    /**
     * Returns the stored Boolean, which may be null; unboxing it directly in a condition throws
     * NullPointerException when the response lacked is_like_post.
     */
    public Boolean getIsLikePost() {
        return isLikePost;
    }

    public void setIsLikePost(Boolean isLikePost) {
        this.isLikePost = isLikePost;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public String getPathImageProfile() {
        return pathImageProfile;
    }

    public void setPathImageProfile(String pathImageProfile) {
        this.pathImageProfile = pathImageProfile;
    }

    public String getPopLikes() {
        return popLikes;
    }

    public void setPopLikes(String popLikes) {
        this.popLikes = popLikes;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public String getPostDetail() {
        return postDetail;
    }

    public void setPostDetail(String postDetail) {
        this.postDetail = postDetail;
    }

    public String getPathPostImage() {
        return pathPostImage;
    }

    public void setPathPostImage(String pathPostImage) {
        this.pathPostImage = pathPostImage;
    }

    public String getPostLikes() {
        return postLikes;
    }

    public void setPostLikes(String postLikes) {
        this.postLikes = postLikes;
    }

    /**
     * Because the accessor is named isSupp, bean-style tools see a property named supp; Gson
     * ignores accessors and uses the annotated field.
     */
    public boolean isSupp() {
        return isSupp;
    }

    public void setSupp(boolean supp) {
        isSupp = supp;
    }

    /**
     * Declared after the accessors; Gson reads fields regardless of where they appear, so post_url
     * maps like the others.
     */
    @SerializedName("post_url")
    private String post_url;

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }


}
