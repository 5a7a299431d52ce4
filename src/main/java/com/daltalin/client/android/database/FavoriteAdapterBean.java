/*
 * Narrows getBean to FavoriteBean; the cast throws ClassCastException if a plain HistoryBean was
 * set.
 */
package com.daltalin.client.android.database;

/**
 * 收藏按时间列表的一行，与历史的相同，记录为收藏记录
 */
public class FavoriteAdapterBean extends HistoryAdapterBean {
	@Override
	public FavoriteBean getBean() {
		return (FavoriteBean) super.getBean();
	}
}
