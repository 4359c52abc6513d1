/*
 * Gives the screens that extend it an options menu with an unread-count badge on the message item
 * and a favourites item. While the screen is resumed, a Handler runnable calls
 * invalidateOptionsMenu every 3000 ms, so onCreateOptionsMenu runs again and re-reads the count
 * from MessageHeadListManager. onPause removes the callback, so no refresh runs while the screen
 * is paused. The heart icon is swapped through the menu item saved at the latest menu build.
 */
package com.privevan.app.stylhunt.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.MessageHeadListManager;
import com.privevan.app.stylhunt.view.ActionItemBadge;

/**
 * The action bar of the main, swipe and shop profile screens: the menu_main menu with the message
 * badge (rebuilt every 3 seconds while shown, as ContentService refreshes the count) and the
 * favourites heart, which lights while a like is being saved.
 */
public abstract class BadgeMenuActivity extends HostActivity {
    /**
     * Last count read; it is kept when the manager has no data, so the badge shows the previous
     * value, or 0 before any data has arrived.
     */
    private int badgeCount = 0;
    private MenuItem mFavoriteItem;
    /**
     * Created while the activity is constructed, so its posts run on that thread's looper, where
     * menu work belongs.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshBadge = new Runnable() {
        @Override
        public void run() {
            invalidateOptionsMenu();
            // Reposts itself; the loop stops only when onPause removes the callback.
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_message);
        // Replaced on every rebuild, so the heart methods change the item in the current menu.
        mFavoriteItem = menu.findItem(R.id.action_favorite);
        if (MessageHeadListManager.getInstance().getData() != null) {
            badgeCount = MessageHeadListManager.getInstance().getData().getBadgecountall();
        }
        ActionItemBadge.update(this, item, getResources().getDrawable(R.drawable.message_icon), ActionItemBadge.BadgeStyle.RED, badgeCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_message:
                startActivity(new Intent(this, MessageInboxActivity.class));
                break;
            case R.id.action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            default:
                // Other ids, including Up, go to HostActivity, which finishes the screen on Up.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once at once and then schedules itself, so the badge is rebuilt on return instead
        // of up to 3 seconds later.
        refreshBadge.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this the runnable would keep invalidating the menu of a paused screen and keep
        // the activity referenced through the Handler.
        handler.removeCallbacks(refreshBadge);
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
