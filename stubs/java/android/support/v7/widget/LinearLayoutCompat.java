// Stand-in for appcompat-v7's android.support.v7.widget.LinearLayoutCompat: the platform LinearLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with the constructors the app's subclasses call.
 */
public class LinearLayoutCompat extends LinearLayout {

    /**
     * This is a LinearLayout, while appcompat's LinearLayoutCompat extends ViewGroup directly.
     */
    public LinearLayoutCompat(Context context) {
        super(context);
    }

    public LinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
