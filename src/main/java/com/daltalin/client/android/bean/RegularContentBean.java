/*
 * Holds one decoding template as a plain bean: its id, version, regex pattern, HTML content and
 * URL, English and Chinese type names, summary, order, platform, code type, a numeric field and
 * share settings. Every field is reached only through its own getter and setter, and nothing here
 * checks or relates the values.
 */
package com.daltalin.client.android.bean;

public class RegularContentBean {

	private String idStr;
	/**
	 * A boxed Integer, so it is null when unset, unlike soreNumber, which defaults to 0.
	 */
	private Integer version;	//版本号
	private String regex;//正则表达式
	/**
	 * Kept as a string rather than a boolean, and the values that mean yes or no are left to the
	 * caller; the same holds for ifHasChildHtml.
	 */
	private String ifHasChildRegex;
	private String htmlContent;
	private String ifHasChildHtml;
	private String type_en;
	private String type_ch;
	private String summary;
	private String htmlURL;
	/**
	 * Stored as text, so comparing two orders compares strings: for example, "10" sorts before
	 * "9".
	 */
	private String order;
	private String platform;
	private String codetype;
	/**
	 * A primitive int, so an unset value reads as 0 and can't be told apart from a real 0.
	 */
	private int soreNumber;
	private String shareText;// 分享的内容
	private String scanShare;// 分享按钮

	public String getIdStr() {
		return idStr;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public String getIfHasChildRegex() {
		return ifHasChildRegex;
	}
	public void setIfHasChildRegex(String ifHasChildRegex) {
		this.ifHasChildRegex = ifHasChildRegex;
	}
	public String getHtmlContent() {
		return htmlContent;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public String getIfHasChildHtml() {
		return ifHasChildHtml;
	}
	public void setIfHasChildHtml(String ifHasChildHtml) {
		this.ifHasChildHtml = ifHasChildHtml;
	}

	public String getType_en() {
		return type_en;
	}
	public void setType_en(String type_en) {
		this.type_en = type_en;
	}
	public String getType_ch() {
		return type_ch;
	}
	public void setType_ch(String type_ch) {
		this.type_ch = type_ch;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getHtmlURL() {
		return htmlURL;
	}
	public void setHtmlURL(String htmlURL) {
		this.htmlURL = htmlURL;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public int getSoreNumber() {
		return soreNumber;
	}

	public void setSoreNumber(int soreNumber) {
		this.soreNumber = soreNumber;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getScanShare() {
		return scanShare;
	}

	public void setScanShare(String scanShare) {
		this.scanShare = scanShare;
	}
}
