/*
 * Gson target for a feed response whose "data" key holds an array of feed posts; the array stays
 * null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class FeedCollectionDao extends BaseDao {

    @SerializedName("data")
    private FeedDao[] data;

    public FeedDao[] getData() {
        return data;
    }

    public void setData(FeedDao[] data) {
        this.data = data;
    }

}
