/*
 * Holds the current ProductCollectionDao for sharing between screens and mirrors it as JSON under
 * the key json in the private preferences file product. setData assigns the field first and then
 * serializes it with Gson, so the stored copy follows every set. getData returns only the
 * in-memory field, never the file.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.ProductCollectionDao;

public class ProductListItemManager {
    private static ProductListItemManager instance;

    ProductCollectionDao data;

    private Context mContext;

    public ProductCollectionDao getData() {
        return data;
    }

    public void setData(ProductCollectionDao data) {
        this.data = data;
        saveData();
    }

    public static ProductListItemManager getInstance() {
        if (instance == null) {
            instance = new ProductListItemManager();
        }
        return instance;
    }

    private ProductListItemManager() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * Gson turns a null data into the text null, which fromJson later reads back as null.
     */
    private void saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("product", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * Does nothing when no JSON is stored, so an existing value in data is kept rather than
     * replaced by null.
     */
    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("product", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);

        if (json != null)
            data = new Gson().fromJson(json, ProductCollectionDao.class);
    }
}
