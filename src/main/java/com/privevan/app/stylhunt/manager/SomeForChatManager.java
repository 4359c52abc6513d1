/*
 * Persists two chat values in the private preferences file Chat: an int under HeadForChat and a
 * string under TypeForChat. Each getter reloads its value from the file into the field before
 * returning it. Each setter updates the field and then writes the file, so a read always reflects
 * the last write, even after the process restarts. clear wipes both values together.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SomeForChatManager {
    private static SomeForChatManager instance;

    private Context mContext;
    private int someIdprivate;
    private String sometypeIDprivate;


    public static SomeForChatManager getInstance() {
        if (instance == null) {
            instance = new SomeForChatManager();
        }
        return instance;
    }

    private SomeForChatManager() {
        mContext = Contextor.getInstance().getContext();
    }

    public int getSomeIdprivate() {
        loadData();
        return someIdprivate;
    }

    public void setSomeIdprivate(int someIdprivate) {
        this.someIdprivate = someIdprivate;
        savedata(someIdprivate);
    }

    public String getSometypeIDprivate() {
        loadTypeData();
        return sometypeIDprivate;
    }

    public void setSometypeIDprivate(String sometypeIDprivate) {
        this.sometypeIDprivate = sometypeIDprivate;
        saveTypedata(sometypeIDprivate);
    }

    /**
     * Removes every key in the Chat file. The fields keep their old values, but the next get
     * reloads them and returns 0 or the empty string.
     */
    public void clear(){
        SharedPreferences prefs = mContext.getSharedPreferences("Chat", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }


    private void savedata(int headId) {
        SharedPreferences prefs = mContext.getSharedPreferences("Chat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("HeadForChat", headId);
        editor.apply();
    }


    private void loadData() {
        SharedPreferences prefs = mContext.getSharedPreferences("Chat", Context.MODE_PRIVATE);
        // A never-set or cleared id reads as 0.
        someIdprivate = (prefs.getInt("HeadForChat", 0));
    }

    /**
     * Passing null to putString removes the key, so after setSometypeIDprivate(null) the next get
     * returns the empty string.
     */
    private void saveTypedata(String type) {
        SharedPreferences prefs = mContext.getSharedPreferences("Chat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TypeForChat", type);
        editor.apply();
    }


    private void loadTypeData() {
        SharedPreferences prefs = mContext.getSharedPreferences("Chat", Context.MODE_PRIVATE);
        // A missing type reads as the empty string, never null.
        sometypeIDprivate = (prefs.getString("TypeForChat", ""));
    }


}
