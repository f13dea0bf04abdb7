/*
 * Holds one level's question as Gson parses it from the server's reply: que_id, que_level, the
 * answer, que_created and four picture values, all as strings. Gson sets the fields directly, so
 * the setters matter only to code that builds a question itself; que_id and que_created can be set
 * but have no getter.
 */
package com.norteren.new4pics1word.model;

/**
 * One level's question. The field names are the server's JSON keys, which Gson fills.
 */
public class Level_quention {
    /**
     * A field stays null when the reply lacks its key, because Gson leaves absent fields
     * untouched.
     */
    private String que_id;
    private String que_level;
    private String que_ans;
    private String que_created;
    private String que_img1;
    private String que_img2;
    private String que_img3;
    private String que_img4;

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getQue_level() {
        return que_level;
    }

    public void setQue_level(String que_level) {
        this.que_level = que_level;
    }

    public String getQue_ans() {
        return que_ans;
    }

    public void setQue_ans(String que_ans) {
        this.que_ans = que_ans;
    }

    public void setQue_created(String que_created) {
        this.que_created = que_created;
    }

    public String getQue_img1() {
        return que_img1;
    }

    public void setQue_img1(String que_img1) {
        this.que_img1 = que_img1;
    }

    public String getQue_img2() {
        return que_img2;
    }

    public void setQue_img2(String que_img2) {
        this.que_img2 = que_img2;
    }

    public String getQue_img3() {
        return que_img3;
    }

    public void setQue_img3(String que_img3) {
        this.que_img3 = que_img3;
    }

    public String getQue_img4() {
        return que_img4;
    }

    public void setQue_img4(String que_img4) {
        this.que_img4 = que_img4;
    }
}
