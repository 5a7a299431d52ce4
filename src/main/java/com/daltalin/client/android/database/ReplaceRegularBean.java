/*
 * Holder for one replacement rule: a string id, the regex group number whose text replaces the
 * placeholder regexReplaceName, and a regexPid string. Values are stored as given.
 */
package com.daltalin.client.android.database;

/**
 * 替换规则：用正则的第regexGroupID组替换页面中的regexReplaceName
 */
public class ReplaceRegularBean {
	private String idStr;
	/**
	 * No range check happens here; a group number the pattern lacks fails only where the rule is
	 * applied.
	 */
	private int regexGroupID;
	private String regexReplaceName;
	private String regexPid;

	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public int getRegexGroupID() {
		return regexGroupID;
	}
	public void setRegexGroupID(int regexGroupID) {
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
}
