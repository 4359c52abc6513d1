/*
 * Builds a category tile by inflating item_cate_product into a PercentRelativeLayout, and holds a
 * category image, a text image, a category id and a main type. The category image can come from a
 * URL, a drawable resource or loadproductCate, each routed through ImageLoadManager, while the
 * text image is set directly. The id and type are stored for the caller to read back.
 */
package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

public class CategoryProductListItem extends PercentRelativeLayout {

    private ImageView ivCategory;
    private ImageView ivTxtCate;

    private Integer categoryID;

    private String mainType;

    public CategoryProductListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CategoryProductListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public CategoryProductListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_cate_product, this);
    }

    private void initInstances() {
        ivCategory = findViewById(R.id.ivCategory);
        ivTxtCate = findViewById(R.id.ivTxtCate);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setCategoryImageUrl(String url) {
        ImageLoadManager.getInstance().load(url, ivCategory);
    }

    public void setCategoryImageSrc(int categoryImageSrc) {
        // Unlike the same method in CategoryListItem, this loads the resource through
        // ImageLoadManager instead of setting it directly.
        ImageLoadManager.getInstance().load(categoryImageSrc,ivCategory);
    }

    public void setCategoryImageSrcwithURL(String imagecateurl) {
        ImageLoadManager.getInstance().loadproductCate(imagecateurl,ivCategory,0);
    }

    public void setTxtCategoryImageSrc(int txtCategoryImageSrc) {
        // The text image is set synchronously from a resource id.
        ivTxtCate.setImageResource(txtCategoryImageSrc);
    }

    public void setCategoryID(Integer cateId) {
        categoryID = cateId;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setMainType(String textMainType) {
        // A null argument throws; getMainType also throws if it is called before this was set.
        mainType = textMainType.trim();
    }

    public String getMainType(){
        return mainType.trim();
    }

}
