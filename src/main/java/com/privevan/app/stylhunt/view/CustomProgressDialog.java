package com.privevan.app.stylhunt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.privevan.app.stylhunt.R;

/**
 * Full-screen loading dialog showing only a centred spinner.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The content is set here rather than in a constructor, because callers request window
     * features between construction and show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        // MATCH_PARENT in both directions stretches the dialog window over the whole screen, so
        // the layout's spinner is centred on the screen instead of in a small box.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
