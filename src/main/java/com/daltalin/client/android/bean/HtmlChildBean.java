/*
 * Holds one HTML child record as four strings: its own id, the parent id in htmlPid, a path to the
 * HTML and a platform value.
 */
package com.daltalin.client.android.bean;

public class HtmlChildBean {
	private String idStr;
	private String htmlPid;
	private String htmlPath;
	private String platform;


	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getHtmlPid() {
		return htmlPid;
	}
	public void setHtmlPid(String htmlPid) {
		this.htmlPid = htmlPid;
	}
	public String getHtmlPath() {
		return htmlPath;
	}
	public void setHtmlPath(String htmlPath) {
		this.htmlPath = htmlPath;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}


}
