/*
 * Shows search pictures for the keyword extra. onCreate inflates the layout and inserts an ad
 * banner above the other views of the main LinearLayout. It loads the banner with the URL-decoded
 * keyword, then starts a GoogleImageSearchParser on this activity, which onDestroy cancels.
 * savePicture writes the Bitmap on show as a JPEG under Config.save_path on external storage and
 * reports the path or the error in a toast.
 */
package com.m41m41.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.config.Config;
import com.google.ads.AdView;
import com.m41m41.birdbreeds2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;

public class ImageBrowserActivity extends Activity {
	private GoogleImageSearchParser parser;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browser);
		adView = new AdView(this, Config.ADMOB_ID);
		((LinearLayout) findViewById(R.id.main)).addView(adView, 0);
		refreshAD(URLDecoder.decode(getIntent().getStringExtra(
				GoogleImageSearchParser.INTENT_STR_KEYWORD)));
		parser = new GoogleImageSearchParser();
		parser.startPreview(this);
	}

	@Override
	protected void onDestroy() {
		parser.cancel();
		super.onDestroy();
	}

	public void refreshAD(String keyword) {
		adView.loadAd(keyword);
	}

	/** Writes the picture on show, which the parser leaves as img_View's tag. */
	public void savePicture(String keyword, String start_number) {
		Bitmap bp = (Bitmap) findViewById(R.id.img_View).getTag();
		if (bp == null) {
			Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), Config.save_path);
		// Keyword Peregrine Falcon with start 1 gives Peregrine Falcon_1.jpg, and a file already
		// of that name is overwritten.
		File file = new File(dir, keyword + "_" + start_number + ".jpg");
		// Creates the folder on first use; if the file still cannot be opened, FileOutputStream
		// throws and the catch shows the error text instead.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Toast.makeText(this, getString(R.string.saved, file.getPath()),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
