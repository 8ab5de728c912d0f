package com.renrimex.blockchain.model.source;

import android.app.Application;

/**
 * Holds the Application for the data layer, which needs a Context for local storage, location
 * and network state. The Application calls {@link #init(Application)} once in its onCreate,
 * before any repository is used.
 */
public class DataSourceManager {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * Null until {@link #init(Application)} has run.
     */
    public static Application getsApplication() {
        return sApplication;
    }
}
