package com.draralio.sdk.ui.search.history;

/**
 * One search history entry, stored as JSON in the SDK's preferences.
 */
public class HistoryEntity {

    private String history;

    public HistoryEntity(String history) {
        this.history = history;
    }

    /** The keyword searched. */
    public String getHistory() {
        return history;
    }
}
