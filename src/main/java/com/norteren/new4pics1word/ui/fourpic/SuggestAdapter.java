/*
 * Holds the letter grid and records which of its cells are blanked. The letters come from the
 * static letters method, which SolutionAdapter calls with the same answer to get an identical
 * grid. hidden and show blank and restore one cell, while removable and remove deal with the
 * filler cells.
 */
package com.norteren.new4pics1word.ui.fourpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.new4pics1word.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The letter grid: the answer's letters and filler letters, shuffled. A hidden cell shows no
 * letter.
 */
public class SuggestAdapter extends BaseAdapter {
    /** Cells in the grid: two rows of six. */
    static final int SIZE = 12;

    private Context context;
    private String answer;
    private char[] letters;
    private boolean[] hidden;

    public SuggestAdapter(Context context, String answer) {
        this.context = context;
        this.answer = answer;
        letters = letters(answer);
        hidden = new boolean[letters.length];
    }

    /**
     * The grid's letters for an answer: its own letters and fillers that are not in it, shuffled
     * with the answer as the seed, so that SolutionAdapter finds the same grid from the answer.
     */
    static char[] letters(String answer) {
        // Seeding Random with the answer's hash makes both the fillers and the shuffle repeat
        // exactly for the same answer.
        Random random = new Random(answer.hashCode());
        List<Character> list = new ArrayList<>();
        for (char c : answer.toCharArray()) {
            list.add(c);
        }
        // Fills the grid up to 12 cells, or to the answer's length if that is longer; BALL gets 8
        // fillers. The loop always ends, because a word under 12 letters cannot use all 26
        // letters.
        while (list.size() < Math.max(SIZE, answer.length())) {
            char c = (char) ('A' + random.nextInt(26));
            // Fillers skip the answer's letters, so each answer letter appears in the grid exactly
            // as often as in the answer. Fillers may repeat one another.
            if (answer.indexOf(c) < 0) {
                list.add(c);
            }
        }
        // The same Random continues here, so the answer also fixes the shuffle order.
        Collections.shuffle(list, random);
        char[] letters = new char[list.size()];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = list.get(i);
        }
        return letters;
    }

    public void hidden(int position) {
        hidden[position] = true;
        notifyDataSetChanged();
    }

    public void show(int position) {
        hidden[position] = false;
        notifyDataSetChanged();
    }

    /** Whether a shown letter that is not part of the answer is left. */
    public boolean removable() {
        for (int i = 0; i < letters.length; i++) {
            // Hidden cells are skipped, so this returns false once remove has run.
            if (!hidden[i] && answer.indexOf(letters[i]) < 0) {
                return true;
            }
        }
        return false;
    }

    /** Hides every letter that is not part of the answer. */
    public void remove() {
        for (int i = 0; i < letters.length; i++) {
            // Hides every filler, whatever its current state. The answer's own cells keep their
            // state, so BALL's grid keeps at most its 4 letters shown.
            if (answer.indexOf(letters[i]) < 0) {
                hidden[i] = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    @Override
    public Object getItem(int position) {
        return letters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suggest, parent, false);
        }
        TextView text_suggest = (TextView) convertView.findViewById(R.id.text_suggest);
        text_suggest.setText(hidden[position] ? "" : String.valueOf(letters[position]));
        return convertView;
    }
}
