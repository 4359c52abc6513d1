/*
 * Holds the feed collection in memory and mirrors it to the private "feed" preferences file as
 * Gson JSON under key "json". The single instance reloads that JSON on first use, and setData
 * replaces the value and saves it at once.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privevan.app.stylhunt.dao.FeedCollectionDao;

public class FeedManager {

    private Context mContext = Contextor.getInstance().getContext();

    private static FeedManager instance;

    FeedCollectionDao data;

    public FeedCollectionDao getData() {
        return data;
    }

    public void setData(FeedCollectionDao data) {
        this.data = data;
        saveData();
    }

    public static FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }



    private FeedManager() {
        loadData();
    }

    private void saveData() {

        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPreferences prefs = mContext.getSharedPreferences("feed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json", json);
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background. A later loadData in the same process therefore already sees the new JSON.
        editor.apply();
    }

    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("feed", Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);
        if (json != null) {
            Gson gson = new Gson();
            data = gson.fromJson(json, FeedCollectionDao.class);
        }
    }



}
