/*
 * Pairs two grid cell indexes. Both are set once in the constructor and only read afterwards, so a
 * returned Solution never changes.
 */
package com.norteren.new4pics1word.model;

/**
 * A letter's move on the board: tag is the letter grid cell that is freed (shown again) and
 * que_ans the cell whose letter is put in an answer slot (hidden).
 */
public class Solution {
    private int tag;
    private int que_ans;

    public Solution(int tag, int que_ans) {
        this.tag = tag;
        this.que_ans = que_ans;
    }

    public int getTag() {
        return tag;
    }

    public int getQue_ans() {
        return que_ans;
    }
}
