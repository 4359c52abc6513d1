package com.privevan.app.stylhunt.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;

/**
 * Puts an icon with a count badge on an action bar item, as its action view.
 */
public class ActionItemBadge {

    /**
     * Badge looks; the action_item_badge layout draws the red one.
     */
    public enum BadgeStyle {
        RED
    }

    /**
     * Shows the icon and the count (no badge at 0). The action view takes the item's clicks, so it
     * hands them on to the activity's onOptionsItemSelected itself. Called again each time the menu
     * is rebuilt.
     */
    public static void update(final Activity act, final MenuItem item, Drawable icon, BadgeStyle style, int badgeCount) {
        // Inflates a new action view on every call and replaces the old one, so the click listener
        // below is set afresh each time.
        item.setActionView(R.layout.action_item_badge);
        View badgeView = item.getActionView();

        ImageView ivBadgeIcon = (ImageView) badgeView.findViewById(R.id.ivBadgeIcon);
        TextView tvBadgeCount = (TextView) badgeView.findViewById(R.id.tvBadgeCount);
        ivBadgeIcon.setImageDrawable(icon);
        // A negative count hides the badge, as 0 does.
        if (badgeCount > 0) {
            tvBadgeCount.setText(String.valueOf(badgeCount));
            tvBadgeCount.setVisibility(View.VISIBLE);
        } else {
            tvBadgeCount.setVisibility(View.GONE);
        }

        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item itself is passed, so the handler sees a badge click as an ordinary
                // selection of this item.
                act.onOptionsItemSelected(item);
            }
        });
    }
}
