package com.ixravel.solosdk.api.models.objects;

/** One order type a store offers: "pickup", "deliver", "dinein" or "curbside". */
public class OrderTypeMenus {
    private String type;

    public String getType() { return type; }
}
