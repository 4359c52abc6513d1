/*
 * Fetches an image path for a product category and uses it to fill one row of a category list.
 * Each fetch goes through HTTPManager with an anonymous listener. On a successful response, the
 * listener stores the path in imagepath. It then sets up the holder according to the row position
 * (0 to 4): a placeholder image, a fixed caption drawable, the image loaded from the URL, and a
 * category id. Only the first getInstance call builds the instance and starts a fetch. Later calls
 * reuse it, so imagepath and call hold whatever the latest fetch left there.
 */
package com.privevan.app.stylhunt.manager.http;

import android.content.Context;
import android.util.Log;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.adapter.CateProductListRecycleAdapter;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.Contextor;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.squareup.okhttp.Call;

public class ProductCategoryManager {

    /**
     * Null until the first getInstance call; after that, every caller shares this one object.
     */
    private static ProductCategoryManager instance = null;
    /**
     * Application context, taken from Contextor by both constructors.
     */
    private Context mContext=null;
    /**
     * Path from the latest successful response. It stays null until onResponse has stored one.
     */
    private String imagepath;
    /**
     * Call returned by HTTPManager for the latest fetch. Each new fetch overwrites it.
     */
    private Call call;
    private BaseDao dao;

    /**
     * The arguments are used only when the instance is first created, because the constructor
     * starts the fetch. On later calls, categoryID, position and holder are ignored and no request
     * is made.
     */
    public static ProductCategoryManager getInstance(int categoryID, int position,
                                                     CateProductListRecycleAdapter.ViewHolder holder){
        if (instance==null){
            instance=new ProductCategoryManager(categoryID,position,holder);
        }
        return instance;
    }

    private ProductCategoryManager(){
        mContext= Contextor.getInstance().getContext();
    }

    /**
     * Starts a fetch during construction, so the first getInstance both builds the object and
     * requests the image for its row.
     */
    private ProductCategoryManager(int cate_id,int position,
                                   CateProductListRecycleAdapter.ViewHolder holder){
        mContext= Contextor.getInstance().getContext();
        getImageCategoryProductFromCategoryId(cate_id,position,holder);
    }

    /**
     * Returns whatever the latest successful response stored, or null if none has arrived.
     */
    public String getImagePath(){
        return imagepath;
    }

    /**
     * position and holder are final because the anonymous listener captures them and uses them
     * when the response comes. cate_Id is sent to the server, but the caption and category id are
     * chosen from position alone. For example, position 2 gives the txtbag caption and
     * setCategoryID(2), whatever cate_Id was.
     */
    public void getImageCategoryProductFromCategoryId(int cate_Id,final int position,
                                                      final CateProductListRecycleAdapter.ViewHolder holder){
                    HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                        @Override
                        public void onResponse(BaseDao data, String rawResponseString) {
                            // Responses that are not successful change neither imagepath nor the
                            // holder.
                            if (data.isSuccess()) {
                                imagepath=data.getImagePath();
                                    // A position outside 0 to 4 matches no case: imagepath is
                                    // still updated, but the holder is left as it was.
                                    switch (position){
                                        case 0:{
                                            // The placeholder is shown first, and the same
                                            // drawable is passed again as the fallback for the URL
                                            // image load.
                                            holder.setCategoryImageSrc(R.drawable.p_blank);
                                            holder.setTxtCategoryImageSrc(R.drawable.txtclothing);                                            Log.wtf("PATH","8 : "+imagepath);
                                            holder.setCategoryImageSrcwithURL(imagepath
                                                    ,R.drawable.p_blank);
                                            // The category id stored on the holder equals the row
                                            // position, not the requested cate_Id.
                                            holder.setCategoryID(0);
                                        }break;
                                        case 1:{
                                            holder.setCategoryImageSrc(R.drawable.p_blank);
                                            holder.setTxtCategoryImageSrc(R.drawable.txtshoes);                                            Log.wtf("PATH","7 : "+imagepath);
                                            holder.setCategoryImageSrcwithURL(imagepath
                                                    ,R.drawable.p_blank);
                                            holder.setCategoryID(1);
                                        }break;
                                        case 2:{
                                            holder.setCategoryImageSrc(R.drawable.p_blank);
                                            holder.setTxtCategoryImageSrc(R.drawable.txtbag);                                            Log.wtf("PATH","10 : "+imagepath);
                                            holder.setCategoryImageSrcwithURL(imagepath
                                                    ,R.drawable.p_blank);
                                            holder.setCategoryID(2);
                                        }break;
                                        case 3:{
                                            holder.setCategoryImageSrc(R.drawable.p_blank);
                                            holder.setTxtCategoryImageSrc(R.drawable.txtmakeup);                                            Log.wtf("PATH","3 : "+imagepath);
                                            holder.setCategoryImageSrcwithURL(imagepath
                                                    ,R.drawable.p_blank);                                            holder.setCategoryID(3);
                                        }break;
                                        case 4:{
                                            holder.setCategoryImageSrc(R.drawable.p_blank);
                                            holder.setTxtCategoryImageSrc(R.drawable.txtskin);                                            Log.wtf("PATH","4 : "+imagepath);
                                            holder.setCategoryImageSrcwithURL(imagepath,
                                                    R.drawable.p_blank);                                            holder.setCategoryID(4);
                                        }break;
                                    }
                            }
                        }
                        // Failures are ignored, so the holder keeps whatever it already showed.
                        @Override
                        public void onFailure(BaseDao data, String rawReasonString, HTTPEngineException e) {
                        }
                    };
                    // Replaces any earlier Call in the shared field with the one for this request.
                    call = HTTPManager.getInstance().getImageProductCateWithCateId(cate_Id, httpEngineListener);
    }
}
