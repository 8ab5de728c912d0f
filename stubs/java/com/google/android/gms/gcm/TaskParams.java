package com.google.android.gms.gcm;

/** Stand-in for Google Play services' GCM TaskParams (the library can't be had): the tag of a scheduled task. */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "TaskParams{tag=" + tag + "}";
    }
}
