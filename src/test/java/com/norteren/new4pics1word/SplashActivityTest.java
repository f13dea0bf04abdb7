/*
 * Robolectric tests of the splash screen's start-up path, driven through the Game test helpers.
 * The first-run test follows the whole path: a permission request, the grant, a delayed start of
 * MainActivity, and the state the first run leaves behind. That state is ten levels of four PNGs
 * in the external cache, the solution list, 100 coins and a page number. The denial test checks
 * that nothing starts afterwards. The later-run test times the delay and checks that saved
 * progress survives the launch.
 */
package com.norteren.new4pics1word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.widget.ListView;

import com.norteren.new4pics1word.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Job 1, the start; its test is also README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void firstRunAsksForPermissionsWritesTheLevelsAndOpensTheLevelList() throws Exception {
        SplashActivity splash = Game.launch();
        // The level list already holds level 1 right after launch, before any permission answer,
        // so it is written at launch and not after the grant.
        assertEquals("[\"1\"]", PrefUtils.getLevel(Game.app()));
        // getNextStartedActivity pops from a queue, so this call also consumes the permission
        // request, letting the call below see MainActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash).getNextStartedActivity().getAction());

        Game.answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        // Idling moves the looper clock so the delayed start can run; after a grant it comes
        // within 1000 ms.
        Game.idleFor(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Files are named levelN_K.png, N from 1 to 10 and K from 1 to 4 (level3_2.png, for
        // example). File.length() is 0 both for a missing file and an empty one, so > 0 rules out
        // both.
        File dir = new File(Game.app().getExternalCacheDir(), "FourPicOneWord");
        for (int level = 1; level <= 10; level++) {
            for (int k = 1; k <= 4; k++) {
                assertTrue(new File(dir, "level" + level + "_" + k + ".png").length() > 0);
            }
        }
        // The third level's second picture: a green shape on white.
        assertEquals(Game.PICTURE_COLOURS[1], BitmapFactory.decodeFile(dir + "/level3_2.png").getPixel(48, 48));
        // The answers are a JSON array in level order, so index 0, "ball", is level 1's answer.
        assertEquals("[\"ball\",\"water\",\"think\",\"fish\",\"white\",\"alarm\",\"night\",\"france\",\"egg\",\"cow\"]",
                PrefUtils.getSolution(Game.app()));
        assertEquals(100, PrefUtils.getCoins(Game.app()));
        // page_number is read straight from the "FourPicOneWord" preferences file (mode 0 is
        // private), stored as the string "1".
        assertEquals("1", Game.app().getSharedPreferences("FourPicOneWord", 0).getString("page_number", null));

        // Built from the very intent the splash started, so MainActivity sees whatever extras it
        // carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One row per level: 10.
        assertEquals(10, ((ListView) main.findViewById(R.id.list_levels)).getCount());
    }

    @Test
    public void deniedPermissionStaysOnTheSplash() throws Exception {
        SplashActivity splash = Game.launch();
        // Discards the permission request so that the null check below sees only what follows the
        // denial.
        shadowOf(splash).getNextStartedActivity();
        Game.answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        // 5000 ms is well past the 2 s delay of a later run, so any pending start would have
        // fired.
        Game.idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterRunKeepsProgressAndOpensTheLevelListAfterTwoSeconds() throws Exception {
        // Progress is then overwritten so the asserts at the end can tell whether this launch
        // reset it.
        Game.firstRun();
        PrefUtils.setLevel(Game.app(), "[\"1\",\"2\"]");
        PrefUtils.setCoins(Game.app(), 40);

        // Opening a screen can move the clock on, so the wait is measured from before the launch.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Game.launch();
        Intent next = null;
        // Polls in 100 ms steps for at most 30 steps (3 s). The timing thus has 100 ms resolution,
        // which the 2000–2500 ms window allows for.
        for (int step = 0; step < 30 && next == null; step++) {
            Game.idleFor(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        long waited = SystemClock.uptimeMillis() - start;
        // The message carries the measured milliseconds when the check fails.
        assertTrue(waited + " ms", waited >= 2000 && waited < 2500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, PrefUtils.getCoins(Game.app()));
        assertEquals("[\"1\",\"2\"]", PrefUtils.getLevel(Game.app()));
    }
}
