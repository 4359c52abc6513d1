/*
 * Gson target for a response whose "data" key holds an array of account objects; the array stays
 * null when that key is absent.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class AccountCollectionDao extends BaseDao {

    @SerializedName("data")
    private AccountDao[] data;

    public AccountDao[] getData() {
        return data;
    }

    public void setData(AccountDao[] data) {
        this.data = data;
    }
}
