/*
 * Runs at launch to prepare saved progress and offline puzzle images before opening MainActivity.
 * onCreate makes sure the stored level list holds at least "1". It calls accessData once storage
 * and network-state permissions are held; otherwise it requests them and
 * onRequestPermissionsResult continues. If the cache folder exists, MainActivity opens after two
 * seconds. Otherwise, after one second, ten built-in answers and forty image resources become
 * level records, the answers are merged into the stored solutions, and each level's four images
 * are saved as PNG files, with MainActivity opening after the last level.
 */
package com.norteren.new4pics1word;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.norteren.new4pics1word.model.Level_quention;
import com.norteren.new4pics1word.model.ResponseQuestion;
import com.norteren.new4pics1word.model.RowItem;
import com.norteren.new4pics1word.util.PrefUtils;
import com.norteren.new4pics1word.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Rebuilt for each level during the export; holds that level's four decoded bitmaps in order.
     */
    ArrayList<RowItem> rowItems;
    Gson gson = new Gson();
    Handler handler = new Handler();
    /**
     * Gson target type for the JSON string lists kept in preferences; set in onCreate before any
     * parse uses it.
     */
    Type type;
    /**
     * Unlocked levels as strings, read from and written back to PrefUtils as JSON.
     */
    ArrayList<String> levels;
    /**
     * Stored answers, reloaded from preferences on every pass of the export loop.
     */
    ArrayList<String> solutionArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        type = new TypeToken<List<String>>() {
        }.getType();
        // An empty preference string means no level list has been saved yet.
        if (!PrefUtils.getLevel(getApplicationContext()).equals("")) {
            levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), type);
        } else {
            levels = new ArrayList<>();
            levels.add("1");
            //1 means the user can play the first level.
        }
        // Written back even when just read, so a first launch stores the default list as ["1"].
        PrefUtils.setLevel(getApplicationContext(), gson.toJson(levels));
        // When permission is missing this returns false and accessData is not called here; the
        // permission result callback calls it instead.
        if (isStoragePermissionGranted()) {
            accessData();
        }
    }

    /**
     * Chooses between a quick start and the first-run export by whether the FourPicOneWord folder
     * exists under the external cache directory, so once that folder exists later launches skip
     * the export.
     */
    private void accessData() {
        String path = getExternalCacheDir() + File.separator + "FourPicOneWord";
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            // Existing folder: wait two seconds, open MainActivity and finish the splash so Back
            // does not return to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            }, 2000);
        } else {
            // No folder yet: after one second, build the level records and save their images.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Answers by level index: ques_ans[i] goes with images[4i] through
                    // images[4i+3].
                    String ques_ans[]= new String[]{"ball","water","think","fish","white","alarm",
                            "night","france","egg","cow"};
                    int[]images ={ R.mipmap.level1_1, R.mipmap.level1_2, R.mipmap.level1_3,
                            R.mipmap.level1_4, R.mipmap.level2_1, R.mipmap.level2_2,
                            R.mipmap.level2_3, R.mipmap.level2_4, R.mipmap.level3_1,
                            R.mipmap.level3_2, R.mipmap.level3_3, R.mipmap.level3_4,
                            R.mipmap.level4_1, R.mipmap.level4_2, R.mipmap.level4_3,
                            R.mipmap.level4_4, R.mipmap.level5_1, R.mipmap.level5_2,
                            R.mipmap.level5_3, R.mipmap.level5_4, R.mipmap.level6_1,
                            R.mipmap.level6_2, R.mipmap.level6_3, R.mipmap.level6_4,
                            R.mipmap.level7_1, R.mipmap.level7_2, R.mipmap.level7_3,
                            R.mipmap.level7_4, R.mipmap.level8_1, R.mipmap.level8_2,
                            R.mipmap.level8_3, R.mipmap.level8_4, R.mipmap.level9_1,
                            R.mipmap.level9_2, R.mipmap.level9_3, R.mipmap.level9_4,
                            R.mipmap.level10_1, R.mipmap.level10_2, R.mipmap.level10_3,
                            R.mipmap.level10_4};
                    // count steps through images four at a time; at i = 2 it is 8, so the third
                    // level uses images[8] to images[11], the level3_1 to level3_4 resources.
                    int count=0;
                    ResponseQuestion responseQuestion = new ResponseQuestion();
                    ArrayList<Level_quention> level_quentions=new ArrayList<>();
                    for(int i=0;i<10;i++) {
                        Level_quention level_quention=new Level_quention();
                        level_quention.setQue_ans(ques_ans[i]);
                        // Level and id are zero-based here, while the saved file names use i + 1.
                        level_quention.setQue_level(String.valueOf(i));
                        level_quention.setQue_created("");
                        level_quention.setQue_id(String.valueOf(i));
                        // Resource ids are kept as decimal strings and turned back into ints with
                        // Integer.parseInt when decoding.
                        level_quention.setQue_img1(String.valueOf(images[count]));
                        level_quention.setQue_img2(String.valueOf(images[count + 1]));
                        level_quention.setQue_img3(String.valueOf(images[count + 2]));
                        level_quention.setQue_img4(String.valueOf(images[count + 3]));
                        count = count + 4;
                        level_quentions.add(level_quention);
                    }
                    responseQuestion.setLevel_quention(level_quentions);
                    responseQuestion.setPage_no("1");
                    responseQuestion.setStatus_code("1");
                    // Status and page are set just above, so on this path this check and the null
                    // check both pass.
                    if (responseQuestion.getStatus_code().equals("1")) {
                        if (responseQuestion.getLevel_quention() != null) {
                            PrefUtils.setPageNumber(getApplicationContext(), responseQuestion.getPage_no());
                            PrefUtils.setCoins(getApplicationContext(), 100);  //initial coins .
                            try {
                                // Creates the folder that the loop checks for, and whose presence
                                // makes the next launch skip this export.
                                Utility.CreateDirIfNotExists(getApplicationContext(), "FourPicOneWord");
                                for (int i = 0; i < responseQuestion.getLevel_quention().size(); i++) {
                                    // Solutions are re-read and saved on every pass, so existing
                                    // answers are kept and each answer appears once; a stored
                                    // ["ball"] stays unchanged at level 0 and becomes
                                    // ["ball","water"] at level 1.
                                    if (!PrefUtils.getSolution(getApplicationContext()).equals("")) {
                                        solutionArrayList = gson.fromJson(PrefUtils.getSolution(getApplicationContext()), type);
                                    } else {
                                        solutionArrayList = new ArrayList<>();
                                    }
                                    if (!solutionArrayList.contains(responseQuestion.getLevel_quention().get(i).getQue_ans())) {
                                        solutionArrayList.add(responseQuestion.getLevel_quention().get(i).getQue_ans());
                                    }
                                    PrefUtils.setSolution(getApplicationContext(), gson.toJson(solutionArrayList));

                                    File file = new File(getExternalCacheDir() + File.separator + "FourPicOneWord");


                                    // Images are written only when the folder exists, and
                                    // MainActivity is started only from inside this check.
                                    if (file.exists() && file.isDirectory()) {
                                        // All four image fields were filled from the resource
                                        // table, so this holds for the built-in data.
                                        if (responseQuestion.getLevel_quention().get(i).getQue_img1() != null &&
                                                responseQuestion.getLevel_quention().get(i).getQue_img2() != null
                                                && responseQuestion.getLevel_quention().get(i).getQue_img3() != null
                                                && responseQuestion.getLevel_quention().get(i).getQue_img4() != null) {
                                            rowItems = new ArrayList<>();

                                            // Decodes from level_quentions, the same list the
                                            // record holds, at the resource's density-scaled size.
                                            Bitmap bm= BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img1()));
                                            Bitmap bm1= BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img2()));
                                            Bitmap bm2= BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img3()));
                                            Bitmap bm3= BitmapFactory.decodeResource(getResources(),
                                                    Integer.parseInt(level_quentions.get(i).getQue_img4()));

                                            rowItems.add(new RowItem(bm));
                                            rowItems.add(new RowItem(bm1));
                                            rowItems.add(new RowItem(bm2));
                                            rowItems.add(new RowItem(bm3));
                                            // Each image has its own try, so one failed write
                                            // skips only that file and the level continues.
                                            for (int j = 0; j < rowItems.size(); j++) {
                                                try {

                                                    //files are named by level and image index
                                                    File f = new File(file, "level" + (i + 1) + "_" + (j + 1) + ".png");
                                                    FileOutputStream out = new FileOutputStream(f);

                                                    // PNG is lossless, so the quality value 100 has no
                                                    // effect on the output.
                                                    rowItems.get(j).getBitmapImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                                                    out.flush();
                                                    out.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // After the tenth level (i = 9) has been written,
                                            // MainActivity opens and the splash finishes.
                                            if (i == responseQuestion.getLevel_quention().size() - 1) {
                                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                finish();
                                            }

                                        }
                                    }

                                }
                            } catch (Throwable e) {
                                // Catching Throwable also covers errors such as running out of
                                // memory while decoding; the remaining levels are then skipped.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash drops its pending start, so MainActivity does not open after it.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called after the system dialog raised by Get_Storage_Permission; only the first result is
     * checked, and a grant resumes accessData.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // an interrupted request delivers no results
        if (grantResults.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    accessData();
                    break;
            }
        }
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must be held on API 23 and above; otherwise a request is started
            // and false returned, leaving accessData to the result callback.
            if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                Get_Storage_Permission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void Get_Storage_Permission() {
        Log.e("enterout", "enter");
        List<String> permissionsNeeded = new ArrayList<String>();
        Log.e("enterin", "enter");
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE"))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, "android.permission.ACCESS_NETWORK_STATE"))
            permissionsNeeded.add("Access network State");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            1);
                }
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    1);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }
}
