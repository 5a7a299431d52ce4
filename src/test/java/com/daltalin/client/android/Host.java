package com.daltalin.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.daltalin.client.android.config.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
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
		}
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
		stack.clear();
		ran.clear();
		outside.clear();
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
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!type.isInstance(current())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + type.getSimpleName() + " in front; front is " + current());
			}
			if (!step()) {
				sleep(20);
			}
		}
		return (T) current();
	}

	/** Runs until the condition holds, or fails after timeoutMillis. */
	public static void until(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
			}
			if (!step()) {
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
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.get().isFinishing()) {
			stack.remove(stack.size() - 1);
			top.pause().stop().destroy();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
				back.restart().start().resume();
				shown(back.get());
			}
			return true;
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

	private static void shown(Activity activity) {
		if (listener != null) {
			listener.shown(activity);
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
