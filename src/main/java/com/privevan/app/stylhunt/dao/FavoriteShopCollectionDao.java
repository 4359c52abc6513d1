/*
 * Gson target for a response whose "data" key holds an array of favorite shop entries; the array
 * stays null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class FavoriteShopCollectionDao extends BaseDao {

    @SerializedName("data")
    private FavoriteShopDao[] data;

    public FavoriteShopDao[] getData() {
        return data;
    }

    public void setData(FavoriteShopDao[] data) {
        this.data = data;
    }

}
