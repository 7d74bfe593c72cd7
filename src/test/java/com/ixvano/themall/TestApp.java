package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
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

	/** The intent the app started last; its screen's class, or null for an outside one. */
	static Intent nextIntent(Class<?> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			fail("no screen was started, expected " + expected.getSimpleName());
		}
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Builds the screen that the app started last, which must be of the given class. */
	static <T extends Activity> T next(Class<T> expected) {
		return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Runs the main looper until the condition holds, while background tasks go on; the clock
	 * moves too, for work that is posted with a delay.
	 */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/** Taps the button that shows this word, as a user does. */
	static void tap(Activity screen, String word) {
		View button = find(screen.getWindow().getDecorView(), word);
		if (button == null) {
			fail("no button " + word);
		}
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String word) {
		if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the options menu item with this title, from the menu the screen builds. */
	static void menu(Activity screen, String title) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				screen.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		fail("no menu item " + title);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Taps a row of a list, handing on the row's own view as a tap does. */
	static void tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the mall server stand-in around each test. */
	static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				startServer();
			}

			@Override
			protected void after() {
				stopServer();
			}
		};
	}

	static void startServer() throws Exception {
		MallServer.reports.clear();
		MallServer.start(80, Paths.get("stubs/server/data"), null);
	}

	static void stopServer() {
		MallServer.stop();
	}
}
