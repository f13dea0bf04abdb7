/*
 * Shows a list of other games fetched from a web service, or an offline alert when there is no
 * connection. onCreate sets up the toolbar, whose back arrow plays a click sound and closes the
 * screen, and a vertical divided RecyclerView. When online it shows a progress dialog and calls
 * App.get with the query "?group_id=6". Either callback closes the dialog, and a successful parse
 * fills the list through RecyclerMoreGamesAdapter. The toolbar title is set last, through a posted
 * Runnable.
 */
package com.norteren.new4pics1word;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norteren.new4pics1word.model.MoreGame;
import com.norteren.new4pics1word.util.Utility;
import com.norteren.new4pics1word.widget.DividerItemDecoration;
import com.norteren.new4pics1word.widget.Sound;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MoreGameActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView text_toolbar;
    Gson gson = new Gson();
    /**
     * Created only on the online path, before App.get, so both HTTP callbacks can dismiss it.
     */
    ProgressDialog asyncDialog;
    /**
     * Created with the activity, so it posts to the main thread's queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Plays the click sound when the toolbar arrow closes the screen.
     */
    private Sound sound = new Sound();

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text_toolbar = (TextView) findViewById(R.id.text_toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sound.play("click", getApplicationContext());
                finish();
            }
        });

        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerview_more_games);
        // Tells RecyclerView that adapter changes will not alter its own size, so it can skip a
        // full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mLayoutManager=new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);// layour Manager for more games

        // Decides between the request and the alert; no request is made while offline.
        if (Utility.isOnline(getApplicationContext())){
            asyncDialog=new ProgressDialog(this);
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            // The callbacks arrive later on the thread that built the handler, here the main
            // thread, so onCreate returns before the list exists and the callbacks may touch
            // views.
            App.get("?group_id=6", null,
                    new AsyncHttpResponseHandler() { //url services call for more game
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                            // Dismissed before parsing, so the dialog also closes when parsing
                            // throws.
                            asyncDialog.dismiss();
                            try {
                                // new String decodes the body with the platform default charset.
                                MoreGame moreGame = gson.fromJson(new String(responseBody), MoreGame.class); //gson for status code
                                // The status is compared as a string. Any other value, an empty body
                                // or one that is not JSON leaves the list empty with no message.
                                if (moreGame != null && "200".equals(moreGame.getStatus_code())) {
                                    mRecyclerView.setAdapter(new RecyclerMoreGamesAdapter(getApplicationContext(),
                                            moreGame.getData()));
                                }
                            } catch (JsonSyntaxException e) {
                                // Only JsonSyntaxException is caught here; other runtime errors
                                // from the adapter are not.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // A failed request only closes the dialog; no message is shown and the
                            // list stays empty.
                            asyncDialog.dismiss();
                        }
                    });
        }else {
            // One-button alert for the offline case; the later setIcon call replaces the launcher
            // icon with the system alert icon.
            new AlertDialog.Builder(MoreGameActivity.this)
                    .setTitle("Connection Error!") //title of the dialog
                    .setMessage("You are not connected to Internet.") //message
                    .setIcon(R.drawable.ic_launcher) //app icon
                    .setPositiveButton("Okay",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss(); //dialog dismiss after click
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
        // Posting runs the title change after onCreate has returned and the main thread takes the
        // next queued task.
        mHandler.post(new Runnable()
        {
            @Override
            public void run() {
                text_toolbar.setText("MORE GAMES"); //set title of the toolbar
            }
        });
    }
}
