/*
 * Plain holder for one display resource: string id and parent id, an int flag, a type, a resource
 * URL, a base URL with a file name, and an int version. Each field has one getter and one setter
 * that store and return the value as given, with no checks and no derived values, so the URL
 * fields are not combined here.
 */
package com.daltalin.client.android.bean;

/**
 * 结果页面资源，字段与displayresource表一致
 */
public class ResBean {
	private String id;
	private String res_url;
	private String pid;
	private int flag;
	private String type;
	private String baseurl;
	private String filename;
	private int version;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getRes_url() {
		return res_url;
	}
	public void setRes_url(String res_url) {
		this.res_url = res_url;
	}

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getBaseurl() {
		return baseurl;
	}
	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
