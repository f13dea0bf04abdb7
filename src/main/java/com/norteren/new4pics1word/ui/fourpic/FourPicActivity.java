/*
 * Runs one puzzle level. The level number arrives as the string extra "question_level" and selects
 * an answer from the solutions list kept in PrefUtils. The four pictures are read from PNG files
 * in the external cache folder "FourPicOneWord"; when any is absent or empty, they are downloaded
 * through the "/get_level_data" endpoint instead. Tapping letters in the suggestion grid (gv3)
 * fills the answer grid (gv2) through SuggestAdapter and SolutionAdapter. onCheck runs after every
 * suggestion tap and every paid reveal, and either shakes the grid or opens the result dialog. The
 * coin balance lives in the coin field and is written back to PrefUtils on each spend or bonus.
 */
package com.norteren.new4pics1word.ui.fourpic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norteren.new4pics1word.App;
import com.norteren.new4pics1word.R;
import com.norteren.new4pics1word.model.Level_quention;
import com.norteren.new4pics1word.model.ResponseQuestion;
import com.norteren.new4pics1word.model.RowItem;
import com.norteren.new4pics1word.model.Solution;
import com.norteren.new4pics1word.util.PrefUtils;
import com.norteren.new4pics1word.util.Utility;
import com.norteren.new4pics1word.widget.Sound;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single level. The layout, the adapters and the cached images are all set up in
 * onCreate. DownloadImageAsyncTask may later refill the level list and the four image views while
 * the screen is already in use.
 */
public class FourPicActivity extends AppCompatActivity {

    /**
     * Price of the remove hint. subCoin refuses the hint when the balance is below this value.
     */
    static final int COIN_REMOVE = 5;
    /**
     * Price of the reveal hint. It is checked and taken by subCoin in the same way as COIN_REMOVE.
     */
    static final int COIN_REVEAL = 10;
    /**
     * Coins added on the continue button, but only the first time the next level number is added
     * to the unlocked list.
     */
    static final int BONUS = 15;

    /**
     * Absolute paths of this level's image files, kept in the order _1 to _4. It is filled in
     * onCreate and rebuilt by the download task flagged as last.
     */
    ArrayList<String> level;
    private ImageView image1, image2, image3, image4;
    private GridView gv2, gv3;
    private SolutionAdapter solutionAdapter;
    private SuggestAdapter suggestAdapter;
    Sound sound;
    Handler handler;
    private Dialog dialog;
    private RelativeLayout linear_screenshot;
    private TextView text_level;
    private TextView text_coin;
    /**
     * In-memory balance, read from the coin label in onCreate. subCoin and the continue button
     * change it and save it through PrefUtils.
     */
    int coin;
    /**
     * Set when any matched image file has zero length. This forces a fresh download even when four
     * files were found.
     */
    boolean imageMissing;
    /**
     * Progress dialog that blocks the screen during the download. It is closed by onSuccess, by
     * onFailure, or by the task created with isLast set.
     */
    ProgressDialog asyncDialog;
    FrameLayout adBar;
    AdView adView;
    /**
     * Shows the ad bar when it receives message 121. It is handed to the banner listener in
     * LoadBannerAd.
     */
    Handler adHandler;
    Gson gson = new Gson();
    /**
     * Gson type for a JSON list of strings. It is used for both the stored solutions and the
     * stored unlocked levels.
     */
    Type type;
    /**
     * Answers indexed by level number minus one, so level 1 reads index 0.
     */
    private ArrayList<String> solutions;
    private InterstitialAd interstitialAds;
    /**
     * Unlocked level numbers stored as strings. The list is reloaded from PrefUtils each time the
     * continue button is pressed.
     */
    ArrayList<String> levels = new ArrayList<>();
    private ArrayList<Level_quention> responseQuestions;
    private Timer timer;


