/*
 * One row of a time-ordered list, either a date header or a record, told apart by flag; only the
 * matching field is meant to be read.
 */
package com.daltalin.client.android.database;

/**
 * 按时间列表的一行：flag为1时是日期行(date)，否则是一条记录(bean)
 */
public class HistoryAdapterBean {
	private int flag;
	private String date;
	private HistoryBean bean;

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public HistoryBean getBean() {
		return bean;
	}
	public void setBean(HistoryBean bean) {
		this.bean = bean;
	}
}
