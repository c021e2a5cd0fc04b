/*
 * Full-screen canvas that runs the whole user interface as a state machine keyed on the static
 * screenState. A Timer task is scheduled every 80 ms, and paint both draws the current screen and
 * advances the timed ones: the loading bar and the level intro count introTicks down and then move
 * on, and the end of the level intro starts the game loop on its own thread. keyPressed routes
 * keys by screen: during play every key goes to the GameScreen, on the other screens the
 * navigation keys move indexes and FIRE selects, and the two soft keys answer the score-submission
 * and global-scorecard prompts.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;


public final class GameCanvas extends FullCanvas {

	/**menu screens id*/
	static final int SCREEN_MAIN_MENU = 0;
    /**
     * Screen ids only need to differ from each other, since keyPressed and paint compare
     * screenState against them.
     */
    private static final int SCREEN_INSTRUCTIONS = 101;

    static final int SCREEN_PAUSE_MENU = 12;
    private static final int SCREEN_WORLD_INTRODUCTION = 3;
    static final int SCREEN_LEVEL_INTRO = 5;

    private static final int SCREEN_INTRO = 7;

    private static final int SCREEN_TOP_SCORE = 103;
    static final int INTERSCREEN_LOADING=8;
    static final int SCREEN_SUBMIT_SCORE = 9;
    private static final int SCREEN_COUNTRY = 10;


    private static final int SCREEN_ABOUT = 105;
    static final int SCREEN_PLAYING = 11;


    private static final int SCREEN_GLOBAL_SCORECARD = 104;


    /**screen state */
	public static int screenState;
	/**
	 * Frame countdown shared by the loading bar, which starts it at 20, and the level intro, which
	 * startNewGame sets to 38; paint takes one off per call on those screens.
	 */
	static int introTicks;

    /**
     * Highlighted main menu row; keyPressed wraps it at both ends.
     */
    private int mainMenuIndex;
    private int pauseMenuIndex;

    /**
     * Entry order matches the cases in selectMainItem, and index 2 is the sound entry that
     * toggleSound relabels.
     */
    private String[] mainMenuItems = {"Start Game", "Instructions", "Sound OFF", "Top Score", "Global Scorecard", "About Examplesoft", "Exit"};
    /**
     * Entry order matches the cases in selectPauseItem; index 2 is relabelled by toggleSound
     * together with the main menu.
     */
    private String[] pauseMenuItems = {"Save Game And Exit", "Continue", "Sound OFF", "New Game", "Exit Game"};

    private GameScreen scene;

    /**
     * 26 rows, one per letter a to z, so countryIndex 0..25 picks both the row and the highlighted
     * letter in alphabet; every row ends with "other", and the w and x rows hold only that entry.
     */
    private String[][] countries = {

        {
        "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
        {
        "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
        {
		"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
		{"Denmark", "other"},
		{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
		{"Finland", "France", "other"},
		{"Germany", "Ghana", "Greece", "other"},
		{"Hong Kong", "Hungary", "other"},
		{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
		{"Jamaica", "Japan", "Jordan", "other"},
		{"Kazakhstan", "Kenya", "Kuwait", "other"},
		{"Latvia","Lebanon", "Libya", "Lithuania", "other"}, 
		{"Macao","Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"}, 
		{"Namibia","Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"}, 
		{"Oman", "other"}, 
		{"Pakistan","Paraguay", "Peru", "Philippines", "Poland", "Portugal","other"}, 
		{"Qatar","other"},
		{"Romania","Russia", "other"},
		{"Saudi Arabia","Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
		{"Taiwan","Tanzania", "Thailand", "Turkey", "other"},
		{"Uganda","Ukraine", "United Arab Emirates","United Kingdom", "United States", "Uruguay", "other"},
		{"Venezuela","Vietnam", "other"},
		{"other"}, 
		{"other"},
		{"Yemen","other"},
		{"Zambia","Zimbabwe","other"},		
		
		};
    /**
     * Picker header letters; alphabet[i] labels countries[i].
     */
    private String[] alphabet = {"a", "b", "c", "d", "e", "f", "g", "h", "i",
            "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
            "w", "x", "y", "z"};
    //selected values
    private int countryIndex = 0;
    /**
     * Position within countries[countryIndex]; it is reset to 0 whenever the letter changes, so it
     * never points past a shorter row.
     */
    private int countryItemIndex = 0;
    private Image loadingImage;
    private Image introImage;
    private BofP_N60 midlet;
    /**
     * Intro music, realized and prefetched here; paint starts it on the intro screen and FIRE
     * there closes it.
     */
    private Player music;
    private NameEntryScreen nameEntryScreen;
    private ScorecardScreen scorecardScreen;
    private Timer timer;

    public GameCanvas(BofP_N60 midlet) {
        this.midlet = midlet;
        timer = new Timer();
        // Fires every 80 ms, starting 80 ms from now; the timed screens in paint count down once
        // per paint call, so they run on this cadence.
        timer.schedule(new RepaintTask(this), 80L, 80L);
		// 20 loading frames: paintLoading fills 5 px per frame, so the bar reaches its full 100 px
		// when introTicks reaches 0.
		introTicks = 20;
        music = createPlayer("/sound/intro.mid");
        nameEntryScreen = new NameEntryScreen(midlet);
        scorecardScreen =  new ScorecardScreen(midlet);
        scene = new GameScreen();
        // Sound starts on, matching the "Sound OFF" labels, which name the action the entry will
        // take.
        BofP_N60.soundEnabled=true;
		// A missing image only prints a trace; paintLoading and paintIntroImage skip drawing when
		// their image is null.
		try {
			loadingImage = Image.createImage("/graphics/loading.png");
			introImage = Image.createImage("/graphics/intro.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The canvas opens on the loading bar, which after 20 paints hands over to the intro
		// screen.
		screenState = INTERSCREEN_LOADING;
    }

    public final void keyReleased(int keyCode) {
        // Any key release clears the held key in the GameScreen, whatever screen is showing.
        scene.resetKey();
    }

    public final void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);

        // During play, LEFT, RIGHT and FIRE are passed as game actions and all other keys as raw
        // key codes, so GameScreen.handleKey receives both kinds of value through one parameter.
        if (screenState == SCREEN_PLAYING) {
            if ((gameAction == LEFT || gameAction == RIGHT || gameAction == FIRE)) {
                scene.handleKey(gameAction);
            } else {
                scene.handleKey(keyCode);
            }
            return;
        }
		// Navigation keys are handled per screen and then return; keys that are none of these fall
		// through to the soft-key switch below.
		if (gameAction == FIRE || gameAction == UP || gameAction == LEFT || gameAction == RIGHT || gameAction == DOWN) {
			switch (screenState) {
                case SCREEN_MAIN_MENU:
                    //Show main menu
                        if (gameAction == DOWN) {
                            // Pre-increment then modulo wraps from the last item back to the
                            // first, e.g. index 6 of 7 items becomes 7 % 7 = 0.
                            mainMenuIndex = ++mainMenuIndex % mainMenuItems.length;
                        } else if (gameAction == UP) {
                            if (mainMenuIndex > 0) {
                                mainMenuIndex--;
                            } else {
                                mainMenuIndex = mainMenuItems.length - 1;
                            }
                        } else if (gameAction == FIRE) {
                            selectMainItem();
                        }
                        break;
                case SCREEN_INSTRUCTIONS:
                    //to go back from instructions screen
                    if (gameAction == FIRE)
                    {
                        screenState = SCREEN_MAIN_MENU;
                        // Instruction images are freed on the way out, while entering the
                        // instructions from selectMainItem frees the menu images instead.
                        scene.unloadInstructionImages();
                    }
                    break;
                case SCREEN_TOP_SCORE:
                    //to go back from topscore screen
                    if (gameAction == FIRE)
                    {
                        screenState = SCREEN_MAIN_MENU;
                    }
                    break;

                case SCREEN_ABOUT:
                    //to go back from about screen
                    if (gameAction == FIRE)
                    {
                        screenState = SCREEN_MAIN_MENU;
                    }
                    break;


                case SCREEN_PAUSE_MENU:
                    if (gameAction == DOWN) {
                        pauseMenuIndex = ++pauseMenuIndex % pauseMenuItems.length;
                    } else if (gameAction == UP) {
                        if (pauseMenuIndex > 0) {
                            pauseMenuIndex--;
                        } else {
                            pauseMenuIndex = pauseMenuItems.length - 1;
                        }
                    } else if (gameAction == FIRE) {
                        selectPauseItem();
                    }
                    break;
                case SCREEN_WORLD_INTRODUCTION:
                    if (gameAction == FIRE) {
                        // startNewGame resets score, level and lives and sets a 38-paint countdown
                        // for the level intro.
                        startNewGame();
                        screenState = SCREEN_LEVEL_INTRO;
                    }
                    break;

                case SCREEN_INTRO:
                    if (gameAction == FIRE) {
                        // Leaving the intro closes and drops the music player and drops the intro
                        // image; only the loading screen leads here, and it is entered once, from
                        // the constructor.
                        if (music != null) {
                            music.close();
                            music = null;
                        }
                        screenState = SCREEN_MAIN_MENU;
                        introImage = null;
                    }

                    break;

                case SCREEN_COUNTRY:
                    switch (gameAction) {
                        case RIGHT:
                            // Letters 0 to 25 wrap at both ends, e.g. RIGHT on 25 (z) goes to 0
                            // (a) and LEFT on 0 goes to 25.
                            if (countryIndex >= 25) {
                                countryIndex = 0;
                            } else {
                                countryIndex++;
                            }
                            countryItemIndex = 0; //new letter starts from its first country
                            break;
                        case LEFT:
                            if (countryIndex <= 0) {
                                countryIndex = countryIndex + (25);
                            } else {
                                countryIndex--;
                            }

                            countryItemIndex = 0; //initialize
                            break;
                        case DOWN:
                            // Up and down wrap within the current letter's row, e.g. in the
                            // two-entry d row DOWN from 1 returns to 0.
                            if (countryItemIndex >= countries[countryIndex].length-1) {
                                countryItemIndex = 0;
                            } else {
                                countryItemIndex++;
                            }
                            break;
                        case UP:
                            if (countryItemIndex <= 0) {
                                countryItemIndex = countryItemIndex
                                        + (countries[countryIndex].length - 1);
                            } else {
                                countryItemIndex--;
                            }
                            break;
                        case FIRE:
                            // Stores the chosen country in the shared state and hands the display
                            // to the name entry screen prepared on the submit screen.
                            BofP_N60.selectedCountry = countries[countryIndex][countryItemIndex];
                            Display.getDisplay(midlet).setCurrent(nameEntryScreen);
                            break;
                    }
                    break;
		}

		
		return;
	}

        //soft keys: -6 is the left one, -7 the right one
        switch (screenState) {
            case SCREEN_SUBMIT_SCORE:
                // Right soft key, under "No", prepares name entry with false and shows it at once;
                // the left one, under "Yes", prepares it with true and goes through country
                // selection first, whose FIRE then shows the same screen.
                if (keyCode == -7) {
                    nameEntryScreen.prepare(false, BofP_N60.score);
                    Display.getDisplay(midlet).setCurrent(nameEntryScreen);
                }
                if (keyCode == -6) {
                    nameEntryScreen.prepare(true, BofP_N60.score);
                    screenState = SCREEN_COUNTRY;
                    return;
                }
                break;
            case SCREEN_GLOBAL_SCORECARD:
                // Right soft key, under "Back", returns to the main menu; the left one, under
                // "Continue", shows the scorecard screen and starts it.
                if (keyCode == -7) {
                    screenState = SCREEN_MAIN_MENU;
                }
                if (keyCode == -6) {
                    Display.getDisplay(midlet).setCurrent(scorecardScreen);
                    scorecardScreen.start();
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        // Every screen here is drawn for 176 by 208 pixels, hence centre x 88 and the full-screen
        // fills.
        g.setClip(0, 0, 176, 208);

        switch (screenState)
        {
            //Menu screen
            case SCREEN_MAIN_MENU:
            // Main and pause menus share one painter, which picks the item list from the state
            // passed in.
            case SCREEN_PAUSE_MENU:
                scene.paintMenuBackground(g);
                paintMenu(g, screenState);
                break;
            case SCREEN_WORLD_INTRODUCTION:
                scene.paintMenuBackground(g);
                paintWorldIntro(g);
                return;
            case SCREEN_LEVEL_INTRO:
                // The title stays up while introTicks counts down; on the paint where it is 0 the
                // level is prepared, the game loop starts on its own thread and play begins.
                scene.paintTitle(g);
                if (introTicks != 0) {
                    introTicks--;
                    return;
                }
                scene.prepareLevel();
                // The pause-menu choices that end the game call wakeUp on this same object so a
                // waiting loop can see the game-over flag.
                new Thread(scene.state).start();
                screenState = SCREEN_PLAYING;
                return;
            case INTERSCREEN_LOADING:
                // Decrementing before drawing makes the first paint show a 5 px bar and the
                // twentieth a full 100 px one.
                introTicks--;
                paintLoading(g);
                return;
            case SCREEN_INTRO:
                // Starting only from PREFETCHED keeps later paints from calling start while the
                // music is already playing; with sound off it stays silent.
                if (BofP_N60.soundEnabled && music != null && music.getState() == Player.PREFETCHED) {
                    try {
                        music.start();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                paintIntroImage(g);
                return;
            case SCREEN_COUNTRY:
                //loop for the country selection
                paintCountryPicker(g);
                return;
            case SCREEN_TOP_SCORE:
                //loop for the topscorer screen
                paintTopScores(g);
                return;
            case SCREEN_SUBMIT_SCORE:
                paintSubmitScore(g);
                return;
            case SCREEN_GLOBAL_SCORECARD:
                paintGlobalScorecard(g);
                return;
            case SCREEN_ABOUT:
                paintAbout(g);
                return;
            case SCREEN_PLAYING:
                scene.paint(g);
            return;
            case SCREEN_INSTRUCTIONS:
                paintInstructions(g);
                break;

        }
        

    }

    private void paintGlobalScorecard(Graphics g)
    {
        scene.paintMenu(g);
        if (scene.active)
            TextRenderer.drawCentered(g, "Global Scorecard", 88, 20, scene.whiteMenuImage);

        GameScreen.renderer.setText("","Retrieval of Global Scorecard will depend on carrier networks and handset compatibility", 25);
        GameScreen.renderer.drawFrame(g, 40, 10, 8, scene.whiteMenuImage, scene.whiteTextImage);

            // Labels sit over the soft keys read in keyPressed: "Continue" over the left one, -6,
            // "Back" over the right one, -7.
            TextRenderer.drawText(g, "Continue", 40, 140, scene.whiteTextImage);
            TextRenderer.drawText(g, "Back", 155, 140, scene.whiteTextImage);
    }

    private void paintSubmitScore(Graphics g)
    {
        scene.paintMenu(g);
        if (scene.active)
            TextRenderer.drawCentered(g, "submit score", 88, 20, scene.whiteMenuImage);

        GameScreen.renderer.setText("","Submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)", 25);
        GameScreen.renderer.drawFrame(g, 40, 10, 8, scene.whiteMenuImage, scene.whiteTextImage);

            // "Yes" sits over the left soft key, -6, and "No" over the right one, -7, matching the
            // SCREEN_SUBMIT_SCORE case in keyPressed.
            TextRenderer.drawText(g, "Yes", 30, 140, scene.whiteTextImage);
            TextRenderer.drawText(g, "No", 155, 140, scene.whiteTextImage);
    }
    
    private void paintWorldIntro(Graphics g)
    {
        // Text is set again on every paint, just before drawFrame draws it over the menu
        // background that paint has already drawn.
        GameScreen.renderer.setText("","The world has come a long way since the times when a wolf could huff and puff and "+
                "blow a piggy\u2019s house down. Today\u2019s porcine warriors are armed to the teeth and can take "+
                "the battle to any pack of wolves that their invade territory.", 20);
        g.drawImage(scene.joystickImage, 88, 153, Graphics.BOTTOM|Graphics.HCENTER);

        GameScreen.renderer.drawFrame(g, 20, 15, 8, scene.whiteTextImage, scene.whiteTextImage);

    }


    private void selectPauseItem() {
        // Cases follow the order of pauseMenuItems.
        switch (pauseMenuIndex)
		{
            case 0: //save exit
                // Save-and-exit and new game both flag game over and wake scene.state so a waiting
                // game loop can see the flag and end; they differ only in the next screen.
                BofP_N60.gameOver = true;
                scene.state.wakeUp();
                // Clearing paused lets the next game loop tick, since it skips ticks while paused
                // is set.
                BofP_N60.paused = false;
                screenState = SCREEN_SUBMIT_SCORE;
                break;
            case 1: //Continue
                screenState = SCREEN_PLAYING;
                // Menu images are freed before play resumes.
                scene.unloadMenuImages();
                break;
            case 2: //toggle sound
                toggleSound();
                break;
            case 3: //new game
                BofP_N60.gameOver = true;
                scene.state.wakeUp();
                BofP_N60.paused = false;
                screenState = SCREEN_WORLD_INTRODUCTION;
                break;
            case 4: //destroy App
                try
				{
                    // destroyApp(true) reaches notifyDestroyed, ending the MIDlet.
                    midlet.destroyApp(true);
                } catch (MIDletStateChangeException ex)
				{
                    ex.printStackTrace();
                }
				break;
        }

    }

    private void selectMainItem() {
        switch (mainMenuIndex)
		{
            case 0: //start game
                // Starting a game shows the world intro first; FIRE there starts the game.
                screenState = SCREEN_WORLD_INTRODUCTION;
                break;
            case 1: //instructions
                screenState = SCREEN_INSTRUCTIONS;
                scene.unloadMenuImages();
                break;
            case 2: //sound toggle
                toggleSound();
                break;
            case 3: //high scores
                //bring up high scorers screen
                screenState = SCREEN_TOP_SCORE;
                break;
            case 4:
                screenState = SCREEN_GLOBAL_SCORECARD;
                break;
            case 5: //about screen
                screenState = SCREEN_ABOUT;
                break;
            case 6: //exit
                try
				{
                    midlet.destroyApp(true);
                } catch (MIDletStateChangeException ex)
				{
                    ex.printStackTrace();
                }
                break;
        }

    }

    private void toggleSound() {
        // Labels name the action the entry takes next, so with sound on both menus read "sound
        // OFF".
        BofP_N60.soundEnabled = !BofP_N60.soundEnabled;
        if (BofP_N60.soundEnabled) {
            mainMenuItems[2] = "sound OFF";
            pauseMenuItems[2] = "sound OFF";

        } else {
            mainMenuItems[2] = "sound ON";
            pauseMenuItems[2] = "sound ON";
        }

    }

    private void paintAbout(Graphics g) {

        scene.paintMenu(g);

        g.drawImage(scene.joystickImage, 88, 153, Graphics.BOTTOM|Graphics.HCENTER);
        if (scene.active)
            TextRenderer.drawCentered(g, "about examplesoft", 88, 20, scene.whiteMenuImage);

        GameScreen.renderer.setText("", "Did you know that Examplesoft is a fatal delicacy? Now experience the same heart pounding but "+
                "yet deliciously prepared menu of games @ www.examplesoft.example. What r u waiting for? Get Hooked!", 25);
        GameScreen.renderer.drawFrame(g, 40, 10, 8, scene.whiteMenuImage, scene.whiteTextImage);
    }


	private void paintInstructions(Graphics g)
	{
		scene.paintInstructions(g);
	}

	/**
	 * Builds a realized and prefetched Player for a .mid or .wav resource, picking the MIME type
	 * from the last four characters of the name; an I/O or media error is printed and whatever
	 * player was made so far is returned.
	 */
	public static Player createPlayer(String filename){
        Player p=null;
        // The leading slash in the given paths makes getResourceAsStream look them up from the
        // archive root.
        InputStream in = new Object().getClass().getResourceAsStream(filename);
        try {

            if (filename.substring(filename.length()-4,filename.length()).equals(".mid"))
                p=Manager.createPlayer(in,"audio/midi");
            else if (filename.substring(filename.length()-4,filename.length()).equals(".wav"))
                p= Manager.createPlayer(in,"audio/x-wav");

            p.realize();
            // Prefetching now lets a later start begin playback without loading first.
            p.prefetch();

          }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (MediaException e){
            e.printStackTrace();
        }

       return p ;
    }


	private void paintTopScores(Graphics g)
	{
		scene.paintMenuBackground(g);
        g.drawImage(scene.joystickImage, 88, 153, Graphics.BOTTOM|Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawRect(38,35,100,100);
        g.fillRect(38,46,100,1);
        g.fillRect(38,56,100,1);
        g.fillRect(88,46,1,89);
        // Scores sit right of the divider at x 113 and names left of it at x 63, rows 15 px apart
        // from y 60, e.g. the fifth entry at 60 + 15*4 = 120, inside the box running from y 35 to
        // 135.
        for (int i=0;i<5;i++)
        {
            TextRenderer.drawText(g, BofP_N60.playerScores[i]+"", 88+25, 60+15*i, scene.whiteTextImage);
        }
        for (int i=0;i<5;i++)
        {
            TextRenderer.drawText(g, BofP_N60.playerNames[i], 88-25, 60+15*i, scene.whiteTextImage);
        }
        TextRenderer.drawText(g, "Name", 88-25, 50, scene.whiteTextImage);
        TextRenderer.drawText(g, "Score", 88+25, 50, scene.whiteTextImage);
        TextRenderer.drawText(g, "TOP 5", 88, 39, scene.whiteTextImage);
	}

    private void paintCountryPicker(Graphics g) {

        scene.paintMenuBackground(g);
        TextRenderer.drawCentered(g, "select your country", 88, 20, scene.whiteMenuImage);

        //print header
        for (int i=0; i < 15; i++) {
            if (countryIndex < 15) {
                if (i == countryIndex) {
                    TextRenderer.drawCentered(g, alphabet[i], 18 + (i * 10), 40, scene.whiteMenuImage);
                } else {
                    TextRenderer.drawCentered(g, alphabet[i], 18 + (i * 10), 40, scene.blackMenuImage);
                }
            } else {
                if (i == 14) {
                    TextRenderer.drawCentered(g, alphabet[i + (countryIndex - 14)], 18 + (i * 10), 40, scene.whiteMenuImage);
                } else {
                    TextRenderer.drawCentered(g, alphabet[i + (countryIndex - 14)], 18 + (i * 10), 40, scene.blackMenuImage);
                }
            }

        }

        //print the items
        for (int i = 0; i < countries[countryIndex].length; i++) {
            if (i == countryItemIndex) {
                TextRenderer.drawText(g, countries[countryIndex][i], 88, 60 + (i * 7), scene.whiteTextImage);
            } else {
                TextRenderer.drawText(g, countries[countryIndex][i], 88, 60 + (i * 7), scene.normalTextImage);
            }
        }
    }

    private void paintMenu(Graphics g, int menuId)
	{
		scene.paintMenuBackground(g);

		String[] items;
		int index;
        // Any state other than the main menu shows the pause menu items and index.
        if (menuId == SCREEN_MAIN_MENU) {
            items = mainMenuItems;
            index = mainMenuIndex;
        }
        else {
            items = pauseMenuItems;
            index = pauseMenuIndex;
        }

		scene.drawMenuItems(g, items, index);


    }

    private void paintLoading(Graphics g) {
//		clear screen first
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 176, 208);
		if(loadingImage!=null){
			g.drawImage(loadingImage, 88, 104, Graphics.VCENTER |
				Graphics.HCENTER);
		}

        int bx=37;
        int by=197;
        int bw=101;
        int bh=9;
        g.setColor(0,0,0);
        g.drawRect(bx,by,bw,bh);
        g.setColor(255,0,0);
        // Fill is 5 px per elapsed frame, e.g. introTicks 12 gives 5*(20 - 12) = 40 px inside the
        // 101 px frame.
        g.fillRect(bx+1, by+1, 5*(20-introTicks), bh-1);

		// At 0 the intro screen follows and the loading image is released.
		if (introTicks==0){
			screenState = SCREEN_INTRO;
			loadingImage = null;
		}


    }

    private void paintIntroImage(Graphics g) {
		if(this.introImage!=null){
			g.drawImage(introImage, 0, 0, Graphics.TOP |
				Graphics.LEFT);
		}

    }

    /**
     * Draws number right-aligned at cX, one digit per power of ten from the units leftwards; digit
     * i is (number % 10^(i+1)) / 10^i, e.g. 305 draws 5 at cX, 0 one step left and 3 two steps
     * left, each step being that digit image's width plus gap. Zero draws a single numbers[0], at
     * most 10 digits are drawn, and a negative number draws nothing.
     */
    public static void drawNumber(Graphics g,Image[] numbers,int cX,int y,int gap,int number){

		if (number == 0)
			g.drawImage(numbers[0], cX, y, Graphics.TOP | Graphics.RIGHT);

		for(int i = 0; i < 10; i++){
        	long ten = pow(10, i);
        	if(number >= ten){
	        	g.drawImage(numbers[(int)((number%(ten*10))/ten)], cX-i*(numbers[(int)((number%(ten*10))/ten)].getWidth()+gap), y, Graphics.TOP | Graphics.RIGHT);
        	}else{
        		break;
        	}
        }
    }

    /**
     * Repeated multiplication for a non-negative exponent, so b 0 gives 1; drawNumber asks for at
     * most 10^9, which still fits the int accumulator.
     */
    private static long pow(int a, int b){
    	int output = 1;

    	for(int i = 0; i < b; i++){
    		output *= a;
    	}

    	return output;
    }

    private  void startNewGame()
	{
		// Shared state is reset for level 0 with 3 lives, and the menu images are freed before the
		// level intro is painted.
		BofP_N60.gameOver = false;
		BofP_N60.score = 0;
		BofP_N60.level = 0;
		GameThread.lives = 3;
		scene.unloadMenuImages();
		screenState = SCREEN_LEVEL_INTRO;
		// startNewGame sets the level-intro countdown to 38 repaints. paint consumes it on
		// SCREEN_LEVEL_INTRO.
		introTicks=38;
	}
}
