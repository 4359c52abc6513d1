/*
 * Shares one ShopProfileDao between screens and writes it as JSON under the key json in the
 * private preferences file shopSwipe on every setData. The field is assigned before serialization,
 * so a save always reflects the value just set, and getData reads only that field.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.ShopProfileDao;

public class ShopSwipeManager {
    private static ShopSwipeManager instance;
    private Context mContext;

    ShopProfileDao data;

    public ShopProfileDao getData() {
        return data;
    }

    public void setData(ShopProfileDao data) {
        this.data = data;
        saveData();
    }

    public static ShopSwipeManager getInstance() {
        if (instance == null) {
            instance = new ShopSwipeManager();
        }
        return instance;
    }

    private ShopSwipeManager() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * A null profile is stored as the JSON text null rather than being removed.
     */
    private void saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("shopSwipe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * An absent entry leaves data as it was; otherwise Gson builds a fresh ShopProfileDao from the
     * stored text.
     */
    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("shopSwipe", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);

        if (json != null)
            data = new Gson().fromJson(json, ShopProfileDao.class);
    }
}
