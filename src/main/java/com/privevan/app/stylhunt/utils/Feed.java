/*
 * Holds one feed post: post id, shop name and profile image, popularity and post like text, time
 * label, detail text, post image, post URL, a supplementary flag and a social page label. The
 * private constructor means only Builder.build creates posts. Build copies each builder value
 * across, and any field never set stays null. After building, the liked flag is the only field
 * that can change, through setIsLikePost. getType returns a fixed value whatever the fields hold.
 */
package com.privevan.app.stylhunt.utils;

public class Feed {

    /**
     * Boxed Integer, so it is null when the builder never received postId.
     */
    private Integer mPostId;
    private String mShopName;
    private String mPostUrl;
    private String mPathImageProfile;
    private String mPopLikes;
    private String mPeriodTime;
    private String mPostDetail;
    private String mPathPostImage;
    private String mPostLikes;
    /**
     * The only field with a setter. A feed list can flip it after the post is built, for example
     * when the user likes the post.
     */
    private Boolean mIsLikePost;
    /**
     * Boxed Boolean, so it is null rather than false when isSupp was never set.
     */
    private Boolean mIsSupp;
    private String mPageSocial;

    /**
     * Private, so Builder.build is the only way to create a post.
     */
    private Feed() {

    }

    /**
     * Always returns 0. No field affects the type.
     */
    public int getType() {
        return 0;
    }

    public Integer getPostId() {
        return mPostId;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getPathImageProfile() {
        return mPathImageProfile;
    }

    public String getPopLikes() {
        return mPopLikes;
    }

    public String getPeriodTime() {
        return mPeriodTime;
    }

    public String getPostDetail() {
        return mPostDetail;
    }

    public String getPathPostImage() {
        return mPathPostImage;
    }

    public String getPostLikes() {
        return mPostLikes;
    }

    /**
     * Any Boolean is accepted, including null, which getIsLikePost then returns as is.
     */
    public void setIsLikePost(Boolean isLikePost) {
        mIsLikePost = isLikePost;
    }

    public Boolean getIsLikePost() {
        return mIsLikePost;
    }

    public Boolean getIsSupp() {
        return mIsSupp;
    }

    public String getPostUrl() {
        return mPostUrl;
    }

    public String getPageSocial() {
        return mPageSocial;
    }

    /**
     * Each setter stores one value and returns the builder for chaining. A setter called twice
     * keeps its last value, and setters never called leave null.
     */
    public static class Builder {

        private Integer mPostId;
        private String mShopName;
        private String mPostUrl;
        private String mPathImageProfile;
        private String mPopLikes;
        private String mPeriodTime;
        private String mPostDetail;
        private String mPathPostImage;
        private String mPostLikes;
        private Boolean mIsLikePost;
        private Boolean mIsSupp;
        private String mPageSocial;

        public Builder() {

        }

        public Builder postId(Integer postId) {
            mPostId = postId;
            return this;
        }

        public Builder shopName(String shopName) {
            mShopName = shopName;
            return this;
        }

        public Builder pathImageProfile(String pathImageProfile) {
            mPathImageProfile = pathImageProfile;
            return this;
        }

        public Builder popLikes(String popLikes) {
            mPopLikes = popLikes;
            return this;
        }

        public Builder periodTime(String periodTime) {
            mPeriodTime = periodTime;
            return this;
        }

        public Builder postDetail(String postDetail) {
            mPostDetail = postDetail;
            return this;
        }

        public Builder pathPostImage(String pathPostImage) {
            mPathPostImage = pathPostImage;
            return this;
        }

        public Builder postLikes(String postLikes) {
            mPostLikes = postLikes;
            return this;
        }

        /**
         * The method name uses a lower-case l (islikePost), unlike the getter and setter on Feed.
         */
        public Builder islikePost(Boolean isLikePost) {
            mIsLikePost = isLikePost;
            return this;
        }

        public Builder isSupp(Boolean isSupp) {
            mIsSupp = isSupp;
            return this;
        }

        public Builder postUrl(String postUrl) {
            mPostUrl = postUrl;
            return this;
        }

        public Builder pageSocial(String pageSocial) {
            mPageSocial = pageSocial;
            return this;
        }

        /**
         * Builds a new Feed from the builder's current values. Each value is an immutable type, so
         * later builder changes do not reach posts already built. The same builder can produce
         * several posts, for example with only the postId changed between calls.
         */
        public Feed build() {

            Feed feed = new Feed();
            feed.mPostId = mPostId;
            feed.mShopName = mShopName;
            feed.mPathImageProfile = mPathImageProfile;
            feed.mShopName = mShopName;
            feed.mPopLikes = mPopLikes;
            feed.mPeriodTime = mPeriodTime;
            feed.mPostDetail = mPostDetail;
            feed.mPathPostImage = mPathPostImage;
            feed.mPostLikes = mPostLikes;
            feed.mIsLikePost = mIsLikePost;
            feed.mIsSupp = mIsSupp;
            feed.mPostUrl = mPostUrl;
            feed.mPageSocial = mPageSocial;
            return feed;
        }
    }
}
