/*
 * Adapter for a card stack that owns its list of CardModels. add and setCardEmpty are the only
 * ways to change the list, and each calls notifyDataSetChanged. getView passes the model at that
 * position to the subclass's getCardView, and item ids are positions.
 */
package com.privevan.app.stylhunt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privevan.app.stylhunt.model.CardModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Card stack adapter holding CardModels in the order they were added; subclasses only build the
 * card view. Every change notifies the CardContainer showing it.
 */
public abstract class CardStackAdapter extends BaseCardStackAdapter {

    private final Context mContext;
    /**
     * Owned here and not handed out, so changes outside add and setCardEmpty cannot skip the
     * notify.
     */
    private final List<CardModel> mData = new ArrayList<>();

    public CardStackAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);

    /**
     * Order is kept: add(a, b) then add(c) gives a, b, c; add() with no arguments still notifies.
     */
    public void add(CardModel... models) {
        Collections.addAll(mData, models);
        notifyDataSetChanged();
    }

    public void setCardEmpty() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CardModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot, and a card re-added after setCardEmpty can get
        // a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, getItem(position), convertView, parent);
    }
}
