/*
 * Shows one row per stored answer and marks each level open or locked from the stored list of
 * unlocked level numbers; a tap on an open row starts the puzzle. onCreate wires the taps once.
 * onResume runs before any tap can happen and rereads both JSON lists from PrefUtils, so the
 * levels field that the tap handler checks always holds the latest copy.
 */
package com.norteren.new4pics1word;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norteren.new4pics1word.ui.fourpic.FourPicActivity;
import com.norteren.new4pics1word.util.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The level list: one entry per stored answer. Unlocked levels open the puzzle; locked ones open
 * nothing.
 */
public class MainActivity extends AppCompatActivity {
    Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the List<String> element type, which erasure would
     * otherwise drop, so Gson parses the stored JSON into strings.
     */
    Type type = new TypeToken<List<String>>() {
    }.getType();
    /**
     * Holds unlocked level numbers as strings, such as "1"; both stored lists must already hold
     * JSON arrays when onResume parses them.
     */
    ArrayList<String> levels;
    private ListView list_levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list_levels = (ListView) findViewById(R.id.list_levels);
        list_levels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows count from 0 and levels from 1: the row at position 0 is checked as "1"
                // and, when open, is passed on as the question_level extra.
                String level = String.valueOf(position + 1);
                if (levels.contains(level)) {
                    startActivity(new Intent(getApplicationContext(), FourPicActivity.class)
                            .putExtra("question_level", level));
                }
            }
        });
        findViewById(R.id.button_more_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MoreGameActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so a level unlocked in the puzzle shows as open.
        levels = gson.fromJson(PrefUtils.getLevel(getApplicationContext()), type);
        List<String> solutions = gson.fromJson(PrefUtils.getSolution(getApplicationContext()), type);
        List<String> names = new ArrayList<>();
        // Only the number of answers sets the row count. With 10 answers and levels ["1"], the
        // rows read "LEVEL 1", then "LEVEL 2  (locked)" through "LEVEL 10  (locked)".
        for (int i = 1; i <= solutions.size(); i++) {
            names.add("LEVEL " + i + (levels.contains(String.valueOf(i)) ? "" : "  (locked)"));
        }
        list_levels.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
