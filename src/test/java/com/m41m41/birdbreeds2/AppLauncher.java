/*
 * Drives the app under Robolectric from its launcher intent. It starts the local ImageSearchServer
 * and opens the main activity. If -Dbird names a list label, it taps that row, opens the started
 * activity, waits for loading, and prints the title, description and latest toast. It then draws
 * the current window into a bitmap and writes target/screen.png. The open, awaitLoad and text
 * helpers are shared with the other tests.
 */
package com.m41m41.birdbreeds2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import imagesearch.ImageSearchServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric, standing in for a phone.
 * mvn test -Dtest=AppLauncher [-Dbird=NAME]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		ImageSearchServer.start();
		// The launcher intent comes from the manifest, so the activity declared there as launcher
		// is what opens.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity act = open(main);
		System.out.println("title: " + act.getTitle());
		String bird = System.getProperty("bird");
		if (bird != null) {
			ListView list = ((android.app.ListActivity) act).getListView();
			for (int i = 0; i < list.getCount(); i++)
				if (bird.equals(list.getItemAtPosition(i))) {
					// With no label equal to the property nothing is clicked, so
					// getNextStartedActivity gives null and open then throws.
					list.performItemClick(null, i, i);
					break;
				}
			act = open(shadowOf(act).getNextStartedActivity());
			awaitLoad(act);
			System.out.println("title: " + text(act, R.id.TextView01));
			System.out.println("description: " + text(act, R.id.TextView02));
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		View root = act.getWindow().getDecorView();
		// setup() has made the window visible and laid out, which gives the decor view its size;
		// NATIVE graphics mode makes draw produce real pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	/** Starts the activity that an intent names, as the phone would. */
	public static Activity open(Intent intent) throws Exception {
		// The intent must name an explicit component; setup() then runs the activity through
		// create, start, resume and visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main looper until the loading overlay hides, at most 30 s. */
	public static void awaitLoad(Activity act) throws InterruptedException {
		View overlay = act.findViewById(R.id.RelativeLayout01);
		// Each pass sleeps 100 ms so work on other threads can progress, then idles the main
		// looper so posted UI updates run. If the overlay never hides, it returns without error
		// after the last pass.
		for (int i = 0; i < 300 && overlay.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static CharSequence text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText();
	}
}
