package com.draralio.sdk.ui.download.db;

/**
 * Columns of the download table kept by {@link DownloadSQLiteHelper}.
 */
public enum DownloadDBTable {
    TABLE_ID("id"),
    TABLE_URL("url"),
    TABLE_APP_NAME("app_name"),
    TABLE_PACKAGE("package_name"),
    TABLE_STATE("state"),
    /** The downloaded ad material, as JSON. */
    TABLE_URL_DATA("url_data"),
    /** When the row was last written, in ms. */
    TABLE_INSTALL_TIME("install_time"),
    TABLE_PATH("apk_path");

    /** The column name. */
    public final String value;

    DownloadDBTable(String value) {
        this.value = value;
    }
}
