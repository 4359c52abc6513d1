/*
 * Feeds an inbox list from the message-head list held by a shared manager singleton. The count,
 * items and row contents all read the same array on every call, and no data is copied into the
 * adapter. getView reuses or creates an inbox row and fills it from the chat head at that
 * position. It plays a slide-in animation when a row appears below the furthest position animated
 * so far.
 */
package com.privevan.app.stylhunt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.dao.ChatHeadDao;
import com.privevan.app.stylhunt.manager.MessageHeadListManager;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.privevan.app.stylhunt.view.MessageInboxListItem;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Holds whichever chat head was bound last; every getView call overwrites it.
     */
    ChatHeadDao shopItemDao;

    /**
     * Highest position animated so far. It starts at 0, so row 0 never animates, and rows shown
     * again while scrolling back up do not animate either.
     */
    int lastPosition= 0;

    public int getCount() {
        // Both levels are checked, so a list that has not loaded yet reports zero rows instead of
        // throwing.
        if ((MessageHeadListManager.getInstance().getData() != null) && (MessageHeadListManager.getInstance().getData().getData() != null))
            return MessageHeadListManager.getInstance().getData().getData().length;
        return 0;
    }

    public Object getItem(int position) {
        return MessageHeadListManager.getInstance().getData().getData()[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {

        MessageInboxListItem item;
        // Only a recycled view of the inbox row type is reused; any other view, or none, gets a
        // new row.
        if (convertView != null && convertView instanceof MessageInboxListItem) {
            item = (MessageInboxListItem) convertView;
        } else {
            item = new MessageInboxListItem(parent.getContext());
        }
        shopItemDao = MessageHeadListManager.getInstance().getData().getData()[position];


            item.setHeadText(StringUtil.decodeAnd(shopItemDao.getLast_chat()));
            item.setDateText(StringUtil.getFormatDateString(shopItemDao.getUpdate_date()));
            item.setProductImageUrl(shopItemDao.getUrl_pic());
            item.setBadgeText(shopItemDao.getCount_unread());
            // An unread count of zero or less shows the date in black, while any unread count, for
            // example 2, turns it green. Both branches set the colour, so a recycled row never
            // keeps the previous one.
            if (shopItemDao.getCount_unread()<=0){
                item.getTvDate().setTextColor(parent.getContext().getResources().getColor(R.color.stylhunt_black));
            }else{
                item.getTvDate().setTextColor(parent.getContext().getResources().getColor(R.color.stylhunt_green));

            }
            item.setId(shopItemDao.getChat_head_id());
        item.setHeadId(shopItemDao.getChat_head_id());
            // For example, after rows 0 to 5 have shown, binding position 6 animates and sets
            // lastPosition to 6, while position 3 does not.
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.up_from_bottom);
                item.startAnimation(animation);
                lastPosition = position;
            }

        return item;
    }

}
