/*
 * Opens a link from the launching intent in a WebViewFragment, but only after HTTPManager's
 * lead-generation log call for the current user, product index and link has answered, whether it
 * succeeds or fails. The action bar menu shows a message badge read from MessageHeadListManager
 * each time the menu is built, with no periodic refresh. The Back key steps back through the web
 * view's history before it closes the screen.
 */
package com.privevan.app.stylhunt.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.fragment.WebViewFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.MessageHeadListManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.view.ActionItemBadge;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Link from the headLink extra. It is sent to the lead log and also loaded by the fragment.
     */
    private String mPostLink;
    private int badgeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_web_view);
        mPostLink = getIntent().getStringExtra("headLink");
        // headIndex extra, 0 when absent, sent to the lead log as the product id.
        Integer mProductId = getIntent().getIntExtra("headIndex", 0);
        Integer mUserId = AccountManager.getInstance().getAppUserId();
        initInstance();
        // Only on first creation, so a rotation neither logs the lead twice nor adds a second
        // fragment; the restored fragment manager keeps the existing one.
        if (savedInstanceState == null) {
            setLogLeadGenerate(mUserId, mProductId, mPostLink);
        }
    }

    private void initInstance() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_message);
        // The menu is built once unless it is invalidated, so the badge shows the count at
        // creation time. With no data it keeps the last value.
        if (MessageHeadListManager.getInstance().getData() != null) {
            badgeCount = MessageHeadListManager.getInstance().getData().getBadgecountall();
        }
        if (badgeCount > 0) {
            ActionItemBadge.update(WebViewActivity.this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        } else {
            ActionItemBadge.update(WebViewActivity.this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_message:
                Intent intent = new Intent(this, MessageInboxActivity.class);
                startActivity(intent);
                break;
            case R.id.action_favorite:
                Intent intentFav = new Intent(this, FavoriteActivity.class);
                // Opens favorites without the IndexfromShopRank extra that ShopRankActivity sends.
                startActivity(intentFav);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    /*
     * Check if the key event was the Back button and if there's history
     */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && WebViewFragment.getWebView().canGoBack()) {
            WebViewFragment.getWebView().goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history, Back finishes the activity here and still falls through to the
            // default handling below.
            finish();
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.activityPaused();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The fragment is added only from the listener, so the page appears after the log request
     * completes. The listener reads mPostLink, the same value onCreate passed in as productLink.
     */
    private void setLogLeadGenerate(Integer userId, Integer productId, String productLink) {
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                // The page is added whatever the lead log answers; onFailure adds it the same way.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, WebViewFragment.newInstance(mPostLink))
                        .commit();
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                // Failure takes the same path as success, so a failed log never keeps the page
                // from showing.
                onResponse(data, rawData);
            }
        };
        HTTPManager.getInstance().saveLogLeadgen(userId, productId, productLink, httpEngineListener);
    }
}
