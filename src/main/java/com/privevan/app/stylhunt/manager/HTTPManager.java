/*
 * Builds string-to-string parameter maps for the app's backend endpoints and hands each one to the
 * shared HTTPEngine, together with a listener and the DAO class that the listener is typed to.
 * Each URL is StringUtil.getHost() plus a fixed path. Each method returns the OkHttp Call it gets
 * back, which the caller can keep in order to cancel the request. Many numeric inputs are checked,
 * and an out-of-range value leaves its key out of the map instead of being sent. HTTPManager keeps
 * no per-request state and is a lazily created singleton.
 */
package com.privevan.app.stylhunt.manager;

import android.util.Log;

import com.privevan.app.stylhunt.dao.AccountCollectionDao;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ChatDetailCollectionDao;
import com.privevan.app.stylhunt.dao.ChatHeadCollectionDao;
import com.privevan.app.stylhunt.dao.FavoriteProductCollectionDao;
import com.privevan.app.stylhunt.dao.FavoriteShopCollectionDao;
import com.privevan.app.stylhunt.dao.FeedCollectionDao;
import com.privevan.app.stylhunt.dao.ProductCollectionDao;
import com.privevan.app.stylhunt.dao.ProductSwipeCollectionDao;
import com.privevan.app.stylhunt.dao.ShopCollectionDao;
import com.privevan.app.stylhunt.dao.ShopCountDao;
import com.privevan.app.stylhunt.dao.ShopProfileDao;
import com.privevan.app.stylhunt.manager.http.HTTPEngine;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

public class HTTPManager {

    private final OkHttpClient client = new OkHttpClient();
    private static com.privevan.app.stylhunt.manager.HTTPManager instance;

    public static com.privevan.app.stylhunt.manager.HTTPManager getInstance() {
        if (instance == null) {
            instance = new com.privevan.app.stylhunt.manager.HTTPManager();
        }
        return instance;
    }


    private HTTPManager() {
    }

