/*
 * Holds one child regex record as four strings: its own id, the parent regex id, the pattern text
 * and a platform value, with plain getters and setters.
 */
package com.daltalin.client.android.bean;

/**
 * 子正则的内容的bean类。
 *
 */
public class ChildRegexBean {
	private String idStr;
	private String regexPid;
	private String regexContent;
	private String platform;


	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getRegexPid() {
		return regexPid;
	}
	public void setRegexPid(String regexPid) {
		this.regexPid = regexPid;
	}
	public String getRegexContent() {
		return regexContent;
	}
	public void setRegexContent(String regexContent) {
		this.regexContent = regexContent;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}


}
