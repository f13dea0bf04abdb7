/*
 * Gson's target for the game list reply: a status code string and a list of Game entries, each a
 * name and a link. A key missing from the reply leaves its field null.
 */
package com.norteren.new4pics1word.model;

import java.util.List;

/**
 * The server's list of other games; the field names are its JSON keys.
 */
public class MoreGame {
    private String status_code;
    private List<Game> data;

    public String getStatus_code() {
        return status_code;
    }

    public List<Game> getData() {
        return data;
    }

    public static class Game {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
