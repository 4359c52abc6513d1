/*
 * Sends usage events to the server and one screen-view hit to the analytics tracker. Each HTTP
 * method builds a throwaway HTTPEngineListener and passes it, with its arguments, to the shared
 * HTTPManager instance, which runs the request. Only the category and detail events do anything
 * with a reply: they write it to the Android log. Every onFailure body here is empty, so failed
 * requests leave no trace from this class. The only state is the lazily created shared instance.
 */
package com.privevan.app.stylhunt.manager;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;

public class LogManager {

    /**
     * Static, so every caller of getInstance shares this one object.
     */
    private static LogManager instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private LogManager() {
    }

    /**
     * The raw reply is logged at wtf level under the tag setLogCateActive. The "" + prefix turns a
     * null body into the text null instead of failing.
     */
    public void setLogCateActive(Integer cateID ,Integer userID,String app_version) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                Log.wtf("setLogCateActive", "" + rawData);
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().logCategoryActive(  cateID  , userID   ,app_version,httpEngineListener);
    }

    /**
     * This overload has no app version, so it calls the HTTPManager.logDetailActive variant
     * without one; the next overload forwards the version too.
     */
    public void setDetailActive(Integer cateID, Integer userID, Integer productID, String detail_type) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                Log.wtf("setDetailActive", "" + rawData);
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().logDetailActive(cateID, userID, productID, detail_type, httpEngineListener);
    }

    /**
     * Both overloads log under the same tag, setDetailActive, so their log lines cannot be told
     * apart by tag alone.
     */
    public void setDetailActive(Integer cateID, Integer userID, Integer productID, String detail_type,String app_version) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                Log.wtf("setDetailActive", "" + rawData);
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().logDetailActive(cateID, userID, productID, detail_type, app_version, httpEngineListener);
    }


    /**
     * Both the reply and any failure are discarded, so the caller gets no signal either way.
     */
    public void setChatActive(String fragment, Integer user_id, Integer cateID, String app_version) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().logChatActive(fragment,user_id,cateID,app_version, httpEngineListener);
    }

    /**
     * Only the action string and the listener are passed on, and nothing is reported back.
     */
    public void setActive(String action) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().saveLogactive(action, httpEngineListener);
    }

    /**
     * saveLogaccess receives only the listener, so any fields the access record carries must be
     * filled in on the HTTPManager side.
     */
    public void setAccess() {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
            }
        };
        HTTPManager.getInstance().saveLogaccess(httpEngineListener);
    }

    /**
     * The screen name is set on the tracker before sending because the screen-view hit built here
     * carries no name of its own and takes the tracker's current one. That name stays on the
     * tracker for any later hits.
     */
    public void setLogGoogleAnalytic(String actionStr) {
        Tracker t = MainApplication.getInstance().getTracker(
                MainApplication.TrackerName.APP_TRACKER);

        t.setScreenName(actionStr);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
