/*
 * Holds a delivery address's id and its attributes, which start as an empty object rather than
 * null.
 */
package com.ixravel.solosdk.api.models.objects;

/** A customer's delivery address. */
public class Address {
    private String id;
    private AddressAttributes attributes = new AddressAttributes();

    public String getId() { return id; }
    public AddressAttributes getAttributes() { return attributes; }
}
