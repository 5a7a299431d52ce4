/*
 * Plain holder for one business card: name, organization, weibo, position, phone, email, address,
 * URL, IM, head id and share note as strings, plus the template number, a default flag, and QR and
 * head image bytes. MainActivity looks up the default card as one of these and hands it to
 * CardMethodUtils.showCard.
 */
package com.daltalin.client.android.database;

/**
 * 一张名片：kuaipaicard表的一行（各字段、模板编号、二维码和头像图片、是否默认、分享内容）
 */
public class CardBean {
	private int id;
	private String name;
	private String org;
	private String weibo;
	private String position;
	private String phoneNumber;
	private String email;
	private String address;
	private String url;
	private String im;
	/**
	 * Kept as a string, apart from headerByte, which holds the image bytes themselves.
	 */
	private String headId;
	private String shareNote;
	/**
	 * Template number; the template screen it opens is chosen outside this class.
	 */
	private int modelId;
	/**
	 * Stored as an int, not a boolean; MainActivity queries the default card with the string "1".
	 */
	private int isDefault;
	/**
	 * The getter and setter hand the same array reference in and out, so a caller that changes the
	 * bytes changes the card.
	 */
	private byte[] qrByte;
	private byte[] headerByte;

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

	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}

	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getIm() {
		return im;
	}
	public void setIm(String im) {
		this.im = im;
	}

	public String getHeadId() {
		return headId;
	}
	public void setHeadId(String headId) {
		this.headId = headId;
	}

	public String getShareNote() {
		return shareNote;
	}
	public void setShareNote(String shareNote) {
		this.shareNote = shareNote;
	}

	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public byte[] getQrByte() {
		return qrByte;
	}
	public void setQrByte(byte[] qrByte) {
		this.qrByte = qrByte;
	}

	public byte[] getHeaderByte() {
		return headerByte;
	}
	public void setHeaderByte(byte[] headerByte) {
		this.headerByte = headerByte;
	}
}
