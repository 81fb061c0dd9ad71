// Stand-in for the AdMob ad service, which is not rebuilt here: a plain placeholder banner that
// names the keyword it was last asked for. It makes no network call.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private final String adUnitId;

	public AdView(Context context, String adUnitId) {
		super(context);
		this.adUnitId = adUnitId;
		setBackgroundColor(0xFF455A64);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
	}

	public void loadAd(String keyword) {
		setText("Ad " + adUnitId + ": " + keyword);
	}
}
