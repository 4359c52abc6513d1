/*
 * Shows an empty placeholder for favorite shops: it inflates layout_blank_fev_shop, loads the
 * blank_shop drawable into its image and exposes btnGoShop so the owner can handle taps.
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

public class LayoutShopBlank extends RelativeLayout {
    private Button btnGoShop;

    private ImageView ivShopBlank;

    public LayoutShopBlank(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public LayoutShopBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public LayoutShopBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_blank_fev_shop, this);
    }

    private void initInstances() {

        btnGoShop = findViewById(R.id.btnGoShop);
        ivShopBlank = (ImageView)findViewById(R.id.ivShopBlank);

        // Called from every constructor, so each new instance triggers this load once, before
        // attributes are processed.
        ImageLoadManager.getInstance().load(R.drawable.blank_shop, ivShopBlank);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    /**
     * Returns the button without any listener attached here; the caller decides what a tap does.
     */
    public Button getBtnGoShop() {
        return btnGoShop;
    }

}