    /**
     * String.valueOf on a null Integer yields the text "null", so a missing id is sent as that
     * word rather than throwing. app_version is put unchecked.
     */
    public Call logCategoryActive(Integer cateID, Integer userID, String app_version, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("cate_id", String.valueOf(cateID));
        postData.put("user_id", String.valueOf(userID));
        postData.put("app_version", app_version);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/log/kept_log_category_access.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Posts to the same endpoint as the overload below, but without app_version. fragment travels
     * under the detail_type key.
     */
    public Call logDetailActive(Integer cateID, Integer userID, Integer productID, String fragment,  final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("cate_id", String.valueOf(cateID));
        postData.put("user_id", String.valueOf(userID));
        postData.put("product_id", String.valueOf(productID));
        postData.put("detail_type", fragment);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/log/kept_log_detail_access.php", postData, httpEngineListener, BaseDao.class);
    }

    public Call logDetailActive(Integer cateID, Integer userID, Integer productID, String fragment, String app_version,  final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("cate_id", String.valueOf(cateID));
        postData.put("user_id", String.valueOf(userID));
        postData.put("product_id", String.valueOf(productID));
        postData.put("detail_type", fragment);
        postData.put("app_version", app_version);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/log/kept_log_detail_access.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Each filter goes in only when set. A negative userid, cateid or page, or an empty ig, leaves
     * its key out. ig and the Integers must be non-null, because isEmpty() and the unboxing in the
     * comparisons would throw NullPointerException. Example: userid -1, cateid 3, ig "", page 0
     * sends only CATE=3 and PAGE=0.
     */
    public Call loadShopPagingList(Integer userid, Integer cateid, String ig, Integer page, final HTTPEngineListener<ShopCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("USERID", "" + userid);
        if (cateid >= 0) postData.put("CATE", "" + cateid);
        if (!ig.isEmpty()) postData.put("SOCIAL", "" + ig);
        if (page >= 0) postData.put("PAGE", "" + page);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_getshopbycateandpaging.php", postData, httpEngineListener, ShopCollectionDao.class);
    }

    /**
     * A negative shopid drops ACTID. A null affiliate drops AFFILIATE; otherwise it is sent as
     * "true" or "false". USERID is added with no range check, so -1 is sent as "-1".
     */
    public Call loadProduct(int shopid, Boolean affiliate, final HTTPEngineListener<ProductCollectionDao> httpEngineListener,int user) {
        Map<String, String> postData = new HashMap<>();
        if (shopid >= 0) postData.put("ACTID", "" + shopid);
        if (affiliate != null) postData.put("AFFILIATE", "" + affiliate);
        postData.put("USERID","" + user);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_getproduct.php", postData, httpEngineListener, ProductCollectionDao.class);
    }

    /**
     * The category key here is lowercase cateid, while the shop calls use CATE or CATEID. A
     * negative value for either argument leaves its key out.
     */
    public Call loadProductSwipe(Integer userid, int cateid, final HTTPEngineListener<ProductSwipeCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (cateid >= 0) postData.put("cateid", "" + cateid);
        if (userid >= 0) postData.put("USERID", "" + userid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_product_swipe.php", postData, httpEngineListener, ProductSwipeCollectionDao.class);
    }

    /**
     * Only a negative page is dropped, so page 0 is sent as PAGE=0. A null userid throws when it
     * is unboxed for the comparison.
     */
    public Call loadFavProductPagingList(Integer userid, int page, final HTTPEngineListener<FavoriteProductCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("USERID", "" + userid);
        if (page >= 0) postData.put("PAGE", "" + page);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_fav_product_paging.php", postData, httpEngineListener, FavoriteProductCollectionDao.class);
    }

    /**
     * Uses the same parameter rules as the favorite-product pager; only the endpoint and the
     * result class differ.
     */
    public Call loadFavShopPagingList(Integer userid, int page, final HTTPEngineListener<FavoriteShopCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("USERID", "" + userid);
        if (page >= 0) postData.put("PAGE", "" + page);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_fav_shop_paging.php", postData, httpEngineListener, FavoriteShopCollectionDao.class);
    }


    /**
     * A negative cateid sends an empty map, so the server gets no CATEID at all.
     */
    public Call loadCountShop(Integer cateid, final HTTPEngineListener<ShopCountDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (cateid >= 0) postData.put("CATEID", "" + cateid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_count_shop.php", postData, httpEngineListener, ShopCountDao.class);
    }

    /**
     * The user id travels under the USERCHATID key, not USERID.
     */
    public Call loadMessageHeadInbox(int userid, final HTTPEngineListener<ChatHeadCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("USERCHATID", "" + userid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_message_inbox_user_paging.php", postData, httpEngineListener, ChatHeadCollectionDao.class);
    }


    /**
     * Sends the same HEADID map as loadLastMessageDetailInbox; only the endpoint differs, and both
     * replies map to ChatDetailCollectionDao.
     */
    public Call loadMessageDetailInbox(int headid, final HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (headid >= 0) postData.put("HEADID", "" + headid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_message_chatbox_user.php", postData, httpEngineListener, ChatDetailCollectionDao.class);
    }

    public Call loadLastMessageDetailInbox(int headid, final HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (headid >= 0) postData.put("HEADID", "" + headid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_lastchat.php", postData, httpEngineListener, ChatDetailCollectionDao.class);
    }

    /**
     * The key here is lowercase headid, unlike the uppercase HEADID used by the two chat loaders
     * above.
     */
    public Call setRead(int headid, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (headid >= 0) postData.put("headid", "" + headid);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_isread_user.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * HashMap accepts null values, so a null name or device is passed to HTTPEngine as it is.
     */
    public Call saveUserName(String name, String device, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("name", name);
        postData.put("device", device);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_user.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Goes through HTTPEngine's separate upload variant. The image string is the value of the
     * image key, and a null headid becomes "null" through string concatenation.
     */
    public Call uploadImage(Integer headid, String imagebinary, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("headid", "" + headid);
        postData.put("image", imagebinary);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPoolUpload(StringUtil.getHost() + "/api/app_upload_image.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * regId and device are both put without checks. The log line shows the device and a fixed
     * placeholder in place of the id.
     */
    public Call saveRegId(String regId, String device, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        Log.wtf("Parameter In cast",device + " : <regId>");
        postData.put("regId", regId);
        postData.put("device", device);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_user_reg_id.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Looks up the account by device on the /api/v1 route. The two methods below send the same
     * single field to other endpoints and decode into the same AccountCollectionDao.
     */
    public Call loadAccount(String device, final HTTPEngineListener<AccountCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("device", device);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/v1/user_by_device", postData, httpEngineListener, AccountCollectionDao.class);
    }

    public Call loadAccountfromSwipe(String device, final HTTPEngineListener<AccountCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("device", device);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_user_nullname.php", postData, httpEngineListener, AccountCollectionDao.class);
    }

    public Call loadAccountFirst(String device, final HTTPEngineListener<AccountCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("device", device);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_get_user_first.php", postData, httpEngineListener, AccountCollectionDao.class);
    }

    /**
     * userid and product_id are skipped when negative and throw when null. cate_id becomes "null"
     * through String.valueOf when it is null. fragment and app_version are put unchecked.
     */
    public Call savefirstItemChat(Integer userid, Integer product_id, String fragment, Integer cate_id, String app_version, final HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("userId", "" + userid);
        if (product_id >= 0) postData.put("productId", "" + product_id);
        postData.put("fragment", fragment);
        postData.put("cate_id", String.valueOf(cate_id));
        postData.put("app_version", app_version);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_chat_t_user_first.php", postData, httpEngineListener, ChatDetailCollectionDao.class);
    }

    /**
     * Identical to savefirstItemChat except that product_id is sent under supplierId and the path
     * ends in _supp.
     */
    public Call savefirstItemChatSupp(Integer userid, Integer product_id, String fragment, Integer cate_id, String app_version, final HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid >= 0) postData.put("userId", "" + userid);
        if (product_id >= 0) postData.put("supplierId", "" + product_id);
        postData.put("fragment", fragment);
        postData.put("cate_id", String.valueOf(cate_id));
        postData.put("app_version", app_version);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_chat_t_user_first_supp.php", postData, httpEngineListener, ChatDetailCollectionDao.class);
    }

    /**
     * A negative headid drops the key. msg is added only when non-empty and must be non-null,
     * since length() is called on it.
     */
    public Call saveItemChat(Integer headid, String msg, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (headid >= 0) postData.put("headid", "" + headid);
        if (msg.length() >= 0 && !msg.isEmpty()) postData.put("msg", msg);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_set_chat_t_user.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * These checks are null-safe and need strictly positive ids, so 0 is dropped too. Example:
     * userid 0, productid 12, type "x" sends PRODUCTID=12 and TYPE=x plus cate_id, app_version and
     * fragment. Those last three are always sent, with a null cate_id becoming "null".
     */
    public Call saveSwipe(Integer userid, Integer productid, String type, Integer cate_id, String app_version, String fragment,  final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid != null && userid > 0) postData.put("USERID", "" + userid);
        if (productid != null && productid > 0) postData.put("PRODUCTID", "" + productid);
        if (type != null && type.length() > 0) postData.put("TYPE", type);
        postData.put("cate_id", String.valueOf(cate_id));
        postData.put("app_version", app_version);
        postData.put("fragment", fragment);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_swipe.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Applies the same USERID, PRODUCTID and TYPE rules as saveSwipe, but without the cate_id,
     * app_version and fragment fields.
     */
    public Call saveSwipeNonAff(Integer userid, Integer productid, String type, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid != null && userid > 0) postData.put("USERID", "" + userid);
        if (productid != null && productid > 0) postData.put("PRODUCTID", "" + productid);
        if (type != null && type.length() > 0) postData.put("TYPE", type);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_swipe_non_aff.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Both ids must be non-null and above zero to be sent. deleteShop below builds an identical
     * map for its own endpoint.
     */
    public Call saveShop(Integer userid, Integer shopId, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid != null && userid > 0) postData.put("USERID", "" + userid);
        if (shopId != null && shopId > 0) postData.put("SHOPID", "" + shopId);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_shop.php", postData, httpEngineListener, BaseDao.class);
    }

    public Call deleteShop(Integer userid, Integer shopId, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid != null && userid > 0) postData.put("USERID", "" + userid);
        if (shopId != null && shopId > 0) postData.put("SHOPID", "" + shopId);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_delete_shop.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * mAffiliate is sent under the LAND key, and only when it is non-null and non-empty.
     */
    public Call deleteProduct(Integer userid, Integer productId, String mAffiliate, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (userid != null && userid > 0) postData.put("USERID", "" + userid);
        if (productId != null && productId > 0) postData.put("PRODUCTID", "" + productId);
        if (mAffiliate != null && mAffiliate.length() > 0) postData.put("LAND", "" + mAffiliate);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_delete_product.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * Both arguments are unboxed for the comparisons, so null throws. A negative value leaves its
     * key out.
     */
    public Call loadShopProfile(Integer id, Integer user, final HTTPEngineListener<ShopProfileDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (id >= 0) postData.put("SHOPID", "" + id);
        if (user >= 0) postData.put("USERID", "" + user);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/v1/shop_profile", postData, httpEngineListener, ShopProfileDao.class);
    }

    /**
     * top is sent as TOP unless negative. The reply is a FeedCollectionDao, the same type that
     * FeedManager stores.
     */
    public Call loadTimelineMore(Integer user, int top, final HTTPEngineListener<FeedCollectionDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (user >= 0) postData.put("USERID", "" + user);
        if (top >= 0) postData.put("TOP", "" + top);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/v1/timeline", postData, httpEngineListener, FeedCollectionDao.class);
    }

    /**
     * link is added whenever it is non-null, an empty string included. The "" + prefix leaves a
     * non-null string unchanged.
     */
    public Call saveLogLeadgen(Integer user, int productId, String link, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (user >= 0) postData.put("USERID", "" + user);
        if (productId >= 0) postData.put("PRODUCTID", "" + productId);
        if (link != null) postData.put("LINK", "" + link);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_log_leadgen.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * The user id comes from AccountManager, not from an argument. The getter is called twice,
     * once for the check and once for the value.
     */
    public Call saveLogaccess(final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if(AccountManager.getInstance().getAppUserId() >= 0) postData.put("USERID", "" + AccountManager.getInstance().getAppUserId());
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_log_access.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * ACTION is added only when action is non-null. USERID follows the same AccountManager rule as
     * saveLogaccess.
     */
    public Call saveLogactive(String action, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if(AccountManager.getInstance().getAppUserId() >= 0) postData.put("USERID", "" + AccountManager.getInstance().getAppUserId());
        if(action != null) postData.put("ACTION", "" + action);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_log_active.php", postData, httpEngineListener, BaseDao.class);
    }

    public Call saveLogactive(String action, Integer cateID, Integer userID, String app_version, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if(AccountManager.getInstance().getAppUserId() >= 0) postData.put("USERID", "" + AccountManager.getInstance().getAppUserId());
        if(action != null) postData.put("ACTION", "" + action);

        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/app_save_log_active.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * This is the only method that calls loadPostUrl instead of a thread-pool variant. cateid must
     * be above zero here, so 0 leaves CateID out.
     */
    public Call getImageProductCateWithCateId(int cateid, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        if (cateid > 0) postData.put("CateID", "" + cateid);

        return HTTPEngine.getInstance().loadPostUrl(StringUtil.getHost() + "/api/app_get_img_with_cate_id.php", postData, httpEngineListener, BaseDao.class);
    }

    /**
     * All four fields are always sent, and null Integers go through String.valueOf and arrive as
     * "null".
     */
    public Call logChatActive(String fragment, Integer user_id, Integer cateID, String app_version, final HTTPEngineListener<BaseDao> httpEngineListener) {
        Map<String, String> postData = new HashMap<>();
        postData.put("detail_type", fragment);
        postData.put("user_id", String.valueOf(user_id));
        postData.put("cate_id", String.valueOf(cateID));
        postData.put("app_version", app_version);
        return HTTPEngine.getInstance().loadPostUrlwithTreadPool(StringUtil.getHost() + "/api/log/kept_log_chat_access.php", postData, httpEngineListener, BaseDao.class);

    }





}
