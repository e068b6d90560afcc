package com.ixravel.solosdk.api.models.objects;

/** The status sequences the screens compare against. */
public enum OrderStatusType {
    ARRIVED_AT_CUSTOMER(5),
    FINISHED(6);

    private final int value;

    OrderStatusType(int value) { this.value = value; }

    public int getValue() { return value; }
}
