/*
 * Drives the app under Robolectric the way a player would. Helpers start the launcher screen and
 * answer its permission request, move the main looper's clock forward, or poll the looper while
 * background HTTP work finishes. Others run a local HTTP server on the app's port, cut the
 * network, record which sounds are prepared, and read and tap cells in the puzzle's grids. The
 * recorded sounds list is static, so hearSounds clears it.
 */
package com.norteren.new4pics1word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.new4pics1word.ui.fourpic.FourPicActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Runs the app as a player does under Robolectric: its start, its screens and its taps. */
public class Game {
    /**
     * Order matters: answerPermissions sends one result per entry, in this order.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE"};
    /** The placeholder level pictures' colours, first to fourth. */
    public static final int[] PICTURE_COLOURS = {Color.rgb(229, 57, 53), Color.rgb(67, 160, 71),
            Color.rgb(30, 136, 229), Color.rgb(251, 140, 0)};
    private static final List<DataSource> sounds = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the launcher starts. */
    public static SplashActivity launch() throws Exception {
        // Asks the package manager for the launch intent, so the code follows whichever activity
        // the manifest marks as launcher. setup runs create, start and resume.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return (SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** The player's answer to the permission request, as the system hands it to the splash. */
    public static void answerPermissions(SplashActivity splash, int result) {
        // Granting the permissions in the shadow application as well keeps later permission checks
        // in line with the answer. A denial changes nothing there, and both entries get the same
        // result.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{result, result});
    }

    /** The first run, permissions granted; returns the screen that the splash opens. */
    public static Intent firstRun() throws Exception {
        SplashActivity splash = launch();
        // Takes and drops whatever the splash started before the answer, so the later call returns
        // only what the answer led to.
        shadowOf(splash).getNextStartedActivity();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        // The main looper runs delayed work only when its clock is moved on. This moves it 1000
        // ms, so anything posted for that span runs.
        idleFor(1000);
        return shadowOf(splash).getNextStartedActivity();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (HTTP, downloads) reach the main thread until done, 20 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms and runs whatever is due on the main looper, where background work
        // posts its results. On timeout it returns quietly, and the caller's own assertions then
        // fail.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static HttpServer startServer() throws Exception {
        return GameServer.start(GameServer.PORT);
    }

    /** A server at the app's address that answers every request with this body. */
    public static HttpServer serve(String body) throws Exception {
        // Binds the same port as startServer, so only one of the two can run at a time, and each
        // must be stopped before the next one starts.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", GameServer.PORT), 0);
        server.createContext("/", exchange -> {
            // body.length() counts chars, so the body must be ASCII for it to equal the byte
            // count. For "" the length 0 makes the JDK server send a chunked reply, which still
            // delivers an empty body.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Sounds can be prepared from here on, and each one asked for is heard. */
    public static void hearSounds() {
        sounds.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            // Prepares each source as a 100 ms sound with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    public static boolean played(String name) {
        int id = app().getResources().getIdentifier(name, "raw", app().getPackageName());
        // Matches the android.resource URI built from the raw resource id, so only sounds recorded
        // in that form are found.
        return sounds.contains(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + id));
    }

    public static ActivityController<FourPicActivity> buildLevel(String level) {
        return Robolectric.buildActivity(FourPicActivity.class, new Intent(app(), FourPicActivity.class)
                .putExtra("question_level", level));
    }

    public static FourPicActivity openLevel(String level) {
        return buildLevel(level).setup().get();
    }

    /** The colour at the centre of each of the puzzle's four pictures. */
    public static int[] pictureColours(Activity puzzle) {
        int[] images = {R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        int[] colours = new int[images.length];
        for (int k = 0; k < images.length; k++) {
            // Each ImageView must already hold a BitmapDrawable, or the cast fails.
            colours[k] = ((BitmapDrawable) ((ImageView) puzzle.findViewById(images[k])).getDrawable()).getBitmap().getPixel(48, 48);
        }
        return colours;
    }

    public static void tap(GridView grid, int position) {
        // Builds a fresh cell view for the click. The position doubles as the id, which matches
        // getItemId in both adapters.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The letter that a cell of the answer slots (gv2) or the letter grid (gv3) shows. */
    public static String letter(GridView grid, int position) {
        // Assumes each cell's root view is its TextView. A hidden grid cell or an empty slot reads
        // as "".
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    /** Taps the first cell of the letter grid that shows each letter in turn. */
    public static void spell(Activity puzzle, String word) {
        GridView grid = puzzle.findViewById(R.id.gv3);
        for (char c : word.toCharArray()) {
            int cell = 0;
            // Searches from cell 0 each time with no bound, so every letter must be shown
            // somewhere. A repeated letter, like the second L of BALL, reaches its next copy only
            // if the tapped cell shows "" afterwards.
            while (!letter(grid, cell).equals(String.valueOf(c))) {
                cell++;
            }
            tap(grid, cell);
        }
    }

    /** Opens the reveal or remove dialog with its button and takes its offer. */
    public static void buy(Activity puzzle, int button) {
        puzzle.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_remove_reveal).performClick();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
