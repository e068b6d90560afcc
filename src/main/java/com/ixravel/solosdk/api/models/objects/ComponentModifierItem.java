package com.ixravel.solosdk.api.models.objects;

/** A modifier choice of an item's component. */
public class ComponentModifierItem {
    private String id;

    public String getId() { return id; }
}
