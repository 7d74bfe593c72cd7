package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helpers: start the app as a user does, follow the screens it starts, wait for its
 * background work, and run the mall server stand-in.
 */
final class TestApp {

	private TestApp() {
	}

	static YorkdaleAppDelegate app() {
		return (YorkdaleAppDelegate) RuntimeEnvironment.getApplication();
	}

	/** Launches MallAppDelegate as Android does and returns the Home screen it opens. */
	static HomeActivity launch() {
		DataManager.getInstance()._updated = false;
		Robolectric.buildActivity(MallAppDelegate.class).setup();
		// The splash is started last, above Home.
		nextIntent(SplashScreen.class);
		return next(HomeActivity.class);
	}

	/** Launches the app and waits for the first sync to finish. */
	static HomeActivity launchSynced() {
		HomeActivity home = launch();
		await(() -> !home.mDialog.isShowing());
		return home;
	}

	static Intent nextIntent(Class<?> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			fail("no screen was started, expected " + expected.getSimpleName());
		}
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the screen that the app started last, which must be of the given class. */
	static <T extends Activity> T next(Class<T> expected) {
		return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void tapRow(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		shadowOf(list).performItemClick(position);
	}

	static void startServer() throws Exception {
		MallServer.reports.clear();
		MallServer.start(80, Paths.get("stubs/server/data"), null);
	}

	static void stopServer() {
		MallServer.stop();
	}
}
