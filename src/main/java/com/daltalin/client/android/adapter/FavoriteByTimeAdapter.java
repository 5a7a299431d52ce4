/*
 * Favorites version of HistoryByTimeAdapter with no behavior of its own; the rows, manage flag,
 * and the header, footer and single-item lists all go straight to the parent.
 */
package com.daltalin.client.android.adapter;

import android.content.Context;

import com.daltalin.client.android.database.FavoriteAdapterBean;

import java.util.List;

/**
 * 收藏按时间列表：行与逻辑都与历史的相同
 */
public class FavoriteByTimeAdapter extends HistoryByTimeAdapter {

    public FavoriteByTimeAdapter(Context context,
            List<FavoriteAdapterBean> cardList, boolean isManage,
            List<Integer> headerBgList, List<Integer> footerBgList,
            List<Integer> onlyOneList) {
        super(context, cardList, isManage, headerBgList, footerBgList, onlyOneList);
    }
}
