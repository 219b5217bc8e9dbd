/*
 * Holds a venue's id, name, address, map coordinates, capacity, url and phone, all as strings.
 * Latitude and longitude need parsing before any map use. toString prints only the first five
 * fields: capacity, url and phone do not appear in its output.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class Venue implements Serializable {
    private String venue_id;
    /**
     * Kept as text; parsing to a double may fail on empty or malformed values, and null when the
     * key is absent.
     */
    private String maps_geocode_longitude;
    private String name;
    private String maps_geocode_latitude;
    private String address;

    @Override
    public String toString() {
        // Builds a one-line debug string from venue_id, both coordinates, name and address,
        // quoting each; null fields print as 'null'.
        return "Venue{" +
                "venue_id='" + venue_id + '\'' +
                ", maps_geocode_longitude='" + maps_geocode_longitude + '\'' +
                ", name='" + name + '\'' +
                ", maps_geocode_latitude='" + maps_geocode_latitude + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Declared after the accessors that use them; Jackson binds them the same as the other fields.
     */
    private String capacity;
    private String url;
    private String phone;

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getMaps_geocode_longitude() {
        return maps_geocode_longitude;
    }

    public void setMaps_geocode_longitude(String maps_geocode_longitude) {
        this.maps_geocode_longitude = maps_geocode_longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaps_geocode_latitude() {
        return maps_geocode_latitude;
    }

    public void setMaps_geocode_latitude(String maps_geocode_latitude) {
        this.maps_geocode_latitude = maps_geocode_latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
