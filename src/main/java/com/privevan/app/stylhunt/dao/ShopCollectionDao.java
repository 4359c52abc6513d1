/*
 * Gson target for a response whose "data" key holds an array of shop entries; the array stays null
 * when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ShopCollectionDao extends BaseDao{
    @SerializedName("data")
    private ShopDao[] data;

    public ShopDao[] getData() {
        return data;
    }

    public void setData(ShopDao[] data) {
        this.data = data;
    }

}
