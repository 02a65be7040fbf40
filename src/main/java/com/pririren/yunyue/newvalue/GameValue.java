package com.pririren.yunyue.newvalue;

/**
 * A game (the "list" of getHotOrRecommendGameAdList).
 */
public class GameValue {

    private String game_name;
    private String game_type;
    private String game_url;

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGame_url() {
        return game_url;
    }
}
