/*
 * Scanning screen. Once the preview surface exists, it opens the camera in portrait, asks for one
 * preview frame at a time, and decodes each frame off the UI thread with ZXing. A failed decode
 * requests the next frame; a success beeps, hands the text and format to HandleBarcodeResultTask,
 * and requests no further frames. Autofocus repeats every 1.5 s through the handler. onPause
 * releases the camera and resets the flash button, and onResume reopens the camera if the surface
 * survived; camera is null between those points.
 */
package com.daltalin.client.android.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.activity.ImageCaptureActivity;
import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.activity.ManualInputNumberActivity;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.light.Light;
import com.daltalin.client.android.light.LightFactory;
import com.daltalin.client.android.tasks.HandleBarcodeResultTask;
import com.daltalin.client.android.tasks.UserActiveTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumSet;
import java.util.Hashtable;

/**
 * 扫描界面
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Camera.AutoFocusCallback, OnClickListener {

	/**
	 * Milliseconds between the end of one autofocus and the next request.
	 */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private Camera camera;
	/**
	 * Tracks the surface lifetime so onResume knows whether to open the camera now or wait for
	 * surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * Mirrors the button; reset in onPause because the camera is released there.
	 */
	private boolean flashOn = false;
	// 不认识的机型为 null，按普通手机处理
	private Light light;
	/**
	 * Reused by every DecodeTask, which calls reset after each decode.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Created on the UI thread, so the posted autoFocus runs there.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		// 识别二维码和一维码
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// Limiting the formats keeps the reader from trying other decoders on every frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
				BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
				BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
				BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
		reader.setHints(hints);
		light = LightFactory.getInstance().getLight();

		findViewById(R.id.flash_button).setOnClickListener(this);
		findViewById(R.id.switch_scan_button).setOnClickListener(this);
		// 汇报用户活跃度，并更新识读资源
		new UserActiveTask(this, false).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// If the surface still exists, surfaceCreated won't fire again, so the camera is opened
		// here.
		if (hasSurface) {
			initCamera(holder);
		} else {
			// First run: wait for surfaceCreated, since the preview needs a ready surface.
			holder.addCallback(this);
			// Older Android versions need this type for camera preview; newer ones set it
			// automatically.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending refocus so it isn't scheduled against a released camera.
		handler.removeCallbacks(autoFocus);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Nulled so a DecodeTask still running and switchFlash both see that there is no
			// camera.
			camera = null;
		}
		// Only resets the button state; the flash goes with the released camera.
		showFlash(false);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening a second camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will wait for surfaceCreated again.
		hasSurface = false;
	}

	/**
	 * 打开相机并开始预览，逐帧识别
	 */
	private void initCamera(SurfaceHolder holder) {
		try {
			// Returns null when there is no back-facing camera, and the next call then throws into
			// the catch.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Rotates only what is shown; frame data stays in landscape, which is why DecodeTask
			// rotates each frame.
			camera.setDisplayOrientation(90);// 竖屏
			camera.startPreview();
			// One-shot: one frame arrives, and another is requested only after that frame fails to
			// decode.
			camera.setOneShotPreviewCallback(this);
			// Starts the focus loop; onAutoFocus reposts this runnable after each attempt.
			autoFocus.run();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, CaptureActivity.class.getName());
			// Releases a half-opened camera so the next resume can open it again.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Toast.makeText(this, R.string.open_camera_tip, Toast.LENGTH_LONG).show();
		}
	}

	private final Runnable autoFocus = new Runnable() {
		public void run() {
			try {
				// Devices without autofocus throw here; onAutoFocus then never fires and the loop
				// stops.
				camera.autoFocus(CaptureActivity.this);
			} catch (RuntimeException e) {
				// 不支持自动对焦
			}
		}
	};

	public void onAutoFocus(boolean success, Camera camera) {
		// Reposts whether or not focus succeeded, so focusing repeats every AUTO_FOCUS_INTERVAL
		// ms.
		handler.postDelayed(autoFocus, AUTO_FOCUS_INTERVAL);
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		// Read for each frame, so the decode uses the current preview size.
		Camera.Size size = camera.getParameters().getPreviewSize();
		new DecodeTask(size.width, size.height).execute(data);
	}

	/**
	 * 在后台识别一帧预览（NV21，前 width*height 字节是亮度）；竖屏时画面先转 90 度。识别不出则取下一帧。
	 */
	private class DecodeTask extends AsyncTask<byte[], Void, Result> {
		/**
		 * Frame size in landscape as the camera delivered it.
		 */
		private final int width;
		private final int height;

		DecodeTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected Result doInBackground(byte[]... data) {
			// Only the luminance plane is copied, so the chroma bytes after width*height are
			// ignored.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates 90 degrees clockwise: pixel (x, y) lands in row x, column height-1-y
					// of an image height pixels wide. With width 4 and height 3, (0,0) goes to
					// index 2, the right end of the first row.
					rotated[x * height + height - y - 1] = data[0][x + y * width];
				}
			}
			try {
				// Width and height are swapped to match the rotated buffer, and the crop is the
				// full frame with no horizontal flip.
				return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
						new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false))));
			} catch (ReaderException e) {
				// No barcode in this frame is the usual case, not an error.
				return null;
			} finally {
				// Clears the state kept by decodeWithState so the next frame starts fresh, on
				// success or failure.
				reader.reset();
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// The Activity paused during the decode and the camera is gone, so this result is
			// neither handled nor followed by a new request.
			if (camera == null) {
				return;
			}
			if (result == null) {
				// Requests the next frame; this loop runs until a decode succeeds or the camera is
				// released.
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			} else {
				handleDecode(result);
			}
		}
	}

	/**
	 * 识别成功：提示音，交给结果处理
	 */
	private void handleDecode(Result result) {
		playBeep();
		// The format name comes from the enum, such as QR_CODE or EAN_13.
		new HandleBarcodeResultTask(this, result.getText(), result.getBarcodeFormat().toString(), false).execute();
	}

	private void playBeep() {
		// create returns null when the sound can't be prepared, and then no beep plays.
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					// Each beep makes its own player and releases it once it finishes.
					player.release();
				}
			});
			beep.start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flash_button:
			switchFlash();
			break;
		case R.id.switch_scan_button:
			// 其他识别方式：图片、手动输入
			CharSequence[] ways = { getString(R.string.image_decode), getString(R.string.manual_input) };
			new AlertDialog.Builder(this).setItems(ways, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 opens image decoding; any other item opens manual input.
					startActivity(new Intent(CaptureActivity.this,
							which == 0 ? ImageCaptureActivity.class : ManualInputNumberActivity.class));
				}
			}).show();
			break;
		}
	}

	/**
	 * 开关闪光灯
	 */
	private void switchFlash() {
		// With no open camera there is nothing to toggle, and the button keeps its state.
		if (camera == null) {
			return;
		}
		// Target state: applied to the camera first, then shown on the button.
		boolean on = !flashOn;
		if (light != null) {
			if (on) {
				light.openFlash(camera);
			} else {
				light.closeFlash(camera);
			}
		} else {
			// 普通手机：手电筒模式
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				// Parameters the device rejects throw RuntimeException, which is logged here.
				ExceptionUtils.printErrorLog(e, CaptureActivity.class.getName());
			}
		}
		showFlash(on);
	}

	private void showFlash(boolean on) {
		flashOn = on;
		findViewById(R.id.flash_button).setBackgroundResource(on ? R.drawable.flash_on_background : R.drawable.flash_off_background);
	}

	/**
	 * 菜单键打开主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so the default handling doesn't also run.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startActivity(new Intent(this, MainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
