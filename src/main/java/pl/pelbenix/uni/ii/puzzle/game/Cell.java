package pl.pelbenix.uni.ii.puzzle.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Represents single cell in the game board.
 */
public class Cell {

	private Rect positionOnBoard;
	private Rect selectionCircuitPosition;
	private ImageFragment imageFragment;
	private boolean isSelected;

	/**
	 * i is the row and j the column. Cell (1, 2) with 100x80 cells covers x 200–300, y 80–160. The
	 * image must cover that region, or createBitmap throws.
	 */
	public Cell(int i, int j, int width, int height, Bitmap image) {
		this.isSelected = false;
		this.positionOnBoard = new Rect();

		int xs = width * j;
		int ys = height * i;
		int xf = xs + width;
		int yf = ys + height;
		positionOnBoard.set(xs, ys, xf, yf);
		// Inset by one pixel on each side so the 2 px red stroke stays inside the cell.
		selectionCircuitPosition = new Rect(xs + 1, ys + 1, xf - 1, yf - 1);

		Bitmap cellImage = Bitmap.createBitmap(image, xs, ys, width, height);
		imageFragment = new ImageFragment(cellImage, positionOnBoard);
	}

	/**
	 * Draws cell and selection circuit on canvas. Selection circuit is drew
	 * only if cell is selected (isSelected set to true).
	 * 
	 * @param canvas
	 *            to which the cell will be drew
	 */
	public void draw(Canvas canvas) {
		// draw image on board:
		Paint paint = new Paint();
		canvas.drawBitmap(imageFragment.getCellImage(), positionOnBoard.left,
				positionOnBoard.top, paint);

		// draw selection circuit on board:
		if (isSelected) {
			drawSelectionCircuit(canvas, paint);
		}
	}

	private void drawSelectionCircuit(Canvas canvas, Paint paint) {
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(selectionCircuitPosition, paint);
	}

	public void switchSelection() {
		isSelected = !isSelected;
	}

	/**
	 * Checks if imageFragment of the cell is in it proper position
	 * 
	 * @return true if cell is in proper position, otherwise false
	 */
	public boolean isInProperPosition() {
		return imageFragment.isInProperPosition(positionOnBoard);
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Swaps cell's imageFragment position with given cell imageFragment
	 * position.
	 * 
	 * @param c
	 */
	public void swapPostionWithCell(Cell c) {
		// Only the fragments move and the cell rectangles stay put. isInProperPosition therefore
		// compares each fragment with the rectangle of the cell now holding it.
		ImageFragment imageFragmentFromC = c.getImageFragment();
		c.setImageFragment(imageFragment);
		imageFragment = imageFragmentFromC;
	}

	public void reflectHorizontal() {
		imageFragment.reflectHorizontal();
	}

	public void reflectVertical() {
		imageFragment.reflectVertical();
	}

	public ImageFragment getImageFragment() {
		return imageFragment;
	}

	public void setImageFragment(ImageFragment imageFragment) {
		this.imageFragment = imageFragment;
	}
}
