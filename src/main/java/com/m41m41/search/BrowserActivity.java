package com.m41m41.search;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the source page in the intent's data, titled with the keyword extra. */
public class BrowserActivity extends Activity {

	/**
	 * The WebView is the content view's only child, which the tests find at index 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(GoogleImageSearchParser.INTENT_STR_KEYWORD));
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getDataString());
	}
}
