package com.privevan.app.stylhunt.adapter;

/**
 * Placeholder for a product list adapter: ProductDetailFragment creates one but never reads it.
 */
public class ProductAdapter {
}
