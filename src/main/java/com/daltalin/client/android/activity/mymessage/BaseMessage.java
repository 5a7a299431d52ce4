/*
 * Plain holder for one message: its id and maxId, author and receiver ids, author name, title,
 * content, dateline, and system and read flags. Each field has a getter and setter with no checks.
 * dateline stays an unparsed string, and both flags read false until set.
 */
package com.daltalin.client.android.activity.mymessage;

/**
 * 一条消息，字段与mymessage表一致
 */
public class BaseMessage {
	private int id;
	private int maxId;
	private int authorid;
	private String author;
	private int receiverid;
	private String title;
	private String content;
	private String dateline;
	private boolean issystem;
	private boolean isreaded;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getMaxId() {
		return maxId;
	}
	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public int getAuthorid() {
		return authorid;
	}
	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}

	public int getReceiverid() {
		return receiverid;
	}
	public void setReceiverid(int receiverid) {
		this.receiverid = receiverid;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public boolean getIssystem() {
		return issystem;
	}
	public void setIssystem(boolean issystem) {
		this.issystem = issystem;
	}

	public boolean getIsreaded() {
		return isreaded;
	}
	public void setIsreaded(boolean isreaded) {
		this.isreaded = isreaded;
	}
}
