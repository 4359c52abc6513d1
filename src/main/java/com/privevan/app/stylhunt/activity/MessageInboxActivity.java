/*
 * Adds MessageInboxFragment for the app user id taken from AccountManager at creation, with Up
 * finishing the screen.
 */
package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.MessageInboxFragment;
import com.privevan.app.stylhunt.manager.AccountManager;

/**
 * The signed-in app user's chat inbox.
 */
public class MessageInboxActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_message_inbox);
        initInstance(true);
        // Only on a fresh start; after recreation the restored fragment keeps its arguments, so a
        // second copy is not stacked on it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, MessageInboxFragment.newInstance(AccountManager.getInstance().getAppUserId()))
                    .commit();
        }
    }
}
