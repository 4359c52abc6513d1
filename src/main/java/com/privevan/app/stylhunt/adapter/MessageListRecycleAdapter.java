/*
 * Binds a caller-supplied list of inbox messages to RecyclerView rows and opens the chat screen
 * for a tapped row. onCreateViewHolder inflates a row and gives its holder a click callback.
 * onBindViewHolder copies one message's unread count, date, head id, last text and picture into
 * the holder. The holder keeps the head id it was last bound with, so a tap reports the chat the
 * row shows now, not the one it was created for.
 */
package com.privevan.app.stylhunt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.utils.InboxMessage;

import java.util.List;
import java.util.Locale;

public class MessageListRecycleAdapter extends RecyclerView.Adapter<MessageListRecycleAdapter.ViewHolder> {

    /**
     * Kept by reference, so its size and entries are read at the time of each count and bind.
     */
    private List<InboxMessage> inboxMessageList;

    private Context aContext;
    private Integer mUserId;


    public MessageListRecycleAdapter(Context context, List<InboxMessage> inboxMessage,
                                     Integer userId) {
        this.inboxMessageList = inboxMessage;
        this.aContext = context;
        this.mUserId = userId;
    }





    @Override
    public MessageListRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //setup layout
        int layout = R.layout.message_list_item;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        //open the chat of the clicked message head
        MessageListRecycleAdapter.ViewHolder.IMyViewHolderClicks myViewHolderClicks = new MessageListRecycleAdapter.ViewHolder.IMyViewHolderClicks() {
            @Override
            public void onClickItem(View caller, int headid) {
                    Intent intent = new Intent(aContext, ChatActivity.class);
                    // The chat screen receives the head id under headIndex and the type marker H.
                    intent.putExtra("headIndex",headid);
                    intent.putExtra("typeIndex","H");
                    // Starts the chat only when some activity resolves the intent, so a missing
                    // handler does not raise an exception.
                    if (intent.resolveActivity(aContext.getApplicationContext().getPackageManager()) != null) {
                        aContext.startActivity(intent);
                    }

            }


        };






        //setting up viewholder
        MessageListRecycleAdapter.ViewHolder vh = new MessageListRecycleAdapter.ViewHolder(v, myViewHolderClicks);
        return vh;
    }



    @Override
    public void onBindViewHolder(MessageListRecycleAdapter.ViewHolder holder, int position) {
        InboxMessage favoriteShop = inboxMessageList.get(position);

        holder.setBadgeText(favoriteShop.getCountUnread());
        holder.setDateText(favoriteShop.getUpdateDate());
        holder.setHeadId(favoriteShop.getChatHeadId());
        holder.setHeadText(favoriteShop.getLastChat());
        holder.setProductImageUrl(favoriteShop.getUrlPic());
        // Zero or negative unread leaves the date black, and any unread message, for example 1,
        // turns it green. Both branches set the colour, so a recycled row never keeps the previous
        // one.
        if (favoriteShop.getCountUnread()<=0){
            holder.getTvDate().setTextColor(aContext.getResources().getColor(R.color.stylhunt_black));
        }else{
            holder.getTvDate().setTextColor(aContext.getResources().getColor(R.color.stylhunt_green));

        }


    }

    @Override
    public int getItemCount() {
        return inboxMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default gives every row the same view type, so one layout serves the whole list.
        return super.getItemViewType(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Integer headId;
        private RelativeLayout inboxlayout;
        private ImageView ivProductPic;
        private TextView  tvDate,tvHead, tvBadge;
        /**
         * Set once in the constructor and called on every tap of the row.
         */
        public MessageListRecycleAdapter.ViewHolder.IMyViewHolderClicks mListener;

        public ViewHolder(View itemView,  MessageListRecycleAdapter.ViewHolder.IMyViewHolderClicks listener) {
            super(itemView);
            mListener = listener;

            inboxlayout = (RelativeLayout) itemView.findViewById(R.id.inboxlayout);
            ivProductPic = (ImageView) itemView.findViewById(R.id.ivProductPic);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvHead = (TextView) itemView.findViewById(R.id.tvHead);
            tvBadge = (TextView) itemView.findViewById(R.id.tvBadge);
            // The whole row is the click target, and onClick forwards the stored headId.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

                // headId comes from the latest setHeadId call, so a recycled holder reports the
                // chat it currently shows.
                mListener.onClickItem(v,headId);


        }

        public interface IMyViewHolderClicks {
            void onClickItem(View caller, int headid);

        }





        public void setDateText(String rankText) {
            tvDate.setText(rankText);
        }

        public void setHeadText(String shopText) {

            tvHead.setText(shopText);
        }

        @SuppressLint("SetTextI18n")
        public void setBadgeText(Integer badgeText) {
            // A positive count shows the badge, so 5 prints "5" in US digits. Zero or less makes
            // the badge invisible but keeps its space in the layout.
            if (badgeText>0){

                tvBadge.setVisibility(View.VISIBLE);
                tvBadge.setText(String.format(Locale.US, "%d", badgeText));
            }else{

                tvBadge.setVisibility(View.INVISIBLE);




            }


        }

        public void setProductImageUrl(String url) {
            // Empty URLs skip loading and clear the image, so a recycled row does not keep the
            // picture of another chat; a null URL throws here.
            if (!url.isEmpty()) {

                ImageLoadManager.getInstance().
                        load(url, new Point(70, 70), ivProductPic);
            }else{
                Glide.clear(ivProductPic);
            }
        }

        public void setHeadId(Integer headid) {
        headId=headid;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public Integer getHeadId() {
            return headId;
        }

        public RelativeLayout getInboxlayout() {
            return inboxlayout;
        }
    }


}
