// Stand-in for support-v4's android.support.v4.app.FragmentActivity. Only its existence matters
// (Glide tests instanceof against it); no app activity extends it.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unused by the app's activities, which extend AppCompatActivity (not a FragmentActivity here).
 */
public class FragmentActivity extends Activity {
}
