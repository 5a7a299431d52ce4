/*
 * Screen-use record with getters only; this class offers no way to set either field.
 */
package com.daltalin.client.android.database;

/**
 * 一条界面使用记录：界面名称与时间
 */
public class StatisticActivityBean {
	private String activityName;
	private long time;

	public String getActivityName() {
		return activityName;
	}

	public long getTime() {
		return time;
	}
}
