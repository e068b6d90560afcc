package com.ixravel.solosdk.api.models.objects;

/** A payment card the customer saved: its last four digits and brand. */
public class CustomerCard {
    public String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String last4Digits;
        private String brand;

        public String getLast4Digits() { return last4Digits; }
        public String getBrand() { return brand; }
    }

    public Attributes getAttributes() { return attributes; }
}
