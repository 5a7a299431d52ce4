/*
 * Favorites version of HistorySameTypeAdapter; adds nothing, passing the favorite records and
 * manage-mode flag straight to the parent.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;

import com.daltalin.client.android.database.FavoriteBean;

import java.util.List;

/**
 * 收藏中某一类型的记录列表：与历史的相同
 */
public class FavariteSameTypeAdapter extends HistorySameTypeAdapter {

    public FavariteSameTypeAdapter(Context context, List<FavoriteBean> cardList,
            boolean isShowManage) {
        super(context, cardList, isShowManage);
    }
}
