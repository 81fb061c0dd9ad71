/*
 * Runs ImageBrowserActivity against the local ImageSearchServer, which is started before each
 * test. Because start returns early while a server is running, later tests share one instance. The
 * open helper builds the browse intent, adds the sequence extra when asked, and waits for the
 * loading overlay to hide; next taps the Next button and waits again. The tests cover picture
 * loading with the ad, saving, the source page link, error toasts, text scaling on dense screens,
 * the raw HTTP helper and the sequence offset.
 */
package com.m41m41.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.Config;
import com.m41m41.birdbreeds2.AppLauncher;
import com.m41m41.birdbreeds2.R;

import imagesearch.ImageSearchServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSearchTest {

	@Before
	public void startServer() throws Exception {
		ImageSearchServer.start();
	}

	private static ImageBrowserActivity open(String keyword, boolean sequence) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
				.putExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD, keyword);
		if (sequence)
			i.putExtra(GoogleImageSearchParser.KEY_SEQUENCE, Config.SEQ);
		ImageBrowserActivity act = (ImageBrowserActivity) AppLauncher.open(i);
		AppLauncher.awaitLoad(act);
		return act;
	}

	private static void next(ImageBrowserActivity act) throws Exception {
		act.findViewById(R.id.ImageButtonNext).performClick();
		AppLauncher.awaitLoad(act);
	}

	@Test
	public void pictureLoadsAndNextLoadsAgainWithAd() throws Exception {
		ImageBrowserActivity act = open("Peregrine+Falcon", false);
		ImageView img = act.findViewById(R.id.img_View);
		Bitmap shown = (Bitmap) img.getTag();
		// The expected width and description come from the files under stubs/pictures: Peregrine
		// Falcon_diving.png gives Peregrine Falcon.diving, with its underscore shown as a dot.
		assertEquals(100, shown.getWidth());
		assertEquals("Peregrine Falcon.diving", AppLauncher.text(act, R.id.TextView02).toString());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.RelativeLayout01).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.ImageButtonNext).getVisibility());

		TextView ad = (TextView) ((LinearLayout) act.findViewById(R.id.main)).getChildAt(0);
		// Clearing the banner first means the later endsWith check proves that Next reloaded the
		// ad, not that onCreate did.
		ad.setText("");
		next(act);
		assertNotSame(shown, img.getTag());
		assertTrue(ad.getText().toString().endsWith("Peregrine Falcon"));
	}

	@Test
	public void saveWritesJpegAndDescriptionOpensSourcePage() throws Exception {
		ImageBrowserActivity act = open("Peregrine+Falcon", false);
		act.findViewById(R.id.ImageButtonSave).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(),
				Config.save_path + "/Peregrine Falcon_1.jpg");
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// FF D8 is the JPEG start-of-image marker, so the file really is a JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));

		// Tapping the description should open BrowserActivity on the source-page URL that the
		// server put in the record, with spaces encoded as %20, and title it with the description.
		act.findViewById(R.id.TextView02).performClick();
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://images.google.com/pages/Peregrine%20Falcon_diving.png",
				page.getDataString());
		assertEquals("Peregrine Falcon.diving",
				page.getStringExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD));
	}

	@Test
	public void noMatchAndServerDownToastRetryLater() throws Exception {
		// The keyword is expected to match no picture file, which gives an empty search answer and
		// the retry later toast.
		open("Kiwi+bird", false);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("retry later"));
		ImageBrowserActivity shown = open("Emu", false);
		// Once stopped, the port refuses connections both for a new activity and for Next on one
		// opened while the server was up. reset clears the earlier toast so the last check sees
		// only the one from Next.
		ImageSearchServer.stop();
		open("Emu", false);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
		ShadowToast.reset();
		next(shown);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "xhdpi")
	public void descriptionGrowsTenPercentOnDenseScreen() throws Exception {
		ImageBrowserActivity act = open("Emu", false);
		TextView fresh = act.getLayoutInflater().inflate(R.layout.image_browser, null)
				.findViewById(R.id.TextView02);
		assertEquals(fresh.getTextSize() * 1.1f,
				((TextView) act.findViewById(R.id.TextView02)).getTextSize(), 0.01f);
	}

	@Test
	public void httpGetHelperReadsUrlBytes() throws Exception {
		GoogleImageSearchParser parser = new GoogleImageSearchParser();
		parser.HttpGetHelper("http://images.google.com/pictures/Emu_running.png", 1024);
		// read() must give exactly the file's bytes, so the helper downloads byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/pictures/Emu_running.png").toPath()),
				parser.read().toByteArray());
	}

	@Test
	public void sequenceGoesInOrderAndOffsetWrapsAt1000() throws Exception {
		ImageBrowserActivity act = open("Emu", true);
		// Sequence mode walks the matches in name order: running, then standing.
		assertEquals("Emu.running", AppLauncher.text(act, R.id.TextView02).toString());
		next(act);
		assertEquals("Emu.standing", AppLauncher.text(act, R.id.TextView02).toString());
		// One Next moves the offset extra to 2. Setting 999 and pressing Next expects (999 + 1)
		// modulo 1000 = 0, so the offset stays below 1000.
		assertEquals("2", act.getIntent().getStringExtra(GoogleImageSearchParser.KEY_STARTNUMBER));
		act.getIntent().putExtra(GoogleImageSearchParser.KEY_STARTNUMBER, "999");
		next(act);
		assertEquals("0", act.getIntent().getStringExtra(GoogleImageSearchParser.KEY_STARTNUMBER));
	}
}
