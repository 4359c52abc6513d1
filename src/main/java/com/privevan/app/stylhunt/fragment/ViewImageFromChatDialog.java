package com.privevan.app.stylhunt.fragment;

import android.app.Dialog;
import android.content.Context;

/**
 * Stores the path it is given; createDialog sets nothing up.
 */
public class ViewImageFromChatDialog extends Dialog {
    String imageUrl;
    public ViewImageFromChatDialog(Context context, String path) {
        super(context);
        imageUrl =path;
        createDialog();
    }

    private void createDialog(){

    }
}
