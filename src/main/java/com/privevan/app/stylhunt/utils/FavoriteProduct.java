/*
 * An immutable record of a favorited product: shop name, like text, product id, product image,
 * profile image URL, affiliate flag and landing source. The constructor is private and there are
 * no setters, so instances come only from Builder.build. The builder copies its current values
 * into the new object, and any field never set stays null.
 */
package com.privevan.app.stylhunt.utils;

public class FavoriteProduct {

    private String shopName;
    private String likes;
    private Integer productId;
    private String productImage;
    private String imageProfileUrl;
    /**
     * Boxed Boolean, so it is null rather than false when the builder never set affiliate.
     */
    private Boolean isAffiliate;
    private String landFrom;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private FavoriteProduct() {

    }
    public String getShopName() {
        return shopName;
    }

    public String getLikes() {
        return likes;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getImageProfileUrl() {
        return imageProfileUrl;
    }

    public Boolean getAffiliate() {
        return isAffiliate;
    }

    public String getLandFrom(){
        return landFrom;
    }

    /**
     * Each setter stores one value and returns the same builder so calls can be chained. Calling a
     * setter twice keeps only the last value.
     */
    public static class Builder {

        private String mShopName;
        private String mLikes;
        private Integer mProductId;
        private String mProductImage;
        private String mImageProfileUrl;
        private Boolean mAffiliate;
        private String mLandFrom;

        public Builder() {

        }

        public Builder shopName(String shopName) {
            mShopName = shopName;
            return this;
        }

        public Builder likes(String likes) {
            mLikes = likes;
            return this;
        }

        public Builder productId(Integer productId) {
            mProductId = productId;
            return this;
        }

        public Builder productImage(String productImage) {
            mProductImage = productImage;
            return this;
        }

        public Builder imageProfileUrl(String imageProfileUrl) {
            mImageProfileUrl = imageProfileUrl;
            return this;
        }

        public Builder affiliate(Boolean affiliate) {
            mAffiliate = affiliate;
            return this;
        }

        public Builder landfrom(String landfrom){
            mLandFrom = landfrom;
            return this;
        }

        /**
         * Every field type is immutable (String, Integer or Boolean). Changing the builder after
         * build therefore does not affect objects already built, and one builder can produce
         * several objects.
         */
        public FavoriteProduct build() {

            FavoriteProduct productProduct = new FavoriteProduct();
            productProduct.shopName = mShopName;
            productProduct.likes = mLikes;
            productProduct.productId = mProductId;
            productProduct.productImage = mProductImage;
            productProduct.imageProfileUrl = mImageProfileUrl;
            productProduct.isAffiliate = mAffiliate;
            productProduct.landFrom = mLandFrom;
            return productProduct;
        }
    }
}
