/*
 * Holds a list of resource entries and the base URL they share; both stay null until set.
 */
package com.daltalin.client.android.bean;

import java.util.List;

public class ResourceBean {
	private List<ResBean> baseResList;	// 资源列表
	private String resBaseUrl;

	public String getResBaseUrl() {
		return resBaseUrl;
	}

	public void setResBaseUrl(String resBaseUrl) {
		this.resBaseUrl = resBaseUrl;
	}

	public List<ResBean> getBaseResList() {
		return baseResList;
	}

	public void setBaseResList(List<ResBean> baseResList) {
		this.baseResList = baseResList;
	}

}
