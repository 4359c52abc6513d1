/*
 * Holds the favorite products collection in a lazily created single instance and keeps it in
 * private shared preferences as Gson JSON under one key. The constructor loads any saved JSON back
 * into data. setData replaces the collection and writes it with an asynchronous apply; getData
 * returns the copy in memory.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.FavoriteProductCollectionDao;

public class FavoriteProductItemManager {
    private static FavoriteProductItemManager instance;

    private Context mContext;
    FavoriteProductCollectionDao data;

    /**
     * Null until setData runs when nothing was saved before.
     */
    public FavoriteProductCollectionDao getData() {
        return data;
    }

    public void setData(FavoriteProductCollectionDao data) {
        this.data = data;
        saveData();
    }


    public static FavoriteProductItemManager getInstance() {
        if (instance == null) {
            instance = new FavoriteProductItemManager();
        }
        return instance;
    }

    private FavoriteProductItemManager() {
        mContext = Contextor.getInstance().getContext();
        loadData();
    }

    private void saveData(){
        // A null collection is written as the JSON text null, which Gson reads back as null on the
        // next load.
        String json = new Gson().toJson(this.data);
        SharedPreferences prefs = mContext.getSharedPreferences("fav_product", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json",json);
        editor.apply();
    }

    private void loadData(){
        SharedPreferences prefs = mContext.getSharedPreferences("fav_product", Context.MODE_PRIVATE);
        String json = prefs.getString("json",null);
        if(json != null) {
            this.data = new Gson().fromJson(json, FavoriteProductCollectionDao.class);
        }
    }

}
