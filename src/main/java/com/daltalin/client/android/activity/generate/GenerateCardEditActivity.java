/*
 * Collects contact fields from a form and builds a MECARD string from them, which is passed to
 * GenerateResultActivity as the Constants.CODE_CONTETN extra. onCreate wires a length limit to
 * each field and a spinner that switches the qq field between numeric and text input. The click
 * listener reads and trims every field into the user fields and validates them. Only then does
 * getCardContents build the string, so getCardContents depends on those fields being set first.
 * onPause empties every input, so the form is blank when the activity returns.
 */
package com.daltalin.client.android.activity.generate;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.utils.MethodUtils;
import com.daltalin.client.android.utils.TextLengthListener;

/**
 * 
 * 二维码生成引路——生成名片
 * 
 */
public class GenerateCardEditActivity extends BaseActivity {

	/**
	 * MECARD:N:...;ORG:...;DIV:...;TIL:...;TEL:...;EMAIL:...;ADR:...;URL:...;NOTE:...;
	 */

	private TextView encodeButton;
	private EditText nameEdit;
	private EditText positionEdit;
	private EditText weiboEdit;
	private EditText workEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText qqEdit;
	private EditText addressEdit;
	private EditText netEdit;
	private Spinner spinner;
	private GenerateCardEditActivity instance = this;
	/**
	 * Spinner choices. The selected index is used directly as an index into this array, so it must
	 * match the adapter built from it.
	 */
	private String[] spinStr = {"QQ","MSN","旺旺"}; 
	private String spinnerText;
	
	//用户输入的各项信息如下：
	private String userName;
	private String userPosition;
	private String userwork;
	private String userPhone;
	private String userWeibo;
	private String userEmail;
	private String userQQ;
	private String userAddress;
	private String userNet;
	
	/**
	 * Reused across clicks. getCardContents resets its length before appending, so earlier cards
	 * never leak into a new one.
	 */
	private StringBuffer sb = new StringBuffer();//用于生成完整的二维码编码String

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing on pause means a user coming back from the result screen starts with an empty
		// form.
		nameEdit.setText(null);
		weiboEdit.setText(null);
		workEdit.setText(null);
		positionEdit.setText(null);
		phoneEdit.setText(null);
		emailEdit.setText(null);
		qqEdit.setText(null);
		addressEdit.setText(null);
		netEdit.setText(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Follows requestWindowFeature because Android requires window features to be requested
		// before the content view is set.
		setContentView(R.layout.generate_card_edit);
		encodeButton = (TextView) findViewById(R.id.generate);
		encodeButton.setOnClickListener(encodeButtonClickListener);
		
		this.spinner = (Spinner)findViewById(R.id.spinner);
		this.nameEdit = (EditText) findViewById(R.id.input_card_name);
		this.positionEdit = (EditText) findViewById(R.id.input_card_position);
		this.weiboEdit = (EditText) findViewById(R.id.input_card_weibo);
		this.workEdit = (EditText) findViewById(R.id.input_card_work);
		this.phoneEdit = (EditText) findViewById(R.id.input_card_phone);
		this.emailEdit = (EditText) findViewById(R.id.input_card_email);
		this.qqEdit = (EditText) findViewById(R.id.input_card_qq);
		this.addressEdit = (EditText) findViewById(R.id.input_card_address);
		this.netEdit = (EditText) findViewById(R.id.input_card_net);
		
		// Each field gets its own limit and message: 10 for name, 18 for phone, 100 for address.
		// The generate button is passed in with each limit.
		this.nameEdit.addTextChangedListener(new TextLengthListener(instance, nameEdit, "姓名限制10个字符", 10, encodeButton));
		this.positionEdit.addTextChangedListener(new TextLengthListener(instance, positionEdit, "职位限制20个字符", 20, encodeButton));
		this.weiboEdit.addTextChangedListener(new TextLengthListener(instance, weiboEdit, "微博账号限制50个字符", 50, encodeButton));
		this.workEdit.addTextChangedListener(new TextLengthListener(instance, workEdit, "工作单位限制40个字符", 40, encodeButton));
		this.phoneEdit.addTextChangedListener(new TextLengthListener(instance, phoneEdit, "电话限制18个字符", 18, encodeButton));
		this.emailEdit.addTextChangedListener(new TextLengthListener(instance, emailEdit, "邮箱限制40个字符", 40, encodeButton));
		this.qqEdit.addTextChangedListener(new TextLengthListener(instance, qqEdit, "限制40个字符", 40, encodeButton));
		this.addressEdit.addTextChangedListener(new TextLengthListener(instance, addressEdit, "地址限制100个字符", 100, encodeButton));
		this.netEdit.addTextChangedListener(new TextLengthListener(instance, netEdit, "网址限制50个字符", 50, encodeButton));
		
        ArrayAdapter adapter= new ArrayAdapter<String>(this, R.layout.spinner_1, spinStr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> arg0,//观察者 
									   View arg1, //选中的组件
									   int arg2,//所选数组中的下标
									   long arg3) {
				// arg2 is the selected index, so 0 gives "QQ" and 1 gives "MSN".
				spinnerText = spinStr[arg2];
				// Only "QQ" switches the field to digits. Any other choice switches it back to
				// free text, so changing from QQ to MSN re-enables letters.
				if(!(TextUtils.isEmpty(spinnerText))&&spinnerText.equals("QQ"))
				{
					qqEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//0x00000002
				}
				else
				{
					qqEdit.setInputType(InputType.TYPE_CLASS_TEXT);//0x00000001
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {//没有下拉时被调用			
			}
        	
        });
        
	}

