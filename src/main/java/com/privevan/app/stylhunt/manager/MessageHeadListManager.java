/*
 * Holds one ChatHeadCollectionDao in memory so separate screens can share it through the single
 * instance. It is never persisted: it reads null until setData runs and is lost when the process
 * ends.
 */
package com.privevan.app.stylhunt.manager;

import com.privevan.app.stylhunt.dao.ChatHeadCollectionDao;

public class MessageHeadListManager {
    private static MessageHeadListManager instance;

    ChatHeadCollectionDao data;

    public ChatHeadCollectionDao getData() {
        return data;
    }

    public void setData(ChatHeadCollectionDao data) {
        this.data = data;
    }

    public static MessageHeadListManager getInstance() {
        if (instance == null) {
            instance = new MessageHeadListManager();
        }
        return instance;
    }

    private MessageHeadListManager() {

    }
}
