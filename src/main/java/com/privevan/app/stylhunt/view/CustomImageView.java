package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shop logo image that carries the id of the shop it shows.
 */
public class CustomImageView extends ImageView {

    /**
     * Boxed so that a view never given an id holds null rather than 0.
     */
    private Integer customIndex;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the shop id; the view itself does nothing with it.
     */
    public void setCustomIndex(Integer customIndex) {
        this.customIndex = customIndex;
    }
}
