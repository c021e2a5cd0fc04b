/*
 * Draws the title, menu, instructions and in-game screens for a 176 by 208 pixel canvas, and turns
 * key presses into shots, aim moves and pause changes. Each screen loads its own images the first
 * time it is painted, and a matching unload method nulls them; a loaded flag per screen tells the
 * paint method when a reload is due. During play, handleKey stores a direction or starts a shot
 * through the GameThread, and paint then moves the aim, runs a three-phase state machine (play,
 * lost-life scroll, help scroll), draws, and counts down the shared animFrame counter. When a
 * level finishes, two black panels close in from the sides, and then control passes to
 * GameCanvas's level intro with the game images freed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** The Game Screen.*/
public final class GameScreen {

    /** Constant: sprite moving direction left. */
    private static final int DIRECTION_LEFT  = 1;
    /** Constant: sprite moving direction right. */
    private static final int DIRECTION_RIGHT = 2;

    /** The active state. */
    public boolean active = true;

    /** The joystick. */
    public Image joystickImage;

	 /** The menu background image. */    
    public Image menuBackground;
    
    /** The right arrow sprite. */
    public Image arrowRightImage;
    
    /** The left arrow sprite. */
    public Image arrowLeftImage;
    
	/** The non-selected menu sprite text. */    
    public Image normalTextImage;

	/** The selected menu sprite text. */    
    public Image whiteTextImage;

	/** The selected menu sprite text. */    
    public Image whiteMenuImage;
    
    /** The non-selected menu sprite. */
    public Image blackMenuImage;
    
    private Image      gameOverImage;
    private Image      treeImage;
    private Image      cloudImage;
    private Image      levelImage;
    private Image      scoreImage;
    private Image      colImage;    
    private Image      panelImage;
    private Image 	   gameBackgroundImage;
    private Image      shadowImage;
    private Image      cryImage;
    private Image      helpImage;
    private Image      lostLifeImage;
    private Image      playerShadowImage;    
    private Image      fieldImage;
    private Image      lifeImage;
    private Image      pigImage;
    private Image      currentSprite;
    private Image[]    goLeftFrames;
    private Image[]    numberImages;
    private Image[]    fireFrames;
    private Image[]    goRightFrames;
    private Image[]    stepFrames;
	private Image[]    boomFrames;
	private Image[]    bulletFrames;    
    private Image[][]  dustFrames;
    private Image[]    levelImages;
    private Image 	   waveImage;
    
    private Image 	   titleBackgroundImage;
    private Image 	   bushImage;
    private Image 	   bushLargeImage;
    private Image 	   levelBannerImage;
    private Image 	   arrowLeftMenuImage;
    private Image 	   arrowRightMenuImage;
    private Image 	   numberImage;
    private Image 	   selectImage;
    private Image      instructionsImage;
    
    /**
     * 0 means standing still; otherwise DIRECTION_LEFT or DIRECTION_RIGHT. updatePlayerPosition
     * sets it on every game frame, and drawGameplay reads it to pick the player sprite.
     */
    private int        moveDirection;
    /**
     * X position of the strip that scrolls in phases 1 and 2; each painted frame lowers it by 4
     * pixels.
     */
    private int        scrollX;
    /**
     * Offset that centres the row of cry images inside the help image during phase 2.
     */
    private int        scrollOffset;
    
    /**
     * Static, and reassigned by every constructor call; it is sized to the 176 by 208 screen that
     * all the drawing coordinates here assume.
     */
    public static TextRenderer renderer;    
    /**
     * Countdown shared by the title, instructions and game screens. loadTitleImages starts it at
     * 30 and loadInstructionImages at 100, and the game screen restarts it at 24 whenever it
     * reaches 0.
     */
    private int 	   animFrame;
    private Image[]    waveFrames;

	/**
	 * Each load method sets its flag at the end even if an IOException stopped the loading early;
	 * the matching unload method clears it.
	 */
	private boolean	   menuLoaded;
	private boolean	   gameLoaded;
	private boolean	   titleLoaded;
	boolean		   instructionsLoaded;
	
	/**
	 * Last LEFT or RIGHT game action from handleKey. It stays set until resetKey clears it, so the
	 * aim keeps moving every painted frame until then.
	 */
	private int 	   pendingKey;
	/**
	 * True from a successful fire until shootTimer has run out; while it holds, it blocks both new
	 * key input and movement.
	 */
	private boolean    shooting;
	
	/**
	 * 0 when no fade is running; it runs from 10 down to 1 while the level-end fade closes.
	 */
	private int 	   fadeStep;
	/**
	 * Index into fireFrames for the flame that is shown; see the countdown in paint.
	 */
	private int        shootTimer;
	/**
	 * 0 is normal play, 1 scrolls the lost-life image, and 2 scrolls the help banner. Returning to
	 * 0 wakes the GameThread.
	 */
	private int        phase;
    /** The game state. */
    GameThread state;

    /** Background music. */
    private Player bgMusic;    

    /** Constructor. */
    public GameScreen() {
		renderer = new TextRenderer( 176, 208 );
        this.state = new GameThread();
    }

