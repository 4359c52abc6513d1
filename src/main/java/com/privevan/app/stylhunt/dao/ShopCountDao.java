package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Number of shops in a category; Integer, so a missing shop_count stays null.
 */
public class ShopCountDao extends BaseDao {

    @SerializedName("shop_count")
    private Integer shopCount;

    /**
     * Check for null before unboxing, or the unboxing throws.
     */
    public Integer getShopCount() {
        return shopCount;
    }

    public void setShopCount(Integer shopCount) {
        this.shopCount = shopCount;
    }
}
