package com.ixravel.solosdk.api.models.objects;

/** OrderStatus; the order-type screen only passes it through its view contract. */
public class OrderStatus {
}
