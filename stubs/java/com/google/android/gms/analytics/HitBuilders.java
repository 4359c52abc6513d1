// Stand-in for Google Play services analytics' com.google.android.gms.analytics.HitBuilders: builds
// the hit as a plain map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of analytics hits.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The key is "type" here, while the real builder stores the hit type under "&t".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