    /** Handle key.
     *  @param key the key code, or the game action for LEFT, RIGHT and FIRE.
     */
    public final void handleKey(final int key) {
    	// Shots and movement are accepted only when no shot is animating, the thread is not
    	// stopped and the game is not paused. Keys 1 to 3 pass 0, 1 or 2 to state.fire, and only a
    	// true result starts the flame, with shootTimer at 3.
    	if ( !shooting && !state.stopped && !BofP_N60.paused ) {
			switch (key)
			{
				case Canvas.KEY_NUM1:
					if ( state.fire( 0 ) ) {
						shooting = true;
						shootTimer = 3;
					}
				break;
				case Canvas.KEY_NUM2:
					if ( state.fire( 1 ) ) {
						shooting = true;
						shootTimer = 3;
					}
				break;
				case Canvas.KEY_NUM3:
					if ( state.fire( 2 ) ) {
						shooting = true;
						shootTimer = 3;
					}
				break;
				
				case Canvas.FIRE:
					// FIRE only leaves the game on the game-over screen, going to submit score and
					// freeing the game images.
					if ( BofP_N60.gameOver ) {
						GameCanvas.screenState = GameCanvas.SCREEN_SUBMIT_SCORE;
						this.unloadGameImages();
					}
				break;
				
				// The direction is only stored here; updatePlayerPosition applies it during paint,
				// one 8-pixel step per frame.
				case Canvas.LEFT:
				case Canvas.RIGHT:
					pendingKey = key;
				break;
			}
    	}
    	
		// Soft keys: -6 leaves the game paused, -7 toggles the pause
		if ( key == -6 )
		{
            // These soft keys work even while a shot is animating. Pausing this way frees the game
            // images, and the next paint of the game screen reloads them because gameLoaded is
            // false.
            GameCanvas.screenState = GameCanvas.SCREEN_PAUSE_MENU;
            BofP_N60.paused = true;
            this.unloadGameImages();
		}
		else 
		if ( key == -7 )
		{
            // Toggling does not unload anything, so play resumes straight away on the next press.
            BofP_N60.paused = !BofP_N60.paused;
		}
    }
    
    /**
     * Clears the stored direction, so updatePlayerPosition falls back to standing still.
     */
    public final void resetKey()
    {
    	pendingKey = 0;
    }

  /** Draw levelBackground.
    *  @param g graphics.
    */
   private void drawBackground( final Graphics g )
    {
    	// Layers are drawn back to front: the sky, cloud and tree, then the two waves, then the
    	// field and lives.
    	g.drawImage( gameBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT );
        g.drawImage( cloudImage, 60, 79, Graphics.TOP | Graphics.LEFT );        
    	g.drawImage( treeImage, 120, 99, Graphics.TOP | Graphics.LEFT );
    	// The two waves move in opposite ways over the 24-to-1 countdown. For example, at 24 they
    	// sit at y -18 and -36, at 13 at -24 and -14, and at 12 at -12 and -12.
    	if ( animFrame < 13 )
    	{
            g.drawImage( waveFrames[ 0 ], 0, ( animFrame >> 1 ) - 18, Graphics.TOP | Graphics.LEFT );
            g.drawImage( waveFrames[ 1 ], 0, ( animFrame << 1 ) - 36, Graphics.TOP | Graphics.LEFT );    		
    	}
    	else
    	{
            g.drawImage( waveFrames[ 0 ], 0, ( animFrame >> 1 ) - 30, Graphics.TOP | Graphics.LEFT );
            g.drawImage( waveFrames[ 1 ], 0, 12 - ( animFrame << 1 ),  Graphics.TOP | Graphics.LEFT );    		    		
    	}
    	g.drawImage( fieldImage, 88, 175, Graphics.TOP | Graphics.HCENTER );
    	// Lives are drawn leftwards from the bottom-right corner, one life image width apart.
    	for ( int i = 0; i < GameThread.lives; i++ )
        	g.drawImage( lifeImage, 176 - i * lifeImage.getWidth(), 208, Graphics.BOTTOM | Graphics.RIGHT );
    }

