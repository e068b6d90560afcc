package com.ixravel.solosdk.api.models.objects;

/** Rating; the order-type screen only passes it through its view contract. */
public class Rating {
}
