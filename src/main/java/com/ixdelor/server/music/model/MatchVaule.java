package com.ixdelor.server.music.model;

/**
 * A found song with how well it matches the query (0 to 1).
 */
public class MatchVaule {
    private float match;
    private Music object;

    public float getMatch() {
        return match;
    }

    public void setMatch(float match) {
        this.match = match;
    }

    public Music getObject() {
        return object;
    }

    public void setObject(Music object) {
        this.object = object;
    }
}
