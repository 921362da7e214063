/*
 * Replays the comma-separated actions in the taps system property on one activity and prints the
 * screen after each, for tracing behaviour by hand. A token is key-back, rate=N, cancel, or a view
 * id name looked up in resources.
 */
package free.gb.upto;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * @name Start<br>
 * @description <i>The start: Robolectric, standing in for the phone, creates MainActivity, performs the taps given
 * in -Dtaps (comma separated) and prints what the screen shows after each. It asserts nothing.</i><br>
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(activity, "start");
		// An unset property splits into one empty token, which is skipped, so only the start state
		// prints.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) continue;
			// rate= and cancel act on this latest dialog, so an earlier tap must have opened the
			// rating dialog.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (tap.equals("key-back")) {
				activity.onBackPressed();
			} else if (tap.startsWith("rate=")) {
				((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(Float.parseFloat(tap.substring(5)));
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (tap.equals("cancel")) {
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			} else {
				// The token is an id name, e.g. "next" resolves to R.id.next.
				activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
			}
			show(activity, tap);
		}
	}

	private static void show(MainActivity activity, String tap) {
		// Idling first lets posted work finish before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[" + tap + "] page " + activity.page.getText() + ", image " + activity.img.getTag()
				+ ", back " + (activity.back.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", next " + (activity.next.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("  title: " + activity.title.getText());
		System.out.println("  text: " + activity.text.getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + (shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage()).trim());
		}
		// getNextStartedActivity consumes the intent, so each started activity prints once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) System.out.println("  started: " + started.getAction() + " " + started.getData());
	}
}
