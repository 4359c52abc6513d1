/*
 * An immutable record of a favorited shop: name, id, like text, social label, cover and profile
 * image URLs, and a profile link. A private constructor with no setters means instances come only
 * from Builder.build. Build copies whatever the builder holds, and any field never set stays null.
 */
package com.privevan.app.stylhunt.utils;

public class FavoriteShop {

    private String shopName;
    /**
     * Boxed Integer, so it is null when the builder never received shopId.
     */
    private Integer shopId;
    private String likes;
    private String social;
    private String imageCoverUrl;
    private String imageProfileUrl;
    private String profileUrl;

    /**
     * Private, so the nested Builder is the only way to create an instance.
     */
    private FavoriteShop() {

    }
    public String getShopName() {
        return shopName;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getLikes() {
        return likes;
    }

    public String getSocial() {
        return social;
    }

    public String getImageCoverUrl() {
        return imageCoverUrl;
    }

    public String getImageProfileUrl() {
        return imageProfileUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    /**
     * The setters can be called in any order and chained. Repeating one overwrites the earlier
     * value.
     */
    public static class Builder {

        private String mShopName;
        private Integer mShopId;
        private String mLikes;
        private String mSocial;
        private String mImageCoverUrl;
        private String mImageProfileUrl;
        private String mProfileUrl;

        public Builder() {

        }

        public Builder shopName(String shopName) {
            mShopName = shopName;
            return this;
        }

        public Builder shopId(Integer shopId) {
            mShopId = shopId;
            return this;
        }

        public Builder likes(String likes) {
            mLikes = likes;
            return this;
        }

        public Builder social(String social) {
            mSocial = social;
            return this;
        }

        public Builder imageCoverUrl(String imageCoverUrl) {
            mImageCoverUrl = imageCoverUrl;
            return this;
        }

        public Builder imageProfileUrl(String imageProfileUrl) {
            mImageProfileUrl = imageProfileUrl;
            return this;
        }

        public Builder profileUrl(String profileUrl) {
            mProfileUrl = profileUrl;
            return this;
        }

        /**
         * All copied values are immutable types, so changing the builder after this call leaves
         * the returned shop unchanged.
         */
        public FavoriteShop build() {

            FavoriteShop favoriteShop = new FavoriteShop();
            favoriteShop.shopName = mShopName;
            favoriteShop.shopId = mShopId;
            favoriteShop.likes = mLikes;
            favoriteShop.social = mSocial;
            favoriteShop.imageCoverUrl = mImageCoverUrl;
            favoriteShop.imageProfileUrl = mImageProfileUrl;
            favoriteShop.profileUrl = mProfileUrl;
            return favoriteShop;
        }
    }
}
