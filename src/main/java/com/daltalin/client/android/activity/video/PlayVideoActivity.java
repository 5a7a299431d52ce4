/*
 * Plays the video at the intent_url extra in a VideoView with standard media controls, starting as
 * soon as the screen is created.
 */
package com.daltalin.client.android.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;

/**
 * 播放extra intent_url所指的视频
 */
public class PlayVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video);
		VideoView videoView = (VideoView) findViewById(R.id.vdoplayer);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("intent_url")));
		videoView.start();
	}
}
