/*
 * Takes free text and, when the encode button is tapped, passes it, trimmed, to
 * GenerateResultActivity under Constants.CODE_CONTETN. Empty input, or input over 200 characters
 * after trimming, produces a toast instead.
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

/**
 * 文本编辑ACTIVITY
 * */
public class  GenerateTextEditActivity extends BaseActivity{
    
	private TextView encodeButton;//生成二维码按钮View
	private EditText inputTextId;
	private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature comes before setContentView, the order Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.generate_share_text_ui);
        encodeButton = (TextView)this.findViewById(R.id.encode_text_encode_button);
        encodeButton.setOnClickListener(encodeButtonClickListener);
        inputTextId = (EditText)this.findViewById(R.id.input_text_id);
        imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        // TextLengthListener gets the 200-character limit and its warning, tied to the encode
        // button.
        inputTextId.addTextChangedListener(new TextLengthListener(this,inputTextId,"文本内容限制200个字符",200,encodeButton));
    }
    
    //离开界面时清空数据
    @Override
    protected void onPause() {
    	super.onPause();
    	// Clearing on pause leaves a blank field when the user returns.
    	inputTextId.setText(null);
    }
    /**
     * 设置跳转
     * **/
    private View.OnClickListener encodeButtonClickListener = new OnClickListener() {
        public void onClick(View view) {
        	// Leading and trailing whitespace is removed, so input made only of spaces counts as
        	// empty.
        	String text = inputTextId.getText().toString().trim();
        	//隐藏键盘		
			imm.hideSoftInputFromWindow(inputTextId.getWindowToken(), 0);
            if(text == null || text.equals("")){
            	Toast.makeText(GenerateTextEditActivity.this, "内容不能为空，请输入！", Toast.LENGTH_SHORT).show();
            }else{
            	StringBuffer sb = new StringBuffer();
				sb.append(text);
            	// The length is measured after trimming, so for example 203 characters of which
            	// five are trailing spaces still pass.
            	if(sb.toString().length() <= 200){
               	 	//创建一个Intent，并将条形码生成界面的activity传递过去
           		 	Intent intent = new Intent(GenerateTextEditActivity.this,GenerateResultActivity.class);
   					intent.putExtra(Constants.CODE_CONTETN,sb.toString());
   					startActivity(intent);
                }else{
            		Toast.makeText(GenerateTextEditActivity.this, "建议输入字符少200个,以免增加扫描此生成码的速度", Toast.LENGTH_SHORT).show();
            	}
            	
            }
           
        }
    };
    
    
}
