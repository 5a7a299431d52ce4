/*
 * Holder for one stored exception: the message text and its time, both kept as strings;
 * ExceptionBean carries a list of these.
 */
package com.daltalin.client.android.bean;

/**
 * exception表中的一条异常记录
 */
public class ExceptionMessageBean {
	private String exceptionMessage;
	private String exceptionDatetime;

	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public String getExceptionDatetime() {
		return exceptionDatetime;
	}
	public void setExceptionDatetime(String exceptionDatetime) {
		this.exceptionDatetime = exceptionDatetime;
	}
}
