/*
 * The host's part: runs the app in Robolectric as a device would. The launcher activity starts,
 * its delayed hand-over runs, the activity it starts is shown, and each service the app starts is
 * run (Robolectric only records startService). Each launch is a fresh process: the app's static
 * state starts over. AsyncTasks queue up and run when the device idles.
 */
package com.mivitor.inbox.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;

import com.mivitor.inbox.InboxActivity;
import com.mivitor.inbox.InboxCoreExplorerFragment;
import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.free.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Device {

	/**
	 * Replaced on every launch; AsyncTasks wait here until idle() runs them.
	 */
	static PausedExecutorService background;

	/** The launcher activity of the last launch. */
	public static SplashActivity splash;

	/** The Download/ folder of the device's external storage, made if missing. */
	public static File downloads() {
		File d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Made so the first file written in a fresh storage has a folder.
		d.mkdirs();
		return d;
	}

	/** Installs an app that views files of the given MIME types, as a device has one. */
	public static void installViewer(String... types) throws Exception {
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String type : types)
			filter.addDataType(type);
		// The activity must exist before a filter can be added for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/** Starts the app from its launcher; returns the inbox once it is shown and its scan is in. */
	public static InboxActivityImpl launch() throws Exception {
		// Comes before the splash is built, so the splash sees a fresh static state.
		newProcess();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		// Runs the splash's delayed hand-over to the inbox.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Fails with ClassCastException if the splash started anything else.
		InboxActivityImpl inbox = (InboxActivityImpl) Robolectric.buildActivity(started, next).setup().get();
		// Lets the inbox's scan run before services and checks.
		idle();
		runStartedServices();
		return inbox;
	}

	/** Runs every service the app has started, and the threads they spawn, then idles. */
	public static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Loops until none are left, so services started by a service run too.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<?> c = Class.forName(intent.getComponent().getClassName());
			// Only created: onHandleIntent is called below on this thread instead of on
			// IntentService's worker.
			ServiceController<?> sc = Robolectric.buildService((Class) c, intent).create();
			// Threads alive now are not the service's and are not waited for.
			Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(sc.get(), intent);
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// HandlerThreads loop until quit and are skipped; each other new thread gets up to
				// 60 s.
				if (!before.contains(t) && !(t instanceof HandlerThread) && t != Thread.currentThread()) {
					t.join(60000);
				}
			}
			sc.destroy();
			// A service's results may post to the main thread or queue tasks.
			idle();
		}
	}

	/** Runs what is due on the main thread and the queued AsyncTasks, until both are quiet. */
	public static void idle() {
		// Main-thread work can queue tasks and tasks post back, so this repeats until a pass runs
		// none.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	/** A device starts each launch in a new process: the app's static state starts over. */
	static void newProcess() throws Exception {
		// A new executor drops tasks a previous launch left queued.
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		AttachmentDatabase.sInstance = null;
		InboxActivity.mUpdating = 0;
		InboxActivity.mCurrentPagePosition = 0;
		InboxCoreExplorerFragment.mNameFilter = null;
		// Private, so set by reflection; "_id" is the sort a new process starts with.
		Field sort = InboxCoreExplorerFragment.class.getDeclaredField("mSortColumnName");
		sort.setAccessible(true);
		sort.set(null, "_id");
	}
}
