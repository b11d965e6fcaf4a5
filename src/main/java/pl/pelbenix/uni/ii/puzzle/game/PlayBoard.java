/*
 * Holds a grid of picture cells that the player puts back in order by swapping pairs and flipping
 * single cells. The constructor picks the grid size from the difficulty text, derives each cell's
 * pixel size from the screen, builds the cells row by row and shuffles them. Taps and swipes
 * arrive as screen coordinates and are mapped back to a cell through the same row-major order. A
 * tap drives the two-tap selection that swaps cells, and a swipe reflects one cell. refreshState
 * asks the game to move on once every cell reports its proper position.
 */
package pl.pelbenix.uni.ii.puzzle.game;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

public class PlayBoard extends Board {

  private ArrayList<Cell> cells;
  private int columns;
  private int rows;
  private Cell selectedCell = null;
  private int cellWidth;
  private int cellHeight;

  public PlayBoard(Game game, int level, int screenWidth, int screenHeight, String hardship) {
    super(game);
    setHardship(hardship);
    // setHardship must run first, because rows and columns start at zero and dividing by them
    // would throw.
    cellWidth = screenWidth / columns;
    cellHeight = screenHeight / rows;
    createAndInitCells();
  }

  private void setHardship(String hardship) {
    // Any text other than "Easy" or "Medium", null included, falls through to the hard grid size.
    if ("Easy".equals(hardship)) {
      rows = Game.ROWS_COUNT_EASY;
      columns = Game.COLUMNS_COUNT_EASY;
    } else if ("Medium".equals(hardship)) {
      rows = Game.ROWS_COUNT_MEDIUM;
      columns = Game.COLUMNS_COUNT_MEDIUM;
    } else {
      rows = Game.ROWS_COUNT_HARD;
      columns = Game.COLUMNS_COUNT_HARD;
    }
  }

  private void createAndInitCells() {
    cells = new ArrayList<Cell>(rows * columns);
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        // Cells are added row by row, so list index columns * row + column is the slot each cell
        // was created for.
        Cell cell = new Cell(i, j, cellWidth, cellHeight, bitmap);
        cells.add(cell);
      }
    }
    mixCells();
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawColor(Color.BLACK);
    drawCells(canvas);
  }

  private void drawCells(Canvas canvas) {
    for (Cell cell : cells) {
      cell.draw(canvas);
    }
  }

  private Cell getCellFromCoordinates(float x, float y) {
    // The cast applies to the coordinate before the integer division. For example, x 250 and y 130
    // with 100-pixel cells give column 2 and row 1, which is position 5 with 3 columns.
    int row = (int) y / cellHeight;
    int column = (int) x / cellWidth;
    Cell cell;
    if (row < rows && column < columns) {
      int position = columns * row + column;
      cell = cells.get(position);
    } else
      cell = null;
    return cell;
  }

  private void selectCell(Cell c) {
    notifyUserWithSound();
    c.switchSelection();
    // The order of these checks matters: once the first check stores c, the second sees c as the
    // stored cell, so one tap never swaps a cell with itself.
    if (isFirstSelected(c))
      selectedCell = c;
    if (isSecondSelected(c)) {
      swapCellsPositionsAndNotify(selectedCell, c);
      selectedCell = null;
    }
    if (isUnSelected(c)) {
      selectedCell = null;
    }
  }

  public void swapCellsPositionsAndNotify(Cell c1, Cell c2) {
    swapCellsPositions(c1, c2);
    c1.switchSelection();
    c2.switchSelection();
    notifyUserWithVibration();
  }
  
  @Override
  public void refreshState() {  
    if(isLevelCompleted())
      game.ShowNext();
  }


  private void swapCellsPositions(Cell c1, Cell c2) {
    c1.swapPostionWithCell(c2);
  }

  private void notifyUserWithVibration() {
    game.vibrate(Game.DURATION_OF_VIBRATE_NOTIFICATION);
  }

  private void notifyUserWithSound() {
    game.playSound(Game.CLICK_SOUND_ID);
  }

  private void mixCells() {
    int cellCount = rows * columns;
    Random random = new Random();
    // A random pair may pick the same cell twice, which leaves that cell in place. Indices run
    // from 0 to cellCount minus 1.
    for (int i = 0; i < 100; i++) {
      Cell c1 = cells.get(random.nextInt(cellCount));
      Cell c2 = cells.get(random.nextInt(cellCount));
      swapCellsPositions(c1, c2);
    }

    // A fixed swap of list entries 1 and 3 follows the random ones, and it needs at least four
    // cells.
    Cell c1 = cells.get(1);
    Cell c2 = cells.get(3);
    swapCellsPositions(c1, c2);
  }

  private boolean isLevelCompleted() {
    // Stops at the first misplaced cell. An empty list counts as completed.
    boolean result = true;
    for (Cell c : cells) {
      if (!c.isInProperPosition()) {
        result = false;
        break;
      }
    }
    return result;
  }
  private boolean isSecondSelected(Cell c) {
    return c != selectedCell && c.isSelected();
  }

  private boolean isUnSelected(Cell c) {
    return c == selectedCell && !c.isSelected();
  }

  private boolean isFirstSelected(Cell c) {
    return (selectedCell == null) && c.isSelected();
  }

  @Override
  public void clickCellFromCoordinates(float x, float y) {
    Cell c = getCellFromCoordinates(x, y);
    if (c != null)
      selectCell(c);

  }

  @Override
  public void swipeBottomToTopCellFromCoordinates(float x, float y) {
    Cell c = getCellFromCoordinates(x, y);
    if (c != null)
      c.reflectVertical();
  }

  @Override
  public void swipeTopToBottomCellFromCoordinates(float x, float y) {
    Cell c = getCellFromCoordinates(x, y);
    if (c != null)
      c.reflectVertical();
  }

  @Override
  public void swipeLeftToRightCellFromCoordinates(float x, float y) {
    Cell c = getCellFromCoordinates(x, y);
    if (c != null)
      c.reflectHorizontal();
  }

  @Override
  public void swipeRightToLeftCellFromCoordinates(float x, float y) {
    Cell c = getCellFromCoordinates(x, y);
    if (c != null)
      c.reflectHorizontal();
  }
}
