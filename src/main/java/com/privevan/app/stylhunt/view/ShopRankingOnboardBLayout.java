package com.privevan.app.stylhunt.view;

import android.content.Context;

import com.privevan.app.stylhunt.R;

/**
 * Second shop-ranking tutorial page, shown after page A is dismissed: page A's full-screen
 * picture dialog with the second picture.
 */
public class ShopRankingOnboardBLayout extends ShopRankingOnboardALayout {

    public ShopRankingOnboardBLayout(Context context, int theme) {
        // Only the picture differs. The layout, full-screen window and tap-to-cancel all come from
        // page A.
        super(context, theme, R.drawable.onb_shop_ranking_b);
    }
}
