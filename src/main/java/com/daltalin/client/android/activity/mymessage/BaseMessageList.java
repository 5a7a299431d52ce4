/*
 * Read-only wrapper for a parsed message list; the list stays null until the field is filled, and
 * there is no setter.
 */
package com.daltalin.client.android.activity.mymessage;

import com.daltalin.client.android.bean.BaseBean;

import java.util.List;

/**
 * 服务器返回的消息列表：{"messageList":[BaseMessage, ...]}
 */
public class BaseMessageList extends BaseBean {
	private List<BaseMessage> messageList;

	public List<BaseMessage> getMessageList() {
		return messageList;
	}
}
