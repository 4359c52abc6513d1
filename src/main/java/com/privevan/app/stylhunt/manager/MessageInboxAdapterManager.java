/*
 * Keeps the inbox's list adapter and recycler adapter in one shared instance, so code that did not
 * create them can reach them later. The two slots are independent, nothing is persisted, and each
 * getter returns null until its own setter has run.
 */
package com.privevan.app.stylhunt.manager;

import com.privevan.app.stylhunt.adapter.MessageListAdapter;
import com.privevan.app.stylhunt.adapter.MessageListRecycleAdapter;

public class MessageInboxAdapterManager {
    private static MessageInboxAdapterManager instance;

    private MessageListAdapter messageListAdapter;
    private MessageListRecycleAdapter messageListRecycleAdapter;

    public MessageListAdapter getMessageListAdapter() {
        return messageListAdapter;
    }

    public MessageListRecycleAdapter getMessageListRecycleAdapter() {
        return messageListRecycleAdapter;
    }




    public void setMessageListAdapter(MessageListAdapter messageListAdapter) {
        this.messageListAdapter = messageListAdapter;
    }

    public void setMessageListRecycleAdapter(MessageListRecycleAdapter messageListRecycleAdapter) {
        this.messageListRecycleAdapter = messageListRecycleAdapter;
    }

    public static MessageInboxAdapterManager getInstance() {
        if (instance == null) {
            instance = new MessageInboxAdapterManager();
        }
        return instance;
    }

    private MessageInboxAdapterManager() {

    }
}