   /** Draws "icons": a little pigs, shots of player and player himselr.
    * @param g The graphics context
    */
   private void drawGameplay( final Graphics g )
   {
       // Each pig is drawn at x = 15 + column * 29 (column 2 gives 73), with its shadow 5 pixels
       // lower. Drawing also advances hit pigs: the boom frame index drops by one per paint until
       // it reaches 0, and then the slot is cleared.
       for ( int i = 0; i < state.pigs.length; i++ )
       	if ( state.pigs[ i ] != null )
        {
			g.drawImage( shadowImage, 15 + state.pigs[ i ].column * 29, state.pigs[ i ].row + 5, Graphics.HCENTER | Graphics.BOTTOM );
    		if ( !state.pigs[ i ].hit )
    	        g.drawImage( dustFrames[ state.pigs[ i ].variant ][ animFrame & 3 ], 15 + state.pigs[ i ].column * 29, state.pigs[ i ].row, Graphics.HCENTER | Graphics.BOTTOM );
    		else
    		{
    	        g.drawImage( boomFrames[ state.pigs[ i ].stage ], 15 + state.pigs[ i ].column * 29, state.pigs[ i ].row, Graphics.HCENTER | Graphics.BOTTOM );
    	        if ( state.pigs[ i ].stage != 0 )
    	        	state.pigs[ i ].stage--;
    	        else
    	        	state.pigs[ i ] = null;
    		}
        }
       
       // As animFrame counts down, animFrame & 3 runs 3, 2, 1, 0. That picks walking frames 2, 1,
       // 0, 1, so the middle frame appears twice per cycle.
       switch ( moveDirection )
       {
	   		case 0: 
	   			currentSprite = pigImage;  
   			break;
	   		case DIRECTION_LEFT: 
	   			switch ( animFrame & 3 ) {
	   				case 0:
		   			case 2: 
		   				currentSprite = goLeftFrames[ 1 ];
	   				break;
	   				case 1:
		   				currentSprite = goLeftFrames[ 0 ];
		   			break;
	   				case 3:
		   				currentSprite = goLeftFrames[ 2 ];
		   			break;
	   			}
	       	break;
	   		case DIRECTION_RIGHT: 
	   			switch ( animFrame & 3 ) {
		   			case 0:
		   			case 2: 
	   					currentSprite = goRightFrames[ 1 ];
	   				break;
	   				case 1:
		   				currentSprite = goRightFrames[ 0 ];
		   			break;
	   				case 3:
		   				currentSprite = goRightFrames[ 2 ];
		   			break;
	   			}
	   		break;
    	}
       
       
       // Shots are anchored at their bottom-left corner and use their own frame index into the
       // three bullet images.
       for ( int i = 0; i < state.shots.length; i++ )
       	if ( state.shots[ i ] != null )
       		g.drawImage( bulletFrames[ state.shots[ i ].frame ], state.shots[ i ].x, state.shots[ i ].y, Graphics.LEFT | Graphics.BOTTOM );        

       // The shadow is centred under the sprite by adding half the width difference to aimX.
       g.drawImage( playerShadowImage, state.aimX + ( ( currentSprite.getWidth() - playerShadowImage.getWidth() ) >> 1 ), 191, Graphics.LEFT | Graphics.BOTTOM ); 
       g.drawImage( currentSprite, state.aimX, 186, Graphics.LEFT | Graphics.BOTTOM );
       // While standing, the two step frames alternate on the low bit of animFrame.
       if ( moveDirection == 0 )
       	g.drawImage( stepFrames[ animFrame & 1 ], state.aimX + 10, 156, Graphics.TOP | Graphics.LEFT );        
       // shootTimer has already been counted down to 2, 1 or 0 before this is drawn, so it stays
       // inside the three fire frames.
       if ( shooting )
       		g.drawImage( fireFrames[ shootTimer ], state.aimX + 9, 177, Graphics.TOP | Graphics.LEFT );        
       
		 g.drawImage( panelImage, 0, 0, Graphics.LEFT | Graphics.TOP );

		 // The reload bar's outline spans x 5 to 36, which leaves a 30-pixel interior. Each reload
		 // tick fills 6 pixels, so 5 ticks fill it exactly.
		 g.setColor( 0 );
		 g.drawRect( 5, 3, 31, 5 );
		 g.setColor( 0xFF0000 );
		 g.fillRect( 6, 4, 6 * state.reloadTicks, 4 );

		 g.drawImage( colImage, 2, 206, Graphics.LEFT | Graphics.BOTTOM );
		 g.drawImage( scoreImage, 107, 2, Graphics.LEFT | Graphics.TOP );
     // The level is counted from zero, so level 0 shows digit 1. The ten digit images limit this
     // to levels 0 to 8.
     g.drawImage( numberImages[ BofP_N60.level + 1 ], 59 + levelImage.getWidth(), 2, Graphics.LEFT | Graphics.TOP );
     g.drawImage( levelImage, 51, 2, Graphics.LEFT | Graphics.TOP );
     // The x position lies past the score label plus five digit cells, each cell being digit 9's
     // width plus one pixel.
     GameCanvas.drawNumber( g, numberImages, 110 + scoreImage.getWidth() + ( numberImages[ 9 ].getWidth() + 1 ) * 5, 2, 1, BofP_N60.score );

   }
   
