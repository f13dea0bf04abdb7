/*
 * Robolectric tests of the share buttons and the rate prompt. install() registers a fake activity
 * in Robolectric's package manager that accepts image sends, so the app's lookup can find
 * WhatsApp, Facebook or a rival sharer. assertShared checks the send's target package and that its
 * text carries the store page. It also checks that its stream is temporary_file.png, sized like
 * the linear_screenshot view, that is, a capture of that view. The rate prompt is probed by
 * opening levels in order, since a rating given on one stops it on later ones.
 */
package com.norteren.new4pics1word.ui.fourpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.norteren.new4pics1word.Game;
import com.norteren.new4pics1word.R;
import com.norteren.new4pics1word.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the share buttons and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndRateTest {
    /**
     * The share text must contain this, and the rate button's store intent must end with it.
     */
    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.norteren.new4pics1word";

    @Before
    public void start() throws Exception {
        Game.firstRun();
    }

    /** Installs an app of that package that takes shared pictures. */
    private void install(String packageName) throws Exception {
        // The activity is named after the package, e.g. com.whatsapp.Share.
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        // CATEGORY_DEFAULT is needed because startActivity resolves implicit intents only against
        // filters that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Game.app().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(Game.app().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** The share goes to that app with the text and a PNG of the pictures and the answer. */
    private void assertShared(FourPicActivity puzzle, Intent share, String app) {
        assertEquals(app, share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
        // EXTRA_STREAM holds the picture's file Uri.
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.getPath().endsWith("FourPicOneWord/temporary_file.png"));
        Bitmap shot = BitmapFactory.decodeFile(picture.getPath());
        View part = puzzle.findViewById(R.id.linear_screenshot);
        // Matching the view's size shows the PNG is a capture of the linear_screenshot part.
        assertEquals(part.getWidth(), shot.getWidth());
        assertEquals(part.getHeight(), shot.getHeight());
    }

    @Test
    public void whatsappGetsTheScreenshotOrATellsItIsMissing() throws Exception {
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // handles a start, as a device would.
        shadowOf(Game.app()).checkActivities(true);
        FourPicActivity puzzle = Game.openLevel("1");
        puzzle.findViewById(R.id.image_whatsapp).performClick();
        assertEquals("Whatsapp is not installed.", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        puzzle.findViewById(R.id.image_whatsapp).performClick();
        Intent share = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertShared(puzzle, share, "com.whatsapp");
    }

    @Test
    public void facebookGetsTheScreenshotThroughAChooser() throws Exception {
        // A second image receiver exists, yet the chooser's wrapped intent must still target
        // Facebook's package.
        install("com.example.mail");
        install("com.facebook.katana");
        FourPicActivity puzzle = Game.openLevel("1");
        puzzle.findViewById(R.id.image_facebook).performClick();
        Intent chooser = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share travels inside the chooser as EXTRA_INTENT.
        assertShared(puzzle, chooser.getParcelableExtra(Intent.EXTRA_INTENT), "com.facebook.katana");
    }

    @Test
    public void withoutFacebookItsStorePageOpens() throws Exception {
        // Only the rival sharer is installed, so Facebook is absent: the market page for Facebook
        // opens and a toast explains.
        install("com.example.mail");
        FourPicActivity puzzle = Game.openLevel("1");
        puzzle.findViewById(R.id.image_facebook).performClick();
        assertEquals("market://details?id=com.facebook.katana", shadowOf(puzzle).getNextStartedActivity().getDataString());
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the level and reports whether the latest dialog is the rate prompt, recognised by its
     * rate_now button.
     */
    private boolean ratePromptOn(String level) {
        Game.openLevel(level);
        Dialog prompt = Game.latestDialog();
        return prompt != null && prompt.isShowing() && prompt.findViewById(R.id.button_rate_now) != null;
    }

    @Test
    public void ratePromptShowsOnLevelThreeAndMultiplesOfFiveUntilRated() {
        // Level 4 is neither 3 nor a multiple of 5, so no prompt appears; level 3 gets one.
        assertFalse(ratePromptOn("4"));
        assertTrue(ratePromptOn("3"));
        // "No thanks" closes the prompt without recording a rating, so it returns on level 5.
        Game.latestDialog().findViewById(R.id.text_no_thanks).performClick();
        assertFalse(Game.latestDialog().isShowing());
        assertFalse(PrefUtils.isRated(Game.app()));

        assertTrue(ratePromptOn("5"));
        // Rate now records the rating and starts the store page through the application, which is
        // why the app's shadow is checked.
        Game.latestDialog().findViewById(R.id.button_rate_now).performClick();
        assertTrue(PrefUtils.isRated(Game.app()));
        assertTrue(shadowOf(Game.app()).getNextStartedActivity().getDataString().endsWith(STORE_PAGE));
        // 10 is a multiple of 5, but after a rating the prompt no longer shows.
        assertFalse(ratePromptOn("10"));
    }
}
