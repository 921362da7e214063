// Stand-in for the ads SDK's AdListener: the callback that MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {}
}
