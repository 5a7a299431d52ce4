/*
 * Report payload holding platform, device model, IMEI, IMSI and the list of stored exception
 * records. It has setters only, so values go in but are not read back through this class.
 */
package com.daltalin.client.android.bean;

import java.util.List;

/**
 * 提交到服务器的异常信息：设备信息和exception表中的异常记录
 */
public class ExceptionBean extends BaseBean {
	private String platform;
	private String device;
	private String imei;
	private String imsi;
	private List<ExceptionMessageBean> message;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMessage(List<ExceptionMessageBean> message) {
		this.message = message;
	}
}
