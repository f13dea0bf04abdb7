/*
 * Gson's target for a level reply: a status code and a page number, both kept as strings, and the
 * list of Level_quention entries. The setters allow a reply to be built by hand.
 */
package com.norteren.new4pics1word.model;

import java.util.List;

/**
 * The server's answer to a level request; the field names are its JSON keys.
 */
public class ResponseQuestion {
    private String status_code;
    private String page_no;
    /**
     * Null, not empty, when the reply has no level_quention key.
     */
    private List<Level_quention> level_quention;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public List<Level_quention> getLevel_quention() {
        return level_quention;
    }

    public void setLevel_quention(List<Level_quention> level_quention) {
        this.level_quention = level_quention;
    }
}
