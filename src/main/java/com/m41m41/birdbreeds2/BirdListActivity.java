/*
 * Lists the label of each Config.metaData triple and, on a tap, opens ImageBrowserActivity with
 * that triple's keyword URL-encoded. It adds Config.SEQ as the sequence extra only when the
 * triple's tag equals it. Row position p maps to the triple at p*3, so rows and triples stay
 * aligned only while metaData holds whole groups in order. The single menu item shows
 * Config.changelog in a dialog.
 */
package com.m41m41.birdbreeds2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.config.Config;
import com.m41m41.search.GoogleImageSearchParser;
import com.m41m41.search.ImageBrowserActivity;

import java.net.URLEncoder;

public class BirdListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config.metaData holds groups of three: mode tag, label, keyword
		String[] names = new String[Config.metaData.length / 3];
		// Integer division drops a trailing partial group: a metaData length of 7 gives two rows.
		for (int i = 0; i < names.length; i++)
			names[i] = Config.metaData[i * 3 + 1];
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int i = position * 3;
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		// Spaces become '+', so Peregrine Falcon is sent as Peregrine+Falcon.
		intent.putExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD,
				URLEncoder.encode(Config.metaData[i + 2]));
		if (Config.SEQ.equals(Config.metaData[i]))
			intent.putExtra(GoogleImageSearchParser.KEY_SEQUENCE, Config.SEQ);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.changelog);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new AlertDialog.Builder(this).setTitle(R.string.changelog)
				.setMessage(Config.changelog).show();
		return true;
	}
}
