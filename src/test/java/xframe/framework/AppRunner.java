package xframe.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.pelterex.MainApplication;
import app.pelterex.crosswordActivity;

/** Test helper: starts the app as Android does, lets its game loop run, and closes it. */
public class AppRunner {
	public static crosswordActivity start() {
		crosswordActivity act = Robolectric.buildActivity(crosswordActivity.class).setup().get();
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

	/** Runs posted UI work until the condition holds, for at most five seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			sleep(20);
		}
		return false;
	}

	public static void idle(int ms) {
		for (int t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends the app as its own exit does and waits for the game thread to stop. */
	public static void close() {
		xApplication app = xApplication.getXApplication();
		if (xActivity.getInstance() != null && app != null)
			app().exitApp();
		try {
			if (app != null)
				app.join(2000);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
