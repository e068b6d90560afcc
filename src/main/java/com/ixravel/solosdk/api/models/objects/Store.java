/*
 * Models a store as an id and attributes that hold its name, phone, offered order types,
 * coordinates, feature flags, and payment types for delivery and pickup. The list getters return a
 * new empty list when the field is null. Coordinates are kept as text but are also offered parsed
 * as doubles.
 */
package com.ixravel.solosdk.api.models.objects;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A store (branch). */
public class Store {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String name;
        private String telephone;
        private boolean menuOnly;
        private List<OrderTypeMenus> orderTypeMenus;
        /**
         * The JSON keys latitude and longitude are bound to lat and lng through Gson's
         * SerializedName, and are held as strings.
         */
        @SerializedName("latitude") private String lat;
        @SerializedName("longitude") private String lng;
        private int curbsideEnabled;
        private int hasPromptForTableNumber;

        public String getName() { return name; }
        public String getTelephone() { return telephone; }
        public boolean getMenuOnly() { return menuOnly; }
        public List<OrderTypeMenus> getOrderTypeMenus() {
            return orderTypeMenus == null ? new ArrayList<>() : orderTypeMenus;
        }
        // order history
        private List<PaymentType> deliverPaymentTypes;
        private List<PaymentType> pickupPaymentTypes;

        /**
         * Parses the text on each call, so a missing value gives 0 and a non-numeric one throws
         * NumberFormatException; for example, "24.7" gives 24.7.
         */
        public double getLatitude() { return lat == null ? 0 : Double.parseDouble(lat); }
        public double getLongitude() { return lng == null ? 0 : Double.parseDouble(lng); }
        public List<PaymentType> getDeliverPaymentTypes() {
            return deliverPaymentTypes == null ? new ArrayList<>() : deliverPaymentTypes;
        }
        public List<PaymentType> getPickupPaymentTypes() {
            return pickupPaymentTypes == null ? new ArrayList<>() : pickupPaymentTypes;
        }
        /**
         * These return the unparsed text, which is null when the coordinate is missing.
         */
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public int getCurbsideEnabled() { return curbsideEnabled; }
        public int getHasPromptForTableNumber() { return hasPromptForTableNumber; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
