// Stand-in for appcompat-v7's android.support.v7.app.AppCompatActivity: the platform Activity with
// its action bar and fragment manager under the support names. Deliberately not a
// android.support.v4.app.FragmentActivity, so Glide takes its platform-fragment path.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Base of the app's activities.
 */
public class AppCompatActivity extends Activity {

    /**
     * The platform action bar wrapped, or null when the theme has none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /**
     * This returns the platform FragmentManager, while appcompat returns the support-library
     * FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
