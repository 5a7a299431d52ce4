/*
 * Reads one email address, validates it with MethodUtils.emailFormat, and passes "mailto:" plus
 * the address to GenerateResultActivity as the Constants.CODE_CONTETN extra. Input is limited to
 * 50 characters and cleared on pause.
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
import com.daltalin.client.android.utils.MethodUtils;
import com.daltalin.client.android.utils.TextLengthListener;

/**
 * 
 * 二维码生成引路——生成邮件
 * 
 */
public class GenerateEmailEditActivity extends BaseActivity {

	private TextView generaTextView; // 生成按钮
	private EditText inputEmail; // 接收输入内容
	private InputMethodManager imm; // 软键盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_email_edit);
		this.generaTextView = (TextView) findViewById(R.id.generate);
		this.inputEmail = (EditText) findViewById(R.id.input_email);
		this.generaTextView.setOnClickListener(this.generateListener);
		this.imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		inputEmail.addTextChangedListener(new TextLengthListener(this, inputEmail, "邮箱地址限制50个字符", 50, generaTextView));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Empties the field on pause, so a return from the result screen shows a blank input.
		inputEmail.setText(null);
	}

	/**
	 * 邮件文本信息：前缀+用户数据
	 */
	private View.OnClickListener generateListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Not trimmed, so surrounding spaces go to emailFormat and into the result unchanged.
			String email = inputEmail.getEditableText().toString();
			// The keyboard is hidden before validation, so it is dismissed whether or not a toast
			// follows.
			imm.hideSoftInputFromWindow(
					inputEmail.getWindowToken(), 0);
			// Empty input is reported before the format check, so emailFormat only ever sees
			// non-empty text.
			if (email != null && !email.equals("")) {
				if(!MethodUtils.emailFormat(email)){
					Toast.makeText(GenerateEmailEditActivity.this,"邮箱格式不正确，请重新输入！",Toast.LENGTH_SHORT).show();
				}
				else{
					StringBuffer sb = new StringBuffer();
					sb.append("mailto:");
					sb.append(email);
					Intent intent = new Intent(GenerateEmailEditActivity.this,
							GenerateResultActivity.class);
					intent.putExtra(Constants.CODE_CONTETN, sb.toString());
					startActivity(intent);
				}
			} else {
				Toast.makeText(GenerateEmailEditActivity.this, "您输入的邮箱号为空，请重新输入！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
