/*
 * Shows one message's HTML content in a WebView and opens tapped links in a separate in-app
 * browser activity. onCreate calls init to configure the WebView and install a client that
 * intercepts link navigation. It then reads the content extra from the launching Intent, wraps it
 * in a white font tag and loads it as HTML.
 */
package com.daltalin.client.android.activity.mymessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.more.CommonMoreBrowserActivity;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.utils.NetWorkUtils;

public class MyMessageContentActivity extends Activity {
	private WebView textContentId = null;
	private String content="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_content);
		try {
			init();
			Intent intent = getIntent();
			intent.getStringExtra("my_title");
			content=intent.getStringExtra("my_content");
			// White text is meant to read over the transparent WebView background set in init. If
			// the extra is absent, string concatenation inserts the text "null" inside the tag.
			content="<font color='"+"white"+"'>"+content+"</font>";
			// A null base URL loads the string directly as UTF-8 HTML, without fetching anything.
			textContentId.loadDataWithBaseURL(null, content, "text/html",
					"utf-8", null);
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MyMessageContentActivity.class.getName());
		}

	}

	/*
	 * 按键事件
	 * 
	 * @param KeyEvent event
	 * 
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the activity, but the event is still forwarded to the superclass handler.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	private void init() {
		textContentId = (WebView) findViewById(R.id.message_text_content);


		WebSettings set = textContentId.getSettings();

		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		textContentId.setHorizontalScrollBarEnabled(false);
		// Transparent so the layout's own background shows behind the message text.
		textContentId.setBackgroundColor(Color.TRANSPARENT);

		// Every link tap is handled here instead of inside this WebView.
		textContentId.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isconnected=new NetWorkUtils().checkNetWork(MyMessageContentActivity.this);
				if(isconnected){
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.setClass(MyMessageContentActivity.this,CommonMoreBrowserActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(MyMessageContentActivity.this,"请查看网络状态~！", Toast.LENGTH_SHORT).show();
				}
				// Returning true keeps the WebView from loading the link itself. Online, the URL
				// goes to CommonMoreBrowserActivity under the "url" extra; offline, only a toast
				// is shown.
				return true;
			}
		});
	}
}
