/*
 * Shows an empty-inbox placeholder by inflating layout_blank_message_inbox, loading the
 * blank_inbox drawable into its image and exposing the button for the caller to wire up.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class LayoutInboxBlank extends RelativeLayout {

    private Button btnGoProduct;

    private ImageView ivInBoxBlank;

    public LayoutInboxBlank(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public LayoutInboxBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public LayoutInboxBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_blank_message_inbox, this);
    }

    private void initInstances() {

        btnGoProduct = findViewById(R.id.btnGoProduct);
        ivInBoxBlank = (ImageView)findViewById(R.id.ivInBoxBlank);

        // Runs in every constructor, so the placeholder image starts loading as soon as the view
        // is created, before any attributes are applied.
        ImageLoadManager.getInstance().load(R.drawable.blank_inbox, ivInBoxBlank);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    /**
     * No click listener is set here; the owner attaches one through this getter.
     */
    public Button getBtnGoProduct() {
        return btnGoProduct;
    }

}
