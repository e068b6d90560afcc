package com.ixravel.solosdk.api.models.objects;

/** A customer's rating of an order step. */
public class Rating {
}
