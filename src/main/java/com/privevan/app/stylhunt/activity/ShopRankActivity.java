/*
 * Shows a shop ranking screen. onCreate works out a category index and a user id from the
 * launching intent and puts a ShopRankingFragment built from them into contentContainer. The
 * action bar menu carries a message badge whose count comes from MessageHeadListManager. onResume
 * starts a RefreshHeadBadge task whose polling thread rebuilds the menu every few seconds, so the
 * badge follows that count, and onPause cancels it. The menu items open the message inbox or
 * favorites, and home closes the screen.
 */
package com.privevan.app.stylhunt.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ShopRankingFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.MessageHeadListManager;
import com.privevan.app.stylhunt.view.ActionItemBadge;

public class ShopRankActivity extends AppCompatActivity {
    /**
     * Last badge count read. It keeps its old value when MessageHeadListManager has no data, so
     * the badge shows the previous count rather than zero.
     */
    private int badgeCount = 0;
    /**
     * Task started by the latest onResume. onPause cancels it through this reference, and each
     * resume replaces it with a new one.
     */
    private RefreshHeadBadge refreshHeadBadge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_shop_rank);
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }
        // Category index from the launcher's extra, 0 when absent. CateShopListRecycleAdapter
        // sends values 0 to 4 here.
        Integer CateIndex = getIntent().getIntExtra("positioncate_id", 0);
        Integer mUserId = getIntent().getIntExtra("userId", 0);
        // A missing or 0 userId extra falls back to the signed-in user from AccountManager.
        if (mUserId == 0) {
            mUserId = AccountManager.getInstance().getAppUserId();
        }
        // A deep link's cateindex query parameter overrides the extra; a non-numeric value leaves
        // the extra's category.
        Uri data = getIntent().getData();
        if (data != null) {
            String cateStIndex = data.getQueryParameter("cateindex");
            if (cateStIndex != null) {
                try {
                    CateIndex = Integer.parseInt(cateStIndex);
                } catch (NumberFormatException e) {
                    // the extra's category stays
                }
            }
        }
        initInstance();
        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ShopRankingFragment.newInstance(CateIndex, mUserId))
                    .commit();
        }
    }

    /**
     * Uses getSupportActionBar without a null check, so the activity's theme must provide an
     * action bar.
     */
    private void initInstance() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_message);
        // Runs again on every invalidateOptionsMenu from RefreshHeadBadge, so the count is reread
        // from MessageHeadListManager about every 3 seconds.
        if (MessageHeadListManager.getInstance().getData() != null) {
            badgeCount = MessageHeadListManager.getInstance().getData().getBadgecountall();
        }
        if (badgeCount > 0) {
            ActionItemBadge.update(ShopRankActivity.this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        } else {
            ActionItemBadge.update(ShopRankActivity.this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up closes this activity instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_message:
                Intent intent = new Intent(this, MessageInboxActivity.class);
                startActivity(intent);
                break;
            case R.id.action_favorite:
                Intent intentFav = new Intent(this, FavoriteActivity.class);
                // Tells FavoriteActivity it was opened from here; WebViewActivity opens it without
                // this extra.
                intentFav.putExtra("IndexfromShopRank", 1);
                startActivity(intentFav);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items return true so the menu event is not passed on.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        AppEventsLogger.activateApp(this);
        // Runs on every resume; the polling thread it starts ends once onPause cancels the task.
        refreshHeadBadge = new RefreshHeadBadge();
        refreshHeadBadge.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(false) does not interrupt the polling thread. The thread only sees the flag at
        // its next loop check, so one more menu refresh can arrive up to 3 seconds after pausing.
        refreshHeadBadge.cancel(false);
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

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    // Refreshes the options menu (message badge) every 3 seconds until the task is cancelled
    class RefreshHeadBadge extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... arg0) {
            // Bound to the main looper so invalidateOptionsMenu runs on the UI thread, even though
            // the messages come from the worker thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    invalidateOptionsMenu();
                }
            };
            // A plain thread does the waiting, so doInBackground returns at once and the task
            // counts as finished. This thread keeps polling the task's isCancelled flag.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        while (!isCancelled()) {
                            try {
                                // Each pass sleeps 3000 ms and then posts one refresh. An
                                // interrupt is only logged, the message is still sent, and the
                                // loop then checks cancellation again.
                                Thread.sleep(3000);
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return null;
        }
    }
}
