/*
 * Keeps one favorite-shop collection in memory and stores it as Gson JSON under key "json" in the
 * private "fav_shop" preferences file. The lone instance reads that JSON back when it is first
 * created, and each setData call writes the new value through at once, so the data survives a
 * restart.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.FavoriteShopCollectionDao;

public class FavoriteShopItemManager {

    /**
     * Field initializers run before the constructor body, so this context is already set when the
     * constructor calls loadData.
     */
    private Context mContext = Contextor.getInstance().getContext();

    private static FavoriteShopItemManager instance;

    FavoriteShopCollectionDao data;

    public FavoriteShopCollectionDao getData() {
        return data;
    }

    public void setData(FavoriteShopCollectionDao data) {
        this.data = data;
        saveData();
    }

    public static FavoriteShopItemManager getInstance() {
        if (instance == null) {
            instance = new FavoriteShopItemManager();
        }
        return instance;
    }



    private FavoriteShopItemManager() {
        loadData();
    }

    private void saveData() {

        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("fav_shop", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        editor.apply();
    }

    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("fav_shop", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);
        // If nothing has been saved yet, data stays null and getData returns null until setData is
        // called.
        if (json != null) {
            Gson gson = new Gson();
            data = gson.fromJson(json, FavoriteShopCollectionDao.class);
        }
    }



}
