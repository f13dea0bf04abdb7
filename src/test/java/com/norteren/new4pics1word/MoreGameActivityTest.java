/*
 * Checks the More Games screen in four situations: the local game server with three games, no
 * network, a server whose reply is not a game list, and no server at all. With no network an alert
 * titled Connection Error! appears; in the last two cases the list never gets an adapter.
 */
package com.norteren.new4pics1word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9, the More Games list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreGameActivityTest {

    @Test
    public void listsTheServersGamesAndATapOpensThatGamesLink() throws Exception {
        HttpServer server = Game.startServer();
        try {
            MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerview_more_games);
            // Waits for the adapter, which the screen sets only after its reply has arrived.
            Game.idleUntil(() -> list.getAdapter() != null);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(3, adapter.getItemCount());

            // Builds and binds row 1 by hand; its itemView is the TextView itself, as the cast
            // requires.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, 1);
            assertEquals("Crossword", ((TextView) row.itemView).getText().toString());
            row.itemView.performClick();
            // The tap starts the activity from the application context, so the application's
            // shadow records it, along with FLAG_ACTIVITY_NEW_TASK.
            Intent open = shadowOf(Game.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://games.example.com/crossword", open.getDataString());
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Stopping the server in finally frees the port for the next server.
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsConnectionError() {
        Game.offline();
        Robolectric.buildActivity(MoreGameActivity.class).setup();
        assertEquals("Connection Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aReplyThatIsNoGameListLeavesTheListEmpty() throws Exception {
        // Neither an empty body nor plain text parses as a game list.
        for (String body : new String[]{"", "Service Unavailable"}) {
            HttpServer server = Game.serve(body);
            try {
                MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
                // Waits until the latest dialog stops showing, so the reply has been handled
                // before the list is checked.
                Game.idleUntil(() -> !Game.latestDialog().isShowing());
                assertNull(((RecyclerView) screen.findViewById(R.id.recyclerview_more_games)).getAdapter());
            } finally {
                server.stop(0);
            }
        }
    }

    @Test
    public void failedRequestLeavesTheListEmpty() throws Exception {
        // No server is started here, so the request to the app's address cannot connect.
        MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
        Game.idleUntil(() -> !Game.latestDialog().isShowing());
        assertNull(((RecyclerView) screen.findViewById(R.id.recyclerview_more_games)).getAdapter());
    }
}
