package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One account as mapped from JSON; Integer, so a missing account_id stays null.
 */
public class AccountDao extends BaseDao {

    @SerializedName("account_id")
    private Integer account_id;

    public Integer getAccount_id() {
        return account_id;
    }

    /**
     * Gson fills the field directly; setters serve code that builds a DAO by hand.
     */
    public void setAccount_id(Integer account_id) {
        this.account_id = account_id;
    }
}