    /**
     * Builds the screen in one pass. It sets up the toolbar and the rate prompt, wires the hint,
     * grid and share handlers, loads the pictures from cache or starts the download, and finally
     * creates both adapters and sizes gv2 to the answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourpic);

        level = new ArrayList<>();
        sound = new Sound();
        handler = new Handler();

        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The bar stays hidden until adHandler receives message 121 from the banner listener.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sound.play("click", getApplicationContext());
                finish();
            }
        });


        // The rate prompt appears on level 3 and on every multiple of 5 (5, 10, 15 and so on), as
        // long as nothing has been marked as rated. Level 1 fails both tests.
        if (!PrefUtils.isRated(getApplicationContext())) {
            if (Integer.parseInt(getIntent().getStringExtra("question_level")) == 3) {
                showRateDialog();
            } else if (Integer.parseInt(getIntent().getStringExtra("question_level")) > 1&&Integer.parseInt(getIntent().getStringExtra("question_level"))%5==0) {
                showRateDialog();
            }
        }

        type = new TypeToken<List<String>>() {
        }.getType();

        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);

        gv2 = (GridView) findViewById(R.id.gv2);
        gv3 = (GridView) findViewById(R.id.gv3);

        linear_screenshot = (RelativeLayout) findViewById(R.id.linear_screenshot);
        text_level = (TextView) findViewById(R.id.text_level);
        text_coin = (TextView) toolbar.findViewById(R.id.text_coin);
        text_level.setText("LEVEL" + " " + getIntent().getStringExtra("question_level"));
        text_coin.setText("" + PrefUtils.getCoins(getApplicationContext()));
        // The balance is read back from the label that was just set, so coin starts equal to the
        // stored count.
        coin = Integer.parseInt(text_coin.getText().toString());

        findViewById(R.id.image_reveal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog for the reveal hint. Its cancel-on-back and
                // cancel-on-touch-outside are both turned off, so only its two buttons close it.
                final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
                dialogColor.setAlpha(200);
                dialog.getWindow().setBackgroundDrawable(dialogColor);
                dialog.setContentView(R.layout.activity_remove_reveal);

                TextView text_level_name = (TextView) dialog.findViewById(R.id.text_level_name);
                text_level_name.setText("LEVEL " + getIntent().getStringExtra("question_level"));

                Button button_remove_reveal = (Button) dialog.findViewById(R.id.button_remove_reveal);
                button_remove_reveal.setText("REVEAL");

                TextView text_reveal_remove = (TextView) dialog.findViewById(R.id.text_reveal_remove);
                text_reveal_remove.setText("Do you want to reveal a correct letter for "
                        + COIN_REVEAL + " coins?");

                button_remove_reveal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coins are taken first; with too few, nothing changes and the dialog
                        // still closes. If every slot is filled, autoReplace swaps a letter: the
                        // suggestion at the returned tag is shown again and the one at getQue_ans
                        // is hidden. Otherwise autoInsert fills a slot and returns the suggestion
                        // position to hide.
                        if (subCoin(COIN_REVEAL)) {
                            if (solutionAdapter.isFull()) {
                                Solution so = solutionAdapter.autoReplace();
                                suggestAdapter.show(so.getTag());
                                suggestAdapter.hidden(so.getQue_ans());
                            } else {
                                suggestAdapter.hidden(solutionAdapter.autoInsert());
                            }
                            // A reveal can complete the word, so the answer is checked exactly as
                            // it is after a tap.
                            onCheck();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.text_no_thanks).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });


        findViewById(R.id.image_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
                dialogColor.setAlpha(200);
                dialog.getWindow().setBackgroundDrawable(dialogColor);
                dialog.setContentView(R.layout.activity_remove_reveal);
                // nextInt(2) gives 0 or 1, so about half of the remove dialogs also load an
                // interstitial, which shows itself once it has loaded.
                Random r = new Random();
                int i1 = r.nextInt(2);
                Log.e("newactvitiy", "newactivity" + i1);
                if (i1 == 1) {
                    loadInterstitialAd();
                }
                TextView text_level_name = (TextView) dialog.findViewById(R.id.text_level_name);
                text_level_name.setText("LEVEL " + getIntent().getStringExtra("question_level"));

                Button button_remove_reveal = (Button) dialog.findViewById(R.id.button_remove_reveal);
                button_remove_reveal.setText("REMOVE");

                TextView text_reveal_remove = (TextView) dialog.findViewById(R.id.text_reveal_remove);
                text_reveal_remove.setText("Do you want to delete letters that isn't a part of the solution for "
                        + COIN_REMOVE + " coins?");

                button_remove_reveal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The balance check runs first, and remove is called only when the adapter
                        // reports that something can be removed.
                        if (subCoin(COIN_REMOVE)) {
                            if (suggestAdapter.removable()) {
                                suggestAdapter.remove();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.text_no_thanks).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        // The remove and reveal buttons shake every 5 seconds until onDestroy cancels the timer.
        int delay = 0; // no initial delay
        int period = 5000; // repeat every 5 sec.
        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {

                // A TimerTask runs on the timer's own thread, so the animations are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // loadAnimation returns a new instance on each call, so the two buttons do
                        // not share one animation.
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_vertical);
                        findViewById(R.id.image_remove).startAnimation(shake);

                        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_vertical);
                        findViewById(R.id.image_reveal).startAnimation(shake);
                    }
                });
            }
        }, delay, period);


        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView text_solution = (TextView) view.findViewById(R.id.text_solution);
                String solution = text_solution.getText().toString();

                // Empty slots and letters placed by a reveal cannot be taken back by tapping.
                if (solution.isEmpty() || solutionAdapter.isRevealed(position)) {
                    return;
                }
                sound.play("no", getApplicationContext());
                // A slot's tag is the suggestion position its letter came from. That tile is shown
                // again before the slot is cleared.
                int pos = solutionAdapter.getItem(position).getTag();
                suggestAdapter.show(pos);
                solutionAdapter.remove(position);
            }
        });

        gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView text_suggest = (TextView) view.findViewById(R.id.text_suggest);
                String suggest = text_suggest.getText().toString();

                // A letter is placed only while a slot is free and the tile still shows text. The
                // tile's position goes in with the letter so that gv2 can give it back later.
                if (!solutionAdapter.isFull() && !suggest.isEmpty()) {
                    sound.play("click", getApplicationContext());
                    solutionAdapter.add(suggest.charAt(0), position);
                    suggestAdapter.hidden(position);
                }
                // onCheck also runs on ignored taps, so each extra tap on a full wrong answer
                // shakes the grid again.
                onCheck();
            }
        });

        findViewById(R.id.image_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Random r = new Random();
                    // nextInt(3) gives 0, 1 or 2, so about one share in three also loads an
                    // interstitial.
                    int i1 = r.nextInt(3);

                    Log.e("newactvitiy", "newactivity" + i1);
                    if (i1 == 2) {
                        loadInterstitialAd();
                    }

                    // The screenshot is written before the intent is built. setPackage limits the
                    // send to one app; if that app cannot start, startActivity throws and the
                    // catch shows the toast.
                    Uri imageUri = Uri.fromFile(getScreenShot());
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "Hey, can you help me? I'm stuck on this puzzle! \n" +
                            "http://play.google.com/store/apps/details?id=" + getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.setType("image/png");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.image_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // installed records whether an app matching the target package name was found
                // among those that accept an image send.
                boolean installed = false;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                Random r = new Random();
                int i1 = r.nextInt(3);

                Log.e("newactvitiy", "newactivity" + i1);
                if (i1 == 2) {
                    loadInterstitialAd();
                }
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") || info.activityInfo.name.toLowerCase().contains("com.facebook.katana")) {
                            share.putExtra(Intent.EXTRA_SUBJECT, "Help");
                            share.putExtra(Intent.EXTRA_TEXT, "Hey, can you help me? I'm stuck on this puzzle! \n" +
                                    "http://play.google.com/store/apps/details?id=" + getPackageName());
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getScreenShot()));
                            share.setPackage(info.activityInfo.packageName);
                            installed = true;
                            break;
                        }
                    }

                    // With no match, the store page for that package opens instead and the share
                    // is skipped. If no app accepts an image send at all, the tap does nothing.
                    if (!installed) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.facebook.katana"));
                        startActivity(i);
                        Toast.makeText(getApplicationContext(), "App is not installed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Although the package is already set, the intent is still wrapped in a
                    // chooser titled "Select".
                    startActivity(Intent.createChooser(share, "Select"));
                }
            }
        });

        // The stored JSON list of answers. The entry at level minus one feeds both adapters and
        // the column sizing below.
        solutions = gson.fromJson(PrefUtils.getSolution(getApplicationContext()), type);

        //check local file for level_id wise images
        String path = getExternalCacheDir() + File.separator + "FourPicOneWord";
        File f = new File(path);
        // Every file in the cache folder is listed. Only names containing this level's pattern are
        // kept.
        File file[] = f.listFiles();

        // The listing comes in no fixed order, and count only moves on when the file for the
        // current index (level<N>_1.png, then _2, then _3) turns up, so it is sorted first.
        Arrays.sort(file);
        // count runs from 1 to 4 and the loop stops after the fourth match. For level 7, it waits
        // for level7_1.png, then level7_2.png, and so on.
        int count = 1;
        for (int i = 0; i < file.length && count <= 4; i++) {
            if (file[i].getName().contains("level" + Integer.parseInt(getIntent().getStringExtra("question_level")) + "_" + count + ".png")) {
                level.add(file[i].getAbsolutePath());
                // An empty file still counts toward the four, but it marks the set as incomplete.
                if (file[i].length() == 0) {
                    imageMissing = true;
                }
                count++;
            }
        }

        //fetch image here
        if (level.size() >= 4 && !imageMissing) {
            // Each path is decoded at full size straight into its view, on the UI thread.
            image1.setImageBitmap(BitmapFactory.decodeFile(level.get(0)));
            image2.setImageBitmap(BitmapFactory.decodeFile(level.get(1)));
            image3.setImageBitmap(BitmapFactory.decodeFile(level.get(2)));
            image4.setImageBitmap(BitmapFactory.decodeFile(level.get(3)));
        } else {
            // The download is tried only when Utility reports a connection. Otherwise the dialog
            // lets the user close the level.
            if (Utility.isOnline(getApplicationContext())) {
                requestApiCall();
            } else {
                // The second setIcon call on the builder replaces the first one. Pressing Okay
                // finishes the activity, and the dialog cannot be cancelled.
                new AlertDialog.Builder(this).setTitle("Connection Error!")
                        .setMessage("You are not connected to Internet.")
                        .setIcon(R.drawable.ic_launcher)
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
            }
        }


        // The adapter is built even while pictures are still downloading. The answer is
        // upper-cased.
        solutionAdapter = new SolutionAdapter(getApplicationContext(), solutions.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).toUpperCase());
        gv2.setAdapter(solutionAdapter);

                /*
         * Calculate the dimensions
                 * and set number of columns,
                 * verticalspacing, hrizontalspacing, padding
                 * for gridview
                 */
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Number of columns
        final int mNumCols;

