package com.privevan.app.stylhunt.manager;

import android.content.Context;

/**
 * Process-wide holder of the application Context, so managers can be built without a caller's
 * Context. MainApplication fills it in onCreate, before any other singleton is created.
 */
public class Contextor {

    private static Contextor instance;

    private Context mContext;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    private Contextor() {

    }

    /**
     * Whatever is passed here is held for the life of the process.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Null until init has been called.
     */
    public Context getContext() {
        return mContext;
    }
}
