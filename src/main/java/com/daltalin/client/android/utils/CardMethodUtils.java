package com.daltalin.client.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.ScanCodeBean;

public class CardMethodUtils {

	/**
	 * 分享的文字：码内容对应规则的扫描分享文字(Constants.SHARE_SCAN_RESULT)，或生成分享文字
	 * (Constants.SHARE_GENERATE_RESULT、SHARE_CARD)
	 */
	public static String shareContent(String code, int type, Context context) {
		ScanCodeBean bean = HandleCodeUtils.getScanCodeBean(code, context, "");
		if (bean == null) {
			return "";
		}
		return type == Constants.SHARE_SCAN_RESULT ? bean.getScanShareContent() : bean.getShareContent();
	}

	/**
	 * 列出分享方式(短信、邮件、腾讯微博)，选中后把文字和图片交给ShareUtils
	 * 
	 * @param imagePath
	 *            分享的图片，没有时为""
	 */
	public static void shareContent(final Activity activity, final CharSequence text, String imagePath) {
		Globals.SHARE_IMAGE_FILE_PATH = imagePath;
		Globals.SHARE_TEXT = text.toString();
		String[] ways = { activity.getString(R.string.list_message), activity.getString(R.string.list_mail),
				activity.getString(R.string.list_qqweibo) };
		new AlertDialog.Builder(activity).setTitle(R.string.share_dialog_title)
				.setItems(ways, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							ShareUtils.sendMessage(activity, text.toString(), Globals.SHARE_IMAGE_FILE_PATH);
						} else if (which == 1) {
							ShareUtils.sendEmail(activity, text.toString());
						} else {
							ShareUtils.sendTXWeibo(activity, text.toString());
						}
					}
				}).show();
	}
}