        //Size of the grid square
        final int mSizePx;

        // Padding on the sides of the gridview
        final int mSidePaddingPx;

        // Spacing between squares
        final int mSpacingPx;

        // Selector padding, which is set automatically on some devices
        final int mSelectorPaddingPx;

        Rect selectorPadding = new Rect();
        // Some selectors add their own padding, which is subtracted from the usable width.
        gv2.getSelector().getPadding(selectorPadding);
        mSelectorPaddingPx = selectorPadding.left + selectorPadding.right;

        if (this.getResources().getBoolean(R.bool.isTablet)) {
            // Example: with scaledDensity 3, a phone slot is 36 × 3 = 108 px and a tablet slot is
            // 216 px.
            mSizePx = (int) Math.floor(72 * metrics.scaledDensity); // DP Dimension for tablets is fixed size of 72 DP
        } else {
            mSizePx = (int) Math.floor(36 * metrics.scaledDensity); // DP Dimension for phones is fixed size of 36 DP
        }

        mSpacingPx = (int) Math.floor(4 * metrics.scaledDensity);

        final int mSizePxSpaced = mSizePx + mSpacingPx;
        // One spacing is added back because n columns need only n − 1 gaps. Example: 1080 px wide,
        // slot 108, spacing 12, no selector padding gives width 1092 and floor(1092 / 120) = 9
        // columns.
        final int width = metrics.widthPixels - mSelectorPaddingPx + mSpacingPx;

