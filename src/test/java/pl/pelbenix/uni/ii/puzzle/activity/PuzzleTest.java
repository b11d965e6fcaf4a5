/*
 * Tests the jigsaw puzzle activity through its touch handling, options menu and stored progress.
 * open writes the sound, vibration, level and hardship settings, resets Var's shared state and
 * starts PuzzleActivity from the intent AirpushPub.StartPuzzle builds. The board and its cells are
 * private game state read by reflection; gestures are sent as a down and up event pair at cell
 * centres, and a board that has become a FlashBoard is taken as a completed level. Cells are
 * numbered row by row on the 3 by 3 Easy grid.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import cnew.bmw.meimeisexy.w2.R;

import com.obbeza.free.AirpushPub;
import com.obbeza.free.Main;
import com.obbeza.free.Var;
import com.obbeza.free.ViewJigsawPic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.pelbenix.uni.ii.puzzle.game.Cell;
import pl.pelbenix.uni.ii.puzzle.game.FlashBoard;
import pl.pelbenix.uni.ii.puzzle.game.ImageFragment;
import pl.pelbenix.uni.ii.puzzle.game.PlayBoard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {
	/**
	 * Integer division gives cells 106 wide and 156 high, so the three columns cover x 0 to 317
	 * and the three rows y 0 to 467 of the 320 by 470 screen.
	 */
	private static final int WIDTH = 320 / 3, HEIGHT = 470 / 3; // an Easy cell on this screen

	/** Opens the puzzle at picture ps as AirpushPub.StartPuzzle does. */
	private PuzzleActivity open(String hardship, int level, int ps, boolean notify) {
		Context app = RuntimeEnvironment.getApplication();
		// One flag sets both sound and vibration, so a test has either both or neither.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("SOUND_CHECK_BOX", notify).putBoolean("VIBRATION_CHECK_BOX", notify)
				.commit();
		Var.adinfo = new String[] { "1", "unit" };
		// Var.appContent is static and may still hold activities from earlier tests, so it is
		// emptied first.
		Var.appContent.clear();
		Var.ps = ps;
		// Var.user is pointed at user_info before WriteUserinfo is called, and the tests later
		// read the stored level back from it.
		Var.user = app.getSharedPreferences("user_info", 0);
		AirpushPub.WriteUserinfo("level", level);
		AirpushPub.WriteUserinfo("hardship", hardship);
		// The starting activity is never set up; it only records the intent StartPuzzle sends.
		Activity from = Robolectric.buildActivity(Activity.class).get();
		AirpushPub.StartPuzzle(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup()
				.get();
		shadowOf(Looper.getMainLooper()).idle();
		return puzzle;
	}

	private static Object field(Object object, String name) {
		// Walks up from the runtime class because the field may be declared in a superclass;
		// getDeclaredField sees only the class's own fields and throws for any other.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (Exception e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	private static Object board(PuzzleActivity puzzle) {
		return field(puzzle.gameView.getGame(), "board");
	}

	@SuppressWarnings("unchecked")
	private static List<Cell> cells(PuzzleActivity puzzle) {
		return (List<Cell>) field(board(puzzle), "cells");
	}

	private static void gesture(PuzzleActivity puzzle, int cell, float dx, float dy) {
		// Cell numbers run row by row: cell 4 is column 1, row 1, centred at x 106 + 53 = 159 and
		// y 156 + 78 = 234.
		float x = cell % 3 * WIDTH + WIDTH / 2, y = cell / 3 * HEIGHT + HEIGHT / 2;
		gesture(puzzle, x, y, x + dx, y + dy);
	}

	private static void gesture(PuzzleActivity puzzle, float x, float y, float upX, float upY) {
		long now = SystemClock.uptimeMillis();
		// Both events share one time, so only the distance from down to up decides between a tap
		// and a swipe; a dx and dy of 0 make a tap.
		puzzle.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				x, y, 0));
		puzzle.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				upX, upY, 0));
	}

	private static Rect home(int cell) {
		// Cell 5 is column 2, row 1, so its home is Rect(212, 156, 318, 312).
		int left = cell % 3 * WIDTH, top = cell / 3 * HEIGHT;
		return new Rect(left, top, left + WIDTH, top + HEIGHT);
	}

	/** Where each piece belongs, found while none is mirrored. */
	private static Map<ImageFragment, Integer> homes(PuzzleActivity puzzle) {
		Map<ImageFragment, Integer> homes = new HashMap<ImageFragment, Integer>();
		for (Cell cell : cells(puzzle)) {
			// isInProperPosition is false for a mirrored piece, so this map is complete only when
			// built before any mirroring.
			for (int p = 0; p < 9; p++) {
				if (cell.getImageFragment().isInProperPosition(home(p))) {
					homes.put(cell.getImageFragment(), p);
				}
			}
		}
		return homes;
	}

	/** Taps each piece and then its home, as a player would. */
	private static void solve(PuzzleActivity puzzle, Map<ImageFragment, Integer> homes) {
		List<Cell> cells = cells(puzzle);
		for (int p = 0; p < 9; p++) {
			// For each slot in turn, scans later cells until slot p holds its own piece: tapping
			// the cell that holds p's piece and then p swaps them, which ends the scan. Earlier
			// slots are already done, so only later cells need looking at.
			for (int q = p + 1; homes.get(cells.get(p).getImageFragment()) != p; q++) {
				if (homes.get(cells.get(q).getImageFragment()) == p) {
					gesture(puzzle, q, 0, 0);
					gesture(puzzle, p, 0, 0);
				}
			}
		}
	}

	/** Draws the game view and returns the text it writes. */
	private static List<String> drawnText(PuzzleActivity puzzle) {
		final List<String> text = new ArrayList<String>();
		// The Canvas subclass records each string passed to drawText instead of drawing it, so the
		// level message can be checked as text.
		puzzle.gameView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				text.add(s);
			}
		});
		return text;
	}

	@Test
	public void solvingTheShuffledPictureCompletesTheLevelQuietly() {
		PuzzleActivity puzzle = open("Easy", 3, 0, false);
		List<Cell> cells = cells(puzzle);
		assertEquals(9, cells.size());
		// Counts the cells already home; fewer than nine shows the picture starts shuffled.
		int home = 0;
		for (int i = 0; i < 9; i++) {
			home += cells.get(i).isInProperPosition() ? 1 : 0;
		}
		assertTrue(home < 9);

		int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		solve(puzzle, homes(puzzle));
		// The solved board is expected to give way to a FlashBoard and one new window to open.
		assertTrue(board(puzzle) instanceof FlashBoard);
		assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
		// Picture index 0 is shown as level 1.
		assertTrue(drawnText(puzzle).contains("Level 1 Complete"));
		assertEquals(3, Var.user.getInt("level", 0)); // never lowered

		// With sound and vibration off, neither sound was played and the vibrator reports 0 ms.
		SoundPool sounds = (SoundPool) field(puzzle.gameView.getGame(), "soundPool");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.level_complete));
		Vibrator vibrator = (Vibrator) puzzle.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void tapsSelectSwapAndDropCellsWithSoundAndVibrationWhenOn() {
		PuzzleActivity puzzle = open("Easy", 0, 0, true);
		List<Cell> cells = cells(puzzle);
		Object first = cells.get(0).getImageFragment(), second = cells.get(4).getImageFragment();
		// A tap selects a cell and a second tap on it clears the selection.
		gesture(puzzle, 0, 0, 0);
		assertTrue(cells.get(0).isSelected());
		gesture(puzzle, 0, 0, 0);
		assertFalse(cells.get(0).isSelected());

		gesture(puzzle, 0, 0, 0);
		// x 319 and y 469 lie past 318 and 468, where the last column and row end, so this tap
		// meets no cell and cell 0 stays selected.
		gesture(puzzle, 319, 469, 319, 469); // past the last whole cell: no cell
		// Tapping cell 4 while cell 0 is selected swaps their pieces and clears both selections.
		gesture(puzzle, 4, 0, 0);
		assertFalse(cells.get(0).isSelected() || cells.get(4).isSelected());
		assertEquals(second, cells.get(0).getImageFragment());
		assertEquals(first, cells.get(4).getImageFragment());

		SoundPool sounds = (SoundPool) field(puzzle.gameView.getGame(), "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));
		Vibrator vibrator = (Vibrator) puzzle.getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration on, the vibrator is expected to report 20 ms.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());

		// Medium and Hard are expected to cut the picture into 36 and 100 cells.
		assertEquals(36, cells(open("Medium", 0, 0, false)).size());
		assertEquals(100, cells(open("Hard", 0, 0, false)).size());
	}

	@Test
	public void aMirroredPieceKeepsTheLevelOpenUntilSwipedBack() {
		// Picture index 2 with sound and vibration on; homes are taken before any piece is
		// mirrored.
		PuzzleActivity puzzle = open("Easy", 0, 2, true);
		Map<ImageFragment, Integer> homes = homes(puzzle);
		List<Cell> cells = cells(puzzle);
		int mirrored = homes.get(cells.get(0).getImageFragment());
		int flipped = homes.get(cells.get(8).getImageFragment());
		gesture(puzzle, 0, 60, 0); // left to right: mirrors cell 0
		gesture(puzzle, 8, 0, -60); // bottom to top: flips cell 8
		// solve moves pieces by the homes found before mirroring, so the two changed pieces reach
		// their homes still mirrored.
		solve(puzzle, homes);
		assertFalse(cells.get(mirrored).isInProperPosition());
		gesture(puzzle, mirrored, -60, 0); // right to left: mirrors it back
		assertTrue(cells.get(mirrored).isInProperPosition());
		// The board stays a PlayBoard while the flipped piece is still flipped, even though every
		// other piece is home.
		assertTrue(board(puzzle) instanceof PlayBoard);
		gesture(puzzle, flipped, 0, 60); // top to bottom: flips it back
		assertTrue(board(puzzle) instanceof FlashBoard);
		// Index 2 is shown as level 3, and the stored level is raised from 0 to 3.
		assertTrue(drawnText(puzzle).contains("Level 3 Complete"));
		assertEquals(3, Var.user.getInt("level", 0));
		SoundPool sounds = (SoundPool) field(puzzle.gameView.getGame(), "soundPool");
		// Sound is on, so the level-complete sound is expected to have played.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.level_complete));
	}

	private static void select(PuzzleActivity puzzle, int itemId) {
		// The menu is created before each click so clickMenuItem can find the item.
		puzzle.onCreateOptionsMenu(new RoboMenu(puzzle));
		shadowOf(puzzle).clickMenuItem(itemId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuMovesBetweenLevelsWithinTheStoredLevel() {
		// Level 1 allows pictures 0 and 1: item 3 goes back a picture and item 4 forward, each
		// building a new board, while a refused move only shows a toast.
		PuzzleActivity puzzle = open("Easy", 1, 0, false);
		Object board = board(puzzle);
		select(puzzle, 3);
		assertEquals("This is the first level", ShadowToast.getTextOfLatestToast());
		select(puzzle, 4);
		assertEquals(1, Var.ps);
		assertNotSame(board, board(puzzle));
		select(puzzle, 4);
		assertEquals("Complete this level first", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Var.ps);
		board = board(puzzle);
		select(puzzle, 3);
		assertEquals(0, Var.ps);
		assertNotSame(board, board(puzzle));

		// At the last index the last-picture toast is expected, even though level 1 would also
		// refuse the move.
		Var.ps = Var.max;
		select(puzzle, 4);
		assertEquals("This is the last picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensPicturesThisPictureMoreGamesAndExit() {
		PuzzleActivity puzzle = open("Easy", 0, 2, false);
		// Item 2 opens the picture viewer Main, item 5 ViewJigsawPic with the current picture,
		// item 6 a market search for Var.marketdeveloper, and item 7 the exit dialog whose
		// positive button finishes the puzzle.
		select(puzzle, 2);
		assertEquals(Main.class.getName(), shadowOf(puzzle).getNextStartedActivity()
				.getComponent().getClassName());
		select(puzzle, 5);
		Intent view = shadowOf(puzzle).getNextStartedActivity();
		ViewJigsawPic picture = Robolectric.buildActivity(ViewJigsawPic.class, view).setup().get();
		// ViewJigsawPic sets its ImageView as the content view, so it is the first child of
		// android.R.id.content.
		ImageView shown = (ImageView) ((ViewGroup) picture.findViewById(android.R.id.content))
				.getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertTrue(bitmap.sameAs(AirpushPub.readBitMap(picture, Var.mThumbIds[2])));
		select(puzzle, 6);
		assertEquals("market://search?q=pub:" + Var.marketdeveloper, shadowOf(puzzle)
				.getNextStartedActivity().getDataString());
		select(puzzle, 7);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(puzzle.isFinishing());
	}
}
