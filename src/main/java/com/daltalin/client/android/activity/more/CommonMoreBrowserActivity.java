/*
 * In-app web page screen driven entirely by intent extras: url is loaded with JavaScript on,
 * title_text fills the header, and no_title hides it. Back, forward and refresh buttons act on the
 * one WebView, which every listener shares through the field.
 */
package com.daltalin.client.android.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;

/**
 * 应用内的浏览器：打开extra url，标题为extra title_text(no_title为true时不显示标题)，可后退、前进、刷新
 */
public class CommonMoreBrowserActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since window features can't be
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_more_item_ui);
		TextView title = (TextView) findViewById(R.id.browser_title);
		title.setText(getIntent().getStringExtra("title_text"));
		// Defaults to false, so the title shows unless the caller asks otherwise.
		if (getIntent().getBooleanExtra("no_title", false)) {
			title.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面中的链接仍在这里打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At either end of the history the button does nothing instead of leaving the
				// screen.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		findViewById(R.id.linear_ahead).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		findViewById(R.id.linear_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView.reload();
			}
		});
	}
}
