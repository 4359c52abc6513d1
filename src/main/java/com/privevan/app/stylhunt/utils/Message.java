/*
 * Chat rows are made only through the nested Builder, because the constructor is private. The
 * Builder takes the type at construction and the optional text, flag and image fields through
 * chained setters, and build copies them into a new Message that has getters only. Any field left
 * unset stays null. One Builder can call build again, giving a separate Message with its current
 * values.
 */
package com.privevan.app.stylhunt.utils;

/**
 * One chat row. The type is fixed through the Builder constructor and is the row's view type in
 * MessageAdapter; flagRow is "u" for the user and "a" for the admin.
 */
public class Message {

    /**
     * The four values skip 1 and 2, so they cannot serve as indices into an array sized by the
     * number of types.
     */
    public static final int TYPE_USER_MESSAGE = 0;
    public static final int TYPE_USER_IMAGE = 3;
    public static final int TYPE_ADMIN_MESSAGE = 4;
    public static final int TYPE_ADMIN_IMAGE = 5;

    private int mType;
    private String mUsername;
    private String mMessage;
    private String mFlagRow;
    private String mAdminimage;
    private String mImagemessage;

    private Message() {

    }

    public int getType() {
        return mType;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getFlagRow() {
        return mFlagRow;
    }

    public String getAdminimage() {
        return mAdminimage;
    }

    public String getImagemessage() {
        return mImagemessage;
    }

    public static class Builder {

        /**
         * Final and set only by the constructor, so a Builder cannot change its type once made.
         */
        private final int mType;
        private String mUsername;
        private String mMessage;
        private String mFlagRow;
        private String mAdminimage;
        private String mImagemessage;

        public Builder(int type) {
            mType = type;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder flagRow(String flagRow) {
            mFlagRow = flagRow;
            return this;
        }

        public Builder adminimage(String adminimage) {
            mAdminimage = adminimage;
            return this;
        }

        public Builder imagemessage(String imagemessage) {
            mImagemessage = imagemessage;
            return this;
        }

        /**
         * Each call makes a new Message and copies the fields, so changing the Builder afterwards
         * does not affect Messages already built.
         */
        public Message build() {
            Message message = new Message();
            message.mType = mType;
            message.mUsername = mUsername;
            message.mMessage = mMessage;
            message.mFlagRow = mFlagRow;
            message.mAdminimage = mAdminimage;
            message.mImagemessage = mImagemessage;
            return message;
        }
    }
}
