/*
 * Base for the game's screens. The constructor stores the Game, then loads the picture at
 * Var.mThumbIds[Var.ps] and scales it to the game's screen size into bitmap for subclasses to
 * draw. Touch handling and drawing are left to subclasses, and refreshState does nothing unless a
 * subclass overrides it.
 */
package pl.pelbenix.uni.ii.puzzle.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obbeza.free.AirpushPub;
import com.obbeza.free.Var;

/**
 * Abstraction of a board with cells.
 */
public abstract class Board {

	abstract public void clickCellFromCoordinates(float x, float y);

	abstract public void swipeLeftToRightCellFromCoordinates(float x, float y);

	abstract public void swipeRightToLeftCellFromCoordinates(float x, float y);

	abstract public void swipeBottomToTopCellFromCoordinates(float x, float y);

	abstract public void swipeTopToBottomCellFromCoordinates(float x, float y);

	abstract public void draw(Canvas canvas);

	protected Game game;

	public void refreshState() {
		return;// do nothing by default
	}

	public Board(Game game) {
		this.game = game;
		setCurrentBitmap();
	}

	private void setCurrentBitmap() {

		int thumbId = Var.mThumbIds[Var.ps];

		AirpushPub.recycle(bitmap);
		AirpushPub.recycle(image);

		image = AirpushPub.readBitMap(game.context, thumbId);

		// The width and height come from Game.start, which must run before any board is built; a
		// zero size makes createScaledBitmap throw.
		bitmap = Bitmap.createScaledBitmap(image, game.getScreenWidth(),
				game.getScreenHeight(), true);
	}

	protected Bitmap bitmap;
	Bitmap image;
}
