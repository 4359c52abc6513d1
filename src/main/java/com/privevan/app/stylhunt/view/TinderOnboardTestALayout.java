/*
 * Runs a two-step onboarding overlay in a ProgressDialog whose content is replaced by
 * onb_tinder_test_a. ctor builds the dialog, and onCreate, which runs when it is first shown,
 * binds the views, loads the first image and starts the finger moving right. Tapping lnA hides it,
 * loads the second image into ivLayB, reverses the finger and reveals ivLayB. Tapping lnB hides it
 * and cancels the dialog. onClick compares against fields set in onCreate, so it only works after
 * the dialog has been shown.
 */
package com.privevan.app.stylhunt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class TinderOnboardTestALayout extends ProgressDialog implements View.OnClickListener {

    ImageView ivLayA;
    ImageView ivLayB;
    ImageView finger;
    Animation animation;
    LinearLayout lnA;
    LinearLayout lnB;

    public TinderOnboardTestALayout(Context context) {
        super(context);
    }

    public TinderOnboardTestALayout(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog ctor(Context context) {
        TinderOnboardTestALayout dialog = new TinderOnboardTestALayout(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Requesting no title here is early enough because setContentView only happens later in
        // onCreate, and a window feature must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onb_tinder_test_a);

        ivLayA = (ImageView) findViewById(R.id.ivLayA);
        ivLayB = (ImageView) findViewById(R.id.ivLayB);
        finger = (ImageView) findViewById(R.id.finger);
        lnA = (LinearLayout) findViewById(R.id.lnOnbA);
        lnB = (LinearLayout) findViewById(R.id.lnOnbB);

        ImageLoadManager.getInstance().loadOnb(R.drawable.onb_tinder_save, ivLayA);
        ImageLoadManager.getInstance().load(R.drawable.finger_photo, finger);
        Animate(200);

        lnA.setOnClickListener(this);
        lnB.setOnClickListener(this);
    }

    /**
     * Each call replaces the running animation on the finger. An INFINITE repeat count makes it loop
     * until the view is hidden or detached.
     */
    private void Animate(int numX){
        // Offsets are in pixels relative to the finger's laid-out position: Animate(200) slides it
        // 200 px right over each second, and Animate(-200) slides it 200 px left.
        animation = new TranslateAnimation(0, numX , 0, 0);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        finger.startAnimation(animation);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
        // Zero bounds give the drawable no area to draw in. d must not be null, since it is used
        // after the super call.
        d.setBounds(0, 0, 0, 0);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //button listener
    @Override
    public void onClick(View v) {
        // Identity comparison works because lnA and lnB are the exact instances registered with
        // this listener in onCreate.
        if(v == lnA){
            hideView(v);
            ImageLoadManager.getInstance().loadOnb(R.drawable.onb_tinder_dontsave, ivLayB);
            Animate(-200);
            ivLayB.setVisibility(View.VISIBLE);
        }else if (v == lnB){
            hideView(v);
            cancel();
        }
    }

    // Hide View
    private void hideView(View v){
        v.destroyDrawingCache();
        v.setVisibility(View.GONE);
    }
}
