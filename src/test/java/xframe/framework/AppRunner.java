package xframe.framework;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.pelterex.MainApplication;
import app.pelterex.crosswordActivity;

/** Test helper: starts the app as Android does, lets its game loop run, and closes it. */
public class AppRunner {
	public static ActivityController<crosswordActivity> controller;

	public static crosswordActivity start() {
		controller = Robolectric.buildActivity(crosswordActivity.class).setup();
		crosswordActivity act = controller.get();
		// setup() returns before the app's first screen has content, so frames are run until it
		// does.
		waitFor(() -> current() != null && current().getChildCount() > 0);
		return act;
	}

	public static MainApplication app() {
		return (MainApplication) xApplication.getXApplication();
	}

	public static xScreen current() {
		xApplication app = xApplication.getXApplication();
		return app == null ? null : app.mCurrentScreen;
	}

	/** Runs posted UI work and draws the window, as a displayed frame does. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		xActivity act = xActivity.getInstance();
		// Before layout the width is 0, and a bitmap of that size cannot be created.
		if (act != null && act.getWindow().getDecorView().getWidth() > 0) {
			View root = act.getWindow().getDecorView();
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	/** Runs frames until the condition holds, for at most five seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		// 250 tries with 20 ms sleeps come to about five seconds. On timeout this returns false
		// rather than failing, and the caller carries on.
		for (int i = 0; i < 250; i++) {
			frame();
			if (condition.getAsBoolean())
				return true;
			sleep(20);
		}
		return false;
	}

	public static void idle(int ms) {
		// idle(0) still runs one frame. idle(50) sleeps three times and runs four frames.
		for (int t = 0; t < ms; t += 20) {
			frame();
			sleep(20);
		}
		frame();
	}

	/**
	 * Ends the app as its own exit does, after its game loop has stopped and its posted UI work
	 * has run; an app that already ended is only waited for.
	 */
	public static void close() {
		xApplication app = xApplication.getXApplication();
		if (app == null)
			return;
		// The loop is stopped before waiting on its thread, for at most two seconds.
		app.setRunning(false);
		try {
			app.join(2000);
		} catch (InterruptedException e) {
		}
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			// work posted by a loop whose activity has already gone
		}
		// exitApp is only called while the activity still exists.
		if (xActivity.getInstance() != null)
			app().exitApp();
	}

	/** The first view of the given class under root, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
