/*
 * Weibo share authorization payload: interface name, platform, token and token secret, user id,
 * expiry time, and device IMEI and IMSI. It has setters only, so values are set before sending and
 * not read back through this class.
 */
package com.daltalin.client.android.bean;

/**
 * 微博分享授权信息，以json提交到服务器
 */
public class WeiboShareBean extends BaseBean {
	private String interfaceName;
	private String platform;
	private String token;
	private String tokensecret;
	private long uid;
	private long expireTime;
	private String imei;
	private String imsi;

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setTokensecret(String tokensecret) {
		this.tokensecret = tokensecret;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
