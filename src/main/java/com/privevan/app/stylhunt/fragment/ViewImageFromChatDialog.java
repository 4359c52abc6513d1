package com.privevan.app.stylhunt.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

/**
 * Shows the chat image at the path it is given; a tap on it closes the dialog.
 */
public class ViewImageFromChatDialog extends Dialog {
    String imageUrl;
    public ViewImageFromChatDialog(Context context, String path) {
        super(context);
        imageUrl =path;
        createDialog();
    }

    private void createDialog(){
        setContentView(R.layout.dialog_view_image);
        // A wrap-content window leaves the image view no height, so the picture would never load.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivChatImage = (ImageView) findViewById(R.id.ivChatImage);
        ImageLoadManager.getInstance().load(imageUrl, ivChatImage);
        ivChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
