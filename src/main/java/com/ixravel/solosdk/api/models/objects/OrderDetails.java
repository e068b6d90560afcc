package com.ixravel.solosdk.api.models.objects;

/** OrderDetails; the order-type screen only passes it through its view contract. */
public class OrderDetails {
}
