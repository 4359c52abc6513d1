/*
 * Builds a category row view by inflating item_cate into itself and finding its title, shop count
 * and image views. Callers set the text, image, id and main type directly. setTvCountShop instead
 * starts an HTTP request through HTTPManager and fills in the count text when a successful
 * response arrives. The constructors inflate before looking up views, because findViewById only
 * finds children once the layout is attached.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.dao.ShopCountDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;

public class CategoryListItem extends RelativeLayout {

    private TextView tvCategory;
    private TextView tvCountShop;

    private ImageView ivCategory;

    private Integer categoryID;
    private String mainType;

    public CategoryListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CategoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public CategoryListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this view.
        layoutInflater.inflate(R.layout.item_cate, this);
    }

    private void initInstances() {
        tvCategory = findViewById(R.id.tvCategory);
        tvCountShop = findViewById(R.id.tvCountShop);
        ivCategory = findViewById(R.id.ivCategory);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }




    public void setCategoryImageUrl(String url) {
        // The URL variant goes through ImageLoadManager, while setCategoryImageSrc sets a resource
        // directly on the view.
        ImageLoadManager.getInstance().load(url, ivCategory);
    }

    public void setCategoryImageSrc(int categoryImageSrc) {
        ivCategory.setImageResource(categoryImageSrc);
    }

    public void setTvCategory(String text) {
        if(tvCategory!=null){tvCategory.setText(text);}
    }

    public void setTvCountShop(Integer cateId) {
        // The id passed here is the one used for the request; the categoryID field is not read.
        if(tvCountShop!=null){getCountShop(cateId);}
    }

    public void setCategoryID(Integer cateId) {
        categoryID = cateId;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setMainType(String textMainType) {
        // A null argument throws; getMainType trims again and throws if it is called before any
        // set.
        mainType = textMainType.trim();
    }

    public String getMainType(){
        return mainType.trim();
    }

    // Loads the number of shops in the category and shows it
    private void getCountShop(Integer cateId) {

        HTTPEngineListener<ShopCountDao> httpEngineListener = new HTTPEngineListener<ShopCountDao>(){
            @Override
            public void onResponse(ShopCountDao data, String rawData) {
                // Only a successful response updates the text; failures leave whatever text was
                // already there.
                if(data.isSuccess()){
                    // The count sits between two string resources, with txtCateCount as the prefix
                    // and txtCateLikeShop as the suffix.
                    tvCountShop.setText(getResources().getString(R.string.txtCateCount) + data.getShopCount() + getResources().getString(R.string.txtCateLikeShop));
                }
            }

            @Override
            public void onFailure(ShopCountDao data, String rawData, HTTPEngineException e) {

            }
        };

        HTTPManager.getInstance().loadCountShop(cateId, httpEngineListener);
    }


}
