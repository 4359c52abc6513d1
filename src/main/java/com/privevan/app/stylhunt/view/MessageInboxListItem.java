/*
 * Builds one inbox row by inflating message_list_item and binding a product picture, a heading, a
 * date and an unread badge. The caller also stores a head id on the row. It can fetch the date
 * view and the row container through the getters.
 */
package com.privevan.app.stylhunt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.manager.ImageLoadManager;

import java.util.Locale;

public class MessageInboxListItem extends RelativeLayout {

    private TextView tvHead;
    private TextView tvBadge;
    private TextView tvDate;

    private ImageView ivProductPic;

    private Integer headId;

    private RelativeLayout inboxlayout;

    public MessageInboxListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public MessageInboxListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public MessageInboxListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.message_list_item, this);
    }

    private void initInstances() {

        inboxlayout = findViewById(R.id.inboxlayout);
        ivProductPic = findViewById(R.id.ivProductPic);

        tvDate = findViewById(R.id.tvDate);
        tvHead = findViewById(R.id.tvHead);
        tvBadge = findViewById(R.id.tvBadge);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setDateText(String rankText) {
        tvDate.setText(rankText);
    }
    public void setHeadText(String shopText) {
        tvHead.setText(shopText);
    }
    @SuppressLint("SetTextI18n")
    public void setBadgeText(Integer badgeText) {

        // A null count throws on unboxing. INVISIBLE hides the badge but keeps its space, so the
        // row layout does not shift between zero and non-zero counts.
        if (badgeText > 0) {
            tvBadge.setVisibility(VISIBLE);
            // Locale.US keeps the digits ASCII, so 12 shows as "12" whatever the device language.
            tvBadge.setText(String.format(Locale.US, "%d", badgeText));
        } else {
            tvBadge.setVisibility(INVISIBLE);
        }
    }

    public void setProductImageUrl(String url) {
        // An empty URL leaves the previously loaded picture in place, which matters when a row is
        // reused; a null URL throws.
        if (!url.isEmpty()) {
            ImageLoadManager.getInstance().load(url, new Point(70, 70), ivProductPic);
        }
    }

    /**
     * Only stored here and returned by getHeadId; nothing in this class reads it.
     */
    public void setHeadId(Integer headid) {
        headId = headid;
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
