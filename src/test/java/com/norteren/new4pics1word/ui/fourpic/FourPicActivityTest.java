/*
 * Robolectric tests of the puzzle screen, mostly on level 1, whose answer is BALL. Each test
 * starts after the first-run setup, with sounds recorded by hearSounds, and level 1 open. open()
 * reassigns the screen and both grids, so the helpers always read the latest screen. board() shows
 * the answer slots in order with "_" for a gap, and shown() lists the letter grid sorted, so
 * shuffled grids still compare. Together they check solving and its reward, wrong answers, the
 * paid reveal (10 coins) and remove (5 coins), a coin shortfall, timer cleanup and cached
 * pictures.
 */
package com.norteren.new4pics1word.ui.fourpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.norteren.new4pics1word.Game;
import com.norteren.new4pics1word.R;
import com.norteren.new4pics1word.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 3 to 5: playing a level, revealing and removing letters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourPicActivityTest {
    private FourPicActivity puzzle;
    /**
     * The answer slots, one cell per letter of the answer.
     */
    private GridView slots;
    /**
     * The letter choices; as the reveal test shows, a tapped letter takes the leftmost empty slot.
     */
    private GridView letters;

    @Before
    public void startAndOpenLevelOne() throws Exception {
        Game.firstRun();
        Game.hearSounds();
        open("1");
    }

    /**
     * Every reopen must refresh all three fields, since the old views belong to the previous
     * screen.
     */
    private void open(String level) {
        puzzle = Game.openLevel(level);
        slots = puzzle.findViewById(R.id.gv2);
        letters = puzzle.findViewById(R.id.gv3);
    }

    private String board() {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < slots.getCount(); i++) {
            // Game.letter gives "" for an empty cell, so "_" keeps positions visible, e.g. "_A__"
            // after a reveal into slot 1.
            board.append(Game.letter(slots, i).isEmpty() ? "_" : Game.letter(slots, i));
        }
        return board.toString();
    }

    /** The letters the grid shows, sorted. */
    private String shown() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < letters.getCount(); i++) {
            shown.add(Game.letter(letters, i));
        }
        // Sorting removes grid order from comparisons; after a remove on level 1 the result is
        // "ABLL".
        Collections.sort(shown);
        return String.join("", shown);
    }

    /** Taps the grid's cells whose letters are not in BALL, n of them. */
    private void tapFillers(int n) {
        // Skips empty cells and letters of BALL, so the slots fill only with wrong letters; four
        // taps make a full wrong board.
        for (int i = 0; n > 0; i++) {
            if (!Game.letter(letters, i).isEmpty() && "BALL".indexOf(Game.letter(letters, i)) < 0) {
                Game.tap(letters, i);
                n--;
            }
        }
    }

    private void solveAndContinue() {
        Game.spell(puzzle, "BALL");
        // Gives the result dialog time to open before it is read.
        Game.idleFor(500);
        assertEquals("LEVEL 1", ((TextView) Game.latestDialog().findViewById(R.id.text_level)).getText().toString());
        Game.latestDialog().findViewById(R.id.button_continue).performClick();
        // Continue must end the puzzle screen.
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void rightAnswerOpensResultAndContinuePaysOnlyTheFirstTime() {
        assertEquals("LEVEL 1", ((TextView) puzzle.findViewById(R.id.text_level)).getText().toString());
        // The first run grants 100 coins.
        assertEquals("100", ((TextView) puzzle.findViewById(R.id.text_coin)).getText().toString());
        solveAndContinue();
        assertTrue(Game.played("applause"));
        assertEquals("[\"1\",\"2\"]", PrefUtils.getLevel(Game.app()));
        // First solve: level 2 is unlocked and 100 + 15 gives 115.
        assertEquals(115, PrefUtils.getCoins(Game.app()));

        // Replaying a level already solved must leave both the list and the coins unchanged.
        open("1");
        solveAndContinue();
        assertEquals("[\"1\",\"2\"]", PrefUtils.getLevel(Game.app()));
        assertEquals(115, PrefUtils.getCoins(Game.app()));
    }

    @Test
    public void continueWithNoSavedLevelListStillSavesTheNextLevelAndBonus() {
        // With an empty saved list, Continue must still record level 2 and pay the 15.
        PrefUtils.setLevel(Game.app(), "");
        solveAndContinue();
        assertTrue(PrefUtils.getLevel(Game.app()).contains("\"2\""));
        assertEquals(115, PrefUtils.getCoins(Game.app()));
    }

    @Test
    public void closingTheLevelStopsItsShakeTimer() throws Exception {
        // Threads alive before the level opens; any new thread named "Timer-" (java.util.Timer's
        // default name) counts as the shake timer, and exactly one is expected.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FourPicActivity> level = Game.buildLevel("1").setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        level.destroy();
        for (Thread timer : timers) {
            // Waits up to 2 s for the timer thread to end after destroy.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void fullWrongAnswerShakesAndATappedSlotGivesItsLetterBack() {
        String all = shown();
        // Four fillers make a full wrong word: the slots get an animation (the shake) and no
        // result dialog follows.
        tapFillers(4);
        assertNotNull(slots.getAnimation());
        Game.idleFor(1000);
        assertNull(Game.latestDialog());

        String first = Game.letter(slots, 0);
        // Tapping a filled slot empties it and returns its letter to the grid; afterwards the "no"
        // sound must have played.
        Game.tap(slots, 0);
        assertTrue(Game.played("no"));
        assertEquals("_" + board().substring(1), board());
        assertTrue(shown().contains(first));
        // Four letters left the grid and one came back, so the count is all minus 3.
        assertEquals(all.length() - 3, shown().length());
    }

    @Test
    public void revealPlacesACorrectLetterForTenCoinsOnAPartAndAFullBoard() {
        // The filler takes slot 0, so the reveal fills slot 1 with A and leaves slot 2 empty;
        // coins go from 100 to 90. A revealed letter stays when tapped.
        tapFillers(1);
        Game.buy(puzzle, R.id.image_reveal);
        assertEquals('A', board().charAt(1));
        assertEquals("_", board().substring(2, 3));
        assertEquals(90, PrefUtils.getCoins(Game.app()));
        Game.tap(slots, 1);
        assertEquals('A', board().charAt(1));

        // Two more fillers fill the board; the reveal then replaces slot 0's filler with B,
        // returns that filler to the grid, and costs 10 more (80).
        tapFillers(2);
        String filler = board().substring(0, 1);
        Game.buy(puzzle, R.id.image_reveal);
        assertEquals("BA", board().substring(0, 2));
        assertTrue(shown().contains(filler));
        assertEquals(80, PrefUtils.getCoins(Game.app()));
    }

    @Test
    public void revealOnAnAnagramTakesTheLetterFromAWrongSlot() {
        // LABL fills the board with an anagram. The reveal gives "BA_L": B moves from wrong slot 2
        // to slot 0, and the L it displaces goes back. One more L then completes BALL.
        Game.spell(puzzle, "LABL");
        Game.buy(puzzle, R.id.image_reveal);
        assertEquals("BA_L", board());
        Game.spell(puzzle, "L");
        Game.idleFor(500);
        assertNotNull(Game.latestDialog().findViewById(R.id.button_continue));
    }

    @Test
    public void removeHidesOnlyLettersOutsideTheAnswerForFiveCoins() {
        // Exactly the letters of BALL remain, and 100 − 5 gives 95.
        Game.buy(puzzle, R.id.image_remove);
        assertEquals("ABLL", shown());
        assertEquals(95, PrefUtils.getCoins(Game.app()));
    }

    @Test
    public void tooFewCoinsChangeNothing() {
        // 4 is below both prices (10 and 5); reopening makes the screen start from that balance.
        PrefUtils.setCoins(Game.app(), 4);
        open("1");
        String all = shown();
        Game.buy(puzzle, R.id.image_reveal);
        Game.buy(puzzle, R.id.image_remove);
        assertEquals("____", board());
        assertEquals(all, shown());
        assertEquals(4, PrefUtils.getCoins(Game.app()));
    }

    @Test
    public void everyLevelWithItsPicturesInTheCacheShowsThemWithoutDownload() {
        // Offline, any download attempt would raise an error dialog, so all ten levels must come
        // from the first run's cache.
        Game.offline();
        for (int level = 1; level <= 10; level++) {
            open(String.valueOf(level));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(puzzle.isFinishing());
            assertArrayEquals(Game.PICTURE_COLOURS, Game.pictureColours(puzzle));
        }
    }
}
