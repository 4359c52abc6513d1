package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ViewImageFromChatDialog;
import com.privevan.app.stylhunt.manager.ImageLoadManager;
import com.privevan.app.stylhunt.utils.Message;

import java.util.List;

/**
 * RecyclerView adapter for the chat rows: user rows on item_message_user, admin rows on
 * item_message_admin. The list is the caller's own, so the caller notifies after each add.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy: the adapter reads it live, and changes appear only after
     * the caller notifies.
     */
    private List<Message> mMessages;
    private Context mContext;

    public MessageAdapter(Context context, List<Message> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 5 are admin rows, 0 and 3 user rows.
        int layout = viewType >= Message.TYPE_ADMIN_MESSAGE ? R.layout.item_message_admin : R.layout.item_message_user;
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Text rows show the text and hide the image; image rows do the opposite, and a tap on the
     * image opens it full size.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Message message = mMessages.get(position);
        // Every row shows the username, text and image rows alike.
        viewHolder.mUsernameView.setText(message.getUsername());

        // One layout serves both text and image rows of a side, so each branch shows one view and
        // hides the other.
        if (message.getType() == Message.TYPE_USER_IMAGE || message.getType() == Message.TYPE_ADMIN_IMAGE) {
            viewHolder.mMessageView.setVisibility(View.GONE);
            viewHolder.mImageMessageView.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().load(message.getImagemessage(), viewHolder.mImageMessageView);
            // The click reads this message's URL; the listener is replaced on every bind.
            viewHolder.mImageMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ViewImageFromChatDialog(mContext, message.getImagemessage()).show();
                }
            });
        } else {
            viewHolder.mImageMessageView.setVisibility(View.GONE);
            viewHolder.mMessageView.setVisibility(View.VISIBLE);
            viewHolder.mMessageView.setText(message.getMessage());
        }

        // Only admin rows have the picture, and only text rows from the history carry its URL.
        if (viewHolder.mAdminImageView != null && message.getAdminimage() != null) {
            ImageLoadManager.getInstance().load(message.getAdminimage(), viewHolder.mAdminImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is the view type, so holders are reused only for messages of the same
        // type and the right layout.
        return mMessages.get(position).getType();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mUsernameView;
        private TextView mMessageView;
        private ImageView mImageMessageView;
        /**
         * Null on user rows, whose layout has no admin picture.
         */
        private ImageView mAdminImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id is looked up in either layout; one missing from the inflated layout gives
            // null.
            mUsernameView = (TextView) itemView.findViewById(R.id.username);
            mMessageView = (TextView) itemView.findViewById(R.id.message);
            mImageMessageView = (ImageView) itemView.findViewById(R.id.ivImageMessage);
            mAdminImageView = (ImageView) itemView.findViewById(R.id.ivAdminImage);
        }
    }
}
