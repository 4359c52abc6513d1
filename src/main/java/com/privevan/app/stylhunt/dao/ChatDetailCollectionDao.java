/*
 * Gson target for a response whose "data" key holds an array of chat detail entries; the array
 * stays null when that key is missing.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ChatDetailCollectionDao extends BaseDao {

    @SerializedName("data")
    private ChatDetailDao[] data;

    public ChatDetailDao[] getData() {
        return data;
    }

    public void setData(ChatDetailDao[] data) {
        this.data = data;
    }


}
