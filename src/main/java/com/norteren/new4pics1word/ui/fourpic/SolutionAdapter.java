/*
 * Keeps the answer slots: each slot's letter, the letter grid cell it came from, and whether a
 * hint put it there. add and remove change one slot, while autoInsert and autoReplace place a
 * letter through reveal and return the grid cells that change hands. The grid is rebuilt from the
 * answer with SuggestAdapter.letters, so its cell numbers match those of the letter grid.
 */
package com.norteren.new4pics1word.ui.fourpic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.new4pics1word.R;
import com.norteren.new4pics1word.model.Solution;

/**
 * The answer slots, one per letter. Each filled slot keeps the letter grid cell that its letter
 * came from as its tag.
 */
public class SolutionAdapter extends BaseAdapter {
    private Context context;
    private String answer;
    /** The letter grid as SuggestAdapter lays it out for the same answer. */
    private char[] grid;
    /** 0 marks an empty slot. */
    private char[] letters;
    /**
     * tags[i] is the grid cell of slot i's letter. remove leaves it stale, so a tag counts only
     * while letters[i] is not 0.
     */
    private int[] tags;
    /**
     * Set by reveal and never cleared here; autoReplace skips these slots.
     */
    private boolean[] revealed;

    public SolutionAdapter(Context context, String answer) {
        this.context = context;
        this.answer = answer;
        grid = SuggestAdapter.letters(answer);
        letters = new char[answer.length()];
        tags = new int[answer.length()];
        revealed = new boolean[answer.length()];
    }

    /** Puts the letter from the grid cell suggestPos into the first empty slot. */
    public void add(char letter, int suggestPos) {
        // indexOf(0) looks for the char 0, so for {'B',0,0,0} it gives slot 1. An empty slot must
        // exist, because -1 is not a valid index.
        int slot = new String(letters).indexOf(0);
        letters[slot] = letter;
        tags[slot] = suggestPos;
        notifyDataSetChanged();
    }

    public void remove(int slot) {
        letters[slot] = 0;
        notifyDataSetChanged();
    }

    public boolean isFull() {
        return new String(letters).indexOf(0) < 0;
    }

    public boolean isMatch() {
        // Only a full board can match, because an empty slot puts a char 0 into the compared
        // string.
        return answer.equals(new String(letters));
    }

    public boolean isRevealed(int slot) {
        return revealed[slot];
    }

    /** Reveals the first empty slot; returns the grid cell its letter was taken from. */
    public int autoInsert() {
        return reveal(new String(letters).indexOf(0));
    }

    /**
     * On a full board, reveals the first wrong slot. The Solution's tag is the cell of the letter
     * taken out, its que_ans the cell of the letter put in.
     */
    public Solution autoReplace() {
        int slot = 0;
        // Skips revealed slots and slots that are already correct. The board must be full and
        // wrong in some slot, or the scan runs past the last one.
        while (revealed[slot] || letters[slot] == answer.charAt(slot)) {
            slot++;
        }
        int out = tags[slot];
        // reveal expects an empty slot; out keeps the old cell so the caller can show it again.
        letters[slot] = 0;
        return new Solution(out, reveal(slot));
    }

    /**
     * Puts the answer's letter into the empty slot and marks it revealed. The letter comes from a
     * grid cell that no slot holds or, when every copy of it stands in slots (an anagram), from a
     * slot where it is wrong, which is emptied.
     */
    private int reveal(int slot) {
        char c = answer.charAt(slot);
        int cell = -1;
        // Fillers never repeat an answer letter, so the grid holds exactly as many copies of c as
        // the answer does. The lowest cell that no filled slot holds wins, and the loop stops as
        // soon as cell is set.
        for (int p = 0; p < grid.length && cell < 0; p++) {
            if (grid[p] == c && !held(p)) {
                cell = p;
            }
        }
        // Example: the answer is BALL and the slots hold B, L, A, L. Revealing slot 1 needs A, and
        // the grid's only A is held by slot 2, where it is wrong. So slot 2 is emptied and its
        // cell moves to slot 1.
        for (int i = 0; i < letters.length && cell < 0; i++) {
            if (letters[i] == c && answer.charAt(i) != c) {
                cell = tags[i];
                letters[i] = 0;
            }
        }
        letters[slot] = c;
        tags[slot] = cell;
        revealed[slot] = true;
        notifyDataSetChanged();
        return cell;
    }

    private boolean held(int cell) {
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] != 0 && tags[i] == cell) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    @Override
    public Solution getItem(int position) {
        return new Solution(tags[position], tags[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_solution, parent, false);
        }
        TextView text_solution = (TextView) convertView.findViewById(R.id.text_solution);
        text_solution.setText(letters[position] == 0 ? "" : String.valueOf(letters[position]));
        // Revealed letters stand out in green: they stay put.
        text_solution.setTextColor(revealed[position] ? Color.rgb(46, 125, 50) : Color.BLACK);
        return convertView;
    }
}
