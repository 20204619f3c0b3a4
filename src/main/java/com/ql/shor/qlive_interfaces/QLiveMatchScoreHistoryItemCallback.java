package com.ql.shor.qlive_interfaces;

public interface QLiveMatchScoreHistoryItemCallback {

    /**
     * Called when a league or team result is picked: its title, its sport, and the league id or
     * the team id (the other one is empty).
     */
    void selectSearch(String keyword, int sportId, String eventId, String teamId);
}
