/**
 * Something that falls down one of the six lanes
 */
public abstract class Target {

	/** type 0 to 2; only a shot of the same variant hits it */
	public int variant;
	/** lane 0 to 5 */
	public int column;
	/** y of its bottom edge */
	public int row;
}
