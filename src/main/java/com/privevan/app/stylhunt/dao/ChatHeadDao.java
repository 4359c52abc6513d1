/*
 * Gson fills each field from the JSON key in its @SerializedName, and BaseDao adds success and
 * image_path. The getters and setters do no conversion: read flags, last_flag and dates stay
 * strings, and callers parse them.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One chat head (a conversation in the inbox) as mapped from JSON; ids are primitives, so a missing
 * id reads as 0, and read flags arrive as strings.
 */
public class ChatHeadDao extends BaseDao {

    /**
     * Since 0 also means absent, a caller cannot tell a real id of 0 from a missing one; the same
     * holds for chat_head_id, product_id and user_id.
     */
    @SerializedName("admin_id")
    private int admin_id;
    @SerializedName("chat_head_id")
    private int chat_head_id;
    /**
     * Boxed, so a missing count stays null.
     */
    @SerializedName("count_unread")
    private Integer count_unread;
    @SerializedName("create_date")
    private String create_date;
    /**
     * Kept as text, so callers compare strings, not booleans; the same holds for is_read.
     */
    @SerializedName("is_admin_read")
    private String is_admin_read;
    @SerializedName("is_read")
    private String is_read;
    @SerializedName("last_chat")
    private String last_chat;
    /**
     * Passed through as received; this class gives it no meaning.
     */
    @SerializedName("last_flag")
    private String last_flag;
    @SerializedName("product_id")
    private int product_id;
    /**
     * Formatted "yyyy-MM-dd HH:mm:ss.SSS", as the inbox list parses it.
     */
    @SerializedName("update_date")
    private String update_date;
    /**
     * Stored as given; it is not turned into a URL here.
     */
    @SerializedName("url_pic")
    private String url_pic;
    @SerializedName("user_id")
    private int user_id;

    public int getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public int getChat_head_id() {
        return chat_head_id;
    }

    public void setChat_head_id(int chat_head_id) {
        this.chat_head_id = chat_head_id;
    }

    /**
     * Can return null, and unboxing that to int throws NullPointerException, so callers test for
     * null first.
     */
    public Integer getCount_unread() {
        return count_unread;
    }

    public void setCount_unread(Integer count_unread) {
        this.count_unread = count_unread;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getIs_admin_read() {
        return is_admin_read;
    }

    public void setIs_admin_read(String is_admin_read) {
        this.is_admin_read = is_admin_read;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getLast_chat() {
        return last_chat;
    }

    public void setLast_chat(String last_chat) {
        this.last_chat = last_chat;
    }

    public String getLast_flag() {
        return last_flag;
    }

    public void setLast_flag(String last_flag) {
        this.last_flag = last_flag;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    /**
     * Not checked here; a value in another format fails only where the inbox list parses it.
     */
    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getUrl_pic() {
        return url_pic;
    }

    public void setUrl_pic(String url_pic) {
        this.url_pic = url_pic;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
