package pl.pelbenix.uni.ii.puzzle.game;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * A piece of the picture: its image, the place on the board it belongs to and whether it is
 * mirrored.
 */
public class ImageFragment {

  private Bitmap cellImage;
  private Rect properPosition;
  private boolean reflectedHorizontally;
  private boolean reflectedVertically;

  public ImageFragment(Bitmap cellImage, Rect properPosition) {
    this.cellImage = cellImage;
    this.properPosition = properPosition;
  }

  public Bitmap getCellImage() {
    return cellImage;
  }

  /**
   * @return true only if position is this fragment's own place and the image is not mirrored
   */
  public boolean isInProperPosition(Rect position) {
    return properPosition.equals(position) && !reflectedHorizontally && !reflectedVertically;
  }

  /** Mirrors the image left to right. */
  public void reflectHorizontal() {
    reflect(-1, 1);
    reflectedHorizontally = !reflectedHorizontally;
  }

  /** Mirrors the image top to bottom. */
  public void reflectVertical() {
    reflect(1, -1);
    reflectedVertically = !reflectedVertically;
  }

  private void reflect(float scaleX, float scaleY) {
    Matrix matrix = new Matrix();
    matrix.preScale(scaleX, scaleY);
    cellImage = Bitmap.createBitmap(cellImage, 0, 0, cellImage.getWidth(), cellImage.getHeight(),
        matrix, false);
  }
}
