import java.util.Random;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Main game loop: spawns pigs, moves shots and checks for hits
 */
public final class GameThread implements Runnable {

	/** time of the last game tick */
	private long lastTickTime;
	
	public boolean oinkPlaying;
	public static int lives = 3;
	private Player soundPlayer;
	/** all the targets*/
	public PigTarget[] pigs; //max 8 here
	public Shot[] shots; //max 5 shots
	private int nextPigLane;
	/** current x position of the aim*/
	public int aimX;
	private int targetsLeft;
	public int reloadTicks;
	private int spawnCounter;
	private int spawnDelay;
	public boolean finished;
	public boolean stopped;

	/** generates new pigs randomly */
	public static Random random;

	public GameThread(){
		random = new Random();
		pigs = new PigTarget[8];
		shots = new Shot[5];
	}

	public final void run() {
		nextPigLane = 6;
				lastTickTime = System.currentTimeMillis();
				reloadTicks = 5; //enough time passed since reload
				spawnCounter = 0;
				finished = false;
		
				soundPlayer = GameCanvas.createPlayer("/sound/shoot.mid");
				
				// The spawn interval cycles with the level. Levels 0, 1 and 2 wait 30, 21 and 12
				// ticks, and level 3 returns to 30.
				spawnDelay = 30 - ((BofP_N60.level % 3) * 9); 
				// A level ends after (level+1)*10 matching hits, for example 30 hits on level 2.
				targetsLeft = (BofP_N60.level+1) * 10;
				
				for (int i=0;i<pigs.length;i++){
					if (pigs[i]!=null){
						pigs[i] = null;
					}
				}
				
				//now clear all shots if any
				for (int i=0;i<shots.length;i++){
					if (shots[i]!=null){
						shots[i] = null;
					}
				}

				while (!BofP_N60.gameOver && !finished)
				{
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The loop sleeps 40 ms but only runs game logic once more than 80 ms have
					// passed since the last tick.
					if (System.currentTimeMillis() - lastTickTime > 80)
					{
						//check if oink sound is complete
						if (BofP_N60.soundEnabled)
						{
							if (oinkPlaying && soundPlayer.getState() == Player.PREFETCHED)
							{
								//stop playing oink sound
								oinkPlaying=false;
							}
						}
						if (!BofP_N60.paused)
						{
							tick();
						}
						lastTickTime = System.currentTimeMillis();
					}
			
				}
				
				//the next run creates its own player
				if (soundPlayer!=null)
				{
					soundPlayer.close();
					soundPlayer = null;
				}
    }
	
	private synchronized void tick()
	{
		//generate a new target at proper rates
		if (spawnCounter < spawnDelay)
		{
			spawnCounter++;
		}
		else
		{
			//generate another batch
			for (int i=0; i<(BofP_N60.level/3+1);i++)
			{
				nextPigLane = spawnPig();
			}
			nextPigLane = 6;			
			spawnCounter = 0;
		}

		//shot reloading
		if (reloadTicks < 5)
		{
			 reloadTicks++;
		}
		//check all targets 
		for (int i=0; i<pigs.length; i++)
		{
			if (pigs[i] != null)
			{
				//EVALUATE IF STILL ON SCREEN
				if (pigs[i].isExpired())
				{
					// Any single escaped pig costs a life and clears every pig and shot. The
					// thread then blocks in wait until wakeUp is called.
					lives--; //minus one life, check for gameover
					if(lives == 0){
						BofP_N60.gameOver = true;//game over
					}
					stopped = true;
					for (int j=0; j<pigs.length; j++){
						if (pigs[j]!=null){
							pigs[j] = null;
						}
					}
					
					//now clear all shots if any
					for (int j=0; j<shots.length; j++){
						if (shots[j]!=null){
							shots[j] = null;
						}
					}
					
					// The monitor is already held because tick is synchronized. wait releases it
					// until another thread calls wakeUp.
					synchronized(this){
						//create and play 'oink' sound
						if (BofP_N60.soundEnabled)
						{
							oinkPlaying=true;
							if (soundPlayer!=null)
							{
								soundPlayer.close();
							}
							soundPlayer = GameCanvas.createPlayer("/sound/oink.mid");
							try 
							{
								soundPlayer.start();
							} catch (MediaException e) {
								e.printStackTrace();
							}
						}
						
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if (BofP_N60.soundEnabled)
					{
						if (soundPlayer!=null)
						{
							soundPlayer.close();
						}
						soundPlayer = GameCanvas.createPlayer("/sound/shoot.mid");
					}
					return;
				}
			}
		}
		
		//now check any shots to see if a collision happened
		for (int i=0; i<shots.length; i++)
		{
			if (shots[i] != null)
			{
				if (shots[i].isGone())
				{
					shots[i]=null;
				}
				else
				{
					for (int j=0; j<pigs.length; j++)
					{
						// The pig's x position is derived from its column: 15 + column*29 - 11.
						// For example, column 2 gives x 62.
						if (pigs[j] != null && shots[i].collidesWith(15 + pigs[j].column*29 - 11, pigs[j].row, 23))
						{
							//only a shot of the pig's own variant counts as a hit
							if (shots[i].variant == pigs[j].variant)
							{
								pigs[j].markHit();
								
								BofP_N60.score += 10;
								
								// On level 8, targetsLeft is never decremented, so that level
								// never reaches finished through hits.
								if (BofP_N60.level != 8)
								{
									targetsLeft--;
								}
								
								if (targetsLeft==0)
								{
									finished = true;
								}
							}
							
							shots[i] = null;
							break;
						}
					}
				}
			}
		}
	}
	
	
	public final void wakeUp()
	{
		synchronized(this)
		{
			this.notify();
		}
	}
	
	/**
	 * Puts a new pig in the first free slot
	 * @return the new pig's column, or 6 if no slot was free
	 */
	private int spawnPig()
	{
		int column = 6;
		for (int j=0; j<pigs.length; j++)
		{
			if (pigs[j]==null)
			{
				pigs[j] = new PigTarget(nextPigLane);
				column = pigs[j].column;
				break;
			}

		}
		return column;
	}
	
	/** when a shot is fired, a shot object is added
	 * @return true if the shot was fired
	 */
	public final boolean fire(int type)
	{
		// Firing needs 5 ticks since the last shot. If all 5 shot slots are full, the reload is
		// still spent and true is returned, even though no shot was added.
		if (reloadTicks >= 5)
		{
			for (int j=0; j<shots.length; j++)
			{
				if (shots[j]==null)
				{
					shots[j] = new Shot(aimX+12, type);
					break;
				}
				
			}
			
			if (BofP_N60.soundEnabled)
			{
				oinkPlaying=true;
				if (soundPlayer!=null)
				{
						try 
						{
							soundPlayer.start();
							
						} catch (MediaException e) {
							e.printStackTrace();
						}
				}
			}
			
			reloadTicks = 0;
			return true;
		}
		else
		{
			return false;
		}
    }
    
    /** when the player attempts to move the aim, adjust the position
     */
    public final void moveAim(int dp)
    {
    	// A move is rejected entirely if it would leave the range 0 to 155. The aim is not clamped
    	// to the edge.
    	if (aimX+dp >=0 && aimX+dp <= 155)
    	{
    		//allowed
    		aimX += dp;
    	}
    }

}
