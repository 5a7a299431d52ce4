/*
 * Shows a screen for editing and publishing a status post through T_API, with an optional image
 * preview. onCreate fills the text box from the launching intent. It takes credentials either from
 * token extras (setToken) or, when opened through a callback URI, by exchanging that URI's
 * verifier for an access token (getToken); both write into the shared ShareUtils.oauth object.
 * Publishing copies the edited text into content, posts it on a background MyThread, and closes
 * the screen at once.
 */
package com.daltalin.client.android.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ShareTableService;
import com.daltalin.client.android.share.qq.api.T_API;
import com.daltalin.client.android.share.qq.beans.OAuth;
import com.daltalin.client.android.share.qq.utils.Configuration;
import com.daltalin.client.android.share.qq.utils.OAuthClient;
import com.daltalin.client.android.share.qq.utils.TokenStore;
import com.daltalin.client.android.tasks.UploadShareTask;
import com.daltalin.client.android.utils.FileUtils;
import com.daltalin.client.android.utils.ShareUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class OAuthActivity extends Activity {

	private EditText tengxunEditContent;

	private Button cancle;

	private Button publish;

	private ImageView pic;

	private LinearLayout picLayout;

	public T_API tapi;

	public String picPath = "/mnt/sdcard/mydesert.jpg";

	public String content;

	/**
	 * Set only in getToken from Configuration.wifiIp; when the screen was opened with token extras
	 * instead, it is still null when posting.
	 */
	private String clientIp;

	/**
	 * Refers to the shared ShareUtils.oauth object, so changes made here are seen wherever that
	 * object is used.
	 */
	private OAuth oauth;

	private OAuthClient auth;

	private class MyThread extends Thread {
		public MyThread() {
		}

		public void run() {
			try {
				// Same image test as in onCreate, so the previewed picture is the one uploaded;
				// without a path or SD card only the text is posted.
				if (Globals.SHARE_IMAGE_FILE_PATH != null
						&& !"".equals(Globals.SHARE_IMAGE_FILE_PATH)
						&& FileUtils.checkHasSD()) {
					tapi.add_pic(oauth, "json", content, clientIp,
							Globals.SHARE_IMAGE_FILE_PATH);
				} else {
					tapi.add(oauth, "json", content, clientIp);
				}
				showToast(R.string.renren_sdk_status_publish_success);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.renren_sdk_status_publish_failed);
			}
		}

		private void showToast(final int text) {
			// run executes on the worker thread, so the toast must be posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(OAuthActivity.this, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public View.OnClickListener publishClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			content = tengxunEditContent.getText().toString();
			Thread uploadThread = new MyThread();
			uploadThread.start();
			// The screen closes right away while the post continues on the worker thread, which
			// reports the outcome by toast.
			finish();
		}
	};

	public View.OnClickListener cancleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teng_xun);
		tengxunEditContent = (EditText) findViewById(R.id.tengxun_status_edit_text);
		cancle = (Button) findViewById(R.id.tengxun_status_cancel);
		publish = (Button) findViewById(R.id.tengxun_status_publish);
		pic = (ImageView) findViewById(R.id.tengxun_status_content_pic);
		picLayout = (LinearLayout) findViewById(R.id.tengxun_status_content_pic_layout);
		publish.setOnClickListener(publishClickListener);
		cancle.setOnClickListener(cancleClickListener);
		if (Globals.SHARE_IMAGE_FILE_PATH != null
				&& !"".equals(Globals.SHARE_IMAGE_FILE_PATH)
				&& FileUtils.checkHasSD()) {
			picLayout.setVisibility(View.VISIBLE);
			pic.setImageBitmap(getLoacalBitmap(Globals.SHARE_IMAGE_FILE_PATH));
		}

		tapi = new T_API();
		String oauth_token = null;
		String oauth_token_secret = null;
		Intent intent = this.getIntent();
		content = intent.getStringExtra("tx_weibo_text");
		tengxunEditContent.setText(content);
		if (intent.hasExtra("oauth_token")) {
			oauth_token = intent.getStringExtra("oauth_token");
			oauth_token_secret = intent.getStringExtra("oauth_token_secret");
			setToken(oauth_token, oauth_token_secret);
		}
		Uri uri = intent.getData();
		// A data URI means the screen was reopened by the authorization callback; the text then
		// comes from Globals.SHARE_TEXT rather than the intent extra, and the URI's oauth_verifier
		// and oauth_token are exchanged for an access token.
		if (uri != null) {
			content = Globals.SHARE_TEXT;
			tengxunEditContent.setText(content);

			String oauth_verifier = uri.getQueryParameter("oauth_verifier");
			oauth_token = uri.getQueryParameter("oauth_token");
			getToken(oauth_verifier, oauth_token);
		}
	}

	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file yields null, leaving the preview empty rather than failing onCreate.
			return null;
		}
	}

	public void getToken(String oauth_verifier, String oauth_token) {

		oauth = ShareUtils.oauth;
		auth = ShareUtils.auth;

		oauth.setOauth_verifier(oauth_verifier);
		oauth.setOauth_token(oauth_token);
		clientIp = Configuration.wifiIp;
		// A failed exchange is only logged; oauth keeps the previous object, and the status check
		// below decides whether anything is saved.
		try {
			oauth = auth.accessToken(oauth);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Status 2 marks a failed exchange; any other value stores the token pair through
		// TokenStore and ShareTableService, then runs UploadShareTask with a fixed text and zero
		// for both long arguments.
		if (oauth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
		} else {
			TokenStore.store(OAuthActivity.this, oauth);
			ShareTableService shareService = new ShareTableService(
					OAuthActivity.this);
			shareService.insertQQ(oauth.getOauth_token(),
					oauth.getOauth_token_secret());
			String text = "腾讯微博分享";
			UploadShareTask uploadTask = new UploadShareTask(this, text,
					oauth.getOauth_token(), oauth.getOauth_token_secret(), 0L,
					0L);
			uploadTask.execute((Void[]) null);
		}
	}

	public void setToken(String oauth_token, String oauth_token_secret) {
		// Writes the given pair into the shared object with no exchange and no status check;
		// clientIp is not set on this path.
		oauth = ShareUtils.oauth;
		oauth.setOauth_token(oauth_token);
		oauth.setOauth_token_secret(oauth_token_secret);
	}

}
