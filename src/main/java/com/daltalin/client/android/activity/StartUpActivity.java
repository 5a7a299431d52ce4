/*
 * Shows a full-screen splash image and then opens the scan screen (CaptureActivity) after a short
 * timer. The built-in image is rotated a quarter turn counter-clockwise; on resume it is replaced
 * by a stored "<id>.png" when the preferences name one. onResume also records SD card state and
 * the display in Globals and starts the database-scan service. When a network is available, it
 * also starts the upgrade service and StartImageAndMobileInfoTask. Navigation runs through
 * navToScanCaptureActivity, which both onResume and commitUserInfoAndNavToCapture call, and the
 * timeout field sets the delay.
 */
package com.daltalin.client.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.service.CheckUpgradeService;
import com.daltalin.client.android.service.InitDBScanFileService;
import com.daltalin.client.android.tasks.StartImageAndMobileInfoTask;
import com.daltalin.client.android.utils.LayoutUtils;
import com.daltalin.client.android.utils.NetWorkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class StartUpActivity extends BaseActivity {

	private ImageView bgImageView;
	private PowerManager.WakeLock mWakeLock;
	private Bitmap bitmap;
	/**
	 * Delay in milliseconds handed to Timer.schedule; onResume sets it to 500 before it schedules
	 * navigation.
	 */
	private int timeout = 10;
	private Matrix matrix = new Matrix();
	/**
	 * Holds the pending navigation so a later call can cancel it before scheduling a new one.
	 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title and fullscreen settings are applied before setContentView, which must come after
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up_ui);
		// Keeps the screen awake; the lock is released in onDestroy.
		mWakeLock = LayoutUtils.screenWake(this);
		bgImageView = (ImageView)findViewById(R.id.background);

	    bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.start_up_image)).getBitmap();
	    // A -90 degree rotation turns the image counter-clockwise and swaps its sides, e.g.
	    // 480x800 becomes 800x480.
	    matrix.setRotate(-90);
    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    bgImageView.setImageBitmap(bitmap);
	}

	public void navToScanCaptureActivity(){
		try {
			// A navigation still pending from an earlier resume is dropped, so the scan screen opens once.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			TimerTask task = new TimerTask() {
				// Runs on the Timer's own thread. It starts the scan screen, closes this one and ends the thread.
				public void run() {
					Intent mainIntent = new Intent(StartUpActivity.this, CaptureActivity.class);
					StartUpActivity.this.startActivity(mainIntent);
					StartUpActivity.this.finish();
					timer.cancel();
				}
			};
			timer.schedule(task, timeout);

		}catch(Exception e){
			ExceptionUtils.printErrorLog(e, StartUpActivity.class.getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The "start_image_id" key selects the splash file; 0, its default, keeps the built-in
			// image.
			SharedPreferences preferences = getSharedPreferences("daltalin", Context.MODE_PRIVATE);
			int start_image_id = preferences.getInt("start_image_id", 0); 
			// Without its "<id>.png" file the built-in image stays.
			if (start_image_id>0 && getFileStreamPath(start_image_id + ".png").isFile()){
				String startImage = start_image_id + ".png";   
				FileInputStream fis = openFileInput(startImage);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				
			    matrix.setRotate(-90);
		    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				bgImageView.setImageDrawable(bd);
			}
			
			// 判断是否存在SD卡
			boolean hasSD_Card = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// Globals.hasSD is true only when the storage state is mounted and the root directory
			// exists.
			if(hasSD_Card){ 
				File sdPath = Environment.getExternalStorageDirectory(); // 获得SD卡的根目录
				if (!sdPath.exists()) {
					Globals.hasSD  = false;
				}else{
					Globals.hasSD = true;
				}
			}else{
				Globals.hasSD  = false;
				Toast.makeText(this,"您的手机未安装SD卡，请安装！",Toast.LENGTH_SHORT).show();
			}
			
			Intent initDBScanFileService = new Intent(this, InitDBScanFileService.class);
			startService(initDBScanFileService);
			// The default display is stored globally for other screens to use.
			Globals.display = getWindow().getWindowManager().getDefaultDisplay();
			// The upgrade check, the splash download and the operator post start only when a network is available.
			if(NetWorkUtils.checkNetWork(StartUpActivity.this)){
				Intent checkUpgradeService = new Intent(this, CheckUpgradeService.class);
				startService(checkUpgradeService);
				new StartImageAndMobileInfoTask(this).execute();
			}
			
			// The delay is set to 500 ms on every resume, replacing the initial 10.
			timeout = 500;
			navToScanCaptureActivity();
		} catch (IOException e) {
			ExceptionUtils.printErrorLog(e, StartUpActivity.class.getName());
		}
	}
	
	public void commitUserInfoAndNavToCapture() {
		// Without a network, a toast is shown and the delay is set to 500 ms; navigation is
		// scheduled either way.
		if(!NetWorkUtils.checkNetWork(StartUpActivity.this)){
			Toast.makeText(this, "请连接网络！", 2).show();
			timeout = 500;
		}
		navToScanCaptureActivity();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu, focus and camera keys are swallowed on this screen; any other key is reported
		// as not handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the rotated bitmap's pixels; it is skipped if the bitmap is already
		// recycled.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

}
