package com.ixravel.solosdk.api.models.objects;

/** A step of an order's progress; sequences rise as the order moves on (see OrderStatusType). */
public class OrderStatus {
    public int sequence;
    public String name;
}
