/**
 * A shot rising from the player
 */
public final class Shot {

	/**
	 * Pixels a shot rises each tick. A shot and a pig close by this step plus the pig's 4, which
	 * must stay within a pig's 23 pixels, or a shot passes through a pig between two ticks.
	 */
	private static final int STEP = 12;

	/** type 0 to 2, compared with the pig's */
	public int variant;
	/** index of the bullet image, one per type */
	public int frame;
	/** left edge */
	public int x;
	/** bottom edge */
	public int y;

	public Shot(int x, int type) {
		this.x = x;
		y = 186; //the player's feet
		variant = type;
		frame = type;
	}

	/**
	 * Moves this shot up
	 * @return true once the shot has left the top of the screen
	 */
	public final boolean isGone() {
		// The shot moves before the test: from 186 it is at 6 after 15 moves and gone at -6 after
		// 16.
		y -= STEP;
		return y < 0;
	}

	/**
	 * @return true if the shot is within left..left+size and within the size pixels above row
	 */
	public final boolean collidesWith(int left, int row, int size) {
		// All four bounds are inclusive, so a shot on an edge hits.
		return x >= left && x <= left + size && y <= row && y >= row - size;
	}
}
