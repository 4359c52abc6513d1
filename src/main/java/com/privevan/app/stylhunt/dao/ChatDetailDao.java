/*
 * Holds one chat message as Gson maps it from JSON keys that match the field names, except
 * admin_img, which lands in admin_Img. The two ids are primitive ints, so a missing chat_detail_id
 * or chat_head_id reads back as 0 rather than null. Every other value stays a string and is null
 * when absent, including the read flags is_read and is_read_admin and create_date. No accessor
 * converts or defaults these values; callers compare the raw strings themselves.
 */
package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

public class ChatDetailDao extends BaseDao{

    @SerializedName("chat_detail_id")
    private int  chat_detail_id;

    public int getChat_detail_id() {
        return chat_detail_id;
    }

    public void setChat_detail_id(int chat_detail_id) {
        this.chat_detail_id = chat_detail_id;
    }

    public int getChat_head_id() {
        return chat_head_id;
    }

    public void setChat_head_id(int chat_head_id) {
        this.chat_head_id = chat_head_id;
    }

    public String getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(String flag_type) {
        this.flag_type = flag_type;
    }

    public String getChat_detail_path() {
        return chat_detail_path;
    }

    public void setChat_detail_path(String chat_detail_path) {
        this.chat_detail_path = chat_detail_path;
    }

    public String getChat_detail_text() {
        return chat_detail_text;
    }

    public void setChat_detail_text(String chat_detail_text) {
        this.chat_detail_text = chat_detail_text;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIs_read_admin() {
        return is_read_admin;
    }

    public void setIs_read_admin(String is_read_admin) {
        this.is_read_admin = is_read_admin;
    }

    public String getFlag_by() {
        return flag_by;
    }

    public void setFlag_by(String flag_by) {
        this.flag_by = flag_by;
    }

    /**
     * Returns the date exactly as the response sent it; nothing here parses it.
     */
    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getAdmin_Img() {
        return admin_Img;
    }

    public void setAdmin_Img(String admin_Img) {
        this.admin_Img = admin_Img;
    }

    /**
     * Links this message to its chat head; 0 when the response omits the key, because the field is
     * primitive.
     */
    @SerializedName("chat_head_id")
    private int  chat_head_id;

    @SerializedName("flag_type")
    private String flag_type;
    @SerializedName("chat_detail_path")
    private String chat_detail_path;
    @SerializedName("chat_detail_text")
    private String chat_detail_text;
    /**
     * Both read flags are kept as strings, not booleans, so their meaning depends on the values
     * the response sends.
     */
    @SerializedName("is_read")
    private String is_read;
    @SerializedName("is_read_admin")
    private String is_read_admin;
    @SerializedName("flag_by")
    private String flag_by;
    @SerializedName("create_date")
    private String create_date;
    @SerializedName("username")
    private String username;
    @SerializedName("adminname")
    private String adminname;
    /**
     * The JSON key is lowercase admin_img while the field and its accessors use admin_Img; the
     * annotation fixes the key, so renaming the field does not change the mapping.
     */
    @SerializedName("admin_img")
    private String admin_Img;

}
