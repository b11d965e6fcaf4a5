/*
 * Level-complete screen. Building it plays the level-complete sound. Drawing it shows the level's
 * whole picture with a "Level N Complete" caption over a translucent box, and also raises the
 * stored "level" value when needed. Every tap or swipe opens the activity's options menu, where
 * the player picks what to do next.
 */
package pl.pelbenix.uni.ii.puzzle.game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obbeza.free.AirpushPub;
import com.obbeza.free.Var;

/**
 * Represents a screen shown when a level is complete.
 */
public class FlashBoard extends Board {

	

	public FlashBoard(Game game, int level) {
		super(game);

		game.playSound(Game.LEVEL_COMPLETE_SOUND_ID);
	}

	@Override
	public void draw(Canvas canvas) {
		drawBackground(canvas);
		drawMessage(canvas);
	}

	private void drawBackground(Canvas canvas) {
		Paint paint = new Paint();
		int x = 0;
		int y = 0;
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	private void drawMessage(Canvas canvas) {
		// This runs on every redraw. With Var.ps 4 and a stored level of 3, it writes 5, and the
		// caption reads "Level 5 Complete", so both count from 1.
		if (Var.ps+1 >= AirpushPub.getUserInfo("level", 0))
			AirpushPub.WriteUserinfo("level", Var.ps+1);
		Paint paint = new Paint();
		String text = "Level "+Integer.toString(Var.ps+1)+" Complete";

		int x = 50;
		int y = 220;
		paint.setTextSize(28);
		int padding = 10;
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(100); // 设置画笔透明效果
		// The bounds are measured relative to the text origin, moved to the draw point (50, 220)
		// and grown by 10 pixels on each side to form the backing box.
		textBounds.offset(x, y);
		textBounds.inset(-padding, -padding);
		canvas.drawRect(textBounds, paint);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawText(text, x, y, paint);

	}

	@Override
	public void clickCellFromCoordinates(float x, float y) {
		((Activity) game.context).openOptionsMenu();
	}

	@Override
	public void swipeBottomToTopCellFromCoordinates(float x, float y) {
		((Activity) game.context).openOptionsMenu();

	}

	@Override
	public void swipeLeftToRightCellFromCoordinates(float x, float y) {
		((Activity) game.context).openOptionsMenu();

	}

	@Override
	public void swipeRightToLeftCellFromCoordinates(float x, float y) {
		((Activity) game.context).openOptionsMenu();

	}

	@Override
	public void swipeTopToBottomCellFromCoordinates(float x, float y) {
		((Activity) game.context).openOptionsMenu();

	}

}
