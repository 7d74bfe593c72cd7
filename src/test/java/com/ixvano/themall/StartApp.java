/*
 * Runs the app once against MallServer and prints a text summary of Home to standard output: its
 * title, every button label, the store count and whether the offline dialog is showing. It also
 * renders Home into a PNG for a visual check.
 */
package com.ixvano.themall;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the mall server stand-in, launches the app as Android does,
 * lets Home sync, prints what Home shows and saves Home as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * There is no server rule here, so the test starts the server itself and stops it in the
	 * finally block, even when launch fails.
	 */
	@Test
	public void start() throws Exception {
		TestApp.startServer();
		try {
			HomeActivity home = TestApp.launchSynced();
			AlertDialog dialog = TestApp.dialog();
			System.out.println("Home: " + ((TextView) home.findViewById(R.id.detailTitle)).getText());
			View root = home.getWindow().getDecorView();
			printButtons(root);
			System.out.println("Stores: " + home.appDelegate.getStoreManager()._storeNum
					+ ", last updated " + DataManager.getInstance()._lastUpdated);
			System.out.println("Offline dialog: " + (dialog != null && dialog.isShowing() ? "shown" : "none"));

			// The bitmap takes the laid-out size of the decor view. NATIVE graphics mode makes
			// draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is resolved against the working directory. FileOutputStream throws if the
			// target directory does not exist.
			File png = new File("target/home.png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Home saved as " + png);
		} finally {
			TestApp.stopServer();
		}
	}

	/**
	 * Walks the view tree depth first and prints each Button label in layout order. A Button is
	 * not a ViewGroup, so its children are never searched.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
