package com.privevan.app.stylhunt.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.SwipeCardFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.MessageHeadListManager;
import com.privevan.app.stylhunt.view.ActionItemBadge;

/**
 * Swipe cards of one product category ("positioncate_id", 0 when absent); the heart in the action
 * bar lights while a like is being saved.
 */
public class ProductSwipeActivity extends AppCompatActivity {
    private int badgeCount = 0;
    private MenuItem mFavoriteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_product_swipe);
        initInstance();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, SwipeCardFragment.newInstance(getIntent().getIntExtra("positioncate_id", 0),
                            AccountManager.getInstance().getAppUserId()))
                    .commit();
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
        mFavoriteItem = menu.findItem(R.id.action_favorite);
        if (MessageHeadListManager.getInstance().getData() != null) {
            badgeCount = MessageHeadListManager.getInstance().getData().getBadgecountall();
        }
        ActionItemBadge.update(ProductSwipeActivity.this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_message:
                startActivity(new Intent(this, MessageInboxActivity.class));
                break;
            case R.id.action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        AppEventsLogger.activateApp(this);
        // Rebuilds the menu so the badge shows the latest count on every return.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.activityPaused();
        AppEventsLogger.deactivateApp(this);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Skipped while the menu has not been built yet.
     */
    public void setHeartAttact() {
        if (mFavoriteItem != null) {
            mFavoriteItem.setIcon(R.drawable.btn_fev_on);
        }
    }

    public void setHeartAttactOff() {
        if (mFavoriteItem != null) {
            mFavoriteItem.setIcon(R.drawable.btn_fev_off);
        }
    }
}
