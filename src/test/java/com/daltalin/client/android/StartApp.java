/*
 * Drives a whole app run under Robolectric and reports what it shows. The listener set on Host
 * calls show for each activity shown. show prints the activity class with the non-empty texts of
 * its visible views, and of the latest dialog it owns, then draws the window into a PNG under
 * target/screens. Once the run settles, start prints the non-activity components Host recorded as
 * run and each notification's title and text. The listener is set before Host.launch so that the
 * first screen is caught too.
 */
package com.daltalin.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=StartApp` launches the app as the host would and runs what it
 * starts, printing each screen's activity and visible texts and saving a screenshot of it under
 * target/screens/, and the notifications it posted. The app talks to the replacement server
 * stubs/Server.java, which Host starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Number of screens shown so far; it numbers both the printed line and the screenshot file
	 * name, so the files sort in the order the screens appeared.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		Host.listener = new Host.Listener() {
			public void shown(Activity activity) {
				show(activity);
			}
		};
		Host.launch();
		// Waits for the value of the system property quiet, or 3000 when it is unset, so a longer
		// or shorter wait can be given with -Dquiet on the command line.
		Host.settle(Long.getLong("quiet", 3000));
		// Host.ran holds activities as well as other components; show has already reported the
		// activities, so only the rest are printed here.
		for (Object component : Host.ran) {
			if (!(component instanceof Activity)) {
				System.out.println("service ran: " + component.getClass().getName());
			}
		}
		NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		View root = activity.getWindow().getDecorView();
		texts(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is still showing and belongs to this activity, so
		// a dialog left over from an earlier screen is not reported again; when it counts, the
		// screenshot is taken of the dialog's window instead.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			texts(dialog.getWindow().getDecorView(), texts);
			root = dialog.getWindow().getDecorView();
		}
		System.out.println("screen " + (++screens) + ": " + activity.getClass().getName() + texts);
		try {
			File dir = new File("target/screens");
			dir.mkdirs();
			// A view not yet laid out has width or height 0, which createBitmap rejects; Math.max
			// keeps the bitmap at least 1 by 1. Any failure while drawing or writing is printed
			// and does not fail the run.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  screenshot: " + file);
		} catch (Exception e) {
			System.out.println("  no screenshot: " + e);
		}
	}

	private static void texts(View view, StringBuilder out) {
		// isShown is false when the view or any of its ancestors is not visible, so a hidden
		// subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  text: ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
