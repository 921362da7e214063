// Stand-in for the ads SDK's banner: it reaches no service, and once given a request it shows a plain grey band
// where the ad would stand.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// The SDK fetches an ad.
		setBackgroundColor(Color.LTGRAY);
	}
}
