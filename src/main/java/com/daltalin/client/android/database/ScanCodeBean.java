/*
 * Holds one scan-code type definition as plain fields with getters and setters: id, English and
 * Chinese type names, version, summary, HTML location and content, a regex, display order, code
 * type and two share texts. The fields above regularList sit under the database-field comment, and
 * the two lists sit under the in-memory one. Both lists start as empty ArrayLists, so their
 * getters return non-null until a setter passes null.
 */
package com.daltalin.client.android.database;

import com.daltalin.client.android.bean.ChildRegexBean;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeBean {
	
	//需要存储到数据库的字段
	private String idStr;
	private String typeEn;
	private String typeCh;
	private int version;
	private String summary;
	private String htmlURL;
	private String htmlContent;
	/**
	 * ifHasChildHtml and ifHasChildRegex are ints, not booleans, and read 0 until set.
	 */
	private int ifHasChildHtml;
	private String regex;
	private int ifHasChildRegex;
	private int codeOrder;
	private String codeType;
	
	private String shareContent;
	private String scanShareContent;
	
	//不需要存储到数据库的字段
	private List<ReplaceRegularBean> regularList = new ArrayList<ReplaceRegularBean>();
	private List<ChildRegexBean> childRegexList = new ArrayList<ChildRegexBean>();
	
	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public int getIfHasChildRegex() {
		return ifHasChildRegex;
	}
	public void setIfHasChildRegex(int ifHasChildRegex) {
		this.ifHasChildRegex = ifHasChildRegex;
	}

	public String getHtmlContent() {
		return htmlContent;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public int getIfHasChildHtml() {
		return ifHasChildHtml;
	}
	public void setIfHasChildHtml(int ifHasChildHtml) {
		this.ifHasChildHtml = ifHasChildHtml;
	}
	public String getTypeEn() {
		return typeEn;
	}
	public void setTypeEn(String typeEn) {
		this.typeEn = typeEn;
	}
	public String getTypeCh() {
		return typeCh;
	}
	public void setTypeCh(String typeCh) {
		this.typeCh = typeCh;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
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

	public int getCodeOrder() {
		return codeOrder;
	}
	public void setCodeOrder(int codeOrder) {
		this.codeOrder = codeOrder;
	}
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	/**
	 * Returns the live list, so adding to it changes this bean; setRegularList and
	 * setChildRegexList likewise store the given reference without copying.
	 */
	public List<ReplaceRegularBean> getRegularList() {
		return regularList;
	}
	public void setRegularList(List<ReplaceRegularBean> regularList) {
		this.regularList = regularList;
	}
	public List<ChildRegexBean> getChildRegexList() {
		return childRegexList;
	}
	public void setChildRegexList(List<ChildRegexBean> childRegexList) {
		this.childRegexList = childRegexList;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getScanShareContent() {
		return scanShareContent;
	}
	public void setScanShareContent(String scanShareContent) {
		this.scanShareContent = scanShareContent;
	}
	
}
