/*
 * Shows an empty placeholder for favorite products: it inflates layout_blank_fev_product, loads
 * the blank_product drawable into its image and exposes the button so the owner can add a click
 * handler.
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

public class LayoutProductBlank extends RelativeLayout {
    private Button btnGoProduct;

    private ImageView ivBlankProduct;
    public LayoutProductBlank(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public LayoutProductBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public LayoutProductBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_blank_fev_product, this);
    }

    private void initInstances() {


        btnGoProduct = findViewById(R.id.btnGoProduct);
        ivBlankProduct = (ImageView)findViewById(R.id.ivBlankProduct);

        // Image loading starts during construction, after the view lookup, because it needs
        // ivBlankProduct to be assigned first.
        ImageLoadManager.getInstance().load(R.drawable.blank_product, ivBlankProduct);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    /**
     * This class attaches no listener to the button; callers attach one through this getter.
     */
    public Button getBtnGoProduct() {
        return btnGoProduct;
    }



}
