package com.draralio.sdk.common.entity;

/**
 * A device location as reported to the server: latitude and longitude in degrees, 0 when unknown.
 */
public class LocationInfo {

    private Location location = new Location();

    public Location getLocation() {
        return location;
    }

    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
