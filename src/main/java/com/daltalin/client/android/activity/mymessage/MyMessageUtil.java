/*
 * Builds the request URL for new messages. The URL carries the device model, IMEI, IMSI and the
 * max id held in the last row of the local SaveMaxIDTableService table.
 */
package com.daltalin.client.android.activity.mymessage;

import android.content.Context;
import android.os.Build;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.dbservice.SaveMaxIDTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.utils.PhoneInfo;

import java.util.List;

/**
 * 获取消息中心的Url
 *
 */
public class MyMessageUtil {
	private Constants conts = null;
	/**
	 * Stays 0 when the table has no rows.
	 */
	private int maxId = 0;
	private Context context = null;
	private SaveMaxIDTableService saveMaxId = null;
	private PhoneInfo phoneinfo = null;

	public MyMessageUtil(Context context) {
		this.context = context;
	}

	public String getMyMessageUrl() {
		String url = "";
		try {
			saveMaxId = new SaveMaxIDTableService(context);
			String imei = PhoneInfo.getIMEI(context);
			String imsi = PhoneInfo.getIMSI(context, imei);

			List<BaseMessage> maxIds = saveMaxId.queryAllItem();
			if (maxIds.size() > 0) {
				// Only the last row's max id is used, whatever the earlier rows hold.
				maxId = maxIds.get(maxIds.size() - 1).getMaxId();
			}

			String params = "platform=android&device=" + Build.MODEL+ "&imei=" + imei + "&imsi=" + imsi + "&maxId="+maxId;
			String MESSAGE_NEW = "http://messages.example//loganal/base/message/get-message-new.action?";

			url = MESSAGE_NEW + params;
			// Removes every space from the whole URL, including any spaces in Build.MODEL.
			url = url.replaceAll(" ", "");

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MyMessageUtil.class.getName());
		}

		// An empty string is returned if any step before this throws.
		return url;

	}
}
