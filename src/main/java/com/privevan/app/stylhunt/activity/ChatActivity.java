package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ChatFragment;
import com.privevan.app.stylhunt.utils.Utility;

/**
 * Chat screen: "headIndex" (0 when absent) is a chat head, product or supplier id as "typeIndex"
 * ("H", "P", "S") says; "fragment" is the entry tag and "cate_id" the category (0 when absent).
 * Activity results are not re-posted on ActivityResultBus: the fragment starts its own requests
 * and already gets their results.
 */
public class ChatActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_chat);
        initInstance(true);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            // getStringExtra gives null for an absent extra, so typeIndex and fragment may reach
            // the fragment as null.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ChatFragment.newInstance(
                            getIntent().getIntExtra("headIndex", 0),
                            getIntent().getStringExtra("typeIndex"),
                            getIntent().getStringExtra("fragment"),
                            getIntent().getIntExtra("cate_id", 0)))
                    .commit();
        }
    }

    /**
     * Utility.checkPermission asks through this activity with
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE; the answer is handed to
     * the chat fragment, which then opens the camera or gallery it was asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes stop at super; this one goes to the fragment in contentContainer,
        // the only one this screen adds.
        if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
