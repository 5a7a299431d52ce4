/*
 * A TextWatcher that enforces a maximum length after each edit; only afterTextChanged acts.
 */
package com.daltalin.client.android.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入框字数限制：超过maxLength时提示message，并截去多出的字符
 */
public class TextLengthListener implements TextWatcher {
	private Context context;
	private EditText editText;
	private String message;
	private int maxLength;

	/**
	 * @param button 表单的生成按钮（字数截断后始终可用，此处不需改变）
	 */
	public TextLengthListener(Context context, EditText editText, String message, int maxLength, TextView button) {
		this.context = context;
		this.editText = editText;
		this.message = message;
		this.maxLength = maxLength;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			// The delete fires this watcher again, but that second call sees a length equal to
			// maxLength and does nothing. For example, with maxLength 10 a paste to 14 characters
			// removes 10 to 14.
			s.delete(maxLength, s.length());
			// Puts the cursor at the end of the kept text, since the deletion may leave it past
			// the new end.
			editText.setSelection(maxLength);
		}
	}
}
