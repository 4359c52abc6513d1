/*
 * Shows one onboarding image. Tapping it shows a spinner, sets OnboardManager's first-onboarding
 * flag to true, opens MainActivity and finishes the current activity. The spinner dialog is
 * created anew in each onStart and dismissed in onStop, and the click handler relies on onStart
 * having run first.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.view.CustomProgressDialog;

public class OnboardFragment extends Fragment {


    private CustomProgressDialog progress;

    public static OnboardFragment newInstance() {
        OnboardFragment fragment = new OnboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboard_screen_test_a, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        setRetainInstance(true);

        ImageView ivLandingTest = (ImageView) rootView.findViewById(R.id.ivLandingTest);

        ivLandingTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progress is set by onStart, which runs before the view is visible and can be
                // tapped.
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
                OnboardManager.getInstance().setIsFirstOnboarding(true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so back does not
                // return to this screen.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh dialog is made on every start, so onStop dismisses the one this start created.
        progress = new CustomProgressDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get tracker.
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("com.privevan.app.stylhunt.fragment.OnboardFragment");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the spinner shown by a tap before the activity finishes, and also runs harmlessly
        // when it was never shown.
        progress.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
