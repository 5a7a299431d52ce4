/*
 * Id and integer version pair, used in StartUpStatBean's scantype and baseres lists.
 */
package com.daltalin.client.android.bean;

/**
 * 识读规则或资源的编号与版本号
 */
public class RegularBean {
	private String id;
	private int ver;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
}
