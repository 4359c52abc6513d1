/*
 * Shares one ProductSwipeCollectionDao across screens and copies it as JSON under the key json in
 * the private preferences file productSwipe. Every setData first replaces the field and then
 * rewrites that entry through Gson. getData hands back the field as it is.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.ProductSwipeCollectionDao;

public class ProductSwipeManager {
    private static ProductSwipeManager instance;

    ProductSwipeCollectionDao data;

    private Context mContext;

    public ProductSwipeCollectionDao getData() {
        return data;
    }

    public void setData(ProductSwipeCollectionDao data) {
        this.data = data;
        saveData();
    }

    public static ProductSwipeManager getInstance() {
        if (instance == null) {
            instance = new ProductSwipeManager();
        }
        return instance;
    }

    /**
     * The constructor is package-private, so classes in this package can create further instances;
     * they all share the productSwipe file.
     */
    ProductSwipeManager() {
        mContext = Contextor.getInstance().getContext();
    }

    private void saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("productSwipe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * A missing entry leaves data untouched; stored JSON replaces it with a newly parsed object.
     */
    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("productSwipe", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);

        if (json != null)
            data = new Gson().fromJson(json, ProductSwipeCollectionDao.class);
    }
}
