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
 * First shop-ranking tutorial page; the fragment shows page B when this one is dismissed.
 * A full-screen picture that closes on a tap.
 */
public class ShopRankingOnboardALayout extends ProgressDialog {

    ImageView ivShopRankingOnboard;
    /**
     * Drawable resource id of the picture. It is final, so a subclass picks it only through the
     * protected constructor.
     */
    private final int picture;

    public ShopRankingOnboardALayout(Context context, int theme) {
        this(context, theme, R.drawable.onb_shop_ranking_a);
    }

    /**
     * Protected so that page B can reuse this dialog with its own picture.
     */
    protected ShopRankingOnboardALayout(Context context, int theme, int picture) {
        super(context, theme);
        this.picture = picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onb_shop_ranking);
        // The caller sets no window flags, so the dialog makes itself full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent window background leaves only the picture visible over the screen beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ivShopRankingOnboard = (ImageView) findViewById(R.id.ivShopRankingOnboard);
        ImageLoadManager.getInstance().loadOnb(picture, ivShopRankingOnboard);
        ivShopRankingOnboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the caller's cancel listener also runs.
                cancel();
            }
        });
    }
}
