/*
 * Robolectric tests of how opening a level fetches its missing pictures, plus the ad bar. Setup
 * runs the first-run helper, then spoils level 2: one picture is deleted and another cut to zero
 * bytes, so both states must count as missing. Opening level 2 then downloads behind a progress
 * dialog, either from a server started by Game or from one that gives a chosen reply. Offline, an
 * error dialog instead closes the level.
 */
package com.norteren.new4pics1word.ui.fourpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.norteren.new4pics1word.Game;
import com.norteren.new4pics1word.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 8, the download of a level's missing pictures, and job 10's banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDownloadTest {
    private File dir;

    /** After the first run, level 2 loses one picture and another is left empty. */
    @Before
    public void startAndSpoilLevelTwo() throws Exception {
        Game.firstRun();
        dir = new File(Game.app().getExternalCacheDir(), "FourPicOneWord");
        // The delete is asserted so that setup fails at once if the first run did not write the
        // file.
        assertTrue(new File(dir, "level2_1.png").delete());
        // Opening and closing the stream truncates the file to zero bytes.
        new FileOutputStream(new File(dir, "level2_4.png")).close();
    }

    @Test
    public void missingPicturesAreDownloadedWithProgressSavedAndShown() throws Exception {
        HttpServer server = Game.startServer();
        try {
            FourPicActivity puzzle = Game.openLevel("2");
            // The progress dialog must be the latest dialog as soon as the level opens.
            ProgressDialog progress = (ProgressDialog) Game.latestDialog();
            assertEquals("Downloading Pictures !", shadowOf(progress).getMessage().toString());
            // Keeps the looper running until the download closes the progress dialog.
            Game.idleUntil(() -> !progress.isShowing());

            for (int k = 1; k <= 4; k++) {
                assertTrue(new File(dir, "level2_" + k + ".png").length() > 0);
            }
            // The downloaded pictures must show the same colours as the first run's.
            assertArrayEquals(Game.PICTURE_COLOURS, Game.pictureColours(puzzle));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aReplyWithoutThisLevelsPicturesClosesTheProgress() throws Exception {
        // A well-formed success reply whose only entry is for level 3, so it holds nothing for
        // level 2.
        String other = "{\"status_code\":\"1\",\"level_quention\":[{\"que_level\":\"3\",\"que_img1\":\"http://localhost:8765/1\","
                + "\"que_img2\":\"http://localhost:8765/2\",\"que_img3\":\"http://localhost:8765/3\",\"que_img4\":\"http://localhost:8765/4\"}]}";
        // Three failing replies: not JSON, status_code "0", and the wrong level. Each must close
        // the progress and leave the level open.
        for (String body : new String[]{"Service Unavailable", "{\"status_code\":\"0\"}", other}) {
            // A fresh server per reply, stopped in finally so that the next one can take the port.
            HttpServer server = Game.serve(body);
            try {
                FourPicActivity puzzle = Game.openLevel("2");
                ProgressDialog progress = (ProgressDialog) Game.latestDialog();
                Game.idleUntil(() -> !progress.isShowing());
                assertFalse(progress.isShowing());
                assertFalse(puzzle.isFinishing());
            } finally {
                server.stop(0);
            }
        }
    }

    @Test
    public void offlineShowsConnectionErrorAndOkayClosesTheLevel() {
        Game.offline();
        FourPicActivity puzzle = Game.openLevel("2");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error!", shadowOf(error).getTitle().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the close posted by the button run.
        Game.idleFor(0);
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void adBarStartsHiddenAndShowsOnceTheBannerLoads() {
        ActivityController<FourPicActivity> controller = Game.buildLevel("1");
        // Only create() has run, so the bar is still GONE. The AdView stub posts onAdLoaded to the
        // main looper, which idleFor(0) then runs.
        controller.create();
        View adBar = controller.get().findViewById(R.id.addbar);
        assertEquals(View.GONE, adBar.getVisibility());
        Game.idleFor(0);
        assertEquals(View.VISIBLE, adBar.getVisibility());
    }
}