    /** Paint the Game Screen.
     *  @param g game graphics.
     */
    public final void paint(final Graphics g) {
        // After a pause or the end of a level has unloaded the images, this reloads them, music
        // player included.
        if ( !gameLoaded )
        	loadGameImages();
        
       // Background music starts only from the PREFETCHED state, and it is stopped while the
       // GameThread reports an oink playing.
       if ( BofP_N60.soundEnabled )
       {
          if ( state.oinkPlaying == false )
                {
                    try {
                      if (bgMusic != null) {
                        if (bgMusic.getState() == Player.PREFETCHED) {
                          bgMusic.start();
                        }
                      }
                    }
                    catch (MediaException ex) {
                      ex.printStackTrace();
                    }
                }
                else
                {
                    try {
                        bgMusic.stop();
                    }
                    catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }      
       }

       // The first finished frame sets fadeStep to 10, and each unpaused frame then lowers it.
       // When it reaches 1, the next paint leaves for the level intro.
       if ( state.finished )
   		{
   			if ( fadeStep == 0 ) 
   				fadeStep = 10; 
   			else 
   			if ( fadeStep == 1 )
   			{
    			fadeStep = 0;
                state.finished = false;
                // Leaves for the level intro with 38 ticks. Images are dropped and the method
                // returns before any drawing, so nothing below touches the nulled arrays.
                BofP_N60.level++;
                GameCanvas.screenState = GameCanvas.SCREEN_LEVEL_INTRO;
                GameCanvas.introTicks = 38;
                this.unloadGameImages();
    			return;
   			}
   		}
       
		// This restarts the in-game cycle, so the drawing below sees animFrame values from 24 down
		// to 1.
		if ( animFrame == 0 ) 
			animFrame = 24;
		
       this.drawBackground( g );
       // Phase 0 plays. When the thread stops, phase 1 slides the lost-life image leftwards from
       // the left edge of the life row. After that, play resumes if the game is over; otherwise
       // phase 2 scrolls the help banner before play resumes.
       switch ( phase )
       {
	   		case 0: 
	   			updatePlayerPosition();
				// The else binds to the inner if. A running shot counts shootTimer down, and only
				// the frame that finds it at 0 clears shooting. So a fire shows flames 2, 1 and 0,
				// and the fourth frame ends the shot.
				if ( shooting )
					if ( shootTimer != 0 )
						shootTimer--;
	   			else 
	   				shooting = false;
	   	       drawGameplay( g );
	   	       if ( state.stopped )
	   	       {
	   	       		phase = 1;
	   	       		// This is the left edge of the remaining life icons; the lost-life image is
	   	       		// anchored by its right edge there.
	   	       		scrollX = 176 - GameThread.lives * lifeImage.getWidth();
	   	       }
   			break;
	   		case 1: 
	   			g.drawImage( lostLifeImage, scrollX -= 4, 208, Graphics.BOTTOM | Graphics.RIGHT );
	   			if ( scrollX < 0 )
	   			{
	   				if ( !BofP_N60.gameOver )
	   					phase = 2;
	   				else
	   				{
	   					phase = 0;
	   					state.stopped = false;
	   					state.wakeUp();
	   				}
	   				scrollX = 176;
	   				// This centres the row of cry images, one per remaining life, within the help
	   				// image's width.
	   				scrollOffset = ( helpImage.getWidth() - cryImage.getWidth() * GameThread.lives ) >> 1; 
	   			}
	       	break;
	   		case 2: 
	   			// The banner starts at x 176 and moves 4 pixels per frame. It takes about (176 +
	   			// width) / 4 frames to leave the screen completely, and then play resumes.
	   			g.drawImage( helpImage, scrollX -= 4, 104, Graphics.TOP | Graphics.LEFT );
	   			for ( int i = 0; i < GameThread.lives; i++ )
	   				g.drawImage( cryImage, scrollOffset + scrollX + i * cryImage.getWidth(), 104, Graphics.LEFT | Graphics.BOTTOM );
	   			if ( scrollX < -helpImage.getWidth() )
	   			{
	   				phase = 0;
   					state.stopped = false;
   					state.wakeUp();
	   			}
	       	break;
		}
       
       // Pausing freezes both the animation counter and the fade.
       if ( !BofP_N60.paused )
       {
			animFrame--;
			if ( state.finished && fadeStep > 1 ) fadeStep--;
       }
       
       if ( state.finished )
       {
    	   g.setColor( 0 );		   
		   // Each side panel is 88 * (10 - fadeStep) / 10 pixels wide. That is 0 at step 10, 44 at
		   // step 5 and 79 at step 1, so the two panels meet in the middle.
		   g.fillRect( 0, 0, 88 * ( 10 - fadeStep ) / 10, 208 );
		   g.fillRect( 176 - 88 * ( 10 - fadeStep ) / 10, 0, 88 * ( 10 - fadeStep ) / 10, 208 );
       }

       if ( BofP_N60.gameOver )
    	   g.drawImage( gameOverImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER );

		// Drawn last so the pause band covers everything else.
		drawPauseOverlay( g );
    }
    
    /**
     * While a shot is animating, the player is forced to stand. LEFT and RIGHT move the aim 8
     * pixels per frame, and any other nonzero key keeps the previous direction.
     */
    private void updatePlayerPosition()
    {
    	if ( !shooting )
    	{
    		if ( pendingKey == Canvas.LEFT )
    		{
    			moveDirection = DIRECTION_LEFT;
    			state.moveAim( -8 );
    			return;
    		}
    		if ( pendingKey == Canvas.RIGHT )
    		{
    			moveDirection = DIRECTION_RIGHT;
    			state.moveAim( 8 );
    			return;
    		}
    		if ( pendingKey != 0 )
    			return;
    	}
    	moveDirection = 0;
    }    

