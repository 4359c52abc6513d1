/*
 * Gson target for a response whose "data" key holds an array of swipe product entries; the array
 * stays null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ProductSwipeCollectionDao extends BaseDao {

    @SerializedName("data")
    private ProductSwipeDao[] data;

    public ProductSwipeDao[] getData() {
        return data;
    }

    public void setData(ProductSwipeDao[] data) {
        this.data = data;
    }

}