	/**
	 * 按钮事件监听
	 */

	private View.OnClickListener encodeButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Each click re-reads all fields, so every value getCardContents sees is trimmed and
			// never null.
			userName = nameEdit.getEditableText().toString().trim();
			userPosition = positionEdit.getEditableText().toString().trim();
			userwork = workEdit.getEditableText().toString().trim();
			userEmail = emailEdit.getEditableText().toString().trim();
			userQQ = qqEdit.getEditableText().toString().trim();
			userPhone = phoneEdit.getEditableText().toString().trim();
			userWeibo = weiboEdit.getEditableText().toString().trim();
			userAddress = addressEdit.getEditableText().toString().trim();
			userNet = netEdit.getEditableText().toString().trim();
			
			// Name and phone are required. Email and URL are format-checked only when filled in.
			// The first failing check shows its toast and nothing is generated.
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(instance, R.string.is_empty, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(userPhone)) {
				Toast.makeText(instance, R.string.phone_is_empty, Toast.LENGTH_SHORT).show();
			}else if (!TextUtils.isEmpty(userEmail) && !MethodUtils.emailFormat(userEmail)) {
				Toast.makeText(instance, R.string.email_format, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(userNet) && !MethodUtils.urlFormat(userNet)) {
				Toast.makeText(instance, R.string.url_format, Toast.LENGTH_SHORT).show();
			} else {
				// Reached only when the name and phone are non-empty and any filled email or URL
				// passed its format check.
				Intent intent = new Intent(GenerateCardEditActivity.this, GenerateResultActivity.class);
				intent.putExtra(Constants.CODE_CONTETN, getCardContents());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 拼接成正确格式识别
	 */

	private String getCardContents(){		
		// Clears what the previous click appended to the shared buffer.
		sb.setLength(0);
		sb.append("MECARD:");
		// The name is always written first and is never empty here, because the click handler
		// checked it.
		sb.append("N:").append(userName);
		sb.append(';');
		// Each optional field is appended as KEY:value; only when non-empty. An empty field is
		// left out entirely rather than written as an empty key.
		if(null != userwork && !userwork.equals("")){
			sb.append("ORG:").append(userwork);
			sb.append(';');
		}
		
		// The weibo value is written under the DIV key and position under TIL, in the order ORG,
		// DIV, TIL.
		if(null != userWeibo && !userWeibo.equals("")){
			sb.append("DIV:").append(userWeibo);
			sb.append(';');
		}
		
		if(null != userPosition && !userPosition.equals("")){
			sb.append("TIL:").append(userPosition);
			sb.append(';');
		}
		
		// userPhone is non-null here because onClick assigned it before calling. A 13-character
		// number gets a trailing space, so "1234567890123" becomes 14 characters. The field is
		// reassigned on every click, so the space is never added twice.
		if(this.userPhone.length()==13){
			this.userPhone += " ";
		}
		
		if(null != this.userPhone && !this.userPhone.equals("")){
			sb.append("TEL:").append(this.userPhone);
			sb.append(';');
		}
		
		if(null != userEmail && !userEmail.equals("")){
			sb.append("EMAIL:").append(userEmail);
			sb.append(';');
		}
		
		if(null != userAddress && !userAddress.equals("")){
			sb.append("ADR:").append(userAddress);
			sb.append(';');
		}
		
		if(null != userNet && !userNet.equals("")){
			sb.append("URL:").append(userNet);
			sb.append(';');
		}
	
		// The qq field's value goes last, under NOTE. Example: name "Li", phone "123" and qq "456"
		// give "MECARD:N:Li;TEL:123;NOTE:456;".
		if(null != userQQ && !userQQ.equals("")){
			sb.append("NOTE:").append(userQQ);
			sb.append(';');
		}
		return  sb.toString();	
	}
}
