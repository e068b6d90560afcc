package com.ixravel.solosdk.api.models.objects;

/** How the customer gets the order. */
public enum OrderType {
    NONE, PICKUP, DINE_IN, DELIVERY, CURBSIDE
}
