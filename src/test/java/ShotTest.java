import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShotTest {

    /** As GameThread's tick has them: the pig moves down 4, then the shot up, then they are compared. */
    @Test
    public void aRisingShotMeetsAFallingPigWhateverTheirTiming() {
        // Rows 10 to 25 cover all 16 pixels (12 + 4) the two close by in a tick.
        for (int row = 10; row < 26; row++) { // every phase of the pixels they close by in a tick
            Shot shot = new Shot(50, 0);
            int pig = row;
            do {
                pig += 4;
                assertFalse(shot.isGone());
                // The shot's bottom never rises past the pig's top, 23 above its row.
                assertTrue("passed through the pig that started at " + row, shot.y >= pig - 23);
            } while (!shot.collidesWith(40, pig, 23));
        }
    }

    @Test
    public void aShotMissesThePigBesideItsLane() {
        // A pig at 27 spans 27 to 50, so x 50 hits on its right edge; at 51 the shot is left of
        // it.
        assertTrue(new Shot(50, 0).collidesWith(27, 186, 23));
        assertFalse(new Shot(50, 0).collidesWith(51, 186, 23));
    }
}
