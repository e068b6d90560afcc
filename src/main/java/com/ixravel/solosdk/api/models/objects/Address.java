package com.ixravel.solosdk.api.models.objects;

/** A customer's delivery address. */
public class Address {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String line1;

        public String getLine1() { return line1; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
