package com.draralio.sdk.data.entity;

/**
 * Extra device data sent with feed requests (the "ed" parameter, as JSON).
 */
public class EdReportEntity {

    private double lat;
    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
