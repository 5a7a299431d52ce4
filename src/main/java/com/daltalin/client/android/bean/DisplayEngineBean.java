/*
 * Extends ResultBean with display engine data: lists of child regex, HTML child, replacement and
 * regular content records, plus one resource bean. The lists are stored and returned as given,
 * with no copying, and stay null until set.
 */
package com.daltalin.client.android.bean;

import java.util.List;

public class DisplayEngineBean extends ResultBean {
	
	private List<ChildRegexBean> childRegexList;//子正则template
	private List<HtmlChildBean> htmlChildList;//html模板-模板编号、URL
	private List<InsteadRegularBean> insteadRegularList;//替换模式
	private List<RegularContentBean> regularContentList;	// 解码模板-编号-版本号-正则模式(重要)-包含子正则-...
	/**
	 * Holds the resource list together with its base URL.
	 */
	private ResourceBean res;

	public List<ChildRegexBean> getChildRegexList() {
		return childRegexList;
	}
	public void setChildRegexList(List<ChildRegexBean> childRegexList) {
		this.childRegexList = childRegexList;
	}
	public List<HtmlChildBean> getHtmlChildList() {
		return htmlChildList;
	}
	public void setHtmlChildList(List<HtmlChildBean> htmlChildList) {
		this.htmlChildList = htmlChildList;
	}
	public List<InsteadRegularBean> getInsteadRegularList() {
		return insteadRegularList;
	}
	public void setInsteadRegularList(List<InsteadRegularBean> insteadRegularList) {
		this.insteadRegularList = insteadRegularList;
	}
	public List<RegularContentBean> getRegularContentList() {
		return regularContentList;
	}
	public void setRegularContentList(List<RegularContentBean> regularContentList) {
		this.regularContentList = regularContentList;
	}
	public ResourceBean getRes() {
		return res;
	}
	public void setRes(ResourceBean res) {
		this.res = res;
	}

}
