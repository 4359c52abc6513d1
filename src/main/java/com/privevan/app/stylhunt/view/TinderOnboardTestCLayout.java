/*
 * Shows a single onboarding image in a ProgressDialog whose content is replaced by
 * onb_tinder_test_c, with a button that closes it. ctor returns the dialog indeterminate and
 * cancelable. onCreate, run when the dialog is first shown, loads the image and wires the button.
 */
package com.privevan.app.stylhunt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class TinderOnboardTestCLayout extends ProgressDialog {

    ImageView ivTinderOnboardB;
    Button btnOffOnBoard;

    public TinderOnboardTestCLayout(Context context) {
        super(context);
    }

    public TinderOnboardTestCLayout(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog ctor(Context context) {
        TinderOnboardTestCLayout dialog = new TinderOnboardTestCLayout(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onb_tinder_test_c);

        ivTinderOnboardB = (ImageView) findViewById(R.id.ivTinderOnboardB);
        ImageLoadManager.getInstance().loadOnb(R.drawable.tinder3_test_b, ivTinderOnboardB);
        Glide.with(getContext()).load(R.drawable.tinder3_test_b).into(ivTinderOnboardB);
        btnOffOnBoard = (Button) findViewById(R.id.btnOffOnBoard);
        btnOffOnBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so any OnCancelListener set by the
                // caller runs before the dialog closes, the same as a back press on this
                // cancelable dialog.
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
