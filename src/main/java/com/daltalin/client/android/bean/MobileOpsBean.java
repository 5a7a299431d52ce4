/*
 * Carrier-info payload fixed at construction: the four strings are set only by the constructor,
 * with no accessors.
 */
package com.daltalin.client.android.bean;

/**
 * 手机运营商信息，以json提交到服务器
 */
public class MobileOpsBean extends BaseBean {
	private String platform;
	private String imei;
	private String imsi;
	private String mobileOps;

	public MobileOpsBean(String platform, String imei, String imsi, String mobileOps) {
		this.platform = platform;
		this.imei = imei;
		this.imsi = imsi;
		this.mobileOps = mobileOps;
	}
}
