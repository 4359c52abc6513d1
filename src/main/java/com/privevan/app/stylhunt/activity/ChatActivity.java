package com.privevan.app.stylhunt.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ChatFragment;

/**
 * Chat screen: "headIndex" (0 when absent) is a chat head, product or supplier id as "typeIndex"
 * ("H", "P", "S") says; "fragment" is the entry tag and "cate_id" the category (0 when absent).
 * Activity results are not re-posted on ActivityResultBus: the fragment starts its own requests
 * and already gets their results.
 */
public class ChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_chat);
        initInstance();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ChatFragment.newInstance(
                            getIntent().getIntExtra("headIndex", 0),
                            getIntent().getStringExtra("typeIndex"),
                            getIntent().getStringExtra("fragment"),
                            getIntent().getIntExtra("cate_id", 0)))
                    .commit();
        }
    }

    private void initInstance() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /**
     * Utility.checkPermission asks through this activity with code 123; the answer is handed to
     * the chat fragment, which then opens the camera or gallery it was asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
}
