/*
 * Gson target for a response whose "data" key holds an array of product entries; the array stays
 * null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ProductCollectionDao extends BaseDao {
    @SerializedName("data")
    private ProductDao[] data;

    public ProductDao[] getData() {
        return data;
    }

    public void setData(ProductDao[] data) {
        this.data = data;
    }

}
