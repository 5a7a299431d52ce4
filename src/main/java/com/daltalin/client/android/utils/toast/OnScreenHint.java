/*
 * Shows a centered view in the application window, like a toast that stays until cancelled. Both
 * add and remove are posted to a main-looper handler, so the shown flag is only touched on the
 * main thread and show and cancel calls run in the order they were made.
 */
package com.daltalin.client.android.utils.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltalin.client.android.R;

/**
 * 屏幕上的提示：与Toast相似，但一直显示到cancel()。show/cancel可在任何线程调用
 */
public class OnScreenHint {
	private final WindowManager windowManager;
	private final View view;
	/**
	 * Bound to the main looper, so posted work runs there whichever thread calls show or cancel.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean shown = false;

	private OnScreenHint(Context context, View view) {
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.view = view;
	}

	/**
	 * 用layout on_screen_hint显示text
	 */
	public static OnScreenHint makeText(Context context, CharSequence text) {
		View view = LayoutInflater.from(context).inflate(R.layout.on_screen_hint, null);
		((TextView) view.findViewById(R.id.message)).setText(text);
		return new OnScreenHint(context, view);
	}

	public void show() {
		handler.post(new Runnable() {
			public void run() {
				// Keeps the same view from being added twice, so repeated show() calls do nothing.
				if (!shown) {
					WindowManager.LayoutParams params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							PixelFormat.TRANSLUCENT);
					params.gravity = Gravity.CENTER;
					windowManager.addView(view, params);
					shown = true;
				}
			}
		});
	}

	public void cancel() {
		handler.post(new Runnable() {
			public void run() {
				// A cancel before show, or a second cancel, does nothing.
				if (shown) {
					windowManager.removeView(view);
					shown = false;
				}
			}
		});
	}
}
