/*
 * Gson target for a response whose "data" key holds an array of favorite product entries; the
 * array stays null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class FavoriteProductCollectionDao extends BaseDao {
    @SerializedName("data")
    private FavoriteProductDao[] data;

    public FavoriteProductDao[] getData() {
        return data;
    }

    public void setData(FavoriteProductDao[] data) {
        this.data = data;
    }

}
