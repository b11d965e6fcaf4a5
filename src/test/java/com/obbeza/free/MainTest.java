/*
 * Drives the picture viewer Main the way a user reaches it: the stored level is written to the
 * user_info preferences, the start screen's Start button is clicked, and the intent that click
 * launches builds Main. The tests then click buttons and menu items and check the title, toasts,
 * dialogs, started activities, the saved file, the slideshow thread and notifications. After each
 * click the main looper is idled so that posted work has run. Var's static fields carry values
 * between tests, so openViewer resets the ones the viewer reads.
 */
package com.obbeza.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import cnew.bmw.meimeisexy.w2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.pelbenix.uni.ii.puzzle.activity.Jigsaw;
import pl.pelbenix.uni.ii.puzzle.activity.MenuAcitvity;
import pl.pelbenix.uni.ii.puzzle.activity.PuzzleActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	private ActivityController<Main> viewer;

	/** Stores the level, then opens the viewer as the start screen's Start button does. */
	private Main openViewer(int level, String adCode) {
		// AD_Code and AdArray are filled from the same comma-separated string, as a fetched config
		// would fill them.
		Var.AD_Code = adCode;
		Var.AdArray = adCode.split(",");
		Var.ps = 0;
		// commit writes synchronously, so the level is stored before the start screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putInt("level", level).commit();
		Jigsaw jigsaw = Robolectric.buildActivity(Jigsaw.class).setup().get();
		jigsaw.findViewById(R.id.startButton).performClick();
		// Under Robolectric the button only records the intent; that intent, extras included, is
		// what creates the viewer.
		Intent intent = shadowOf(jigsaw).getNextStartedActivity();
		viewer = Robolectric.buildActivity(Main.class, intent).setup();
		return viewer.get();
	}

	private Main openViewer(int level) {
		return openViewer(level, "1:unit:10");
	}

	private static void click(Main main, int id) {
		main.findViewById(id).performClick();
		// Clicks may post work to the main looper; idling runs it before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertStarted(Main main, Class<?> activity) {
		// getNextStartedActivity removes the intent it returns, so each call checks the activity
		// started after the one checked before.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		if (activity == PuzzleActivity.class) {
			// Puzzle starts are expected to carry the hardship extra Easy.
			assertEquals("Easy", intent.getStringExtra("hardship"));
		}
	}

	@Test
	public void viewerShowsPicturesUpToTheStoredLevelThenOffersThePuzzle() {
		// With level 3 stored, the viewer opens at picture 1 of 5 and pictures 1 to 3 are
		// reachable; Previous on the first picture changes nothing.
		Main main = openViewer(3);
		assertEquals("meimeisexyGame (1/5)", main.getTitle().toString());
		click(main, R.id.igbPre);
		assertEquals("meimeisexyGame (1/5)", main.getTitle().toString());
		click(main, R.id.next);
		click(main, R.id.next);
		assertEquals("meimeisexyGame (3/5)", main.getTitle().toString());
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imgView))
				.getDrawable()).getBitmap();
		// Picture 3 of 5 is index 2 in Var.mThumbIds.
		assertTrue(shown.sameAs(AirpushPub.readBitMap(main, Var.mThumbIds[2])));

		// Next past the stored level stays on 3/5 and opens a dialog whose positive button moves
		// Var.ps to 3 and starts the puzzle.
		click(main, R.id.next);
		assertEquals("meimeisexyGame (3/5)", main.getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, Var.ps);
		assertStarted(main, PuzzleActivity.class);

		// Tapping the centre image is expected to open one new window, counted through the window
		// manager's root views.
		int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		click(main, R.id.image_ImageView_Center);
		assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
	}

	@Test
	public void backFromThePuzzleNextGoesOnFromThePictureShown() {
		// Level 5 lets Next reach picture 3; menu item 6 then opens the puzzle, and the
		// pause-to-resume cycle stands for coming back from it.
		Main main = openViewer(5);
		click(main, R.id.next);
		click(main, R.id.next);
		select(main, 6);
		viewer.pause().stop().restart().start().resume();
		click(main, R.id.next);
		// Next is expected to go on from picture 3 to picture 4, which is index 3.
		assertEquals("meimeisexyGame (4/5)", main.getTitle().toString());
		assertEquals(3, Var.ps);
	}

	@Test
	public void levelZeroOpensThePuzzleAndTheLastPictureEndsNext() {
		// With level 0 the viewer is expected to start the puzzle at once, and Next then shows the
		// dialog because no further picture is open.
		Main first = openViewer(0);
		assertStarted(first, PuzzleActivity.class);
		click(first, R.id.next);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Main main = openViewer(5);
		// Four Next clicks go from 1/5 to 5/5, index Var.max; the fifth click only shows a toast.
		for (int i = 0; i < 4; i++) {
			click(main, R.id.next);
		}
		assertEquals("meimeisexyGame (5/5)", main.getTitle().toString());
		click(main, R.id.next);
		assertEquals("This is the last picture", ShadowToast.getTextOfLatestToast());
		assertEquals("meimeisexyGame (5/5)", main.getTitle().toString());
	}

	private static void select(Main main, int itemId) {
		// The options menu must be created before clickMenuItem can find an item by its id.
		main.onCreateOptionsMenu(new RoboMenu(main));
		shadowOf(main).clickMenuItem(itemId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuSetsWallpaperAndOpensPuzzleSettingsAndExit() {
		Main main = openViewer(5);
		// Item 2 is expected to set the shown picture as the system wallpaper, item 6 to start the
		// puzzle, item 5 the puzzle settings activity and item 4 the exit dialog.
		select(main, 2);
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(main))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
		select(main, 6);
		assertStarted(main, PuzzleActivity.class);
		select(main, 5);
		assertStarted(main, MenuAcitvity.class);
		select(main, 4);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void saveWritesTheCurrentPictureAsJpegOrSaysWhyNot() throws IOException {
		Main main = openViewer(5);
		click(main, R.id.next);
		// Item 3 saves the current picture, here the second one, under the jigsaw folder of
		// external storage and toasts success: followed by the file's path.
		select(main, 3);
		File saved = new File(Environment.getExternalStorageDirectory(),
				"jigsaw/bmw.meimeisexyw2a1.jpg");
		assertEquals("success:" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		FileInputStream in = new FileInputStream(saved);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the file was written as JPEG.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();

		// Putting a plain file where the folder was means the folder can't be made, and saving is
		// then expected to toast a message starting with fail:.
		File dir = saved.getParentFile();
		saved.delete();
		dir.delete();
		assertTrue(dir.createNewFile());
		select(main, 3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("fail:"));
	}

	@Test
	public void autoShowMovesOnEveryThreeSecondsUntilAButtonStopsIt() throws InterruptedException {
		Main main = openViewer(5);
		// Item 7 starts the slideshow thread; the loop waits up to 50 times 100 ms, idling the
		// looper each time so posted title changes apply, until the title leaves 1/5.
		select(main, 7);
		for (int i = 0; i < 50 && main.getTitle().toString().contains("(1/5)"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("meimeisexyGame (2/5)", main.getTitle().toString());
		// Pressing Previous is expected to end the thread within the 4000 ms join.
		click(main, R.id.igbPre);
		main.threadShow.join(4000);
		assertFalse(main.threadShow.isAlive());

		select(main, 7);
		// Destroying the activity is also expected to end a running slideshow.
		viewer.pause().stop().destroy();
		main.threadShow.join(4000);
		assertFalse(main.threadShow.isAlive());
	}

	@Test
	public void nextToPictureFourPostsTheDownloadNotificationOnlyForLongAdEntries() {
		// Split at colons this entry has seven fields, the URL's own colon adding one; the short
		// entry below has four, and only the long one is expected to post a notification.
		Main main = openViewer(5, "1:unit:10:http://apps.example/get:Get it:Now free");
		// Three Next clicks go from picture 1 to picture 4.
		for (int i = 0; i < 3; i++) {
			click(main, R.id.next);
		}
		NotificationManager manager = (NotificationManager) main
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Get it", notification.extras.getCharSequence(Notification.EXTRA_TITLE)
				.toString());
		assertEquals("Now free", notification.extras.getCharSequence(Notification.EXTRA_TEXT)
				.toString());
		// The notification's content intent is expected to view the whole URL.
		Intent link = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://apps.example/get", link.getDataString());

		// cancelAll empties the manager's list, so the second viewer's count starts from zero.
		manager.cancelAll();
		Main shortEntry = openViewer(5, "1:unit:10:http");
		for (int i = 0; i < 3; i++) {
			click(shortEntry, R.id.next);
		}
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}
