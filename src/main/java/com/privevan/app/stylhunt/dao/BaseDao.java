package com.privevan.app.stylhunt.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every response DAO: the success flag and the image path some answers carry. Subclasses
 * map the other keys, so no key they use (data, shop_id, likes ...) may be declared here.
 */
public class BaseDao {

    /**
     * Primitive: a response without "success" reads as false, which callers treat as failure.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the response has no image_path.
     */
    @SerializedName("image_path")
    private String imagePath;
    /**
     * Client side only: transient, so Gson neither reads nor writes it.
     */
    private transient Integer usertempId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUsertempId(Integer usertempId) {
        this.usertempId = usertempId;
    }
}
