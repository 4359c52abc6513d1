/*
 * Keeps the current ShopCollectionDao in one shared instance and mirrors it as JSON under the key
 * json in the private preferences file shop. setData stores the object and then immediately
 * serializes it, so the saved text always matches the last object set. getData returns the field
 * only.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.ShopCollectionDao;

public class ShopListItemManager {
    private static ShopListItemManager instance;

    ShopCollectionDao data;

    private Context mContext;

    public ShopCollectionDao getData() {
        return data;
    }

    public void setData(ShopCollectionDao data) {
        this.data = data;
        saveData();
    }

    public static ShopListItemManager getInstance() {
        if (instance == null) {
            instance = new ShopListItemManager();
        }
        return instance;
    }

    private ShopListItemManager() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * The whole object is written as a single string, so each save replaces the previous entry
     * entirely.
     */
    private void saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("shop", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * Without saved JSON, data keeps whatever it held before.
     */
    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("shop", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);

        if (json != null)
            data = new Gson().fromJson(json, ShopCollectionDao.class);
    }
}
