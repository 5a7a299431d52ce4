/*
 * Builds and shows an OK/Cancel dialog inside its constructor. The object keeps no state, so
 * constructing it is its whole use.
 */
package com.daltalin.client.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：创建即显示
 */
public class DialogController {

	public DialogController(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// Passes a null cancel listener, so Cancel just dismisses the dialog.
		this(context, title, message, okListener, null);
	}

	public DialogController(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).show();
	}
}
