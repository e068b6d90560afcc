package com.ixravel.solosdk.api.models.objects;

/** A change of the customer's points: earned (positive) or redeemed (negative), on a day (yyyy-MM-dd). */
public class LoyaltyTransaction {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String date;
        private String description;
        private int points;

        public String getDate() { return date; }
        public String getDescription() { return description; }
        public int getPoints() { return points; }
    }

    public Attributes getAttributes() { return attributes; }
}
