package puzzle.platformer.game;

import java.util.ArrayList;

/**
 * The level's blocks: squares of side width, with x the left edge and y the top; y grows upward.
 */
public class Grid {
	private static class Block {
		int x;
		int y;
		int imageid;
		int width;
	}

	private ArrayList<Block> blocks = new ArrayList<Block>();

	public void clearCells() {
		blocks.clear();
	}

	public void addCell(int x, int y, int imageid, int width) {
		Block block = new Block();
		block.x = x;
		block.y = y;
		block.imageid = imageid;
		block.width = width;
		blocks.add(block);
	}

	public int getCellAmount() {
		return blocks.size();
	}

	public int getCellX(int i) {
		return blocks.get(i).x;
	}

	public int getCellY(int i) {
		return blocks.get(i).y;
	}

	public int getCellLeftX(int i) {
		return blocks.get(i).x;
	}

	public int getCellRightX(int i) {
		return blocks.get(i).x + blocks.get(i).width;
	}

	public int getCellTopY(int i) {
		return blocks.get(i).y;
	}

	public int getCellImageId(int i) {
		return blocks.get(i).imageid;
	}
}
