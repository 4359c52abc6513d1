/*
 * Holds one shop-ranking row: a type code, social type, shop id, rank text, row flag, name, like
 * text, and cover and profile image URLs. The Builder takes the type in its constructor, so every
 * row has one. The other fields are set through chained calls, and any left unset is null. After
 * build, only rowFlag can still change, through setRowFlag.
 */
package com.privevan.app.stylhunt.utils;

public class ShopRank {

    /**
     * Type codes 0 to 2. Builder accepts any int, so a value outside these constants is kept as it
     * is.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_INATAGRAM = 2;

    /**
     * Primitive int, always filled from the Builder's required type argument.
     */
    private int mType;
    private String mSocialType;
    private Integer mShopId;
    private String mShopRank;
    /**
     * The only field with a public setter, so it can change after the object is built.
     */
    private Boolean rowFlag;
    private String mShopName;
    private String mLikeText;
    private String mCoverImage;
    private String mProfileImage;

    /**
     * Returns null when neither the builder nor setRowFlag supplied a value.
     */
    public Boolean getRowFlag() {
        return rowFlag;
    }

    public void setRowFlag(Boolean rowFlag) {
        this.rowFlag = rowFlag;
    }

    /**
     * Private, so Builder.build is the only way to create a row.
     */
    private ShopRank() {

    }

    public String getmSocialType() {
        return mSocialType;
    }

    public int getType() {
        return mType;
    }

    public String getmShopRank() {
        return mShopRank;
    }

    public String getmShopName() {
        return mShopName;
    }

    public String getmLikeText() {
        return mLikeText;
    }

    public String getmCoverImage() {
        return mCoverImage;
    }

    public String getmProfileImage() {
        return mProfileImage;
    }

    public Integer getmShopId() {
        return mShopId;
    }

    /**
     * The type is final in the builder and fixed at construction. The remaining setters can be
     * called in any order, each returning the builder.
     */
    public static class Builder {

        private final int mType;
        private String mSocialType;
        private Integer mShopId;
        private String mShopRank;
        private Boolean mRowFlag;
        private String mShopName;
        private String mLikeText;
        private String mCoverImage;
        private String mProfileImage;

        /**
         * Takes the type first; for example new Builder(ShopRank.TYPE_FACEBOOK) gives rows whose
         * getType returns 1.
         */
        public Builder(int type) {
            mType = type;
         }

        public Builder socialType(String socialType) {
            mSocialType = socialType;
            return this;
        }

        public Builder shopId(Integer shopid) {
            mShopId = shopid;
            return this;
        }

        public Builder shopRank(String shoprank) {
            mShopRank = shoprank;
            return this;
        }

        public Builder rowFlag(Boolean rowFlag) {
            mRowFlag = rowFlag;
            return this;
        }

        public Builder shopName(String shopname) {
            mShopName = shopname;
            return this;
        }

        public Builder likeText(String liketext) {
            mLikeText = liketext;
            return this;
        }

        public Builder coverImage(String coverimg) {
            mCoverImage = coverimg;
            return this;
        }

        public Builder profileImage(String proimg) {
            mProfileImage = proimg;
            return this;
        }

        /**
         * Copies every builder value, the type included, into a new row. The copied values are all
         * immutable types, so later builder changes do not affect rows already built.
         */
        public ShopRank build() {

            ShopRank shopRank = new ShopRank();
            shopRank.mType = mType;
            shopRank.mSocialType = mSocialType;
            shopRank.mShopId = mShopId;
            shopRank.mShopRank = mShopRank;
            shopRank.mShopName = mShopName;
            shopRank.mLikeText = mLikeText;
            shopRank.mCoverImage = mCoverImage;
            shopRank.mProfileImage = mProfileImage;
            shopRank.rowFlag = mRowFlag;
            return shopRank;
        }
    }
}
