// Stand-in for support-v4's android.support.v4.app.Fragment: the platform android.app.Fragment,
// so getFragmentManager()/getChildFragmentManager() give android.app.FragmentManager.
package android.support.v4.app;

/**
 * Base of the app's fragments; everything they use comes from android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
