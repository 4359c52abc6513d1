package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Process-wide singleton that loads images into views with Glide, always through the application
 * Context from Contextor, so no Activity is held. Each method names the screen it sizes for.
 */
public class ImageLoadManager {

    private static ImageLoadManager instance;

    /**
     * Glide requests made with the application context follow the application's lifecycle, not a
     * screen's, so leaving a screen does not pause or cancel them.
     */
    private Context mContext;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    /**
     * Reads the context once, at the first getInstance, so Contextor must be initialised before
     * then.
     */
    private ImageLoadManager() {
        mContext = Contextor.getInstance().getContext();
    }

    public void load(int resId, ImageView imageView) {
        Glide.with(mContext).load(resId).into(imageView);
    }

    public void load(String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }

    /**
     * size is in pixels. The image is scaled to it and then cropped, so it fills exactly that box.
     */
    public void load(String url, Point size, ImageView imageView) {
        Glide.with(mContext).load(url).override(size.x, size.y).centerCrop().into(imageView);
    }

    /**
     * Whole product picture on the detail screen, not cropped.
     */
    public void loadPDetail(String url, ImageView imageView) {
        // fitCenter keeps the whole image, leaving empty bands where its aspect differs from the
        // view's.
        Glide.with(mContext).load(url).fitCenter().into(imageView);
    }

    public void loadswipecard(String url, ImageView imageView) {
        Glide.with(mContext).load(url).centerCrop().into(imageView);
    }

    public void loadLogo(String url, ImageView imageView) {
        // The same centre crop as a swipe card.
        loadswipecard(url, imageView);
    }

    public void loadLogo(String url, Point size, ImageView imageView) {
        load(url, size, imageView);
    }

    public void loadForTimeline(String url, Point size, ImageView imageView) {
        // The same fixed-size centre crop as load(url, size, view).
        load(url, size, imageView);
    }

    /**
     * The listener may be null.
     */
    public void loadProductFav(String url, Point size, ImageView imageView,
                               RequestListener<String, GlideDrawable> listener) {
        Glide.with(mContext).load(url).override(size.x, size.y).centerCrop().listener(listener).into(imageView);
    }

    /**
     * A placeholderRes of 0 shows no placeholder.
     */
    public void loadproductCate(String url, ImageView imageView, int placeholderRes) {
        Glide.with(mContext).load(url).placeholder(placeholderRes).centerCrop().into(imageView);
    }

    /**
     * Onboarding art, shown at once without the cross-fade.
     */
    public void loadOnb(int resId, ImageView imageView) {
        // For local drawable resources only.
        Glide.with(mContext).load(resId).dontAnimate().into(imageView);
    }
}