   /** Draws array of strings and selects one.
    * @param g graphics
    * @param selector strings 
    * @param selected index of selected element 
    */
   public final void drawMenuItems( final Graphics g, final String[] selector, final int selected )
    {
        // Items are centred at x 88 and spaced 20 pixels apart, starting at y 20. The arrows
        // beside the selected item assume about 3.5 pixels per character: a 4-character item puts
        // the right arrow at x 105 and the left arrow's right edge at x 71.
        for ( int i = 0; i < selector.length; i++ )
        {
            if ( i == selected )
            {
            	TextRenderer.drawText( g, selector[ i ], 88, 20 + i * 20, whiteMenuImage );
            	g.drawImage( arrowRightImage, 88 + selector[ i ].length() * 3 + ( selector[ i ].length() >> 1 ) + 3, 20 + i * 20 - 2, Graphics.LEFT | Graphics.TOP );
            	g.drawImage( arrowLeftImage, 88 - selector[ i ].length() * 3 - ( selector[ i ].length() >> 1 ) - 3, 20 + i * 20 - 2, Graphics.RIGHT | Graphics.TOP );
            }
            else
            	TextRenderer.drawText( g, selector[ i ], 88, 20 + i * 20, blackMenuImage );
        }
    }    
    
    /** Loads title images. */
    private void loadTitleImages() 
    {
        // The nine level digit images come from 1.png to 9.png and are indexed by BofP_N60.level.
        this.levelImages = new Image[ 9 ];
        try
        {
         	this.titleBackgroundImage = Image.createImage( "/graphics/bg.png" );
        	this.bushImage = Image.createImage( "/graphics/b1.png" );
        	this.bushLargeImage = Image.createImage( "/graphics/b2.png" );
        	this.levelBannerImage = Image.createImage( "/graphics/level_b.png" );
          	this.waveImage = Image.createImage( "/graphics/wave.png" );
        	for ( int i = 0; i < 9; i++ )
        		this.levelImages[ i ] = Image.createImage( "/graphics/" + ( i + 1 ) + ".png" );
        } 
        catch ( IOException e ) 
        { e.printStackTrace(); }
        // This starts the title's 30-to-0 bobbing cycle.
        this.animFrame = 30;
        this.titleLoaded = true;
    }
    
    /**
     * Nulls the title images so paintTitle reloads them next time; prepareLevel calls this.
     */
    public final void unloadTitleImages()
    {
    	this.levelImages = null;    	
    	this.waveImage = null;    	
    	this.levelBannerImage = null;
    	this.bushLargeImage = null;
    	this.bushImage = null;
    	this.titleBackgroundImage = null;
		this.titleLoaded = false;    	
    }

    /** Readies a new level: the title images go and play starts afresh. */
    public final void prepareLevel()
    {
    	// Resets the phase, shot and fade. animFrame is not reset, because paint restarts it only
    	// after it reaches 0.
    	this.unloadTitleImages();
    	phase = 0;
    	shooting = false;
    	fadeStep = 0;
    	state.stopped = false;
    }
    
    /** Loads game images. */
    private void loadGameImages() {
    	// The arrays are allocated before the try, so if a load fails, the arrays exist and only
    	// the later slots stay null.
    	waveFrames = new Image[ 2 ];
    	goLeftFrames = new Image[ 3 ]; 	
    	goRightFrames = new Image[ 3 ];
    	stepFrames = new Image[ 2 ];
    	bulletFrames = new Image[ 3 ];
    	boomFrames = new Image[ 6 ];
    	fireFrames = new Image[ 3 ];
    	dustFrames = new Image[ 3 ][ 4 ];
        numberImages = new Image[ 10 ];
        
        try
        {
        	cloudImage = Image.createImage( "/graphics/c.png" );
        	treeImage = Image.createImage( "/graphics/t.png" );
        	shadowImage = Image.createImage( "/graphics/dsh.png" );
        	cryImage = Image.createImage( "/graphics/cry.png" );
        	helpImage = Image.createImage( "/graphics/HELP.png" );
        	lostLifeImage = Image.createImage( "/graphics/lostLife.png" );
        	playerShadowImage = Image.createImage( "/graphics/psh.png" );
        	pigImage = Image.createImage( "/graphics/pig.png" );
        	fieldImage = Image.createImage( "/graphics/field.png" );
        	lifeImage = Image.createImage( "/graphics/life.png" );
        	gameBackgroundImage = Image.createImage( "/graphics/gamebg.png" );
        	panelImage = Image.createImage( "/graphics/panel.png" );
        	colImage = Image.createImage( "/graphics/col.png" );
        	levelImage = Image.createImage( "/graphics/level.png" );
        	scoreImage = Image.createImage( "/graphics/score.png" );
        	gameOverImage = Image.createImage( "/graphics/GAME_OVER.png" );
        	whiteMenuImage = Image.createImage( "/text/whiteMenu.png" );

           	for ( int i = 0; i < 2; i++ )
           	{
           		waveFrames[ i ] = Image.createImage( "/graphics/wave" + i + ".png" );
           		stepFrames[ i ] = Image.createImage( "/graphics/s" + i + ".png" );
           	}
           	for ( int i = 0; i < 3; i++ )
           	{
           		fireFrames[ i ] = Image.createImage( "/graphics/fire" + i + ".png" );
           		bulletFrames[ i ] = Image.createImage( "/graphics/b_t" + i + ".png" );
           		goLeftFrames[ i ] = Image.createImage( "/graphics/goL" + i + ".png" );
           		goRightFrames[ i ] = Image.createImage( "/graphics/goR" + i + ".png" );
           		dustFrames[ 0 ][ i ] = Image.createImage( "/graphics/d_t0_" + i + ".png" );
           		dustFrames[ 1 ][ i ] = Image.createImage( "/graphics/d_t1_" + i + ".png" );
           		dustFrames[ 2 ][ i ] = Image.createImage( "/graphics/d_t2_" + i + ".png" );
           	}
			// The fourth dust slot reuses the second image, so the 4-step animFrame & 3 cycle
			// plays frames 0, 1, 2, 1 from three images.
			dustFrames[ 0 ][ 3 ] = dustFrames[ 0 ][ 1 ];
			dustFrames[ 1 ][ 3 ] = dustFrames[ 1 ][ 1 ];
			dustFrames[ 2 ][ 3 ] = dustFrames[ 2 ][ 1 ];
           	for ( int i = 0; i < 6; i++ )
           		boomFrames[ i ] = Image.createImage( "/graphics/boom" + i + ".png" );
           	for ( int i = 0; i < 10; i++ )
           		numberImages[ i ] = Image.createImage( "/graphics/nos/" + i + ".png" );
        }
        catch ( IOException e ) 
        { e.printStackTrace(); }        
    	// The music player is created after the images and is closed again by unloadGameImages.
    	this.bgMusic = GameCanvas.createPlayer("/sound/bg.mid");        
        this.gameLoaded = true;
    }

