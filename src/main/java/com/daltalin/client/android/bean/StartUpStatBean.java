/*
 * Startup activity report: channel, device identifiers, screen and OS details, software version,
 * location, and two lists of id and version pairs for local scan types and base resources. It has
 * setters only, so it is filled field by field and nothing in this class reads the values back.
 */
package com.daltalin.client.android.bean;

import java.util.List;

/**
 * 用户活跃度：启动时提交的设备信息，以及本地识读规则和资源的版本号
 */
public class StartUpStatBean extends BaseBean {
	private String channelId;
	private String imei;
	private String imsi;
	private String device;
	private String revelotion;
	private String os;
	private String osv;
	private String softwareversion;
	/**
	 * Latitude and longitude are strings, so no numeric formatting or range check happens here.
	 */
	private String lat;
	private String lon;
	private List<RegularBean> scantype;
	private List<RegularBean> baseres;

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setRevelotion(String revelotion) {
		this.revelotion = revelotion;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsv(String osv) {
		this.osv = osv;
	}

	public void setSoftwareversion(String softwareversion) {
		this.softwareversion = softwareversion;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setScantype(List<RegularBean> scantype) {
		this.scantype = scantype;
	}

	public void setBaseres(List<RegularBean> baseres) {
		this.baseres = baseres;
	}
}