        // Find our column number
        mNumCols = (int) Math.floor(1.0f * width / mSizePxSpaced);

        // Calculate our grid width
        int mGridWidthPx;
        int mContentWidthPx;

        // Example continued: the answer APPLE has 5 letters, fewer than 9 columns. Content width
        // is 540, grid width is 540 + 4 × 12 = 588, leaving 492 px of side padding. For 12 letters
        // the full row is used: 9 × 108 + 8 × 12 = 1068, leaving 12 px.
        int numberOfSolution = solutions.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).length();
        // When the answer is shorter than a full row, the grid is narrowed to exactly the answer's
        // letters so the slots sit centred.
        if (mNumCols > numberOfSolution) {
            mContentWidthPx = numberOfSolution * mSizePx;
            mGridWidthPx = mContentWidthPx + ((numberOfSolution - 1) * mSpacingPx) + mSelectorPaddingPx;
        } else {
            mContentWidthPx = mNumCols * mSizePx;
            mGridWidthPx = mContentWidthPx + ((mNumCols - 1) * mSpacingPx) + mSelectorPaddingPx;
        }

        // Calculate our grid side padding
        mSidePaddingPx = (metrics.widthPixels - mGridWidthPx);

        // Add columns to GridView
        gv2.setNumColumns(mNumCols);
        gv2.setColumnWidth(mSizePx);
        gv2.setVerticalSpacing(mSpacingPx);
        gv2.setHorizontalSpacing(mSpacingPx);
        // The spare width is split evenly between the two sides.
        gv2.setPadding(mSidePaddingPx / 2, mSpacingPx, mSidePaddingPx / 2, mSpacingPx);

        // Uses the same upper-cased answer as SolutionAdapter. onCheck relies on the two adapters
        // agreeing on letters and positions.
        suggestAdapter = new SuggestAdapter(getApplicationContext(), solutions.get(Integer.parseInt(getIntent().getStringExtra("question_level")) - 1).toUpperCase());

        gv3.setAdapter(suggestAdapter);
    }

    /**
     * Sends the level as level_id, a JSON array holding one object with key que_level. It then
     * shows a blocking progress dialog and, on a good reply, starts one DownloadImageAsyncTask for
     * each returned question that has all four image URLs.
     */
    private void requestApiCall() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("que_level", getIntent().getStringExtra("question_level"));
            jsonArray.put(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        asyncDialog = new ProgressDialog(FourPicActivity.this);
        asyncDialog.setMessage("Downloading Pictures !");
        asyncDialog.setCanceledOnTouchOutside(false);
        asyncDialog.setCancelable(false);
        asyncDialog.show();

        RequestParams params = new RequestParams();
        params.put("level_id", jsonArray);
        App.post("/get_level_data", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("TAG", "onSuccess: ");
                ResponseQuestion responseQuestion = null;
                try {
                    // If the body is not valid JSON, responseQuestion stays null, no task starts,
                    // and the dialog is closed below.
                    responseQuestion = gson.fromJson(new String(responseBody), ResponseQuestion.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                boolean isLast = false;
                // Only a status code of "1" with a non-null question list starts any download. Any
                // other reply, or one that starts no task for its last question, closes the
                // progress dialog below.
                if (responseQuestion != null && "1".equals(responseQuestion.getStatus_code()) && responseQuestion.getLevel_quention() != null) {
                    try {
                        DownloadImageAsyncTask downloadImageAsyncTask;
                        for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {
                            // A task starts only when the cache folder already exists as a
                            // directory. This method does not create it.
                            File imageDir = new File(getExternalCacheDir() + File.separator + "FourPicOneWord");

                            if (imageDir.exists() && imageDir.isDirectory()) {
                                if (responseQuestion.getLevel_quention().get(i).getQue_img1() != null
                                        && responseQuestion.getLevel_quention().get(i).getQue_img2() != null
                                        && responseQuestion.getLevel_quention().get(i).getQue_img3() != null
                                        && responseQuestion.getLevel_quention().get(i).getQue_img4() != null
                                        ) {

                                    // Only the final list entry gets isLast set. execute() queues
                                    // tasks on AsyncTask's serial executor, so that task runs
                                    // after the others and is the one that closes the dialog and
                                    // reloads the pictures.
                                    if (i == responseQuestion.getLevel_quention().size() - 1) {
                                        isLast = true;
                                    }
                                    // The question's own que_level names the saved files. A reply
                                    // may therefore fill the cache for levels other than this one.
                                    downloadImageAsyncTask = new DownloadImageAsyncTask(imageDir, isLast, Integer.parseInt(responseQuestion.getLevel_quention().get(i).getQue_level()));
                                    downloadImageAsyncTask.execute(responseQuestion.getLevel_quention().get(i).getQue_img1(),
                                            responseQuestion.getLevel_quention().get(i).getQue_img2(),
                                            responseQuestion.getLevel_quention().get(i).getQue_img3(),
                                            responseQuestion.getLevel_quention().get(i).getQue_img4());
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (!isLast) {
                    asyncDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("TAG", "onFailure: " + error);
                // On failure the dialog is dismissed here. On success it is dismissed by the last
                // download task, or in onSuccess when no such task starts.
                asyncDialog.dismiss();
            }
        });


    }

    /**
     * Copies the puzzle area's drawing cache into a new bitmap before the cache is turned off. It
     * writes that bitmap as PNG to temporary_file.png in the cache folder and returns the file
     * even if writing failed. Each call overwrites the same file.
     */
    private File getScreenShot() {
        File file = new File(getExternalCacheDir() + File.separator + "FourPicOneWord" + File.separator + "temporary_file.png");
        linear_screenshot.setDrawingCacheEnabled(true);
        Bitmap bmp = linear_screenshot.getDrawingCache();
        Bitmap icon = Bitmap.createBitmap(bmp);
        linear_screenshot.setDrawingCacheEnabled(false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        FileOutputStream fo;
        try {
            file.createNewFile();
            fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Takes cost from the balance. An insufficient balance changes nothing and returns false.
     */
    private boolean subCoin(int cost) {
        if (this.coin < cost) {
            return false;
        } else {
            this.coin = this.coin - cost;
            // The balance is saved immediately, so a spent hint stays spent if the level is left.
            PrefUtils.setCoins(getApplicationContext(), this.coin);
            text_coin.setText("" + this.coin);
            return true;
        }
    }

    /**
     * Called after each suggestion tap and each paid reveal.
     */
    private void onCheck() {
        if (solutionAdapter.isMatch()) {
            // The 500 ms delay lets the last letter show before the result dialog covers the grid.
            // A tap within it replaces the pending dialog rather than adding a second one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContinueDialog();
                }
            }, 500);
        } else {
            // A full but wrong answer shakes the grid. A partly filled answer does nothing.
            if (solutionAdapter.isFull()) {
                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                gv2.startAnimation(shake);
            }
        }
    }

    /**
     * Result screen for a solved level. It plays the applause sound and, on about half the calls
     * (nextInt(2) == 1), loads an interstitial.
     */
    private void showContinueDialog() {
        sound.play("applause", getApplicationContext());
        dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.activity_result);
        Random r = new Random();
        int i1 = r.nextInt(2);

        Log.e("newactvitiy", "newactivity" + i1);
        if (i1 == 1) {
            loadInterstitialAd();
        }

        TextView text_level = (TextView) dialog.findViewById(R.id.text_level);
        text_level.setText("LEVEL " + getIntent().getStringExtra("question_level"));

        dialog.findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored string means nothing has been saved yet, so levels keeps its
                // current list.
                if (!PrefUtils.getLevel(getApplicationContext()).equals("")){
                    levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), type);
                }
                // The bonus is paid only when the next level number is new to the list. Example:
                // solving level 4 the first time adds "5" and 15 coins; solving it again adds
                // nothing.
                if (!levels.contains(String.valueOf(Integer.parseInt(getIntent().getStringExtra("question_level")) + 1))) {
                    levels.add(String.valueOf(Integer.parseInt(getIntent().getStringExtra("question_level")) + 1));
                    PrefUtils.setLevel(getApplicationContext(), gson.toJson(levels));
                    coin = coin + BONUS;
                    PrefUtils.setCoins(getApplicationContext(), coin);
                }

                // Disabling the button stops a second tap from running the unlock again before
                // finish takes effect.
                dialog.findViewById(R.id.button_continue).setEnabled(false);
                finish();
            }
        });
        // Any cancel is sent through the continue button, so the level is unlocked however the
        // dialog closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.findViewById(R.id.button_continue).performClick();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound player and the shake timer are released with the activity.
        sound.destroy();
        timer.cancel();
    }

    /**
     * Downloads one level's four URLs in order on a background thread. Back on the UI thread, it
     * saves them as level<N>_1.png to level<N>_4.png in imageDir. The task flagged isLast also
     * closes the progress dialog and reloads this activity's pictures.
     */
    private class DownloadImageAsyncTask extends AsyncTask<String, Integer, List<RowItem>> {

        File imageDir;
        boolean isLast;
        int levelNumber;
        List<RowItem> rowItems;
        /**
         * Number of URLs passed to execute, used as the denominator in the progress message.
         */
        int noOfURLs;

        public DownloadImageAsyncTask(File fileName, boolean isLast, int number) {
            this.imageDir = fileName;
            this.isLast = isLast;
            this.levelNumber = number;
        }

        @Override
        protected List<RowItem> doInBackground(String... urls) {
            noOfURLs = urls.length;
            rowItems = new ArrayList<>();
            Bitmap map;
            for (String url : urls) {
                // A failed download returns null, and the RowItem holds that null.
                map = downloadImage(url);
                rowItems.add(new RowItem(map));
            }
            return rowItems;
        }

        /**
         * Reads the whole response into memory while publishing percentages, then decodes it at
         * full resolution (inSampleSize 1). It returns null on an IOException or when the bytes do
         * not decode.
         */
        private Bitmap downloadImage(String URL) {

                Bitmap bitmap = null;
                InputStream in = null;
                BufferedOutputStream out = null;

                try {
                    URL url = new URL(URL);

                    // This connection is used only to read the content length. The data itself is
                    // read from url.openStream().
                    URLConnection conection = url.openConnection();
                    // this will be useful so that you can show a tipical 0-100%
                    // progress bar
                    int lenghtOfFile = conection.getContentLength();

                    // download the file
                    in = new BufferedInputStream(url.openStream());
                    ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    out = new BufferedOutputStream(dataStream);
                    byte data[] = new byte[512];
                    long total = 0;
                    int count;
                    while ((count = in.read(data)) != -1) {
                        // Example: after 1024 of 4096 bytes, total × 100 / 4096 = 25.
                        total += count;
                        // publishing the progress
                        publishProgress((int) (total * 100 / lenghtOfFile));

                        out.write(data, 0, count);
                    }
                    out.flush();

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inSampleSize = 1;
                    byte[] bArray = dataStream.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(bArray, 0,
                            bArray.length, bmOptions);

                } catch (IOException exception) {
                    exception.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Closing out also closes dataStream, but its bytes were already copied into
                    // bArray.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                return bitmap;
            }

        @Override
        protected void onProgressUpdate(Integer... values) {
            asyncDialog.setProgress(values[0]);
            if (rowItems != null) {
                // rowItems.size() counts finished images, so adding 1 names the one in progress.
                // While the second URL downloads, the message reads "Images 2/4".
                asyncDialog.setMessage("Level "+levelNumber+" Images " + (rowItems.size() + 1) + "/" + noOfURLs);
            }
        }


        @Override
        protected void onPostExecute(List<RowItem> rowItems) {
            Log.v("rowitems", "" + rowItems);
            String path;
            File f;
            for (int i = 0; i < rowItems.size(); i++) {
                try {
                    // Index i + 1 numbers the files from 1. Example: the third bitmap for level 12
                    // becomes level12_3.png.
                    File imageFile = new File(imageDir, "level" + levelNumber + "_" + (i + 1) + ".png");
                    FileOutputStream out = new FileOutputStream(imageFile);
                    // A null bitmap from a failed download throws here. The catch skips that file
                    // and moves on to the next one.
                    rowItems.get(i).getBitmapImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the last task rescans the folder. Earlier tasks just save their files.
            if (isLast) {
                asyncDialog.dismiss();
                path = getExternalCacheDir() + File.separator + "FourPicOneWord";
                f = new File(path);
                File file[] = f.listFiles();
                Arrays.sort(file);

                int count = 1;
                // The list is rebuilt from scratch. Unlike onCreate, this pass does not check for
                // zero-length files.
                level = new ArrayList<>();
                for (int i = 0; i < file.length && count <= 4; i++) {
                    if (file[i].getName().contains("level" + Integer.parseInt(getIntent().getStringExtra("question_level")) + "_" + count + ".png")) {
                        level.add(file[i].getAbsolutePath());
                        count++;
                    }
                }

                //fetch image here
                // Fewer than four files, as when the reply held only other levels, leave the
                // pictures blank.
                if (level.size() >= 4) {
                    image1.setImageBitmap(BitmapFactory.decodeFile(level.get(0)));
                    image2.setImageBitmap(BitmapFactory.decodeFile(level.get(1)));
                    image3.setImageBitmap(BitmapFactory.decodeFile(level.get(2)));
                    image4.setImageBitmap(BitmapFactory.decodeFile(level.get(3)));
                }
            }
        }
    }

    /**
     * Rate prompt. "No thanks" stores false through markRated. "Rate now" stores true and opens
     * the store page, but only if the app was not already marked as rated.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(FourPicActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.activity_rate_me);

        ImageView text_no_thanks = (ImageView) dialog.findViewById(R.id.text_no_thanks);
        TextView text_app_name = (TextView) dialog.findViewById(R.id.text_app_name);
        Button button_rate_now = (Button) dialog.findViewById(R.id.button_rate_now);
        text_app_name.setText(getString(R.string.app_name));
        text_no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.markRated(getApplicationContext(), false);
                dialog.dismiss();
            }
        });

        button_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.isRated(getApplicationContext())) {
                    PrefUtils.markRated(getApplicationContext(), true);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(viewIntent);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Creates a new ad object on each call, replacing the field. onAdLoaded shows the ad as soon
     * as it arrives, even if a dialog is open.
     */
    public void loadInterstitialAd() {

        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Adds a smart banner to frame and starts loading it. The frame stays hidden until adHandler
     * gets message 121.
     */
    private void LoadBannerAd(final FrameLayout frame) {

        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets Handler also run its own handleMessage after this callback.
                return false;
            }
        });
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getApplicationContext(), adHandler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);

        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

}