    /** Unloads game images and closes the music player. */
    private void unloadGameImages() {
    	// Called on leaving play for score submission, the pause menu or the level intro; the next
    	// paint reloads everything through the gameLoaded flag.
    	numberImages = null;    	
    	fireFrames = null;    	
    	boomFrames = null;    	
    	bulletFrames = null;    	
    	stepFrames = null;    	
    	goRightFrames = null;    	
    	goLeftFrames = null;    	
    	waveFrames = null;    	
    	dustFrames = null;    	
    	scoreImage = null;    	
    	levelImage = null;    	
    	colImage = null;    	
    	panelImage = null;    	
    	gameBackgroundImage = null;    	
    	lifeImage = null;    	
    	fieldImage = null;    	
    	pigImage = null;    	
    	playerShadowImage = null;
    	lostLifeImage = null;    	
    	helpImage = null;    	
    	cryImage = null;    	
    	shadowImage = null;    	
    	gameOverImage = null;
    	whiteMenuImage = null;
    	if ( bgMusic != null )
    	{
    		// The player is closed before the reference is dropped, and each load creates a fresh
    		// one.
    		bgMusic.close();
    		bgMusic = null;
    	}
        this.gameLoaded = false;
    }

    
   /** Loads Menu images. */
    private void loadMenuImages() {
    	// Any failed image leaves its field as it was, and menuLoaded is still set.
    	try {
        	normalTextImage = Image.createImage( "/text/nstext.png" );
        	whiteTextImage = Image.createImage( "/text/whitetext.png" );
            arrowRightImage = Image.createImage( "/graphics/arrr.png" );
            arrowLeftImage = Image.createImage( "/graphics/arrl.png" );
            whiteMenuImage = Image.createImage( "/text/whiteMenu.png" );
            blackMenuImage = Image.createImage( "/text/nsMenu.png" );
            menuBackground = Image.createImage( "/graphics/menubg.png" );
            joystickImage = Image.createImage( "/graphics/joystick.png" );
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.menuLoaded = true;
    }
    
    public final void unloadMenuImages()
    {
    	joystickImage = null;
    	blackMenuImage = null;
    	whiteMenuImage = null;
    	arrowLeftImage = null;
    	arrowRightImage = null;
    	this.menuLoaded = false;
    }
   
    /** Draws the Menu.
     *  @param g graphics.
     */
    public final void paintMenu(final Graphics g) 
    {
        // Menu drawing is just the background; menu items are drawn separately through
        // drawMenuItems.
        this.paintMenuBackground( g );
    }
    
    /** Draws the Menu background, loading the menu images first if needed.
     *  @param g graphics.
     */
    public final void paintMenuBackground(final Graphics g)
    {
        // The menu images are loaded lazily on the first menu paint, and again after
        // unloadMenuImages clears the flag.
        if ( !menuLoaded )
        	loadMenuImages();
        g.drawImage( menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP );        
    }

    /** Draws the Title. */
    public final void paintTitle( final Graphics g ) {
        if ( !titleLoaded )
        	this.loadTitleImages();
        // wobble is animFrame / 4, and its low bits nudge the bushes and the wave. For example,
        // animFrame 30 gives wobble 7: the large bush moves down 3, the small bushes move 2 either
        // way, and the wave moves down 1.
        int wobble = animFrame >> 2;
        g.drawImage( titleBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP );
        g.drawImage( bushLargeImage,  50,  87 + ( wobble & 3 ),  Graphics.LEFT | Graphics.TOP );          
        g.drawImage( bushImage, 10,  93 + ( wobble & 2 ),  Graphics.LEFT | Graphics.TOP );
        g.drawImage( bushImage, 110, 95 - ( wobble & 2 ), Graphics.LEFT | Graphics.TOP );
        g.drawImage( waveImage, 88, 140 + ( wobble & 1 ),  Graphics.TOP | Graphics.HCENTER );
        // The banner and level digit are centred as a pair using the ninth digit image's width, so
        // their position does not depend on the current level.
        g.drawImage( levelBannerImage, ( 176 - levelBannerImage.getWidth() - levelImages[ 8 ].getWidth() ) >> 1,  84, Graphics.LEFT | Graphics.BOTTOM );
        g.drawImage( levelImages[ BofP_N60.level ], 
        		( ( 176 - levelBannerImage.getWidth() - levelImages[ 8 ].getWidth() ) >> 1 ) + levelBannerImage.getWidth(),  84,  Graphics.LEFT | Graphics.BOTTOM );
        // The title counter cycles from 30 down to 0 and then restarts.
        if ( animFrame != 0 )
        	animFrame--;
        else
        	animFrame = 30;
    }
    
    /**
     * Static because it reads only the global pause flag. It draws a black band across the middle
     * with white text.
     */
    private static void drawPauseOverlay( final Graphics g )
    {
	   	if ( BofP_N60.paused )
	   	{
    	   g.setColor( 0, 0, 0 );		   
    	   g.fillRect( 5, 84, 166, 20 );
    	   g.setColor( 255, 255, 255 );
    	   g.drawString( "- PAUSE -", 88, 86, Graphics.TOP | Graphics.HCENTER );
	   	}	
    }
    
    /** Loads instruction images. */
    private void loadInstructionImages() {
    	// These arrays are the same fields that game play uses, so the instructions screen and the
    	// game screen replace each other's frames.
    	goLeftFrames = new Image[ 3 ]; 	
    	goRightFrames = new Image[ 3 ];
    	boomFrames = new Image[ 6 ];
    	dustFrames = new Image[ 3 ][ 4 ];
    	bulletFrames = new Image[ 3 ];
        try
        {
            joystickImage = Image.createImage( "/graphics/joystick.png" );
            blackMenuImage = Image.createImage( "/text/blackMenu.png" );
        	arrowLeftMenuImage =  Image.createImage( "/graphics/arrow_L.png" );
        	arrowRightMenuImage =  Image.createImage( "/graphics/arrow_R.png" );
        	numberImage =  Image.createImage( "/graphics/number.png" );
        	selectImage =  Image.createImage( "/graphics/select.png" );
        	instructionsImage =  Image.createImage( "/graphics/inst.png" );
        	gameBackgroundImage =  Image.createImage( "/graphics/gamebg.png" );
        	
           	for ( int i = 0; i < 3; i++ )
           	{
           		bulletFrames[ i ] = Image.createImage( "/graphics/b_t" + i + ".png" );
           		goLeftFrames[ i ] = Image.createImage( "/graphics/goL" + i + ".png" );
           		goRightFrames[ i ] = Image.createImage( "/graphics/goR" + i + ".png" );
           		dustFrames[ 0 ][ i ] = Image.createImage( "/graphics/d_t0_" + i + ".png" );
           		dustFrames[ 1 ][ i ] = Image.createImage( "/graphics/d_t1_" + i + ".png" );
           		dustFrames[ 2 ][ i ] = Image.createImage( "/graphics/d_t2_" + i + ".png" );
           	}
			// As in loadGameImages, the fourth dust slot reuses the second image.
			dustFrames[ 0 ][ 3 ] = dustFrames[ 0 ][ 1 ];
			dustFrames[ 1 ][ 3 ] = dustFrames[ 1 ][ 1 ];
			dustFrames[ 2 ][ 3 ] = dustFrames[ 2 ][ 1 ];
           	for ( int i = 0; i < 6; i++ )
           		boomFrames[ i ] = Image.createImage( "/graphics/boom" + i + ".png" );
        } catch ( IOException e ) 
        { e.printStackTrace(); }
        // This starts the demo timeline, which runs from 100 down to 25.
        this.animFrame = 100;
        this.instructionsLoaded = true;
    }
    
    /**
     * Frees the instruction images so paintInstructions reloads them. boomFrames is not cleared
     * here.
     */
    public final void unloadInstructionImages()
    {
    	gameBackgroundImage = null;    	
    	instructionsImage = null;    	
    	selectImage = null;    	
    	numberImage = null;    	
    	arrowRightMenuImage = null;    	
    	joystickImage = null;    	
    	blackMenuImage = null;    	
    	arrowLeftMenuImage = null;    	
    	goRightFrames = null;    	
    	goLeftFrames = null;    	
    	bulletFrames = null;    	
    	dustFrames = null;    	
    	instructionsLoaded = false;
    }
    
    /** Draws the instructions screen. */
    public final void paintInstructions( final Graphics g ) {
        if ( !instructionsLoaded )
        	this.loadInstructionImages();
       	g.drawImage( gameBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP );
       	g.drawImage( numberImage, 88, 110,  Graphics.TOP | Graphics.HCENTER );
       	g.drawImage( instructionsImage, 88, 10,  Graphics.TOP | Graphics.HCENTER );
    	// Three demo lanes, at x 63, 88 and 113, each play the same sequence 20 frames after the
    	// previous one. In the first lane the dust shows while animFrame is above 80, the select
    	// marker blinks from 89 to 81, the bullet rises, and the boom plays from 79 to 74.
    	if ( animFrame > 80 )
    	{
       		g.drawImage( dustFrames[ 0 ][ animFrame % 3 ], 63, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		
			// (animFrame & 2) == 0 shows the marker for two frames out of every four.
			if ( animFrame < 90 && ( animFrame & 2 ) == 0 )    		
				g.drawImage( selectImage, 48, 106,  Graphics.LEFT | Graphics.TOP );   		
    	}
    	if ( animFrame < 90 && animFrame > 80 )
    		g.drawImage( bulletFrames[ 0 ], 63, 96 - ( 89 - animFrame ) * 3,  Graphics.TOP | Graphics.HCENTER );   		    	
    	if ( animFrame < 80 && animFrame > 73 )
    		g.drawImage( boomFrames[ animFrame - 74 ], 63, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		    	

    	if ( animFrame > 60 )
    	{
       		g.drawImage( dustFrames[ 1 ][ animFrame % 3 ], 88, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		
			if ( animFrame < 70 && ( animFrame & 2 ) == 0 )    		
				g.drawImage( selectImage, 74, 106,  Graphics.LEFT | Graphics.TOP );   		
    	}
    	if ( animFrame < 70 && animFrame > 60 )
    		g.drawImage( bulletFrames[ 1 ], 88, 96 - ( 69 - animFrame ) * 3,  Graphics.TOP | Graphics.HCENTER );   		    	
    	if ( animFrame < 60 && animFrame > 53 )
    		g.drawImage( boomFrames[ animFrame - 54 ], 88, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		    	

    	if ( animFrame > 40 )
    	{
       		g.drawImage( dustFrames[ 2 ][ animFrame % 3 ], 113, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		
   			if ( animFrame < 50 && ( animFrame & 2 ) == 0 )    		
   				g.drawImage( selectImage, 99, 106,  Graphics.LEFT | Graphics.TOP );   		
    	}
    	if ( animFrame < 50 && animFrame > 40 )
    		g.drawImage( bulletFrames[ 2 ], 113, 96 - ( 49 - animFrame ) * 3, Graphics.TOP | Graphics.HCENTER );   		    	
    	if ( animFrame < 40 && animFrame > 33 )
    		g.drawImage( boomFrames[ animFrame - 34 ], 113, 70,  Graphics.BOTTOM | Graphics.HCENTER );   		    	

    	// The arrows flank the number image at 3 pixels out and shift one pixel outward on odd
    	// frames.
    	g.drawImage( arrowLeftMenuImage, 88 - ( numberImage.getWidth() >> 1 ) - 3 - ( animFrame & 1 ), 137, Graphics.RIGHT | Graphics.TOP );
    	g.drawImage( arrowRightMenuImage, 88 + ( numberImage.getWidth() >> 1 ) + 3 + ( animFrame & 1 ), 137, Graphics.LEFT | Graphics.TOP );
    	// The walking sprites cycle their three frames using animFrame % 3.
    	g.drawImage( goLeftFrames[ animFrame % 3 ], 88 - ( numberImage.getWidth() >> 1 ) - arrowLeftMenuImage.getWidth() - 2, 120, Graphics.RIGHT | Graphics.TOP );
    	g.drawImage( goRightFrames[ animFrame % 3 ], 88 + ( numberImage.getWidth() >> 1 ) + arrowRightMenuImage.getWidth() + 2, 120, Graphics.LEFT | Graphics.TOP );

    	// Both label columns are offset by the right arrow's width.
    	TextRenderer.drawText( g, "move", 88 + ( numberImage.getWidth() >> 1 ) + arrowRightMenuImage.getWidth() + 15, 165, blackMenuImage );
    	TextRenderer.drawText( g, "right", 88 + ( numberImage.getWidth() >> 1 ) + arrowRightMenuImage.getWidth() + 15, 180, blackMenuImage );

    	TextRenderer.drawText( g, "move", 88 - ( numberImage.getWidth() >> 1 ) - arrowRightMenuImage.getWidth() - 15, 165, blackMenuImage );
    	TextRenderer.drawText( g, "left", 88 - ( numberImage.getWidth() >> 1 ) - arrowRightMenuImage.getWidth() - 15, 180, blackMenuImage );

    	g.drawImage( joystickImage, 88, 203, Graphics.BOTTOM | Graphics.HCENTER );

    	// At 25 the timeline restarts at 100, so counts 33 down to 26 show only the static
    	// picture.
    	if ( animFrame > 25 )
    		animFrame--;
    	else
    	    animFrame = 100;
    }       
}
