package com.daltalin.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.daltalin.client.android.config.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays Android's part under Robolectric: launches the manifest's launcher activity, and runs the
 * activities and services that the app starts (Robolectric only records them), with their loopers
 * and background tasks, until the app is quiet.
 */
public final class Host {
	/** Every component run so far, in order. */
	public static final List<Object> ran = new ArrayList<Object>();
	/** Started intents that no component of this app answers (dial, mail, market, ...). */
	public static final List<Intent> outside = new ArrayList<Intent>();
	/** Every sound the app has loaded (MediaPlayer), in order. */
	public static final List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Called with each activity that comes to the front. */
	public static Listener listener;

	public interface Listener {
		void shown(Activity activity);
	}

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's SD card; the same folder in every test, so that Constants' paths hold. */
	public static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

	/**
	 * A new process: the app's process-wide state takes its initial values again. The first call
	 * in a test also gives the device an empty, mounted SD card and grants the manifest's permissions, and has the
	 * replacement server up, with its records and changed data cleared. Call it before the app's code runs.
	 */
	public static void newProcess() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			delete(SDCARD);
			SDCARD.mkdirs();
			ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// installed with a target below 23: the manifest's permissions are granted
			try {
				shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(
						app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			} catch (PackageManager.NameNotFoundException e) {
				throw new AssertionError(e);
			}
			StubServer.up();
			StubServer.clear();
			Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		}
		stack.clear();
		ran.clear();
		outside.clear();
		CameraShadow.opened = null;
		sounds.clear();
		// the device plays any sound file: 100 ms long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		Globals.scBeanList.clear();
		Globals.oneCodeBean = null;
		Globals.hasSD = true;
		Globals.isFirstInitScanDB = false;
		Globals.isInit = false;
		Globals.scanResultBasePath = "/daltalin/wap/";
		Globals.downloadUrl = "";
		Globals.showUpdateResource = true;
		Globals.SHARE_IMAGE_FILE_PATH = "";
		Globals.SHARE_TEXT = "";
		Globals.display = null;
		Globals.isActive = false;
		Globals.SAHRECONTENTS = "";
		Globals.isAppFirstStart = false;
		Globals.wifiCommitInfo = false;
		Globals.isFlashlightUsed = true;
	}

	public static Activity launch() {
		newProcess();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		startActivity(main);
		return current();
	}

	public static Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs what the app starts until nothing new happens for quietMillis. */
	public static Activity settle(long quietMillis) {
		long last = System.currentTimeMillis();
		while (System.currentTimeMillis() - last < quietMillis) {
			if (step()) {
				last = System.currentTimeMillis();
			} else {
				sleep(20);
			}
		}
		return current();
	}

	/** Runs until an activity of the given class is in front, or fails after timeoutMillis. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T waitFor(Class<T> type, long timeoutMillis) {
		try {
			until(() -> type.isInstance(current()), timeoutMillis);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return (T) current();
	}

	/** Runs until the condition holds; fails once timeoutMillis have passed and nothing happens. */
	public static void until(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			// a slow machine may spend the time in a step: fail only while nothing happens
			if (!step()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("not reached in " + timeoutMillis + " ms; front is " + current());
				}
				sleep(20);
			}
		}
	}

	/** One round: idles the loopers, waits for background tasks, runs one started component. */
	public static boolean step() {
		idle();
		Intent service = shadowOf(app()).getNextStartedService();
		if (service != null) {
			startService(service);
			return true;
		}
		Intent activity = shadowOf(app()).getNextStartedActivity();
		if (activity != null) {
			startActivity(activity);
			return true;
		}
		// a finished activity leaves the stack, also one that finished below the front one
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> done = stack.get(i);
			if (done.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i);
				(top ? done.pause().stop() : done).destroy();
				if (top && !stack.isEmpty()) {
					ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
					back.restart().start().resume();
					shown(back.get());
				}
				return true;
			}
		}
		return false;
	}

	public static void idle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 500; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper.getThread().isAlive()) {
					shadowOf(looper).idle();
				}
			}
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep(10);
		}
	}

	@SuppressWarnings("unchecked")
	public static void startActivity(Intent intent) {
		ComponentName component = resolve(intent, true);
		if (component == null) {
			outside.add(intent);
			return;
		}
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			top.pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				(Class<? extends Activity>) load(component), intent).setup();
		stack.add(controller);
		ran.add(controller.get());
		idle();
		shown(controller.get());
	}

	@SuppressWarnings("unchecked")
	public static void startService(Intent intent) {
		ComponentName component = resolve(intent, false);
		if (component == null) {
			outside.add(intent);
			return;
		}
		ServiceController<? extends Service> controller = Robolectric.buildService(
				(Class<? extends Service>) load(component), intent).create().startCommand(0, 1);
		ran.add(controller.get());
		idle();
	}

	/**
	 * The last camera opened sees a code (or, for a null text, a blank page) held upright before
	 * the portrait screen: one NV21 preview frame goes to the preview callback.
	 */
	public static void previewFrame(BarcodeFormat format, String text) throws WriterException {
		Camera.Size size = CameraShadow.opened.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// the screen is the sensor turned a quarter: h wide, w high
		BitMatrix code = text == null ? new BitMatrix(h, w) : new MultiFormatWriter().encode(text, format, h, w);
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				frame[y * w + x] = (byte) (code.get(h - 1 - y, x) ? 0 : 255);
			}
		}
		((ShadowCamera) Shadow.extract(CameraShadow.opened)).invokePreviewCallback(frame);
		idle();
	}

	/**
	 * The outside activity that the front activity started last for a result (gallery, camera
	 * app, speech recognizer) finishes with this result; the front activity comes back.
	 */
	public static void answer(int resultCode, Intent data) {
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.pause().stop().restart().start();
		shadowOf(top.get()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
		top.resume();
		idle();
		shown(top.get());
	}

	/** Camera.open() as Robolectric plays it, keeping the camera so that frames can reach it. */
	@Implements(Camera.class)
	public static class CameraShadow extends ShadowCamera {
		static Camera opened;

		@Implementation
		protected static Camera open() {
			return opened = ShadowCamera.open();
		}
	}

	private static void shown(Activity activity) {
		// the window gives the activity's surfaces
		createSurfaces(activity.getWindow().getDecorView());
		idle();
		if (listener != null) {
			listener.shown(activity);
		}
	}

	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static ComponentName resolve(Intent intent, boolean activity) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getPackageName().equals(app().getPackageName()) ? intent.getComponent() : null;
		}
		List<ResolveInfo> found = activity ? app().getPackageManager().queryIntentActivities(intent, 0)
				: app().getPackageManager().queryIntentServices(intent, 0);
		for (ResolveInfo info : found) {
			String pkg = activity ? info.activityInfo.packageName : info.serviceInfo.packageName;
			String name = activity ? info.activityInfo.name : info.serviceInfo.name;
			if (pkg.equals(app().getPackageName())) {
				return new ComponentName(pkg, name);
			}
		}
		return null;
	}

	private static Class<?> load(ComponentName component) {
		try {
			return Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Refuses System.exit (the crash handler's) to every thread but the caller, so that the test
	 * JVM lives on; returns the security manager to put back.
	 */
	@SuppressWarnings("removal")
	public static SecurityManager refuseExit() {
		Thread caller = Thread.currentThread();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() != caller) {
					throw new SecurityException("exit " + status);
				}
			}
		});
		return before;
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
