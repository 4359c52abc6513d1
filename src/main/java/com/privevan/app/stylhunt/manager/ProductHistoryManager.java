/*
 * Stores product strings under caller-chosen keys in the private preferences file ProductHistory,
 * a name that doubles as the log tag. saveProduct writes the value and logs it, loadProduct
 * returns null for an unknown key, and clearProduct removes every key in the file at once. The
 * preferences, editor and last loaded value are held in fields but obtained again on every call.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ProductHistoryManager {

    private static final String TAG = "ProductHistory";
    private static ProductHistoryManager instance;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private String value;

    public static ProductHistoryManager getInstance() {
        if (instance == null) {
            instance = new ProductHistoryManager();
        }
        return instance;
    }

    /**
     * The constructor is public, so instances can be created outside getInstance; all of them read
     * and write the same file.
     */
    public ProductHistoryManager() {
        context = Contextor.getInstance().getContext();
    }

    public void saveProduct(String key, String value) {
        preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        Log.wtf(TAG, value);
    }

    public String loadProduct(String key) {
        preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        value = preferences.getString(key, null);
        return value;
    }

    public void clearProduct() {
        preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}
