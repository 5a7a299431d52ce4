/*
 * Plain holder for one scan record and the base of FavoriteBean, so favorites carry exactly these
 * fields. Each field has a getter and setter with no checks; time is a long, and the two type
 * strings are independent, with nothing here keeping them in step.
 */
package com.daltalin.client.android.database;

/**
 * 一条扫描记录：摘要(name)、原始内容(value)、类型(英文/中文)与时间
 */
public class HistoryBean {
	private int id;
	private String name;
	private String value;
	private String codeType;
	private String codeTypeCH;
	private long time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getCodeTypeCH() {
		return codeTypeCH;
	}
	public void setCodeTypeCH(String codeTypeCH) {
		this.codeTypeCH = codeTypeCH;
	}

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
