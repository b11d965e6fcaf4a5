package puzzle.platformer.game;

/**
 * The platformer's player. x is its left edge and y its feet; y grows upward.
 */
public class Player {
	private int x;
	private int y;
	private int imageid;
	private int width;
	private int height;

	public void setValues(int x, int y, int imageid, int width, int height) {
		this.x = x;
		this.y = y;
		this.imageid = imageid;
		this.width = width;
		this.height = height;
	}

	public void moveX(int amount) {
		x += amount;
	}

	public void moveY(int amount) {
		y += amount;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLeftX() {
		return x;
	}

	public int getRightX() {
		return x + width;
	}

	public int getBottomY() {
		return y;
	}
}
