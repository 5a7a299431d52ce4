/*
 * A mutable holder passed through the Tencent Weibo OAuth steps. The callback is fixed when the
 * object is built. The token pair and verifier are filled in by setters as each step answers, and
 * status records how the latest step went.
 */
package com.daltalin.client.android.share.qq.beans;

/**
 * 腾讯微博OAuth授权的参数：回调地址、token对、验证码，以及最近一步的结果
 * (status 0成功，1取request token失败，2取access token失败)
 */
public class OAuth {
	/**
	 * Has no setter, so it stays the same for the object's whole life.
	 */
	private String oauth_callback;
	private String oauth_token;
	private String oauth_token_secret;
	private String oauth_verifier;
	/**
	 * Starts at 0, so a new object reads as a success until a step sets 1 or 2.
	 */
	private int status = 0;

	public OAuth(String oauth_callback) {
		this.oauth_callback = oauth_callback;
	}

	public String getOauth_callback() {
		return oauth_callback;
	}
	public String getOauth_token() {
		return oauth_token;
	}
	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}
	public String getOauth_token_secret() {
		return oauth_token_secret;
	}
	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}
	public String getOauth_verifier() {
		return oauth_verifier;
	}
	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
