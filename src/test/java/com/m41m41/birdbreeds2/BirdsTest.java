/*
 * Checks the list and browser screens without waiting on any search. The list holds one row per
 * metaData triple, and a tap starts ImageBrowserActivity with the encoded keyword and no sequence
 * extra. The menu opens the changelog dialog. Saving before any picture arrives only toasts. The
 * browser loads the intent's URL under the keyword as title.
 */
package com.m41m41.birdbreeds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.config.Config;
import com.m41m41.search.BrowserActivity;
import com.m41m41.search.GoogleImageSearchParser;
import com.m41m41.search.ImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BirdsTest {

	@Test
	public void listShowsEveryGroupAndTapOpensEncodedKeyword() {
		BirdListActivity act = Robolectric.setupActivity(BirdListActivity.class);
		ListView list = act.getListView();
		assertEquals(Config.metaData.length / 3, list.getCount());
		for (int i = 0; i < list.getCount(); i++)
			assertEquals(Config.metaData[i * 3 + 1], list.getItemAtPosition(i));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), next.getComponent().getClassName());
		// Expects the first triple to hold the keyword Peregrine Falcon and a tag other than
		// Config.SEQ, so reordering Config.metaData breaks these checks.
		assertEquals("Peregrine+Falcon",
				next.getStringExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD));
		assertNull(next.getStringExtra(GoogleImageSearchParser.KEY_SEQUENCE));
	}

	@Test
	public void menuShowsChangelog() {
		BirdListActivity act = Robolectric.setupActivity(BirdListActivity.class);
		// Item 0 is the only item onCreateOptionsMenu adds.
		shadowOf(act).clickMenuItem(0);
		assertEquals(Config.changelog,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void saveWithNoPictureToasts() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
				.putExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD, "Kiwi+bird");
		ImageBrowserActivity act = (ImageBrowserActivity) AppLauncher.open(i);
		// Clicked right after opening, before any looper idling, so the test expects no Bitmap on
		// img_View yet.
		act.findViewById(R.id.ImageButtonSave).performClick();
		assertEquals(act.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browserLoadsIntentPage() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
				.setData(Uri.parse("http://localhost/page"))
				.putExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD, "Emu");
		BrowserActivity act = (BrowserActivity) AppLauncher.open(i);
		// setContentView made the WebView the content frame's only child.
		WebView web = (WebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView records the loaded URL without fetching it, so this test needs no
		// server.
		assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
		assertEquals("Emu", act.getTitle());
	}
}
