/*
 * Inflates a layout into this RelativeLayout and loads a fixed drawable into its image through the
 * shared ImageLoadManager. Every constructor inflates first and looks up the image second, because
 * the image view exists only after inflation.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

/**
 * Empty-timeline view showing a placeholder picture.
 */
public class LayoutTimelineBlank extends RelativeLayout {

    private ImageView ivTimelineBlank;

    public LayoutTimelineBlank(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public LayoutTimelineBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
    }

    public LayoutTimelineBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly as this view's children.
        layoutInflater.inflate(R.layout.layout_blank_timeline, this);
    }

    private void initInstances() {
        // Works only after initInflate; called earlier, the lookup would return null and the load
        // would get no view.
        ivTimelineBlank = (ImageView) findViewById(R.id.ivTimelineBlank);
        ImageLoadManager.getInstance().load(R.drawable.blank_timeline, ivTimelineBlank);
    }
}
