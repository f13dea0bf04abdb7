/*
 * Checks the level list on a first run: the row count and labels, that a locked row opens nothing
 * while an open one passes its level number, that solving level 1 unlocks level 2 once the list
 * resumes, and the More Games button.
 */
package com.norteren.new4pics1word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norteren.new4pics1word.ui.fourpic.FourPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2, the level list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensUnlockedLevelsOnlyAndShowsALevelSolvedMeanwhile() throws Exception {
        // Builds the list from the intent the splash started, as on a real first run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Game.firstRun()).setup();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.list_levels);
        assertEquals(10, list.getCount());
        assertEquals("LEVEL 1", list.getItemAtPosition(0));
        assertEquals("LEVEL 10  (locked)", list.getItemAtPosition(9));

        // Row 1 is level 2, which is locked, so nothing is started. The view argument can be null
        // because the listener ignores it.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent level = shadowOf(main).getNextStartedActivity();
        assertEquals(FourPicActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("1", level.getStringExtra("question_level"));

        // Pausing here and resuming afterwards makes onResume reread the stored levels, as when
        // the player comes back from the puzzle.
        controller.pause();
        Game.spell(Robolectric.buildActivity(FourPicActivity.class, level).setup().get(), "BALL");
        Game.idleFor(500);
        Game.latestDialog().findViewById(R.id.button_continue).performClick();
        controller.resume();
        assertEquals("LEVEL 2", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("question_level"));

        main.findViewById(R.id.button_more_games).performClick();
        assertEquals(MoreGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
