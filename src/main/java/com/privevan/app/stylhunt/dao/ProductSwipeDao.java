/*
 * Gson fills the four fields of one product object by their JSON keys, and the getters and setters
 * read and write them unchanged.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One swipe card product as mapped from JSON. social_type is "f" or "i"; the shop profile answer
 * leaves it out.
 */
public class ProductSwipeDao extends BaseDao {

    /**
     * Boxed, like price: an answer without this key leaves the field null rather than 0, so a
     * caller must check it before unboxing.
     */
    @SerializedName("product_id")
    private Integer productId;
    @SerializedName("product_image")
    private String productImage;
    @SerializedName("price")
    private Integer price;
    @SerializedName("social_type")
    private String social_type;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }
}
