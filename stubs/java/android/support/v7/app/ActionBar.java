// Stand-in for appcompat-v7's android.support.v7.app.ActionBar: forwards to the platform action bar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * The calls the app makes on getSupportActionBar(), passed to android.app.ActionBar.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mBar.setHomeButtonEnabled(enabled);
    }

    public void setBackgroundDrawable(Drawable d) {
        mBar.setBackgroundDrawable(d);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }
}
