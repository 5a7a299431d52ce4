package com.daltalin.client.android.database;

/**
 * 一条收藏记录，字段与扫描记录相同
 */
public class FavoriteBean extends HistoryBean {
}
