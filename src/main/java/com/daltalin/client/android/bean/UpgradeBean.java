/*
 * Holder for the upgrade reply: numeric version, download URL, a force-upgrade flag kept as text,
 * and notification text.
 */
package com.daltalin.client.android.bean;

/**
 * 升级接口返回的新版本信息
 */
public class UpgradeBean {
	/**
	 * A double, so versions compare as numbers: 1.10 equals 1.1 and is lower than 1.2.
	 */
	private double version;
	private String url;
	/**
	 * Kept as a string; callers decide which values mean a forced upgrade.
	 */
	private String forceUpgrade;
	private String notification;

	public double getVersion() {
		return version;
	}
	public void setVersion(double version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getForceUpgrade() {
		return forceUpgrade;
	}
	public void setForceUpgrade(String forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	public String getNotification() {
		return notification;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}
}
