package com.ixravel.solosdk.api.models.objects;

/** A row of the customer's order history. */
public class OrderHistory {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String displayId;
        private String createdAt;
        private String statusName;
        private double total;

        public String getDisplayId() { return displayId; }
        /** "yyyy-MM-dd'T'HH:mm:ssZ" in UTC, so the text sorts as the time does. */
        public String getCreatedAt() { return createdAt; }
        public String getStatusName() { return statusName; }
        public double getTotal() { return total; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
