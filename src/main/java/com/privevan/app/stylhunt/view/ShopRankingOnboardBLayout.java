package com.privevan.app.stylhunt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

/**
 * Second shop-ranking tutorial page, shown after page A is dismissed.
 * A full-screen picture that closes on a tap.
 */
public class ShopRankingOnboardBLayout extends ProgressDialog {

    ImageView ivShopRankingOnboard;

    public ShopRankingOnboardBLayout(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onb_shop_ranking_b);
        // The caller sets no window flags, so the dialog makes itself full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ivShopRankingOnboard = (ImageView) findViewById(R.id.ivShopRankingOnboard);
        ImageLoadManager.getInstance().loadOnb(R.drawable.onb_shop_ranking_b, ivShopRankingOnboard);
        ivShopRankingOnboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the caller's cancel listener also runs.
                cancel();
            }
        });
    }
}
