package com.ixravel.solosdk.api.models.objects;

/** How the customer gets the order. */
public enum OrderType {
    NONE, PICKUP, DINE_IN, DELIVERY, CURBSIDE;

    /** The number an intent extra carries for this type. */
    public int getValue() { return ordinal(); }

    public static OrderType fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : NONE;
    }

    /** The type a settings or store name stands for ("deliver", "pickup", "curbside", "dinein"), else NONE. */
    public static OrderType fromName(String name) {
        if ("deliver".equals(name)) return DELIVERY;
        if ("pickup".equals(name)) return PICKUP;
        if ("curbside".equals(name)) return CURBSIDE;
        if ("dinein".equals(name)) return DINE_IN;
        return NONE;
    }
}
