/*
 * Favorites version of HistoryByTypeAdapter; passes its string list unchanged and adds nothing.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 收藏的类型列表：与历史的相同
 */
public class FavoriteByTypeAdapter extends HistoryByTypeAdapter {

    public FavoriteByTypeAdapter(Context context, List<String> cardList) {
        super(context, cardList);
    }
}
