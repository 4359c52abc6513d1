/*
 * Keeps the app's account id in private shared preferences under a single key, behind a lazily
 * created single instance. getAppUserId rereads the stored value on every call and returns 0 when
 * nothing has been saved, so callers treat 0 as no account. setAppUserId stores the value with an
 * asynchronous apply.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountManager {

    private static AccountManager instance;

    private Context mContext;
    private Integer mUserId;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public  Integer getAppUserId(){
        mUserId = loadAccountID();
        return mUserId;
    }

    public void setAppUserId(Integer UserId){
        this.mUserId = UserId;
        saveAccountID(this.mUserId);
    }

    private AccountManager() {
        mContext = Contextor.getInstance().getContext();
    }

    private void saveAccountID(Integer UserId){
        SharedPreferences prefs = mContext.getSharedPreferences("accountId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userId",UserId);
        editor.apply();
    }

    private Integer loadAccountID(){
        SharedPreferences prefs = mContext.getSharedPreferences("accountId", Context.MODE_PRIVATE);
        return prefs.getInt("userId",0);
    }


}
