// Stand-in for recyclerview-v7's android.support.v7.widget.DefaultItemAnimator; the ListView-based
// RecyclerView stand-in does not animate rows.
package android.support.v7.widget;

/**
 * The item animator the app sets.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
