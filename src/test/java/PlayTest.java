/*
 * Plays the game through the emulator. startGame goes from the main menu through the world and
 * level intros into play and returns the GameThread held by the canvas's scene. One test fires at
 * the first pig, forcing targetsLeft and lives through reflection to reach a level's end and the
 * game's end quickly; the other walks the pause menu to exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    /** Start Game: the world intro, FIRE, the level intro, then play. */
    private static GameThread startGame() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        // The first FIRE leaves the intro and the second picks Start Game.
        Phone.key(Phone.FIRE);
        assertEquals(Phone.WORLD_INTRO, GameCanvas.screenState);
        int[] text = MenuTest.whiteBox(Phone.paint(), 176, 153);
        // 15 pixels of margin on each side of 176, and the text must end above row 133.
        assertTrue("the world intro fits inside the margins and above the joystick",
                text[0] >= 15 && text[2] < 161 && text[3] < 133);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.LEVEL_INTRO, GameCanvas.screenState);
        // The level intro moves on to play by itself.
        Phone.waitFor(Phone.PLAYING);
        return scene().state;
    }

    private static GameScreen scene() {
        return (GameScreen) Phone.field(Phone.midlet.canvas, "scene");
    }

    private static PigTarget nextPig(GameThread game) throws Exception {
        // Slot 0 can still hold a pig already hit, which is not the next target.
        Phone.waitUntil("a pig", () -> game.pigs[0] != null && !game.pigs[0].hit);
        return game.pigs[0];
    }

    @Test
    public void hitsEndTheLevelAndEscapedPigsEndTheGame() throws Exception {
        GameThread game = startGame();
        assertEquals(0, BofP_N60.level);

        // Press and release go separately so the key stays held while the player moves.
        Phone.onEventThread(() -> Phone.midlet.canvas.keyPressed(Phone.RIGHT));
        Phone.waitUntil("the player to move", () -> game.aimX > 0);
        Phone.onEventThread(() -> Phone.midlet.canvas.keyReleased(Phone.RIGHT));

        // a shot of another type is spent on the pig without hitting it
        PigTarget pig = nextPig(game);
        // Lanes are 29 pixels apart, so this puts the player under the pig's lane.
        game.aimX = pig.column * 29;
        // KEY_NUM1 plus a type fires that type; (variant + 1) % 3 picks another, e.g. variant 2
        // gives KEY_NUM1, type 0.
        Phone.key(Canvas.KEY_NUM1 + (pig.variant + 1) % 3);
        Phone.waitUntil("the shot to be spent", () -> game.shots[0] == null);
        assertFalse(pig.hit);
        assertEquals(0, BofP_N60.score);

        // the level's last matching hit scores 10 and the next level's intro follows
        java.lang.reflect.Field targetsLeft = GameThread.class.getDeclaredField("targetsLeft");
        targetsLeft.setAccessible(true);
        assertEquals(10, targetsLeft.getInt(game));
        // With one target left, the next matching hit ends the level.
        targetsLeft.setInt(game, 1);
        Phone.waitUntil("the fire animation to end", () -> !(Boolean) Phone.field(scene(), "shooting"));
        Phone.key(Canvas.KEY_NUM1 + pig.variant);
        Phone.waitUntil("the hit", () -> pig.hit);
        assertEquals(10, BofP_N60.score);
        Phone.waitFor(Phone.LEVEL_INTRO);
        assertEquals(1, BofP_N60.level);
        Phone.waitFor(Phone.PLAYING);

        // an escaped pig costs the last life: GAME OVER, then FIRE opens the submit-score screen
        GameThread.lives = 1;
        Phone.waitUntil("game over", () -> BofP_N60.gameOver && !game.stopped);
        assertEquals(0, GameThread.lives);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.SUBMIT_SCORE, GameCanvas.screenState);
    }

    @Test
    public void pauseMenuContinuesPausedAndExits() throws Exception {
        GameThread game = startGame();
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(Phone.PAUSE_MENU, GameCanvas.screenState);
        assertTrue(BofP_N60.paused);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // Continue
        assertEquals(Phone.PLAYING, GameCanvas.screenState);
        // Continue returns to play but stays paused until SOFT_RIGHT.
        assertTrue(BofP_N60.paused);
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse(BofP_N60.paused);
        Phone.key(Phone.SOFT_LEFT);
        Phone.keys(Phone.UP, 2); // Exit Game, wrapping past the top
        Phone.key(Phone.FIRE);
        assertFalse(Phone.running());
        // The game thread still runs in the test JVM; with paused cleared and gameOver set, wakeUp
        // lets it finish.
        BofP_N60.paused = false;
        BofP_N60.gameOver = true; // the phone's VM would end the game thread with the MIDlet
        game.wakeUp();
    }
}
