/*
 * Splash screen that waits two seconds after the fragment resumes, then opens either the main
 * screen or the onboarding flow and closes its own activity. initInstances builds one Handler and
 * one Runnable. onResume posts the runnable with the delay and onStop removes it, so the switch
 * happens only if the screen stays in the foreground for the full wait.
 */
package com.privevan.app.stylhunt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.OnboardingActivity;
import com.privevan.app.stylhunt.manager.OnboardManager;

public class SplaceFragment extends Fragment {

    Handler handler;
    Runnable runnable;

    private AppEventsLogger logger;

    public SplaceFragment() {
    }

    public static SplaceFragment newInstance() {
        SplaceFragment sp = new SplaceFragment();
        Bundle args = new Bundle();
        sp.setArguments(args);
        return sp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);

       initInstances(rootView);
       return rootView;
    }

    private void initInstances(View rootView) {
        setRetainInstance(true);

        logger = AppEventsLogger.newLogger(this.getActivity());

        // Created during onCreateView on the main thread, so the delayed runnable also runs on the
        // main thread, where starting activities is allowed.
        handler = new Handler();

        // getActivity is read when the runnable runs, so it uses whichever activity is attached at
        // that moment.
        runnable = new Runnable(){
            public void run() {

                Tracker t = ((MainApplication)getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
                t.setScreenName(SplaceFragment.this.getClass().getName());
                t.send(new HitBuilders.ScreenViewBuilder().build());

                logger.logEvent("First Page");

                // True sends the user to the main screen; false opens onboarding first.
                if (OnboardManager.getInstance().isFirstOnboarding()){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }else {
                    Intent i = new Intent(getActivity(), OnboardingActivity.class);
                    startActivity(i);
                }

                // ปิดหน้านี้
                getActivity().finish();
            }
        };


    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

// delay 2 วินาที
        final int DELAY = 2000;
        // Each resume posts a fresh delay, so the two-second wait restarts after the screen
        // returns to the foreground; a delay still pending from before is dropped first.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable
                , DELAY);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving within the two seconds cancels the pending switch, and the next onResume starts
        // the wait again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
