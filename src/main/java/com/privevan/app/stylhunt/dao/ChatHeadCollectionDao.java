/*
 * Gson target for a chat-head list response, holding the "data" array and an overall badge count
 * read from "badgecountall".
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ChatHeadCollectionDao extends BaseDao {

    @SerializedName("data")
    private ChatHeadDao[] data;
    /**
     * There is no setter, so this value comes only from deserialization and is 0 when the key is
     * missing.
     */
    @SerializedName("badgecountall")
    private int badgecountall;

    public int getBadgecountall() {
        return badgecountall;
    }

    public ChatHeadDao[] getData() {
        return data;
    }

    public void setData(ChatHeadDao[] data) {
        this.data = data;
    }


}
