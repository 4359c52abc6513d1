package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ProductDetailFragment;

/**
 * One product's detail. Absent (or null) extras read as 0 for "productid" and "cateID" and false
 * for "isAffiliate" and "isTinder", so newInstance never unboxes a null.
 */
public class ProductDetailActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_product_detail);
        initInstance(true);
        // Only on first creation; otherwise the restored fragment is kept.
        if (savedInstanceState == null) {
            // "fragment_enter" has no default: it reaches the fragment as null when absent.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ProductDetailFragment.newInstance(
                            getIntent().getIntExtra("productid", 0),
                            getIntent().getBooleanExtra("isAffiliate", false),
                            getIntent().getBooleanExtra("isTinder", false),
                            getIntent().getIntExtra("cateID", 0),
                            getIntent().getStringExtra("fragment_enter")))
                    .commit();
        }
    }
}
