/*
 * Holds one inbox conversation summary: chat head, product, admin and user ids, read flags as
 * strings, creation and update dates, last chat text, last flag, picture URL and unread count. The
 * fields have no setters. There is no explicit constructor, so the default public one also allows
 * direct creation, but then every field keeps its default. Builder.build copies all twelve builder
 * values across.
 */
package com.privevan.app.stylhunt.utils;

public class InboxMessage {

    /**
     * The four ids are primitive ints, so a message built without setting them has 0 rather than
     * null.
     */
    private int chatHeadId;
    private int productId;
    private int adminId;
    private int userId;
    /**
     * The read flags are strings, not booleans; this class keeps whatever text the builder
     * received.
     */
    private String isRead;
    private String isAdminRead;
    private String createDate;
    private String updateDate;
    private String lastChat;
    private String lastFlag;
    private String urlPic;
    /**
     * Boxed Integer, so it is null when countUnread was never set, while the ids fall back to 0.
     */
    private Integer countUnread;

    public int getChatHeadId() {
        return chatHeadId;
    }

    public int getProductId() {
        return productId;
    }

    public int getAdminId() {
        return adminId;
    }

    public int getUserId() {
        return userId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsAdminRead() {
        return isAdminRead;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getLastChat() {
        return lastChat;
    }

    public String getLastFlag() {
        return lastFlag;
    }

    public String getUrlPic() {
        return urlPic;
    }

    public Integer getCountUnread() {
        return countUnread;
    }

    /**
     * Builder fields start at Java defaults: 0 for the int ids and null for the rest. Build copies
     * them unchanged.
     */
    public static class Builder {

        private int mChatHeadId;
        private int mProductId;
        private int mAdminId;
        private int mUserId;
        private String mIsRead;
        private String mIsAdminRead;
        private String mCreateDate;
        private String mUpdateDate;
        private String mLastChat;
        private String mLastFlag;
        private String mUrlPic;
        private Integer mCountUnread;

        public Builder() {

        }

        /**
         * Chainable like every setter here. Calling it again replaces the earlier id.
         */
        public Builder chatHeadId(int chatHeadId) {
            mChatHeadId = chatHeadId;
            return this;
        }

        public Builder productId(int productId) {
            mProductId = productId;
            return this;
        }

        public Builder adminId(int adminId) {
            mAdminId = adminId;
            return this;
        }

        public Builder userId(int userId) {
            mUserId = userId;
            return this;
        }

        public Builder isRead(String isRead) {
            mIsRead = isRead;
            return this;
        }

        public Builder isAdminRead(String isAdminRead) {
            mIsAdminRead = isAdminRead;
            return this;
        }

        public Builder createDate(String createDate) {
            mCreateDate = createDate;
            return this;
        }

        public Builder updateDate(String updateDate) {
            mUpdateDate = updateDate;
            return this;
        }

        public Builder lastChat(String lastChat) {
            mLastChat = lastChat;
            return this;
        }

        public Builder lastFlag(String lastFlag) {
            mLastFlag = lastFlag;
            return this;
        }

        public Builder urlPic(String urlPic) {
            mUrlPic = urlPic;
            return this;
        }

        public Builder countUnread(Integer countUnread) {
            mCountUnread = countUnread;
            return this;
        }

        /**
         * All values copied are primitives or immutable types, so later builder changes leave this
         * message unchanged.
         */
        public InboxMessage build() {
            InboxMessage inboxMessage = new InboxMessage();

            inboxMessage.chatHeadId = mChatHeadId;
            inboxMessage.productId = mProductId;
            inboxMessage.adminId = mAdminId;
            inboxMessage.userId = mUserId;
            inboxMessage.isRead = mIsRead;
            inboxMessage.isAdminRead = mIsAdminRead;
            inboxMessage.createDate = mCreateDate;
            inboxMessage.updateDate = mUpdateDate;
            inboxMessage.lastChat = mLastChat;
            inboxMessage.lastFlag = mLastFlag;
            inboxMessage.urlPic = mUrlPic;
            inboxMessage.countUnread = mCountUnread;

            return inboxMessage;
        }
    }
}
