/*
 * Robolectric tests for the platformer's Panel, which read game state back from what a frame draws
 * rather than from its fields. A recording Canvas logs each drawBitmap call with its position,
 * player() turns the logged player and first block back into world coordinates, frames() steps the
 * physics through movePlayer, and touch() presses the on-screen buttons. The tests check level
 * one's drawing, moving and jumping from the buttons, landing under gravity, stopping at a wall,
 * and that the render thread stops and starts again with the surface.
 */
package puzzle.platformer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import cnew.bmw.meimeisexy.w2.R;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give bitmaps real pixels, so sameAs in assertImage compares actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformerTest {
	private puzzleActivity activity;
	private puzzleActivity.Panel panel;

	/**
	 * The panel is the content view's first child.
	 */
	private void open() {
		activity = Robolectric.buildActivity(puzzleActivity.class).setup().get();
		panel = (puzzleActivity.Panel) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/** The bitmaps one frame draws, in order, each with where it went. */
	private List<Object[]> frame() {
		// Each entry holds the bitmap, then its left and top cut to int.
		final List<Object[]> drawn = new ArrayList<Object[]>();
		// Only drawBitmap is recorded; other draw calls still paint the backing bitmap, which is
		// the panel's size.
		panel.onDraw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(new Object[] { bitmap, (int) left, (int) top });
			}
		});
		return drawn;
	}

	/** The player's x and feet, read back from a frame whose first block stands at blockX. */
	private int[] player(int blockX) {
		List<Object[]> drawn = frame();
		// The last three bitmaps are the left, right and jump buttons, so the player comes fourth
		// from the end.
		Object[] player = drawn.get(drawn.size() - 4);
		// The block is drawn at w/2 + blockX - playerX, so playerX = w/2 + blockX - blockDrawnX.
		// In level one both are drawn at w/2 and blockX is 0, giving x 0. The second value counts
		// up from row h - 100, so a top drawn at h - 100 reads 0.
		return new int[] { panel.getWidth() / 2 + blockX - (Integer) drawn.get(0)[1],
				panel.getHeight() - 100 - (Integer) player[2] };
	}

	/**
	 * Only a down event is sent; a button stays pressed over the frames that follow, as the move
	 * tests rely on.
	 */
	private void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Calls movePlayer directly, so the physics steps exactly count times without the render
	 * thread.
	 */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			panel.movePlayer();
		}
	}

	private void assertImage(int drawable, Object[] drawn, int x, int y) {
		assertTrue(BitmapFactory.decodeResource(activity.getResources(), drawable)
				.sameAs((Bitmap) drawn[0]));
		assertEquals(x, drawn[1]);
		assertEquals(y, drawn[2]);
	}

	@Test
	public void levelOneIsDrawnWithItsBlocksThePlayerAndTheButtons() throws IOException {
		open();
		int w = panel.getWidth(), h = panel.getHeight();
		List<Object[]> drawn = frame();
		// Four blocks, then the player, then three buttons.
		assertEquals(4 + 4, drawn.size()); // of 18 blocks, those at x 0 to 120 are on screen
		assertImage(R.drawable.block, drawn.get(0), w / 2, h - 100);
		assertImage(R.drawable.player, drawn.get(4), w / 2, h - 100);
		assertImage(R.drawable.button_left, drawn.get(5), 10, h - 50);
		assertImage(R.drawable.button_right, drawn.get(6), 110, h - 50);
		assertImage(R.drawable.button_jump, drawn.get(7), w - 60, h - 50);

		try {
			// A level name with no level data must throw IOException.
			new LevelFileReader(activity, panel).readFileLevel("level_0");
			fail("a missing level is an IOException");
		} catch (IOException expected) {
		}
	}

	@Test
	public void buttonsMoveThePlayerLeftAndRightAndMakeItJump() {
		open();
		int w = panel.getWidth(), h = panel.getHeight();
		panel.clearLevel();
		// The block only fixes a known world x of -60 for player() to measure from.
		panel.addBlock(-60, -1000, R.drawable.block, 40); // behind and far below: only a marker
		panel.setPlayer(100, 200, R.drawable.player, 30, 40);
		// (35, h - 25) falls inside the left button, which is drawn at (10, h - 50).
		touch(35, h - 25);
		frames(1);
		// One left frame moves the player 5, from 100 to 95.
		assertEquals(95, player(-60)[0]);
		// (135, h - 25) hits the right button, drawn at (110, h - 50).
		touch(135, h - 25);
		frames(2);
		// Two right frames at 5 each: 95 + 10 = 105.
		assertEquals(105, player(-60)[0]);
		int before = player(-60)[1];
		// (w - 35, h - 25) hits the jump button, drawn at (w - 60, h - 50).
		touch(w - 35, h - 25);
		frames(1);
		assertEquals(before + 10, player(-60)[1]);
	}

	@Test
	public void theRenderThreadStartsAgainWhenTheSurfaceComesBack() {
		open();
		final Bitmap surface = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(),
				Bitmap.Config.ARGB_8888);
		// The proxy returns a canvas over the bitmap for lockCanvas and null for every other call.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("lockCanvas") ? new Canvas(surface) : null;
					}
				});
		panel.surfaceCreated(holder);
		panel.surfaceDestroyed(holder);
		// Destroying the surface must end the thread the creation started.
		assertFalse(activity._thread.isAlive());
		panel.surfaceCreated(holder); // as when the app comes back from the background
		// The thread must run again after a second surfaceCreated.
		assertTrue(activity._thread.isAlive());
		panel.surfaceDestroyed(holder);
		assertFalse(activity._thread.isAlive());
	}

	@Test
	public void gravityLandsThePlayerOnABlockAndAWallStopsIt() {
		open();
		panel.clearLevel();
		panel.addBlock(0, 0, R.drawable.block, 200);
		// The player starts 54 above the 200-wide block at 0 and falls onto it.
		panel.setPlayer(0, 54, R.drawable.player, 30, 40);
		frames(30);
		int landed = player(0)[1];
		// One pixel below the top is allowed, in case the last fall step overshoots.
		assertTrue("on the block's top, was " + landed, landed <= 0 && landed >= -1);
		frames(30);
		assertEquals(landed, player(0)[1]);

		touch(panel.getWidth() - 35, panel.getHeight() - 25);
		frames(5);
		// Five frames after a jump, the player is more than 30 above where it landed.
		assertTrue(player(0)[1] > landed + 30);
		frames(30);
		assertEquals(landed, player(0)[1]);

		// The wall starts at x 150, on the floor block's row.
		panel.addBlock(150, 40, R.drawable.block, 40);
		touch(135, panel.getHeight() - 25);
		// A hundred right frames at 5 each would carry the player far past 150, so its stopping at
		// 120 with width 30 shows the wall held it.
		frames(100);
		assertEquals(120, player(0)[0]); // its right side against the wall's left side
		assertEquals(landed, player(0)[1]);
	}
}
