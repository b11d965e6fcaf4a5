/*
 * Robolectric tests for the Jigsaw start screen. Each test seeds the static ad config and the
 * kept-activity list in Var, may store a hardship preference, launches the activity and drains the
 * main looper before checking views. They cover which ad slot gets a banner, the three difficulty
 * choices and how a stored choice is restored and saved, and the intents from the start and
 * more-games buttons. They also cover the confirm dialog that both quit and back raise, whose OK
 * finishes the screen and every activity kept in Var.appContent.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cnew.bmw.meimeisexy.w2.R;

import com.guohead.sdk.GHView;
import com.obbeza.free.Main;
import com.obbeza.free.Var;
import com.obbeza.free.ViewJigsawPic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Before
	public void adConfigFetchedAlready() {
		// The ad config is fetched once per process; start as if that has happened.
		Var.AD_Code = "1:unit-a:10,6:app#pos:down:3";
		// The parsed entries are what the start screen reads, so both fields must be set together.
		Var.AdArray = Var.AD_Code.split(",");
		// Var.appContent is static, so it is emptied to keep activities from one test out of the
		// next test's quit check.
		Var.appContent.clear();
	}

	/**
	 * Stores the given hardship under the "user_info" preferences before launch; null leaves the
	 * preference unset, so the screen falls back to its default.
	 */
	private Jigsaw start(String storedHardship) {
		if (storedHardship != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
					.putString("hardship", storedHardship).commit();
		}
		Jigsaw jigsaw = Robolectric.buildActivity(Jigsaw.class).setup().get();
		// Runs posted tasks, such as the ad stubs' posted failure callbacks and spinner selection
		// events, before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return jigsaw;
	}

	@Test
	public void startScreenShowsAdAndDifficultiesAndStartsViewerAndMoreGames() {
		Jigsaw jigsaw = start(null);
		LinearLayout slot = (LinearLayout) jigsaw.findViewById(R.id.adView6);
		assertTrue(slot.getChildAt(0) instanceof GHView);
		// Only one of the two slots may hold a banner for this config.
		assertEquals(0, ((LinearLayout) jigsaw.findViewById(R.id.adView4)).getChildCount());
		Spinner spinner = (Spinner) jigsaw.findViewById(R.id.hardshipSpinner);
		assertEquals(3, spinner.getCount());
		assertEquals("Easy", spinner.getItemAtPosition(0));
		assertEquals("Medium", spinner.getItemAtPosition(1));
		assertEquals("Hard", spinner.getItemAtPosition(2));
		// With nothing stored, the first choice, Easy, is selected.
		assertEquals(0, spinner.getSelectedItemPosition());

		jigsaw.findViewById(R.id.startButton).performClick();
		assertEquals(Main.class.getName(),
				shadowOf(jigsaw).getNextStartedActivity().getComponent().getClassName());
		jigsaw.findViewById(R.id.MoreGame).performClick();
		Intent more = shadowOf(jigsaw).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:sampledeveloper", more.getDataString());
	}

	@Test
	public void spinnerRestoresStoredHardshipAndStoresTheChoice() {
		// A stored "Medium" is restored as position 1.
		assertEquals(1, ((Spinner) start("Medium").findViewById(R.id.hardshipSpinner))
				.getSelectedItemPosition());
		// A value that matches no choice ends up at position 2, Hard.
		Jigsaw jigsaw = start("Unknown");
		Spinner spinner = (Spinner) jigsaw.findViewById(R.id.hardshipSpinner);
		assertEquals(2, spinner.getSelectedItemPosition());

		// The selection listener is called through a posted message, so the looper must be drained
		// before the saved value is read.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Medium", Var.user.getString("hardship", null));
	}

	@Test
	public void quitAndBackAskBeforeExitingAndOkFinishesEveryKeptActivity() {
		Jigsaw jigsaw = start(null);
		// A second activity is kept in Var.appContent to check that quitting reaches activities
		// beyond the start screen.
		Activity kept = Robolectric.buildActivity(ViewJigsawPic.class).setup().get();
		Var.appContent.add(kept);

		jigsaw.findViewById(R.id.quitButton).performClick();
		AlertDialog quitDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quitDialog.isShowing());
		// Cancelling must leave both activities running.
		quitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(jigsaw.isFinishing());
		assertFalse(kept.isFinishing());

		// Back raises its own confirm dialog rather than finishing at once, so a new dialog is
		// expected.
		jigsaw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog backDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(quitDialog, backDialog);
		// OK finishes the start screen and every activity in Var.appContent.
		backDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(jigsaw.isFinishing());
		assertTrue(kept.isFinishing());
	}
}
