/*
 * Holds one replacement-rule record made up entirely of strings: an id, a regex group id, a
 * replacement name, a regex parent id, a separate pid and a platform value.
 */
package com.daltalin.client.android.bean;

public class InsteadRegularBean {
	private String idStr;
	private String regexGroupID;
	private String regexReplaceName;
	/**
	 * regexPid and pid are independent fields, and the class keeps no link between them.
	 */
	private String regexPid;
	private String pid;
	private String platform;

	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getRegexGroupID() {
		return regexGroupID;
	}
	public void setRegexGroupID(String regexGroupID) {
		this.regexGroupID = regexGroupID;
	}
	public String getRegexReplaceName() {
		return regexReplaceName;
	}
	public void setRegexReplaceName(String regexReplaceName) {
		this.regexReplaceName = regexReplaceName;
	}
	public String getRegexPid() {
		return regexPid;
	}
	public void setRegexPid(String regexPid) {
		this.regexPid = regexPid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}


}
