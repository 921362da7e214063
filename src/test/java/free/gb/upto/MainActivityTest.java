/*
 * Drives MainActivity under Robolectric through page turning, the back key, the interstitial ad
 * and the rating dialog, checking the shown views, how often the ad shows and which store page is
 * opened. Before each test, start builds a fresh activity and replaces its interstitial with a
 * Mockito spy so calls to show can be counted; the spy keeps the real behaviour, so each show
 * closes at once and fires onAdClosed. Every tap or back press idles the main looper so that
 * posted work runs before the asserts. The dialog helpers read the latest dialog that
 * ShadowAlertDialog recorded.
 */
package free.gb.upto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private InterstitialAd ad;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The spy copies the ad's fields, so the listener and loaded flag the activity set stay in
		// place; storing it back makes later show calls go through the spy.
		ad = spy(activity.mInterstitialAd);
		activity.mInterstitialAd = ad;
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main looper, so the asserts see the settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void keyBack() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPage(int number, String title) {
		assertEquals(String.valueOf(number), activity.page.getText().toString());
		assertEquals(title, activity.title.getText().toString());
		// The image tag follows the page number, e.g. page 3 gives "img3".
		assertEquals("img" + number, activity.img.getTag());
	}

	@Test
	public void opensOnFirstPage() {
		assertPage(1, "Welcome");
		assertEquals("This book is read one page at a time.\nUse Next and Back to turn the pages.", activity.text.getText().toString());
		assertEquals(View.GONE, activity.back.getVisibility());
		assertEquals(View.VISIBLE, activity.next.getVisibility());
		// AdView only sets a background inside loadAd, so a non-null background proves a request
		// was made.
		assertNotNull("the banner was given a request", activity.findViewById(R.id.adView).getBackground());
	}

	@Test
	public void nextTurnsOnePageAPressWithTheInterstitialOnTheSecond() {
		tap(R.id.next);
		assertPage(2, "Second page");
		assertEquals("Each page has a title, a text and a picture.", activity.text.getText().toString());
		assertEquals(View.VISIBLE, activity.back.getVisibility());
		// The first Next press shows no interstitial; the second one does.
		verify(ad, times(0)).show();

		tap(R.id.next);
		verify(ad, times(1)).show();
		assertPage(3, "Last page");
		assertEquals(View.GONE, activity.next.getVisibility());
	}

	@Test
	public void backAndTheBackKeyShowThePreviousPage() {
		tap(R.id.next);
		tap(R.id.back); // odd navigationCount: the interstitial shows, and closing it turns back, not forward
		verify(ad, times(1)).show();
		assertPage(1, "Welcome");
		assertEquals(View.GONE, activity.back.getVisibility());

		tap(R.id.next);
		tap(R.id.next);
		keyBack();
		assertPage(2, "Second page");
		assertEquals(View.VISIBLE, activity.next.getVisibility());
		keyBack();
		// Ad shows fall on every second navigation press: presses 2, 4 and 6 here (next, back,
		// next, next, key, key) give three.
		verify(ad, times(3)).show();
		assertPage(1, "Welcome");

		// On page 1 the back key stays on the page and does not finish the activity.
		keyBack();
		assertPage(1, "Welcome");
		assertEquals(View.GONE, activity.back.getVisibility());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Sets the stars on the latest rating dialog, then confirms with the positive button.
	 */
	private AlertDialog rate(float stars) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(stars);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private void assertStarted(String uri) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(uri, started.getDataString());
	}

	private void assertThanked() {
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(thanks.isShowing());
		assertEquals("Thank You For Rating Us !", shadowOf(thanks).getMessage().toString());
	}

	@Test
	public void rateUsOpensFromEachTapAndHighRatingsOpenThisAppsStorePage() {
		for (int id : new int[] {R.id.rateus, R.id.star, R.id.textView3}) {
			// Reset so getLatestAlertDialog returns the dialog this tap opened, not one from the
			// previous loop pass.
			ShadowAlertDialog.reset();
			tap(id);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Rate us !", shadowOf(dialog).getTitle().toString());
		}
		// Five stars opens this app's own store page.
		assertFalse(rate(5).isShowing());
		assertStarted("market://details?id=free.gb.upto");
		assertThanked();
	}

	@Test
	public void lowRatingsOpenTheServicesStorePage() {
		tap(R.id.star);
		rate(2);
		// Two stars opens the Google Play services page instead.
		assertStarted("market://details?id=com.google.android.gms");
		assertThanked();
	}

	@Test
	public void storePageFallsBackToHttpsWhenNothingHandlesMarket() {
		String https = "https://play.google.com/store/apps/details?id=free.gb.upto";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the https address resolves, and checkActivities makes a start with no handler
		// throw, so the market link fails and the https one is used.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(https)), browser);
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(R.id.star);
		rate(4);
		assertStarted(https);
		assertThanked();
	}

	@Test
	public void zeroRatingAndCancelOpenNoStorePage() {
		tap(R.id.star);
		rate(0);
		// Zero stars starts nothing, yet the thanks dialog still appears.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertThanked();

		ShadowAlertDialog.reset();
		tap(R.id.star);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Cancel opens no further dialog: the latest one is still the rating dialog.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
