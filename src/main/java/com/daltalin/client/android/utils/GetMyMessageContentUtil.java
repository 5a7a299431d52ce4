/*
 * getMyMessageToSQLite starts a GetServletValueTasks request for the URL from MyMessageUtil.
 * ShowMyMessage takes a received batch: it inserts each message into the message table and saves
 * the highest id through SaveMaxIDTableService. When the context is the message screen, it also
 * hands that screen every stored message together with the table service.
 */
package com.daltalin.client.android.utils;

import android.content.Context;

import com.daltalin.client.android.activity.mymessage.BaseMessage;
import com.daltalin.client.android.activity.mymessage.BaseMessageList;
import com.daltalin.client.android.activity.mymessage.GetServletValueTasks;
import com.daltalin.client.android.activity.mymessage.MyMessageModelsActivity;
import com.daltalin.client.android.activity.mymessage.MyMessageUtil;
import com.daltalin.client.android.dbservice.MyMessageTableService;
import com.daltalin.client.android.dbservice.SaveMaxIDTableService;

/**
 * 从服务器取新消息，存入本地数据库；在消息页面时显示消息列表
 */
public class GetMyMessageContentUtil {
	private Context context;

	public GetMyMessageContentUtil(Context context) {
		this.context = context;
	}

	public void getMyMessageToSQLite() {
		String url = new MyMessageUtil(context).getMyMessageUrl();
		// The flag is true only when this was created with a MyMessageModelsActivity.
		new GetServletValueTasks(context, url, context instanceof MyMessageModelsActivity).execute();
	}

	/**
	 * 保存新消息，记下最大的消息id供下次获取
	 */
	public void ShowMyMessage(BaseMessageList beanlist) {
		MyMessageTableService myMessageTableService = new MyMessageTableService(context);
		// A null or empty batch skips the inserts and the max-id save, but the screen is still
		// refreshed from the table.
		if (beanlist != null && beanlist.getMessageList() != null && !beanlist.getMessageList().isEmpty()) {
			// The running maximum starts from a fresh BaseMessage's maxId. For example, ids 7, 12
			// and 9 leave 12 when that start is lower.
			BaseMessage max = new BaseMessage();
			for (BaseMessage message : beanlist.getMessageList()) {
				myMessageTableService.insertItem(message, null, false);
				max.setMaxId(Math.max(max.getMaxId(), message.getId()));
			}
			new SaveMaxIDTableService(context).insertItem(max);
		}
		if (context instanceof MyMessageModelsActivity) {
			((MyMessageModelsActivity) context).init(myMessageTableService.queryAllItem(), myMessageTableService);
		}
	}
}
