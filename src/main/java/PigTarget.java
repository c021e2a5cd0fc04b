public final class PigTarget extends Target {

	/** 
	 * indicates if this pig has been hit
	 */
	public boolean hit;
	public int stage;
	
	public PigTarget(int nextLane){
		// Masking the sign bit keeps the remainder non-negative, giving a variant from 0 to 2 and
		// a column from 0 to 5.
		variant = (GameThread.random.nextInt() & 0x7fffffff) % 3;
		//pick a column other than the one given
		do
		{
			column = (GameThread.random.nextInt() & 0x7fffffff) % 6;
		} 
		while (column==nextLane);
		row = 10;
	}

	/**
	 * Moves this pig down unless it has been hit
	 * @return true once the pig has left the screen
	 */
	public final boolean isExpired() {
			
		if (!hit)
			row += 4; //move pig down screen
		
		// A hit pig stops moving. It is only removed when the game thread clears all pigs.
		if (row > 175) {
			//lost a target
			return true;
		}
		
		return false;
	}
	
	public final void markHit(){
		hit = true;
		stage = 5;
		// Variant 4 can never equal a shot's variant in the shown collision check, so a pig that
		// has been hit cannot be hit again.
		variant = 4;
	}
}
