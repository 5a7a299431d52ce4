/*
 * Reads a phone number and a message and passes "smsto:" + number + ":" + message to
 * GenerateResultActivity as the Constants.CODE_CONTETN extra. The phone field is limited to 18
 * characters and the message to 200. Both fields are cleared on pause. The phone is checked before
 * the message, so only one error toast shows per click.
 */
package com.daltalin.client.android.activity.generate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.utils.TextLengthListener;

/**
 * 
 * 二维码生成引路——生成短信
 * 
 */
public class GenerateMessageEditActivity extends BaseActivity {

	private TextView generaTextView; // 生成按钮
	private EditText inputMessage; // 接收输入内容
	private EditText inputTel;
	private InputMethodManager imm; // 软键盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_message_edit);
		this.generaTextView = (TextView) findViewById(R.id.generate);
		this.inputTel = (EditText) findViewById(R.id.input_tel);
		this.inputMessage = (EditText) findViewById(R.id.input_message);
		this.generaTextView.setOnClickListener(this.generateListener);
		this.imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		
	
		this.inputTel.addTextChangedListener(new TextLengthListener(this, inputTel, "电话限制18个字符", 18, generaTextView));
		this.inputMessage.addTextChangedListener(new TextLengthListener(this, inputMessage, "短信内容限制200个字符", 200, generaTextView));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clears both fields on pause, so returning from the result screen shows an empty form.
		inputTel.setText(null);
		inputMessage.setText(null);
	}

	/**
	 * 按钮事件监听
	 */

	private View.OnClickListener generateListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Trimmed, so a message of only spaces counts as empty.
			String Message = inputMessage.getEditableText().toString().trim();
			// Not trimmed, so spaces in the number are kept in the output and a number of only
			// spaces passes the empty check.
			String Tel = inputTel.getEditableText().toString();
			// Both fields are asked to hide the keyboard because either one may hold focus.
			imm.hideSoftInputFromWindow(
					inputMessage.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					inputTel.getWindowToken(), 0);

			// A missing number is reported before a missing message.
			if (Tel != null && !Tel.equals("")) {
				if (Message != null && !Message.equals("")) {
					StringBuffer sb = new StringBuffer();
					// Example: number "123" and message "hi" give "smsto:123:hi".
					sb.append("smsto:");
					sb.append(Tel);
					sb.append(":");
					sb.append(Message);
					Intent intent = new Intent(GenerateMessageEditActivity.this,
							GenerateResultActivity.class);
					intent.putExtra(Constants.CODE_CONTETN, sb.toString());
					startActivity(intent);
				}
				else {
					Toast.makeText(GenerateMessageEditActivity.this, "短信内容不能为空！",
							 Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(GenerateMessageEditActivity.this, "电话号码不能为空！",
						 Toast.LENGTH_SHORT).show();
			}
		}
	};
}
