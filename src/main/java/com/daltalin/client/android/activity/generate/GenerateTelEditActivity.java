/*
 * Takes a phone number and, when the generate view is tapped, sends "TEL:" followed by the number
 * to GenerateResultActivity under Constants.CODE_CONTETN, or shows a toast if the field is empty.
 */
package com.daltalin.client.android.activity.generate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.utils.TextLengthListener;

public class GenerateTelEditActivity extends BaseActivity{
	private TextView generaTextView;
	private EditText inputTel;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.generate_tel_edit);
		generaTextView = (TextView)this.findViewById(R.id.generate);
		inputTel = (EditText)this.findViewById(R.id.input_tel);
		generaTextView.setOnClickListener(generateListener);
		imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		// The 18-character limit and its warning are handled by TextLengthListener, tied to the
		// generate view.
		inputTel.addTextChangedListener(new TextLengthListener(this, inputTel, "电话限制18个字符", 18, generaTextView));
	}
	//离开界面时清空数据
	@Override
	protected void onPause() {
		super.onPause();
		// Empties the field whenever the screen is left, so returning shows a blank input.
		inputTel.setText(null);
	}
	//设置跳转
	private View.OnClickListener generateListener = new OnClickListener() {
		public void onClick(View view) {
			String Tel = inputTel.getEditableText().toString();
			//隐藏键盘		
			imm.hideSoftInputFromWindow(inputTel.getWindowToken(), 0);
			// The text is not trimmed, so a number made only of spaces passes this check.
			if(Tel == null || Tel.equals("")){
				Toast.makeText(GenerateTelEditActivity.this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				StringBuffer sb = new StringBuffer();
				sb.append("TEL:");
				sb.append(Tel);
				//创建一个Intent，并将电话信息传输给生成条形码的Activity
				Intent intent = new Intent(GenerateTelEditActivity.this,GenerateResultActivity.class);
				intent.putExtra(Constants.CODE_CONTETN,sb.toString());
				startActivity(intent);
			}
		}
	};

}
